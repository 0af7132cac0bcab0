/*
 * Wraps the platform's RemoteUserInfo so that two wrappers are equal and hash alike exactly when
 * their wrapped values do. The second constructor builds the wrapped value from package, pid and
 * uid.
 */
package com.zenletor.videos.data;

import android.media.session.MediaSessionManager;

/**
 * A remote user backed by the platform's RemoteUserInfo (API 28 and above).
 */
public final class PlatformUserInfo implements UserInfoImpl {
    public final MediaSessionManager.RemoteUserInfo info;

    public PlatformUserInfo(MediaSessionManager.RemoteUserInfo info) {
        this.info = info;
    }

    public PlatformUserInfo(String packageName, int pid, int uid) {
        this(new MediaSessionManager.RemoteUserInfo(packageName, pid, uid));
    }

    public static String packageNameOf(MediaSessionManager.RemoteUserInfo info) {
        return info.getPackageName();
    }

    @Override
    public boolean equals(Object obj) {
        // Null, or any object that is not a PlatformUserInfo, is unequal.
        return obj instanceof PlatformUserInfo && info.equals(((PlatformUserInfo) obj).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }
}
