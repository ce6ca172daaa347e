package com.ralretro.aicourse.base.mvp;

/**
 * Callback接口由presenter层实现，供model层回传结果
 */
public interface IBaseCallback {
}
