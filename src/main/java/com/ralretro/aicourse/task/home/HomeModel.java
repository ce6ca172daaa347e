/*
 * Loads carousel advertisement entries over HTTP and reports them to the model callback. The call
 * is tracked with addCall while in flight and removed on either outcome. A response without a body
 * is reported as a failure. A network error falls back to the locally stored default entries and
 * reports a failure only when there are none.
 */
package com.ralretro.aicourse.task.home;

import com.ralretro.aicourse.api.HttpApiHelper;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.base.http.HttpResponse;
import com.ralretro.aicourse.base.http.ResultCallback;
import com.ralretro.aicourse.base.mvp.BaseModel;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import java.util.List;

import okhttp3.Call;

public class HomeModel extends BaseModel<IHomeContract.IModelCallback> implements IHomeContract.IModel {

    @Override
    public void loadAds() {
        addCall(HttpApiHelper.queryCarouselAds(new ResultCallback<HttpResponse<AdvertisedBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse<AdvertisedBean> response) {
                removeCall(call);

                // The callback may be detached before the response arrives; the result is then
                // dropped.
                if (getCallback() == null) {
                    return;
                }

                if (response.getBody() == null) {
                    getCallback().onLoadFailed("body is null");
                } else {
                    getCallback().onAdsLoaded(response.getBody().getAdList());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                removeCall(call);

                if (getCallback() == null) {
                    return;
                }
                // For example, two stored default entries are delivered as if they had loaded,
                // while an empty list turns into a failure carrying the exception message.
                List temp = DataInfoUtils.getInstance().getAdsGroupThree();
                if(temp.size() > 0){
                    getCallback().onAdsLoaded(temp);
                }else {
                    getCallback().onLoadFailed(e.getMessage());
                }
            }
        }));
    }
}
