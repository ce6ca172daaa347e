/*
 * Builds the packages list from two independent loads. init fetches ads and refresh fetches
 * product specs. Each callback stores its result in adList or productSpecs, where null means not
 * yet received. The list is rebuilt when the second of the two arrives. An ad error replaces a
 * missing ad list with an empty one, so specs can still be shown. A spec error only shows a toast.
 * saveRecentlyUsed rebuilds immediately whatever has loaded. Every build refills the same items
 * list and pushes it to the view, if one is attached.
 */
package com.ralretro.aicourse.task.packages;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.robot.td.minirobot.utils.UMengCustomEventUtils;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.bean.ProductSpecBean;
import com.ralretro.aicourse.api.entity.LineEntity;
import com.ralretro.aicourse.api.entity.PackagesAdEntity;
import com.ralretro.aicourse.api.entity.PackagesEntity;
import com.ralretro.aicourse.api.entity.PackagesNoneEntity;
import com.ralretro.aicourse.api.entity.PackagesUsedEntity;
import com.ralretro.aicourse.base.mvp.BasePresenter;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.makerzoid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PackagePresenter extends BasePresenter<IPackageContract.IModel, IPackageContract.IView> implements IPackageContract.IPresenter, IPackageContract.IModelCallback {

    /**
     * This list is reused across builds and cleared at the start of each one.
     */
    public final List items = new ArrayList();
    public List adList;
    public List productSpecs;

    @Override
    public IPackageContract.IModel createModel() {
        return new PackageModel();
    }

    @Override
    public void onAdsLoaded(List adLists) {
        this.adList = adLists;
        // Ads alone are not shown. The build waits until a spec result has been stored.
        if (productSpecs != null) {
            buildItemList();
        }
    }

    @Override
    public void onAdError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
        // The list is replaced only if no ads have arrived yet, so an earlier successful ad list
        // survives a later error.
        if (adList == null) {
            adList = new ArrayList();
            if (productSpecs != null) {
                buildItemList();
            }
        }
    }

    @Override
    public void refresh() {
        if (getModel() != null) {
            // Can answer within this call when ControlManager already holds packages, in which
            // case the list may be rebuilt before this returns.
            getModel().loadProductSpecs();
        }
    }

    @Override
    public void onProductSpecsLoaded(List productSpecs) {
        if (productSpecs != null) {
            // Sorts the given list in place by ascending getSortNum. Example: sort numbers 3, 1, 2
            // become 1, 2, 3, and that order becomes the order of the cards.
            Collections.sort(productSpecs, Comparator.comparingInt(ProductSpecBean.ProductSpec::getSortNum));
        }
        this.productSpecs = productSpecs;
        if (adList != null) {
            buildItemList();
        }
        if (productSpecs != null) {
            // The count of activated specs is recorded only when a list was actually delivered.
            UMengCustomEventUtils.onActivateBricksStatus(com.robot.td.minirobot.utils.Utils.getContext(), productSpecs.size());
        }
    }

    @Override
    public void init() {
        if (getModel() != null) {
            getModel().loadAds();
        }
    }

    @Override
    public void onProductSpecError(String errorMsg) {
        // The list is not rebuilt here, so the view keeps whatever it last received.
        ToastUtils.showLong(errorMsg);
    }

    @Override
    public void saveRecentlyUsed(PackagesEntity item) {
        // Copies the card's index, image, name and spec into a recently-used entry and saves it.
        // The rebuild then reads getRecentPackages again and redraws the recent section.
        PackagesUsedEntity used = new PackagesUsedEntity();
        used.setIndex(item.getIndex());
        used.setImgUrl(item.getImgUrl());
        used.setName(item.getName());
        used.setProductSpec(item.getProductSpec());

        DataInfoUtils.getInstance().saveRecentPackages(used);
        buildItemList();
    }

    /**
     * Order of rows: the recent title and entry, if there is one; then the "my packages" title
     * with one card per spec, or with the empty placeholder when specs are null; then the label
     * and cards of the first ad group keyed "AD03001"; and finally a divider line inserted at
     * index 0. Example: one recent entry, two specs and three ad materials give 10 rows.
     */
    private void buildItemList() {
        items.clear();

        if (productSpecs != null) {
            PackagesUsedEntity recentlyUsed = DataInfoUtils.getInstance().getRecentPackages();
            if (recentlyUsed != null) {
                items.add(Utils.getApp().getString(R.string.app_recently_used));
                items.add(recentlyUsed);
            }
            items.add(Utils.getApp().getString(R.string.packages_my));
            // Cards keep the order productSpecs already has, which is the sorted order from
            // onProductSpecsLoaded.
            for (ProductSpecBean.ProductSpec productSpec : ((List<ProductSpecBean.ProductSpec>) productSpecs)) {
                PackagesEntity entity = new PackagesEntity();
                entity.setImgUrl(productSpec.getIconUrl());
                entity.setName(productSpec.getName());
                entity.setIndex(productSpec.getSortNum());
                entity.setProductSpec(productSpec);
                items.add(entity);
            }

        } else {
            items.add(Utils.getApp().getString(R.string.packages_my));
            items.add(new PackagesNoneEntity());
        }

        if (adList != null) {
            // only the first "AD03001" group is shown
            for (AdvertisedBean.AdList adList_ : (List<AdvertisedBean.AdList>) adList) {
                if ("AD03001".equals(adList_.getKey())) {
                    String string = adList_.getValue().getAd_pos_label();
                    // An ad group with an empty label falls back to a stock title, so the ad
                    // section always starts with a title row.
                    if (TextUtils.isEmpty(string)) {
                        string = Utils.getApp().getString(R.string.app_more_fun);
                    }

                    items.add(string);
                    List<AdvertisedBean.AdList.Value.Materials> meterialsList = adList_.getValue().getMeterials();
                    // Each material becomes one ad card carrying its action type and parameters,
                    // which the fragment later passes to ControlManager when the card is clicked.
                    for (AdvertisedBean.AdList.Value.Materials material : meterialsList) {
                        PackagesAdEntity ad = new PackagesAdEntity();
                        ad.setId(material.getId());
                        ad.setImgUrl(material.getUrl());
                        ad.setAd_pos_code(material.getAd_pos_code());
                        ad.setTags(material.getTags());
                        ad.setAction_param(material.getAction_param());
                        ad.setAction_type(material.getAction_type());
                        ad.setAndroid_param1(material.getAndroid_param1());
                        ad.setAndroid_param2(material.getAndroid_param2());
                        items.add(ad);
                    }
                    break;
                }
            }
        }
        // The line is added last but at index 0, so it sits above every other row. Its height is
        // the dp_58 dimension in pixels and its colour is light gray.
        items.add(0, new LineEntity(Utils.getApp().getResources().getDimensionPixelSize(com.ralretro.adapt_ui.R.dimen.dp_58), ContextCompat.getColor(Utils.getApp(), R.color.color_gray_efefef)));
        if (getView() != null) {
            getView().showPackages(items);
        }
    }
}
