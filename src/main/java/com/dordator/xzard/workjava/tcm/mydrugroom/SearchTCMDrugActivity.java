/*
 * Herb search screen with paged results. A keyword arrives either from typing, after a 500 ms
 * pause, or from the keyboard's search or Enter key. Both paths store it in searchKeyString, reset
 * pageNum to 1 and call loadData. loadData asks for that page for the keyword and the signed-in
 * user. Page 1 replaces the list and later pages are appended. The adapter's load-more callback
 * increments pageNum and reuses the stored keyword, and a failed later page rolls pageNum back.
 */
package com.dordator.xzard.workjava.tcm.mydrugroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMDrugModel;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.tcm.mydrugroom.adapter.TCMDrugListAdapter;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 我的药房-->搜索药材页面
 * */
public class SearchTCMDrugActivity extends StyleActivity {
    private EditText editText;
    private RecyclerView recyclerView;
    private TCMDrugListAdapter listAdapter; //适配器
    /**
     * Starts at 1, goes back to 1 on every new keyword, goes up on each load-more and goes down
     * again when a later page fails.
     */
    private int pageNum = 1; //页码,第一页为1
    /**
     * Last searched keyword; load-more reuses it so appended pages match the rows already shown.
     */
    private String searchKeyString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tcm_list_layout);

        editText = findViewById(R.id.search_et);
        recyclerView = findViewById(R.id.recyclerview);

        translucentStatus();
        initToolBar("药材搜索");
        initRecyclerView();
        initSearchEdit();
    }

    private void initRecyclerView(){

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        listAdapter = new TCMDrugListAdapter(this,R.layout.tcm_drug_list_item_layout,"2",new ArrayList<>());
        View emptyView = initEmptyView();
        listAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request; onFailure lowers it again if that
                // page fails.
                pageNum++;
                loadData(searchKeyString);
            }
        },recyclerView);
    }


    private View initEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.base_empty_view, null);
        // Falls back to a blank View if the layout or either child view is missing, so the empty
        // state then shows nothing.
        if (view == null) return new View(this);
        ImageView emptyImage = view.findViewById(R.id.imageView31);
        TextView retryTV = view.findViewById(R.id.textView78);
        if (emptyImage == null || retryTV == null)return new View(this);
        emptyImage.setImageResource(R.mipmap.tcm_no_search_icon);
        retryTV.setText("暂无搜索结果");
        return view;
    }


    //根据查询结果
    private void loadData(String keys){
        // An empty keyword sends no request, so clearing the box leaves the previous results on
        // screen.
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        String userId = AccountManager.get().getAccount().getUserId();
        DataRepository.getInstance()
                .getTCMDrugList(keys, userId, pageNum)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ListData<TCMDrugModel>>() {
                    @Override
                    public void onSuccess(ListData<TCMDrugModel> object, String message) {
                        // With no rows, page 1 clears the list so the empty view appears, while a
                        // later page keeps the rows already loaded. Either way load-more is
                        // switched off; for example, an empty page 3 leaves pages 1 and 2 shown.
                        if (object == null || object.list == null || object.list.size() == 0) {        // 无数据
                            if (pageNum == 1){
                                listAdapter.setNewData(null);
                            }
                            listAdapter.loadMoreComplete();
                            listAdapter.setEnableLoadMore(false);
                        } else{             // 有数据
                            // Page 1 replaces the old results; for example, a new keyword's first
                            // page discards the previous keyword's rows.
                            if (pageNum == 1){
                                listAdapter.setNewData(object.list);
                            }else {
                                listAdapter.addData(object.list);
                            }
                            listAdapter.loadMoreComplete();
                            // Load-more stays on after any non-empty page, so the end is only
                            // found when a request comes back empty.
                            listAdapter.setEnableLoadMore(true);
                        }


                    }

                    @Override
                    public void onFailure(int code, Throwable throwable, String message) {
                        // Loading page 3 and failing sets pageNum back to 2, so the next load-more
                        // asks for page 3 again. A failed page 1 changes nothing.
                        if (pageNum > 1) {
                            pageNum--;
                            listAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void initSearchEdit(){


        // The search box takes focus as soon as the screen opens.
        editText.setFocusable(true);
        editText.requestFocus();
        // textChanges emits the current text when subscribed, so skip(1) avoids a search for the
        // initial empty text. Debounce waits for 500 ms without changes, and because it emits on a
        // background scheduler, observeOn moves the work to the main thread. The subscription is
        // added to the inherited disposable container.
        disposable.add(RxTextView.textChanges(editText)
                .skip(1) // 跳过初次监听
                .debounce(500L, TimeUnit.MILLISECONDS) //输入时间间隔
                .observeOn(Platform.getMainSchedule())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // 加载初始数据重置数据, 重置页面
                        searchKeyString = String.valueOf(charSequence);
                        // Resetting to 1 makes the new keyword's results replace the list instead
                        // of appending.
                        pageNum = 1;
                        loadData(searchKeyString);
                    }
                }));


        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 键盘的回车键的逻辑
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Reached for the IME search action or the Enter key; the event is null for
                    // IME actions, which is why the key check tests it first.
                    String searchValue = editText.getText().toString();
                    // An empty box shows a toast and still returns true, so the key is treated as
                    // handled.
                    if (TextUtils.isEmpty(searchValue)) {
                        ToastUtils.show("请输入搜索内容");
                        return true;
                    }
                    ViewUitls.hideSoftKeyboard(SearchTCMDrugActivity.this);
                    // 加载初始数据重置数据, 重置页面
                    searchKeyString = searchValue;
                    pageNum = 1;
                    loadData(searchKeyString);
                    return true;
                }
                // Other editor actions return false, which leaves them to the default handling.
                return false;
            }
        });





    }



    @Override
    protected void onStop() {
        // Hides the keyboard whenever the screen stops, so it does not stay open over the next
        // screen.
        ViewUitls.hideSoftKeyboard(this);
        super.onStop();
    }
}
