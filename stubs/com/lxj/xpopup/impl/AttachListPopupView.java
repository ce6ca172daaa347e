// Stand-in for XPopup's AttachListPopupView: a list popup anchored at a view that reports the entry picked.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Only show() is offered here, while XPopup's popup view also has dismiss() and the other
 * BasePopupView methods.
 */
public class AttachListPopupView {
    private final ListPopupWindow popup;

    public AttachListPopupView(Context context, View anchor, String[] data, OnSelectListener listener) {
        popup = new ListPopupWindow(context);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            if (listener != null) listener.onSelect(position, data[position]);
        });
    }

    public AttachListPopupView show() {
        popup.show();
        return this;
    }
}
