/*
 * Opens patient "2004"'s detail screen and pushes the remark fragment onto its back stack. It
 * checks that the view found by the pinned number exists and shows the send-message label. It then
 * saves a new remark from the menu. The saved remark must show on the detail screen after the
 * fragment pops and must also come back from the server.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.source.DataRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The remark screen binds its send button by the number 2131297533, which public.xml pins as
 * R.id.submit: a drifted value leaves the screen unable to open.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumerRemarkFragmentTest {

    @Test
    public void remarkScreenFindsItsButtonByNumberAndKeepsTheRemark() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        // The patient is fetched from the server first because the detail intent is built from the
        // full entity.
        ConsumerEntity patient = DataRepository.getInstance().queryConsumerDetail("2004").blockingGet().data;
        ConsumerDetailActivity activity = Robolectric.buildActivity(ConsumerDetailActivity.class,
                ConsumerDetailActivity.getIntent(RuntimeEnvironment.getApplication(), patient)).setup().get();
        // what the details' remark row does (its click goes through ClickUtils' throttle)
        activity.gotoRemark(patient);
        TestServer.waitUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
        View remarkView = activity.getSupportFragmentManager().findFragmentByTag(ConsumerRemarkFragment.TAG).getView();
        // If no view has that number, findViewById returns null and the getText call fails, which
        // is how a drifted id shows up here.
        assertEquals("发消息", ((TextView) remarkView.findViewById(2131297533)).getText().toString());

        // The nanoTime suffix keeps a remark saved by an earlier run from passing the checks.
        String remark = "复诊 " + System.nanoTime();
        ((EditText) remarkView.findViewById(R.id.remark)).setText(remark);
        shadowOf(activity).clickMenuItem(R.id.save);
        // The save pops the remark fragment, and the detail row is read only after the back stack
        // is empty again.
        TestServer.waitUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(remark, ((TextView) activity.findViewById(R.id.consumer_remark)).getText().toString());
        // Reading the remark back from the server proves that the save was stored and not only
        // displayed.
        assertEquals(remark, DataRepository.getInstance().queryConsumerDetail("2004").blockingGet().data.getRemark());
    }
}
