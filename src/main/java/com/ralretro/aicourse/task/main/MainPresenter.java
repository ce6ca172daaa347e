/*
 * Main screen presenter; it only supplies a MainModel and acts as that model's callback.
 */
package com.ralretro.aicourse.task.main;

import com.ralretro.aicourse.base.mvp.BasePresenter;

public class MainPresenter extends BasePresenter<IMainContract.IModel, IMainContract.IView> implements IMainContract.IPresenter, IMainContract.IModelCallback {

    @Override
    public IMainContract.IModel createModel() {
        return new MainModel();
    }
}
