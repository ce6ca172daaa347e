/*
 * Holds one shared instance that caches the user's lessons and activated products fetched over
 * HTTP, owns the single loading dialog, and centralises screen navigation. The load methods
 * replace a cached list only when a response carries a body, then report success or failure
 * through optional callbacks. The products response goes to a separate callback object, which
 * writes back into this instance's packages list. The navigation helpers build intents for
 * MainActivity, the child and lesson-detail screens, and handleJump maps numeric jump types to a
 * web view, an in-app tab, the browser or a VIEW intent.
 */
package com.ralretro.aicourse.domain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.robot.td.minirobot.utils.DialogUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.ralretro.aicourse.api.HttpApiHelper;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.bean.MyLessonsBean;
import com.ralretro.aicourse.base.http.HttpResponse;
import com.ralretro.aicourse.base.http.ResultCallback;
import com.ralretro.aicourse.task.child.ChildActivity;
import com.ralretro.aicourse.task.commons.WebViewActivity;
import com.ralretro.aicourse.task.lessonsdetail.LessonsDetailActivity;
import com.ralretro.aicourse.task.main.MainActivity;
import com.ralretro.aicourse.utils.BrowserUtils;
import com.ralretro.makerzoid.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ControlManager {
    /**
     * Created lazily by getInstance and declared volatile, so the double-checked null test there
     * sees a fully built instance from any thread.
     */
    public static volatile ControlManager instance = null;
    /**
     * Filled by PackagesResultCallback; getPackages hands out this same list, so callers see later
     * refreshes in place.
     */
    final public List packages = new ArrayList();
    /**
     * Cleared and refilled by loadLessons on a successful response; getLessons returns this live
     * list, not a copy.
     */
    final public List lessons = new ArrayList();
    final public List advertisedItems = new ArrayList<>();
    final public List childItems = new ArrayList<>();
    /**
     * Non-null only while a dialog from showLoading is up; dismissLoading resets it to null so the
     * next showLoading builds a fresh one.
     */
    public Dialog loadingDialog;

    public ControlManager() {
        // Registers for activity lifecycle events once per instance, so the loading dialog is
        // dismissed whenever any activity is destroyed, whichever activity it was built on.
        ActivityUtils.addActivityLifecycleCallbacks(new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                dismissLoading();
            }
        });
    }

    /**
     * The unsynchronized test keeps later calls lock-free, and the second test inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static ControlManager getInstance() {
        if (instance == null) {
            synchronized (ControlManager.class) {
                if (instance == null) {
                    instance = new ControlManager();
                }
            }
        }
        return instance;
    }


    public void loadAdvertisement() {
        HttpApiHelper.queryCarouselAds(new ResultCallback<HttpResponse<AdvertisedBean>>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, HttpResponse response) {

            }
        });
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * On a response with a body, lessons is cleared and refilled with the course list and the
     * callback gets true. An error or an empty body leaves the previous contents untouched and
     * reports false. The callback may be null.
     */
    public void loadLessons(IFlushLessonsCallback lessonsCallback) {
        HttpApiHelper.getMyLessons(new ResultCallback<HttpResponse<MyLessonsBean>>() {
            @Override
            public void onError(Call call, Exception e) {
                if (lessonsCallback != null) {
                    lessonsCallback.onResult(false);
                }
            }

            @Override
            public void onResponse(Call call, HttpResponse<MyLessonsBean> response) {
                if (response.getBody() == null) {
                    if (lessonsCallback != null) {
                        lessonsCallback.onResult(false);
                    }
                } else {
                    lessons.clear();
                    lessons.addAll(response.getBody().getCourse_list());
                    if (lessonsCallback != null) {
                        lessonsCallback.onResult(true);
                    }
                }
            }
        });
    }

    /**
     * Reloads the activated products into packages; the callback may be null.
     */
    public void refreshProducts(Activity activity, IFlushPackagesCallback packagesCallback) {
        // The callback object needs this manager to write the product spec list into packages, and
        // the optional listener to report the outcome. Both are set before the request starts, so
        // a response never finds them unset.
        PackagesResultCallback callback = new PackagesResultCallback();
        callback.manager = this;
        callback.callback = packagesCallback;
        HttpApiHelper.getActivatedProducts(callback);
    }

    public List getPackages() {
        return packages;
    }

    public List getLessons() {
        return lessons;
    }

    /**
     * Dispatches on jumpType. 0 stays put, 1 opens browserUrl in WebViewActivity, 2 uses
     * browserUrl's host to pick an in-app tab, 3 hands browserUrl to the external browser, and 5
     * to 7 fire a VIEW intent for jumpUrl with marketUrl as the fallback. Any other value, 4
     * included, only shows the unsupported toast.
     */
    public void handleJump(Activity activity, int jumpType, String browserUrl, String jumpUrl, String marketUrl) {
        switch (jumpType) {
            case 0:
                //不跳转
                break;
            case 1:
                //跳转内部H5页面
                if (StringUtils.isEmpty(browserUrl)) {
                    return;
                }
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", browserUrl);
                activity.startActivity(intent);
                break;
            case 2:
                //跳转 APP 内已有页面
                try {
                    // Only the host matters, compared case-insensitively. For example, a URL whose
                    // host is MY_LESSONS opens the lessons tab, and an unknown host does nothing.
                    // Exceptions while parsing or launching are logged and shown as a toast
                    // instead of propagating.
                    String host = Uri.parse(browserUrl).getHost();
                    if ("my_lessons".equalsIgnoreCase(host)) {
                        openLessons(activity, null);
                    } else if ("my_packages".equalsIgnoreCase(host)) {
                        openPackages(activity, null);
                    }
                } catch (Exception e) {
                    LogUtils.warn(e);
                    ToastUtils.showLong("跳转失败!");
                }
                break;
            case 3:
                //打开外部浏览器
                BrowserUtils.openUrl(browserUrl);
                break;
            case 5:
            case 6:
            case 7:
                //通过 VIEW 意图打开链接
                Uri uri = Uri.parse(jumpUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // resolveActivity checks that some installed app can handle the VIEW intent before
                // it is started, since starting an intent nothing handles throws
                // ActivityNotFoundException.
                if (it.resolveActivity(activity.getPackageManager()) != null) {
                    //存在可处理该链接的应用，直接打开
                    activity.startActivity(it);
                } else {
                    //无法处理时改用备用链接
                    try {
                        // marketUrl gets no resolve check, so a fallback that no app handles lands
                        // in the catch and shows the failure toast.
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                        activity.startActivity(intent1);
                    } catch (Exception e) {
                        LogUtils.warn(e);
                        ToastUtils.showLong("跳转失败!");
                    }
                }
                break;
            default:
               ToastUtils.showLong("跳转暂未支持!");
        }
    }

    /**
     * Only one dialog at a time: a call while one is shown keeps the existing dialog. The dialog
     * is built on the activity that ActivityUtils.getTopActivity() returns.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLayoutDialog(ActivityUtils.getTopActivity(), R.layout.dialog_loading);
        }
    }

    /**
     * Does nothing for a null activity; otherwise it copies any extras into the intent and starts
     * clazz from activity.
     */
    public final void startActivity(Activity activity, Class clazz, Bundle extras) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * Same as startActivity but with request code 1001, which the caller's onActivityResult
     * receives; ChildActivity sets RESULT_OK after a save.
     */
    public final void startActivityForResult(Activity activity, Class clazz, Bundle extras) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Opened for a result, so the caller learns when the child form finished a save.
     */
    public void openChild(Activity activity, Bundle extras) {
        startActivityForResult(activity, ChildActivity.class, extras);
    }

    /**
     * Tags the extras with fragment=lessonsFragment for MainActivity. A bundle passed in is
     * changed in place, overwriting any fragment value the caller had put there.
     */
    public void openLessons(Activity activity, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("fragment", "lessonsFragment");
        startActivity(activity, MainActivity.class, extras);
    }

    public void openLessonDetail(Activity activity, Bundle extras) {
        startActivity(activity, LessonsDetailActivity.class, extras);
    }

    public void openMain(Activity activity, Bundle extras) {
        startActivity(activity, MainActivity.class, extras);
    }

    /**
     * Same pattern as openLessons, with fragment=myFragment.
     */
    public void openMy(Activity activity, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("fragment", "myFragment");
        startActivity(activity, MainActivity.class, extras);
    }

    /**
     * Same pattern with fragment=packageFragment; handleJump calls this with null extras for the
     * my_packages host.
     */
    public void openPackages(Activity activity, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("fragment", "packageFragment");
        startActivity(activity, MainActivity.class, extras);
    }

}
