package com.zenletor.videos.data;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base application: reads the configuration file named by the subclass into ConfigUtil.
 */
public abstract class AppHelper extends Application {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public abstract String getConfigFileName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Holds the Application, so the context lives as long as the process.
        context = this;
        // ConfigUtil.config stays null until this runs. The file name comes from the subclass.
        ConfigUtil.config = MapLoader.loadFromAsset(getAssets(), getConfigFileName());
    }

    /**
     * Answers the device's id, the platform's ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    public static void requestDeviceId(Function1<? super String, Unit> callback) {
        // Runs the callback at once on the calling thread. Needs onCreate to have set context
        // first.
        callback.invoke(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
