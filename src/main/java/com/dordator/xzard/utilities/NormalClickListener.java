/*
 * Subclasses implement click(View); onClick forwards only the clicks that ClickUtils accepts, and
 * ClickUtils uses one clock for the whole app.
 */
package com.dordator.xzard.utilities;

import android.view.View;

/**
 * 防重复点击的点击监听：快速重复的点击被忽略，正常的点击交给 click(View)。
 */
public abstract class NormalClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (ClickUtils.isNormalClick()) {
            click(v);
        }
    }

    public abstract void click(View v);
}
