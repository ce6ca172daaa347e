/*
 * Listener that loadLessons tells whether the lesson list was refreshed.
 */
package com.ralretro.aicourse.domain;

public interface IFlushLessonsCallback {
    void onResult(boolean isSuccess);
}
