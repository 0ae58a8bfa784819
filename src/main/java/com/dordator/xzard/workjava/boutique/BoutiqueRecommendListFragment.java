/*
 * Shows one category's products as a two-column grid, with each page loaded by the category id and
 * the inherited page value. getInstance stores the category, the conversation flag and the
 * consumer id as fragment arguments, and initView copies them into fields. createDataOb reads
 * categoryId and getAdapter reads the other two fields. Until initView runs, these fields hold
 * their defaults (null, false and null).
 */
package com.dordator.xzard.workjava.boutique;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewFragment;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * @Description: 精品分类销售列表
 */
public class BoutiqueRecommendListFragment extends RecyViewFragment<Product> {

    /**
     * Argument key shared by getInstance and initView; the other two keys are literal strings that
     * must match in both methods.
     */
    private static final String CATEGORY_ID = "categoryId";
    private String categoryId = null;
    private boolean isFromConversation = false;
    private String consumerId = null;

    /**
     * Packs the values as fragment arguments so they are read back in initView rather than passed
     * through a constructor.
     */
    public static BoutiqueRecommendListFragment getInstance(String category, boolean isFromConversation, String consumerId) {
        BoutiqueRecommendListFragment instance = new BoutiqueRecommendListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ID, category);
        bundle.putBoolean("isFromConversation", isFromConversation);
        bundle.putString("consumerId", consumerId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Without arguments all three fields keep their defaults, so the query runs with a null
        // category.
        if(getArguments() == null) return;
        categoryId = getArguments().getString(CATEGORY_ID);
        isFromConversation = getArguments().getBoolean("isFromConversation", false);
        consumerId = getArguments().getString("consumerId");
    }

    @Override
    protected Observable<Response<ListData<Product>>> createDataOb() {
        return DataRepository.getInstance().queryBoutiqueRecommendList(categoryId, page);
    }

    @Override
    protected BaseQuickAdapter<Product, BaseViewHolder> getAdapter() {
        // The adapter is given the conversation flag and consumer id as they are when it is built,
        // so a later change to the fields does not reach it.
        return new BoutiqueRecommendAdapter(R.layout.recommend_item_layout, new ArrayList<>(), isFromConversation, consumerId, mActivity);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {

        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        // The base method runs first so that, under the TCM theme, the replacement image overrides
        // whatever the base set.
        super.dealEmptyImageView(imageView);
        if(Apphelper.isTCM()) {
            imageView.setImageResource(R.mipmap.tcm_no_data_icon);
        }
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.swip_recycler_with_margin;
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }
}
