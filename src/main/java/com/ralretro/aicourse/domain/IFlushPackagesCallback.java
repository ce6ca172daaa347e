/*
 * Listener PackagesResultCallback tells whether the product list was refreshed.
 */
package com.ralretro.aicourse.domain;

public interface IFlushPackagesCallback {
    void onResult(boolean isSuccess);
}
