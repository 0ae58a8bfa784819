/*
 * Robolectric tests of the doctor's handwritten signature: write draws one stroke on
 * SignActivity's board with touch events. The first test, as the shared western doctor who already
 * has a signature, saves a new one, checks that the server now holds a different downloadable
 * image, and hands SignActivity's result back to SignDetailActivity. The second checks that a
 * cleared board is not saved, and the third that a new doctor is offered to set a signature and
 * that the prompt dialog opens the board.
 */
package com.dordator.xzard.workjava.tcm.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workjava.tcm.mycenter.dialog.SignTipDialog;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMMyCenterFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

/**
 * The handwritten signature: written on the board, uploaded and kept on the doctor; the board's
 * check; the prompt that sends a doctor without one to write it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignDetailActivityTest {

    /** Draws one stroke across the board. */
    static void write(SignActivity sign) {
        // Down, move and up go to the signing panel, with event times increasing by 10 ms so they
        // form one stroke.
        View board = sign.findViewById(R.id.ll_sign_panel);
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 40, 0));
    }

    @Test
    public void aNewSignatureIsUploadedAndKeptOnTheDoctor() throws Exception {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        String before = DataRepository.getInstance().getDoctorInfo().blockingGet().data.getSignature();
        SignDetailActivity detail = Robolectric.buildActivity(SignDetailActivity.class,
                TCMMyCenterFragmentTest.clickInMyCentre(R.id.sign_layout)).setup().get();
        // A doctor who already has a signature is offered to rewrite it.
        assertEquals("重写签名", ((Button) detail.findViewById(R.id.btn_submit)).getText().toString());
        // its button starts SignActivity through startActivityIfNeeded, which Robolectric does not
        // record: the same intent here, and the result handed back as the activity would
        SignActivity sign = Robolectric.buildActivity(SignActivity.class,
                SignActivity.getIntent(detail, true)).setup().get();
        write(sign);
        sign.findViewById(R.id.btn_sign_confirm).performClick();
        // SignActivity finishes only after the upload answers.
        TestServer.waitUntil(sign::isFinishing);
        assertEquals("签名更新成功", TestServer.lastToast());

        String kept = DataRepository.getInstance().getDoctorInfo().blockingGet().data.getSignature();
        // The kept URL must differ from the one before and serve a non-empty image.
        assertNotEquals(before, kept);
        try (InputStream in = new URL(kept).openStream()) {
            assertFalse(in.readAllBytes().length == 0);
        }
        // Request code 100 with SignActivity's own result code is what the detail screen reacts
        // to, storing the new URL in preferences.
        detail.onActivityResult(100, shadowOf(sign).getResultCode(), null);
        assertEquals(kept, SharedPreferenceUtils.getString("doctorSignUrl"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sign_layout).getVisibility());
    }

    @Test
    public void anEmptyBoardIsNotSaved() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class,
                SignActivity.getIntent(RuntimeEnvironment.getApplication(), true))
                .setup().get();
        write(sign);
        // The rewrite button clears the stroke just drawn, so the board is empty again when
        // confirm is clicked.
        sign.findViewById(R.id.chongxie).performClick();
        sign.findViewById(R.id.btn_sign_confirm).performClick();
        // Running the main looper lets posted work finish before the toast and finishing state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先手写签名再保存", TestServer.lastToast());
        assertFalse(sign.isFinishing());
    }

    @Test
    public void thePromptSendsTheDoctorToWriteASignature() {
        TestServer.loginAsNewDoctor("TCM");
        SignDetailActivity detail = Robolectric.buildActivity(SignDetailActivity.class).setup().get();
        // A new doctor without a signature is offered to set one instead.
        assertEquals("设置签名", ((Button) detail.findViewById(R.id.btn_submit)).getText().toString());
        SignTipDialog tip = new SignTipDialog();
        tip.show(detail.getSupportFragmentManager(), "sign");
        // The looper is run so the dialog's view exists before its confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tip.getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(SignActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
