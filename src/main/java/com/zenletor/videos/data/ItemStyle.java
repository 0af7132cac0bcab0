/*
 * Holds item style constants, of which DEFAULT is 0.
 */
package com.zenletor.videos.data;

public final class ItemStyle {
    public static final int DEFAULT = 0;
}
