/*
 * Collects a live booking form: owner, time, title, mobile or other type and a description.
 * initView prefills the owner from the NAME argument and routes clicks on the time field, close
 * icon and submit button to onClick. Tapping the time opens a date-time picker, and a pick is
 * written into liveTime only after it passes checks against the moment the picker opened. submit
 * checks the fields in order, stops with a toast at the first empty one, and then gathers them
 * with the account's user id into a parameter map. Dismissing hides the soft keyboard first.
 */
package com.dordator.xzard.workjava.zhibo.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.DateTimePicker;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class OrderLiveInfoDialog extends BaseDialogFragment implements View.OnClickListener{

    private Button buttonOrderLive;
    private ImageView closeImage;
    private EditText liveOwner;
    private TextView liveTime;
    private EditText liveTitle;
    private RadioButton mobileRadioButton;
    private EditText liveDescribtion;

    private static final String TAG = "OrderLiveInfoDialog";

    public static final String NAME = "name";

    /**
     * Callback for a live refresh; here it is only handed on to OrderLiveSuccessDialog.
     */
    private ResultListener resultListener;

    public static OrderLiveInfoDialog newInstance(Bundle bundle) {
        OrderLiveInfoDialog imgPreviewDialog = new OrderLiveInfoDialog();
        imgPreviewDialog.setArguments(bundle);
        return imgPreviewDialog;
    }
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }
    @Override
    protected int mainLayout() {
        // Apphelper.isTCM() picks the alternate layout. Both layouts need the same view ids,
        // because initView uses the looked-up views without null checks.
        if (Apphelper.isTCM()){
            return R.layout.tcm_order_live_dialog_layout;
        }
        return R.layout.order_live_dialog_layout;
    }

    @Override
    protected double widthprecent() {
        return 0.8;
    }

    public void show(FragmentManager fragmentManager){
        if(fragmentManager == null){
            return;
        }
        // A null manager is ignored; the tag is the same one several dialogs in this package use.
        show(fragmentManager.beginTransaction(), "OrderLiveInfoDialog");
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView==null){
            return;
        }
        buttonOrderLive = layoutView.findViewById(R.id.button_order_live);
        closeImage = layoutView.findViewById(R.id.close_dialog);
        liveOwner = layoutView.findViewById(R.id.live_owner);
        liveTime = layoutView.findViewById(R.id.live_time);
        liveTitle = layoutView.findViewById(R.id.live_title);
        mobileRadioButton = layoutView.findViewById(R.id.radiobutton_mobile);
        liveDescribtion = layoutView.findViewById(R.id.live_describtion);

        // A missing or empty NAME leaves the owner field as the layout defines it, for the user to
        // type.
        if (getArguments() !=null){
            String name = getArguments().getString(NAME);
            if (!TextUtils.isEmpty(name)){
                liveOwner.setText(name);
            }
        }

        // The dialog handles these three clicks itself; onClick dispatches them by view id.
        liveTime.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        buttonOrderLive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null){
            return;
        }
        int id = v.getId();
        if (id == R.id.live_time){
            // Exceptions while building or showing the picker are logged and reported with a toast.
            try{
                showTimeSelectDialog();
            }catch (Exception e){
                Log.e(TAG, "showTimeSelectDialog failed", e);
                ToastUtils.showCustomToast(ResUtils.getString(R.string.live_time_error),Apphelper.isTCM());
            }
        } else if (id == R.id.close_dialog){
            dismiss();
        } else if (id == R.id.button_order_live){
            submit();
        }
    }

    /**
     * Fields are checked in screen order and only the first empty one is reported, with its
     * Chinese label inserted into fill_in_live_info_tio. Texts are not trimmed, so a field holding
     * only spaces passes.
     */
    private void submit() {
        String liveOwnerString = liveOwner.getText().toString();
        if (TextUtils.isEmpty(liveOwnerString)){
            ToastUtils.showCustomToast(String.format(ResUtils.getString(R.string.fill_in_live_info_tio),"预约人"),Apphelper.isTCM());
            return;
        }
        String liveTimeString = liveTime.getText().toString();
        if (TextUtils.isEmpty(liveTimeString)){
            ToastUtils.showCustomToast(String.format(ResUtils.getString(R.string.fill_in_live_info_tio),"直播时间"),Apphelper.isTCM());
            return;
        }
        String liveTitleString = liveTitle.getText().toString();
        if (TextUtils.isEmpty(liveTitleString)){
            ToastUtils.showCustomToast(String.format(ResUtils.getString(R.string.fill_in_live_info_tio),"直播主题"),Apphelper.isTCM());
            return;
        }
        // "1" when the mobile radio button is checked, "2" otherwise.
        String liveType = mobileRadioButton.isChecked()?"1":"2";
        if (TextUtils.isEmpty(liveType)){
            ToastUtils.showCustomToast(String.format(ResUtils.getString(R.string.fill_in_live_info_tio),"直播类型"),Apphelper.isTCM());
            return;
        }

        String liveDes = liveDescribtion.getText().toString();
        if (TextUtils.isEmpty(liveDes)){
            ToastUtils.showCustomToast(String.format(ResUtils.getString(R.string.fill_in_live_info_tio),"直播说明"),Apphelper.isTCM());
            return;
        }

        // liveTime keeps the picker's text form year-month-day hour:minute, and userId comes from
        // the current account via AccountManager.
        Map<String,String> params = new HashMap<>();
        params.put("userId", AccountManager.get().getAccount().getUserId());
        params.put("livePersons",liveOwnerString);
        params.put("liveTime",liveTimeString);
        params.put("liveType",liveType);
        params.put("liveTheme",liveTitleString);
        params.put("liveExplain",liveDes);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the window goes away; liveTime supplies the dialog
        // window's token, which also covers input in the EditTexts of the same window.
        hideSoftKeyboard(getContext(),liveTime);
        super.dismiss();
    }

    /**
     * Null context or view is a no-op. HIDE_NOT_ALWAYS leaves the keyboard up when it was opened
     * with SHOW_FORCED.
     */
    public static void hideSoftKeyboard(final Context context, final View view) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     *  显示时间选择器
     */
    public void showTimeSelectDialog() {
        // The picker needs an activity for its own window; while the fragment is detached, nothing
        // is shown.
        if(getActivity() == null){
            return;
        }

        Calendar calendar = Calendar.getInstance();
        DateTimePicker picker = new DateTimePicker(getActivity(), 3);
        picker.setActionButtonTop(true);
        picker.setCanLoop(true);
        picker.setGravity(Gravity.BOTTOM);
        picker.setCanLinkage(true);
        picker.setWeightEnable(true);


        // Stretches the picker's window to full width, with no decor padding and a transparent
        // background, so only the picker content shows.
        Window window = picker.getWindow();
        View root = window.getDecorView();
        root.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        root.setBackgroundColor(Color.TRANSPARENT); // 背景透明

        // Selectable dates run from January 1 of this year to December 31 of next year, and times
        // from 00:00 to 23:30. The checks in the pick listener narrow the accepted choices
        // further.
        picker.setDateRangeStart(calendar.get(Calendar.YEAR),1,1);
        picker.setDateRangeEnd(calendar.get(Calendar.YEAR) + 1, 12, 31);
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 30);
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added to match the picker's 1–12 months.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        Log.i(TAG,"currentYear:: " + currentYear
                + " currentMonth:: " + currentMonth
                + " currentDay:: " + currentDay
                + " currentHour:: " + currentHour
                + " currentMinute:: " + currentMinute);
        // Captured once when the picker opens, so picks are measured from this moment, not from
        // the time of the tap.
        long currentTime = System.currentTimeMillis();
        picker.setSelectedItem(currentYear,currentMonth,currentDay,currentHour,currentMinute);

        picker.setTitleText("请选择时间");

        LineConfig lineConfig = new LineConfig(); // 自定义分割线
        lineConfig.setColor(Color.BLUE);//线颜色
        lineConfig.setAlpha(120);//线透明度
        lineConfig.setVisible(true);
        picker.setLineConfig(lineConfig);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picked strings become "year-month-day hour:minute:00" for
                // MathUtils.dateToStamp. A result of zero or less is reported as a time error and
                // nothing is written.
                long chooseTime = MathUtils.dateToStamp(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
                if (chooseTime <= 0){
                    ToastUtils.showCustomToast(ResUtils.getString(R.string.live_time_error),Apphelper.isTCM());
                    return;
                }

                // Difference in milliseconds, held as a float. Picks up to one hour (3,600,000 ms)
                // ahead are rejected; e.g. 90 minutes ahead gives 5,400,000 and passes, while any
                // past time is negative and is rejected here.
                float hourValue = chooseTime - currentTime;
                if ( hourValue <= 1000*60*60){
                    ToastUtils.showCustomToast(ResUtils.getString(R.string.live_in_time_tip),Apphelper.isTCM());

                    return;
                }

                // Dividing by 86,400,000 ms per day turns the gap into days, and more than 30
                // fails: 31 days ahead gives 31 > 30 and is rejected, 29 days passes.
                if (hourValue/(1000*60*60*24) > 30){
                    ToastUtils.showCustomToast(ResUtils.getString(R.string.live_out_of_time_second),Apphelper.isTCM());

                    return;
                }

                // Only a pick that passes every check reaches the field, shown without the
                // seconds.
                if (liveTime != null){
                    liveTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                }
            }
        });
        picker.show();
    }

    /**
     * Hands this dialog's ResultListener to OrderLiveSuccessDialog, which calls refreshLive after
     * its delay.
     */
    private void showOrderSuccessDialog() {
        OrderLiveSuccessDialog orderLiveInfoDialog = OrderLiveSuccessDialog.newInstance(null);
        orderLiveInfoDialog.setResultListener(resultListener);
        orderLiveInfoDialog.show(getFragmentManager());
    }

    /**
     * Callback that OrderLiveSuccessDialog invokes just before it closes itself.
     */
    public interface ResultListener{
        void refreshLive();
    }
}
