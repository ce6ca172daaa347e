/*
 * A relative layout that stacks a full-size image and a centred text label, both created in code.
 * The XML attributes buttonText and buttonImage set the label and replace the default edit_bg
 * image.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.td.minirobot.R;

public class ButtonView extends RelativeLayout {

    public final Context context;
    public ImageView icon;
    public TextView label;

    public void setImageView(Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
    }

    public void setImageView(int resource) {
        icon.setImageResource(resource);
    }

    /**
     * This is the only constructor, so code creation needs an AttributeSet argument, which may be
     * null.
     */
    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs){
        icon = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The icon is added first, so the label added after it is drawn on top.
        addView(icon, params);
        icon.setImageResource(R.drawable.edit_bg);

        label = new TextView(context);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(CENTER_IN_PARENT);
        label.setGravity(Gravity.CENTER);
        addView(label, params1);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonView);
            // getString returns null when buttonText is missing, which leaves the label empty.
            String text = a.getString(R.styleable.ButtonView_buttonText);
            label.setText(text);
            // -1 means the attribute is absent, in which case edit_bg stays.
            int imageResource = a.getResourceId(R.styleable.ButtonView_buttonImage, -1);
            if(imageResource != -1) {
                icon.setImageResource(imageResource);
            }

            // The TypedArray is recycled once both attributes are read.
            a.recycle();
        }
    }

    public void setText(String title) {
        label.setText(title);
    }
}
