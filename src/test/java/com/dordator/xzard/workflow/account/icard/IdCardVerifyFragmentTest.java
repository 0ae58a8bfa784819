/*
 * Tests the ID card upload that a new doctor reaches from DoctorPersonInfoActivity. Tapping the ID
 * card row starts IdCardVerifyActivity, whose IdCardVerifyFragment takes a picked image for each
 * side through callBackImagePath. The full test picks both sides, saves from the menu and confirms
 * the dialog. It then resumes the info screen and checks the shown status and the images the
 * repository returns, down to the front image's bytes read back from its URL. The second test
 * shows that saving with one side only keeps the screen open with a toast.
 */
package com.dordator.xzard.workflow.account.icard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.UploadImgs;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.account.info.DoctorPersonInfoActivity;
import com.dordator.xzard.workjava.constant.ConstantStr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

/** The ID card, from the personal info screen, uploaded to the OSS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IdCardVerifyFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.loginAsNewDoctor("XiYi");
        shadowOf(app).grantPermissions(ConstantStr.CAMERA_PERMISSION);
    }

    /**
     * Clicks the ID card row, builds the activity from the intent the info screen recorded, and
     * returns the fragment found under IdCardVerifyFragment.TAG; getNextStartedActivity removes
     * that intent, so it is read once per click.
     */
    private IdCardVerifyFragment openFrom(DoctorPersonInfoActivity info) {
        info.findViewById(R.id.idcard_Layout).performClick();
        IdCardVerifyActivity verify = Robolectric.buildActivity(IdCardVerifyActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        return (IdCardVerifyFragment) verify.getSupportFragmentManager().findFragmentByTag(IdCardVerifyFragment.TAG);
    }

    /**
     * The side view is clicked before the path is handed in, as a user taps a side before picking;
     * the path then goes straight to callBackImagePath instead of through a picker.
     */
    private static void pick(IdCardVerifyFragment fragment, int side, String path) {
        fragment.requireView().findViewById(side).performClick();
        fragment.callBackImagePath(Collections.singletonList(path));
    }

    @Test
    public void idCardPhotosAreKeptInOssAndShowAsUnderReview() throws Exception {
        ActivityController<DoctorPersonInfoActivity> controller = Robolectric.buildActivity(
                DoctorPersonInfoActivity.class, new Intent(app, DoctorPersonInfoActivity.class)).setup();
        DoctorPersonInfoActivity info = controller.get();
        TextView status = info.findViewById(R.id.tv_idcard_status);
        // Waits for the status 去上传 before starting, so the page has loaded the new doctor's state
        // and the later 审核中 check sees a real change.
        TestServer.waitUntil(() -> "去上传".contentEquals(status.getText()));

        IdCardVerifyFragment fragment = openFrom(info);
        pick(fragment, R.id.front, TestServer.pictureFile("front.jpg", "FRONT-BYTES"));
        pick(fragment, R.id.back, TestServer.pictureFile("back.jpg", "BACK-BYTES"));
        shadowOf(fragment.requireActivity()).clickMenuItem(R.id.save);
        // Saving only opens a child fragment tagged dialog; its tv_confirm starts the upload,
        // after which the activity finishes.
        TestServer.waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag("dialog") != null);
        fragment.getChildFragmentManager().findFragmentByTag("dialog").requireView().findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> fragment.requireActivity().isFinishing());

        // Pausing and resuming the info screen makes it show the new status, which must come to
        // read 审核中.
        controller.pause().resume();
        TestServer.waitUntil(() -> "审核中".contentEquals(status.getText()));
        // The idCard query must return two image URLs, and the first must hold the front bytes, so
        // the upload kept the order front, then back.
        UploadImgs imgs = DataRepository.getInstance().queryUpImgs("idCard").blockingFirst().data;
        assertEquals(2, imgs.imgs.size());
        try (InputStream in = new URL(imgs.imgs.get(0)).openStream()) {
            assertArrayEquals("FRONT-BYTES".getBytes(), in.readAllBytes());
        }
    }

    @Test
    public void submittingWithOnlyOneSideAsksForTheOther() {
        DoctorPersonInfoActivity info = Robolectric.buildActivity(DoctorPersonInfoActivity.class,
                new Intent(app, DoctorPersonInfoActivity.class)).setup().get();
        IdCardVerifyFragment fragment = openFrom(info);
        pick(fragment, R.id.front, TestServer.pictureFile("front.jpg", "FRONT-BYTES"));
        shadowOf(fragment.requireActivity()).clickMenuItem(R.id.save);
        // With only the front picked, saving must show the toast 请完善身份证信息 and leave the screen
        // open.
        TestServer.waitUntil(() -> "请完善身份证信息".equals(TestServer.lastToast()));
        assertFalse(fragment.requireActivity().isFinishing());
    }
}
