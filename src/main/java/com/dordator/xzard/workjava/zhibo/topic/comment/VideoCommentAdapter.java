/*
 * Binds video comments to list rows: avatar, name, hospital, text, time and an optional reply
 * line, and routes taps on the reply button to the adapter's child-click listener.
 */
package com.dordator.xzard.workjava.zhibo.topic.comment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CommentBean;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

/**
 * 视频评论列表
 */
public class VideoCommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    private Context context;

    public VideoCommentAdapter(Context context, int layoutResId, @Nullable List<CommentBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        if (helper == null || item == null) {
            return;
        }
        ImageView userImage = (ImageView) helper.getView(R.id.iv_doctor);
        // The face drawable serves as both placeholder and error image.
        GlideUtils.loadCircleImage(context, item.getUserAvatar(), userImage, R.drawable.face, R.drawable.face);
        helper.setText(R.id.tv_doctor_name, item.getUserName());
        helper.setText(R.id.tv_doctor_from, item.getHospitalName());

        helper.setText(R.id.tv_doctor_comment, item.getContent());
        helper.setText(R.id.tv_comment_createtime, item.getCreateTime());

        //显示回复评论
        if (!TextUtils.isEmpty(item.getReplyContent())) {
            // Text is set only when a reply exists; the visibility call below is made on every
            // bind, because rows are recycled and a reused row would otherwise keep an older
            // reply.
            helper.setText(R.id.tv_doctor_reply, item.getReplyUserName() + ":" + item.getReplyContent());
        }

        //设置回复显示和隐藏
        ViewUitls.setViewVisible(helper.getView(R.id.tv_doctor_reply), !TextUtils.isEmpty(item.getReplyContent()));
        //添加回复item点击事件
        helper.addOnClickListener(R.id.tv_reply);
    }
}
