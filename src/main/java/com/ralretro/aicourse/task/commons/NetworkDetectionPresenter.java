/*
 * Presenter for the network detection screen. createModel returns null, so it has no model and
 * only fills the activity's MVP wiring.
 */
package com.ralretro.aicourse.task.commons;

import com.ralretro.aicourse.base.mvp.BasePresenter;

public class NetworkDetectionPresenter extends BasePresenter<INetworkDetectionContract.IModel, INetworkDetectionContract.IView> implements INetworkDetectionContract.IPresenter, INetworkDetectionContract.IModelCallBack {

    @Override
    public INetworkDetectionContract.IModel createModel() {
        return null;
    }
}
