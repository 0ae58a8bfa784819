/*
 * Lets the user choose patients for a group message from expandable groups, with a checkbox for
 * each group, each patient and the whole list. queryGroupExMember loads the groups, and filterData
 * turns them into rows, marking the patients passed in as checked. GroupExAdapter keeps the states
 * in step: a patient who belongs to several groups is checked or unchecked in all of them, and a
 * group is checked only while every patient in it is. The adapter's OnCheckStatusListener enables
 * or disables the complete button. clickComplete posts the checked patients, with repeats removed,
 * on EventBus and goes back.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.GroupExBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Describe:选择群成员页面
 */
public class GroupSendChooseMemberFragment extends StyleFragment {
    @BindView(R.id.rec_view)
    RecyclerView rec_view;
    private static final String EXTRA_CONSUMERS = "extra_consumers";
    /**
     * Preselected patients; never null after onCreate.
     */
    private ArrayList<ConsumerEntity> consumerEntities;
    @BindView(R.id.all_check)
    CheckBox all_check;
    @BindView(R.id.complete_btn)
    Button complete_btn;
    /**
     * Created in onViewCreated with no data; rows arrive later through filterData.
     */
    GroupExAdapter mAdapter;

    public static GroupSendChooseMemberFragment getInstance(ArrayList<ConsumerEntity> entities) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_CONSUMERS, entities);
        GroupSendChooseMemberFragment fragment = new GroupSendChooseMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consumerEntities = getArguments().getParcelableArrayList(EXTRA_CONSUMERS);
        if (consumerEntities == null)
            consumerEntities = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_send_choose, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view, "选择患者");
        rec_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new GroupExAdapter(null);
        rec_view.setAdapter(mAdapter);
        // The adapter calls this listener without a null test on its check paths, so it is set
        // before any data is loaded.
        mAdapter.setOnCheckStatusListener(ischecked -> {
            complete_btn.setEnabled(ischecked);
        });
        // Any change to the all box, whether from the user or from code, checks or clears every
        // non-empty group.
        all_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mAdapter.checkAll(isChecked);
        });
        // Starts enabled only when patients were passed in as preselected.
        complete_btn.setEnabled(!consumerEntities.isEmpty());
        queryGroupExMember();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item the host added, leaving this page with no toolbar actions.
        menu.clear();
    }

    @OnClick(R.id.complete_btn)
    void clickComplete() {
        List<ConsumerEntity> selectList = mAdapter.getSelectConsumers();
        if (selectList.isEmpty())
            return;
        EventBus.getDefault().post(selectList);
        getActivity().onBackPressed();
    }

    /**
     * Renders GroupExBean header rows and the ConsumerEntity rows beneath them. Check state lives
     * in the entities' ischecked and checkNum fields, so every check path edits those fields and
     * then rebinds the list.
     */
    public class GroupExAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public static final int TYPE_GROUP = 0;
        public static final int TYPE_CONSUMER = 1;
        /**
         * Written by checkItem: it ends true only when the scan found no checked patient in the
         * groups it visited.
         */
        private boolean isNoCheck;
        private OnCheckStatusListener onCheckStatusListener;

        public GroupExAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(TYPE_GROUP, R.layout.layout_group_send_choose_group_rec_item);
            addItemType(TYPE_CONSUMER, R.layout.layout_group_send_choose_consumer_rec_item);
        }

        public void setOnCheckStatusListener(OnCheckStatusListener listener) {
            onCheckStatusListener = listener;
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case TYPE_GROUP:
                    final GroupExBean bean = (GroupExBean) item;
                    // The old listener is removed before setChecked, so binding a recycled row
                    // does not run checkGroup.
                    helper.setText(R.id.group_check, bean.name)
                            .setText(R.id.group_num_txt, "(" + bean.count + ")")
                            .setOnCheckedChangeListener(R.id.group_check, null)
                            .setGone(R.id.bottom_view, bean.isExpanded())
                            .setChecked(R.id.group_check, bean.ischecked)
                            .setOnCheckedChangeListener(R.id.group_check, (buttonView, isChecked) -> {
                                // A group with no patients cannot be checked, so its box is reset
                                // at once.
                                if (bean.getSubItems().isEmpty()) {
                                    buttonView.setChecked(false);
                                    return;
                                }
                                checkGroup(bean, isChecked);
                            });
                    ImageView imageView = helper.getView(R.id.group_arrow_img);
                    imageView.setRotation(bean.isExpanded() ? 90f : 0f);
                    // The position is read at tap time because rows shift as other groups expand
                    // or collapse.
                    helper.itemView.setOnClickListener(v -> {
                        int position = helper.getAdapterPosition();
                        if (bean.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    });
                    break;
                case TYPE_CONSUMER:
                    ConsumerEntity consumerEntity = (ConsumerEntity) item;
                    helper.setText(R.id.consumer_name, consumerEntity.getName());
                    helper.setText(R.id.consumer_age, String.valueOf(consumerEntity.getAge()));
                    helper.setText(R.id.consumer_sex, consumerEntity.getSex());
                    if (TextUtils.isEmpty(consumerEntity.getRemark())) {
                        helper.getView(R.id.consumer_remark).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.consumer_remark).setVisibility(View.VISIBLE);
                        helper.setText(R.id.consumer_remark, consumerEntity.getRemark());
                    }
                    CircleImageView imageViewAvatar = helper.getView(R.id.consumer_avatar);
                    Glide.with(imageViewAvatar)
                            .load(consumerEntity.getAvatar())
                            .apply(RequestOptions.circleCropTransform())
                            .into(imageViewAvatar);
                    CheckBox memberCheck = helper.getView(R.id.member_check);
                    // Detached for the same reason as in the group row: the setChecked call that
                    // follows must not run checkItem.
                    memberCheck.setOnCheckedChangeListener(null);
                    memberCheck.setChecked(consumerEntity.ischecked);
                    // Tapping anywhere on the row toggles the box, which fires the listener set
                    // below.
                    helper.itemView.setOnClickListener(v -> {
                        memberCheck.setChecked(!memberCheck.isChecked());
                    });
                    // An empty groupId marks a change from a single patient row, so checkItem
                    // refreshes the list and reports to the listener itself.
                    memberCheck.setOnCheckedChangeListener((buttonView, isChecked) -> checkItem(consumerEntity, isChecked, ""));
                    break;
                default:
                    break;
            }
        }

        private void checkGroup(GroupExBean bean, boolean ischecked) {
            // Passes isCheckAll as false, so the list refreshes and the listener is told at once.
            checkGroup(bean, ischecked, false);
        }

        /**
         * 组数据
         *
         * @param bean
         * @param ischecked
         */
        public void checkGroup(GroupExBean bean, boolean ischecked, boolean isCheckAll) {
            // Sets each patient's flag here, then calls checkItem with this group's id. This
            // updates copies of the same patient in other groups, while this group is skipped
            // there and has its count set directly below.
            for (ConsumerEntity consumerEntity : bean.getSubItems()) {
                consumerEntity.ischecked = ischecked;
                checkItem(consumerEntity, ischecked, bean.groupId);
            }
            bean.checkNum = ischecked ? bean.getSubItems().size() : 0;
            bean.ischecked = ischecked;
            // checkAll passes true to defer the refresh and the listener call to a single pass
            // after all groups.
            if (!isCheckAll) {
                notifyDataSetChanged();
                if (ischecked && !bean.getSubItems().isEmpty())
                    onCheckStatusListener.checkStatus(true);
            }
        }

        /**
         * 处理Item
         *
         * @param consumerEntity
         * @param ischecked
         */
        public void checkItem(ConsumerEntity consumerEntity, boolean ischecked, String groupId) {
            // Scans every group except the one named by a non-empty groupId. Entries with the
            // patient's id take the new state, checkNum is recounted, and a group is checked only
            // when it is non-empty and fully checked. Example: group A has two patients and one is
            // already checked; checking the other gives a checkNum of 2 out of 2, so A becomes
            // checked.
            isNoCheck = true;
            for (MultiItemEntity multiItemEntity : getData()) {
                if (multiItemEntity instanceof GroupExBean) {
                    GroupExBean bean = (GroupExBean) multiItemEntity;
                    if (!TextUtils.isEmpty(groupId) && TextUtils.equals(bean.groupId, groupId))
                        continue;
                    bean.checkNum = 0;
                    for (ConsumerEntity c : bean.getSubItems()) {
                        if (TextUtils.equals(consumerEntity.getId(), c.getId())) {
                            c.ischecked = ischecked;
                        }
                        if (c.ischecked) {
                            bean.checkNum++;
                            isNoCheck = false;
                        }
                    }
                    if (!bean.getSubItems().isEmpty() && bean.checkNum == bean.getSubItems().size()) {
                        bean.ischecked = true;
                    } else {
                        bean.ischecked = false;
                    }
                }
            }
            // Reports false when unchecking left no checked patient in the scanned groups, which
            // disables the complete button.
            if (!ischecked && isNoCheck) {
                onCheckStatusListener.checkStatus(false);
            }
            // Only calls from patient rows refresh the list here; calls from a group leave the
            // refresh to checkGroup or checkAll.
            if (TextUtils.isEmpty(groupId)) {
                notifyDataSetChanged();
                if (ischecked)
                    onCheckStatusListener.checkStatus(true);
            }
        }

        /**
         * 全选
         *
         * @param ischecked
         */
        public void checkAll(boolean ischecked) {
            // Becomes true once a non-empty group is changed. If every group is empty, the
            // listener is not called and the button keeps its state.
            boolean selectmark = false;
            for (MultiItemEntity multiItemEntity : getData()) {
                if (multiItemEntity instanceof GroupExBean) {
                    GroupExBean bean = (GroupExBean) multiItemEntity;
                    if (bean.getSubItems().isEmpty())
                        continue;
                    checkGroup(bean, ischecked, true);
                    selectmark = true;
                }
            }
            notifyDataSetChanged();
            if (selectmark)
                onCheckStatusListener.checkStatus(ischecked);
        }

        /**
         * Reads checked patients from every group's sub-items, whether or not the group is
         * expanded. A patient in two groups is collected twice; the LinkedHashSet then drops
         * repeats by equals and hashCode and keeps the order in which entries were first seen.
         */
        public List<ConsumerEntity> getSelectConsumers() {
            List<ConsumerEntity> selectConsumerList = new ArrayList<>();
            for (MultiItemEntity multiItemEntity : getData()) {
                if (multiItemEntity instanceof GroupExBean) {
                    GroupExBean bean = (GroupExBean) multiItemEntity;
                    for (ConsumerEntity consumerEntity : bean.getSubItems()) {
                        if (consumerEntity.ischecked) {
                            selectConsumerList.add(consumerEntity);
                        }
                    }
                }
            }
            Set<ConsumerEntity> consumerEntitySet = new LinkedHashSet<>();
            consumerEntitySet.addAll(selectConsumerList);
            selectConsumerList.clear();
            selectConsumerList.addAll(consumerEntitySet);
            return selectConsumerList;
        }

    }

    /**
     * 查询群成员分类
     */
    private void queryGroupExMember() {
        // The progress view is hidden in both the success and the error callback.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        // Errors are logged and shown as a toast; the progress view is hidden either way.
        disposable.add(DataRepository.getInstance()
                .queryGroupExMember()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    ViewUtils.showOrHideProgressView(getActivity(), false);
                    if (response.status == 0) {
                        filterData(response.data);
                    } else {
                        ToastUtils.show(response.message);
                    }
                }, throwable -> {
                    ViewUtils.showOrHideProgressView(getActivity(), false);
                    throwable.printStackTrace();
                    ToastUtils.show("加载失败，请稍后重试");
                }));
    }

    /**
     * 过滤选中状态的数据
     *
     * @param multiItemEntities
     */
    private void filterData(List<GroupExBean> multiItemEntities) {
        // Resets each group's count, marks the patients found among the preselected ones, and
        // checks a group only when it is non-empty and all of its patients were preselected.
        // setSubItems hands the patients to the adapter so the group can expand; only the group
        // rows are set as data.
        List<MultiItemEntity> data = new ArrayList<>();
        for (GroupExBean bean : multiItemEntities) {
            bean.checkNum = 0;
            for (ConsumerEntity consumerEntity : bean.consumers) {
                boolean ischecked = checkItem(consumerEntity);
                if (ischecked)
                    bean.checkNum++;
            }
            if (!bean.consumers.isEmpty() && bean.checkNum == bean.consumers.size()) {
                bean.ischecked = true;
            }
            bean.setSubItems(bean.consumers);
            data.add(bean);
        }
        mAdapter.setNewData(data);
    }

    /**
     * 检查有没有选中状态
     * @param entity
     * @return
     */
    public boolean checkItem(ConsumerEntity entity) {
        // Matches by id against the preselected list with a linear scan. A match sets ischecked to
        // true, and a miss leaves the entity's flag unchanged.
        for (ConsumerEntity consumerEntity : consumerEntities) {
            if (TextUtils.equals(entity.getId(), consumerEntity.getId())) {
                entity.ischecked = true;
                return true;
            }
        }
        return false;
    }
    /**
     * Receives true after something was checked and false when nothing remains checked in the
     * scanned groups; the fragment uses it to enable the complete button.
     */
    public interface OnCheckStatusListener {
        void checkStatus(boolean ischecked);
    }
}
