/*
 * Lists to-do items page by page, with the field isRead as the state that ties the steps together.
 * The tab clicks in onClick set isRead and call refreshData. createDataOb sends isRead with the
 * page number, and convert reads it to decide whether each row gets its button. A tap on that
 * button reaches readToDo through the adapter's child-click listener. readToDo removes the row
 * only after the server accepts the change.
 */
package com.dordator.xzard.workjava.tcm.home.todo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMToDoBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事项: the full backlog behind the to-do card of the TCM home page, in two tabs, "待处理"
 * (unread) and "已处理" (read). An unread item is marked read with its "知道了" button and then
 * leaves the unread list.
 */
public class SomeThingToDoActivity extends RecyViewActivity<TCMToDoBean> implements View.OnClickListener {

    /** isRead value of the list shown: 0 unread, 1 read. */
    private int isRead = 0;

    /**
     * The two tab labels; onClick recolours them so the selected one stands out.
     */
    private TextView unreadTab, readTab;

    @Override
    protected int mainLayoutId() {
        return R.layout.tcm_todo_list_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // translucentStatus and initToolBar come after super.initView so they act on the screen
        // the base class has already set up.
        translucentStatus();
        initToolBar("待办事项");
        unreadTab = findViewById(R.id.tv_unread);
        readTab = findViewById(R.id.tv_read);
        unreadTab.setOnClickListener(this);
        readTab.setOnClickListener(this);
    }

    @Override
    protected Observable<Response<ListData<TCMToDoBean>>> createDataOb() {
        // The repository's first argument is sent as isRead, the second as the page number.
        return DataRepository.getInstance().getTODoDataList(isRead, page);
    }

    @Override
    protected BaseQuickAdapter<TCMToDoBean, BaseViewHolder> getAdapter() {
        // Kept in a final local so the click listener below can read its current data list.
        final BaseQuickAdapter<TCMToDoBean, BaseViewHolder> listAdapter =
                new BaseQuickAdapter<TCMToDoBean, BaseViewHolder>(R.layout.tcm_todo_list_item_layout, new ArrayList<TCMToDoBean>()) {
                    @Override
                    protected void convert(BaseViewHolder helper, TCMToDoBean item) {
                        if (helper == null || item == null) {
                            return;
                        }
                        helper.setText(R.id.tv_title, item.getText());
                        helper.setText(R.id.tv_detail, item.getRemark());
                        helper.setText(R.id.tv_time, item.getTimeRange());
                        // Same hint as the home card: agreement prescriptions point to their own
                        // section, everything else to the shared text.
                        if ("agreement_rp".equals(item.getType())) {
                            helper.setText(R.id.tv_flag_tip, "(详情可在“首页-协定方”查看)");
                        } else {
                            helper.setText(R.id.tv_flag_tip, ResUtils.getString(R.string.tcm_todo_detail_tip));
                        }
                        // setGone shows the button when its flag is true, so only rows bound while
                        // isRead is 0 (the unread tab) get the button.
                        helper.setGone(R.id.tv_know_btn, isRead == 0);
                        // Without this registration, taps on the button would never reach the
                        // OnItemChildClickListener below.
                        helper.addOnClickListener(R.id.tv_know_btn);
                    }
                };
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any other child view that reports a click is ignored.
                if (view == null || view.getId() != R.id.tv_know_btn) {
                    return;
                }
                List<TCMToDoBean> data = listAdapter.getData();
                // A position outside the current data, for example one left over from a row that
                // was just removed, is dropped rather than allowed to throw.
                if (position < 0 || position >= data.size()) {
                    return;
                }
                readToDo(data.get(position));
            }
        });
        return listAdapter;
    }

    /**
     * Marks the item read on the server; on success it is taken out of the unread list.
     */
    private void readToDo(final TCMToDoBean item) {
        // The server call takes the id as text, so the numeric id is converted first.
        DataRepository.getInstance().readTODo(String.valueOf(item.getId()))
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {
                        // The row is found again by equals rather than by the clicked position,
                        // because the list may have changed while the request was running; if it
                        // is already gone, indexOf gives -1 and nothing is removed.
                        int index = adapter.getData().indexOf(item);
                        if (index >= 0) {
                            adapter.remove(index);
                        }
                        ToastUtils.showCustomToast("已处理", Apphelper.isTCM());
                    }

                    // On failure the row stays in the list, and the user can tap the button again.
                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int newState;
        // Only the two tab views set a new state; any other view returns before anything changes.
        if (v.getId() == R.id.tv_unread) {
            newState = 0;
        } else if (v.getId() == R.id.tv_read) {
            newState = 1;
        } else {
            return;
        }
        // isRead is set before refreshData so the reloaded request and the rebound rows use the
        // new tab; tapping the tab already selected still reloads.
        isRead = newState;
        // The selected tab gets color_c53a3b and the other gets color_333333; the underline below
        // follows the same choice.
        unreadTab.setTextColor(ResUtils.getColor(isRead == 0 ? R.color.color_c53a3b : R.color.color_333333));
        readTab.setTextColor(ResUtils.getColor(isRead == 1 ? R.color.color_c53a3b : R.color.color_333333));
        ViewUitls.setViewVisible(findViewById(R.id.unread_line), isRead == 0);
        ViewUitls.setViewVisible(findViewById(R.id.read_line), isRead == 1);
        refreshData();
    }

    @Override
    protected boolean isAddEmptyView() {
        // Turns on the empty view, whose picture and text are set by the two methods below.
        return true;
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        imageView.setImageResource(R.mipmap.tcm_no_data_icon);
    }

    @Override
    protected void dealEmptyTextView(TextView textView) {
        super.dealEmptyTextView(textView);
        textView.setText("暂无待办事项");
    }
}
