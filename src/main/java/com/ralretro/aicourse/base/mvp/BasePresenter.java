/*
 * Base presenter that builds its model in the constructor and registers itself as the model's
 * callback, so a subclass with a non-null model must also implement IBaseCallback or the cast
 * fails. attachView stores the view; deepCopyAdValue gives an independent copy by serializing to
 * JSON and parsing back.
 */
package com.ralretro.aicourse.base.mvp;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.ralretro.aicourse.api.bean.AdvertisedBean;

public abstract class BasePresenter<M extends IBaseModel, T extends IBaseView> implements IBasePresenter<T> {
    public M model;
    public T view;

    public BasePresenter() {
        model = createModel();
        if (model != null) {
            model.setCallback((IBaseCallback) this);
        }
    }

    public abstract M createModel();

    @Override
    public void attachView(IBaseView view) {
        this.view = (T) view;
    }

    public M getModel() {
        return model;
    }

    public T getView() {
        return view;
    }

    // Copies the ad value through a JSON round trip
    public AdvertisedBean.AdList.Value deepCopyAdValue(AdvertisedBean.AdList.Value ad) {
        return (AdvertisedBean.AdList.Value) GsonUtils.fromJson(GsonUtils.toJson(ad), new TypeToken<AdvertisedBean.AdList.Value>() {
        }.getType());
    }
}
