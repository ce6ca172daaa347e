package com.robot.td.minirobot.andserver.processor.generator;

import android.content.Context;

import com.robot.td.minirobot.threejs.ThreejsConfig;
import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.website.Website;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

/**
 * What AndServer's annotation processor writes for the app's @Config (no processor runs in this build):
 * AndServer's ComponentRegister finds this class through the asset com.robot.td.minirobot.andserver.
 */
public final class ConfigRegister implements OnRegister {
    @Override
    public void onRegister(Context context, String group, Register register) {
        if (!"default".equals(group)) return;
        Delegate delegate = Delegate.newInstance();
        new ThreejsConfig().onConfig(context, delegate);
        for (Website website : delegate.getWebsites()) register.addAdapter(website);
        if (delegate.getMultipart() != null) register.setMultipart(delegate.getMultipart());
    }
}
