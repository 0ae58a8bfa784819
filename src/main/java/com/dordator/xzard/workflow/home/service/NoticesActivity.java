/*
 * Shows the notice list page by page, and each row opens its detail in the web view. On opening,
 * it sends the strings passed in the intent to readTCMNotice. The base RecyViewActivity drives
 * loading through createDataOb and its page counter, and refreshes through dataChange. This class
 * supplies the layout, the row adapter and the look of the empty state. initData fills
 * unReadNoticeList and loadReadNotice runs after super.onCreate, so the read request only sees
 * values if initData has run by then.
 */
package com.dordator.xzard.workflow.home.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.NoticeBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.base.RecyViewActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class NoticesActivity extends RecyViewActivity<NoticeBean> {

    /**
     * Intent extra key for the string list that loadReadNotice later sends to readTCMNotice.
     */
    public static final String DATA_LIST = "dataList";

    /**
     * Starts as an empty list. initData may replace it with null when the intent carries no extra,
     * and loadReadNotice treats null and empty alike.
     */
    private List<String> unReadNoticeList = new ArrayList<>();

    /**
     * Maps a list position to the date first seen there. It is created lazily by
     * getShowFirstPositionDay and never cleared.
     */
    private SparseArray<String> days;

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_title_swip_rec ;
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    /**
     * The values are copied into an ArrayList because putStringArrayListExtra takes that type. A
     * null or empty list adds no extra, so the opened screen reads null and skips the read
     * request.
     */
    public static Intent getIntent(Context packageContext, List<String> dataList) {
        Intent intent = new Intent(packageContext, NoticesActivity.class);
        if (dataList != null && dataList.size() != 0) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.addAll(dataList);
            intent.putStringArrayListExtra(DATA_LIST, arrayList);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("公告通知");
        loadReadNotice();
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {

            // Overwrites the default list, possibly with null.
            unReadNoticeList = getIntent().getStringArrayListExtra(DATA_LIST);
        }
    }

    @Override
    protected Observable<Response<ListData<NoticeBean>>> createDataOb() {
        return DataRepository.getInstance().getTCMNoticeList(page);
    }

    @Override
    protected BaseQuickAdapter<NoticeBean, BaseViewHolder> getAdapter() {
        // Each row shows title, date and description. Under TCM the header image is swapped, and
        // tapping opens the detail URL in the web view.
        return new BaseQuickAdapter<NoticeBean, BaseViewHolder>(R.layout.layout_notice_rec_item) {
            @Override
            protected void convert(BaseViewHolder helper, NoticeBean item) {
                helper.setText(R.id.tv_notice_title, item.title)
                        .setText(R.id.tv_notice_date, item.date)
                        .setText(R.id.tv_notice_desc, item.desc);
                if (Apphelper.isTCM()) {
                    helper.setImageResource(R.id.imageView39, R.mipmap.tcm_ic_notice_title_bg);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null) return;
                        // A notice without detail does nothing on tap. Otherwise the call passes
                        // the negation of isTCM and detail.shareUrl along to the web view.
                        if (item.detail == null) return;
                        startActivity(WebViewActivity.getIntent(NoticesActivity.this, item.title,
                                item.detail.url, item.desc, item.thumb, !Apphelper.isTCM(), item.detail.shareUrl));
                    }
                });
            }
        };
    }

    @Override
    protected void dataChange() {
        super.dataChange();
        // The adapter is refreshed after the base class has handled the data change.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        // The TCM icon replaces whatever image the base class set; other builds keep the base
        // image.
        if (Apphelper.isTCM()) imageView.setImageResource(R.mipmap.tcm_no_data_icon);
    }

    @Override
    protected void dealEmptyTextView(TextView textView) {
        super.dealEmptyTextView(textView);
        textView.setText("暂无公告");
    }

    private void loadReadNotice() {
        // No request is made for a null or empty list.
        if (unReadNoticeList == null || unReadNoticeList.size() == 0) return;
        DataRepository.getInstance().readTCMNotice(unReadNoticeList)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    // Both callbacks are empty, so the outcome of the read request is neither
                    // shown nor retried.
                    @Override
                    public void onFailure(int code, Throwable tr, String error) {

                    }

                    @Override
                    public void onSuccess(Void t, String info) {

                    }
                });
    }

    // 记录每个日期在列表中首次出现的位置
    private void getShowFirstPositionDay() {
        // Created on first call only; later calls add to the positions already recorded.
        if (days == null) {
            days = new SparseArray<>();
        }
        // The outer loop stops at size - 2, so the last row is not examined. For dates [A, A, B]
        // the result is {0: A}.
        for (int i = 0; i < adapter.getData().size() - 1; i++) {
            boolean isRepeat = false;
            // Checks every recorded date, so a date already present is not recorded again at a
            // later position.
            for (int j = 0; j < days.size(); j++) {
                if (TextUtils.equals(days.valueAt(j), adapter.getData().get(i).date)) {
                    isRepeat = true;
                }
            }
            if (!isRepeat) {
                days.put(i, adapter.getData().get(i).date);
            }
        }

    }
}
