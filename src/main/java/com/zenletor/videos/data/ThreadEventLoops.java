/*
 * Creates an event loop bound to whichever thread calls create.
 */
package com.zenletor.videos.data;

public final class ThreadEventLoops {
    public static ThreadEventLoop create() {
        return new ThreadEventLoop();
    }
}
