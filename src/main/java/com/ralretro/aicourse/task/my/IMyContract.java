/*
 * Declares the model, view and presenter roles for the account screen. The presenter asks the
 * model to load children, the model reports back through IModelCallback, and the presenter hands
 * the view a flat item list.
 */
package com.ralretro.aicourse.task.my;

import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.base.mvp.IBaseCallback;
import com.ralretro.aicourse.base.mvp.IBaseModel;
import com.ralretro.aicourse.base.mvp.IBasePresenter;
import com.ralretro.aicourse.base.mvp.IBaseView;

import java.util.List;

public interface IMyContract {
    interface IModelCallback extends IBaseCallback {
        void showErrorMessage(String message);
        void onChildLoaded(ChildBean bean);
    }

    interface IModel extends IBaseModel<IModelCallback> {
         void loadChildren();
    }

    interface IView extends IBaseView {
        void renderItems(List items);
    }

    interface IPresenter extends IBasePresenter<IView>{
        void init();
    }
}
