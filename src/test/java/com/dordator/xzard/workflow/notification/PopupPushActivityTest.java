/*
 * Tests the routing done by PopupPushActivity. tapPush builds the intent a tapped push delivers,
 * checks that the popup finishes itself, then launches the activity it started with that same
 * intent. Each target must therefore open with the extras it was given. Pages are sent both as an
 * "ext" JSON text and as separate extras, under a Western and then a TCM doctor login, and an
 * unknown page must fall back to SplashActivity. The last test sends IM push broadcasts straight
 * to RongNotificationReceiver and checks the "notification" log tag instead of any started screen.
 */
package com.dordator.xzard.workflow.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dordator.xzard.TestServer;
import com.dordator.xzard.workflow.SplashActivity;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.home.center.medicinerecord.MedicineRecordActivity;
import com.dordator.xzard.workflow.home.service.NoticesActivity;
import com.dordator.xzard.workjava.consumer.detail.MedicineConsumerDetailActivity;
import com.dordator.xzard.workjava.tcm.home.RecipDetailNewActivity;
import com.dordator.xzard.workjava.tcm.home.prescriptiondetail.TCMPrescriptionDetailDetailActivity;
import com.dordator.xzard.workjava.tcm.mycenter.TCMIntegralDetailActivity;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * A tapped push notification opens PopupPushActivity, as the push SDK (or a vendor
 * channel, which hands the parameters as separate extras) does; it opens the screen the push
 * names. The IM's own push reaches RongNotificationReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupPushActivityTest {

    /**
     * Opens the popup with the extras (key, value, ...) and answers the screen it starts, once the
     * screen has opened with that intent.
     */
    static Intent tapPush(String... extras) {
        // Every push carries a title and summary, and the caller's extras add the routing keys.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PopupPushActivity.class)
                .putExtra("title", "通知").putExtra("summary", "您有一条新消息");
        // extras is read as key/value pairs, key at i and value at i+1, so it must have even
        // length. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        PopupPushActivity popup = Robolectric.buildActivity(PopupPushActivity.class, push).setup().get();
        // The popup must already be finishing once setup returns, having forwarded the tap without
        // staying on screen.
        assertTrue(popup.isFinishing());
        Intent next = shadowOf(popup).getNextStartedActivity();
        // The target is built with the forwarded intent, so missing or malformed extras crash here
        // and fail the test.
        Robolectric.buildActivity(screenOf(next), next).setup();
        return next;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screenOf(Intent intent) {
        try {
            // Class.forName answers Class<?>, hence the unchecked cast. A class missing from the
            // classpath is rethrown as AssertionError, so callers fail the test without declaring
            // the checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachKindOfPushOpensTheScreenItNames() {
        // The first batch of pages is routed while the Western doctor is logged in.
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        // The ext JSON names the page and the prescription id. The popup hands the id on as
        // extra_id and sets isShowButton.
        Intent rp = tapPush("ext", "{\"page\":\"RpDetail\",\"rp\":\"1\"}");
        assertEquals(RecipDetailNewActivity.class.getName(), rp.getComponent().getClassName());
        assertEquals("1", rp.getStringExtra("extra_id"));
        assertTrue(rp.getBooleanExtra("isShowButton", false));
        // A vendor channel hands the parameters as separate extras.
        Intent patient = tapPush("page", "ConsumerDetail", "consumerId", "2001");
        assertEquals(MedicineConsumerDetailActivity.class.getName(), patient.getComponent().getClassName());
        assertEquals("2001", patient.getStringExtra("extra_id"));
        // A plain Notice page with no detail lands on NoticesActivity. The next push adds a detail
        // object and goes to the web view instead.
        assertEquals(MedicineRecordActivity.class.getName(), tapPush("page", "OrderList").getComponent().getClassName());
        assertEquals(NoticesActivity.class.getName(), tapPush("page", "Notice").getComponent().getClassName());
        Intent notice = tapPush("ext", "{\"page\":\"Notice\",\"title\":\"平台服务升级通知\",\"detail\":"
                + "{\"url\":\"http://127.0.0.1/pages/notices/301.html\",\"shareUrl\":\"http://127.0.0.1/pages/notices/301.html\"}}");
        assertEquals(WebViewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("http://127.0.0.1/pages/notices/301.html", notice.getStringExtra("extra_url"));
        // Defaulting to false means the assertion only passes if extra_is_share is present and
        // true, here with a non-empty shareUrl.
        assertTrue(notice.getBooleanExtra("extra_is_share", false));
        assertEquals(TCMIntegralDetailActivity.class.getName(), tapPush("page", "BonusDetail").getComponent().getClassName());

        // The TCM pages are tapped after switching the login to the TCM doctor.
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        Intent tcmRp = tapPush("page", "TcmRpDetail", "rp", "RP1");
        assertEquals(TCMPrescriptionDetailDetailActivity.class.getName(), tcmRp.getComponent().getClassName());
        // TCM prescription detail receives the rp value under the key rpId, not extra_id.
        assertEquals("RP1", tcmRp.getStringExtra("rpId"));
        // tcmDetail comes as a JSON text inside the parameters.
        Intent tcmNotice = tapPush("page", "tcmNotice", "title", "问诊单功能上线",
                "tcmDetail", "{\"url\":\"http://127.0.0.1/pages/notices/302.html\",\"shareUrl\":\"\"}");
        assertEquals(WebViewActivity.class.getName(), tcmNotice.getComponent().getClassName());
        assertEquals("http://127.0.0.1/pages/notices/302.html", tcmNotice.getStringExtra("extra_url"));
        // Defaulting to true means the assertion only passes if extra_is_share is present and
        // false, here with an empty shareUrl.
        assertFalse(tcmNotice.getBooleanExtra("extra_is_share", true));
    }

    @Test
    public void aPushOfAKindTheAppDoesNotKnowGoesToTheStart() {
        // LiveRoom is not a page the popup routes, so it must start SplashActivity, and this test
        // does not log in first.
        Intent start = tapPush("ext", "{\"page\":\"LiveRoom\",\"rp\":\"1\"}");
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        // Masking the flags with FLAG_ACTIVITY_NEW_TASK must give 0, so the splash is started
        // without that flag.
        assertEquals(0, start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void theImsPushReachesTheReceiverAndLeavesTheTapToTheIm() {
        // The arrived and clicked actions are sent with identical Huawei-typed extras for patient
        // C_2001.
        for (String action : new String[] {PushMessageReceiver.ACTION_ARRIVED, PushMessageReceiver.ACTION_CLICKED}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                    .setClass(RuntimeEnvironment.getApplication(), RongNotificationReceiver.class)
                    .putExtra("pushType", PushType.HUAWEI.name()).putExtra("objectName", "RC:TxtMsg")
                    .putExtra("pushContent", "医生您好").putExtra("targetId", "C_2001"));
        }
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // log is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Two broadcasts yield exactly one "notification" entry, so one of the two actions writes
        // nothing under that tag.
        assertEquals(1, ShadowLog.getLogsForTag("notification").size());
        // The logged text is the objectName, three spaces, "content:" and the pushContent.
        assertEquals("RC:TxtMsg   content:医生您好", ShadowLog.getLogsForTag("notification").get(0).msg);
        // Neither action may start an activity, since opening the chat is left to the IM.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
