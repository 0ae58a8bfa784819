/*
 * Lets the user pick consumers from groups fetched from the server, pre-checking those passed in
 * the launch intent, and posts the chosen list on EventBus when done. getInstance stores the
 * starting selection as an extra; onCreate reads it, builds the list, and then requests the
 * groups. filterData marks each consumer already in the starting selection and marks a group
 * checked when all its members are. After that, selection lives in GroupExAdapter, whose
 * check-status callback and checkAll connect it to the complete button and the select-all box.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.GroupExBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 选择患者
 */
public class SelectConsumersActivity extends StyleActivity {

    @BindView(R.id.all_check)
    CheckBox all_check;
    @BindView(R.id.rec_region)
    RecyclerView rec_view;
    @BindView(R.id.complete_btn)
    Button complete_btn;
    GroupExAdapter mAdapter;

    private static final String EXTRA_CONSUMERS = "extra_consumers";

    /**
     * consumerEntities is the starting selection; a null list ends up as an empty one in initData.
     */
    public static Intent getInstance(Context context, ArrayList<ConsumerEntity> consumerEntities) {
        Intent intent = new Intent(context, SelectConsumersActivity.class);
        intent.putExtra(EXTRA_CONSUMERS, consumerEntities);
        return intent;
    }

    private ArrayList<ConsumerEntity> consumerEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_group_send_choose);
        super.onCreate(savedInstanceState);
        initToolBar("选择患者");
        translucentStatus();
        if (Apphelper.isTCM()) {
            complete_btn.setBackgroundResource(R.drawable.tcm_submit_button_bg);
        }
        // initData must run before initView, because initView reads consumerEntities to set the
        // button's first enabled state.
        initData();
        initView();
        queryGroupExMember();
    }

    @OnClick({R.id.complete_btn})
    void clickComplete() {
        List<ConsumerEntity> consumerEntityList = mAdapter.getSelectConsumers();
        // With nothing selected the click is ignored and the screen stays open.
        if (consumerEntityList.isEmpty()) {
            return;
        }
        // Listeners receive the list by its type, List, and the screen closes right after posting.
        EventBus.getDefault().post(consumerEntityList);
        finish();
    }

    private void initView() {
        rec_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; rows arrive only when filterData runs after the request
        // succeeds.
        mAdapter = new GroupExAdapter(null);
        rec_view.setAdapter(mAdapter);
        // From here on, the adapter's callback decides whether the complete button is enabled.
        mAdapter.setOnCheckStatusListener(isAll -> complete_btn.setEnabled(isAll));
        all_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mAdapter.checkAll(isChecked);
        });
        if (Apphelper.isTCM()) {
            all_check.setButtonDrawable(R.drawable.tcm_selector_renwal_check);
        }
        // Until the server data arrives, the button is enabled only if the caller passed a
        // non-empty starting selection.
        complete_btn.setEnabled(!consumerEntities.isEmpty());
    }

    private void initData() {
        if (getIntent() != null) {
            // If the extra is missing, an empty list is used, so later code can iterate it.
            consumerEntities = getIntent().getParcelableArrayListExtra(EXTRA_CONSUMERS);
            if (consumerEntities == null) {
                consumerEntities = new ArrayList<>();
            }
        }
    }

    private void queryGroupExMember() {
        ViewUtils.showOrHideProgressView(this, true);
        disposable.add(DataRepository.getInstance().queryGroupExMember().
                subscribeOn(Platform.getIOSchedule()).
                observeOn(Platform.getMainSchedule()).
                subscribe((commonResponseListResponse) -> {
                            ViewUtils.showOrHideProgressView(this, false);
                            // Status 0 means success for this endpoint. Otherwise the server
                            // message is shown as a toast, and request errors are logged and
                            // reported with a toast.
                            if (commonResponseListResponse.status == 0) {
                                filterData(commonResponseListResponse.data);
                            } else {
                                ToastUtils.show(commonResponseListResponse.message);
                            }
                        }
                        , (throwable) -> {
                            ViewUtils.showOrHideProgressView(this, false);
                            throwable.printStackTrace();
                            ToastUtils.show("加载失败");
                        }));
    }


    /**
     * For each group, counts its consumers found in the starting selection; a group of 3 with 2
     * matches gets checkNum 2 and stays unchecked, while 3 matches set ischecked true. A group
     * with no consumers is never marked checked, and ischecked is only ever set to true here, not
     * cleared.
     */
    private void filterData(List<GroupExBean> groupExBeans) {
        List<MultiItemEntity> list = new ArrayList<>();
        for (GroupExBean bean : groupExBeans) {
            bean.checkNum = 0;
            for (ConsumerEntity entity : bean.consumers) {
                if (checkItem(entity)) {
                    bean.checkNum++;
                }
            }
            if (!bean.consumers.isEmpty() && bean.checkNum == bean.consumers.size()) {
                bean.ischecked = true;
            }
            // Making the consumers sub-items lets the multi-item adapter show them under their
            // group.
            bean.setSubItems(bean.consumers);
            list.add(bean);
        }
        mAdapter.setNewData(list);
    }

    /**
     * 判断是否被选中
     */
    public boolean checkItem(ConsumerEntity entity) {
        for (ConsumerEntity entity1 : consumerEntities) {
            if (TextUtils.equals(entity.getId(), entity1.getId())) {
                entity.ischecked = true;
                return true;
            }
        }
        return false;
    }
}
