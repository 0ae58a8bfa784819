/*
 * Lists the user's collected books page by page and lets them remove several at once in edit mode.
 * The RecyViewFragment base loads data through createDataOb() using its page field and shows it
 * through the adapter built in getAdapter(). That adapter keeps the selected ids and reports the
 * selection count through SelectListener, which rewrites the cancel label. setIsEdit() switches
 * edit mode and shows or hides the bottom collect layout. Tapping that layout with a selection
 * opens a confirm dialog; confirming sends one cancel request for all selected ids, then clears
 * the selection and reloads the list with refresh().
 */
package com.dordator.xzard.workjava.tcm.mycenter.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMBookBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workflow.home.center.setting.collect.SelectListener;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.tcm.mycenter.adapter.TCMBookListCollectAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TCMBookListCollectFragment extends RecyViewFragment<TCMBookBean> implements View.OnClickListener {

    /**
     * Assigned in getAdapter(); setIsEdit() checks it for null, but onClick() and cancleCollect()
     * use it directly.
     */
    private TCMBookListCollectAdapter listAdapter;
    private LinearLayout collectLayout;
    private TextView collcetTextView;

    @Override
    protected Observable<Response<ListData<TCMBookBean>>> createDataOb() {
        // Fetches the current page of collected items of type "book", with page supplied by the
        // base class.
        return DataRepository.getInstance().getMyBookCollectList("book", page);
    }

    @Override
    protected BaseQuickAdapter<TCMBookBean, BaseViewHolder> getAdapter() {
        listAdapter = new TCMBookListCollectAdapter(getContext(), R.layout.tcm_collect_book_list_item_layout, new ArrayList<>());
        listAdapter.setSelectListener(new SelectListener() {
            @Override
            public void sendSelect(int count) {
                // Skips the label update while collcetTextView is still null, that is, before
                // initView() has bound it.
                if (collcetTextView != null) {
                    // cancle_collect is a format string whose placeholder receives the count; a
                    // count of 3 inserts "3" into the label.
                    collcetTextView.setText(String.format(ResUtils.getString(R.string.cancle_collect), String.valueOf(count)));
                }
            }
        });
        return listAdapter;
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (view == null) {
            return;
        }
        collectLayout = (LinearLayout) view.findViewById(R.id.collect_layout);
        collcetTextView = (TextView) view.findViewById(R.id.tv_cancel_collect);
        // The label starts at a count of zero, since nothing is selected yet.
        collcetTextView.setText(String.format(ResUtils.getString(R.string.cancle_collect), String.valueOf(0)));
        collectLayout.setOnClickListener(this);
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.collect_list_layout;
    }

    public void setIsEdit(boolean isEdit) {
        if (listAdapter != null) {
            listAdapter.setEdit(isEdit);
            // Any mode switch clears the selected ids, so a selection never carries over, and
            // every row is redrawn in the new mode.
            listAdapter.getSelectIdList().clear();
            listAdapter.notifyDataSetChanged();
        }
        // The bottom cancel bar is visible only while editing.
        ViewUitls.setViewVisible(collectLayout, isEdit);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.collect_layout:
                // With no selection, tapping the bar does nothing and no dialog appears.
                if (listAdapter.getSelectIdList() == null ||
                        listAdapter.getSelectIdList().size() == 0) {
                    return;
                }
                showCancelDialog();
                break;
        }
    }

    private void showCancelDialog() {
        // Only the content text is passed; the other two arguments are null.
        NormalTipDialog dialog = NormalTipDialog.getInstance(null, ResUtils.getString(R.string.dialog_cancle_save_content), null);
        dialog.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                cancleCollect();
            }

            @Override
            public void cancle() {

            }
        });
        // Shown on the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(getChildFragmentManager(), "dialog");
    }

    private void cancleCollect() {
        List<String> list = listAdapter.getSelectIdList();
        if (list == null || list.size() == 0) {
            return;
        }
        // Joins the ids with commas and no trailing comma: ["a","b","c"] gives "a,b,c", and a
        // single id gives just that id.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            ids.append(list.get(i));
            if (i != list.size() - 1) {
                ids.append(",");
            }
        }
        // The request runs on the IO scheduler, and its result arrives on the main scheduler so
        // the views can be updated.
        DataRepository.getInstance().cancleTCMBookListCollect(ids.toString())
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void ob, String msg) {
                        listAdapter.getSelectIdList().clear();
                        // After success the label becomes the fixed text 取消收藏 (cancel collection),
                        // with no count, instead of the formatted cancle_collect string.
                        collcetTextView.setText("取消收藏");
                        listAdapter.notifyDataSetChanged();
                        // Reloads the list so that the removed books disappear.
                        refresh();
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String netMsg) {

                    }
                });
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        // The empty state uses the TCM no-collection icon in place of the base image.
        imageView.setImageResource(R.mipmap.tcm_no_collect_icon);
    }

    @Override
    protected void dealEmptyTextView(TextView emptyView) {
        super.dealEmptyTextView(emptyView);
        // The empty text reads 暂无收藏 (no collections yet).
        emptyView.setText("暂无收藏");
    }
}
