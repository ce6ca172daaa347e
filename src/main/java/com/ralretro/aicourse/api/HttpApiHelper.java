/*
 * Static wrappers for the app's JSON POST endpoints under CHOkHttpHelper.BASE_URL. Each call
 * serialises a request entity with getJson, posts it through OkHttpClientManager.postAsync and
 * returns the okhttp Call. It wraps the caller's ResultCallback in one that rejects a null
 * response, a null head or a head status other than 200 before passing the full response on.
 * Several calls also store the parsed body in the DataInfoUtils singleton before the caller's
 * onResponse runs.
 */
package com.ralretro.aicourse.api;

import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.api.bean.MyLessonsBean;
import com.ralretro.aicourse.api.bean.ProductSpecBean;
import com.ralretro.aicourse.api.bean.lessonsdetail.LessonsDetailBean;
import com.ralretro.aicourse.api.entity.AccountIdEntity;
import com.ralretro.aicourse.api.entity.AdvertisedEntity;
import com.ralretro.aicourse.api.entity.ChildGetEntity;
import com.ralretro.aicourse.api.entity.ChildSaveEntity;
import com.ralretro.aicourse.api.entity.GetLessonsEntity;
import com.ralretro.aicourse.api.entity.LoginSucEntity;
import com.ralretro.aicourse.base.http.HttpResponse;
import com.ralretro.aicourse.base.http.OkHttpClientManager;
import com.ralretro.aicourse.base.http.ResultCallback;
import com.ralretro.aicourse.exception.TooChildException;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Http API帮助类
 */
public class HttpApiHelper {

    /**
     * 查询广告
     *
     * @param adPos    广告位ID
     * @param callback 回调函数
     * @return http请求
     */
    public static Call queryAdvertised(List adPos, ResultCallback callback) {
        // The ad slot ids go into the request body. The four query*Ads helpers below differ only
        // in the ids they pass here.
        AdvertisedEntity entity = new AdvertisedEntity();
        entity.setAdPos(adPos);

        // The wrapper is typed HttpResponse<AdvertisedBean>, which is the type postAsync is asked
        // to parse the reply into. The raw HttpResponse seen in onResponse therefore needs a cast
        // when the body is saved.
        return OkHttpClientManager.postAsync(CHOkHttpHelper.BASE_URL + "/ad/api/v1/query_ad/", new ResultCallback<HttpResponse<AdvertisedBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse resp) {
                // The checks run in the order null response, null head, non-200 status, so the
                // error names the first missing layer. Any failure ends with onError, and the
                // caller's onResponse is not reached.
                if (resp == null) {
                    callback.onError(call, new Exception("response == null"));
                    return;
                }
                if (resp.getHead() == null) {
                    callback.onError(call, new Exception("head == null"));
                    return;
                }
                if (resp.getHead().getStatus() != 200) {
                    // The head's msg text becomes the exception message the caller sees.
                    callback.onError(call, new Exception(resp.getHead().getMsg()));
                    return;
                }

                if (resp.getBody() != null) {
                    // Because the cache is written before forwarding, the caller's onResponse can
                    // already read the ads back from DataInfoUtils. A null body skips the cache
                    // but still counts as success.
                    DataInfoUtils.getInstance().saveAds((AdvertisedBean) resp.getBody());
                }

                // The caller receives the whole HttpResponse, head included, not just the body.
                callback.onResponse(call, resp);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Failures reported by postAsync itself are passed through unchanged.
                callback.onError(call, e);
            }
        }, entity.getJson());

    }

    /**
     * 查询账号下所有子账号
     *
     * @param parentAccountId 父账号ID
     * @param callback        回调函数
     * @return http请求
     */
    public static Call getAllChildAccounts(ChildGetEntity parentAccountId, ResultCallback callback) {
        // Same flow as queryAdvertised, except that the caller supplies the request entity instead
        // of it being built here.
        return OkHttpClientManager.postAsync(CHOkHttpHelper.BASE_URL + "/uc/api/v1/get_all_child_account/", new ResultCallback<HttpResponse<ChildBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse resp) {
                if (resp == null) {
                    callback.onError(call, new Exception("response == null"));
                    return;
                }
                if (resp.getHead() == null) {
                    callback.onError(call, new Exception("head == null"));
                    return;
                }
                if (resp.getHead().getStatus() != 200) {
                    // The status TooChildException.errorCode becomes a TooChildException, so
                    // callers can tell that case apart with instanceof. Every other non-200 status
                    // becomes a plain Exception carrying the head message.
                    if (resp.getHead().getStatus() == TooChildException.errorCode) {
                        callback.onError(call, new TooChildException());
                    } else
                        callback.onError(call, new Exception(resp.getHead().getMsg()));
                    return;
                }

                // The child list is cached only when the status is 200 and a body is present.
                if (resp.getBody() != null) {
                    DataInfoUtils.getInstance().saveChildBean((ChildBean) resp.getBody());
                }
                callback.onResponse(call, resp);
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onError(call, e);
            }
        }, parentAccountId.getJson());
    }

    public static Call queryBannerAds(ResultCallback callback) {
        List adPos = new ArrayList();
        // A single slot id, AD00001; queryAdvertised also caches whatever ads come back.
        adPos.add("AD00001");

        return queryAdvertised(adPos, callback);
    }

    public static Call queryPromoAds(ResultCallback callback) {
        List adPos = new ArrayList();
        // AD02001 and AD02002 go out in one request and come back through one callback.
        adPos.add("AD02001");
        adPos.add("AD02002");

        return queryAdvertised(adPos, callback);
    }

    public static Call getLessonsDetail(GetLessonsEntity param, ResultCallback callback) {
        // Unlike the ad, child, product and lesson-list calls, the detail response is only
        // validated and forwarded, not cached.
        return OkHttpClientManager.postAsync(CHOkHttpHelper.BASE_URL + "/ai_course/api/v1/get_ai_courses_detail/", new ResultCallback<HttpResponse<LessonsDetailBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse resp) {
                if (resp == null) {
                    callback.onError(call, new Exception("response == null"));
                    return;
                }
                if (resp.getHead() == null) {
                    callback.onError(call, new Exception("head == null"));
                    return;
                }
                if (resp.getHead().getStatus() != 200) {
                    callback.onError(call, new Exception(resp.getHead().getMsg()));
                    return;
                }

                callback.onResponse(call, resp);
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onError(call, e);
            }
        }, param.getJson());
    }

    public static Call queryCarouselAds(ResultCallback callback) {
        List adPos = new ArrayList();
        // Three slot ids, AD01001 to AD01003, share one request.
        adPos.add("AD01001");
        adPos.add("AD01002");
        adPos.add("AD01003");

        return queryAdvertised(adPos, callback);
    }

    public static Call queryPopupAds(ResultCallback callback) {
        List adPos = new ArrayList();
        // A single slot id, AD03001.
        adPos.add("AD03001");

        return queryAdvertised(adPos, callback);
    }

    public static Call getActivatedProducts(ResultCallback callback) {
        AccountIdEntity entity = new AccountIdEntity();
        // The user id is read from DataInfoUtils when the call is made, so the request targets
        // whichever account is stored there at that moment.
        entity.setUserId(DataInfoUtils.getInstance().getAccountId());

        return OkHttpClientManager.postAsync(CHOkHttpHelper.BASE_URL + "/uc/api/v1/api_get_user_activate_products/", new ResultCallback<HttpResponse<ProductSpecBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse resp) {
                if (resp == null) {
                    callback.onError(call, new Exception("response == null"));
                    return;
                }
                if (resp.getHead() == null) {
                    callback.onError(call, new Exception("head == null"));
                    return;
                }
                if (resp.getHead().getStatus() != 200) {
                    callback.onError(call, new Exception(resp.getHead().getMsg()));
                    return;
                }

                // On success the ProductSpecBean is stored through saveProductSpec before the
                // caller is notified.
                if (resp.getBody() != null) {
                    DataInfoUtils.getInstance().saveProductSpec((ProductSpecBean) resp.getBody());
                }

                callback.onResponse(call, resp);
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onError(call, e);
            }
        }, entity.getJson());
    }

    public static Call getMyLessons(ResultCallback callback) {
        AccountIdEntity entity = new AccountIdEntity();
        // Uses the same account lookup as getActivatedProducts; on success the response is cached
        // with saveMyLessons.
        entity.setUserId(DataInfoUtils.getInstance().getAccountId());

        return OkHttpClientManager.postAsync(CHOkHttpHelper.BASE_URL + "/ai_course/api/v1/get_user_active_aicourse_package/", new ResultCallback<HttpResponse<MyLessonsBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse resp) {
                if (resp == null) {
                    callback.onError(call, new Exception("response == null"));
                    return;
                }
                if (resp.getHead() == null) {
                    callback.onError(call, new Exception("head == null"));
                    return;
                }
                if (resp.getHead().getStatus() != 200) {
                    callback.onError(call, new Exception(resp.getHead().getMsg()));
                    return;
                }

                if (resp.getBody() != null) {
                    DataInfoUtils.getInstance().saveMyLessons((MyLessonsBean) resp.getBody());
                }

                callback.onResponse(call, resp);
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onError(call, e);
            }
        }, entity.getJson());
    }

    public static Call saveChildAccount(ChildSaveEntity param, ResultCallback callback) {
        // The body is parsed as Object because only the head status decides success here; nothing
        // is cached.
        return OkHttpClientManager.postAsync(CHOkHttpHelper.BASE_URL + "/uc/api/v1/api_save_child_account/", new ResultCallback<HttpResponse<Object>>() {
            @Override
            public void onResponse(Call call, HttpResponse resp) {
                if (resp == null) {
                    callback.onError(call, new Exception("response == null"));
                    return;
                }
                if (resp.getHead() == null) {
                    callback.onError(call, new Exception("head == null"));
                    return;
                }
                if (resp.getHead().getStatus() != 200) {
                    callback.onError(call, new Exception(resp.getHead().getMsg()));
                    return;
                }

                callback.onResponse(call, resp);
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onError(call, e);
            }
        }, param.getJson());
    }

    public static Call reportLoginSuccess(LoginSucEntity param, ResultCallback callback) {
        // As with saveChildAccount, success is judged from the head status alone and the body is
        // passed on untouched.
        return OkHttpClientManager.postAsync(CHOkHttpHelper.BASE_URL + "/uc/api/v1/api_user_login_suc/", new ResultCallback<HttpResponse<Object>>() {
            @Override
            public void onResponse(Call call, HttpResponse resp) {
                if (resp == null) {
                    callback.onError(call, new Exception("response == null"));
                    return;
                }
                if (resp.getHead() == null) {
                    callback.onError(call, new Exception("head == null"));
                    return;
                }
                if (resp.getHead().getStatus() != 200) {
                    callback.onError(call, new Exception(resp.getHead().getMsg()));
                    return;
                }

                callback.onResponse(call, resp);
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onError(call, e);
            }
        }, param.getJson());
    }
}
