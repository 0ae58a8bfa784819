/*
 * Full-screen search page for college content. The caller builds the launch intent with a type, a
 * parent category id and hint text, and initData copies these into fields and derives showNum from
 * the type. Pressing the keyboard search action stores the typed text in searchKeyString and calls
 * refreshData. createDataOb builds the list request from superId, that keyword and the inherited
 * page counter. The type also decides the item layout and the column count, and tapping an item
 * passes its bean to JumpUtils.
 */
package com.dordator.xzard.workjava.colleage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 道群学院-搜索列表
 */
public class CollegeSearchListActivity extends RecyViewActivity<CollegeNewsBean> {

    /**
     * Extra keys shared by getIntent and initData, so both sides must use the same strings.
     */
    private static final String TYPE = "type";
    private static final String HINT_TEXT = "hintText";
    private static final String SUPER_ID = "superId";

    private int type;
    private String superId;
    /**
     * Set to 1 for type 3 and to 2 otherwise; it selects the layout manager and is passed to the
     * adapter.
     */
    private int showNum;
    /**
     * Stays null until the first non-empty search is submitted, and is sent as the keyword on
     * every later page request.
     */
    private String searchKeyString;
    private EditText searchEditText;
    private CollegeNewsListAdapter newsListAdapter;

    /**
     * Builds the launch intent; superId and hintText are stored as given, so a null value reaches
     * initData as null.
     */
    public static Intent getIntent(Context context, int type, String superId, String hintText) {
        Intent intent = new Intent(context, CollegeSearchListActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(SUPER_ID, superId);
        intent.putExtra(HINT_TEXT, hintText);
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("搜索");
        translucentStatus();

        searchEditText = findViewById(R.id.search_et);
        // Focus is requested so the field is ready for typing as soon as the page opens.
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Triggers a search for either the editor action id 3 or any key event whose key
                // code is Enter.
                if (actionId == 3 || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    String content = searchEditText.getText().toString();
                    // Empty input only shows a toast and keeps the previous keyword and results;
                    // returning true still consumes the event.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.show("请输入搜索内容");
                        return true;
                    } else {
                        ViewUitls.hideSoftKeyboard(CollegeSearchListActivity.this);
                        // The keyword is stored before refreshData so that the request built in
                        // createDataOb uses the new text.
                        searchKeyString = content;
                        refreshData();
                    }
                    return true;
                }
                // Any other action returns false and is left to the default editor handling.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra(TYPE, 0);
        superId = getIntent().getStringExtra(SUPER_ID);
        String hintText = getIntent().getStringExtra(HINT_TEXT);
        // searchEditText is only assigned in initView, so this line depends on initView having run
        // before initData.
        searchEditText.setHint(hintText);
        // Example: type 3 gives showNum 1, which means a single-column list; any other type gives
        // 2, which means a two-column grid.
        if (type == 3) {
            showNum = 1;
        } else {
            showNum = 2;
        }

    }

    @Override
    protected int mainLayoutId() {
        return R.layout.search_et_recycler_layout;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Reads showNum, so it gives the intended manager only after initData has set it; the
        // default value 0 falls to the linear branch.
        if (showNum == 2) {
            return new GridLayoutManager(this, 2);
        } else {
            return new LinearLayoutManager(this);
        }
    }

    @Override
    protected Observable<Response<ListData<CollegeNewsBean>>> createDataOb() {
        // The second argument is always null, and searchKeyString is null until a search has been
        // submitted.
        return DataRepository.getInstance().getVideoNewsList(superId, null, searchKeyString, page);
    }

    @Override
    protected BaseQuickAdapter<CollegeNewsBean, BaseViewHolder> getAdapter() {
        // Type 3 uses the article layout with the fifth argument true; every other type uses the
        // video layout with that argument false.
        if (type == 3) {
            newsListAdapter = new CollegeNewsListAdapter(this, R.layout.college_artical_layout, new ArrayList(), true, true, showNum);
        } else {
            newsListAdapter = new CollegeNewsListAdapter(this, R.layout.college_video_two_layout, new ArrayList(), true, false, showNum);
        }
        newsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the bean up in the adapter's current data by the clicked position.
                JumpUtils.jumpFromDaoqunCollege(CollegeSearchListActivity.this, newsListAdapter.getData().get(position), getSupportFragmentManager());
            }
        });
        return newsListAdapter;
    }

    @Override
    protected boolean isAddEmptyView() {
        // Enables the empty view, whose image and text are customised by the two overrides below.
        return true;
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        imageView.setImageResource(R.mipmap.search_no_data_black);
    }

    @Override
    protected void dealEmptyTextView(TextView textView) {
        super.dealEmptyTextView(textView);
        textView.setText("无搜索结果");
    }

    @Override
    protected boolean isResumeRefresh() {
        return false;
    }

    @Override
    protected void onStop() {
        // Hides the soft keyboard whenever the page stops, before the inherited onStop runs.
        ViewUitls.hideSoftKeyboard(this);
        super.onStop();
    }


}
