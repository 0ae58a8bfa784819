/*
 * Shows a video's comments in a bottom-sheet dialog fragment: initView reads the video id from the
 * "watch_video_id" argument and places a new VideoCommentFragment for that id into
 * commentListLayout, while the close image dismisses the dialog.
 */
package com.dordator.xzard.workjava.zhibo.topic.comment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;

/**
 * 移动端视频评论dialog
 */
public class MobileVideoCommentDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private String videoId;
    private VideoCommentFragment commentFragment;
    private ImageView closeImage;

    @Override
    protected int mainLayout() {
        return R.layout.mobile_video_comment_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null || getContext() == null) {
            return;
        }
        closeImage = layoutView.findViewById(R.id.closeImage);
        closeImage.setOnClickListener(this);
        // Without arguments videoId stays null and is still passed to the comment fragment.
        if (getArguments() != null) {
            videoId = getArguments().getString("watch_video_id");
        }
        //加载评论视图
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.commentListLayout, VideoCommentFragment.newInstance(videoId), "videoCommentFragment");
        // commitAllowingStateLoss does not throw if the host state is already saved, at the cost
        // that the transaction can then be lost.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initVoid() {
        super.initVoid();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.closeImage) {
            this.dismiss();
        }
    }

    /**
     * Reports false to the base class for its scroll setting.
     */
    @Override
    public boolean isDialogCanScroll() {
        return false;
    }
}
