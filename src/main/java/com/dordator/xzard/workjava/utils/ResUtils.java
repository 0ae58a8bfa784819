package com.dordator.xzard.workjava.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dordator.base.internal.Platform;

/**
 * 资源读取工具类：颜色、尺寸、图片与文字，都从应用的 Context 读取，不需要传入上下文。
 */
public class ResUtils {

    /**
     * Colour int of a colour resource, e.g. R.color.color_333333 gives 0xFF333333.
     */
    public static int getColor(@ColorRes int colorId) {
        return Platform.getColor(colorId);
    }

    /**
     * Dimension in whole pixels (rounded, at least 1 px for a non-zero value), so it can be used
     * directly as a view height or a corner radius.
     */
    public static int getDimen(@DimenRes int dimenId) {
        return Platform.getContext().getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * A new Drawable for the resource; callers may set its bounds without affecting other users.
     */
    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return Platform.getDrawable(drawableId);
    }

    public static String getString(@StringRes int stringId) {
        return Platform.getString(stringId);
    }
}
