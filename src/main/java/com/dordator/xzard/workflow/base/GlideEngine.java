/*
 * Serves PictureSelector's ImageEngine through one lazily created instance and runs every request
 * with Glide tied to the given context. Each method first checks the context with
 * ImageLoaderUtils.assertValidRequest and returns without loading when that fails. Previews load
 * at natural size or within caller bounds. Album covers and grid cells are decoded at fixed small
 * squares, center-cropped, with the library's placeholder shown while loading.
 */
package com.dordator.xzard.workflow.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * 功能：图片选择器（PictureSelector）的图片加载引擎，用 Glide 加载相册封面、缩略图和预览大图。
 */
public class GlideEngine implements ImageEngine {

    /**
     * Size in px that album covers and grid thumbnails are decoded to; the lists show them small,
     * so full-size decoding is not needed.
     */
    private static final int COVER_SIZE = 180;
    /**
     * Edge length in px of a grid thumbnail; it is decoded square and center-cropped.
     */
    private static final int GRID_SIZE = 200;
    /**
     * Corner radius in px. It is applied after CenterCrop, so the corners round the already
     * cropped square bitmap.
     */
    private static final int COVER_RADIUS = 8;

    private GlideEngine() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first createGlideEngine call, and class
     * initialisation makes that creation thread-safe without locks.
     */
    private static final class InstanceHolder {
        static final GlideEngine INSTANCE = new GlideEngine();
    }

    public static GlideEngine createGlideEngine() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 加载图片（预览大图）
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载指定大小的图片
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        // Decodes within maxWidth by maxHeight instead of the view's measured size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    /**
     * 加载相册目录封面
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        // asBitmap decodes a single still image, so an animated cover shows only its first frame.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(COVER_SIZE, COVER_SIZE)
                .transform(new CenterCrop(), new RoundedCorners(COVER_RADIUS))
                .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * 加载图片列表缩略图
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .override(GRID_SIZE, GRID_SIZE)
                .centerCrop()
                .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        // Pausing and resuming affect every pending Glide request of that context, not just this
        // engine's.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }
}
