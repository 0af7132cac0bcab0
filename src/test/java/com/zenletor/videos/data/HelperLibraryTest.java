/*
 * Checks small helper classes one by one under Robolectric: an analytics wrapper's parameter cap,
 * a lazy value that retries after a failure, a growable queue, handler-based one-shot and
 * repeating tasks, a table reader over a little-endian buffer, default color appearance
 * conditions, the main-thread scheduler, one-time lifecycle registration and a remote-user value
 * class. The timing tests advance the main looper's clock through ShadowLooper rather than
 * waiting. The lifecycle test resets a static flag first, because registration state lives in
 * static fields shared across tests.
 */
package com.zenletor.videos.data;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HelperLibraryTest {
    @Test
    public void analyticsSendsAtMostTenParametersDefaultsIncluded() {
        AnalyticsManager analytics = new AnalyticsManager(RuntimeEnvironment.getApplication(), false);
        analytics.start(RuntimeEnvironment.getApplication());
        Map<String, String> params = new HashMap<>();
        // Twelve caller parameters plus the three defaults checked below make fifteen candidates,
        // yet only ten reach the agent, and the defaults must be among them.
        for (int i = 0; i < 12; i++) {
            params.put("key" + i, "value" + i);
        }
        analytics.logEvent("play", params);
        // The first recorded event's parameter map is exactly what the agent received for the play
        // event.
        Map<String, String> sent = analytics.flurryAgent.eventParams.get(0);
        assertEquals(10, sent.size());
        assertEquals("NormalUser", sent.get("UserSegment"));
        assertEquals("GP", sent.get("3rdChannel"));
        assertTrue(sent.containsKey("SessionSeconds"));
    }

    @Test
    public void synchronizedLazyInitializesOnceAndRetriesAfterAThrow() {
        // A one-element array lets the lambda count its calls, since captured locals must be
        // effectively final.
        int[] calls = {0};
        SynchronizedLazy<String> lazy = new SynchronizedLazy<>(() -> {
            if (++calls[0] == 1) {
                throw new IllegalStateException("first try fails");
            }
            return "value";
        }, null);
        try {
            lazy.getValue();
            fail();
        } catch (IllegalStateException expected) {
        }
        // The failed attempt leaves the value unset, so the next getValue runs the initializer
        // again instead of rethrowing a stored error.
        assertFalse(lazy.isInitialized());
        assertEquals("value", lazy.getValue());
        assertEquals("value", lazy.getValue());
        // Two calls in total prove the third getValue returned the cached value without running
        // the initializer.
        assertEquals(2, calls[0]);
    }

    @Test
    public void arrayQueueKeepsOrderAcrossGrowth() {
        ArrayQueue<Integer> queue = new ArrayQueue<>();
        // Adding then polling ten items moves the head away from the start, so the forty later
        // adds begin from a non-zero head and push the queue well past its earlier size.
        for (int i = 0; i < 10; i++) {
            queue.add(i);
        }
        for (int i = 0; i < 10; i++) {
            queue.poll();
        }
        for (int i = 0; i < 40; i++) {
            queue.add(i);
        }
        for (int i = 0; i < 40; i++) {
            assertEquals(Integer.valueOf(i), queue.poll());
        }
        // A drained queue reports empty, and poll on it returns null rather than throwing.
        assertTrue(queue.isEmpty());
        assertNull(queue.poll());
    }

    @Test
    public void delayedRunnableRunsOnceRepeatsAndStopsOnCancel() {
        Handler handler = new Handler(Looper.getMainLooper());
        int[] runs = {0, 0};
        new DelayedRunnable().scheduleOnce(() -> runs[0]++, 100, handler);
        DelayedRunnable repeating = new DelayedRunnable();
        // Delay 0 and period 1000 ms: within the 2500 ms idled below it runs at 0, 1000 and 2000,
        // three times, while the one-shot task at 100 ms runs once.
        repeating.schedule(0, 1000, true, handler, () -> runs[1]++);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(1, runs[0]);
        assertEquals(3, runs[1]);
        // After cancel, five more seconds of looper time add no further run.
        repeating.cancel();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(3, runs[1]);
    }

    @Test
    public void flatTableReadsPresentAndAbsentFields() {
        ByteBuffer buffer = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN);
        // The first short, 18, is the vtable's size in bytes, nine shorts; the entries from the
        // third on are field offsets from the table start, with 0 marking an absent field.
        short[] vtable = {18, 24, 4, 8, 10, 0, 0, 12, 16};
        for (int i = 0; i < vtable.length; i++) {
            buffer.putShort(i * 2, vtable[i]);
        }
        // The int at 20 points back 20 bytes to the vtable at 0; version 7 sits at 20+4, the
        // enabled byte at 20+8, flags 3 at 20+10 and count 5 at 20+12, while priority's offset is
        // 0, so it reads as 0.
        buffer.putInt(20, 20).putInt(24, 7).put(28, (byte) 1).putShort(30, (short) 3).putShort(32, (short) 5);
        // The payload field at 36 holds 8, a relative offset to 44, where a vector of length 2
        // starts with 100 and 200; getPayload yields that length and getVectorInt(1) the second
        // element.
        buffer.putInt(36, 8).putInt(44, 2).putInt(48, 100).putInt(52, 200);
        FlatTable table = new FlatTable().wrap(20, buffer);
        assertEquals(7, table.getVersion());
        assertTrue(table.isEnabled());
        assertEquals(3, table.getFlags());
        assertEquals(0, table.getPriority());
        assertEquals(5, table.getCount());
        assertEquals(2, table.getPayload());
        assertEquals(200, table.getVectorInt(1));

        // Shrinking the vtable to 14 bytes leaves room for only five field slots, so count and
        // payload, whose slots lie beyond it, read as absent and give 0, while flags still reads
        // 3.
        buffer.putShort(0, (short) 14);
        assertEquals(0, table.getCount());
        assertEquals(0, table.getPayload());
        assertEquals(3, table.getFlags());
    }

    @Test
    public void cam16DefaultViewingConditions() {
        // Values are compared within tolerances because they come from floating-point math on the
        // default conditions.
        Cam16Appearance conditions = Cam16Appearance.DEFAULT;
        assertEquals(0.1842, conditions.getN(), 1e-3);
        assertEquals(29.981, conditions.getAchromaticResponse(), 1e-2);
        assertEquals(1.0169, conditions.getNbb(), 1e-3);
        assertEquals(1.0169, conditions.getNcb(), 1e-3);
        assertEquals(0.69, conditions.getC(), 1e-6);
        assertEquals(1.0, conditions.getNc(), 1e-6);
        assertEquals(0.3884, conditions.getFl(), 1e-3);
        assertEquals(0.7894, conditions.getFlRoot(), 1e-3);
        assertEquals(1.909, conditions.getZ(), 1e-3);
        assertEquals(1.0211, conditions.getRgbFactors()[0], 1e-3);
    }

    @Test
    public void mainThreadSchedulerIsBoundToTheMainThreadFromAWorker() throws Exception {
        Thread[] bound = new Thread[1];
        // The scheduler is requested from a worker thread, so the check shows it binds to the main
        // looper's thread, not to the caller's.
        Thread worker = new Thread(() -> bound[0] = ((ThreadEventLoopBase) Schedulers.mainThread()).getThread());
        worker.start();
        worker.join();
        assertEquals(Looper.getMainLooper().getThread(), bound[0]);
    }

    @Test
    public void lifecycleCallbacksAreRegisteredOnce() {
        // Resetting the static flag makes the first register act as fresh; the second must do
        // nothing, so one activity creation raises the count by exactly one.
        LifecycleRegistrar.initialized.set(false);
        LifecycleRegistrar.register(RuntimeEnvironment.getApplication());
        LifecycleRegistrar.register(RuntimeEnvironment.getApplication());
        int before = ActivitySetup.createdCount;
        Robolectric.buildActivity(FragmentActivity.class).setup();
        assertEquals(before + 1, ActivitySetup.createdCount);
    }

    @Test
    public void remoteUserInfoRejectsAnEmptyPackage() {
        try {
            // An empty package name is refused with IllegalArgumentException.
            new RemoteUserInfoCompat("", 1, 2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Equality is by value: two instances with the same package and ids compare equal.
        assertEquals(new RemoteUserInfoCompat("app", 1, 2), new RemoteUserInfoCompat("app", 1, 2));
    }
}
