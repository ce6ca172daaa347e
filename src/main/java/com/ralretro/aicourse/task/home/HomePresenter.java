/*
 * Turns advertisement entries into the flat list the home screen shows. init requests the network
 * load and shows local defaults right away; each later onAdsLoaded rebuilds the list, and the view
 * replaces what it showed. Entries keyed AD01003 are expanded into a group title followed by one
 * single-material entry per material, while other entries pass through unchanged. Load failures
 * are ignored, so the last shown list stays on screen.
 */
package com.ralretro.aicourse.task.home;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.base.mvp.BasePresenter;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.makerzoid.R;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<IHomeContract.IModel, IHomeContract.IView> implements IHomeContract.IPresenter, IHomeContract.IModelCallback {

    /**
     * Reused across loads and cleared each time. The view receives this same instance, and the
     * fragment copies its contents into its own Items.
     */
    public final List displayItems = new ArrayList<>();

    @Override
    public IHomeContract.IModel createModel() {
        return new HomeModel();
    }

    @Override
    public void onAdsLoaded(List items) {
        if (getView() == null) {
            return;
        }
        displayItems.clear();
        for (Object obj : items) {
            AdvertisedBean.AdList item = (AdvertisedBean.AdList) obj;
            if ("AD01003".equals(item.getKey())) {
                // 分组处理
                String groupTitle = item.getValue().getAd_pos_label();

                if (TextUtils.isEmpty(groupTitle)) {
                    groupTitle = Utils.getApp().getString(R.string.home_everyone_watching);
                }
                displayItems.add(groupTitle);
                for (AdvertisedBean.AdList.Value.Materials m : item.getValue().getMeterials()) {
                    // For example, an AD01003 entry with materials A, B and C yields a title
                    // string and then three entries. Each entry keeps the same key and a
                    // deepCopyAdValue of the value, with its materials replaced by just one of
                    // them.
                    AdvertisedBean.AdList adList = new AdvertisedBean.AdList();
                    adList.setKey(item.getKey());
                    adList.setValue(deepCopyAdValue(item.getValue()));
                    List<AdvertisedBean.AdList.Value.Materials> m2 = new ArrayList<>();
                    m2.add(m);
                    adList.getValue().setMeterials(m2);
                    displayItems.add(adList);
                }
            } else {
                displayItems.add(item);
            }
        }

        getView().showItems(displayItems);
    }

    @Override
    public void onLoadFailed(String errorMessage) {
    }

    @Override
    public void init() {
        if(getModel() != null){
            getModel().loadAds();
        }
        // 先展示本地默认数据
        onAdsLoaded(DataInfoUtils.getInstance().getAdsGroupThree());
    }
}
