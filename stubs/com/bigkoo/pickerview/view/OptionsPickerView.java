// Stand-in for Android-PickerView's OptionsPickerView: shows one or two linked option wheels in a
// dialog and reports the picked indices to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int textSize;
    private List<T> options1 = new ArrayList<>();
    private List<List<T>> options2;
    private int select1, select2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int textSize) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.textSize = textSize;
    }

    public void setPicker(List<T> items) {
        setPicker(items, null);
    }

    public void setPicker(List<T> items1, List<List<T>> items2) {
        options1 = items1;
        options2 = items2;
    }

    public void setSelectOptions(int option1, int option2) {
        select1 = option1;
        select2 = option2;
    }

    /**
     * Shown here as an AlertDialog with at most two NumberPicker columns, and not at all when the
     * first list is empty; the real picker draws its own wheels and links up to three.
     */
    public void show() {
        if (options1.isEmpty()) return;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(android.view.Gravity.CENTER);
        NumberPicker wheel1 = wheel(row);
        NumberPicker wheel2 = options2 == null ? null : wheel(row);
        fill(wheel1, options1, select1);
        if (wheel2 != null) {
            fill(wheel2, options2.get(wheel1.getValue()), select2);
            wheel1.setOnValueChangedListener((p, oldVal, newVal) -> fill(wheel2, options2.get(newVal), 0));
        }
        new AlertDialog.Builder(context).setTitle(title).setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    select1 = wheel1.getValue();
                    select2 = wheel2 == null ? 0 : wheel2.getValue();
                    // The third index is always 0 and the View null in this stub; the real picker
                    // passes the clicked view.
                    listener.onOptionsSelect(select1, select2, 0, null);
                }).show();
    }

    private NumberPicker wheel(LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextSize exists only from Android 10, so earlier versions here keep the
        // default size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
        }
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) labels[i] = String.valueOf(items.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }
}
