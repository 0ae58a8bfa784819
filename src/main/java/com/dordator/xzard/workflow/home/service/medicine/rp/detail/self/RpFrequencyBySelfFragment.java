/*
 * Lets the user build a dosing frequency from two counters and a time unit, then writes it into
 * the shared Usage when the base class saves. The minus and plus buttons change two integer
 * counters, and each change is written back to its TextView. Tapping the unit row asks the base
 * class to fetch the "dateUnit" list, and the picked entry comes back through selectData into the
 * unit view. updateUsage reads only the three TextViews, so whatever they show is what gets saved.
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
 * 自定义用量 --  自定义
 */

public class RpFrequencyBySelfFragment extends RpSelfBaseFragment {

    public static final String TAG = "RpFrequencyFragment";

    @BindView(R.id.every_time_content)
    TextView every_time_content;
    @BindView(R.id.num_content)
    TextView num_content;
    @BindView(R.id.unit)
    TextView unit;
    /**
     * Both counters start at 1 and only change through OnClick, which writes each new value
     * straight back to its TextView so the saved text matches.
     */
    int timevalue = 1;
    int numvalue = 1;

    public static RpFrequencyBySelfFragment newInstance(Usage usageSelf) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_USAGE", usageSelf);
        RpFrequencyBySelfFragment fragment = new RpFrequencyBySelfFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected String initTitle() {
        return "自定义用量";
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_rp_frequency_self;
    }

    @Override
    protected void selectData(String date, String type) {
        // Only the "dateUnit" list is requested by this screen, so type is not checked and the
        // picked entry always becomes the unit.
        unit.setText(date);
    }

    /**
     * The text is joined in fixed order: interval count, unit text, times count, then "次". For
     * example, counters 2 and 3 with unit 日 give "每2日3次".
     */
    @Override
    protected void updateUsage() {
        // 如：每1日2次
        usage.setFrequency("每" + every_time_content.getText() + unit.getText() + num_content.getText() + "次");
    }

    @OnClick({R.id.time_minus_txt, R.id.time_plus_txt, R.id.unit_llt,
            R.id.num_minus_txt, R.id.num_plus_txt})
    void OnClick(View view) {
        if (view.getId() == R.id.unit_llt) {
            subscribeSingle("dateUnit");
        } else if (view.getId() == R.id.time_minus_txt) {
            timevalue = timevalue - 1;
            // Decrementing clamps at 1, so pressing minus while the value is 1 leaves it at 1. The
            // plus branches have no upper limit.
            if (timevalue < 1) {
                timevalue = 1;
            }
            every_time_content.setText(timevalue + "");

        } else if (view.getId() == R.id.time_plus_txt) {
            timevalue = timevalue + 1;
            every_time_content.setText(timevalue + "");

        } else if (view.getId() == R.id.num_minus_txt) {
            numvalue = numvalue - 1;
            if (numvalue < 1) {
                numvalue = 1;
            }
            num_content.setText(numvalue + "");

        } else if (view.getId() == R.id.num_plus_txt) {
            numvalue = numvalue + 1;
            num_content.setText(numvalue + "");

        }
    }

}
