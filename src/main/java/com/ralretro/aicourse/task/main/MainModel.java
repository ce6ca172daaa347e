/*
 * Main screen model, adding nothing to BaseModel.
 */
package com.ralretro.aicourse.task.main;

import com.ralretro.aicourse.base.mvp.BaseModel;

public class MainModel extends BaseModel<IMainContract.IModelCallback> implements IMainContract.IModel {

}
