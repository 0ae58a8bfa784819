/*
 * Bottom sheet that lists drug beans for gram editing with its own number keyboard and passes the
 * edited list out through CallBackListener when the sign button is tapped. initView deep-copies
 * each bean from the arguments into drugTotalList, so the adapter's edits do not touch the
 * caller's objects. It then creates a hidden keyboard and builds the adapter around it. The
 * adapter's show and hide callbacks toggle the sign button and re-measure the sheet so it stays
 * fully expanded.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.customview.NumberKeyBoardView;
import com.dordator.xzard.workjava.customview.NumberKeyboardUtils;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.ArrayList;
import java.util.List;

public class OutStandardTipDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener  {

    private RecyclerView drugRecyclerView;
    private OutStandardListAdapter listAdapter;
    private LinearLayout totalLayout;
    private NumberKeyBoardView numberKeyBoardView;
    private NumberKeyboardUtils numberKeyboardUtils;
    /**
     * Backs the adapter, which edits these copies in place; the sign button hands this same list
     * out.
     */
    private List<TCMDrugBean> drugTotalList=new ArrayList<>();
    private TextView signView;
    private CallBackListener singleClickListener;

    public static OutStandardTipDialog getInstance(List<TCMDrugBean> drugNameList) {
        OutStandardTipDialog bottomSheetDialog = new OutStandardTipDialog();
        Bundle bundle = new Bundle();
        // putParcelableArrayList needs an ArrayList, so the given list is copied into one.
        ArrayList<TCMDrugBean> drugs = new ArrayList<>();
        drugs.addAll(drugNameList);
        bundle.putParcelableArrayList("data", drugs);
        bottomSheetDialog.setArguments(bundle);
        return bottomSheetDialog;
    }

    public void setSingleClickListener(CallBackListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-expands the sheet each time the fragment starts.
        updateHeight(true);
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView==null)
            return;
        if (getArguments()!=null){
            List<TCMDrugBean> data = getArguments().getParcelableArrayList("data");
            // Missing or empty data returns before any view is looked up, so the sheet gets no
            // adapter and no button handlers.
            if (data==null||data.size()==0)
                return;
            // A failed copy is swallowed; beans copied before the failure stay in the list.
            try {
                if (drugTotalList==null)
                    drugTotalList=new ArrayList<>();
                for (int i=0;i<data.size();i++){
                    TCMDrugBean drugBean = data.get(i);
                    drugTotalList.add((TCMDrugBean) MathUtils.deepCopy(drugBean));
                }
            }catch (Exception e){}
        }
        totalLayout = layoutView.findViewById(R.id.total_layout);
        numberKeyBoardView = layoutView.findViewById(R.id.keyboard_view);
        // The keyboard must exist before initRecyclerView, since the adapter registers its OK and
        // content callbacks on it.
        numberKeyboardUtils = new NumberKeyboardUtils(mActivity, false, numberKeyBoardView, R.xml.number_keyboard);
        numberKeyboardUtils.hideKeyboard();
        initRecyclerView();
        setCancelable(false);
        layoutView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        signView = layoutView.findViewById(R.id.tv_sign);
        // With zero or one drug the sign button reads "签名使用"; otherwise it keeps the layout's
        // text.
        if (drugTotalList.size()<=1)
            signView.setText("签名使用");
        signView.setOnClickListener(this);
    }

    private void initRecyclerView() {
        drugRecyclerView = layoutView.findViewById(R.id.drugs_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listAdapter = new OutStandardListAdapter(R.layout.outstandard_list_item_layout, drugTotalList);
        listAdapter.setNumberKeyboardUtil(numberKeyboardUtils);
        drugRecyclerView.setLayoutManager(layoutManager);
        drugRecyclerView.setAdapter(listAdapter);
        // Binds the adapter to this RecyclerView after it is set as the view's adapter.
        listAdapter.bindToRecyclerView(drugRecyclerView);
        drugRecyclerView.setNestedScrollingEnabled(false);
        listAdapter.setListener(new OutStandardListAdapter.OutStandardListener() {
            @Override
            public void showSoft() {
                // The sign button is hidden while the number keyboard is up and shown again after
                // a valid OK, with the sheet re-measured both times.
                ViewUitls.setViewVisible(signView,false);
                updateHeight(false);
            }

            @Override
            public void hideSoft() {
                ViewUitls.setViewVisible(signView,true);
                updateHeight(false);
            }
        });
    }

    /**
     * Sets the peek height to 0 and expands; after the next layout pass it reads the sheet's
     * measured height and uses it as the peek height, so the sheet settles at its full content
     * height when the keyboard appears or disappears.
     */
    private void updateHeight(boolean isState) {
        BottomSheetBehavior behavior=BottomSheetBehavior.from(bottomSheet);
        if (behavior!=null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
            // requireView throws IllegalStateException if the fragment's view does not exist yet.
            requireView();
            layoutView.post(new Runnable() {
                @Override
                public void run() {
                    int compSizeLimit = bottomSheet.getHeight();
                    behavior.setPeekHeight(compSizeLimit);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheet.requestLayout();
                    bottomSheet.invalidate();
                }
            });
        }
    }

    @Override
    protected int mainLayout() {
        return R.layout.outstandard_dialog_layout;
    }

    @Override
    public void onClick(View view) {
        if (view==null)
            return;
        if (view.getId()==R.id.tv_cancle){
            dismiss();
        }else if (view.getId()==R.id.tv_sign){
            // Passes the adapter's live list of edited copies; the sheet stays open after the
            // callback.
            if (singleClickListener!=null)
                singleClickListener.callBackListener(listAdapter.getData());
        }
    }

    /**
     * Receives the edited bean copies, not the beans passed to getInstance.
     */
    public interface CallBackListener{
        void callBackListener(List<TCMDrugBean> list);
    }
}
