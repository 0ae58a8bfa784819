/*
 * Lists classic books with a cover, author line, introduction and a collect toggle, and opens a
 * book's content in a web view when its row is tapped. The collect toggle calls the repository to
 * collect or uncollect the book on the IO scheduler and handles the result on the main scheduler.
 * On success it flips the item's isCollection field and rebinds the whole list, so the label and
 * icon follow the server. Failures are ignored and leave the row as it was.
 */
package com.dordator.xzard.workjava.tcm.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMBookBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

public class TCMDrugBookListAdapter extends BaseQuickAdapter<TCMBookBean, BaseViewHolder> {
    /**
     * Used both for image loading and to start activities; row taps do nothing while it is null.
     */
    private Context mContext;

    public TCMDrugBookListAdapter(Context context, int layoutResId, List<TCMBookBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TCMBookBean item) {
        if (helper != null && item != null) {
            ImageView headImageView = (ImageView) helper.getView(R.id.iv_boo_image);
            // Only the rectangular cover is shown; the round image and the form block stay hidden
            // for every book.
            GlideUtils.loadImage(mContext, item.getImgUrl(), headImageView);
            helper.setGone(R.id.iv_boo_image, true);
            helper.setGone(R.id.iv_round_image, false);
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_subtitle, ResUtils.getString(R.string.book_author) + item.getAuthor());
            helper.setGone(R.id.tv_introduce_layout, true);
            helper.setText(R.id.tv_introduce, item.getBriefIntroduction());
            helper.setGone(R.id.tv_form_layout, false);
            TextView tv_collect = helper.getView(R.id.tv_collect);
            ImageView collectImage = helper.getView(R.id.collect_image);
            // Only 0 counts as not collected; any other value shows the red "collected" label and
            // the filled icon.
            if (item.getIsCollection() == 0) {
                tv_collect.setText("收藏");
                tv_collect.setTextColor(ResUtils.getColor(R.color.color_999999));
                collectImage.setImageResource(R.mipmap.tcm_uncollect);
            } else {
                tv_collect.setText("已收藏");
                tv_collect.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
                collectImage.setImageResource(R.mipmap.tcm_collected);
            }
            // Listeners are reattached on every bind, so a recycled row always acts on the item it
            // currently shows.
            helper.getView(R.id.tcm_collect_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chooses the request from the item's current flag: 0 sends a collect request
                    // and any other value sends a cancel request.
                    if (item.getIsCollection() == 0) {
                        dealCollect(item);
                    } else {
                        cancleCollect(item);
                    }
                }
            });
            // The book's content value is appended unchanged as the src query parameter of a fixed
            // PDF viewer address. The web view is opened with a fixed title.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext == null) {
                        return;
                    }
                    String baseUrl = "https://viewer.example/pdf";
                    String targetUrl = baseUrl + "?src=" + item.getContent();
                    Intent intent = WebViewActivity.getIntent(mContext, "中医典籍", targetUrl);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Sends the book id as a string; the item is changed only after the server reports success.
     */
    private void cancleCollect(final TCMBookBean item) {
        DataRepository.getInstance().cancleTCMBookListCollect(String.valueOf(item.getId()))
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void bo, String message) {
                        // Clears the flag only if it is still exactly 1, so a value changed
                        // meanwhile, or any other non-zero value, is left as is.
                        if (item.getIsCollection() == 1) {
                            item.setIsCollection(0);
                        }
                        // Rebinds every row rather than just this one, which also redraws the
                        // toggle for this item.
                        notifyDataSetChanged();
                    }

                    // Failures are swallowed, so the row keeps showing its previous collect state.
                    @Override
                    public void onFailure(int state, Throwable e, String message) {

                    }
                });
    }

    /**
     * Mirror of cancleCollect: marks the book collected once the request succeeds.
     */
    private void dealCollect(final TCMBookBean item) {
        DataRepository.getInstance().dealCollect(String.valueOf(item.getId()))
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void bo, String message) {
                        // Sets the flag to 1 only when it is still 0.
                        if (item.getIsCollection() == 0) {
                            item.setIsCollection(1);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int state, Throwable e, String message) {

                    }
                });
    }
}
