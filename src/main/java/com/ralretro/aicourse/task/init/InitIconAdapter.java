/*
 * Shows each Integer item as an image resource in iv_content, passing null, null and 0 to
 * CommonAdapter where InitActivity passes itself, the data list and a layout.
 */
package com.ralretro.aicourse.task.init;

import com.ralretro.aicourse.adapter.common.CommonAdapter;
import com.ralretro.aicourse.adapter.common.ViewHolder;
import com.ralretro.makerzoid.R;

class InitIconAdapter extends CommonAdapter<Integer> {

    @Override
    public void bindView(ViewHolder holder, Integer obj) {
        holder.setImageResource(R.id.iv_content, obj);
    }

    protected InitIconAdapter() {
        super(null, null, 0);
    }

}
