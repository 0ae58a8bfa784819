/*
 * Bottom sheet that shares a titled link to a WeChat chat or to Moments, and opens fully expanded.
 * Callers set the content with setTitle before showing it. Each share click fills empty fields
 * with empty strings, sends the request through WechatHelper, optionally reports the share and
 * notifies the callback, then dismisses.
 */
package com.dordator.xzard.workflow;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.share.WechatHelper;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.zhibo.utils.GETNetDataUtils;

public class ShareDialog extends BaseBottomSheetDialogFragment {
    private String title, url, desc, thumb;
    private boolean isCountShare;
    protected DisplayMetrics dm;
    private ShareCallBack shareCallBack;
    protected String contentId;

    public ShareDialog setTitle(String innerText, String url, String desc,
                                String imgUrl) {
        // Short form: no content id and no share counting.
        return setTitle(innerText, url, desc, imgUrl, null, false);
    }

    public ShareDialog setTitle(String innerText, String url, String desc,
                                String imgUrl, String contentId, boolean needCount) {
        // The app suffix is appended here, so after this call the title is never empty.
        this.title = innerText + " | 示例应用";
        this.url = url;
        this.desc = desc;
        this.thumb = imgUrl;
        this.isCountShare = needCount;
        this.contentId = contentId;
        return this;
    }

    public void setShareCallBack(ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();

        View view = getView();
        if (view != null) {
            // The sheet's container is the view's parent; its behavior is forced to STATE_EXPANDED
            // so the sheet opens fully.
            View parent = (View) view.getParent();
            if (parent == null) {
                return;
            } else if (parent.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams coordinatorLp = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                CoordinatorLayout.Behavior behavior = coordinatorLp.getBehavior();
                if(behavior instanceof BottomSheetBehavior){
                    ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }
    }

    @OnClick(R.id.btn_share_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.ll_share_wechat)
    void clickWechat() {
        setDefaultData();
        WechatHelper.getInstance().reqUrl(mActivity, url, title, desc, thumb, false);
        // Counting happens only when enabled through the long setTitle, and the callback fires
        // only together with counting.
        if (isCountShare) {
            GETNetDataUtils.addBrowse(contentId, "4");
            if (shareCallBack != null) {
                shareCallBack.sendShareListener();
            }
        }
        dismiss();
    }

    @OnClick(R.id.ll_share_moments)
    void clickMoments() {
        setDefaultData();
        // The last argument selects Moments instead of a chat.
        WechatHelper.getInstance().reqUrl(mActivity, url, title, desc, thumb, true);
        if (isCountShare) {
            GETNetDataUtils.addBrowse(contentId, "4");
            if (shareCallBack != null) {
                shareCallBack.sendShareListener();
            }
        }
        dismiss();
    }

    /**
     * Turns null or empty fields into empty strings, so WechatHelper never receives null.
     */
    private void setDefaultData() {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }

        if (TextUtils.isEmpty(thumb)) {
            thumb = "";
        }
    }

    @Override
    protected int mainLayout() {
        return R.layout.dialog_share;
    }

    public interface ShareCallBack {
        void sendShareListener();
    }
}
