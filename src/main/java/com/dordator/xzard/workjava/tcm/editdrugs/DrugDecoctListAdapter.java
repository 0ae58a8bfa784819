/*
 * Binds decoction methods into grid cells and handles deleting saved ones. Each cell shows the
 * method text and a delete icon, but only for items that have an id. Tapping the icon sends a
 * delete request, and on success the adapter passes the id to its SingleClickListener so the owner
 * can reload the list.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DecoctBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class DrugDecoctListAdapter extends BaseQuickAdapter<DecoctBean, BaseViewHolder> {
    /**
     * Notified only after a delete succeeds, with the deleted id.
     */
    private SingleClickListener singleClickListener;

    public DrugDecoctListAdapter(int layoutResId, List<DecoctBean> data) {
        super(layoutResId, data);
    }

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DecoctBean item) {
        if (helper == null || item == null) {
            return;
        }

        helper.setText(R.id.tv_item, item.getDecoctionMethod());

        ImageView imageView = helper.getView(R.id.iv_delete);
        // Items without an id get no delete icon, such as the locally built "其他方法" entry and the
        // blank filler cells.
        if (TextUtils.isEmpty(item.getDecoctionMethodId())) {
            ViewUitls.setViewVisible(imageView, false);
        } else {
            ViewUitls.setViewVisible(imageView, true);
        }

        // The click listener is set again on every bind, so a recycled cell always deletes the
        // item it currently shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDrugDecoct(item.getDecoctionMethodId());
            }
        });
    }

    /**
     * 删除常用煎法
     */
    private void deleteDrugDecoct(String id) {
        // The request runs on the IO scheduler and the result is delivered on the main scheduler;
        // a failure is ignored and the grid stays as it was.
        DataRepository.getInstance().deleteDrugDecoct(id)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        if (singleClickListener != null) {
                            // The owner in DrugDecoctSelectDialog ignores this argument and
                            // reloads the whole list.
                            singleClickListener.singleClick(id);
                        }
                    }

                    @Override
                    public void onFailure(int status, Throwable e, String msg) {

                    }
                });
    }
}
