/*
 * A frame that inflates the photo item layout, keeps its image and delete button, and reports
 * delete taps to a CallBack. Its height always comes from the width it is given, so the tile keeps
 * a 16:9 shape whatever height the parent offers.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.robot.td.minirobot.R;

public class AlbumPhotoView extends FrameLayout {

    public SimpleDraweeView itemImage;
    public SimpleDraweeView deleteButton;
    public Context context;

    public AlbumPhotoView(@NonNull Context context) {
        this(context, null);
    }

    public AlbumPhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated and the click handler is set
     * whether the view is made in code or from XML.
     */
    public AlbumPhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        // With attachToRoot true, the layout's root becomes a child of this frame, which is why
        // findViewById on this finds the two views next.
        LayoutInflater.from(context).inflate(R.layout.item_album_photo, this, true);
        itemImage = findViewById(R.id.iv_album_item);
        deleteButton = findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack != null){
                    // The callback receives the delete button itself, not this view.
                    callBack.onDelete(deleteButton);
                }
            }
        });
    }

    // height follows width at a 1280:720 ratio
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates: 1280 gives 720, 640 gives 360, and 100 gives 56, because 72000 /
        // 1280 = 56.25. The incoming height spec is never read.
        int height = width * 720 / 1280;

        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Children get the same exact width and derived height, so they are measured to fill the
        // 16:9 box.
        measureChildren(widthSpec, heightSpec);

        setMeasuredDimension(widthSpec, heightSpec);
    }

    public interface CallBack {
        void onDelete(View v);
    }

    public CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
