/*
 * Contract for presenters; the base screens call attachView after createPresenter.
 */
package com.ralretro.aicourse.base.mvp;

/**
 * Presenter层，通过attachView绑定view层
 */
public interface IBasePresenter<T extends IBaseView> {
    void attachView(IBaseView view);
}
