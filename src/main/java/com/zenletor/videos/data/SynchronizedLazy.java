package com.zenletor.videos.data;

import java.io.Serializable;

/**
 * Computes its value once, on the first getValue, then returns it without locking.
 */
public final class SynchronizedLazy<T> implements LazyValue<T>, Serializable {

    public Initializer<? extends T> initializer;

    public volatile Object value;

    public final Object lock;

    public SynchronizedLazy(Initializer<? extends T> valueInitializer, Object obj) {
        Checks.checkNotNullParameter(valueInitializer, "initializer");
        this.initializer = valueInitializer;
        value = UninitializedValue.INSTANCE;
        lock = obj == null ? this : obj;
    }

    // Bit 2 of the mask means the lock argument was left out
    public SynchronizedLazy(Initializer valueInitializer, Object obj, int i, ConstructorMarker marker) {
        // Example: i = 2 drops obj and locks on this; i = 0 keeps obj as the lock.
        this(valueInitializer, (i & 2) != 0 ? null : obj);
    }


    @Override
    public T getValue() {
        T t;
        Object obj = this.value;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        if (obj != uninitialized) {
            return (T) obj;
        }
        synchronized (this.lock) {
            Object obj2 = this.value;
            // Checked again under the lock so two threads passing the first check run the
            // initializer once.
            if (obj2 == uninitialized) {
                Initializer<? extends T> initializer = this.initializer;
                Checks.checkNotNull(initializer);
                // If this throws, the value stays uninitialized and the next call retries.
                t = initializer.invoke();
                this.value = t;
                this.initializer = null;
            } else {
                t = (T) obj2;
            }
        }
        return t;
    }

    public boolean isInitialized() {
        return this.value != UninitializedValue.INSTANCE;
    }

    @Override
    public String toString() {
        // Does not trigger initialization.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
