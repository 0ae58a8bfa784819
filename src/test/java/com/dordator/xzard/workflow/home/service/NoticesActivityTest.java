/*
 * Tests the notices flow against the per-doctor read state the server keeps. readState() fetches
 * which notice ids are still unread and whether all are read. The first test opens NoticesActivity
 * with the unread ids, waits until the server reports them read, and checks which rows open a
 * detail page. The second calls readTCMNotice directly to show that reading is idempotent and
 * scoped to the doctor who read.
 */
package com.dordator.xzard.workflow.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.TCMReadNoticeModel;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The bell of the first tab opens the notices with the ids it was told are unread; the
 * screen reports them read.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesActivityTest {

    /**
     * Queries the server for the logged-in doctor; blockingFirst blocks until the answer arrives.
     */
    private static TCMReadNoticeModel readState() {
        return DataRepository.getInstance().isTCMNoticeRead().blockingFirst().getData();
    }

    @Test
    public void listsTheNoticesAndMarksTheUnreadOnesRead() {
        TestServer.loginAsNewDoctor("TCM");
        List<String> unread = readState().getNoticeId();
        // A new doctor starts with all three notices unread.
        assertEquals(Arrays.asList("301", "302", "303"), unread);

        // The intent carries the unread ids; the screen reports them read after loading.
        Intent bell = NoticesActivity.getIntent(RuntimeEnvironment.getApplication(), unread);
        NoticesActivity screen = Robolectric.buildActivity(NoticesActivity.class, bell).setup().get();
        RecyclerView list = screen.findViewById(R.id.rec_view);
        // Both the list and the server's flag change asynchronously, so one wait covers both.
        TestServer.waitUntil(() -> TestServer.items(list).size() == 3 && readState().isIsRead());
        TextView title = TestServer.row(list, 0).findViewById(R.id.tv_notice_title);
        assertEquals("平台服务升级通知", title.getText().toString());
        assertTrue(readState().getNoticeId().isEmpty());

        TestServer.row(list, 0).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The detail URL is built from the notice id: 301 for the first row.
        assertEquals(TestServer.get().baseUrl() + "/pages/notices/301.html", page.getStringExtra("extra_url"));
        // A notice without a detail page opens nothing.
        TestServer.row(list, 2).performClick();
        // The third notice has no detail page; null also confirms the queue was emptied above.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aNoticeIsReadOnceAndOnlyForTheDoctorWhoReadIt() {
        TestServer.loginAsNewDoctor("TCM");
        DataRepository.getInstance().readTCMNotice(Collections.singletonList("302")).blockingFirst();
        // Reading 302 a second time changes nothing.
        DataRepository.getInstance().readTCMNotice(Collections.singletonList("302")).blockingFirst();
        TCMReadNoticeModel state = readState();
        // isRead stays false because 301 and 303 remain unread.
        assertFalse(state.isIsRead());
        assertEquals(Arrays.asList("301", "303"), state.getNoticeId());

        TestServer.loginAsNewDoctor("XiYi");
        // Another new doctor still has all three unread, so read state is not shared.
        assertEquals(3, readState().getNoticeId().size());
    }
}
