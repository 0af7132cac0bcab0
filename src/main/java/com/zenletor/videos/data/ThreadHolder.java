/*
 * Binds an event loop to a given Thread and reports that thread through getThread.
 */
package com.zenletor.videos.data;

public final class ThreadHolder extends ThreadEventLoopBase {

    public final Thread thread;

    public ThreadHolder(Thread thread) {
        super();
        this.thread = thread;
    }

    @Override
    public Thread getThread() {
        return thread;
    }

}
