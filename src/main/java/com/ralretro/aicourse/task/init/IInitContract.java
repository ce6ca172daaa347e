/*
 * Contract between the startup screen and its presenter and model: the presenter drives the view
 * through IView, and the model reports ad and sub-account results or errors through
 * IModelCallback.
 */
package com.ralretro.aicourse.task.init;

import android.content.Context;

import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.base.mvp.IBaseCallback;
import com.ralretro.aicourse.base.mvp.IBaseModel;
import com.ralretro.aicourse.base.mvp.IBasePresenter;
import com.ralretro.aicourse.base.mvp.IBaseView;

import java.util.List;

public interface IInitContract {
    interface IView extends IBaseView {

        void openHome();

        void goNext();

        void enableSkip();

        void showAds(List data);

        void showCountDown(String text);

        void onDataReady();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void init();

        void prepareRouting();

        void showPrivacyPolicy(Context context);

        /**
         * InitActivity calls this when an account id is stored but getSubAccountId is empty,
         * instead of opening the main screen.
         */
        void loadSubAccount();
    }

    interface IModelCallback extends IBaseCallback {
        void onAdsLoaded(List data);

        /**
         * 获取子账号成功
         */
        void onChildLoaded(ChildBean bean);

        void onLoadError(String message);

        void onSaveError(String message);
    }


    interface IModel extends IBaseModel<IModelCallback> {
        void requestAds();

        /**
         * 加载子账号信息
         */
        void requestSubAccount();

    }
}
