/*
 * Posts a callback to an Android Handler after a delay. When repeat is set, it reposts the
 * callback at a fixed interval until cancelled. Each time the wrapper built by schedule fires, it
 * checks the cancelled flag and its own stored reference. cancel sets the flag, removes pending
 * posts from the handler and nulls that reference, so a wrapper already queued does nothing when
 * it runs.
 */
package com.zenletor.videos.data;

import android.os.Handler;

public class DelayedRunnable {

    public Runnable runnable;
    public Handler handler;
    public boolean repeat;
    public long interval;
    public boolean cancelled;
    public long delay;

    public static boolean isCancelled(DelayedRunnable delayedRunnable) {
        return delayedRunnable.cancelled;
    }

    public static Runnable getRunnable(DelayedRunnable delayedRunnable) {
        return delayedRunnable.runnable;
    }

    public static Handler getHandler(DelayedRunnable delayedRunnable) {
        return delayedRunnable.handler;
    }

    public static boolean isRepeat(DelayedRunnable delayedRunnable) {
        return delayedRunnable.repeat;
    }

    public static long getInterval(DelayedRunnable delayedRunnable) {
        return delayedRunnable.interval;
    }

    /**
     * Resets cancelled to false, so one instance can be scheduled again after an earlier cancel.
     */
    public final void schedule(int delay, int interval, boolean repeat, Handler handler, final Runnable callback) {
        this.interval = interval;
        this.delay = delay;
        this.repeat = repeat;
        this.handler = handler;
        this.cancelled = false;
        this.runnable = new Runnable() {
            @Override
            public void run() {
                // 未取消时执行回调，需要重复时按间隔再次投递
                if (!isCancelled(DelayedRunnable.this) && getRunnable(DelayedRunnable.this) != null) {
                    callback.run();
                    if (isRepeat(DelayedRunnable.this)) {
                        // Reposts the stored wrapper rather than the callback itself, so each
                        // later run goes through the same cancel check.
                        getHandler(DelayedRunnable.this).postDelayed(getRunnable(DelayedRunnable.this), getInterval(DelayedRunnable.this));
                    }
                }
            }
        };
        // The first run waits delay ms and later runs wait interval ms. For example, delay 500
        // with interval 1000 fires at 500, 1500 and 2500.
        this.handler.postDelayed(runnable, this.delay);
    }

    public void cancel() {
        cancelled = true;
        if (handler != null) {
            // The handler is null only if schedule was never called, so this guard lets cancel run
            // on a fresh instance.
            handler.removeCallbacks(runnable);
        }
        runnable = null;
    }

    public void scheduleOnce(Runnable callback, int delay,Handler handler) {
        // Runs once after delay ms; interval is 0 and is never used, because repeat is false.
        schedule(delay, 0, false, handler, callback);
    }
}
