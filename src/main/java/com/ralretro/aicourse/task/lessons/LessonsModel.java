/*
 * Loads the promo ads and the user's courses for the lessons screen, with cached fallbacks. Ads
 * always come from the network; if the request fails, the cached second ad group from
 * DataInfoUtils is used when it is not empty. Courses come straight from ControlManager's
 * in-memory list when it has entries; otherwise they are requested, and the cached MyLessonsBean
 * serves as the fallback on failure. Calls are tracked with addCall and removeCall, and results
 * are dropped once the callback is detached.
 */
package com.ralretro.aicourse.task.lessons;

import com.ralretro.aicourse.api.HttpApiHelper;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.bean.MyLessonsBean;
import com.ralretro.aicourse.base.http.HttpResponse;
import com.ralretro.aicourse.base.http.ResultCallback;
import com.ralretro.aicourse.base.mvp.BaseModel;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import java.util.List;

import okhttp3.Call;

public class LessonsModel extends BaseModel<ILessonsContract.IModelCallback> implements ILessonsContract.IModel {

    @Override
    public void loadAdvertisements() {
        Call call = HttpApiHelper.queryPromoAds(new ResultCallback<HttpResponse<AdvertisedBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse<AdvertisedBean> response) {
                removeCall(call);
                if (getCallback() == null) return;

                // A null body is an error with no cache fallback; only transport failures fall
                // back to the cached ads.
                if (response.getBody() == null) {
                    getCallback().onAdError("body is null");
                } else {
                    getCallback().onAdsLoaded(response.getBody().getAdList());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                removeCall(call);
                if (getCallback() == null) return;

                // An empty cached group means there is nothing to show, so the original error
                // message is passed on.
                List<AdvertisedBean.AdList> adList = DataInfoUtils.getInstance().getAdsGroupTwo();
              if (adList.size() == 0) {
                    getCallback().onAdError(e.getMessage());
                } else {
                    getCallback().onAdsLoaded(adList);
                }
            }
        });
        addCall(call);
    }

    @Override
    public void loadMyLessons() {
        // A non-empty in-memory list is returned synchronously and no network request is made.
        if (ControlManager.getInstance().getLessons().size() > 0) {
            if (getCallback() != null) {
                getCallback().onCoursesLoaded(ControlManager.getInstance().getLessons());
            }
        } else {
            Call call = HttpApiHelper.getMyLessons(new ResultCallback<HttpResponse<MyLessonsBean>>() {
                @Override
                public void onResponse(Call call, HttpResponse<MyLessonsBean> response) {
                    removeCall(call);
                    if (getCallback() == null) return;

                    if (response.getBody() == null) {
                        getCallback().onCoursesError("body is null");
                    } else {
                        getCallback().onCoursesLoaded(response.getBody().getCourse_list());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    removeCall(call);
                    if (getCallback() == null) return;

                    // A null cached object means courses were never stored, so the failure is
                    // reported instead.
                    MyLessonsBean myLessons = DataInfoUtils.getInstance().getMyLessons();
                    if (myLessons == null) {
                        getCallback().onCoursesError(e.getMessage());
                    } else {
                        getCallback().onCoursesLoaded(myLessons.getCourse_list());
                    }
                }
            });
            addCall(call);
        }
    }
}
