/*
 * Shows a medical record passed in as a Serializable argument, in a full-screen dialog that the
 * user closes only through its close icon. onAttach stores the context. onCreateDialog builds a
 * transparent, top-aligned window that back presses and outside touches cannot close, inflates
 * dialog_emr, and passes the record under the "userEmrDes" key to handleData. handleData fills the
 * views with the same empty-value rules and signature scaling as EmrDesActivity, and wires the
 * close icon to dismiss().
 */
package com.dordator.xzard.workflow.emr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.UserEmrBean;
import com.dordator.xzard.utilities.BitmapUtils;
import com.dordator.xzard.utilities.UtilString;

/**
 * 用户病历详情 dialog
 */
public class EmrDialog extends DialogFragment {

    /**
     * Set in onAttach, which runs before onCreateDialog in the fragment lifecycle. The dialog is
     * built from this context.
     */
    private Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        /* 创建Fragment Dialog */
        Dialog dialog = new Dialog(mContext);
        // If the dialog has no window, it is returned without styling or content.
        if (dialog.getWindow() != null) {
            /* 透明背景 */
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            // -1 is WindowManager.LayoutParams.MATCH_PARENT. Together with zero decor padding and
            // a transparent background, the layout fills the whole screen from the top.
            lp.width = -1;
            lp.height = -1;
            window.setAttributes(lp);
            // Neither outside touches nor cancel requests close the dialog. The close icon's
            // dismiss() is the exit the dialog offers.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            /* 拦截返回键 */
            dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            // Inflating with a null parent means root layout params in dialog_emr are ignored. The
            // size comes from the window attributes set above.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_emr, null);
            Bundle args = getArguments();
            if (args != null) {
                // The key matches CstIntentKey.USER_EMR_DES, and callers must store a Serializable
                // UserEmrBean under it. Without arguments or without a record, handleData is
                // skipped, so the close icon gets no listener and the layout shows unfilled.
                UserEmrBean userEmrData = (UserEmrBean) args.getSerializable("userEmrDes");
                if (userEmrData != null) {
                    handleData(view, userEmrData);
                }
            }
            dialog.setContentView(view);
        }
        return dialog;
    }

    /**
     * Finds each view inside the inflated layout, not the activity. Optional text fields show "-"
     * when empty, while the name, age and visit time are appended to their label without that
     * check.
     */
    private void handleData(View view, UserEmrBean userEmrBean) {
        ImageView close_iv = view.findViewById(R.id.close_iv);
        // dismiss() ends the fragment transaction as well as hiding the dialog, so the close icon
        // is the one shown path out.
        close_iv.setOnClickListener(v -> dismiss());
        TextView consumer_name_tv = view.findViewById(R.id.consumer_name_tv);
        consumer_name_tv.setText("姓名：" + userEmrBean.getConsumerName());
        TextView consumer_sex_tv = view.findViewById(R.id.consumer_sex_tv);
        StringBuilder sb = new StringBuilder();
        sb.append("性别：");
        // A sex equal to the literal unknown value "未知" is shown as "-", the same as an empty one.
        if (UtilString.isEmpty(userEmrBean.getSex()) || "未知".equals(userEmrBean.getSex())){
            sb.append("-");
        }else {
            sb.append(userEmrBean.getSex());
        }
        consumer_sex_tv.setText(sb);
        TextView consumer_age_tv = view.findViewById(R.id.consumer_age_tv);
        consumer_age_tv.setText("年龄：" + userEmrBean.getAge());
        TextView consumer_birth_tv = view.findViewById(R.id.consumer_birth_tv);
        if (UtilString.isEmpty(userEmrBean.getBirthday())){
            consumer_birth_tv.setText("出生日期：" + "-");
        }else {
            consumer_birth_tv.setText("出生日期：" + userEmrBean.getBirthday());
        }
        TextView consumer_department_tv = view.findViewById(R.id.consumer_department_tv);
        if (UtilString.isEmpty(userEmrBean.getDepartment())){
            consumer_department_tv.setText("科室：" + "-");
        }else {
            consumer_department_tv.setText("科室：" + userEmrBean.getDepartment());
        }
        TextView consumer_time_tv = view.findViewById(R.id.consumer_time_tv);
        consumer_time_tv.setText("就诊时间：" + userEmrBean.getDate());
        TextView consumer_diagType_tv = view.findViewById(R.id.consumer_diagType_tv);
        if (UtilString.isEmpty(userEmrBean.getDiagType())){
            consumer_diagType_tv.setText("-");
        }else {
            consumer_diagType_tv.setText(userEmrBean.getDiagType());
        }
        TextView consumer_diagnosis_tv = view.findViewById(R.id.consumer_diagnosis_tv);
        if (UtilString.isEmpty(userEmrBean.getDiagnosis())){
            consumer_diagnosis_tv.setText("-");
        }else {
            consumer_diagnosis_tv.setText(userEmrBean.getDiagnosis());
        }
        TextView consumer_guominshi_tv = view.findViewById(R.id.consumer_guominshi_tv);
        if (UtilString.isEmpty(userEmrBean.getGuominshi())){
            consumer_guominshi_tv.setText("-");
        }else {
            consumer_guominshi_tv.setText(userEmrBean.getGuominshi());
        }
        TextView consumer_zhusu_tv = view.findViewById(R.id.consumer_zhusu_tv);
        if (UtilString.isEmpty(userEmrBean.getZhusu())){
            consumer_zhusu_tv.setText("-");
        }else {
            consumer_zhusu_tv.setText(userEmrBean.getZhusu());
        }
        TextView consumer_diagDesc_tv = view.findViewById(R.id.consumer_diagDesc_tv);
        if (UtilString.isEmpty(userEmrBean.getDiagDesc())){
            consumer_diagDesc_tv.setText("-");
        }else {
            consumer_diagDesc_tv.setText(userEmrBean.getDiagDesc());
        }
        TextView consumer_xianbingshi_tv = view.findViewById(R.id.consumer_xianbingshi_tv);
        if (UtilString.isEmpty(userEmrBean.getXianbingshi())){
            consumer_xianbingshi_tv.setText("-");
        }else {
            consumer_xianbingshi_tv.setText(userEmrBean.getXianbingshi());
        }
        TextView consumer_jibingcode_tv = view.findViewById(R.id.consumer_jibingcode_tv);
        if (UtilString.isEmpty(userEmrBean.getJibingcode())){
            consumer_jibingcode_tv.setText("-");
        }else {
            consumer_jibingcode_tv.setText(userEmrBean.getJibingcode());
        }
        TextView consumer_jiwangshi_tv = view.findViewById(R.id.consumer_jiwangshi_tv);
        if (UtilString.isEmpty(userEmrBean.getJiwangshi())){
            consumer_jiwangshi_tv.setText("-");
        }else {
            consumer_jiwangshi_tv.setText(userEmrBean.getJiwangshi());
        }
        TextView consumer_hcpName_tv = view.findViewById(R.id.consumer_hcpName_tv);
        if (UtilString.isEmpty(userEmrBean.getHcpName())){
            consumer_hcpName_tv.setText("-");
        }else {
            consumer_hcpName_tv.setText(userEmrBean.getHcpName());
        }
        ImageView signature_iv = view.findViewById(R.id.signature_iv);
        if (UtilString.isNotEmpty(userEmrBean.getSignature())){
            Bitmap bitmap = BitmapUtils.base64ToBitmap(userEmrBean.getSignature());
            // Float division keeps fractional ratios. A 240x80 signature gives 3.0 and is scaled
            // to 180x60, with the width truncated by the int cast.
            float proportion = (float) bitmap.getWidth() / bitmap.getHeight();
            /* 固定高度为60，宽度按比例缩放 */
            int height = 60;
            int width = (int)(proportion * height);
            Bitmap newBitmap = BitmapUtils.getNewBitmap(BitmapUtils.base64ToBitmap(userEmrBean.getSignature()),width,height);
            signature_iv.setImageBitmap(newBitmap);
        }
        TextView data_2_tv = view.findViewById(R.id.data_2_tv);
        // The second date is shown as received, with no fallback and no label prefix.
        data_2_tv.setText(userEmrBean.getDate2());
    }
}
