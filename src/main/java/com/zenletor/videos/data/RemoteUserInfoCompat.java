/*
 * Holds a remote media-session caller's identity behind an implementation object and delegates
 * equality and hashing entirely to it. Both constructors reject a null or empty package name
 * before building that object. The constructor taking a platform RemoteUserInfo always wraps it in
 * PlatformUserInfo. The constructor taking a package name, pid and uid chooses by API level. Two
 * wrappers are equal exactly when their implementations are equal.
 */
package com.zenletor.videos.data;

import android.media.session.MediaSessionManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Objects;

public final class RemoteUserInfoCompat {

    public UserInfoImpl impl;

    public RemoteUserInfoCompat(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        // The package name is read out of the platform object first so that it gets the same null
        // and empty checks as the other constructor.
        String packageName = PlatformUserInfo.packageNameOf(remoteUserInfo);
        Objects.requireNonNull(packageName, "package shouldn't be null");
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("packageName should be nonempty");
        }
        this.impl = new PlatformUserInfo(remoteUserInfo);
    }

    public RemoteUserInfoCompat(String packageName, int pid, int uid) {
        Objects.requireNonNull(packageName, "package shouldn't be null");
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("packageName should be nonempty");
        }
        // MediaSessionManager.RemoteUserInfo exists from API 28 on, so on SDK 27 or lower this
        // picks LegacyUserInfo.
        this.impl = Build.VERSION.SDK_INT >= 28 ? new PlatformUserInfo(packageName, pid, uid) : new LegacyUserInfo(packageName, pid, uid);
    }

    public @Override
    boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Null or any other type is unequal, because instanceof is false for both.
        return !(obj instanceof RemoteUserInfoCompat) ? false : this.impl.equals(((RemoteUserInfoCompat) obj).impl);
    }

    public @Override
    int hashCode() {
        return this.impl.hashCode();
    }
}
