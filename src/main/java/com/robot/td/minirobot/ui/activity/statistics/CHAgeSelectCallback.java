/*
 * Handles a server response. A "success" value of true in the JSON reply records the flag in
 * preferences, and every outcome, including unparseable JSON or a network failure, ends by opening
 * the all-menu screen.
 */
package com.robot.td.minirobot.ui.activity.statistics;

import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.http.CHBaseCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class CHAgeSelectCallback extends CHBaseCallback {
    public CHAgeSelectActivity activity;

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean ok = jsonObject.getBoolean("success");
            if (ok) {
                SpUtils.putBoolean("Is_Upload_Gender_Age", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CHAgeSelectActivity.goToAllMenu(activity);
    }

    @Override
    public void onFailure(IOException e) {
        CHAgeSelectActivity.goToAllMenu(activity);
    }
}
