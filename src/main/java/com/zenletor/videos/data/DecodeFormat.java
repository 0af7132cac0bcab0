/*
 * Bitmap decode formats, with 32-bit ARGB_8888 as the default.
 */
package com.zenletor.videos.data;

public enum DecodeFormat {
  PREFER_ARGB_8888,
  PREFER_RGB_565;
  public static final DecodeFormat DEFAULT_FORMAT = DecodeFormat.PREFER_ARGB_8888;
}
