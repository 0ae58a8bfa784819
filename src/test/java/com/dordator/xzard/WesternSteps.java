package com.dordator.xzard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.workflow.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps the western-medicine tests share: the home tab's rows and rows of lists. */
public final class WesternSteps {

    private WesternSteps() {
    }

    /** Opens HomeActivity, taps a row of its first tab (ServiceFragment2) and answers the intent it starts. */
    public static Intent tapHomeRow(int rowId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitUntil(() -> home.findViewById(rowId) != null);
        home.findViewById(rowId).performClick();
        return nextStarted(home);
    }

    public static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The view (or, with id 0, the row) at an adapter position, scrolled into view. */
    public static View rowView(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    /** A finger's tap (down, then up in place), for views that take touches themselves. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The text of the last toast (the app's toasts show a TextView), or "" when none. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || !(toast.getView() instanceof TextView) ? "" : ((TextView) toast.getView()).getText().toString();
    }
}
