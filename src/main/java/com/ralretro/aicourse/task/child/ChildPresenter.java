/*
 * Collects a child's profile (id, sex, avatar, birthday and name) in one shared ChildSaveEntity.
 * The view calls the setters as the user picks values, and submitChild validates the record and
 * hands it to ChildModel. init builds a fixed list of eight avatar choices and pushes it to the
 * view. Save results come back through the model callback and reach the view only while one is
 * attached.
 */
package com.ralretro.aicourse.task.child;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ralretro.aicourse.api.entity.AvatarEntity;
import com.ralretro.aicourse.api.entity.ChildSaveEntity;
import com.ralretro.aicourse.base.mvp.BasePresenter;
import com.ralretro.makerzoid.R;

import java.util.ArrayList;
import java.util.List;

public class ChildPresenter extends BasePresenter<IChildContract.IModel, IChildContract.IView> implements IChildContract.IPresenter, IChildContract.IModelCallback {

    /**
     * Avatar choices. The list is cleared and rebuilt on each init, so calling init again never
     * duplicates entries.
     */
    public final List avatars = new ArrayList<AvatarEntity>();
    /**
     * Single mutable record that every setter writes into. It outlives a rejected submit, so
     * earlier choices are kept for the next try.
     */
    public ChildSaveEntity saveEntity = new ChildSaveEntity();

    @Override
    public IChildContract.IModel createModel() {
        return new ChildModel();
    }

    @Override
    public void onSaveSuccess() {
        // The view can be gone by the time the model reports back, and this check drops the result
        // instead of throwing.
        if(getView()!=null) {
            getView().onSaveSuccess();
        }
    }

    @Override
    public void init() {
        avatars.clear();
        // Each entry pairs a drawable resource with a short text key.
        avatars.add(new AvatarEntity(R.mipmap.ic_child_avatar1,"avatar1"));
        avatars.add(new AvatarEntity(R.mipmap.ic_child_avatar2,"avatar2"));
        avatars.add(new AvatarEntity(R.mipmap.ic_child_avatar3,"avatar3"));
        avatars.add(new AvatarEntity(R.mipmap.ic_child_avatar4,"avatar4"));
        avatars.add(new AvatarEntity(R.mipmap.ic_child_avatar5,"avatar5"));
        avatars.add(new AvatarEntity(R.mipmap.ic_child_avatar6,"avatar6"));
        avatars.add(new AvatarEntity(R.mipmap.ic_child_avatar7,"avatar7"));
        avatars.add(new AvatarEntity(R.mipmap.ic_child_avatar8,"avatar8"));
        if(getView()!=null) {
            getView().showAvatars(avatars);
        }
    }

    @Override
    public void onSaveError(String message) {
        if(getView()!=null) {
            getView().showError(message);
        }
    }

    @Override
    public void setChildId(String childId) {
        saveEntity.setChildId(childId);
    }

    @Override
    public void setSex(int sex) {
        saveEntity.setSex(sex);
    }

    @Override
    public void setAvatar(String avatar) {
        saveEntity.setAvatar(avatar);
    }

    @Override
    public void submitChild(String name) {
        // The name is stored before validation, so even a rejected submit leaves it in saveEntity.
        saveEntity.setName(name);
        String error = "";
        // Checks run in a fixed order: name, avatar, sex, then birthday. Only the first failure is
        // reported, and each message says that field cannot be empty.
        if(TextUtils.isEmpty(name)) {
            error = "宝宝名称不能为空";
        }else if(TextUtils.isEmpty(saveEntity.getAvatar())) {
            error = "宝宝头像不能为空";
        }else if(saveEntity.getSex()!=1 && saveEntity.getSex()!=2) {
            error = "宝宝性别不能为空";
        }else if(TextUtils.isEmpty(saveEntity.getBirthday())) {
            error = "宝宝生日不能为空";
        }
        // On any error a short toast is shown and the model is never called.
        if(!TextUtils.isEmpty(error)) {
            ToastUtils.showShort(error);
            return;
        }
        if(getModel()!=null) {
            getModel().saveChild(saveEntity);
        }
    }

    @Override
    public void setBirthday(String birthday) {
        saveEntity.setBirthday(birthday);
    }
}
