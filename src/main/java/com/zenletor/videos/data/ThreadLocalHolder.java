/*
 * Keeps one ThreadEventLoop per thread and creates it on the first getCurrent. setCurrent replaces
 * the current thread's entry and clearCurrent drops it.
 */
package com.zenletor.videos.data;

public final class ThreadLocalHolder {

    public static final ThreadLocalHolder INSTANCE = new ThreadLocalHolder();

    public static final ThreadLocal<ThreadEventLoop> holder = new ThreadLocal<>();

    // 当前线程没有时创建一个并保存
    public final ThreadEventLoop getCurrent() {
        ThreadEventLoop dispatcher = holder.get();
        if (dispatcher == null) {
            dispatcher = ThreadEventLoops.create();
            holder.set(dispatcher);
        }
        return dispatcher;
    }

    public final void setCurrent(ThreadEventLoop dispatcher) {
        holder.set(dispatcher);
    }

    public final void clearCurrent() {
        // After a clear, the next getCurrent on this thread creates a fresh loop.
        holder.set(null);
    }

}
