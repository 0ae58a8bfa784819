/*
 * Lets the user pick a doctor service fee from a 4-column grid of string options, with the current
 * price highlighted; a tap moves the highlight and confirm reports the chosen price as a string
 * through SingleClickListener. initVoid builds the grid from the context kept in onAttach, the
 * view found in initView and the options read in initData, so it must run after all three.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.adapter.DoctorServiceFeeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 医师服务费
 **/
public class DoctorServiceFeeDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private Context context;
    /**
     * Held as an int and filled by Integer.parseInt on each tap, so every option must be an
     * integer string: "30" works, "30.5" throws NumberFormatException.
     */
    private int selectPrice;
    private SingleClickListener singleClickListener;
    private List<String> dataStrList;
    DoctorServiceFeeAdapter doctorServiceFeeAdapter;

    public void setSingleClickListener(SingleClickListener singleClickListener) {

        this.singleClickListener = singleClickListener;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Kept for the GridLayoutManager built in initVoid.
        this.context = context;
    }

    public static DoctorServiceFeeDialog newInstance (List<String> dataList, int selectPrice) {

        DoctorServiceFeeDialog doctorServiceFeeDialog = new DoctorServiceFeeDialog();
        Bundle bundle = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        // dataList must not be null, since addAll reads it.
        list.addAll(dataList);
        bundle.putStringArrayList("dataList", list);
        bundle.putInt("selectPrice", selectPrice);
        doctorServiceFeeDialog.setArguments(bundle);
        return doctorServiceFeeDialog;
    }

    @Override
    protected int mainLayout() {

        return R.layout.doctor_service_fee_layout;
    }

    @Override
    protected void initView() {

        super.initView();

        if (layoutView == null)
            return;

        recyclerView = layoutView.findViewById(R.id.fee_recycler_view);

        layoutView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_confirm).setOnClickListener(this);

        setCancelable(false);
    }

    @Override
    protected void initData() {

        super.initData();

        if (getArguments() == null)
            return;

        Bundle bundle = getArguments();

        dataStrList = bundle.getStringArrayList("dataList");
        // Falls back to 0 when the key is missing.
        selectPrice = bundle.getInt("selectPrice");
    }

    @Override
    protected void initVoid() {

        super.initVoid();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        doctorServiceFeeAdapter = new DoctorServiceFeeAdapter(R.layout.doctor_service_fee_item_layout, dataStrList);
        // The adapter receives the string form of the price, e.g. 50 becomes "50".
        doctorServiceFeeAdapter.setSelectPrice(String.valueOf(selectPrice));
        recyclerView.setAdapter(doctorServiceFeeAdapter);

        doctorServiceFeeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped option is stored as the new price and the whole list is refreshed, so
                // the old highlight is cleared along with drawing the new one.
                String selectedPrice = dataStrList.get(position);
                selectPrice = Integer.parseInt(selectedPrice);
                doctorServiceFeeAdapter.setSelectPrice(selectedPrice);
                doctorServiceFeeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v == null)
            return;

        if (v.getId() == R.id.tv_cancle) {

            dismiss();
        } else if (v.getId() == R.id.tv_confirm) {

            // Confirm with no listener does nothing and the sheet stays open; confirm without any
            // tap reports the starting price.
            if (singleClickListener != null) {
                singleClickListener.singleClick(String.valueOf(selectPrice));
                dismiss();
            }
        }
    }
}
