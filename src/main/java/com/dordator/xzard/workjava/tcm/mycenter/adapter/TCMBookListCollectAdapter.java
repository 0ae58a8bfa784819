/*
 * Lists collected books and adds a multi-select mode: when isEdit is true each row shows a
 * checkbox, and checking it adds the book id as a string to selectIdList and reports the new count
 * to selectListener. Outside edit mode a row tap opens the book's content in a web view. isEdit is
 * read only while binding and on clicks, so a caller that toggles it must rebind the rows before
 * checkboxes appear or hide.
 */
package com.dordator.xzard.workjava.tcm.mycenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMBookBean;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.home.center.setting.collect.SelectListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe: 中医我的收藏列表
 */

public class TCMBookListCollectAdapter extends BaseQuickAdapter<TCMBookBean, BaseViewHolder> {

    private Context context;
    /**
     * Ids are stored as String.valueOf(getId()), so lookups and removals must use that same form.
     */
    private List<String> selectIdList = new ArrayList<>();  // 多选时所选中的id
    private boolean isEdit = false;
    private SelectListener selectListener;

    public TCMBookListCollectAdapter(Context context, int layoutResId,
                                     List<TCMBookBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public List<String> getSelectIdList() {
        return selectIdList;
    }

    /**
     * Replaces the list reference; later binding and checkbox changes read and modify the new
     * list.
     */
    public void setSelectIdList(List<String> selectIdList) {
        this.selectIdList = selectIdList;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public SelectListener getSelectListener() {
        return selectListener;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMBookBean item) {
        if (helper == null || item == null) {
            return;
        }
        CheckBox checkBox = helper.getView(R.id.cb_collect);
        // Clearing the previous listener first keeps setChecked below from firing a recycled row's
        // listener, which would add or remove the id of whatever item that row showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectIdList.contains(String.valueOf(item.getId())));
        ImageView imageView = helper.getView(R.id.iv_image);
        GlideUtils.loadImage(context, item.getImgUrl(), imageView);
        helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_subtitle, ResUtils.getString(R.string.book_author) + item.getAuthor());
        helper.setText(R.id.tv_detail, item.getBriefIntroduction());
        // The checkbox is visible only in edit mode and gone otherwise.
        helper.setGone(R.id.cb_collect, isEdit);
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires only on a real state change, so each check adds the id once;
                // remove drops a single matching entry.
                if (isChecked) {
                    selectIdList.add(String.valueOf(item.getId()));
                } else {
                    selectIdList.remove(String.valueOf(item.getId()));
                }
                if (selectListener != null) {
                    selectListener.sendSelect(selectIdList.size());
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a row tap toggles the checkbox, which runs the listener above, so
                // the selection list and reported count update just as for a direct checkbox tap.
                if (isEdit) {  // 编辑，多选
                    checkBox.setChecked(!checkBox.isChecked());
                } else {
                    if (mContext == null) {
                        return;
                    }
                    // The book's content value is appended as the src query parameter of a fixed
                    // viewer address.
                    String url = "https://pdf-viewer.example/pdf?src=" + item.getContent();
                    Intent intent_pdf = WebViewActivity.getIntent(mContext, "中医典籍", url);
                    mContext.startActivity(intent_pdf);
                }
            }
        });
    }

}
