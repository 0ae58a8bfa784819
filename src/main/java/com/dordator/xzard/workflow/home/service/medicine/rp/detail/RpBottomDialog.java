/*
 * Shows a bottom sheet with a three-column grid of strings. The user can highlight one and confirm
 * it, cancel, or type a custom value in AddRpUseMethodDialog. The list arrives either as fragment
 * arguments through getInstance or directly through setData. initView reads the arguments first,
 * then initVoid builds the grid adapter from that same datas list. Tapping a cell stores its index
 * in checkposition and hands it to RpListAdapter for highlighting. Submit reports
 * datas.get(checkposition) to the listener from setOnSelectListener, and the custom path forwards
 * the child dialog's text to that same listener.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class RpBottomDialog extends BaseBottomSheetDialogFragment {

    /**
     * Backing list for both the adapter and Submit; checkposition is an index into this list.
     */
    private List<String> datas;
    @BindView(R.id.type_bottom_rec)
    RecyclerView type_bottom_rec;
    RpListAdapter adapter;
    //是否只展示右侧按钮
    private boolean onlyRightTxt;

    /**
     * Type code taken from the arguments and passed on unchanged to
     * AddRpUseMethodDialog.getInstance.
     */
    private String type;


    /**
     * Copies data into an ArrayList because Bundle.putStringArrayList needs that type; a null data
     * list makes addAll throw.
     */
    public static RpBottomDialog getInstance(List<String> data, String type) {

        RpBottomDialog fragment = new RpBottomDialog();
        ArrayList<String> list = new ArrayList<>();
        list.addAll(data);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", list);
        bundle.putString("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int mainLayout() {
        return R.layout.dialog_usage_bottom_rec;
    }

    @BindView(R.id.left_txt)
    TextView left_txt;


    @BindView(R.id.right_txt)
    TextView right_txt;

    /**
     * -1 means no cell has been chosen yet, and Submit only notifies the listener once it holds a
     * real index.
     */
    private int checkposition = -1;
    private SingleClickListener onSelectListener;

    /**
     * Returns this so the call can be chained after getInstance and before show.
     */
    public RpBottomDialog setOnSelectListener(SingleClickListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without arguments the list from setData is kept (or stays empty) and the sheet stays
        // cancelable, because setCancelable(false) below is skipped.
        if (getArguments() == null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            return;
        }
        // When arguments exist they replace any list given to setData, and setCancelable(false)
        // stops back presses and outside touches from dismissing the sheet.
        this.datas = getArguments().getStringArrayList("dataList");
        this.type = getArguments().getString("TYPE");
        this.setCancelable(false);
    }

    @Override
    protected void initVoid() {
        super.initVoid();

        // onlyRightTxt is read only here, so setOnlyRightTxt has to be called before the view is
        // set up.
        left_txt.setVisibility(onlyRightTxt ? View.GONE : View.VISIBLE);
        boolean isTcm = Apphelper.isTCM();
        if (isTcm) {
            left_txt.setBackgroundResource(R.drawable.shape_1ac53a3b_c53a3b_5_radius);
            left_txt.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            right_txt.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        type_bottom_rec.setLayoutManager(layoutManager);
        // The adapter is handed datas itself, so positions reported by clicks index the same list
        // that Submit reads.
        adapter = new RpListAdapter(R.layout.layout_usage_bottom_rec_item, datas);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: tapping the third cell sets checkposition to 2, and the adapter redraws
                // so only that cell is highlighted.
                checkposition = position;
                RpBottomDialog.this.adapter.setSelectPosition(checkposition);
            }
        });
        type_bottom_rec.setAdapter(adapter);
    }

    public RpBottomDialog setData(List<String> datas) {
        this.datas = datas;
        return this;
    }

    public RpBottomDialog setOnlyRightTxt(boolean onlyRightTxt) {
        this.onlyRightTxt = onlyRightTxt;
        return this;
    }

    @OnClick(R.id.cancel_txt)
    public void OnClick() {
        dismiss();
    }

    @OnClick(R.id.right_txt)
    public void Submit() {
        // Confirming without tapping any cell just closes the sheet and sends no callback.
        if (onSelectListener != null && checkposition != -1) {
            onSelectListener.singleClick(datas.get(checkposition));
        }
        dismiss();
    }

    @OnClick(R.id.left_txt)
    public void SetBySelf() {
        // The custom value comes back through the child dialog's listener, is forwarded to
        // onSelectListener, and then this sheet dismisses itself.
        AddRpUseMethodDialog addRpUseMethodDialog = AddRpUseMethodDialog.getInstance(type);
        addRpUseMethodDialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String content) {
                if (onSelectListener != null) {
                    onSelectListener.singleClick(content);
                }
                RpBottomDialog.this.dismiss();
            }
        });
        addRpUseMethodDialog.show(getChildFragmentManager(), "dialog");
    }

}
