package com.dordator.xzard.workjava.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dordator.xzard.utilities.RoundedCornersCenterCrop;
import com.dordator.xzard.workflow.base.ImageLoaderUtils;

/**
 * 图片加载（Glide）。A null context or image view, or a context whose activity is finishing or
 * destroyed, loads nothing.
 */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * placeholder is shown while loading, and also when the url is empty or fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(imageView);
    }

    /**
     * 圆形图片（头像）：placeholder while loading, errorImage when the url is empty or fails.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView,
                                       @DrawableRes int placeholder, @DrawableRes int errorImage) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(placeholder)
                        .error(errorImage)
                        .fallback(errorImage))
                .into(imageView);
    }

    /**
     * 圆角图片：居中裁剪后切 radius 像素的圆角。
     */
    public static void loadRoundCornerImage(Context context, String url, ImageView imageView, int radius) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersCenterCrop(radius)))
                .into(imageView);
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        return context != null && imageView != null && ImageLoaderUtils.assertValidRequest(context);
    }
}
