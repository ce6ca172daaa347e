/*
 * Sends a child-account save to the server, stamped with the current account id, and reports the
 * outcome to the model callback.
 */
package com.ralretro.aicourse.task.child;

import com.ralretro.aicourse.api.HttpApiHelper;
import com.ralretro.aicourse.api.entity.ChildSaveEntity;
import com.ralretro.aicourse.base.http.ResultCallback;
import com.ralretro.aicourse.base.mvp.BaseModel;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import okhttp3.Call;

public class ChildModel extends BaseModel<IChildContract.IModelCallback> implements IChildContract.IModel {
    @Override
    public void saveChild(ChildSaveEntity entity) {
        entity.setUserId(DataInfoUtils.getInstance().getAccountId());
        // addCall and removeCall bracket the request in both outcomes. If the callback is gone by
        // the time a reply arrives, the result is dropped. The error path forwards e.getMessage(),
        // which may be null.
        addCall(HttpApiHelper.saveChildAccount(entity, new ResultCallback<Object>() {
            @Override
            public void onError(Call call, Exception e) {
                removeCall(call);
                if (getCallback() == null) {
                    return;
                }
                getCallback().onSaveError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Object response) {
                removeCall(call);
                if (getCallback() == null) {
                    return;
                }
                getCallback().onSaveSuccess();
            }
        }));
    }
}
