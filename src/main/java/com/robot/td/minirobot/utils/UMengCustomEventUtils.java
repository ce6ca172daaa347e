/*
 * Reports user actions as custom analytics events through MobclickAgent. Each method builds a
 * string map of attributes under fixed key names and sends it with one event id. Events that carry
 * a count or duration use onEventValue, which records the number as the event's value. Login and
 * registration reports pass the platform through normalizePlatform first. A successful login also
 * signs the user into the analytics profile and posts a report to the app's server.
 */
package com.robot.td.minirobot.utils;

import android.content.Context;

import com.ralretro.aicourse.api.HttpApiHelper;
import com.ralretro.aicourse.api.entity.LoginSucEntity;
import com.ralretro.aicourse.base.http.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UMengCustomEventUtils {

    /**
     * Event ids and attribute keys are the literal strings sent with each event, so changing a
     * value changes what gets recorded.
     */
    private static final String TD_Event_LoginFailed = "TD_Event_LoginFailed";
    private static final String TD_Event_LoginSuc = "TD_Event_LoginSuc";
    private static final String TD_Event_RegisterFailed = "TD_Event_RegisterFailed";
    private static final String TD_Event_RegisterSuc = "TD_Event_RegisterSuc";
    private static final String TD_Event_BricksClick = "TD_Event_BricksClick";
    private static final String TD_Event_VideoClick = "TD_Event_VideoClick";
    private static final String TD_Event_VideoPlay = "TD_Event_VideoPlay";
    private static final String TD_Event_BackToOldVersion = "TD_Event_BackToOldVersion";

    public static final String TD_Event_BottomNaviClick = "TD_Event_BottomNaviClick";
    public static final String TD_Event_ActivateCourseStatus = "TD_Event_ActivateCourseStatus";
    public static final String TD_Event_ActivateBricksStatus = "TD_Event_ActivateBricksStatus";
    public static final String TD_Event_ADClick = "TD_Event_ADClick";
    public static final String TD_Event_CourseView = "TD_Event_CourseView";

    public static final String TD_Key_String_ActivateCourseSize = "TD_Key_String_ActivateCourseSize";
    public static final String TD_Key_String_ActivateBricksSize = "TD_Key_String_ActivateBricksSize";
    public static final String TD_Key_CourseID = "TD_Key_CourseID";
    public static final String TD_Key_CourseName = "TD_Key_CourseName";
    public static final String TD_Key_VideoID = "TD_Key_VideoID";
    public static final String TD_Key_VideoName = "TD_Key_VideoName";
    public static final String TD_Key_ActionType = "TD_Key_ActionType";
    public static final String TD_Key_ActionParams = "TD_Key_ActionParams";
    public static final String TD_Key_ADLocation = "TD_Key_ADLocation";
    public static final String TD_Key_buttonName = "TD_Key_buttonName";
    public static final String TD_Key_ADID = "TD_Key_ADID";
    public static final String TD_Key_BricksID = "TD_Key_BricksID";
    public static final String TD_Key_BricksName = "TD_Key_BricksName";
    public static final String TD_Key_VideoType = "TD_Key_VideoType";
    public static final String TD_Key_Reasons = "TD_Key_Reasons";
    public static final String TD_Key_LoginType = "TD_Key_LoginType";
    public static final String TD_Key_RegisterType = "TD_Key_RegisterType";
    public static final String TD_Key_String_Rate = "TD_Key_String_Rate";

    /**
     * Equals what normalizePlatform returns for both "weixin" and "wechat", so it can be compared
     * with normalized login types.
     */
    public static final String LOGIN_TYPE_WEIXIN = "weixin";
    public static final String TD_Value_VideoType_AI = "AI";
    public static final String TD_Value_VideoType_NORMAL = "NORMAL";

    public UMengCustomEventUtils() {
    }

    /**
     * Sends the count twice: once as the numeric event value and once as a string attribute,
     * because the attribute map holds only strings.
     */
    public static void onActivateCourseStatus(Context context, int activateCourseSize) {
        Map<String, String> map = new HashMap<String, String>();
        //有多少课程被激活
        map.put(TD_Key_String_ActivateCourseSize, String.valueOf(activateCourseSize));

        MobclickAgent.onEventValue(context, TD_Event_ActivateCourseStatus, map, activateCourseSize);
    }

    public static void onActivateBricksStatus(Context context, int ActivateBricksSize) {
        Map<String, String> map = new HashMap<String, String>();
        //有多少零件包被激活
        map.put(TD_Key_String_ActivateBricksSize, String.valueOf(ActivateBricksSize));

        MobclickAgent.onEventValue(context, TD_Event_ActivateBricksStatus, map, ActivateBricksSize);
    }

    /**
     * The event and the server report both use the normalized type, so "WeChat" and "wechat"
     * logins are recorded as one type.
     */
    public static void onLoginSuccess(Context context, String loginType, int userId) {
        // Signs the user id, as decimal text, into the analytics profile before the event is sent.
        // The provider here is the raw loginType, not the normalized one.
        MobclickAgent.onProfileSignIn(loginType, Integer.toString(userId));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TD_Key_LoginType, normalizePlatform(loginType));
        MobclickAgent.onEvent(context, TD_Event_LoginSuc, map);

        //触发一个请求到服务器。
        LoginSucEntity entity = new LoginSucEntity();
        entity.setLoginType(normalizePlatform(loginType));
        entity.setUserId(String.valueOf(userId));
        // A failure only logs a warning and an error line. The analytics event already sent above
        // still stands, and nothing retries the report.
        HttpApiHelper.reportLoginSuccess(entity, new ResultCallback<Object>() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.warn(e);
                LogUtils.errorWithTag("submitLoginSuccess fail", "UMengCustomEventUtils");
            }

            @Override
            public void onResponse(Call call, Object response) {
                LogUtils.debugWithTag("submitLoginSuccess done!", "UMengCustomEventUtils");
            }
        });

    }

    public static void onLoginFailed(Context context, String loginType, String reason) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(TD_Key_LoginType, normalizePlatform(loginType));
        map.put(TD_Key_Reasons, reason);

        MobclickAgent.onEvent(context, TD_Event_LoginFailed, map);
    }

    public static void onRegisterSuccess(Context context, String registerType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(TD_Key_RegisterType, normalizePlatform(registerType));

        MobclickAgent.onEvent(context, TD_Event_RegisterSuc, map);
    }

    public static void onRegisterFailed(Context context, String registerType, String reason) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(TD_Key_RegisterType, normalizePlatform(registerType));
        map.put(TD_Key_Reasons, reason);

        MobclickAgent.onEvent(context, TD_Event_RegisterFailed, map);
    }

    public static void onBricksClick(Context context, String BricksId, String BricksName) {
        Map<String, String> map = new HashMap<String, String>();
        //零件包id和名称
        map.put(TD_Key_BricksID, BricksId);
        map.put(TD_Key_BricksName, BricksName);

        MobclickAgent.onEvent(context, TD_Event_BricksClick, map);
    }

    /**
     * Ids are recorded as decimal strings, so course 7 and video 12 appear as "7" and "12".
     */
    public static void onVideoClick(Context context, int courseId, String courseName, int videoId, String videoName, boolean isAiVideo) {
        Map<String, String> map = new HashMap<String, String>();
        //点视频
        //课程的id和名称
        map.put(TD_Key_CourseID, String.valueOf(courseId));
        map.put(TD_Key_CourseName, courseName);
        //视频的id和名称
        map.put(TD_Key_VideoID, String.valueOf(videoId));
        map.put(TD_Key_VideoName, videoName);

        // Only the flag chooses the type attribute: true records "AI" and false records "NORMAL".
        if (isAiVideo == true) {

            map.put(TD_Key_VideoType, TD_Value_VideoType_AI);

        } else {
            map.put(TD_Key_VideoType, TD_Value_VideoType_NORMAL);
        }
        MobclickAgent.onEvent(context, TD_Event_VideoClick, map);
    }

    public static void onVideoPlay(Context context, int courseId, String courseName, int videoId, String videoName, boolean isAiVideo, int Rate, int PlayTime) {
        Map<String, String> map = new HashMap<String, String>();
        //视频播放
        //课程的id和名称
        map.put(TD_Key_CourseID, String.valueOf(courseId));
        map.put(TD_Key_CourseName, courseName);
        //视频的id和名称
        map.put(TD_Key_VideoID, String.valueOf(videoId));
        map.put(TD_Key_VideoName, videoName);
        // Rate is stored as a string attribute, while PlayTime, not Rate, becomes the numeric
        // event value below.
        map.put(TD_Key_String_Rate, String.valueOf(Rate));

        if (isAiVideo == true) {
            map.put(TD_Key_VideoType, TD_Value_VideoType_AI);
        } else {
            map.put(TD_Key_VideoType, TD_Value_VideoType_NORMAL);
        }
        MobclickAgent.onEventValue(context, TD_Event_VideoPlay, map, PlayTime);
    }

    public static void onBackToOldVersion(Context context) {

        // Carries no attributes, so only the occurrence of this event is recorded.
        MobclickAgent.onEvent(context, TD_Event_BackToOldVersion);
    }

    /**
     * AdId and ActionType are converted with Integer.toString, so a negative id keeps its sign;
     * for example, -1 becomes "-1".
     */
    public static void onAdClick(Context context, String ADLocation, int AdId, int ActionType, String ActionParams) {
        Map<String, String> map = new HashMap<String, String>();

        //广告位置
        map.put(TD_Key_ADLocation, ADLocation);
        //广告id
        map.put(TD_Key_ADID, Integer.toString(AdId));
        //跳转
        map.put(TD_Key_ActionType, Integer.toString(ActionType));
        //跳转参数
        map.put(TD_Key_ActionParams, ActionParams);

        MobclickAgent.onEvent(context, TD_Event_ADClick, map);
    }
    public static void onBottomNaviClick(Context context, String buttonName) {
        HashMap<String, String> map = new HashMap();
        map.put(TD_Key_buttonName, buttonName);
        MobclickAgent.onEvent(context, TD_Event_BottomNaviClick, map);
    }
    /**
     * Records only the course id and name, with no video attributes, under the course view event.
     */
    public static void onCourseView(Context context,  int courseId, String courseName) {
        Map<String, String> map = new HashMap<String, String>();
        //点击课程
        //课程的id和名称
        map.put(TD_Key_CourseID, String.valueOf(courseId));
        map.put(TD_Key_CourseName, courseName);
        MobclickAgent.onEvent(context, TD_Event_CourseView, map);
    }
    /**
     * Maps a platform name to a stable lowercase form. Null becomes "unknow"; other values are
     * lowercased and trimmed, and "wechat" becomes "weixin". For example, " WeChat " becomes
     * "wechat" and then "weixin", while "Phone" becomes "phone".
     */
    public static String normalizePlatform(String platform) {
        if (platform != null) {
            platform = platform.toLowerCase().trim();
        } else {
            platform = "unknow";
        }

        // This check runs after trimming and lowercasing, so case and spacing variants of "wechat"
        // all end up as "weixin".
        if (platform.equals("wechat")) {
            platform = "weixin";
        }
        return platform;
    }
}
