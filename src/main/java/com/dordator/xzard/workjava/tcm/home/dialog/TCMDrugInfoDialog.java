/*
 * Shows a list of drugs in a two-column grid inside a dialog half the screen tall, and hands the
 * list back through a CallBack on confirm. getInstance copies the given list into an ArrayList
 * stored as parcelables in the arguments. initView reads that list back, builds the grid with
 * TCMSingleDrugInfoAdapter and makes the dialog non-cancelable. Cancel only closes the dialog;
 * confirm passes the adapter's current data to the callback.
 */
package com.dordator.xzard.workjava.tcm.home.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMSingleDrugInfoAdapter;
import com.dordator.xzard.workjava.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TCMDrugInfoDialog extends BaseDialogFragment implements View.OnClickListener {
    private RecyclerView drugRecyclerView;
    private List<TCMDrugBean> tcmDrugBeanList;
    private CallBack callBackListener;
    private TCMSingleDrugInfoAdapter infoAdapter;
    /**
     * Read once when the fragment object is created; heightSize returns half of it, so a 1920
     * pixel screen gives 960.
     */
    private int heightSize = ScreenUtils.getScreenHeight();

    public static TCMDrugInfoDialog getInstance(List<TCMDrugBean> list){
        TCMDrugInfoDialog drugInfoDialog =new TCMDrugInfoDialog();
        Bundle bundle = new Bundle();
        ArrayList<TCMDrugBean> dataList = new ArrayList<>();
        // Adding or removing items in the caller's list afterwards does not change the list stored
        // here.
        dataList.addAll(list);
        bundle.putParcelableArrayList("dataList",dataList);
        drugInfoDialog.setArguments(bundle);
        return drugInfoDialog;
    }

    public interface CallBack{
        void setDrugResult(List<TCMDrugBean> tcmDrugBeans);
    }

    @Override
    protected int mainLayout() {
        return R.layout.drug_info_dialog_layout;
    }

    @Override
    protected double widthprecent() {
        return 0.8;
    }

    @Override
    protected int heightSize() {
        return heightSize /2;
    }

    public void setCallBackListener( CallBack callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    protected void initView() {
        super.initView();

        if(layoutView == null){
            return;
        }

        drugRecyclerView = layoutView.findViewById(R.id.drug_list);
        layoutView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_confirm).setOnClickListener(this);

        if(getArguments() != null){
            // Without arguments the list stays null and the adapter is given null.
            tcmDrugBeanList = getArguments().getParcelableArrayList("dataList");
        }

        initRecyclerView();
        setCancelable(false);
    }

    private void initRecyclerView(){
        // Two columns, each cell using the single drug item layout.
        final GridLayoutManager manager = new GridLayoutManager(mActivity,2);
        drugRecyclerView.setLayoutManager(manager);
        infoAdapter = new TCMSingleDrugInfoAdapter(R.layout.single_drug_info_list_item_layout,tcmDrugBeanList);
        drugRecyclerView.setAdapter(infoAdapter);
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        if(v.getId() == R.id.tv_cancle){
            dismiss();
        }else if(v.getId() == R.id.tv_confirm){
            if(callBackListener != null){
                // The callback receives the adapter's data list, which is the list read from the
                // arguments.
                callBackListener.setDrugResult(infoAdapter.getData());
                dismiss();
            }
        }
    }
}
