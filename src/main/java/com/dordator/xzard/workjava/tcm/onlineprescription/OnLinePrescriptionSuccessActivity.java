/*
 * Confirmation screen shown after a prescription is sent. getIntent packs the type and rpId
 * extras, which initView reads back and uses to label the second button for WeChat or phone
 * prescribing. The first button simply finishes. The second posts FinishPageMessage to close the
 * open prescription screen and then offers DrugTypeDialog. The third goes home and finishes, and
 * the detail link opens the sent prescription by rpId. Back and toolbar navigation both open
 * HomeActivity.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.FinishPageMessage;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.home.prescriptiondetail.TCMPrescriptionDetailDetailActivity;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DrugTypeDialog;
import com.dordator.xzard.workjava.utils.ResUtils;

import org.greenrobot.eventbus.EventBus;

public class OnLinePrescriptionSuccessActivity extends StyleActivity implements View.OnClickListener {
    private Button buttonTwo;
    private String type, rpId;

    /**
     * The extra keys "type" and "rpId" must match the ones initView reads.
     */
    public static Intent getIntent(Context context, String type, String rpId) {
        Intent intent = new Intent(context, OnLinePrescriptionSuccessActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rpId", rpId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_prescription_success_layout);

        initToolBarView();

        initView();
    }

    private void initToolBarView() {
        translucentStatus();
        Toolbar toolbar = initToolBar("发送成功");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpMainActivity();
            }
        });
    }

    private void initView() {
        Intent intent = getIntent();
        // Without an intent the fields stay null and no button gets a listener.
        if (null == intent) {
            return;
        }
        type = intent.getStringExtra("type");
        rpId = intent.getStringExtra("rpId");
        buttonTwo = findViewById(R.id.button_02);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        findViewById(R.id.button_01).setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        findViewById(R.id.button_03).setOnClickListener(this);

        // Any other type keeps the button text from the layout.
        if ("weixinOnlinePrescription".equals(type)) {//微信开方
            buttonTwo.setText(ResUtils.getString(R.string.weixin_open_prescription_again));
        } else if ("phoneOnLinePrescription".equals(type)) {//电话开方
            buttonTwo.setText(ResUtils.getString(R.string.phone_open_prescription_again));
        }
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        if (v.getId() == R.id.button_01) {//按钮一  返回上个页面
            finish();
        } else if (v.getId() == R.id.button_02) {//按钮二 继续开方
            // Closes every open BaseTCMOnLineOpenRpActivity subscribed to the bus; this page is
            // not a subscriber and stays until the dialog reports a choice.
            EventBus.getDefault().post(new FinishPageMessage());
            if ("weixinOnlinePrescription".equals(type)) {
                // WeChat passes "1" and phone "2", the same codes
                // BaseTCMOnLineOpenRpActivity.setTitle treats as WeChat and phone; other types
                // post the message but open no dialog.
                showDrugTypeDialog(1);
            } else if ("phoneOnLinePrescription".equals(type)) {
                showDrugTypeDialog(2);
            }
        } else if (v.getId() == R.id.button_03) {
            jumpMainActivity();
            finish();
        } else if (v.getId() == R.id.tv_detail) {
            startActivity(TCMPrescriptionDetailDetailActivity.getIntent(this, rpId));
        }
    }

    private void showDrugTypeDialog(int fromType) {
        DrugTypeDialog dialog = DrugTypeDialog.getInstance(String.valueOf(fromType), null);
        dialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String value) {
                // Finishes this page once the dialog reports a selection.
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void jumpMainActivity() {
        startActivity(new Intent(this, HomeActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Opens HomeActivity without calling super or finishing, unlike button three, which also
        // finishes.
        jumpMainActivity();
    }
}
