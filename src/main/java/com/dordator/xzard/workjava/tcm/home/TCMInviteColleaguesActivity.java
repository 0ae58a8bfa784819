/*
 * Lets an authenticated doctor invite colleagues. The screen shows the doctor's name and avatar
 * from the launch extras and loads a QR image whose address arrives as the response message. It
 * offers WeChat sharing of a registration link and saving a picture of the invitation card. The
 * picture path takes two steps: a click swaps the share buttons for a note and posts a message to
 * handler one second later. handleMessage then captures totalLayout into a Bitmap, restores the
 * buttons and shows TCMInviteColleaguesDialog with the image. Users who have not authenticated see
 * only a prompt that opens DoctorAuthMainActivity.
 */
package com.dordator.xzard.workjava.tcm.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.share.WechatHelper;
import com.dordator.xzard.workflow.account.info.DoctorAuthMainActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.tcm.home.dialog.TCMInviteColleaguesDialog;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

/**
 * 邀请同行
 * TCMInviteColleaguesActivity
 */
public class TCMInviteColleaguesActivity extends StyleActivity implements View.OnClickListener {

    /**
     * Public extra keys callers use to pass the doctor name and avatar URL; initView reads them.
     */
    public static final String DOCTOR_NAME = "doctorName";
    public static final String HEAD_URL = "headUrl";

    private ImageView imageView;
    private LinearLayout shareLayout;
    private LinearLayout noteLayout;
    private TextView nameTextView;
    private ImageView headImage, saveImage;
    private LinearLayout totalLayout;
    private ScrollView scrollView;
    private LinearLayout saveImageLayout;
    private LinearLayout authView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tcm_invite_colleagues_layout);
        initToolBar(ResUtils.getString(R.string.invite_colleagues));
        translucentStatus();
        initView();
        loadQrData();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending capture message, so handleMessage never runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so handleMessage can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Capture runs while the note is still visible, so the bitmap holds the note rather
            // than the share buttons; the buttons come back right after.
            totalLayout.invalidate();
            Bitmap bitmap = createViewBitmap(totalLayout);
            ViewUitls.setViewVisible(noteLayout, false);
            ViewUitls.setViewVisible(shareLayout, true);
            // Showing a DialogFragment after the state is saved throws IllegalStateException, so
            // the dialog is skipped then; the buttons have already been restored.
            if (getSupportFragmentManager().isStateSaved()) {
                return;
            }
            TCMInviteColleaguesDialog.getInstance(bitmap).show(TCMInviteColleaguesActivity.this.getSupportFragmentManager(), "dialog");
        }
    };


    /**
     * The response body is Void; the QR image address is carried in the message string passed to
     * onSuccess.
     */
    private void loadQrData() {
        DataRepository.getInstance().inviteColleagues()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {
                        GlideUtils.loadImage(TCMInviteColleaguesActivity.this, msg, imageView);
                    }

                    @Override
                    public void onFailure(int codeNum, Throwable throwable, String msg) {

                    }
                });

    }

    private void initView() {
        findViewById(R.id.wx_layout).setOnClickListener(this);
        findViewById(R.id.wx_group).setOnClickListener(this);
        findViewById(R.id.three_layout).setOnClickListener(this);
        findViewById(R.id.confirm_auth).setOnClickListener(this);
        imageView = findViewById(R.id.qr_image);
        nameTextView = findViewById(R.id.doctor_name);
        headImage = findViewById(R.id.head_image);
        totalLayout = findViewById(R.id.total_layout);
        shareLayout = findViewById(R.id.share_layout);
        noteLayout = findViewById(R.id.note_layout);
        scrollView = findViewById(R.id.scrollView);
        authView = findViewById(R.id.auth_view);

        if (getIntent() != null) {
            nameTextView.setText(getIntent().getStringExtra(DOCTOR_NAME));
            GlideUtils.loadImage(this, getIntent().getStringExtra(HEAD_URL), headImage);
        }

        // Authenticated users see the invitation content; others see only the authentication
        // prompt view.
        if (Apphelper.isAuthentication()) {
            ViewUitls.setViewVisible(scrollView, true);
            ViewUitls.setViewVisible(authView, false);
        } else {
            ViewUitls.setViewVisible(scrollView, false);
            ViewUitls.setViewVisible(authView, true);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.wx_layout:
                // The registration link takes the current account's user id in place of %s. The
                // two WeChat cases differ only in the last reqUrl argument, false here and true
                // for the group case.
                String URL = String.format("https://app.example/register/doctor?hcpId=%s", AccountManager.get().getAccount().getUserId());
                WechatHelper.getInstance().reqUrl(this, URL, "邀请同行", "邀请同行", "", false);
                break;
            case R.id.wx_group:
                String URLGroup = String.format("https://app.example/register/doctor?hcpId=%s", AccountManager.get().getAccount().getUserId());
                WechatHelper.getInstance().reqUrl(this, URLGroup, "邀请同行", "邀请同行", "", true);
                break;
            case R.id.three_layout:
                // Swapping the views before the delayed capture lets a layout pass run during the
                // 1000 ms, so the captured card shows the note.
                ViewUitls.setViewVisible(noteLayout, true);
                ViewUitls.setViewVisible(shareLayout, false);
                // The message code 1 is never read; handleMessage reacts to any message.
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case R.id.confirm_auth:
                startActivity(new Intent(this, DoctorAuthMainActivity.class));
                break;

        }
    }

    //转换Bitmap
    public Bitmap createViewBitmap(View v) {
        //申明一个暂时的图，宽和高与放大100%的v一样
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap is sized from the measured width and height, so v must already be measured; a
        // zero dimension makes Bitmap.createBitmap throw.
        Canvas canvas = new Canvas(bitmap);
        // Draws the whole view at its measured size, including children outside the visible scroll
        // area.
        v.draw(canvas);
        return bitmap;
    }
}
