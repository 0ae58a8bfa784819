/*
 * Shows a consumer's health monitoring entries as a vertical list of image cards and opens a web
 * page for the tapped entry. onViewCreated reads the id argument set by getInstance, builds the
 * adapter and calls queryHealthMonitor. That query takes the basic list of the response's second
 * element, appends three fixed entries with sort codes 5, 6 and 7, and hands the list to the
 * adapter. An entry's sort code picks both its card image and the jump method that runs. Each jump
 * method builds its URL from the id without its first two characters and adds a tcm flag when
 * Apphelper.isTCM() is true.
 */
package com.dordator.xzard.workjava.healthmonitoring.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.org.bjca.mssp.clientalg.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.DisplayUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.HealthMonitoringBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

public class ConsumerHealthMonitoringFragment extends StyleFragment {
    /**
     * Log tag for the URLs built by the jump methods.
     */
    private final static String TAG = "HealthMonitoringPage";
    /**
     * URL templates for the web pages. This one takes the entry id, its sort code and the
     * shortened consumer id, in that order; the other three take only the shortened consumer id.
     */
    private final static String JUMP_BASE_URL = "https://care.example/sign?id=%s&type=%s&consumer=%s&app=true";
    private final static String JUMP_REPORT_BASE_URL = "https://care.example/report?app=true&consumer=%s";
    private final static String JUMP_EYE_CHECK_BASE_URL = "https://care.example/screening?app=true&consumer=%s";
    private final static String JUMP_GEN_BASE_URL = "https://care.example/geneReport?app=true&consumer=%s";

    /**
     * Stores the consumer id under the extra_id argument key, which onViewCreated reads back.
     */
    public static ConsumerHealthMonitoringFragment getInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", id);
        ConsumerHealthMonitoringFragment fragment = new ConsumerHealthMonitoringFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.rec_view)
    RecyclerView rec_view;
    @BindView(R.id.swipeview)
    SwipeRefreshLayout swipeview;
    private BaseQuickAdapter<HealthMonitoringBean.BasicBean, BaseViewHolder> mAdapter;
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_swip_rec, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        id = getArguments().getString("extra_id");
        // Pull-to-refresh is switched off, so the list loads only from onViewCreated through
        // queryHealthMonitor.
        swipeview.setEnabled(false);
        rec_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseQuickAdapter<HealthMonitoringBean.BasicBean, BaseViewHolder>(R.layout.layout_heathmonitoring_rec_item) {
            @Override
            protected void convert(BaseViewHolder helper, HealthMonitoringBean.BasicBean item) {
                ImageView imageView = helper.getView(R.id.bg_img);
                // Sort codes 1 to 7 each pick a card image. Any other code falls back to the same
                // image as code 5.
                switch (item.sort){
                    case 1:
                        imageView.setImageResource(R.mipmap.glucose_management_bg);
                        break;
                    case 2:
                        imageView.setImageResource(R.mipmap.blood_pressure_management);
                        break;
                    case 3:
                        imageView.setImageResource(R.mipmap.lipid_management);
                        break;
                    case 4:
                        imageView.setImageResource(R.mipmap.ecg_detection);
                        break;
                    case 5:
                        imageView.setImageResource(R.mipmap.inspection_report);
                        break;
                    case 6:
                        imageView.setImageResource(R.mipmap.eye_check);
                        break;
                    case 7:
                        imageView.setImageResource(R.mipmap.jiyin);
                        break;
                    default:
                        imageView.setImageResource(R.mipmap.inspection_report);
                        break;
                }
                helper.setText(R.id.monitoring_txt, item.name);
                // Codes 1 to 4 share the parameterised page, and codes 5, 6 and 7 each have their
                // own page. Tapping an entry with any other code does nothing.
                imageView.setOnClickListener(v -> {
                    switch (item.sort){
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            jumpLineViewPage(item);
                            break;
                        case 5:
                            jumpReportPage(item);
                            break;
                        case 6:
                            jumpEyeCheckPage(item);
                            break;
                        case 7:
                            jumpGenPage(item);
                            break;
                        default:break;
                    }
                });

                // Only the last row gets 15 dp of bottom padding, converted by
                // DisplayUtils.dip2px. Every other row's bottom padding is set to 0, which also
                // removes the extra padding when a recycled last row is reused higher up.
                helper.itemView.setPadding(helper.itemView.getPaddingStart(), helper.itemView.getPaddingTop(), helper.itemView.getPaddingEnd(), helper.getLayoutPosition() != getItemCount() - 1 ? 0 : DisplayUtils.dip2px(15, helper.itemView.getContext()));
            }
        };
        rec_view.setAdapter(mAdapter);
        queryHealthMonitor();
    }

    /**
     * Opens the web page for codes 1 to 4. Nothing happens if the item is null, the id is empty,
     * or the fragment has no context because it is not attached.
     */
    private void jumpLineViewPage(HealthMonitoringBean.BasicBean item) {
        if (item != null && !StringUtil.isEmpty(id) && getContext() != null) {
            String h5Healthid = item.id;
            int sort = item.sort;
            String name = item.name;
            // Drops the first two characters of the id: with id "ab1024", formattedId is "1024".
            String formattedId = id.substring(2);
            String formattedUrl;

            // For entry id "9", sort 2 and id "ab1024", the template receives 9, 2 and 1024 in
            // that order. "&tcm=true" is appended only when Apphelper.isTCM() returns true.
            if (Apphelper.isTCM()) {
                formattedUrl = String.format(JUMP_BASE_URL, h5Healthid, sort, formattedId) + "&tcm=true";
            } else {
                formattedUrl = String.format(JUMP_BASE_URL, h5Healthid, sort, formattedId);
            }

            Log.d(TAG, "url:: " + formattedUrl);
            startActivity(WebViewActivity.getIntent(getContext(), name, formattedUrl));
        }
    }

    // 眼筛
    private void jumpEyeCheckPage(HealthMonitoringBean.BasicBean item) {
        // Opens the page for code 6, with the same guards, shortened id and tcm handling as
        // jumpLineViewPage, titled with the item's name.
        if (item != null && !StringUtil.isEmpty(id) && getContext() != null) {

            String formattedId = id.substring(2);
            String formattedUrl;

            if (Apphelper.isTCM()) {
                formattedUrl = String.format(JUMP_EYE_CHECK_BASE_URL, formattedId) + "&tcm=true";
            } else {
                formattedUrl = String.format(JUMP_EYE_CHECK_BASE_URL, formattedId);
            }

            Log.d(TAG, "url:: " + formattedUrl);
            startActivity(WebViewActivity.getIntent(getContext(), item.name, formattedUrl));
        }
    }

    // 基因
    private void jumpGenPage(HealthMonitoringBean.BasicBean item) {
        // Opens the page for code 7, with the same guards, shortened id and tcm handling as the
        // other jump methods.
        if (item != null && !StringUtil.isEmpty(id) && getContext() != null) {
            String formattedId = id.substring(2);
            String formattedUrl;

            if (Apphelper.isTCM()) {
                formattedUrl = String.format(JUMP_GEN_BASE_URL, formattedId) + "&tcm=true";
            } else {
                formattedUrl = String.format(JUMP_GEN_BASE_URL, formattedId);
            }

            Log.d(TAG, "url:: " + formattedUrl);
            startActivity(WebViewActivity.getIntent(getContext(), item.name, formattedUrl));
        }
    }

    // 检查报告
    private void jumpReportPage(HealthMonitoringBean.BasicBean item) {
        // Opens the page for code 5. The page title is the item's name.
        if (item != null && !StringUtil.isEmpty(id) && getContext() != null) {
            String formattedId = id.substring(2);
            String formattedUrl;

            if (Apphelper.isTCM()) {
                formattedUrl = String.format(JUMP_REPORT_BASE_URL, formattedId) + "&tcm=true";
            } else {
                formattedUrl = String.format(JUMP_REPORT_BASE_URL, formattedId);
            }

            Log.d(TAG, "url:: " + formattedUrl);
            startActivity(WebViewActivity.getIntent(getContext(), item.name, formattedUrl));
        }
    }

    /**
     * The request runs on the IO scheduler and its result is handled on the main thread. The
     * subscription is kept in the shared disposable container.
     */
    private void queryHealthMonitor() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        disposable.add(DataRepository.getInstance().queryHealthMonitor()
                .observeOn(Platform.getMainSchedule())
                .subscribeOn(Platform.getIOSchedule())
                .subscribe(response -> {
                    ViewUtils.showOrHideProgressView(getActivity(), false);
                    // Status 0 is the success case; any other status shows the server's message as
                    // a toast.
                    if (response != null && response.status == 0) {
                        List<HealthMonitoringBean> list = response.data;
                        // Only the element at index 1 is used, so a response with fewer than two
                        // elements leaves the list unchanged.
                        if (list != null && list.size() >= 2) {
                            HealthMonitoringBean healthMonitoringBean = list.get(1);
                            if (healthMonitoringBean != null) {
                                List<HealthMonitoringBean.BasicBean> newList = healthMonitoringBean.basic;
                                // A null basic list also leaves the adapter untouched, with no
                                // toast.
                                if (newList == null) {
                                    return;
                                }
                                // Appends three local entries after the server's ones. Their sort
                                // codes 5, 6 and 7 route taps to jumpReportPage, jumpEyeCheckPage
                                // and jumpGenPage. The list from the response is modified in
                                // place.
                                newList.add(new HealthMonitoringBean.BasicBean("检查报告", 5));
                                newList.add(new HealthMonitoringBean.BasicBean(ResUtils.getString(R.string.eye_check), 6));
                                newList.add(new HealthMonitoringBean.BasicBean(ResUtils.getString(R.string.pinji), 7));
                                // setNewData replaces whatever the adapter held before.
                                mAdapter.setNewData(newList);
                            }
                        }
                    } else {
                        ToastUtils.show(response.message);
                    }
                }, throwable -> {
                    ViewUtils.showOrHideProgressView(getActivity(), false);
                    // Errors are logged and shown, and the list keeps whatever it showed before.
                    throwable.printStackTrace();
                    ToastUtils.show("加载失败，请稍后重试");
                }));
    }
}
