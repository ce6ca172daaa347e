/*
 * MVP contract for the main screen: empty view, model, presenter and callback interfaces that tie
 * MainActivity, MainPresenter and MainModel to the base MVP types.
 */
package com.ralretro.aicourse.task.main;

import com.ralretro.aicourse.base.mvp.IBaseCallback;
import com.ralretro.aicourse.base.mvp.IBaseModel;
import com.ralretro.aicourse.base.mvp.IBasePresenter;
import com.ralretro.aicourse.base.mvp.IBaseView;

public interface IMainContract {

    interface IView extends IBaseView {
    }

    interface IModel extends IBaseModel<IModelCallback> {

    }

    interface IPresenter extends IBasePresenter<IMainContract.IView> {
    }

    interface IModelCallback extends IBaseCallback{

    }
}
