package com.dordator.xzard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;


import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.im.conversat.ConversationActivity;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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

    /**
     * The doctor's private chat with a patient, opened as RouteUtils does, once the IM is started.
     * Answers the screen once its conversation fragment shows the patient.
     */
    public static ConversationActivity openChat(String doctorImId, String patientImId) {
        TestServer.connectIm();
        RouteUtils.routeToConversationActivity(RuntimeEnvironment.getApplication(), Conversation.ConversationType.PRIVATE, patientImId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("CustomConversationFrag") != null
                && ((CustomConversationFragment) chat.getSupportFragmentManager().findFragmentByTag("CustomConversationFrag"))
                .getUserEntry().getId() != null);
        return chat;
    }

    /** The first TextView under the view that shows the text, or null. */
    public static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A tap as a user makes it, a second after the last: ButterKnife's listeners take one click a
     * turn of the main looper, and ClickUtils refuses a quick repeat.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }
}
