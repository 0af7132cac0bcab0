/*
 * Identifies a remote caller by package name, process id and user id, with equality and hashing
 * over all three so it can serve as a map or set key.
 */
package com.zenletor.videos.data;

import java.util.Objects;

/**
 * A remote user on platforms without RemoteUserInfo.
 */
public final class LegacyUserInfo implements UserInfoImpl {
    public final String packageName;
    public final int pid;
    public final int uid;

    public LegacyUserInfo(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LegacyUserInfo)) {
            return false;
        }
        LegacyUserInfo other = (LegacyUserInfo) obj;
        // packageName must not be null here, or equals throws, even though Objects.hash in
        // hashCode would accept a null.
        return packageName.equals(other.packageName) && pid == other.pid && uid == other.uid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, pid, uid);
    }
}
