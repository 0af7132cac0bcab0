package com.zenletor.videos.data;

/**
 * A remote user of a media session: its package, pid and uid.
 */
public interface UserInfoImpl {
}
