package com.dordator.xzard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.workflow.home.HomeActivity;

import org.robolectric.Robolectric;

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
}
