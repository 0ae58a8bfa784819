/*
 * Shows a paged list of discounted products and lets the user push one of them to the single
 * patient whose id came in the launching intent. The base RecyViewActivity drives paging through
 * createDataOb and renders rows with the adapter from getAdapter. Each row's send button calls
 * sendGroupMessage, which posts the message off the main thread and closes the screen once the
 * server reports success. Tapping elsewhere on a row opens that product's detail screen.
 */
package com.dordator.xzard.workflow.home.center.medicationsuggestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.DisplayUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.GroupMessageModel;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.MedicationSuggestBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workflow.home.patient.groupsendmessage.GroupSendMessageActivity;
import com.dordator.xzard.workflow.home.service.medicine.MedicineDetailActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣专区，可将折扣商品推送给会话中的患者
 */

public class DiscountListFromConversationActivity extends RecyViewActivity<MedicationSuggestBean> {


    /**
     * Start this screen through this intent, because sendGroupMessage reads the recipient id back
     * from the "id" extra.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, DiscountListFromConversationActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected Observable<Response<ListData<MedicationSuggestBean>>> createDataOb() {
        // Reads the page and pageSize kept by the base class, so each call fetches whichever page
        // the base is currently loading.
        return DataRepository.getInstance().querySuggestionList(page, pageSize);
    }

    @Override
    protected BaseQuickAdapter<MedicationSuggestBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<MedicationSuggestBean, BaseViewHolder>(R.layout.layout_discount_rec_item) {

            @Override
            protected void convert(BaseViewHolder helper, MedicationSuggestBean item) {
                ImageView imageView = helper.getView(R.id.medicine_icon);
                Glide.with(imageView)
                        .load(item.imgUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dip2px(5.0F, DiscountListFromConversationActivity.this))))
                        .into(imageView);
                helper.setText(R.id.medicine_title, item.name)
                        .setText(R.id.medicine_product_desc, item.specification)
                        .setText(R.id.medicine_price, "¥" + item.price)
                        .setText(R.id.medicine_value, "¥" + item.oldPrice);
                ((TextView) helper.getView(R.id.medicine_value)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间划线
                // Listeners are set again on every bind, so a recycled row acts on the item it
                // currently shows.
                helper.getView(R.id.bt_send_message).setOnClickListener(v -> sendGroupMessage(item.id));
                helper.itemView.setOnClickListener(v -> startActivity(MedicineDetailActivity.getIntent(DiscountListFromConversationActivity.this, item.product)));
            }
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("折扣专区");
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_title_swip_rec;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows an empty options menu.
        return true;
    }

    final void sendGroupMessage(String key) {
        ViewUtils.showOrHideProgressView(this, true);
        // Exactly one recipient and one product go into the request, and the message text is left
        // empty.
        List<String> consumerIds = new ArrayList<>();
        consumerIds.add(getIntent().getStringExtra("id"));
        List<String> productIds = new ArrayList<>();
        productIds.add(key);
        DiscountListFromConversationActivity activity = this;
        GroupMessageModel model = new GroupMessageModel();
        model.setText("");
        model.setConsumerId(consumerIds);
        model.setPromotions(productIds);
        // The request runs on the IO scheduler and its result is handled on the main thread. The
        // subscription is held in the inherited disposable container.
        disposable.add(DataRepository.getInstance().sendGroupMessage(model)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    ViewUtils.showOrHideProgressView(activity, false);
                    // Status 0 means success: the user is told and the screen closes. Any other
                    // status shows the server's message and leaves the screen open.
                    if (response.status == 0) {
                        ToastUtils.show("推送成功");
                        activity.finish();
                    } else {
                        ToastUtils.show(response.message);
                    }
                }, throwable -> {
                    // The progress view is hidden on both paths, so it doesn't stay shown after an
                    // error.
                    ViewUtils.showOrHideProgressView(activity, false);
                    ErrorUtils.doOnError(throwable);
                }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the send history, passing true to GroupSendMessageActivity's intent builder.
        if (item.getItemId() == R.id.send_history) {
            startActivity(GroupSendMessageActivity.getIntent(this, true));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
