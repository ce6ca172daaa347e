/*
 * Contract linking the home screen's view, presenter and model. The presenter's init triggers the
 * model's loadAds, whose results return through IModelCallback and reach the view as a flat,
 * untyped list in showItems.
 */
package com.ralretro.aicourse.task.home;

import com.ralretro.aicourse.base.mvp.IBaseCallback;
import com.ralretro.aicourse.base.mvp.IBaseModel;
import com.ralretro.aicourse.base.mvp.IBasePresenter;
import com.ralretro.aicourse.base.mvp.IBaseView;

import java.util.List;

public interface IHomeContract {

    interface IView extends IBaseView{
        void showItems(List items);
    }

    interface IPresenter extends IBasePresenter<IView>{
        void init();
    }

    interface IModel extends IBaseModel<IModelCallback>{
        void loadAds();
    }

    interface IModelCallback extends IBaseCallback{
        void onAdsLoaded(List items);
        void onLoadFailed(String errorMessage);
    }
}
