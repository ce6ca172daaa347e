/*
 * Sends the detail request for one package, tagged with the current account id and sub-account id
 * from DataInfoUtils, and relays the outcome to the presenter's model callback. The call is
 * registered with addCall so the base model can track it in flight. Both the response path and the
 * error path remove it before passing results on.
 */
package com.ralretro.aicourse.task.lessonsdetail;

import com.ralretro.aicourse.api.HttpApiHelper;
import com.ralretro.aicourse.api.bean.lessonsdetail.LessonsDetailBean;
import com.ralretro.aicourse.api.entity.GetLessonsEntity;
import com.ralretro.aicourse.base.http.HttpResponse;
import com.ralretro.aicourse.base.http.ResultCallback;
import com.ralretro.aicourse.base.mvp.BaseModel;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import okhttp3.Call;

/**
 * @Package: com.ralretro.aicourse.task.lessonsdetail
 * @ClassName: LessonsDetailModel
 */
public class LessonsDetailModel extends BaseModel<ILessonsDetailContract.IModelCallback> implements ILessonsDetailContract.IModel {

    @Override
    public void requestLessonsDetail(int lessonsId) {
        GetLessonsEntity entity = new GetLessonsEntity();
        entity.setLessonsId(lessonsId);
        entity.setChildId(DataInfoUtils.getInstance().getSubAccountId());
        entity.setUserId(DataInfoUtils.getInstance().getAccountId());
        addCall(HttpApiHelper.getLessonsDetail(entity, new ResultCallback<HttpResponse<LessonsDetailBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse<LessonsDetailBean> response) {
                removeCall(call);
                // An empty body is reported as a failure with the text "body is null", so
                // onDetailLoaded never receives null.
                if (response.getBody() == null) {
                    getCallback().onLoadFailed("body is null");
                } else {
                    getCallback().onDetailLoaded(response.getBody());
                }
            }

            @Override
            public void onError(Call call, Exception error) {
                removeCall(call);
                // When no callback is attached the error is dropped.
                if (getCallback() == null) {
                    return;
                }
                getCallback().onLoadFailed(error.getMessage());
            }
        }));
    }
}
