/*
 * Turns a loaded ChildBean into the ordered row list the view renders, and passes load errors on
 * as short toasts.
 */
package com.ralretro.aicourse.task.my;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.ralretro.adapt_ui.R;
import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.api.entity.LineEntity;
import com.ralretro.aicourse.api.entity.MyFeatureEntity;
import com.ralretro.aicourse.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MyPresenter extends BasePresenter<IMyContract.IModel, IMyContract.IView> implements IMyContract.IPresenter, IMyContract.IModelCallback {
    /**
     * The list is reused across loads and is cleared and refilled on every onChildLoaded, so the
     * view must copy it rather than keep it.
     */
    private List items = new ArrayList();

    @Override
    public IMyContract.IModel createModel() {
        return new MyModel();
    }

    @Override
    public void showErrorMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onChildLoaded(ChildBean bean) {
        items.clear();
        // Order matters to the view. Each String is a full-width section title, and the spacer
        // height comes from a dimension resource. The feature names must match the literals
        // MyFragment compares on click.
        items.add(new LineEntity(Utils.getApp().getResources().getDimensionPixelSize(R.dimen.dp_58)));
        items.add("我的子女");
        items.add(bean);
        items.add("服务");
        items.add(new MyFeatureEntity(com.ralretro.makerzoid.R.mipmap.ic_my_feature_kefu, "客服咨询"));
        items.add("奖励");
        items.add(new MyFeatureEntity(com.ralretro.makerzoid.R.mipmap.ic_my_feature_diploma, "毕业证"));
        items.add("更多");
        items.add(new MyFeatureEntity(com.ralretro.makerzoid.R.mipmap.ic_my_feature_network, "网络诊断"));
        items.add(new MyFeatureEntity(com.ralretro.makerzoid.R.mipmap.ic_my_feature_help, "帮助"));
        items.add(new MyFeatureEntity(com.ralretro.makerzoid.R.mipmap.ic_my_feature_setting, "设置"));
        if (getView() != null) {
            getView().renderItems(items);
        }

    }

    @Override
    public void init() {
        // Without a model, no load starts.
        if (getModel() != null
        ) {
            getModel().loadChildren();
        }
    }
}
