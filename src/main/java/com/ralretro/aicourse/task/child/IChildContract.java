/*
 * Ties together the child-profile screen's MVP parts. The view receives avatars and save outcomes.
 * The presenter takes field values one at a time, plus the name at submit. The model saves a
 * ChildSaveEntity and reports back through IModelCallback.
 */
package com.ralretro.aicourse.task.child;

import com.ralretro.aicourse.api.entity.ChildSaveEntity;
import com.ralretro.aicourse.base.mvp.IBaseCallback;
import com.ralretro.aicourse.base.mvp.IBaseModel;
import com.ralretro.aicourse.base.mvp.IBasePresenter;
import com.ralretro.aicourse.base.mvp.IBaseView;

import java.util.List;

public interface IChildContract {
    interface IModel extends IBaseModel<IModelCallback> {
        void saveChild(ChildSaveEntity data);
    }
    interface IView extends IBaseView {
        /**
         * Raw List; ChildPresenter passes AvatarEntity items.
         */
        void showAvatars(List avatars);
        void onSaveSuccess();
        void showError(String error);
    }
    interface IPresenter extends IBasePresenter<IView> {
        void init();
        void setChildId(String id);
        void setSex(int sex);
        void setAvatar(String avatar);
        /**
         * The name comes in here rather than through a setter, so it is only captured at submit
         * time.
         */
        void submitChild(String name);
        void setBirthday(String birthday);
    }
    interface IModelCallback extends IBaseCallback {
        void onSaveSuccess();
        void onSaveError(String message);
    }
}
