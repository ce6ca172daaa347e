/*
 * Defines the settings screen's MVP round trip. The presenter's init asks the model for items
 * through getItem, the model answers through onItemsLoaded, and the view receives the items in
 * showItems.
 */
package com.ralretro.aicourse.task.commons;

import com.ralretro.aicourse.base.mvp.IBaseCallback;
import com.ralretro.aicourse.base.mvp.IBaseModel;
import com.ralretro.aicourse.base.mvp.IBasePresenter;
import com.ralretro.aicourse.base.mvp.IBaseView;

import java.util.List;

public class ISettingContract {
    public interface IModel extends IBaseModel<IModelCallBack> {
        void getItem();
    }
    public interface IView extends IBaseView {
        void showItems(List items);
    }
    public interface IPresenter extends IBasePresenter<IView> {
        void init();
    }
    public interface IModelCallBack extends IBaseCallback {
        void onItemsLoaded(List models);
    }
}
