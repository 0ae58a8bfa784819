/*
 * Bottom sheet offering record, album, camera and cancel actions; the record row and its divider
 * line appear only when the isOnLine argument is true. Each action calls the matching
 * RecordClickListener method and then closes the sheet.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog;

import android.os.Bundle;
import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.utils.ViewUitls;

public class ConsultationRecordsDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Bundle key written by getInstance and read back in initView.
     */
    public static final String IS_ONLINE = "isOnLine";
    private boolean isOnLine;
    private RecordClickListener recordClickListener;

    public static ConsultationRecordsDialog getInstance (boolean isOnLine) {

        ConsultationRecordsDialog instance = new ConsultationRecordsDialog();

        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_ONLINE, isOnLine);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    protected int mainLayout() {

        return R.layout.consultation_record_layout;
    }

    public void setRecordClickListener(RecordClickListener recordClickListener) {

        this.recordClickListener = recordClickListener;
    }

    @Override
    protected void initView() {

        super.initView();

        // Without arguments no button gets a handler and setCancelable(false) is skipped too, so
        // the sheet can still be closed with back or an outside tap.
        if (layoutView == null || getArguments() == null)
            return;

        layoutView.findViewById(R.id.tv_record).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_album).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_camera).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_cancle).setOnClickListener(this);

        // A missing flag counts as false, which hides the record row.
        isOnLine = getArguments().getBoolean(IS_ONLINE, false);

        ViewUitls.setViewVisible(layoutView.findViewById(R.id.tv_record), isOnLine);
        ViewUitls.setViewVisible(layoutView.findViewById(R.id.tv_record_line), isOnLine);

        setCancelable(false);
    }

    @Override
    public void onClick(View v) {

        // With no listener set (a sheet recreated after rotation), any button only closes it.
        if (v == null)
            return;
        if (recordClickListener == null) {
            dismiss();
            return;
        }

        // Each action button calls its callback before dismissing; tv_cancle and any other id only
        // close or do nothing.
        switch (v.getId()) {

            case R.id.tv_record:

                recordClickListener.clickRecord();

                dismiss();
                break;

            case R.id.tv_album:

                recordClickListener.clickOpenAlbum();

                dismiss();
                break;

            case R.id.tv_camera:

                recordClickListener.clickOpenCamera();

                dismiss();
                break;

            case R.id.tv_cancle:
                dismiss();
                break;

            default:
                break;
        }
    }

    public interface RecordClickListener {

        void clickRecord ();
        void clickOpenAlbum();
        void clickOpenCamera();
    }
}
