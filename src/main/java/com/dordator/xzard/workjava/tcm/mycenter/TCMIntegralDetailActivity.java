/*
 * Hosts the points detail screen. It places TCMMyIntegralListFragment into the list container and
 * lets callers update the points total shown above it through refreshBouns. In non-TCM mode the
 * title area is recoloured.
 */
package com.dordator.xzard.workjava.tcm.mycenter;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMMyIntegralListFragment;
import com.dordator.xzard.workjava.utils.ResUtils;

public class TCMIntegralDetailActivity extends StyleActivity {

    private TextView boundsView;
    private LinearLayout titleLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tcm_activity_integral_detail_layout);
        translucentStatus();
        initToolBar("积分明细");
        boundsView = findViewById(R.id.boud_num);
        titleLayout = findViewById(R.id.title_layout);
        if(!Apphelper.isTCM()) {
            titleLayout.setBackgroundColor(ResUtils.getColor(R.color.color_2ac3d4));
        }
        // The fragment replaces whatever is in list_content, so recreating the screen puts in a
        // fresh list.
        getSupportFragmentManager().beginTransaction().replace(R.id.list_content,new TCMMyIntegralListFragment()).commit();

    }


    /**
     * The null check guards against calls made before onCreate has found the view. The float is
     * shown with String.valueOf; for example, 12.5f becomes "12.5" and 12f becomes "12.0".
     */
    public void refreshBouns(float bouns) {
        if(boundsView != null) {
            boundsView.setText(String.valueOf(bouns));
        }
    }
}
