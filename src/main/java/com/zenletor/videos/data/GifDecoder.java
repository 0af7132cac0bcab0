/*
 * Declares a GIF decoder's operations: width, height and raw ByteBuffer data, a current frame
 * index with advance and reset, getNextFrame returning a Bitmap, clear, frame count and a default
 * Bitmap.Config. It also declares a BitmapProvider that hands out and takes back Bitmaps, int
 * arrays and byte arrays.
 */
package com.zenletor.videos.data;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface GifDecoder {

    interface BitmapProvider {
        Bitmap obtainBitmap(int width, int height,
                            Bitmap.Config config);

        int[] obtainIntArray(int size);

        byte[] obtainByteArray(int size);

        void release(Bitmap bitmap);

        void release(byte[] bytes);

        void release(int[] array);
    }

    int getWidth();

    int getHeight();

    ByteBuffer getData();

    /**
     *
     * @return current gif frame index
     */
    int getCurrentFrame();

    void advance();

    void reset();

    Bitmap getNextFrame();

    void clear();

    /**
     *
     * @return gif frame count
     */
    int getFrameCount();

    void setDefaultBitmapConfig(Bitmap.Config config);
}
