/*
 * Searches products by a typed keyword and lists the results. Submitting a non-empty query from
 * the keyboard stores it in searchKeyString and calls refreshData, and createDataOb then sends
 * that keyword with the inherited page value. The conversation flag and consumer id come from the
 * intent extras written by getIntent. They are passed on to the result adapter. The soft keyboard
 * is hidden on a successful submit and again when the activity stops.
 */
package com.dordator.xzard.workjava.boutique;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;

import java.util.ArrayList;

public class BoutiqueSearchActivity extends RecyViewActivity<Product> {

    private EditText searchEditText;
    private String searchKeyString;

    private boolean isFromConversation = false;
    private String consumerId = null;


    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    /**
     * Builds the launch intent; its extra keys must match the ones read back in initView.
     */
    public static Intent getIntent(Context context, boolean isFromConversation, String consumerId) {
        Intent intent = new Intent(context, BoutiqueSearchActivity.class);
        intent.putExtra("isFromConversation", isFromConversation);
        intent.putExtra("consumerId", consumerId);
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();
        translucentStatus();
        initToolBar("搜索");
        // Without extras the flag stays false and consumerId stays null.
        if(getIntent() != null) {
            isFromConversation = getIntent().getBooleanExtra("isFromConversation", false);
            consumerId = getIntent().getStringExtra("consumerId");
        }

        searchEditText = findViewById(R.id.search_et);
        searchEditText.setHint("搜索商品名");
        // Focus is requested at start so typing can begin without tapping the field.
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search action and a hardware Enter key; event is null for
                // plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = searchEditText.getText().toString();
                    // An empty field only shows a toast, so the previous keyword and results stay;
                    // text made only of spaces is not empty and is searched.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        ViewUitls.hideSoftKeyboard((BoutiqueSearchActivity.this));
                        // The keyword must be stored before refreshData so createDataOb picks it
                        // up.
                        searchKeyString = key;
                        refreshData();
                    }
                    // Returns true to consume a handled submit, empty or not; other actions return
                    // false and keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected Observable<Response<ListData<Product>>> createDataOb() {
        // searchKeyString is null until the first successful submit.
        return DataRepository.getInstance().searchBoutiqueRecommendList(searchKeyString, page);
    }

    @Override
    protected BaseQuickAdapter<Product, BaseViewHolder> getAdapter() {
        return new BoutiqueRecommendAdapter(R.layout.recommend_item_search_item, new ArrayList<>(), isFromConversation, consumerId, BoutiqueSearchActivity.this);
    }

    @Override
    protected boolean isResumeRefresh() {
        return false;
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        if(Apphelper.isTCM()) {
            imageView.setImageResource(R.mipmap.tcm_no_data_icon);
        }
    }

    @Override
    protected void onStop() {
        // Hides the keyboard before the base onStop runs.
        ViewUitls.hideSoftKeyboard(this);
        super.onStop();
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.search_et_recycler_layout;
    }

}
