/*
 * Shows the doctor signature screen with its toolbar title and looks up its image view, which this
 * class does not load anything into.
 */
package com.dordator.xzard.workjava.tcm.mycenter;

import android.os.Bundle;
import android.widget.ImageView;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

public class DoctorSignActivity extends StyleActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_sign_activity);
        initToolBar("医生签名");
        imageView = findViewById(R.id.imageView);

    }

}
