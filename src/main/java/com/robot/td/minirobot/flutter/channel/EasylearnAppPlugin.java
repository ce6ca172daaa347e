/*
 * Carries course, login and account calls between Flutter and native Android on one method
 * channel, and sends TTS, course progress and video progress events back to Flutter.
 * onAttachedToEngine stores the channel and application context in static fields and routes every
 * incoming call to handleMethodCall. onAttachedToActivity adds a listener so that scan results
 * come back through the activity showing Flutter. One-key login, SMS code and third-party login
 * finish asynchronously: they keep the Result and answer it later from their callbacks. The static
 * notify and TTS helpers need an attached engine, except stopTts, which checks for one.
 */
package com.robot.td.minirobot.flutter.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.didi.drouter.api.DRouter;
import com.mob.MobSDK;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.flutter.tools.AppActivityManager;
import com.robot.td.minirobot.flutter.tools.AppGlobal;
import com.robot.td.minirobot.flutter.tools.ImageDataHelper;
import com.robot.td.minirobot.flutter.tools.OnekeyLogin;
import com.robot.td.minirobot.flutter.tools.SMSCode;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.widget.player.CHPlayerActivity;
import com.ralretro.aicourse.api.bean.lessonsdetail.Course;
import com.ralretro.aicourse.api.bean.lessonsdetail.Detail;
import com.ralretro.aicourse.domain.ControlManager;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

//课程及账号相关方法交互
public final class EasylearnAppPlugin implements FlutterPlugin, ActivityAware {
    /**
     * Shared by the static helpers below; of these, only stopTts tolerates it being null.
     */
    public static MethodChannel channel = null;
    public static Context context = null;
    //AI课程进度通知
    public static void notifyAiCourseProcess(Object attributes) {
        channel.invokeMethod("aiCourseProcess", attributes);
    }

    //TTS播报
    public static void speakTts(String text) {
        channel.invokeMethod("ttsSpeak", text);
    }

    //TTS停止
    public static void stopTts() {
        // Only app type 5 starts a Flutter engine; the block editors call this on leaving in every type.
        if (channel != null) channel.invokeMethod("ttsStop", null);
    }

    //知识点视频播放进度
    public static void notifyKnowledgeVideoProgress(Object attributes) {
        channel.invokeMethod("refreshKnowledgeVideoProgressEvent", attributes);
    }

    //获取验证码结果
    public static void replySmsCodeResult(@NonNull MethodChannel.Result methodCall, Map attributes) {
        // Completes a sendSMSCode call with the map that SMSCode produced; a Result accepts only
        // one reply, so the callback must fire once.
        methodCall.success(attributes);
    }

    //一键登录结果回调
    public static void replyOneKeyLoginResult(@NonNull MethodChannel.Result methodCall, Map attributes) {
        // Follows the same single-reply rule as replySmsCodeResult, here for the one-key login
        // outcome.
        methodCall.success(attributes);
    }

    /**
     * Routes each Flutter call by name; the cases with a callback capture result and reply later,
     * and the others reply at once or not at all.
     */
    public void handleMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        switch (methodCall.method) {
            case "oneKeyLogin":
                //一键登录
                OnekeyLogin.getInstance().login(map -> replyOneKeyLoginResult(result, map));
                break;
            case "sendSMSCode":
                //获取验证码
                if (methodCall.arguments instanceof Map) {
                    Map param = (Map) methodCall.arguments;
                    // The map from Flutter is passed to SMSCode as is, and the reply goes out when
                    // its callback fires.
                    SMSCode.getInstance().sendCode(param, map -> replySmsCodeResult(result, map));
                }
                break;
            case "nativeToFlutterPage":
                if (methodCall.arguments instanceof String) {
                    String route = (String) methodCall.arguments;
                    DRouter.build("/open_flutter_screen")
                            .putExtra("route", route).start();
                }
                break;
            case "loginIn":
                if (methodCall.arguments instanceof String) {
                    String jsonString = (String) methodCall.arguments;
                    // The string is stored as the account id and also passed to Umeng as the id of
                    // the signed-in profile.
                    DataInfoUtils.getInstance().setAccountId(jsonString);
                    MobclickAgent.onProfileSignIn(jsonString);
                }
                break;
            case "loginOut":
                // Clears the stored account and ends the Umeng profile session, mirroring loginIn.
                DataInfoUtils.getInstance().clearAccount();
                MobclickAgent.onProfileSignOff();
                break;
            case "openProduct":
                if (methodCall.arguments instanceof Map) {
                    Map param = (Map) methodCall.arguments;
                    AppGlobal.openProductMenu(param);
                }
                break;
            case "openAdvert":
                if (methodCall.arguments instanceof String) {
                    String param = (String) methodCall.arguments;
                    // The advert JSON needs an integer action_type and string action_param,
                    // android_param1 and android_param2, or the casts throw.
                    JSONObject advert = JSON.parseObject(param);
                    ControlManager.getInstance().handleJump(
                            AppActivityManager.getInstance().getActivity(),
                            (Integer)advert.get("action_type"),
                            (String) advert.get("action_param"),
                            (String) advert.get("android_param1"),
                            (String) advert.get("android_param2"));
                }
                break;
            case "getChildrenInfo":
                // childId is read, but the reply always describes the current sub account as a
                // JSON string.
                String user_id = null;
                if (methodCall.argument("childId") != null) {
                    user_id = methodCall.argument("childId");
                }
                if (user_id == null) {
                    user_id = "";
                }

                boolean selectedChild = user_id.isEmpty();
                String name = DataInfoUtils.getInstance().getSubAccount().getName();
                String id = DataInfoUtils.getInstance().getSubAccount().getUser_id();
                String subId = DataInfoUtils.getInstance().getSubAccount().getId();

                Map<String, Object> map = new HashMap<>();
                map.put("name", name);
                map.put("user_id", id);
                map.put("id", subId);
                JSONObject resultJson = new JSONObject(map);
                String jsonString = resultJson.toJSONString();
                result.success(jsonString);
                break;
            case "getChildrenImageData":
                Drawable drawable = null;
                try {
                    // A failed lookup is swallowed, leaving drawable null and producing a
                    // notImplemented reply.
                    drawable = context.getDrawable(DataInfoUtils.getInstance().getCurrentAvatarRes());
                } catch (Exception ignored) { }
                if (drawable != null) {
                    byte[] data = ImageDataHelper.drawableToBytes(drawable);
                    result.success(data);

                } else {
                    result.notImplemented();
                }
                break;
            case "playCourseVideo":
                if (methodCall.arguments instanceof Map) {
                    Map param = (Map) methodCall.arguments;
                    // All three values must be strings; courseDetail is JSON for a Course, and
                    // courseId must parse as an integer, so "42" becomes id 42 while a non-numeric
                    // value makes Integer.valueOf throw NumberFormatException.
                    String courseId = (String) param.get("courseId");
                    String courseName = (String) param.get("courseName");
                    String courseDetail = (String) param.get("courseDetail");
                    Course course = JSON.parseObject(courseDetail, Course.class);
                    // Detail carries only the id and title; the player receives it alongside the
                    // parsed Course.
                    Detail detail = new Detail();
                    detail.setId(Integer.valueOf(courseId));
                    detail.setTitle(courseName);

                    Intent intent = new Intent(context, CHPlayerActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, which is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("PARAM_LESSONS_DETAIL", detail);
                    intent.putExtra("PARAM_COURSE", course);
                    context.startActivity(intent);
                }
                break;
            case "backNative":
                Activity activity = AppActivityManager.getInstance().getActivity();
                activity.finish();
                result.success(null);
                break;
            case "scanCode":
                AppGlobal.scanQrCode();
                break;
            case "thirdLogin":
                if (methodCall.arguments instanceof String) {
                    String platfrom = (String) methodCall.arguments;
                    // Any string other than "qq" selects WeChat.
                    Platform platform = ShareSDK.getPlatform(platfrom.equals("qq") ? QQ.NAME : Wechat.NAME);
                    // Clears any earlier authorization so that the user is asked to authorize
                    // again.
                    platform.removeAccount(true);
                    platform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Map<String, String> map = new HashMap<>();
                            // WeChat's openid and nickname come from the returned map, while QQ's
                            // user id and name are read from the platform's stored data; both
                            // replies carry AccountName.
                            if (platform.getName().equals(Wechat.NAME)) {
                                map.put("WechatId", hashMap.get("openid").toString());
                                map.put("AccountName", hashMap.get("nickname").toString());
                            } else {
                                map.put("Qq", platform.getDb().getUserId());
                                map.put("AccountName", platform.getDb().getUserName());
                            }
                            result.success(map);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            // Errors and cancellation reply with distinct codes so that Flutter
                            // can tell them apart.
                            result.error("thirdLoginError", throwable != null ? throwable.getMessage() : null, null);
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            result.error("thirdLoginCancel", null, null);
                        }
                    });
                    // Starts authorization and the user lookup; the listener above answers result
                    // when they finish.
                    platform.showUser(null);
                }
                break;
            case "agreeWithPrivacy":
                // Consent is saved locally and reported to MobSDK and Umeng before initSdks runs
                // last.
                SpUtils.putBoolean("UserAgreement_PrivacyPolicy",true);
                MobSDK.submitPolicyGrantResult(true, null);
                UMConfigure.submitPolicyGrantResult(context, true);
                MyApplication.getInstance().initSdks();
                break;
            default:
                break;
        }
    }
    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one the Flutter side opens.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "EasylearnAppPluginKey");
        context = flutterPluginBinding.getApplicationContext();
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
                handleMethodCall(methodCall, result);
            }

        });
    }

    /**
     * Nothing is released here, so the static channel keeps pointing at this engine until the next
     * attach.
     */
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    /**
     * The listener returns whatever AppGlobal.handleScanResult returns, which tells the activity
     * whether the result was consumed.
     */
    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // The scanner that scanCode opens returns its code to the activity showing the Flutter UI.
        binding.addActivityResultListener((requestCode, resultCode, data) -> AppGlobal.handleScanResult(binding.getActivity(), requestCode, resultCode, data));
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // Registers the scan listener again on the recreated activity after a configuration
        // change.
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
    }
}
