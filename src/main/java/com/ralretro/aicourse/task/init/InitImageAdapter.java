/*
 * Binds ad material images into iv_content with center crop, appending the screen height as a
 * query to URLs starting with http, for example ?height=2340 on a 2340-pixel screen. Like
 * InitIconAdapter it passes null, null and 0 to CommonAdapter, and it adds no click handling.
 */
package com.ralretro.aicourse.task.init;

import com.blankj.utilcode.util.ScreenUtils;
import com.ralretro.aicourse.adapter.common.CommonAdapter;
import com.ralretro.aicourse.adapter.common.ViewHolder;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.makerzoid.R;

class InitImageAdapter extends CommonAdapter<AdvertisedBean.AdList.Value.Materials> {

    @Override
    public void bindView(ViewHolder holder, AdvertisedBean.AdList.Value.Materials obj) {
        String url = obj.getUrl();
        if (url != null && url.startsWith("http")) {
            url = url + "?height=" + ScreenUtils.getScreenHeight();
        }
        holder.setCenterCropImageUrl(R.id.iv_content, url);
    }

    protected InitImageAdapter() {
        super(null, null, 0);
    }
}
