/*
 * A Glide bitmap transformation that center-crops to the requested size and then rounds the
 * corners of the cropped bitmap; the radius is its only state and defines its identity in Glide's
 * caches.
 */
package com.dordator.xzard.utilities;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 变换：先居中裁剪到目标大小，再切圆角，圆角不会因 ImageView 的 centerCrop 被裁掉。
 */
public class RoundedCornersCenterCrop extends BitmapTransformation {

    private static final String ID = "com.dordator.xzard.utilities.RoundedCornersCenterCrop";
    /**
     * The class name as fixed bytes, fed into every disk cache key so that keys from other
     * transformations differ.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int roundingRadius;

    /**
     * @param roundingRadius 圆角半径，单位 px
     */
    public RoundedCornersCenterCrop(int roundingRadius) {
        this.roundingRadius = roundingRadius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Rounding runs after the crop, so the corners are cut at the final output edges and not
        // at edges the crop would remove.
        return TransformationUtils.roundedCorners(pool, cropped, roundingRadius);
    }

    @Override
    public boolean equals(Object o) {
        // An equal radius means an equal transformation, which lets Glide reuse a cached result
        // across instances; hashCode below follows the same rule.
        return o instanceof RoundedCornersCenterCrop
                && ((RoundedCornersCenterCrop) o).roundingRadius == roundingRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + roundingRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius as four bytes, so radii of 8 and 16 give different disk keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(roundingRadius).array());
    }
}
