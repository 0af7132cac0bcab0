/*
 * Applies a bitmap transformation to drawables by converting the drawable to a pooled bitmap and
 * transforming that. A changed result is wrapped back as a lazily built bitmap drawable. When no
 * bitmap can be made, requireBitmap decides between passing the drawable through and throwing.
 * Equality, hash and disk cache key all come from the wrapped transformation alone.
 */
package com.zenletor.videos.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import java.security.MessageDigest;

/**
 * A {@link Transformation} that wraps a {@link Transformation} of {@link Bitmap} and applies
 * it to a {@link Drawable}.
 */
public class DrawableTransformation implements Transformation<Drawable> {
    public final Transformation<Bitmap> bitmapTransformation;
    public final boolean requireBitmap;

    public DrawableTransformation(Transformation<Bitmap> wrapped, boolean requireBitmap) {
        this.bitmapTransformation = wrapped;
        this.requireBitmap = requireBitmap;
    }

    @Override
    public Resource<Drawable> transform(Context context, Resource<Drawable> resource, int outWidth,
                                        int outHeight) {
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Drawable drawable = resource.get();

        Resource<Bitmap> bitmapResource = DrawableToBitmapConverter.convert(bitmapPool, drawable, outWidth, outHeight);
        if (bitmapResource != null) {
            Resource<Bitmap> transformed = bitmapTransformation.transform(context, bitmapResource, outWidth, outHeight);
            // An unchanged result means the original drawable still stands, so the converted
            // bitmap is recycled and the original resource returned.
            if (!transformed.equals(bitmapResource)) {
                return wrapBitmapAsDrawable(context, transformed);
            } else {
                transformed.recycle();
                return resource;
            }
        } else {
            if (!requireBitmap) {
                return resource;
            }
            throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
        }
    }

    /**
     * The double cast goes through the raw Resource type because a BitmapDrawable resource cannot
     * be cast to a Drawable resource directly.
     */
    public final Resource<Drawable> wrapBitmapAsDrawable(Context context, Resource<Bitmap> bitmapResource) {
        return (Resource<Drawable>) (Resource) LazyBitmapDrawableResource.obtain(context.getResources(), bitmapResource);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        bitmapTransformation.updateDiskCacheKey(messageDigest);
    }

    /**
     * requireBitmap plays no part, so two wrappers of equal transformations are equal even if one
     * throws where the other passes through.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DrawableTransformation) {
            DrawableTransformation other = (DrawableTransformation) o;
            return bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return bitmapTransformation.hashCode();
    }

    /**
     * Same unchecked raw cast, handing this object out where a BitmapDrawable transformation is
     * expected.
     */
    public Transformation<BitmapDrawable> asBitmapTransformation() {
        return (Transformation<BitmapDrawable>) (Transformation) this;
    }
}
