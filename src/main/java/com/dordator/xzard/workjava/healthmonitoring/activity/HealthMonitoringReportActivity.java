/*
 * Shows a paged list of health monitoring reports for one consumer; each report has a grid of
 * image thumbnails that open a photo browser. getIntent packs the consumer id and title, and
 * onCreate reads them back. createDataOb builds the list query from that id and the base class's
 * page and pageSize fields. getAdapter renders each MonitoringReportBean with a nested grid
 * adapter over its image URLs.
 */
package com.dordator.xzard.workjava.healthmonitoring.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.MonitoringReportBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;

import io.reactivex.Observable;

public class HealthMonitoringReportActivity extends RecyViewActivity<MonitoringReportBean> {

    private final static String EXTRA_CONSUMERID = "extra_consumerid";
    private final static String EXTRA_NAME = "extra_name";
    private String consumerid;
    private String name;

    /**
     * Builds the launch intent. consumerid and name travel as extras, so both read back as null if
     * the activity is started without them.
     */
    public static Intent getIntent(Context context, String consumerid, String name) {
        Intent starter = new Intent(context, HealthMonitoringReportActivity.class);
        starter.putExtra(EXTRA_CONSUMERID, consumerid);
        starter.putExtra(EXTRA_NAME, name);
        return starter;
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_title_swip_rec;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consumerid = getIntent().getStringExtra(EXTRA_CONSUMERID);
        name = getIntent().getStringExtra(EXTRA_NAME);
        translucentStatus();
        initToolBar(name);
    }

    @Override
    protected Observable<Response<ListData<MonitoringReportBean>>> createDataOb() {
        // page and pageSize come from the base class, and consumerid is the extra read in
        // onCreate.
        return DataRepository.getInstance().queryHealthMonitoringReportList(consumerid, page, pageSize);
    }

    @Override
    protected BaseQuickAdapter<MonitoringReportBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<MonitoringReportBean, BaseViewHolder>(R.layout.layout_heath_monitoring_report_rec_item) {
            @Override
            protected void convert(BaseViewHolder helper, MonitoringReportBean item) {
                helper.setText(R.id.report_date_txt, "报告时间：" + item.date)
                        .setText(R.id.report_name_txt, item.name)
                        .setText(R.id.date_txt, item.uploadDate);
                RecyclerView recyclerView = helper.getView(R.id.monitoring_report_rv);
                // Rows are recycled, so the three-column grid layout manager is created only the
                // first time a row's inner list is bound and is reused after that.
                if (recyclerView.getLayoutManager() == null) {
                    recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
                }
                // A fresh inner adapter over this report's item.images is set on every bind,
                // replacing the one from the row's previous report.
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_heath_file_rec_grid_item, item.images) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        ImageView imageView = helper.getView(R.id.file_img);
                        // Each URL is loaded with 5-pixel rounded corners and sized to 300 by 300.
                        Glide.with(imageView).load(item).apply(RequestOptions.bitmapTransform(new RoundedCorners(5)).override(300, 300)).into(imageView);
                        helper.itemView.setOnClickListener(v -> {
                            // getData() and getLayoutPosition() here belong to the inner adapter
                            // and holder. The browser therefore gets this report's full image list
                            // and the tapped index: tapping the third thumbnail opens at index 2.
                            startActivity(PhotoBrowseActivity.getIntent(v.getContext(), getData(), helper.getLayoutPosition()));
                        });
                    }
                });
            }
        };
    }

}
