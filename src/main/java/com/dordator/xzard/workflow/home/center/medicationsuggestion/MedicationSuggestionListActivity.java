/*
 * Shows a paged list of discounted products with a checkbox on each row and counts the checked
 * rows on a badge over the shop icon. Tapping the icon starts the group-send screen with the
 * checked products. Paging and row rendering run through the base RecyViewActivity via
 * createDataOb and getAdapter. The row binder, onCreate and clickShop share checkSuggestSA, num
 * and qBadgeView, and checkSuggestSA must exist before any row is bound.
 */
package com.dordator.xzard.workflow.home.center.medicationsuggestion;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.DisplayUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.MedicationSuggestBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workflow.home.service.medicine.MedicineDetailActivity;

import io.reactivex.Observable;

import java.util.ArrayList;

import q.rorbin.badgeview.QBadgeView;

/**
 * 折扣专区，可勾选多个商品后一起推送
 */

public class MedicationSuggestionListActivity extends RecyViewActivity<MedicationSuggestBean> {
    @BindView(R.id.shop_img)
    ImageView shop_img;
    /**
     * Maps a row's layout position to its checked state. Unchecking stores false rather than
     * removing the key.
     */
    SparseBooleanArray checkSuggestSA;
    /**
     * Number of checked rows shown on the badge.
     */
    int num;
    QBadgeView qBadgeView;


    @Override
    protected Observable<Response<ListData<MedicationSuggestBean>>> createDataOb() {
        return DataRepository.getInstance().querySuggestionList(page, pageSize);
    }

    @Override
    protected BaseQuickAdapter<MedicationSuggestBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<MedicationSuggestBean, BaseViewHolder>(R.layout.layout_suggestions_on_drug_use_rec_item) {

            @Override
            protected void convert(BaseViewHolder helper, MedicationSuggestBean item) {
                ImageView imageView = helper.getView(R.id.medicine_icon);
                Glide.with(imageView)
                        .load(item.imgUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dip2px(5.0F, MedicationSuggestionListActivity.this))))
                        .into(imageView);
                helper.setText(R.id.medicine_title, item.name)
                        .setText(R.id.medicine_product_desc, item.specification)
                        .setText(R.id.medicine_price, "¥" + item.price)
                        .setText(R.id.medicine_value, "¥" + item.oldPrice);
                ((TextView) helper.getView(R.id.medicine_value)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间划线
                CheckBox checkBox = helper.getView(R.id.suggestion_cb);
                // The listener is cleared before setChecked, so restoring a recycled row's state
                // doesn't run the old listener and change num or another row's entry.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(checkSuggestSA.get(helper.getLayoutPosition()));
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Checking raises num and unchecking lowers it while it is above zero. The
                    // badge and this position's entry are then updated.
                    if (!isChecked && num > 0)
                        num--;
                    else
                        num++;
                    qBadgeView.setBadgeNumber(num);
                    checkSuggestSA.put(helper.getLayoutPosition(), isChecked);
                });
                helper.itemView.setOnClickListener(v -> startActivity(MedicineDetailActivity.getIntent(MedicationSuggestionListActivity.this, item.product)));
            }
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("折扣专区");
        checkSuggestSA = new SparseBooleanArray();
        // The badge draws over shop_img, and its number follows num.
        qBadgeView = new QBadgeView(this);
        qBadgeView.bindTarget(shop_img);
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.activity_medication_suggestion;
    }

    @OnClick(R.id.shop_img)
    void clickShop() {
        // An empty map means nothing was ever checked. A map holding only false entries passes
        // this check and sends an empty list.
        if (checkSuggestSA.size() == 0)
            return;
        ArrayList<MedicationSuggestBean> list = new ArrayList<>();
        for (int i = 0; i < checkSuggestSA.size(); i++) {
            int key = checkSuggestSA.keyAt(i);
            // Only true entries are taken: for example, {0: true, 3: false, 5: true} yields the
            // items at positions 0 and 5.
            if (checkSuggestSA.get(key))
                list.add(adapter.getItem(key));
        }
        startActivity(GroupSendMedicineActivity.Companion.getIntent(this, list));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.send_history_item, menu);
        MenuItem sendHistory_menuItem = menu.findItem(R.id.send_history);
        View menuView = sendHistory_menuItem.getActionView();
        TextView tv_history = menuView.findViewById(R.id.tv_history);
        // A menu item with a custom action view doesn't get the menu's selection callback on tap,
        // so the text view forwards clicks to onOptionsItemSelected itself.
        tv_history.setOnClickListener(view -> onOptionsItemSelected(sendHistory_menuItem));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.send_history) {
            // Opens the send-history screen.
            startActivity(new Intent(this, GroupSendMedicineHistoryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
