/*
 * Sets out the lessons screen contract. The presenter asks the model to load ads and courses, the
 * model reports each result or error through IModelCallback, and the view receives one combined
 * list to display.
 */
package com.ralretro.aicourse.task.lessons;

import com.ralretro.aicourse.base.mvp.IBaseCallback;
import com.ralretro.aicourse.base.mvp.IBaseModel;
import com.ralretro.aicourse.base.mvp.IBasePresenter;
import com.ralretro.aicourse.base.mvp.IBaseView;

import java.util.List;

public interface ILessonsContract {
    interface IView extends IBaseView {

        /**
         * The list mixes title strings, AdvertisedBean.AdList entries, ProfileEntity courses and
         * LineEntity items.
         */
        void showLessons(List lessons);
    }

    interface IPresenter extends IBasePresenter<IView> {


        void init();


        void loadMyLessons();


    }

    interface IModel extends IBaseModel<IModelCallback> {


        void loadAdvertisements();


        void loadMyLessons();

    }

    interface IModelCallback extends IBaseCallback {

        void onAdsLoaded(List adList);

        void onAdError(String message);

        void onCoursesLoaded(List courses);

        void onCoursesError(String message);
    }
}
