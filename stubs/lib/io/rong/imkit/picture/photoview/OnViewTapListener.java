/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.picture.photoview.OnViewTapListener (not served by
 * any registry here). Written from the app's implementation: told about a single tap on a PhotoView.
 */
package io.rong.imkit.picture.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
