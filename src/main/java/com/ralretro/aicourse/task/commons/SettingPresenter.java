/*
 * Relays the settings menu from model to view. init asks SettingModel for items, and onItemsLoaded
 * copies them into this presenter's own list and passes that list to the view.
 */
package com.ralretro.aicourse.task.commons;

import com.ralretro.aicourse.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SettingPresenter extends BasePresenter<ISettingContract.IModel, ISettingContract.IView> implements ISettingContract.IPresenter, ISettingContract.IModelCallBack {
    /**
     * Cleared before each copy, so repeated reloads from onResume do not pile up duplicates.
     */
    public final List items = new ArrayList<>();

    @Override
    public ISettingContract.IModel createModel() {
        return new SettingModel();
    }

    @Override
    public void init() {
        if (getModel() != null) {
            getModel().getItem();
        }
    }

    @Override
    public void onItemsLoaded(List models) {
        items.clear();
        items.addAll(models);
        // With no attached view the items are stored but not shown.
        if(getView()!=null) {
            getView().showItems(items);
        }
    }
}
