package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * SimpleDraweeView that takes its image as a string: a URL (http, https, file, asset, res) or a
 * local file path.
 */
public class CHSimpleDraweeView extends SimpleDraweeView {

    public CHSimpleDraweeView(Context context) {
        super(context);
    }

    public CHSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CHSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrlStr(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageURI((Uri) null);
        } else if (url.startsWith("/")) {
            setImageURI(Uri.fromFile(new File(url)));
        } else {
            setImageURI(Uri.parse(url));
        }
    }
}
