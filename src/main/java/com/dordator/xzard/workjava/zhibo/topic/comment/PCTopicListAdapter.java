/*
 * Binds chat entries to rows, showing an owner badge and the sender name in grey ahead of the
 * message text.
 */
package com.dordator.xzard.workjava.zhibo.topic.comment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.workjava.zhibo.topic.TCChatEntity;

import java.util.List;

/**
 * 直播聊天界面
 */
public class PCTopicListAdapter extends BaseQuickAdapter<TCChatEntity, BaseViewHolder> {
    public PCTopicListAdapter(int layoutResId, @Nullable List<TCChatEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TCChatEntity item) {
        if (helper== null ||  item== null) {
            return;
        }
        // setGone shows the badge when isLiveOwner is true and hides it otherwise.
        helper.setGone(R.id.live_owner_logo, item.isLiveOwner());
        // For sender "abc" and content "hi" the text is "abc hi", and the colour span covers
        // indices 0 to 3, the name only.
        android.text.SpannableString ss = new android.text.SpannableString(item.getSenderName() + " " + item.getContent());
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), 0, item.getSenderName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.sendcontext, ss);
    }
}
