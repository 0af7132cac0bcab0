/*
 * Classifies content URIs from the media authority as image or video by whether a video path
 * segment is present, and checks thumbnail size limits.
 */
package com.zenletor.videos.data;

import android.net.Uri;

import java.util.List;

/**
 * Utility class for Media URI.
 */
public final class MediaUris {
    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme())
                && "media".equals(uri.getAuthority());
    }

    public static boolean isImageUri(Uri uri) {
        return isMediaUri(uri) && !isVideoPath(uri);
    }

    public static boolean isVideoUri(Uri uri) {
        return isMediaUri(uri) && isVideoPath(uri);
    }

    /**
     * Needs a non-null uri; the public wrappers check isMediaUri first.
     */
    public static boolean isVideoPath(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        return pathSegments.contains("video");
    }

    /**
     * Both sides must be set and fit within 512 by 384; Integer.MIN_VALUE in either fails.
     */
    public static boolean isWithinThumbnailSize(int w, int h) {
        return w != Integer.MIN_VALUE && h != Integer.MIN_VALUE
                && w <= 512
                && h <= 384;
    }
}
