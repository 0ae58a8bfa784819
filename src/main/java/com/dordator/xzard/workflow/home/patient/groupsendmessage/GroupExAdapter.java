/*
 * Two-level checklist for picking recipients. GroupExBean rows expand to show their consumers, and
 * both kinds of row carry check boxes. Check state lives in the model objects: each consumer's
 * ischecked, and each group's ischecked and checkNum. checkItem rebuilds the group counts from the
 * consumers, matching by id, so a consumer listed in several groups stays in the same state
 * everywhere. checkGroup and checkAll push one state down to the children, and the status listener
 * hears whether anything is selected. getSelectConsumers gathers the checked consumers from all
 * groups.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.GroupExBean;
import com.dordator.xzard.utilities.Apphelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class GroupExAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CONSUMER = 1;
    /**
     * Must be set before any box is toggled, because the check methods call it without a null
     * test.
     */
    private OnCheckStatusListener onCheckStatusListener;
    /**
     * Scratch flag for checkItem. It stays true only if no scanned group has a checked consumer.
     */
    private boolean isNoCheck;

    public GroupExAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(GroupExAdapter.TYPE_GROUP, R.layout.layout_group_send_choose_group_rec_item);
        addItemType(GroupExAdapter.TYPE_CONSUMER, R.layout.layout_group_send_choose_consumer_rec_item);
    }

    public void setOnCheckStatusListener(OnCheckStatusListener onCheckStatusListener) {
        this.onCheckStatusListener = onCheckStatusListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_GROUP:
                if (Apphelper.isTCM()) {
                    CheckBox checkBox = helper.getView(R.id.group_check);
                    checkBox.setButtonDrawable(R.drawable.tcm_selector_renwal_check);
                }
                GroupExBean groupExBean = (GroupExBean) item;
                // The old listener is removed before setChecked, so binding a recycled row doesn't
                // fire it and re-run checkGroup with stale state.
                helper.setText(R.id.group_check, groupExBean.name)
                        .setText(R.id.group_num_txt, "(" + groupExBean.count + ")")
                        .setOnCheckedChangeListener(R.id.group_check, null)
                        .setGone(R.id.bottom_view, groupExBean.isExpanded())
                        .setChecked(R.id.group_check, groupExBean.ischecked)
                        .setOnCheckedChangeListener(R.id.group_check, (compoundButton, ischecked) -> {
                            // A group with no consumers can't be checked. Forcing the box off
                            // re-enters this listener once with false, which returns here again.
                            if (groupExBean.getSubItems().isEmpty()) {
                                compoundButton.setChecked(false);
                                return;
                            }
                            checkGroup(groupExBean, ischecked);
                        });
                ImageView imageView = helper.getView(R.id.group_arrow_img);
                imageView.setRotation(groupExBean.isExpanded() ? 90 : 0);
                helper.itemView.setOnClickListener(view -> {
                    // The position is read at click time rather than bind time, because expanding
                    // or collapsing other groups shifts the rows.
                    int pos = helper.getAdapterPosition();
                    if (groupExBean.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case TYPE_CONSUMER:
                ConsumerEntity consumerEntity = (ConsumerEntity) item;
                helper.setText(R.id.consumer_name, consumerEntity.getName())
                        .setText(R.id.consumer_age, String.valueOf(consumerEntity.getAge()))
                        .setText(R.id.consumer_sex, consumerEntity.getSex());
                if (TextUtils.isEmpty(consumerEntity.getRemark())) {
                    helper.getView(R.id.consumer_remark).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.consumer_remark).setVisibility(View.VISIBLE);
                    helper.setText(R.id.consumer_remark, consumerEntity.getRemark());
                }
                CircleImageView consumerAvatar = helper.getView(R.id.consumer_avatar);
                Glide.with(consumerAvatar).load(consumerEntity.getAvatar()).apply(RequestOptions.circleCropTransform()).into(consumerAvatar);
                CheckBox checkBox = helper.getView(R.id.member_check);
                if (Apphelper.isTCM()) {
                    checkBox.setButtonDrawable(R.drawable.tcm_selector_renwal_check);
                }
                // Cleared before setting the state, for the same recycled-row reason as the group
                // box.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(consumerEntity.ischecked);
                helper.itemView.setOnClickListener(view -> {
                    // Tapping anywhere on the row toggles the box, which fires the listener below
                    // and goes through checkItem exactly like a direct tap.
                    checkBox.setChecked(!checkBox.isChecked());
                });
                // An empty groupId makes checkItem recount every group and refresh the list
                // itself.
                checkBox.setOnCheckedChangeListener((buttonView, checked) -> checkItem(consumerEntity, checked, ""));
                break;
        }
    }

    private void checkGroup(GroupExBean groupExBean, boolean ischecked) {
        checkGroup(groupExBean, ischecked, false);
    }

    /**
     * isAll is true when checkAll calls this; it skips the per-group refresh and listener call so
     * checkAll can do one of each at the end. Each child goes to checkItem with this group's id.
     * That updates copies of the consumer in other groups, while this group's count and flag are
     * set directly after the loop.
     */
    public void checkGroup(GroupExBean groupExBean, boolean ischecked, boolean isAll) {
        for (ConsumerEntity consumerEntity : groupExBean.getSubItems()) {
            consumerEntity.ischecked = ischecked;
            checkItem(consumerEntity, ischecked, groupExBean.groupId);
        }
        groupExBean.checkNum = ischecked ? groupExBean.getSubItems().size() : 0;
        groupExBean.ischecked = ischecked;
        if (!isAll) {
            notifyDataSetChanged();
            if (ischecked && !groupExBean.getSubItems().isEmpty()) {
                onCheckStatusListener.checkStatus(true);
            }
        }
    }

    public void checkItem(ConsumerEntity consumerEntity, boolean ischecked, String groupId) {
        isNoCheck = true;
        // Example: with groups A{x, y} and B{y}, checking y from A's row marks y in both groups. A
        // gets checkNum 1 of 2 and stays unchecked; B gets 1 of 1 and becomes checked.
        for (MultiItemEntity mu : getData()) {
            if (mu instanceof GroupExBean) {
                GroupExBean temp = ((GroupExBean) mu);
                // the group being checked as a whole is updated by checkGroup itself
                if (!TextUtils.isEmpty(groupId) && TextUtils.equals(temp.groupId, groupId)) {
                    continue;
                }
                temp.checkNum = 0;
                for (ConsumerEntity consumer : temp.getSubItems()) {
                    if (TextUtils.equals(consumerEntity.getId(), consumer.getId())) {
                        consumer.ischecked = ischecked;
                    }
                    if (consumer.ischecked) {
                        temp.checkNum++;
                        isNoCheck = false;
                    }
                }
                // An empty group is never marked checked, even though its count of 0 equals its
                // size.
                if (temp.getSubItems().isEmpty() || temp.checkNum != temp.getSubItems().size()) {
                    temp.ischecked = false;

                } else {
                    temp.ischecked = true;
                }
            }

        }

        // Reports that nothing is selected only after an uncheck that leaves no checked consumer
        // in any scanned group.
        if (!ischecked && isNoCheck) {
            onCheckStatusListener.checkStatus(false);
        }
        // Calls from checkGroup carry a group id and skip this refresh, because checkGroup handles
        // its own.
        if (TextUtils.isEmpty(groupId)) {
            notifyDataSetChanged();
            if (ischecked) {
                onCheckStatusListener.checkStatus(true);
            }
        }
    }

    public void checkAll(boolean ischecked) {
        // isNull becomes true once any non-empty group exists. Only then is the listener told, so
        // a list of only empty groups leaves the listener uncalled.
        boolean isNull = false;
        for (MultiItemEntity mu : getData()) {
            if (mu instanceof GroupExBean) {
                GroupExBean temp = ((GroupExBean) mu);
                if (!temp.getSubItems().isEmpty()) {
                    checkGroup(temp, ischecked, true);
                    isNull = true;
                }
            }
        }
        notifyDataSetChanged();
        if (isNull) {
            onCheckStatusListener.checkStatus(ischecked);
        }
    }

    public List<ConsumerEntity> getSelectConsumers() {
        List<ConsumerEntity> consumerEntityList = new ArrayList<>();
        List<MultiItemEntity> data = getData();
        for (MultiItemEntity mu : getData()) {
            if (mu instanceof GroupExBean) {
                GroupExBean temp = ((GroupExBean) mu);
                for (ConsumerEntity consumer : temp.getSubItems()) {
                    if (consumer.ischecked) {
                        consumerEntityList.add(consumer);
                    }

                }
            }
        }
        // The LinkedHashSet drops repeats of a consumer reached through several groups, judged by
        // ConsumerEntity's equals and hashCode, and keeps first-seen order.
        LinkedHashSet<ConsumerEntity> consumerEntities = new LinkedHashSet<>();
        consumerEntities.addAll(consumerEntityList);
        consumerEntityList.clear();
        consumerEntityList.addAll(consumerEntities);
        return consumerEntityList;
    }

}
