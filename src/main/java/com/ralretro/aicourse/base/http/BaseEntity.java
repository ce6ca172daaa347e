/*
 * Base of every request entity; getJson builds the envelope {"head": ..., "body": ...}. The head
 * is rebuilt from app, channel and device data on each call, and each subclass supplies the body
 * through getBodyJson. The envelope is one JSONObject field reused across calls, so every getJson
 * call returns the same instance and overwrites its head and body.
 */
package com.ralretro.aicourse.base.http;

import android.os.Build;

import com.blankj.utilcode.util.ScreenUtils;
import com.robot.td.minirobot.utils.LangUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.aicourse.utils.ChannelUtils;

import java.util.UUID;

import org.json.JSONObject;

public abstract class BaseEntity
{
    /**
     * Uses the runtime subclass name, so log lines show which entity failed.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Sent as potocol_ver in every head; setPotocolVer must run before getJson to change it.
     */
    private String potocolVer = "1.0";

    private final JSONObject jsonObject = new JSONObject();

    public abstract JSONObject getBodyJson() throws Exception;

    /**
     * Any exception is caught and logged here, so the returned head may hold only the keys put
     * before the failure.
     */
    public JSONObject getHeader()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // A fresh UUID per call, so two getJson calls on one entity carry different req_id
            // values.
            jsonObject.put("req_id", UUID.randomUUID().toString());
            jsonObject.put("platform", "android");
            jsonObject.put("application_id", "com.ralretro.makerzoid");
            jsonObject.put("ch", ChannelUtils.getChannel());
            jsonObject.put("c_ver", "5.0.47");
            jsonObject.put("c_ver_int", String.valueOf(2025062315));
            jsonObject.put("potocol_ver", potocolVer);
            jsonObject.put("guid", DataInfoUtils.getInstance().getGuid());
            // Screen sizes and c_ver_int go out as strings, while android_int_ver goes out as an
            // int.
            jsonObject.put("screen_width", String.valueOf(ScreenUtils.getScreenWidth()));
            jsonObject.put("screen_high", String.valueOf(ScreenUtils.getScreenHeight()));
            jsonObject.put("lang", LangUtils.getLanguage());

            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("board", Build.BOARD);
            jsonObject.put("device", Build.DEVICE);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("android_int_ver", Build.VERSION.SDK_INT);
            jsonObject.put("os_ver", Build.VERSION.RELEASE);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.errorWithTag("entity header Json Exception, msg = " + e.getMessage(), TAG);
        }
        return jsonObject;
    }

    /**
     * Never throws: a body failure is logged and the envelope is returned without body.
     */
    public JSONObject getJson()
    {
        try
        {
            jsonObject.put("head", getHeader());
            // head is put first, so an exception from the body still leaves head set. body is then
            // cleared, so no earlier call's body goes out with this head.
            jsonObject.put("body", getBodyJson());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.errorWithTag("entity body Json Exception, msg = " + e.getMessage(), TAG);
            jsonObject.remove("body");
        }
        return jsonObject;
    }

    public String getPotocolVer()
    {
        return potocolVer;
    }

    public void setPotocolVer(String potocolVer)
    {
        this.potocolVer = potocolVer;
    }
}
