/*
 * Fetches splash ads and the account's child accounts over HTTP and reports each result to the
 * presenter through the model callback. requestAds hands cached ads from DataInfoUtils to the
 * callback at once when there are any. It still sends the network request, but forwards that
 * request's ads or error only when the cache was empty. requestSubAccount asks for every child
 * account of the stored account id, records which one is selected, then passes the response body
 * on. Each in-flight Call is registered with addCall and dropped with removeCall when it
 * completes, and every handler returns early once the callback has been detached.
 */
package com.ralretro.aicourse.task.init;

import android.text.TextUtils;

import com.ralretro.aicourse.api.HttpApiHelper;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.api.entity.ChildGetEntity;
import com.ralretro.aicourse.base.http.HttpResponse;
import com.ralretro.aicourse.base.http.ResultCallback;
import com.ralretro.aicourse.base.mvp.BaseModel;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import java.util.List;

import okhttp3.Call;

public class InitModel extends BaseModel<IInitContract.IModelCallback> implements IInitContract.IModel {

    @Override
    public void requestAds() {
        // Kept final so the async handlers can tell whether the cached copy was already delivered;
        // onAdsLoaded runs either here or from the response, never both.
        final List<AdvertisedBean.AdList> adList = DataInfoUtils.getInstance().getAdsGroupOne();

        if (adList.size() > 0) {
            getCallback().onAdsLoaded(adList);
        }

        Call call = HttpApiHelper.queryBannerAds(new ResultCallback<HttpResponse<AdvertisedBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse<AdvertisedBean> response) {
                removeCall(call);
                if (getCallback() == null) return;

                // A null body is reported as an error even when cached ads were already shown,
                // because this check runs before the cache check.
                if (response.getBody() == null) {
                    getCallback().onLoadError("body is null");
                } else {
                    if (adList.size() > 0) return;
                    getCallback().onAdsLoaded(response.getBody().getAdList());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                removeCall(call);
                if (getCallback() == null) return;

                // Transport errors are swallowed when cached ads were shown, so the presenter only
                // falls back on an error when it had nothing to display.
                if (adList.size() > 0) return;
                getCallback().onLoadError(e.getMessage());
            }
        });
        addCall(call);
    }

    @Override
    public void requestSubAccount() {
        ChildGetEntity childGetEntity = new ChildGetEntity();
        childGetEntity.setUserId(DataInfoUtils.getInstance().getAccountId());
        Call call = HttpApiHelper.getAllChildAccounts(childGetEntity, new ResultCallback<HttpResponse<ChildBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse<ChildBean> response) {
                removeCall(call);
                if (getCallback() == null) return;

                if (response.getBody() != null) {
                    List<ChildBean.AccountList> accountList = response.getBody().getChild_account_list();
                    if (accountList != null && accountList.size() > 0) {
                        // With a saved sub-account id, the matching entry is saved again; for
                        // saved id "b" and list [a, b], b is saved, while for saved id "c" nothing
                        // is saved. Without a saved id, the first entry becomes the selected
                        // sub-account.
                        if (!TextUtils.isEmpty(DataInfoUtils.getInstance().getSubAccountId())) {
                            for (ChildBean.AccountList account : accountList) {
                                if (account.getId().equals(DataInfoUtils.getInstance().getSubAccountId())) {
                                    DataInfoUtils.getInstance().saveSubAccount(account);
                                    break;
                                }
                            }
                        } else {
                            DataInfoUtils.getInstance().saveSubAccount(accountList.get(0));
                        }
                    }
                }

                // Runs whether or not the body was null, so the callback can receive null here.
                getCallback().onChildLoaded(response.getBody());
            }

            @Override
            public void onError(Call call, Exception e) {
                removeCall(call);
                if (getCallback() == null) return;

                // Failures go to onSaveError rather than onLoadError, so the presenter only shows
                // a toast and does not navigate.
                getCallback().onSaveError(e.getMessage());
            }
        });
        addCall(call);
    }
}
