/*
 * Shows a paged list of health monitoring reports for one consumer, whose id and display name
 * arrive as intent extras built by getIntent. The inherited list screen calls createDataOb to
 * fetch each page through DataRepository and binds every result with the adapter from getAdapter.
 * Each row shows the report date, name and upload date, plus a nested three-column grid of the
 * report's image URLs. Tapping an image opens PhotoBrowseActivity with that row's whole image list
 * and the tapped index.
 */
package ui.healthmonitoring;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;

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

/**
 * Description:健康检测
 */
public class HealthMonitoringReportActivity extends RecyViewActivity<MonitoringReportBean> {
    /**
     * Both keys are shared by getIntent, which writes the extras, and onCreate, which reads them
     * back, so the two must stay in step.
     */
    private static final String EXTRA_CONSUMERID = "extra_consumerid";
    private static final String EXTRA_NAME = "extra_name";
    private String consumerid;
    private String name;

    public static Intent getIntent(Context context, String consumerId, String name) {
        Intent intent = new Intent(context, HealthMonitoringReportActivity.class);
        intent.putExtra(EXTRA_CONSUMERID, consumerId);
        intent.putExtra(EXTRA_NAME, name);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These stay null when the activity is started with an intent that lacks the extras.
        consumerid = getIntent().getStringExtra(EXTRA_CONSUMERID);
        name = getIntent().getStringExtra(EXTRA_NAME);
        translucentStatus();
        initToolBar(name);
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_title_swip_rec;
    }

    @Override
    protected Observable<Response<ListData<MonitoringReportBean>>> createDataOb() {
        // The page and pageSize values used here are inherited from the base list activity.
        return DataRepository.getInstance().queryHealthMonitoringReportList(consumerid, page, pageSize);
    }

    @Override
    protected BaseQuickAdapter<MonitoringReportBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<MonitoringReportBean, BaseViewHolder>(R.layout.layout_heath_monitoring_report_rec_item) {
            @Override
            protected void convert(BaseViewHolder holder, MonitoringReportBean item) {
                holder.setText(R.id.report_date_txt, "报告时间：" + item.date).
                        setText(R.id.report_name_txt, item.name).
                        setText(R.id.date_txt, item.uploadDate);
                RecyclerView recyclerView = holder.getView(R.id.monitoring_report_rv);
                // Rows are recycled, so the three-column grid manager is created only on the first
                // bind and reused afterwards.
                if (recyclerView.getLayoutManager() == null) {
                    recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
                }
                // A fresh adapter on every bind replaces the images left over from whichever row
                // this holder showed before.
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_heath_file_rec_grid_item, item.images) {
                    @Override
                    protected void convert(BaseViewHolder holder, String item) {
                        ImageView imageView = holder.getView(R.id.file_img);
                        // Corners are rounded with a radius of 5 and the image is loaded at 300 by
                        // 300.
                        Glide.with(imageView).load(item).apply(RequestOptions.bitmapTransform(new RoundedCorners(5)).override(300, 300)).into(imageView);
                        // Inside this nested adapter, getData() is the current row's image list,
                        // and getLayoutPosition() gives the tapped image's index within it.
                        holder.itemView.setOnClickListener(v -> startActivity(PhotoBrowseActivity.getIntent(v.getContext(), getData(), holder.getLayoutPosition())));
                    }
                });
            }
        };
    }
}
