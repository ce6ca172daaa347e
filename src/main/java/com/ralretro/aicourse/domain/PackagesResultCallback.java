/*
 * Receives the activated-products response for refreshProducts. A response with a body replaces
 * manager.packages with its product spec list and reports true. An error or an empty body leaves
 * the list as it is and reports false. The listener may be null.
 */
package com.ralretro.aicourse.domain;

import com.ralretro.aicourse.api.bean.ProductSpecBean;
import com.ralretro.aicourse.base.http.HttpResponse;
import com.ralretro.aicourse.base.http.ResultCallback;

import okhttp3.Call;

class PackagesResultCallback extends ResultCallback<HttpResponse<ProductSpecBean>> {

    /**
     * Must be non-null before a response with a body arrives, because that path writes into its
     * packages list.
     */
    public ControlManager manager;
    public IFlushPackagesCallback callback;

    @Override
    public void onError(Call call, Exception e) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    @Override
    public void onResponse(Call call, HttpResponse<ProductSpecBean> response) {
        if (response.getBody() == null) {
            if (callback != null) {
                callback.onResult(false);
            }
        } else {
            manager.packages.clear();
            manager.packages.addAll(response.getBody().getProduct_spec_list());
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }
}
