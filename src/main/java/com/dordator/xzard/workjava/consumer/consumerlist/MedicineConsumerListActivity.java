/*
 * Shows the patient list screen, whose title, visible sections and list fragment are chosen by a
 * string "type" extra from "1" to "7". onCreate reads the type first, then builds the title, looks
 * up the views, gates the content on the doctor's authentication state, and wires the search box.
 * The list fragment is created only when the state is 4, and search text is then forwarded to its
 * refresh. The static factories put the extras that loadConsumerFragment reads back for types "3",
 * "6" and "7".
 */
package com.dordator.xzard.workjava.consumer.consumerlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.PrescriptionRongMessageBean;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.account.info.DoctorAuthMainActivity;
import com.dordator.xzard.workflow.home.patient.group.GroupActivity;
import com.dordator.xzard.workflow.home.patient.groupsendmessage.AddGroupMessageActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DrugTypeDialog;
import com.dordator.xzard.workjava.utils.ViewUitls;

/**
 * Handles clicks for the approval button, the group buttons and the two prescription entries in
 * onClick, dispatching by view id.
 */
public class MedicineConsumerListActivity extends StyleActivity implements View.OnClickListener {
    public static final String TAG = "MedicineConsumerPage";
    public static final String TYPE = "type";
    /**
     * Key for the Product extra, read back only in the type "3" branch.
     */
    public static final String BOUTIQUE_BEAN = "boutiqueBean";
    public static final String SELECTED_ID = "selectedIdList";
    public static final String MESSGAE_BEAN = "messagBean";
    private LinearLayout approveLayout;
    private EditText searchEditText;
    private LinearLayout contentLayout;
    private ImageView groupIcon;
    private ImageView messageIcon;
    private TextView approveTip;
    private ImageView approveImage;
    private Button approveBtn;
    /**
     * Stays null until loadConsumerFragment runs, which happens only when the authentication state
     * is 4, so the search callback checks for null first.
     */
    private MedicineConsumerListFragment medicineConsumerListFragment;
    /**
     * Read once in onCreate; title, visible sections and fragment choice all compare against it
     * with "literal".equals(type).
     */
    private String type;
    private LinearLayout tcmOpenPrescriptionLayout;
    private LinearLayout groupMessageLayout;

    /**
     * Used for type "3"; the Product is written as a Parcelable extra and read back with
     * getParcelableExtra.
     */
    public static Intent getIntent(Context context, Product bouriqueBean, String type) {
        Intent intent = new Intent(context, MedicineConsumerListActivity.class);
        intent.putExtra(BOUTIQUE_BEAN, bouriqueBean);
        intent.putExtra(TYPE, type);
        return intent;
    }


    /**
     * Carries no payload, so any type other than "3", "6" or "7" ends in the default fragment
     * branch.
     */
    public static Intent getIntent(Context context, String type) {
        Intent intent = new Intent(context, MedicineConsumerListActivity.class);
        intent.putExtra(TYPE, type);
        return intent;
    }

    /**
     * Used for type "6"; it writes under the literal key "messageBean", which is the key
     * loadConsumerFragment reads, while MESSGAE_BEAN holds a different string.
     */
    public static Intent getInstance(Context context, String type, PrescriptionRongMessageBean xieDingBean) {
        Intent intent = new Intent(context, MedicineConsumerListActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra("messageBean", xieDingBean);
        return intent;
    }

    /**
     * Used for type "7"; the form id travels under the literal key "formId".
     */
    public static Intent getInstance(Context context, String type, String formId) {
        Intent intent = new Intent(context, MedicineConsumerListActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra("formId", formId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_consumer_list_activity);
        translucentStatus();
        // If the extra is absent, type is null; every check is "x".equals(type), so null matches
        // no branch, no title is set, and the default fragment is used.
        type = getIntent().getStringExtra(TYPE);
        if ("1".equals(type)) {
            // Only type "1" sends the read request.
            loadReadNewConsumer();
        }
        initTitle();
        // initView must run before initData, because initData writes to approveLayout, approveTip
        // and approveBtn, which are still null until initView has run.
        initView();
        initData();
        initSearchView();
    }

    /**
     * 初始化标题根据不同类型
     */
    private void initTitle() {
        // Types "1" to "3" get the title 患者管理 and types "4" to "7" get 选择患者; any other value
        // leaves the toolbar without a title from this method.
        if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
            initToolBar("患者管理");
        } else if ("4".equals(type) || "5".equals(type) || "6".equals(type) || "7".equals(type)) {
            initToolBar("选择患者");
        }
    }

    private void initSearchView() {
        // The callback hands the typed text to the fragment's refresh; nothing happens while the
        // fragment is absent.
        autoDoSearchSoftInput("请输入姓名、手机号搜索", searchEditText, this, new SingleClickListener() {
            @Override
            public void singleClick(String part) {
                if (medicineConsumerListFragment != null) {
                    medicineConsumerListFragment.refresh(part);
                }
            }
        });
    }

    public void initData() {
        // State 4 shows the list. State 2 shows the under-review text and state 3 the rejection
        // text. Any other value shows the approval panel with the layout's default text and button
        // label.
        int state = Apphelper.getAuthenticationState();
        if (state == 4) {
            ViewUitls.setViewVisible(approveLayout, false);
            ViewUitls.setViewVisible(contentLayout, true);
            loadConsumerFragment();
        } else {
            ViewUitls.setViewVisible(approveLayout, true);
            ViewUitls.setViewVisible(contentLayout, false);
            if (state == 2) {
                approveTip.setText("审核中... \n审核通过才能使用相应功能");
                approveBtn.setText("查看进度");
            } else if (state == 3) {
                approveTip.setText("您未通过审核！\n暂时无法接诊患者和使用其他相应功能");
                approveBtn.setText("重新认证");
            }
        }


    }


    private void loadConsumerFragment() {
        // Guard kept before the extras are read.
        if (getIntent() == null) {
            return;
        }
        // The type "3" and "6" branches tag the fragment "ConsumerListFragment" so it can be found
        // by tag. The other branches set no tag.
        if ("3".equals(type)) {//处方精品
            // If this screen was started without the boutique extra, product is null and is passed
            // through as-is.
            Product product = getIntent().getParcelableExtra(BOUTIQUE_BEAN);
            Log.i(TAG, "from boutique");
            medicineConsumerListFragment = MedicineConsumerListFragment.getInstance(product, type);
            // commitAllowingStateLoss does not throw when the activity state is already saved, but
            // the change can be lost if the activity is restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.consumer_layout, medicineConsumerListFragment, "ConsumerListFragment").commitAllowingStateLoss();
        } else if ("6".equals(type)) {//写入处方的时候
            Log.i(TAG, "from xie ding fang");
            PrescriptionRongMessageBean bean = getIntent().getParcelableExtra("messageBean");
            medicineConsumerListFragment = MedicineConsumerListFragment.getInstance(bean, type);
            getSupportFragmentManager().beginTransaction().replace(R.id.consumer_layout, medicineConsumerListFragment, "ConsumerListFragment").commitAllowingStateLoss();
        } else if ("7".equals(type)) {
            String formId = getIntent().getStringExtra("formId");
            medicineConsumerListFragment = MedicineConsumerListFragment.getInstance(formId, type);
            // The type "7" branch adds no tag, so this fragment cannot be found by tag.
            getSupportFragmentManager().beginTransaction().replace(R.id.consumer_layout, medicineConsumerListFragment).commitAllowingStateLoss();
        } else {
            Log.i(TAG, "from normal");
            medicineConsumerListFragment = MedicineConsumerListFragment.getInstance(type);
            getSupportFragmentManager().beginTransaction().replace(R.id.consumer_layout, medicineConsumerListFragment).commitAllowingStateLoss();
        }
    }

    private void initView() {
        approveLayout = findViewById(R.id.un_approve_layout);
        contentLayout = findViewById(R.id.content_layout);
        searchEditText = findViewById(R.id.et_search);
        groupIcon = findViewById(R.id.group_one_icon);
        messageIcon = findViewById(R.id.group_two_icon);

        approveTip = findViewById(R.id.un_approve_tip);
        approveImage = findViewById(R.id.un_approve_icon);
        approveBtn = findViewById(R.id.doctor_auth_btn);
        // A tap on the approval button opens DoctorAuthMainActivity through onClick.
        approveBtn.setOnClickListener(this);
        tcmOpenPrescriptionLayout = findViewById(R.id.tcm_open_prescription);
        groupMessageLayout = findViewById(R.id.group_and_message_layout);
        findViewById(R.id.group_patient).setOnClickListener(this);
        findViewById(R.id.group_send_message).setOnClickListener(this);
        findViewById(R.id.weixin_layout).setOnClickListener(this);
        findViewById(R.id.phone_layout).setOnClickListener(this);
        // The prescription entry is shown only for type "4", and the group and message row only
        // for type "1".
        ViewUitls.setViewVisible(tcmOpenPrescriptionLayout, "4".equals(type));
        ViewUitls.setViewVisible(groupMessageLayout, "1".equals(type));
        // The TCM role swaps in its own icons and button background; other roles keep the layout
        // defaults.
        if (Apphelper.isTCM()) {
            groupIcon.setImageResource(R.mipmap.tcm_group_icon);
            messageIcon.setImageResource(R.mipmap.tcm_message_icon);
            approveBtn.setBackgroundResource(R.drawable.tcm_submit_button_bg);
            approveImage.setImageResource(R.mipmap.tcm_no_auth_icon);
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the superclass call.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.group_send_message) {//分组群发消息
            startActivity(AddGroupMessageActivity.getIntent(this));
        } else if (v.getId() == R.id.group_patient) {
            startActivity(new Intent(this, GroupActivity.class));
        } else if (v.getId() == R.id.doctor_auth_btn) {//进入认证界面
            startActivity(new Intent(this, DoctorAuthMainActivity.class));
        } else if (v.getId() == R.id.phone_layout) {
            // The phone entry passes "2" and the WeChat entry passes "1" to DrugTypeDialog, both
            // with a null second argument and the same fragment tag "dialog".
            DrugTypeDialog instance = DrugTypeDialog.getInstance("2", null);
            instance.show(getSupportFragmentManager(), "dialog");
        } else if (v.getId() == R.id.weixin_layout) {
            DrugTypeDialog instance = DrugTypeDialog.getInstance("1", null);
            instance.show(getSupportFragmentManager(), "dialog");
        }

    }

    private void loadReadNewConsumer() {
        // Runs queryRead on the IO scheduler and delivers on the main scheduler; neither callback
        // acts on the outcome, so the screen never waits on this call.
        DataRepository.getInstance().queryRead()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onFailure(int code, Throwable throwable, String message) {

                    }

                    @Override
                    public void onSuccess(Void result, String message) {
                    }
                });
    }


}
