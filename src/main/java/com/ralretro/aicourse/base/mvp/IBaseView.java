package com.ralretro.aicourse.base.mvp;

/**
 * View层
 */
public interface IBaseView {

}
