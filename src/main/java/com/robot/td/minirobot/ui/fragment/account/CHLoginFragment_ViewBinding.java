/*
 * Assigns the login fragment's view fields from the inflated layout and clears them again on
 * unbind. It chains to the parent binding: the constructor calls super first, so inherited fields
 * are bound before these, and unbind clears these fields before calling super.unbind.
 */
package com.robot.td.minirobot.ui.fragment.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;

public class CHLoginFragment_ViewBinding extends CHPhoneFormatFragment_ViewBinding {

    /**
     * Holds the fragment until unbind; null means the bindings were already cleared.
     */
    public CHLoginFragment target5;

    @UiThread
    public CHLoginFragment_ViewBinding(CHLoginFragment target5, View source) {
        super(target5, source);
        this.target5 = target5;

        // Each lookup is required and typed, so a missing id or a view of the wrong class fails at
        // binding time, with the field name in the message.
        target5.wechatBtn = Utils.findRequiredViewAsType(source, R.id.wechatBtn, "field 'wechatBtn'", SimpleDraweeView.class);
        target5.qqBtn = Utils.findRequiredViewAsType(source, R.id.qqBtn, "field 'qqBtn'", SimpleDraweeView.class);
        target5.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", TextView.class);
        target5.regBtn = Utils.findRequiredViewAsType(source, R.id.regBtn, "field 'regBtn'", TextView.class);
        target5._passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field '_passwordEditText'", EditText.class);
        target5._forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgotPassword, "field '_forgotPassword'", TextView.class);
        target5.mIvShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'mIvShow'", ImageView.class);
        target5.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
        target5.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.userAgreement, "field 'mUserAgreement'", TextView.class);
        target5.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacyPolicy, "field 'mPrivacyPolicy'", TextView.class);
    }

    @Override
    public void unbind() {
        CHLoginFragment target5 = this.target5;
        // A second unbind throws instead of clearing twice.
        if (target5 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target5 = null;

        target5.wechatBtn = null;
        target5.qqBtn = null;
        target5.loginBtn = null;
        target5.regBtn = null;
        target5._passwordEditText = null;
        target5._forgotPassword = null;
        target5.mIvShow = null;
        target5.mCheckBox = null;
        target5.mUserAgreement = null;
        target5.mPrivacyPolicy = null;

        // The parent clears its own fields last, after this class's fields are nulled.
        super.unbind();
    }

}
