package com.zenletor.videos.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Turns a drawable into a bitmap resource: a BitmapDrawable's own bitmap, or the drawable drawn
 * into a bitmap from the pool; null where it can't be drawn.
 */
public final class DrawableToBitmapConverter {
    public static Resource<Bitmap> convert(BitmapPool bitmapPool, Drawable drawable, int width, int height) {
        // A BitmapDrawable's own bitmap is reused and nothing is drawn.
        if (drawable instanceof BitmapDrawable) {
            // The drawable keeps owning its bitmap, so the resource must not recycle it.
            return BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), new BitmapPoolAdapter());
        }
        // Animated drawables give null rather than one still frame.
        if (drawable instanceof Animatable) {
            return null;
        }
        // The intrinsic size wins. The requested size is used only where the drawable has none, as
        // with a plain colour.
        int targetWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int targetHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // With neither a positive intrinsic size nor a positive requested size, there is nothing
        // to draw into.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }
        Bitmap bitmap = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, targetWidth, targetHeight);
        drawable.draw(canvas);
        // Detaches the bitmap so the canvas no longer holds it.
        canvas.setBitmap(null);
        // The resource owns this bitmap and returns it to bitmapPool when recycled.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }
}
