/*
 * Collects a live-broadcast reservation. onCreate builds the form and fills in the booker's name.
 * Tapping the time field opens a date-time picker, and only a time that passes its checks is
 * written into liveTime. The order button calls submit. submit checks the four fields in screen
 * order, builds a YuYueLiveRequest that also carries the account's id and avatar, and sends it on
 * the IO scheduler, with the result handled on the main thread. The success dialog's refreshLive
 * callback is what finishes the activity.
 */
package com.dordator.xzard.workjava.tcm.mycenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.DateTimePicker;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.models.params.YuYueLiveRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.zhibo.dialog.OrderLiveInfoDialog;
import com.dordator.xzard.workjava.zhibo.dialog.OrderLiveSuccessDialog;

import java.util.Calendar;

/**
 * 预约直播: the reservation form opened from the live page once the server allows a reservation.
 * It sends the booker, time, topic, type and description; after success the success dialog shows
 * and this screen closes.
 */
public class CenterOrderLiveActivity extends StyleActivity implements View.OnClickListener {

    /**
     * Booker name; editable, so it may differ from the account name sent as the id.
     */
    private EditText liveOwner;
    /**
     * A TextView, not an EditText: its text is set only by the picker, in the form "yyyy-MM-dd
     * HH:mm".
     */
    private TextView liveTime;
    private EditText liveTitle;
    /**
     * Its checked state sets the live type sent by submit.
     */
    private RadioButton liveRadioButton;
    private EditText liveDescribtion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tcm_center_order_live_layout);
        translucentStatus();
        initToolBar("预约直播");
        // Runs after setContentView, because the findViewById calls in initView need the layout in
        // place.
        initView();
    }

    private void initView() {
        liveOwner = findViewById(R.id.live_owner);
        liveTime = findViewById(R.id.live_time);
        liveTitle = findViewById(R.id.live_title);
        liveRadioButton = findViewById(R.id.radiobutton_live);
        liveDescribtion = findViewById(R.id.live_describtion);
        Button orderButton = findViewById(R.id.button_order_live);
        // In the TCM build the button gets the rounded background in the c53a3b shape; otherwise
        // it keeps the layout's own background.
        if (Apphelper.isTCM()) {
            orderButton.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }

        // The booker defaults to the account's name and stays editable.
        UserEntity entity = AccountManager.get().getAccount();
        if (entity != null && !TextUtils.isEmpty(entity.getAccountName())) {
            liveOwner.setText(entity.getAccountName());
        }

        liveTime.setOnClickListener(this);
        orderButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.live_time) {
            // The keyboard may still be open from one of the EditTexts, so it is closed before the
            // picker appears at the bottom.
            ViewUitls.hideSoftKeyboard(this);
            showTimeSelectDialog();
        } else if (v.getId() == R.id.button_order_live) {
            // If ClickUtils.isNormalClick rejects the tap, nothing is checked or sent.
            if (!ClickUtils.isNormalClick()) {
                return;
            }
            submit();
        }
    }

    private void submit() {
        // The first empty field is named in a toast and nothing is sent.
        String liveOwnerString = liveOwner.getText().toString().trim();
        if (TextUtils.isEmpty(liveOwnerString)) {
            showEmptyTip("预约人");
            return;
        }
        // Not trimmed, because only the picker writes this text.
        String liveTimeString = liveTime.getText().toString();
        if (TextUtils.isEmpty(liveTimeString)) {
            showEmptyTip("直播时间");
            return;
        }
        String liveTitleString = liveTitle.getText().toString().trim();
        if (TextUtils.isEmpty(liveTitleString)) {
            showEmptyTip("直播主题");
            return;
        }
        String liveDes = liveDescribtion.getText().toString().trim();
        if (TextUtils.isEmpty(liveDes)) {
            showEmptyTip("直播说明");
            return;
        }

        YuYueLiveRequest request = new YuYueLiveRequest();
        // Without a signed-in account, the id and avatar stay unset but the request is still sent.
        UserEntity entity = AccountManager.get().getAccount();
        if (entity != null) {
            request.setLivePersonsId(entity.getUserId());
            request.setLivePersonsImage(entity.getAccountAvatar());
        }
        request.setLivePersons(liveOwnerString);
        request.setLiveTime(liveTimeString);
        request.setTitle(liveTitleString);
        request.setIntroduction(liveDes);
        // 0 is a live broadcast, 1 a recorded one.
        request.setLiveType(liveRadioButton.isChecked() ? 0 : 1);

        // The request runs on the IO scheduler, and its callbacks come back on the main thread,
        // where the dialog can be shown.
        DataRepository.getInstance().orderLive(request)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {
                        showOrderSuccessDialog();
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                        // NetBaseObserver has already shown the server's message.
                    }
                });
    }

    private void showEmptyTip(String name) {
        // The missing field's name fills the format argument of fill_in_live_info_tio; for example
        // "直播主题" is inserted when the topic is empty.
        ToastUtils.showCustomToast(String.format(ResUtils.getString(R.string.fill_in_live_info_tio), name), Apphelper.isTCM());
    }

    private void showOrderSuccessDialog() {
        // Created with null arguments; here it serves only to confirm the booking.
        OrderLiveSuccessDialog successDialog = OrderLiveSuccessDialog.newInstance(null);
        // The listener type comes from OrderLiveInfoDialog; its refreshLive callback is used here
        // only to close this screen.
        successDialog.setResultListener(new OrderLiveInfoDialog.ResultListener() {
            @Override
            public void refreshLive() {
                finish();
            }
        });
        successDialog.show(getSupportFragmentManager());
    }

    /**
     * Picks the live time: more than one hour and at most 30 days from now, as in the booking
     * dialog of the live page.
     */
    private void showTimeSelectDialog() {
        Calendar calendar = Calendar.getInstance();
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setActionButtonTop(true);
        picker.setCanLoop(true);
        picker.setGravity(Gravity.BOTTOM);
        picker.setCanLinkage(true);
        picker.setWeightEnable(true);

        // The picker's window gets no padding, full width and a transparent background, so the
        // sheet spans the bottom edge.
        Window window = picker.getWindow();
        if (window != null) {
            View root = window.getDecorView();
            root.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            root.setBackgroundColor(Color.TRANSPARENT);
        }

        int currentYear = calendar.get(Calendar.YEAR);
        // The picker allows any day from 1 January this year to 31 December next year; the real
        // limits are checked after picking. The extra year lets a date in late December plus up to
        // 30 days still be chosen.
        picker.setDateRangeStart(currentYear, 1, 1);
        picker.setDateRangeEnd(currentYear + 1, 12, 31);
        picker.setTimeRangeStart(0, 0);
        // Times can be picked from 00:00 to 23:30.
        picker.setTimeRangeEnd(23, 30);
        // Calendar.MONTH counts from 0 and the picker counts from 1, so March (2) becomes 3 and
        // opens on today's date and time.
        picker.setSelectedItem(currentYear, calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        picker.setTitleText("请选择时间");

        LineConfig lineConfig = new LineConfig();
        lineConfig.setColor(Color.BLUE);
        lineConfig.setAlpha(120);
        lineConfig.setVisible(true);
        picker.setLineConfig(lineConfig);

        // Taken once, when the picker opens, so the gap below is measured from that moment and not
        // from the tap on confirm.
        final long currentTime = System.currentTimeMillis();
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Seconds are fixed at ":00" to fit the "yyyy-MM-dd HH:mm:ss" format of
                // dateToStamp, which reads the device time zone and returns 0 for text that does
                // not parse.
                long chooseTime = MathUtils.dateToStamp(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
                if (chooseTime <= 0) {
                    ToastUtils.showCustomToast(ResUtils.getString(R.string.live_time_error), Apphelper.isTCM());
                    return;
                }
                long gap = chooseTime - currentTime;
                // One hour is 3,600,000 ms; if the picker opened at 10:00, a choice of 11:00 gives
                // exactly that gap and is rejected, while 11:01 passes.
                if (gap <= 1000L * 60 * 60) {
                    ToastUtils.showCustomToast(ResUtils.getString(R.string.live_in_time_tip), Apphelper.isTCM());
                    return;
                }
                // Thirty days is 2,592,000,000 ms, more than the largest int, so the long literal
                // 1000L keeps the product from overflowing.
                if (gap > 1000L * 60 * 60 * 24 * 30) {
                    ToastUtils.showCustomToast(ResUtils.getString(R.string.live_out_of_time_second), Apphelper.isTCM());
                    return;
                }
                // Shown without seconds, and submit sends exactly this text as the live time.
                liveTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
            }
        });
        picker.show();
    }
}
