/*
 * Declares the MVP contract for the lesson-package detail screen. The view receives a flat list of
 * mixed row objects. The presenter loads a package by id and starts playback of a course. The
 * model answers through its callback with either the loaded bean or a failure message.
 */
package com.ralretro.aicourse.task.lessonsdetail;

import android.content.Context;

import com.ralretro.aicourse.api.bean.lessonsdetail.Course;
import com.ralretro.aicourse.api.bean.lessonsdetail.LessonsDetailBean;
import com.ralretro.aicourse.base.mvp.IBaseCallback;
import com.ralretro.aicourse.base.mvp.IBaseModel;
import com.ralretro.aicourse.base.mvp.IBasePresenter;
import com.ralretro.aicourse.base.mvp.IBaseView;

import java.util.List;

/**
 * @Package: com.ralretro.aicourse.task.lessonsdetail
 * @ClassName: ILessonsDetailContract
 */
public interface ILessonsDetailContract {

    interface IView extends IBaseView {
        /**
         * Raw List because the rows are objects of unrelated classes: image, header string, info,
         * resume entry and tabs.
         */
        void showItems(List items);
    }

    interface IPresenter extends IBasePresenter<IView> {
        void requestDetail(int lessonsId);

        void startCoursePlay(Course course, Context context);
    }

    interface IModel extends IBaseModel<IModelCallback> {
        void requestLessonsDetail(int lessonsId);
    }

    interface IModelCallback extends IBaseCallback {
        void onDetailLoaded(LessonsDetailBean response);

        void onLoadFailed(String msg);
    }
}
