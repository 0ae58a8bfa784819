/*
 * Shows one medicine's details: banner images, name and specification, price with an optional
 * struck-through list price, exchange and discount notes, and an HTML introduction shown in a
 * WebViewFragment. onCreate reads the intent extras and calls getDetail. getDetail fetches on the
 * IO scheduler, and initView fills the views on the main thread. The subscription goes into
 * compositeDisposable, which onDestroy disposes. When opened through the product overload, a share
 * button can open BoutiqueNumSelectDialog with the product, the conversation flag and the consumer
 * id.
 */
package com.dordator.xzard.workflow.home.service.medicine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.MedicineDetail;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.base.WebViewFragment;
import com.dordator.xzard.workjava.boutique.BoutiqueNumSelectDialog;
import com.dordator.xzard.workjava.utils.BaseBannerImageAdapter;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MedicineDetailActivity extends StyleActivity {

    /**
     * Intent extra keys; both getIntent overloads put EXTRA_MEDICINEID, and only the second puts
     * the other four.
     */
    public static final String EXTRA_MEDICINEID = "extra_medicineid";
    public static final String IS_FROM_CONVERSATION = "isFromConversation";
    public static final String IS_FROM_BOUTIQUE_RECOMMEND = "isFromBoutiqueRecommend";
    public static final String PRODUCT = "product";
    public static final String CONSUMER_ID = "consumerId";

    /**
     * These views are assigned by MedicineDetailActivity_ViewBinding from the layout chosen in
     * getMainLayout.
     */
    @BindView(R.id.detail_banner)
    Banner detail_banner;
    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.tv_price)
    TextView priceView;
    @BindView(R.id.old_price) //原来的价格这边是划掉了
            TextView oldPriceView;
    @BindView(R.id.change_layout)
    LinearLayout changeLayoutView;
    @BindView(R.id.discut_layout)
    LinearLayout discutLayout;

    @BindView(R.id.tv_change)//换购文字
            TextView changeTextView;
    @BindView(R.id.tv_discut)//优惠文字
            TextView discutTextView;
    @BindView(R.id.tv_share)//分享文字
            TextView shareTextView;

    /**
     * Set from IS_FROM_BOUTIQUE_RECOMMEND; it controls whether the share button is visible.
     */
    private boolean isFromBoutiqueRecommend = false;
    private boolean isFromConversation = false;
    /**
     * Only the product overload of getIntent supplies this. Without it, the share button does
     * nothing.
     */
    private Product product = null;
    private String consumerId = null;

    private String medicineId = null;//商品ID
    private CompositeDisposable compositeDisposable;

    public static Intent getIntent(Context packageContext, String medicineId) {
        Intent intent = new Intent(packageContext, MedicineDetailActivity.class);
        intent.putExtra(EXTRA_MEDICINEID, medicineId);
        return intent;
    }

    /**
     * product must be non-null, since its getProduct value becomes the medicine id. isShowDetail
     * is stored under IS_FROM_BOUTIQUE_RECOMMEND.
     */
    public static Intent getIntent(Context packageContext, String consumerId, Product product, boolean isFromConversation, boolean isShowDetail) {
        Intent intent = new Intent(packageContext, MedicineDetailActivity.class);
        intent.putExtra(EXTRA_MEDICINEID, product.getProduct());
        intent.putExtra(CONSUMER_ID, consumerId);
        intent.putExtra(PRODUCT, product);
        intent.putExtra(IS_FROM_CONVERSATION, isFromConversation);
        intent.putExtra(IS_FROM_BOUTIQUE_RECOMMEND, isShowDetail);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, ahead of any use of the bound views by
        // initToolBar, initBanner and the share listener.
        setContentView(getMainLayout());
        super.onCreate(savedInstanceState);
        initToolBar("药品详情");
        translucentStatus();
        // Must exist before getDetail, whose onSubscribe adds the subscription to it.
        compositeDisposable = new CompositeDisposable();
        // The banner starts with an empty list; initView later supplies the real images through
        // setDatas.
        initBanner();
        if (getIntent() != null) {
            // Stays null when the extra is missing, and is still passed to getMedicineDetail.
            medicineId = getIntent().getStringExtra(EXTRA_MEDICINEID);
            isFromConversation = getIntent().getBooleanExtra(IS_FROM_CONVERSATION, false);
            isFromBoutiqueRecommend = getIntent().getBooleanExtra(IS_FROM_BOUTIQUE_RECOMMEND, false);
            product = getIntent().getParcelableExtra(PRODUCT);
            consumerId = getIntent().getStringExtra(CONSUMER_ID);
        }
        ViewUitls.setViewVisible(shareTextView, isFromBoutiqueRecommend);
        if (Apphelper.isTCM()) {//中医要改下样式
            shareTextView.setBackgroundResource(R.drawable.shape_ddaf67_5_radius);
        }
        getDetail();

        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product == null) return;
                // Each tap resets the shared product's quantity to 1 before the dialog opens, so a
                // count set in an earlier dialog does not carry over.
                product.setNum(1);

                BoutiqueNumSelectDialog dialog =
                        BoutiqueNumSelectDialog.getInstance(product,isFromConversation,consumerId);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

    }

    // 初始化banner
    private void initBanner() {
        // Ties the banner's lifecycle observer to this activity.
        detail_banner.addBannerLifecycleObserver(this);
        detail_banner.setIndicator(new CircleIndicator(this));
        BaseBannerImageAdapter bannerImageAdapter = new BaseBannerImageAdapter(this, new ArrayList<>());
        // FIT_XY stretches each image to the banner's bounds, ignoring its aspect ratio.
        bannerImageAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        detail_banner.setAdapter(bannerImageAdapter);
    }

    private int getMainLayout() {
        // TCM builds use their own layout, so both layouts must contain every view id that the
        // binding requires.
        if (Apphelper.isTCM()) {
            return R.layout.tcm_activity_medicinedetail;
        }
        return R.layout.activity_medicinedetail;
    }

    // 获取商品详情
    private void getDetail() {
        // The progress view is shown here, and both onSuccess and onError hide it again.
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().getMedicineDetail(medicineId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<MedicineDetail>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Response<MedicineDetail> response) {
                        ViewUtils.showOrHideProgressView(MedicineDetailActivity.this, false);
                        // Only status 200 fills the screen. Any other status shows the server
                        // message as a toast and leaves the views unfilled.
                        if (response.status == 200) {
                            initView(response.data);
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(MedicineDetailActivity.this, false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    // 初始化界面
    private void initView(MedicineDetail detail) {
        // A null detail leaves every view as the layout defines it.
        if (detail == null) return;
        List<String> data = new ArrayList<>();
        // Banner URLs are copied into a new list before being handed to the banner.
        for (int i = 0; i < detail.getBannerList().size(); i++) {
            data.add(detail.getBannerList().get(i));
        }
        detail_banner.setDatas(data);
        // The title is the drug name from UiUtils, two spaces, then the specification; for
        // example, name "X" with spec "10mg" gives "X  10mg".
        titleView.setText(UiUtils.getDrugName(detail.getName(),detail.getCommonName()) + "  " + detail.getSpecification());
        priceView.setText("¥" + detail.getPrice());
        // The list price is shown only when it is above 0. setFlags replaces all paint flags with
        // strike-through plus anti-aliasing.
        if (detail.getDelimitPrice() > 0) {
            oldPriceView.setVisibility(View.VISIBLE);
            oldPriceView.setText("¥" + detail.getDelimitPrice());
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // Exchange and discount sections are only ever made visible here, never hidden, so they
        // show exactly when the flag is true in this single load.
        if (detail.isExchangeStatus()) {
            changeLayoutView.setVisibility(View.VISIBLE);
            changeTextView.setText(detail.getExchangeExplain());
        }
        if (detail.isDiscountStatus()) {
            discutLayout.setVisibility(View.VISIBLE);
            discutTextView.setText(detail.getDiscountExplain());
        }
        // The introduction fragment replaces whatever is in the web_view container.
        // commitNowAllowingStateLoss runs the transaction at once and does not throw if the state
        // is already saved.
        WebViewFragment webViewFragment = WebViewFragment.getInstance(detail
                .getIntroduction(), true);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.web_view, webViewFragment)
                .commitNowAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button closes the screen, and the item is still passed on to the
            // superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending detail request from calling back into views after the activity
        // is gone.
        compositeDisposable.dispose();
        super.onDestroy();
    }


}
