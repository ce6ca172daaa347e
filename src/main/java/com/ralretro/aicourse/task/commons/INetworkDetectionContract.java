/*
 * Declares empty model, view, presenter and callback roles for the network detection screen, so
 * that its activity and presenter satisfy the shared MVP base types.
 */
package com.ralretro.aicourse.task.commons;

import com.ralretro.aicourse.base.mvp.IBaseCallback;
import com.ralretro.aicourse.base.mvp.IBaseModel;
import com.ralretro.aicourse.base.mvp.IBasePresenter;
import com.ralretro.aicourse.base.mvp.IBaseView;

public class INetworkDetectionContract {
    public interface IModel extends IBaseModel<IModelCallBack> {

    }
    public interface IView extends IBaseView {

    }
    public interface IPresenter extends IBasePresenter<IView> {

    }
    public interface IModelCallBack extends IBaseCallback {

    }
}
