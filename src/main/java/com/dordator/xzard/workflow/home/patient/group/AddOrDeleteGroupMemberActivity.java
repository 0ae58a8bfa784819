package com.dordator.xzard.workflow.home.patient.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListFragment;
import com.dordator.xzard.workjava.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the members of a group from the patient list (MedicineConsumerListFragment in select mode
 * "2"). The group's current members come in checked, matched by the patient's plain id (members
 * carry "C_3002", the list "3002"); the fragment reports every toggle through
 * refreshSelectedData, the chosen patients show in the strip at the bottom, and 确定 posts them on
 * EventBus as a List of ConsumerEntity (GroupDetailActivity takes it as the new member list) and
 * closes.
 */
public class AddOrDeleteGroupMemberActivity extends StyleActivity implements View.OnClickListener {

    private static final String EXTRA_CONSUMERS = "extra_consumers";
    private static final String EXTRA_MAXSELECT = "extra_maxselect";
    private static final String EXTRA_TYPE = "extra_type";

    private final List<ConsumerEntity> selectedConsumers = new ArrayList<>();
    private GroupSelectAdapter selectAdapter;
    private Button confirmBtn;
    /**
     * At most this many members may be confirmed; -1 (or any value below 1) means no limit.
     */
    private int maxSelect;

    /**
     * @param consumerEntities the group's current members; they start selected
     * @param maxSelect        the most members that may be confirmed, -1 for no limit
     * @param type             GroupDetailActivity.ADDTYPE or REMOVETYPE, which only sets the title
     */
    public static Intent getIntent(Context context, ArrayList<ConsumerEntity> consumerEntities, int maxSelect, int type) {
        Intent intent = new Intent(context, AddOrDeleteGroupMemberActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CONSUMERS, consumerEntities);
        intent.putExtra(EXTRA_MAXSELECT, maxSelect);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_or_delete_group_member);
        super.onCreate(savedInstanceState);
        translucentStatus();
        int type = getIntent().getIntExtra(EXTRA_TYPE, GroupDetailActivity.ADDTYPE);
        maxSelect = getIntent().getIntExtra(EXTRA_MAXSELECT, -1);
        initToolBar(type == GroupDetailActivity.REMOVETYPE ? "移除患者" : "添加患者");

        ArrayList<ConsumerEntity> members = getIntent().getParcelableArrayListExtra(EXTRA_CONSUMERS);
        List<String> selectedIds = new ArrayList<>();
        if (members != null) {
            for (ConsumerEntity member : members) {
                String id = member == null ? null : UiUtils.getConsumerIdWithoutC(member.getId());
                if (!TextUtils.isEmpty(id) && !selectedIds.contains(id)) {
                    selectedIds.add(id);
                    selectedConsumers.add(member);
                }
            }
        }

        RecyclerView selectedRec = findViewById(R.id.selected_rec);
        selectedRec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectAdapter = new GroupSelectAdapter(this, R.layout.layout_group_select_item, selectedConsumers);
        selectedRec.setAdapter(selectAdapter);

        confirmBtn = findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this);
        if (Apphelper.isTCM()) {
            confirmBtn.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }
        refreshConfirmText();

        if (getSupportFragmentManager().findFragmentById(R.id.consumer_layout) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.consumer_layout, MedicineConsumerListFragment.getInstance(selectedIds, "2"))
                    .commit();
        }
    }

    /**
     * Called by the list each time a patient's check box is toggled.
     */
    public void refreshSelectedData(ConsumerEntity consumerEntity, boolean isChecked) {
        if (consumerEntity == null || TextUtils.isEmpty(consumerEntity.getId())) {
            return;
        }
        int index = indexOf(consumerEntity.getId());
        if (isChecked && index == -1) {
            selectedConsumers.add(consumerEntity);
        } else if (!isChecked && index != -1) {
            selectedConsumers.remove(index);
        }
        selectAdapter.notifyDataSetChanged();
        refreshConfirmText();
    }

    private int indexOf(String id) {
        for (int i = 0; i < selectedConsumers.size(); i++) {
            if (id.equals(UiUtils.getConsumerIdWithoutC(selectedConsumers.get(i).getId()))) {
                return i;
            }
        }
        return -1;
    }

    private void refreshConfirmText() {
        confirmBtn.setText("确定（" + selectedConsumers.size() + "）");
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.btn_confirm) {
            if (maxSelect > 0 && selectedConsumers.size() > maxSelect) {
                ToastUtils.showCustomToast("最多选择" + maxSelect + "位患者", Apphelper.isTCM());
                return;
            }
            EventBus.getDefault().post(new ArrayList<>(selectedConsumers));
            finish();
        }
    }
}
