/*
 * Parses one AI video from JSON: its text fields, its total length in seconds, and one anchor
 * point per entry of "interruptions", each joined with the group whose groupId matches.
 */
package com.robot.td.minirobot.model.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class CHVideoAIBean {
    public JSONObject json;
    public int status;
    public int totalSeconds;
    public String name;
    public String thumbnail;
    public String videoUrl;
    public String description;

    public ArrayList anchorPoints = new ArrayList();

    public CHVideoAIBean(JSONObject jo) {
        json = jo;
        name = jo.getString("name");
        thumbnail = jo.getString("thumbnail");
        videoUrl = jo.getString("videoUrl");
        description = jo.getString("description");
        // 1 h 2 min 5 s gives 3600 + 120 + 5 = 3725.
        totalSeconds = jo.getIntValue("totalHour") * 3600 +
                jo.getIntValue("totalMinute") * 60 +
                jo.getIntValue("totalSecond");
        // Works on a copy so that removing matched groups leaves the source JSON's array
        // untouched.
        JSONArray groups = (JSONArray) jo.getJSONArray("groups").clone();
        for (int i = 0; i < jo.getJSONArray("interruptions").size(); i++) {
            CHAIVideoAnchorPointBean anchorData = new CHAIVideoAnchorPointBean(jo.getJSONArray("interruptions").getJSONObject(i));
            // Attach the group with the same groupId and drop it from the remaining groups
            for (int j = 0; j < groups.size(); j++) {
                JSONObject data = groups.getJSONObject(j);
                if (data.getString("groupId").equals(anchorData.getGroupId())) {
                    anchorData.setExtraData(data);
                    // A group is consumed by the first interruption that matches it; a later
                    // interruption with the same groupId, or with no matching group, keeps
                    // extraData null.
                    groups.remove(data);
                    break;
                }
            }
            anchorPoints.add(anchorData);
        }
        // Every parsed video starts at status 2, whatever the JSON holds.
        status = 2;

    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
