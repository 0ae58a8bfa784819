/*
 * Checks the activities list for a logged-in western doctor: it loads three entries from the test
 * server, tapping the first opens its detail page in WebViewActivity at a server-relative URL, and
 * tapping the third starts nothing.
 */
package com.dordator.xzard.workflow.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.workflow.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The platform activities list ("活动专区" on the first tab) and an activity's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesActivityTest {

    @Test
    public void listsTheActivitiesAndOpensAnActivitysPage() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        ActivitiesActivity screen = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rec_view);
        // The list fills asynchronously; the wait ends once the server's three activities are
        // shown.
        TestServer.waitUntil(() -> TestServer.items(list).size() == 3);
        TextView title = TestServer.row(list, 0).findViewById(R.id.tv_activities_title);
        assertEquals("秋季养生义诊周", title.getText().toString());

        TestServer.row(list, 0).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The detail URL is the test server's base URL plus the activity's page path, passed as
        // "extra_url".
        assertEquals(TestServer.get().baseUrl() + "/pages/activities/1.html", page.getStringExtra("extra_url"));

        // The third activity has no page: its row opens nothing.
        TestServer.row(list, 2).performClick();
        // Null here also shows that the earlier getNextStartedActivity call emptied the queue.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
