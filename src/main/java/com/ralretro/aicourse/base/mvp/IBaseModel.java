/*
 * Contract for models that are handed a presenter callback.
 */
package com.ralretro.aicourse.base.mvp;

/**
 * Model层，通过callback把结果传递给 Presenter 层
 */
public interface IBaseModel<C extends IBaseCallback> {
    void setCallback(IBaseCallback callback);

}
