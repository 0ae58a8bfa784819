/*
 * Binds each collected item to a row with an image, a title and a category, and keeps a shared
 * list of selected bulk ids that survives row recycling. In edit mode a row tap toggles the row's
 * checkbox, whose listener adds or removes the id and reports the new count through
 * SelectListener. Outside edit mode a tap opens the item's detail when the context is
 * MyCollectActivity.
 */
package com.dordator.xzard.workflow.home.center.setting.collect;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class DaoqunCollectListAdapter extends BaseQuickAdapter<CollegeNewsBean, BaseViewHolder> {

    /**
     * Selected ids; the fragment reads and clears this same list directly, and convert derives
     * every checkbox state from it.
     */
    private List<String> selectIdList = new ArrayList<>();
    private Context context;
    private boolean isEdit = false;
    private SelectListener selectListener;

    public DaoqunCollectListAdapter( Context context,int layoutResId, List<CollegeNewsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public List<String> getSelectIdList() {
        return selectIdList;
    }

    public void setSelectIdList(List<String> selectIdList) {
        this.selectIdList = selectIdList;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void convert( BaseViewHolder helper,  CollegeNewsBean item) {
        if (helper == null || item == null) return;

        CheckBox cb_collect = helper.getView(R.id.cb_collect);
        // The old listener is detached before the checked state is restored, so a recycled row's
        // previous listener does not fire and change another item's selection.
        cb_collect.setOnCheckedChangeListener(null);
        cb_collect.setChecked(selectIdList.contains(item.getBulkId()));

        ImageView imageView = helper.getView(R.id.iv_lecture_hall);
        GlideUtils.loadRoundCornerImage(context,item.getBanner(),imageView,ResUtils.getDimen(R.dimen.dimen_5));

        helper.setText(R.id.tv_lecture_hall_title,item.getTitle())
                .setText(R.id.tv_lecture_hall_detail,item.getBulkCategoryName());

        // The checkbox is shown or hidden according to isEdit.
        helper.setGone(R.id.cb_collect,isEdit);

        cb_collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    selectIdList.add(item.getBulkId());
                }else{
                    selectIdList.remove(item.getBulkId());
                }

                if (selectListener != null) {
                    selectListener.sendSelect(selectIdList.size());
                }
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit){//编辑状态
                    // Toggling the checkbox goes through its change listener, so the selection
                    // list and the count stay in step with a row tap.
                    cb_collect.setChecked(!cb_collect.isChecked());
                }else{
                    jumpVideoDetail(item);//跳转视频详情页面
                }
            }
        });
    }

    private void jumpVideoDetail(CollegeNewsBean newsBean) {
        // With any other context the tap does nothing.
        if (context instanceof MyCollectActivity){
            MyCollectActivity activity = (MyCollectActivity) context;
            JumpUtils.jumpFromDaoqunCollege(activity,newsBean,activity.getSupportFragmentManager());
        }
    }
}
