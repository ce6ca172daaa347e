/*
 * Fetches ad groups and activated product specs over HTTP and reports the results to the presenter
 * through the callback. Each pending Call is registered with addCall and removed as soon as any
 * response or error arrives. On a network error, each loader falls back to data cached in
 * DataInfoUtils and reports an error only if that cache has nothing. loadProductSpecs skips the
 * request when ControlManager already holds packages.
 */
package com.ralretro.aicourse.task.packages;

import com.ralretro.aicourse.api.HttpApiHelper;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.bean.ProductSpecBean;
import com.ralretro.aicourse.base.http.HttpResponse;
import com.ralretro.aicourse.base.http.ResultCallback;
import com.ralretro.aicourse.base.mvp.BaseModel;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.info.DataInfoUtils;

import java.util.List;

import okhttp3.Call;

public class PackageModel extends BaseModel<IPackageContract.IModelCallback> implements IPackageContract.IModel {

    @Override
    public void loadAds() {
        addCall(HttpApiHelper.queryPopupAds(new ResultCallback<HttpResponse<AdvertisedBean>>() {
            @Override
            public void onResponse(Call call, HttpResponse<AdvertisedBean> response) {
                // The finished call is removed first, so it stops being tracked whatever happens
                // next.
                removeCall(call);
                if (response.getBody() == null) {
                    // A response without a body is treated as a failure with a fixed message, not
                    // as an empty ad list.
                    getCallback().onAdError("body is null");
                } else {
                    getCallback().onAdsLoaded(response.getBody().getAdList());
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                removeCall(call);
                // If no callback is attached, there is nobody to report to, so neither the cache
                // nor an error is used.
                if (getCallback() == null) {
                    return;
                }

                List<AdvertisedBean.AdList> adLists = DataInfoUtils.getInstance().getAdsGroupFour();
                // The cached group list is used only when it is non-empty. An empty cache turns
                // the network exception's message into the error.
                if (adLists.size() == 0) {
                    getCallback().onAdError(exception.getMessage());
                } else {
                    getCallback().onAdsLoaded(adLists);
                }
            }
        }));
    }

    @Override
    public void loadProductSpecs() {
        // If ControlManager already has packages, they are delivered straight back within this
        // call and no request is made. Only an empty package list leads to a network fetch.
        if (ControlManager.getInstance().getPackages().size() > 0) {
            if (getCallback() != null)
                getCallback().onProductSpecsLoaded(ControlManager.getInstance().getPackages());
        } else {
            addCall(HttpApiHelper.getActivatedProducts(new ResultCallback<HttpResponse<ProductSpecBean>>() {
                @Override
                public void onResponse(Call call, HttpResponse<ProductSpecBean> response) {
                    removeCall(call);
                    if (response.getBody() == null) {
                        getCallback().onProductSpecError("body is null");
                    } else {
                        getCallback().onProductSpecsLoaded(response.getBody().getProduct_spec_list());
                    }
                }

                @Override
                public void onError(Call call, Exception exception) {
                    removeCall(call);
                    if (getCallback() == null) {
                        return;
                    }
                    ProductSpecBean productSpec = DataInfoUtils.getInstance().getProductSpec();
                    // The cached spec bean is used whenever it exists, even if its list inside is
                    // empty. Only a missing bean reports the exception message.
                    if (productSpec==null){
                        getCallback().onProductSpecError(exception.getMessage());
                    }else {
                        getCallback().onProductSpecsLoaded(productSpec.getProduct_spec_list());
                    }
                }
            }));
        }
    }
}
