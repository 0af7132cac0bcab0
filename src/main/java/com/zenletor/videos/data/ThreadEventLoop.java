package com.zenletor.videos.data;

/**
 * The event loop of the thread that made it.
 */
public class ThreadEventLoop extends ThreadEventLoopBase {
    /**
     * The thread is captured at construction, so the loop belongs to the creating thread,
     * whichever thread later calls getThread.
     */
    public final Thread thread = Thread.currentThread();

    @Override
    public Thread getThread() {
        return thread;
    }
}
