/*
 * Marker constants for the suspended, undecided and resumed coroutine states.
 */
package com.zenletor.videos.data;

public enum CoroutineSingletons {

    /**
     * 暂停
     */
    COROUTINE_SUSPENDED,

    /**
     * 未决定
     */
    UNDECIDED,

    /**
     * 已恢复
     */
    RESUMED;

}
