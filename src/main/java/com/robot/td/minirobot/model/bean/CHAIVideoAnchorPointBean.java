/*
 * Describes one pause point in an AI video, parsed from a server JSON object and passable between
 * components as a Parcelable. The JSON constructor turns the hour, minute and second fields into
 * one offset in seconds and remaps the interruption type; CHVideoAIBean later attaches the
 * matching group object through setExtraData. The parcel carries only the name, icon, seconds,
 * type and raw JSON.
 */
package com.robot.td.minirobot.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.robot.td.minirobot.R;

public class CHAIVideoAnchorPointBean implements Parcelable {

    public static final Creator<CHAIVideoAnchorPointBean> CREATOR = new Creator<CHAIVideoAnchorPointBean>() {
        @Override
        public CHAIVideoAnchorPointBean createFromParcel(Parcel in) {
            return new CHAIVideoAnchorPointBean(in);
        }

        @Override
        public CHAIVideoAnchorPointBean[] newArray(int size) {
            return new CHAIVideoAnchorPointBean[size];
        }
    };
    public JSONObject json;
    public String name;
    /**
     * The JSON constructor keeps this default; only the Parcel constructor replaces it.
     */
    public int iconRes = R.drawable.icon_ble;
    public int seconds;
    public String groupId;
    public String interruptionId;

    public int score;

    public int interruptionType;

    public JSONObject extraData;

    public void setExtraData(JSONObject extraData) {
        this.extraData = extraData;
    }


    public CHAIVideoAnchorPointBean(JSONObject json) {
        this.json = json;
        name = json.getString("name");
        // getIntValue gives 0 for a missing key, so 1 minute 30 seconds with no hour field gives 0
        // + 60 + 30 = 90.
        seconds =
                json.getIntValue("interruptionHour") * 3600 +
                        json.getIntValue("interruptionMinute") * 60 +
                        json.getIntValue("interruptionSecond");
        score = json.getIntValue("score");

        groupId = json.getString("groupId");
        interruptionId = json.getString("interruptionId");

        // Map the server's interruption type (2, 3, other) to the local type (1, 0, 2)
        switch (json.getIntValue("interruptionType")) {
            case 2:
                interruptionType = 1;
                break;
            case 3:
                interruptionType = 0;
                break;

            default:
                interruptionType = 2;
                break;
        }

    }


    /**
     * Reads fields in the exact order writeToParcel wrote them; groupId, interruptionId, score and
     * extraData are not in the parcel and come back null or 0.
     */
    public CHAIVideoAnchorPointBean(Parcel in) {
        name = in.readString();
        iconRes = in.readInt();
        seconds = in.readInt();
        interruptionType = in.readInt();
        json = (JSONObject) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(iconRes);
        dest.writeInt(seconds);
        dest.writeInt(interruptionType);
        dest.writeSerializable(json);
    }

    public String getGroupId() {
        return groupId;
    }
}
