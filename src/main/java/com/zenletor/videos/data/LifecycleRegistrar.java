/*
 * Registers activity lifecycle callbacks only once, and they pass each newly created activity to
 * ActivitySetup.onCreated. Other events use the empty overrides here or the
 * SimpleActivityLifecycleCallbacks defaults.
 */
package com.zenletor.videos.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public class LifecycleRegistrar {

  public static AtomicBoolean initialized = new AtomicBoolean(false);

  // 只注册一次回调
  public static void register(Context context) {
    // getAndSet does the check and the set in one atomic step, so concurrent callers register the
    // callbacks at most once.
    if (initialized.getAndSet(true)) {
      return;
    }
    ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new LifecycleCallbacks());
  }

  public static class LifecycleCallbacks extends SimpleActivityLifecycleCallbacks {
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      ActivitySetup.onCreated(activity);
    }
    @Override public void onActivityStopped(Activity activity) {
    }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
  }

}
