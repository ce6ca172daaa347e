/*
 * Builds the settings menu from string resources and passes it to the attached callback within the
 * same call. Items appear in the order privacy policy, account cancellation, cache cleanup,
 * logout. Their ids (2, 3, 0, 1) are what SettingActivity switches on, so they must stay in step
 * with that switch.
 */
package com.ralretro.aicourse.task.commons;

import com.robot.td.minirobot.utils.ResUtils;
import com.ralretro.aicourse.api.entity.TextEntity;
import com.ralretro.aicourse.base.mvp.BaseModel;
import com.ralretro.makerzoid.R;

import java.util.ArrayList;
import java.util.List;

public class SettingModel extends BaseModel<ISettingContract.IModelCallBack> implements ISettingContract.IModel {

    @Override
    public void getItem() {
        // A new list is built on each call, so repeated loads never share one instance.
        List items = new ArrayList();
        TextEntity privacyItem = new TextEntity();
        privacyItem.setId(2);
        privacyItem.setText(ResUtils.getString(R.string.Privacy_Policy));
        items.add(privacyItem);

        TextEntity cancellation = new TextEntity();
        cancellation.setId(3);
        cancellation.setText(ResUtils.getString(R.string.setting_account_cancellation));
        items.add(cancellation);

        TextEntity cacheItem = new TextEntity();
        cacheItem.setId(0);
        cacheItem.setText(ResUtils.getString(R.string.setting_clean_up_cache));
        items.add(cacheItem);

        TextEntity userItem = new TextEntity();
        userItem.setId(1);
        userItem.setText(ResUtils.getString(R.string.Logout));
        items.add(userItem);
        // With no callback attached, the built list is discarded.
        if(getCallback()!=null){
            getCallback().onItemsLoaded(items);
        }
    }
}
