/*
 * Declares the four roles of the packages screen. The presenter asks the model for ads and product
 * specs, the model answers through IModelCallback, and the presenter hands the view one flat list
 * that mixes title strings and entity objects.
 */
package com.ralretro.aicourse.task.packages;

import com.ralretro.aicourse.api.entity.PackagesEntity;
import com.ralretro.aicourse.base.mvp.IBaseCallback;
import com.ralretro.aicourse.base.mvp.IBaseModel;
import com.ralretro.aicourse.base.mvp.IBasePresenter;
import com.ralretro.aicourse.base.mvp.IBaseView;

import java.util.List;

public interface IPackageContract {

    interface IView extends IBaseView {

        /**
         * Receives the whole list to display. Each call replaces the previous contents rather than
         * appending to them.
         */
        void showPackages(List items);
    }

    interface IPresenter extends IBasePresenter<IView> {

        void init();

        void refresh();

        void saveRecentlyUsed(PackagesEntity item);
    }

    interface IModel extends IBaseModel<IModelCallback> {

        void loadAds();

        void loadProductSpecs();
    }

    interface IModelCallback extends IBaseCallback {

        void onAdsLoaded(List ads);

        void onAdError(String errorMsg);

        void onProductSpecsLoaded(List productSpecs);

        void onProductSpecError(String errorMsg);
    }
}
