/*
 * Bottom sheet that lets the user pick a decoction method from a three-column grid filled from the
 * server. Each load appends a local "其他方法" entry and then blank cells until the last row is full.
 * Picking "其他方法" opens AddDrugDecoctDialog and forwards its text to this sheet's listener. Picking
 * "无" is reported as an empty string, and any other method is reported as its text. A successful
 * delete in DrugDecoctListAdapter calls back here, which triggers a fresh load.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DecoctBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.RecyclerViewGrideItemDevider;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择煎法
 */
public class DrugDecoctSelectDialog extends BaseBottomSheetDialogFragment {
    private RecyclerView recyclerView;

    /**
     * Only the adapter's starting list; each successful load swaps in a new list through
     * setNewData.
     */
    private List<DecoctBean> dataList = new ArrayList<>();

    private DrugDecoctListAdapter listAdapter;

    /**
     * Receives the chosen method text, or an empty string for "无".
     */
    private SingleClickListener singleClickListener;

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    @Override
    protected int mainLayout() {
        return R.layout.drug_decoct_select_dialog_layout;
    }

    @Override
    public boolean isDialogCanScroll() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) {
            return;
        }
        setCancelable(false);
        //关闭
        layoutView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        initRecyclerView();
        // Called after initRecyclerView because the load callback writes into listAdapter.
        loadNetData();

        setCancelable(false);
    }

    @Override
    public int getPeekHeight() {
        // This is the height minus half of it rounded down, so an odd height rounds up: 1921 gives
        // 1921 - 960 = 961.
        return screenHeight - screenHeight / 2;
    }

    private void initRecyclerView() {
        recyclerView = layoutView.findViewById(R.id.recycler_view);
        // Three columns, which matches the padding to multiples of 3 in loadNetData.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        RecyclerViewGrideItemDevider itemDevider = new RecyclerViewGrideItemDevider(2, ResUtils.getColor(R.color.color_e8e8e8));

        listAdapter = new DrugDecoctListAdapter(R.layout.decoct_item_layout, dataList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDevider);
        recyclerView.setAdapter(listAdapter);

        //刷新列表
        listAdapter.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String t) {
                loadNetData();
            }
        });

        //条目点击事件
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DecoctBean bean = listAdapter.getData().get(position);
                String decoctMethod = bean.getDecoctionMethod();
                // Filler cells have no method text, so taps on them are ignored.
                if (TextUtils.isEmpty(decoctMethod)) {
                    return;
                }
                if ("其他方法".equals(decoctMethod)) {
                    AddDrugDecoctDialog dialog = new AddDrugDecoctDialog();
                    // The added text reaches singleClickListener through this anonymous listener,
                    // which still holds this fragment even though the sheet is dismissed right
                    // after showing the add dialog.
                    dialog.setSingleClickListener(new SingleClickListener() {
                        @Override
                        public void singleClick(String t) {
                            if (singleClickListener != null) {
                                singleClickListener.singleClick(t);
                            }
                            dismiss();
                        }
                    });
                    // The host activity must be a StyleActivity; any other host makes this cast
                    // throw ClassCastException.
                    dialog.show(((StyleActivity) mActivity).getSupportFragmentManager(), "dialog");
                    dismiss();
                } else {
                    if (singleClickListener != null) {
                        if ("无".equals(decoctMethod)) {
                            // "无" is reported as an empty string, meaning no decoction method.
                            singleClickListener.singleClick("");
                        } else {
                            singleClickListener.singleClick(decoctMethod);
                        }
                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * 获取常用煎法数据
     */
    private void loadNetData() {
        DataRepository.getInstance().getDrugDecoctList()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ListData<DecoctBean>>() {
                    @Override
                    public void onSuccess(ListData<DecoctBean> data, String msg) {
                        // A missing list leaves the adapter unchanged. An empty one still gets the
                        // "其他方法" entry, so the last deleted method leaves the grid too.
                        if (data == null || data.list == null) {
                            return;
                        }
                        // The "其他方法" entry has no id, so the adapter shows no delete icon for it.
                        DecoctBean decoctBean = new DecoctBean();
                        decoctBean.setDecoctionMethod("其他方法");
                        data.list.add(decoctBean);
                        // Pads the grid to whole rows. For example, 4 saved methods plus "其他方法"
                        // make 5 cells; the remainder is 2, so 1 blank cell is added for 6 in
                        // total. An empty list gets "其他方法" plus 2 blanks.
                        int remainder = data.list.size() % 3;
                        if (remainder != 0) {
                            for (int i = 0; i < 3 - remainder; i++) {
                                DecoctBean bean = new DecoctBean();
                                data.list.add(bean);
                            }
                        }
                        // The server's list is changed in place and then handed to the adapter as
                        // its data.
                        listAdapter.setNewData(data.list);
                    }

                    @Override
                    public void onFailure(int status, Throwable e, String msg) {

                    }
                });
    }
}
