/*
 * Shows one patient group's name and members and lets the user create or edit it: onCreate reads a
 * GroupBean and an add flag from the Intent built by getIntent, and initView sets up the views
 * and, when editing, loads the members from DataRepository. The member list lives in consumers and
 * in the GroupListAdapter. refreshData replaces it, either from the server reply or from any
 * List<ConsumerEntity> posted on the default EventBus while the activity is registered between
 * onCreate and onDestroy. The submit button and the quit dialog's confirm both save through
 * addNewGroup or updateGroup, which finish with RESULT_OK on success, and the header delete icon
 * asks for confirmation before calling deleteGroup.
 */
package com.dordator.xzard.workflow.home.patient.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AddGroupBean;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.GroupBean;
import com.dordator.xzard.data.models.GroupDetailBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.consumer.detail.MedicineConsumerDetailActivity;
import com.dordator.xzard.workjava.dialog.NewDoubleButtonDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分组成员
 */
public class GroupDetailActivity extends StyleActivity implements View.OnClickListener {

    /**
     * Operation types handed to AddOrDeleteGroupMemberActivity by goMember; this screen itself
     * only sends ADDTYPE, from the add-member text.
     */
    public static final int ADDTYPE = 0;
    public static final int REMOVETYPE = 1;

    /**
     * Intent extra keys written by getIntent and read in onCreate, so both sides must use the same
     * strings.
     */
    private static final String IS_ADD = "isAdd";

    private static final String EXTRA_GROUPBEAN = "extra_groupbean";
    /**
     * Group being edited; it is read only on paths reachable when isAdd is false (initial name and
     * count, detail query, delete, update).
     */
    private GroupBean groupBean;
    @BindView(R.id.group_name_txt)
    EditText group_name_txt;
    @BindView(R.id.group_num_txt)
    TextView group_num_txt;
    @BindView(R.id.group_member_rec)
    RecyclerView group_member_rec;
    @BindView(R.id.iv_clear)
    ImageView etClearImage;
    /**
     * Members that addNewGroup and updateGroup turn into ids; refreshData replaces this reference
     * rather than filling the existing list.
     */
    private List<ConsumerEntity> consumers;

    BaseQuickAdapter<ConsumerEntity, BaseViewHolder> adapter;

    /**
     * True when creating a group; it picks the title, the initial views, whether details are
     * fetched and whether saving calls addNewGroup or updateGroup.
     */
    private boolean isAdd = false;

    private static final int ADD_DELETE = 1;

    /**
     * Builds the launch Intent; the GroupBean goes in as a Parcelable extra and comes back out
     * through getParcelableExtra in onCreate.
     */
    public static Intent getIntent(Context context, GroupBean groupBean, boolean isAdd) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra(EXTRA_GROUPBEAN, groupBean);
        intent.putExtra(IS_ADD, isAdd);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is attached before super.onCreate, so any view lookup the binding does inside
        // the base class already finds these views.
        setContentView(R.layout.fragment_group_detail);
        super.onCreate(savedInstanceState);
        translucentStatus();
        groupBean = getIntent().getParcelableExtra(EXTRA_GROUPBEAN);
        isAdd = getIntent().getBooleanExtra(IS_ADD, false);
        // A null toolbar is skipped; otherwise the up arrow shows the same quit dialog as the back
        // key.
        Toolbar toolbar = initToolBar(isAdd ? "新增分组" : "分组管理");
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQuitTipDialog();
                }
            });
        }
        // Must pair with the unregister in onDestroy; while registered, onEventMainThread receives
        // member lists.
        EventBus.getDefault().register(this);

        // Starts empty so the adapter has a list and add mode shows the empty view before any data
        // arrives.
        consumers = new ArrayList<>();

        initView();
    }

    private void initView() {
        ImageView imgBtn = findViewById(R.id.iv_delete);
        // The TCM variant swaps in its own icon and accent colour; the other variant keeps the
        // layout defaults.
        imgBtn.setImageResource(Apphelper.isTCM() ? R.mipmap.tcm_delete_group_icon : R.mipmap.delete_group_icon);
        TextView addGroupTxt = findViewById(R.id.add_group_person);
        addGroupTxt.setOnClickListener(this);
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        View viewline1 = findViewById(R.id.viewOne);
        View viewline2 = findViewById(R.id.viewTwo);
        if (Apphelper.isTCM()) {
            viewline1.setBackgroundColor(ResUtils.getColor(R.color.color_c53a3b));
            viewline2.setBackgroundColor(ResUtils.getColor(R.color.color_c53a3b));
            btn_submit.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
            addGroupTxt.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
        }
        // Add mode hides the group delete and clear icons and shows a count of 0; edit mode fills
        // name and count from groupBean and is the only branch that attaches the delete click
        // listener.
        if (isAdd) {
            group_name_txt.setHint("请输入分组名");
            group_num_txt.setText(getString(R.string.group_num_, 0));
            ViewUitls.setViewVisible(imgBtn, false);
            ViewUitls.setViewVisible(etClearImage, false);
        } else {
            ViewUitls.setViewVisible(imgBtn, true);
            imgBtn.setOnClickListener(this);
            group_name_txt.setText(groupBean.name);
            group_num_txt.setText(String.format(ResUtils.getString(R.string.group_num_), groupBean.count));
            ViewUitls.setViewVisible(imgBtn, true);
            ViewUitls.setViewVisible(etClearImage, true);
        }
        etClearImage.setOnClickListener(this);
        setEditTextListener();
        group_member_rec.setLayoutManager(new LinearLayoutManager(GroupDetailActivity.this));
        adapter = new GroupListAdapter(GroupDetailActivity.this, R.layout.layout_group_member_rec_item, consumers);
        // Row child clicks arrive here because GroupListAdapter registers iv_delete and
        // content_layout on each row; this iv_delete is the row's remove icon, separate from the
        // group delete icon handled in onClick.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ConsumerEntity item = GroupDetailActivity.this.adapter.getItem(position);
                if (view != null && item != null) {
                    if (view.getId() == R.id.iv_delete) {
                        // Removal only changes the displayed list, and nothing is sent until the
                        // group is saved; the count is recomputed from the adapter data, so 3 rows
                        // minus one shows 2.
                        GroupDetailActivity.this.adapter.remove(position);
                        GroupDetailActivity.this.adapter.notifyItemRangeRemoved(position, 1);
                        group_num_txt.setText(String.format(ResUtils.getString(R.string.group_num_), GroupDetailActivity.this.adapter.getData().size()));
                    } else if (view.getId() == R.id.content_layout) {
                        startActivity(MedicineConsumerDetailActivity.getIntent(GroupDetailActivity.this, item.getId()));
                    }
                }
            }
        });
        adapter.setEmptyView(getEmptyView());
        group_member_rec.setAdapter(adapter);
        // Only an existing group has members to fetch; a new group starts with the empty list.
        if (!isAdd) {
            queryGroupDetail();
        }
    }

    /**
     * 设置文字改变监听
     */
    private void setEditTextListener() {
        // The clear icon is shown only while the name field holds text.
        UiUtils.doOnEditEmptyTextChange(group_name_txt, new Action<String>() {
            @Override
            public void apply(String s) {
                ViewUitls.setViewVisible(etClearImage, !TextUtils.isEmpty(s));
            }
        });
    }

    /**
     * 空数据视图
     */
    private View getEmptyView() {
        // Inflated without a parent and handed to the adapter, which shows it while the list is
        // empty; the TCM branch swaps the picture and text.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.base_empty_view, null);
        if (Apphelper.isTCM()) {
            ImageView imageView31 = emptyView.findViewById(R.id.imageView31);
            imageView31.setImageResource(R.mipmap.tcm_no_data_icon);
            TextView noDataTcm = emptyView.findViewById(R.id.textView78);
            noDataTcm.setText("暂无成员");
        }
        return emptyView;
    }

    /**
     * 选择成员
     */
    private void goMember(int opearteType) {
        // Each current member gets its checked flag set to true on the same objects the adapter
        // holds. The collected list is then passed to AddOrDeleteGroupMemberActivity together with
        // -1 and the operation type.
        ArrayList<ConsumerEntity> consumerEntitys = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            ConsumerEntity consumerEntity = adapter.getData().get(i);
            consumerEntity.setIschecked(true);
            consumerEntitys.add(consumerEntity);
        }
        startActivity(AddOrDeleteGroupMemberActivity.getIntent(GroupDetailActivity.this, consumerEntitys, -1, opearteType));
    }

    /**
     * Receives any List<ConsumerEntity> posted on the default bus, delivered on the main thread,
     * and replaces the displayed members with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<ConsumerEntity> consumerEntities) {
        refreshData(consumerEntities);
    }

    /**
     * Replaces both the consumers reference and the adapter data with the given list and
     * recomputes the count from its size; a list of 5 shows 5.
     */
    private void refreshData(List<ConsumerEntity> consumerEntities) {
        this.consumers = consumerEntities;
        adapter.setNewData(this.consumers);
        group_num_txt.setText(String.format(ResUtils.getString(R.string.group_num_), this.consumers.size()));
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the bus no longer delivers lists to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key does not finish directly; the dialog's confirm saves, and its cancel
        // finishes without saving.
        showQuitTipDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // The iv_delete here is the header icon, wired only in edit mode, while row delete icons
        // go through the adapter's child click listener.
        if (v.getId() == R.id.iv_delete) {
            clickDelete();
        } else if (v.getId() == R.id.add_group_person) {
            goMember(ADDTYPE);
        } else if (v.getId() == R.id.btn_submit) {
            if (isAdd) {
                addNewGroup();
            } else {
                updateGroup();
            }
        } else if (v.getId() == R.id.iv_clear) {
            group_name_txt.setText("");
        }
    }

    void clickDelete() {
        // Only confirm calls deleteGroup; cancel leaves the screen unchanged.
        NewDoubleButtonDialog newDoubleButtonDialog = NewDoubleButtonDialog.getInstance("", "","", "确定");
        newDoubleButtonDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                deleteGroup();
            }

            @Override
            public void cancle() {

            }
        });
        newDoubleButtonDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * On confirm, a failed name or member check shows a toast and the activity stays open; cancel
     * discards changes by finishing.
     */
    private void showQuitTipDialog() {
        NewDoubleButtonDialog newDoubleButtonDialog = NewDoubleButtonDialog.getInstance("分组修改",
                ResUtils.getString(R.string.dialog_update_group), "取消", "确定");
        newDoubleButtonDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                if (isAdd) {
                    addNewGroup();
                } else {
                    updateGroup();
                }
            }

            @Override
            public void cancle() {
                finish();
            }
        });
        newDoubleButtonDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 查询分组成员
     */
    private void queryGroupDetail() {
        // Progress is hidden on both the success and the error path, and the subscription is kept
        // in the inherited disposable container. Only status 0 replaces the members; any other
        // status just hides the progress.
        ViewUtils.showOrHideProgressView(this, true);
        disposable.add(DataRepository.getInstance().queryGroupDetail(groupBean.groupId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    ViewUtils.showOrHideProgressView(this, false);
                    if (response.status == 0) {
                        GroupDetailBean groupDetailBeans = response.data;
                        refreshData(groupDetailBeans.consumers);
                    }
                }, e -> {
                    ViewUtils.showOrHideProgressView(this, false);
                    ErrorUtils.doOnError(e);
                }));
    }

    /**
     * 删除分组
     */
    private void deleteGroup() {
        // The request runs on the IO scheduler and its result is handled on the main one; success
        // returns RESULT_OK and closes the screen, while failure leaves it as it is.
        DataRepository.getInstance().deleteGroup(groupBean.groupId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String message) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, Throwable ex, String message) {
                    }
                });
    }

    /**
     * 新增分组
     */
    private void addNewGroup() {
        // TextUtils.isEmpty does not trim, so a name made only of spaces passes this check.
        if (TextUtils.isEmpty(group_name_txt.getText().toString())) {
            ToastUtils.showCustomToast("请输入分组名称",Apphelper.isTCM());
            return;
        }
        // Member ids are collected with empty ones skipped, so ids "a", "" and "b" send ["a",
        // "b"]; if no usable id remains, the save is refused.
        List<String> ideaList = new ArrayList<>();
        for (ConsumerEntity entity : consumers) {
            if (!TextUtils.isEmpty(entity.getId())) {
                ideaList.add(entity.getId());
            }
        }
        if (ideaList.size() == 0) {
            ToastUtils.showCustomToast("请添加分组成员",Apphelper.isTCM());
            return;
        }
        // Progress shown here is hidden in both the onSuccess and the onFailure callbacks.
        ViewUtils.showOrHideProgressView(this, true);
        AddGroupBean addGroupBean = new AddGroupBean();
        addGroupBean.setConsumers(ideaList);
        addGroupBean.setName(group_name_txt.getText().toString());
        DataRepository.getInstance().addGroup(addGroupBean)
        .subscribeOn(Platform.getIOSchedule())
        .observeOn(Platform.getMainSchedule())
        .subscribe(new NetBaseObserver<Void>() {
            @Override
            public void onSuccess(Void data, String message) {
                ViewUtils.showOrHideProgressView(GroupDetailActivity.this, false);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, Throwable ex, String message) {
                ViewUtils.showOrHideProgressView(GroupDetailActivity.this, false);
            }
        });
    }

    /**
     * 更新分组
     */
    private void updateGroup() {
        // Uses the same name and member checks as addNewGroup.
        if (TextUtils.isEmpty(group_name_txt.getText().toString())) {
            ToastUtils.showCustomToast("请输入分组名称",Apphelper.isTCM());
            return;
        }
        List<String> ideaList = new ArrayList<>();
        for (ConsumerEntity entity : consumers) {
            if (!TextUtils.isEmpty(entity.getId())) {
                ideaList.add(entity.getId());
            }
        }
        if (ideaList.size() == 0) {
            ToastUtils.showCustomToast("请添加分组成员",Apphelper.isTCM());
            return;
        }
        ViewUtils.showOrHideProgressView(this, true);
        AddGroupBean addGroupBean = new AddGroupBean();
        addGroupBean.setConsumers(ideaList);
        // Differs from the addNewGroup request only by carrying the existing groupId.
        addGroupBean.setGroupId(groupBean.groupId);
        addGroupBean.setName(group_name_txt.getText().toString());

        DataRepository.getInstance().updateGroup(addGroupBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String message) {
                        ViewUtils.showOrHideProgressView(GroupDetailActivity.this, false);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, Throwable ex, String message) {
                        ViewUtils.showOrHideProgressView(GroupDetailActivity.this, false);
                    }
                });
    }

}
