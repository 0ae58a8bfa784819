/*
 * Shows record images grouped by date, each group a three-column grid backed by its own
 * ImageListAdapter. Taps inside a grid are handled here: the thumbnail opens a photo browser, and
 * the marker toggles selection. A selection counter on this outer adapter is shared by every
 * group, so the maxNum limit applies across all dates, and each change is reported to the
 * listener.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.RecordImagePictureBean;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;

import java.util.ArrayList;
import java.util.List;

public class RecordImageAdapter extends BaseQuickAdapter<RecordImagePictureBean, BaseViewHolder> {

    /**
     * Called after a selection flips, with the image and its new state.
     */
    public interface SendSelectImage {
        void sendImage(RecordImagePictureBean.OssImageBean imageBean, boolean isSelect);
    }

    private Context mContext;
    private SendSelectImage listener;
    private int maxNum = 0; //最多的数量
    /**
     * Counts selections made through this adapter's taps across all groups.
     */
    private int pictureNum = 0; //图片数量

    public void setListener(SendSelectImage listener) {
        this.listener = listener;
    }

    public RecordImageAdapter(Context context, int layoutResId, List<RecordImagePictureBean> data, int maxNum) {
        super(layoutResId, data);
        this.mContext = context;
        this.maxNum = maxNum;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordImagePictureBean item) {
        if (helper == null || item == null) {
            return;
        }

        helper.setText(R.id.tv_time, item.getDate());

        RecyclerView recyclerView = helper.getView(R.id.image_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        final ImageListAdapter listAdapter = new ImageListAdapter(mContext, R.layout.record_imge_item_layout, item.getOssImage());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view == null) {
                    return;
                }
                if (view.getId() == R.id.image) {
                    List<String> list = new ArrayList<>();
                    // The browser gets a one-element list holding just the tapped URL, opened at
                    // index 0.
                    list.add(listAdapter.getData().get(position).getImageUrl());
                    Intent intent = PhotoBrowseActivity.getIntent(mContext, list, 0);
                    mContext.startActivity(intent);
                } else if (view.getId() == R.id.iv_select) {
                    boolean isSelect = listAdapter.getData().get(position).isSelect();
                    if (!isSelect) {
                        // A new selection is refused once the count reaches maxNum: with maxNum 3
                        // and three picked, a fourth tap shows a toast and returns before the
                        // flag, view or listener change. With maxNum 0, every selection is
                        // refused.
                        if (pictureNum >= maxNum) {
                            ToastUtils.showCustomToast("最多只能选择" + maxNum + "张图片", true);
                            return;
                        } else {
                            pictureNum++;
                        }
                    } else {
                        pictureNum--;
                    }
                    // The flag is set before notifyItemChanged so the rebind draws the new marker.
                    listAdapter.getData().get(position).setSelect(!isSelect);
                    listAdapter.notifyItemChanged(position);
                    if (listener != null) {
                        listener.sendImage(listAdapter.getData().get(position), !isSelect);
                    }
                }
            }
        });
    }

    private void showTipDialog(String message) {
    }
}
