/*
 * Computes a value on the first getValue call and caches it. Double-checked locking on lock makes
 * the initializer run at most once across threads. value holds the UNINITIALIZED_VALUE sentinel
 * until then. value is volatile, so the unlocked fast path sees a fully published result.
 */
package com.zenletor.videos.data;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLazy<T> implements Lazy<T>, Serializable {

    public Function0<? extends T> initializer;

    public volatile Object value;

    public final Object lock;

    public SynchronizedLazy(Function0<? extends T> valueInitializer, Object lock) {
        Intrinsics.checkNotNullParameter(valueInitializer, "initializer");
        this.initializer = valueInitializer;
        value = UNINITIALIZED_VALUE.INSTANCE;
        // With a null lock, the instance locks on itself.
        this.lock = lock == null ? this : lock;
    }

    // Bit 2 of the mask means the lock argument was left out
    public SynchronizedLazy(Function0 valueInitializer, Object lock, int mask, DefaultConstructorMarker marker) {
        // Example: mask = 2 drops lock and locks on this; mask = 0 keeps the given lock.
        this(valueInitializer, (mask & 2) != 0 ? null : lock);
    }


    @Override
    public T getValue() {
        T t;
        Object obj = this.value;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        // Once value is set, reads return here without taking the lock.
        if (obj != uninitialized) {
            return (T) obj;
        }
        synchronized (this.lock) {
            Object obj2 = this.value;
            // Checked again under the lock because another thread may have set value between the
            // first read and acquiring the lock.
            if (obj2 == uninitialized) {
                Function0<? extends T> initializer = this.initializer;
                Intrinsics.checkNotNull(initializer);
                // If invoke throws, value and initializer stay as they were, so the next getValue
                // call retries.
                t = initializer.invoke();
                this.value = t;
                // Clearing the initializer releases it once value is set; later calls never reach
                // it because value is no longer the sentinel.
                this.initializer = null;
            } else {
                t = (T) obj2;
            }
        }
        return t;
    }

    public boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public String toString() {
        // getValue here returns the cached value without initializing, because isInitialized has
        // just been checked.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
