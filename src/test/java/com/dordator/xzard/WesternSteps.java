package com.dordator.xzard;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dordator.xzard.workflow.home.HomeActivity;

import org.robolectric.Robolectric;

/** Steps the western-medicine tests share: the home tab's rows and a finger's touch. */
public final class WesternSteps {

    private WesternSteps() {
    }

    /** Opens HomeActivity, taps a row of its first tab (ServiceFragment2) and answers the intent it starts. */
    public static Intent tapHomeRow(int rowId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitUntil(() -> home.findViewById(rowId) != null);
        home.findViewById(rowId).performClick();
        return TestServer.nextStartedActivity(home);
    }

    /** A finger's tap (down, then up in place), for views that take touches themselves. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
