/*
 * Shows a paged list of comments for one video and lets an authenticated user post a comment or
 * reply to one. onCreateView builds the views and adapter, then loads page 1, and the adapter's
 * load-more callback fetches later pages of pageSize items. The comment bar and each row's reply
 * button remember the reply target in currentCommentReplyBean, then open a shared
 * CommentInputTextDialog. When the dialog sends text, postComment submits it, and success reloads
 * from page 1. Users who are not authenticated get AuthenticationTipDialog instead.
 */
package com.dordator.xzard.workjava.zhibo.topic.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CommentBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.dialog.AuthenticationTipDialog;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.dordator.xzard.workjava.zhibo.userInfo.TCUserMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频评论碎片
 */
public class VideoCommentFragment extends StyleFragment implements View.OnClickListener, CommentInputTextDialog.OnTextSendListener {
    private LinearLayout commentLayout;
    private CommentInputTextDialog mInputTextMsgDialog;
    private String videoId;
    private ImageView headImageView;
    private RecyclerView recyclerView;
    private VideoCommentAdapter adapter;
    private List<CommentBean> commentBeanList = new ArrayList<>();
    /**
     * The comment being replied to, or null for a top-level comment; each opening of the input
     * dialog overwrites it.
     */
    private CommentBean currentCommentReplyBean;
    /**
     * Page last requested, starting at 1; load-more increments it and a failed later page steps it
     * back.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * 功能描述:创建碎片并传入视频id
     */
    public static VideoCommentFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        // Same key that MobileVideoCommentDialog and initData read.
        bundle.putString("watch_video_id", id);
        VideoCommentFragment commentDetailsFragment = new VideoCommentFragment();
        commentDetailsFragment.setArguments(bundle);
        return commentDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.video_comment_fragment_layout, container, false);
        initView(view);
        initRecycler();

        initData();
        return view;
    }

    private void initData() {

        if (getArguments() != null) {
            videoId = getArguments().getString("watch_video_id");
        }
        // Resets paging so the first response replaces the list rather than appending.
        page = 1;
        loadCommentData(page, false);
    }

    private void initView(View view) {
        if (view == null) {
            return;
        }
        headImageView = view.findViewById(R.id.user_head_image);
        GlideUtils.loadCircleImage(getContext(), TCUserMgr.getInstance().getAvatar(), headImageView, R.drawable.face, R.drawable.face);


        recyclerView = view.findViewById(R.id.recycler_view);
        commentLayout = view.findViewById(R.id.commentLayout);
        commentLayout.setOnClickListener(this);


        // Built once here and reused; showInputMsgDialog recreates it only if it is null.
        mInputTextMsgDialog = new CommentInputTextDialog(getContext(), R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);

    }

    private void initRecycler() {

        if (recyclerView == null) {
            return;
        }

        adapter = new VideoCommentAdapter(getContext(), R.layout.layout_comment_rv_item, commentBeanList);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext());
        verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(adapter);
        //设置评论为空
        adapter.setEmptyView(R.layout.layout_comment_empty_view, recyclerView);

        //添加条目子item点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view == null) {
                    return;
                }
                if (view.getId() == R.id.tv_reply) {
                    if (!Apphelper.isAuthentication()) {
                        Bundle bundle = new Bundle();
                        AuthenticationTipDialog authenticationTipDialog = AuthenticationTipDialog.newInstance(bundle);
                        authenticationTipDialog.show(VideoCommentFragment.this.getChildFragmentManager());
                        return;
                    }
                    // position indexes the adapter data directly, so that row's CommentBean
                    // becomes the reply target.
                    CommentBean commentBean = (CommentBean) VideoCommentFragment.this.adapter.getData().get(position);
                    VideoCommentFragment.this.showInputMsgDialog(commentBean);
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request: after pages 1 and 2 have loaded, the next scroll
                // asks for page 3.
                page++;
                loadCommentData(page, false);
            }
        }, recyclerView);


    }

    /**
     * The page parameter shadows the field, so the callbacks see the page this call asked for even
     * if the field changes before the response.
     */
    private void loadCommentData(final int page, boolean isRefresh) {
        DataRepository.getInstance().queryCommentList(videoId, page, pageSize)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ListData<CommentBean>>() {
                    @Override
                    public void onSuccess(ListData<CommentBean> listData, String t) {
                        // A null or empty result on any page keeps the current rows and turns
                        // load-more off, so scrolling stops requesting.
                        if (listData == null || listData.list == null || listData.list.size() == 0) {
                            adapter.setEnableLoadMore(false);
                            adapter.loadMoreComplete();
                            return;
                        }

                        // Page 1 replaces all rows, which is how the reload after posting shows
                        // the new comment; later pages append.
                        if (page == 1) {
                            adapter.getData().clear();
                            adapter.setNewData(listData.list);
                        } else {
                            adapter.addData(listData.list);
                        }

                        adapter.setEnableLoadMore(true);
                        adapter.loadMoreComplete();
                    }

                    @Override
                    public void onFailure(int errno, Throwable e, String errmsg) {
                        // Load-more stays enabled after a failure, so scrolling can request again;
                        // a failed later page is asked for again from the load-more row.
                        adapter.setEnableLoadMore(true);
                        // The field is rolled back only while it still matches this request: field
                        // 3 with failed page 3 becomes 2, so the next load-more asks for 3 again.
                        // If a reload has reset it to 1 meanwhile, it is left alone.
                        if (page > 1 && VideoCommentFragment.this.page == page) {
                            VideoCommentFragment.this.page--;
                            adapter.loadMoreFail();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
    }


    /**
     * 弹出软键盘
     */
    public void showInputMsgDialog(CommentBean commentBean) {
        // Stored before the null checks, so even when the dialog cannot be shown, the next send
        // still targets this comment.
        currentCommentReplyBean = commentBean;
        if (getActivity() == null || getContext() == null) {
            return;
        }

        if (mInputTextMsgDialog == null) {
            mInputTextMsgDialog = new CommentInputTextDialog(getContext(), R.style.InputDialog);
            mInputTextMsgDialog.setmOnTextSendListener(this);
        }
        if (getActivity() == null) {
            return;
        }
        // initLayout runs before every show so window size and keyboard mode are applied each
        // time.
        mInputTextMsgDialog.initLayout(getActivity());
        mInputTextMsgDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.commentLayout) {
            if (!Apphelper.isAuthentication()) {
                Bundle bundle = new Bundle();
                AuthenticationTipDialog authenticationTipDialog = AuthenticationTipDialog.newInstance(bundle);
                authenticationTipDialog.show(this.getChildFragmentManager());
                return;
            }

            // Passing null makes the next send a top-level comment rather than a reply.
            showInputMsgDialog(null);
        }
    }


    /**
     * 功能描述: 获取到输入法发送内容
     *
     * @param msg        表示聊天内容
     * @param isDanmuMsg 是否为弹幕信息
     */
    @Override
    public void onTextSend(String msg, boolean isDanmuMsg) {

        // The dialog already sends only trimmed non-empty text; this check covers other callers.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show("请输入评论");
            return;
        }

        postComment(msg, currentCommentReplyBean);

    }


    /**
     * Builds a new CommentBean for this video from the signed-in user's id, avatar and name; when
     * a target comment is given, its user and comment id are copied into the reply fields. The
     * bulk type and user type are fixed at 1.
     */
    public void postComment(String content, CommentBean commentBean) {
        final CommentBean commentBean1 = new CommentBean();
        commentBean1.setBulkId(videoId);
        commentBean1.setBulkType(1);
        commentBean1.setContent(content);
        commentBean1.setUserId(Apphelper.getUserId());
        commentBean1.setUserAvatar(Apphelper.getUserHeadImage());
        commentBean1.setUserName(Apphelper.getUserName());
        commentBean1.setUserType(1);
        if (commentBean != null) {
            commentBean1.setReplyUserId(commentBean.getUserId());
            commentBean1.setReplyUserType(commentBean.getUserType());
            commentBean1.setReplyUserName(commentBean.getUserName());
            commentBean1.setReplyUserAvatar(commentBean.getUserAvatar());
            commentBean1.setReplyCommentId(commentBean.getCommentId());
        }

        DataRepository.getInstance()
                .postComment(commentBean1)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void aVoid, String t) {
                        // Success reloads from page 1 so the server's list, now including the new
                        // comment, replaces the current rows.
                        page = 1;
                        loadCommentData(page, true);
                    }

                    @Override
                    public void onFailure(int errno, Throwable e, String errmsg) {

                    }
                });
    }
}
