/*
 * Lists diagnosis records for one consumer. initView binds the RecyclerView to an EmrAdapter over
 * mList and reads the consumer id from the extras. getMedicals then requests page mPage with LIMIT
 * records, appends any returned docs to mList and refreshes the adapter. Empty results and errors
 * are reported with toasts.
 */
package com.dordator.xzard.workflow.emr;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.CollectionUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.MedicalBean;
import com.dordator.xzard.data.models.MedicalResultBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.adapter.EmrAdapter;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EmrListActivity extends StyleActivity {
    /**
     * The list handed to the adapter in initRv; getMedicals appends to it and never replaces it.
     */
    private List<MedicalBean> mList = new ArrayList<>();
    private EmrAdapter mAdapter;
    /**
     * Page index sent with each query, starting at 1 and paired with LIMIT items per page.
     */
    private int mPage = 1;
    private final static int LIMIT = 10;
    private String mConsumerId;
    RecyclerView mRvEmr;
    SwipeRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emr);
        translucentStatus();
        initToolBar("诊断病历");
        initView();

    }

    public void initView() {
        mRvEmr = findViewById(R.id.rv_emr);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // initRv runs before getMedicals, so mAdapter exists when a response arrives.
        initRv();
        Bundle bundle = getIntent().getExtras();
        // With no extras the id becomes an empty string; when the extras lack the key, getString
        // yields null. Either value is passed to the query unchanged.
        if (bundle == null) {
            mConsumerId = "";
        } else {
            mConsumerId = bundle.getString("mConsumerId");
        }
        getMedicals(mConsumerId, false);
    }

    private void initRv() {
        mRvEmr.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EmrAdapter(this, R.layout.item_emr, mList);
        mRvEmr.setAdapter(mAdapter);
    }

    /**
     * isLoad only chooses the empty-result toast: 没有更多了 for a further page, 暂无病历 for the first
     * load.
     */
    private void getMedicals(String id, boolean isLoad) {
        DataRepository.getInstance().queryMedicalsInfo(mPage, LIMIT, id)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<MedicalResultBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<MedicalResultBean> medicalResultBeanResponse) {
                        // A null response or null data ends quietly; the status field is not
                        // checked here.
                        if (null == medicalResultBeanResponse
                                || null == medicalResultBeanResponse.data) {
                            return;
                        }
                        if (CollectionUtils.isEmpty(medicalResultBeanResponse.data.getDocs())) {
                            if (isLoad) {
                                ToastUtils.show("没有更多了~");
                            } else {
                                ToastUtils.show("暂无病历");
                            }

                            return;
                        }
                        // Docs are appended rather than replacing the list, so each further call
                        // adds its page below the earlier ones.
                        mList.addAll(medicalResultBeanResponse.data.getDocs());
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("加载失败");
                    }
                });
    }
}
