/*
 * Fetches the signed-in user's child accounts over HTTP and reports them to the presenter
 * callback, choosing and persisting the active child along the way. On failure it falls back to
 * the last cached child data, and shows an error only when none is stored.
 */
package com.ralretro.aicourse.task.my;

import android.text.TextUtils;

import com.ralretro.aicourse.api.HttpApiHelper;
import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.api.entity.ChildGetEntity;
import com.ralretro.aicourse.base.http.HttpResponse;
import com.ralretro.aicourse.base.http.ResultCallback;
import com.ralretro.aicourse.base.mvp.BaseModel;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import java.util.List;

import okhttp3.Call;

public class MyModel extends BaseModel<IMyContract.IModelCallback> implements IMyContract.IModel {
    @Override
    public void loadChildren() {
        ChildGetEntity param = new ChildGetEntity();
        param.setUserId(DataInfoUtils.getInstance().getAccountId());
        addCall(HttpApiHelper.getAllChildAccounts(param, new ResultCallback<HttpResponse<ChildBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse<ChildBean> response) {
                // Each call is unregistered before anything else, including when the callback is
                // gone and the result is dropped.
                removeCall(call);

                if (getCallback() == null) {
                    return;
                }
                if (response.getBody() != null) {
                    List<ChildBean.AccountList> list = response.getBody().getChild_account_list();
                    if (list != null && list.size() > 0) {
                        // If a child id is already stored, the matching entry is saved again to
                        // refresh its data. If no entry matches, the stored child stays as it was.
                        // With no stored id, the first child in the list becomes the active one.
                        if (!TextUtils.isEmpty(DataInfoUtils.getInstance().getSubAccountId())) {
                            for (ChildBean.AccountList item : list) {
                                if (item.getId().equals(DataInfoUtils.getInstance().getSubAccountId())) {
                                    DataInfoUtils.getInstance().saveSubAccount(item);
                                    break;
                                }
                            }
                        } else {
                            DataInfoUtils.getInstance().saveSubAccount(list.get(0));
                        }

                    }

                }
                // The body is passed on even when it is null or its list is empty.
                getCallback().onChildLoaded(response.getBody());
            }

            @Override
            public void onError(Call call, Exception e) {
                removeCall(call);
                if (getCallback() == null) {
                    return;
                }
                ChildBean bean = DataInfoUtils.getInstance().getChildBean();
                if (bean == null) {
                    getCallback().showErrorMessage(e.getMessage());

                } else {
                    getCallback().onChildLoaded(bean);
                }
            }
        }));
    }
}
