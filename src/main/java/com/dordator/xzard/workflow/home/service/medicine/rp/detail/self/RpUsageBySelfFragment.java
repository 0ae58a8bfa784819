/*
 * Builds the usage text from two server-provided lists: taking time and taking method. Tapping a
 * row calls the base class's subscribeSingle with the matching type key. selectData uses that same
 * key to send the picked string to the right TextView, and on save the two texts are joined into
 * the Usage.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail.self;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Usage;

/**
 * 用法编辑 -
 */

public class RpUsageBySelfFragment extends RpSelfBaseFragment {
    public static final String TAG = "RpUsageBySelfFragment";


    public static RpUsageBySelfFragment newInstance(Usage usageSelf) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_USAGE", usageSelf);
        RpUsageBySelfFragment fragment = new RpUsageBySelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String initTitle() {

        return "自定义用量";
    }


    /**
     * Each row asks for its own list key, and selectData switches on the same literal strings, so
     * the two places must stay in step.
     */
    @OnClick({R.id.use_time_llt, R.id.use_way_llt})
    void OnClick(View view) {
        if (view.getId() == R.id.use_time_llt) {
            subscribeSingle("takingTime");
        } else if (view.getId() == R.id.use_way_llt) {
            subscribeSingle("takingMethod");
        }
    }

    @BindView(R.id.use_time_txt)
    TextView use_time_txt;
    @BindView(R.id.use_way_txt)
    TextView use_way_txt;


    @Override
    protected int initLayout() {
        return R.layout.fragment_rp_usage_self;
    }

    @Override
    protected void selectData(String date, String type) {
        // A type other than these two keys is ignored.
        switch (type) {
            case "takingTime":
                use_time_txt.setText(date);
                break;
            case "takingMethod":
                use_way_txt.setText(date);
                break;
        }
    }

    @Override
    protected void updateUsage() {

        // The texts are joined with no separator, with time first. For example, time "A" and
        // method "B" give "AB".
        usage.setUsage(use_time_txt.getText().toString() + use_way_txt.getText().toString());
    }

}
