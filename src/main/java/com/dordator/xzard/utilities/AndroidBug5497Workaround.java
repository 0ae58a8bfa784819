/*
 * Resizes an activity's content view when the on-screen keyboard opens or closes, by listening to
 * every global layout pass on the first child of android.R.id.content. Each pass measures the
 * visible window frame. A drop of more than a quarter of the root view height is taken as the
 * keyboard being shown, and anything less restores the height recorded on the first pass.
 */
package com.dordator.xzard.utilities;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {


	// To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

	public static void assistActivity(Activity activity, int i) {
		new AndroidBug5497Workaround(activity, i);
	}

	private View mChildOfContent;
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;
	private int contentHeight;
	private boolean isfirst = true;

	private AndroidBug5497Workaround(Activity activity, final int i) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		// The first pass records the content's full height, which is restored later when the
		// keyboard hides.
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (isfirst) {
                contentHeight = mChildOfContent.getHeight();
                isfirst = false;
            }
            possiblyResizeChildOfContent(i);
        });

		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent(int i) {
		int usableHeightNow = computeUsableHeight(i);
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// Example: root 2000 and visible 1200 give a difference of 800, above 500, so on API
			// 19 and up the height becomes 1200 plus i. A visible height of 1900 gives 100, below
			// 500, and restores contentHeight.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// keyboard probably just became visible
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					frameLayoutParams.height = usableHeightSansKeyboard - heightDifference + i;
				} else {
					frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
				}
			} else {
				// keyboard probably just became hidden
				frameLayoutParams.height = contentHeight;
			}
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}


	private int computeUsableHeight(int i) {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}

}
