/*
 * Declares a factory that builds a value from a Context and lists the factory classes it depends
 * on.
 */
package com.zenletor.videos.data;

import android.content.Context;

import java.util.List;

public interface ContextFactory<T extends Object> {

    T create(Context context);

    List<Class<? extends ContextFactory<?>>> getDependencies();
}
