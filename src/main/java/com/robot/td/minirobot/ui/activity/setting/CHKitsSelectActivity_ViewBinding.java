/*
 * Binds the four view fields of CHKitsSelectActivity to views looked up by id in the source view,
 * and the Butter Knife helper throws if a view is missing or has the wrong type. unbind sets those
 * fields and its own target to null, so a second call throws IllegalStateException.
 */
package com.robot.td.minirobot.ui.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;

public class CHKitsSelectActivity_ViewBinding implements Unbinder{
    public CHKitsSelectActivity target;

    @UiThread
    public CHKitsSelectActivity_ViewBinding(CHKitsSelectActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.kitsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mActiveEditText =  Utils.findRequiredViewAsType(source, R.id.activeEditText, "field 'mActiveEditText'", EditText.class);
        target.mScanBtn = Utils.findRequiredViewAsType(source, R.id.scanBtn, "field 'mScanBtn'", SimpleDraweeView.class);
        target.mHandImage = Utils.findRequiredViewAsType(source, R.id.handImage, "field 'mHandImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        CHKitsSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the null check above catches a repeated
        // unbind.
        this.target = null;

        target.mRecyclerView = null;
        target.mActiveEditText = null;
        target.mScanBtn = null;
        target.mHandImage = null;
    }
}
