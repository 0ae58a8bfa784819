/*
 * Shows a paged list of herbal drug entries filtered by a search box. Typing is debounced and
 * updates searchValue, the hint label and the list; the search action or Enter reloads at once
 * with the raw text. createDataOb passes the fixed "tcm" argument, searchValue and the inherited
 * page to the repository. Focus changes on the search box swap the layout between its inflated
 * constraints and a form with the hint's END constraint cleared.
 */
package com.dordator.xzard.workjava.tcm.home.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMDrugInfo;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMDrugInfoListAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TCMDrugInfoListFragment extends RecyViewFragment<TCMDrugInfo> {
    /**
     * null means no filter; both search paths set it.
     */
    private String searchValue = null;
    private EditText searchEditText = null;
    private ConstraintLayout clt_parent;
    private TextView searchTextView;

    @Override
    protected int mainLayoutId() {
        return R.layout.tcm_drug_info_list_fragment;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        searchEditText = view.findViewById(R.id.et_patient);
        searchTextView = view.findViewById(R.id.tv_search);
        clt_parent = view.findViewById(R.id.clt_parent);
        // Snapshot of the constraints as inflated, taken before any focus change edits them.
        final ConstraintSet originalSet = new ConstraintSet();
        originalSet.clone(clt_parent);
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the layout goes back to its first form, with the END constraint
                // cleared on focus restored; the hint keeps the visibility the text gave it.
                if (!hasFocus) {
                    TransitionManager.beginDelayedTransition(clt_parent);
                    // Copies the hint's current visibility into the snapshot, so restoring it
                    // doesn't undo what the text watcher set.
                    originalSet.setVisibility(R.id.tv_search, searchTextView.getVisibility());
                    originalSet.applyTo(clt_parent);
                    return;
                }
                // Gaining focus edits a fresh clone of the current constraints, leaving
                // originalSet untouched for the restore.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(clt_parent);
                constraintSet.clear(R.id.tv_search, ConstraintSet.END);
                constraintSet.applyTo(clt_parent);
            }
        });
        initSearchEdit();
    }

    private void initSearchEdit() {
        // textChanges emits the current text on subscribe, so skip(1) avoids a reload at start;
        // debounce waits 500 ms of quiet, so typing "abc" quickly yields one reload, and observeOn
        // brings results back to the main thread from debounce's scheduler.
        disposable.add(RxTextView.textChanges(searchEditText)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(Platform.getMainSchedule())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence data) throws Exception {
                        // Whitespace-only text counts as empty: "  " clears searchValue and shows
                        // the hint with its icon, while other text is kept untrimmed.
                        boolean isEmptyOfSearchData = TextUtils.isEmpty(data) || TextUtils.isEmpty(data.toString().trim());
                        searchTextView.setText(isEmptyOfSearchData ? "搜索药材" : "");
                        searchValue = isEmptyOfSearchData ? null : String.valueOf(data);
                        if (isEmptyOfSearchData) {
                            // setCompoundDrawables draws nothing without bounds, so they are set
                            // to the icon's minimum size.
                            Drawable drawable = ResUtils.getDrawable(R.mipmap.ic_search);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            searchTextView.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            searchTextView.setCompoundDrawablesRelative(null, null, null, null);
                        }
                        ViewUitls.setViewVisible(searchTextView, isEmptyOfSearchData);
                        // Each change restarts from page 1.
                        page = 1;
                        refresh();
                    }
                }));

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with a null event, so the key check is guarded.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                   String searchEditStr = searchEditText.getText().toString();
                   // Unlike the watcher, empty text shows a toast and no reload, and
                   // whitespace-only text is searched as is.
                   if (TextUtils.isEmpty(searchEditStr)) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        ViewUitls.hideSoftKeyboard(getActivity());
                        searchValue = searchEditStr;
                        page = 1;
                        refresh();
                    }
                    // Returning true consumes the action so the keyboard takes no default step.
                    return true;

                }
                return false;
            }
        });
    }


    @Override
    protected Observable<Response<ListData<TCMDrugInfo>>> createDataOb() {
        return DataRepository.getInstance().getTCMDrugInfoList("tcm", searchValue, page);
    }

    @Override
    protected BaseQuickAdapter<TCMDrugInfo, BaseViewHolder> getAdapter() {
        // Starts empty; the base fills the rows.
        return new TCMDrugInfoListAdapter(getContext(), R.layout.tcm_book_list_item_layout, new ArrayList<TCMDrugInfo>());
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        // Uses the no-search-result picture for the empty state.
        imageView.setImageResource(R.mipmap.tcm_no_search_icon);
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }
}
