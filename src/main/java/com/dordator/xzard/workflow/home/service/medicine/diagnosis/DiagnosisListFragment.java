/*
 * Lets the user build a list of diagnoses and hand it back to the calling activity. The starting
 * list comes in through the arguments and is shown as tags in a flow layout. Tapping a row in the
 * common list or in the search results adds to it, and tapping a tag or pressing delete in an
 * empty search field removes from it. The common list is loaded once for the current user, sorted
 * and indexed by a side bar, while a typed keyword switches to a second list filled by a search
 * request. The save menu item puts the list into the activity result and finishes the activity.
 */
package com.dordator.xzard.workflow.home.service.medicine.diagnosis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.sidebar.PinyinComparator;
import com.dordator.xzard.utilities.sidebar.SideBar;
import com.dordator.xzard.utilities.sidebar.TopSmoothScroller;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiagnosisListFragment extends StyleFragment {

    public final static String TAG = "DiagnosisListFragment";
    /**
     * Key for the selected list in the fragment arguments and in the result intent built by
     * setResult.
     */
    public final static String EXTRA_SELECT = "EXTRA_SELECT";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_bar_container)
    ViewGroup search_bar_container;
    @BindView(R.id.commonRp)
    LinearLayout commonRpContiner;
    @BindView(R.id.commonRpList)
    RecyclerView commonRpListRv;
    @BindView(R.id.SearchResultRv)
    RecyclerView searchResultRv;
    /**
     * Tag area that draws selectDiagnoses through selectAdapter.
     */
    @BindView(R.id.diagnosis_rv)
    TagFlowLayout diagnosis_rv;
    @BindView(R.id.commonRp_sidrbar)
    SideBar commonRp_sidrbar;
    @BindView(R.id.click_txt)
    TextView click_txt;
    @BindView(R.id.search_et)
    EditText searchEt;

    /**
     * Backs the tag adapter, so every add or remove here must be followed by
     * diagnosis_rv.onChanged() to redraw the tags. Nothing stops the same diagnosis being added
     * twice, and setResult hands back this exact list.
     */
    private ArrayList<Diagnose> selectDiagnoses;
    private DiagnosisListAdapter commonAdapter;
    private DiagnosisSearchListAdapter searchAdapter;
    private TagAdapter<Diagnose> selectAdapter;

    /**
     * Holds the search subscriptions and is disposed in onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private PinyinComparator pinyinComparator; //按拼音排序
    private TopSmoothScroller topSmoothScroller; //实现点击右侧索引滑动至顶部
    /**
     * Records on the delete key's down event whether the field still had text, and is read on the
     * up event so that a press which only deleted text never also removes a tag.
     */
    private boolean isdeleteText;
    /**
     * Message view inside the search empty layout, found in setSearchListEmptyView and rewritten
     * by setEmptyText for each search.
     */
    private TextView emtryView;

    /**
     * Wraps the given list in the arguments bundle, and a null list is replaced with an empty one
     * in onCreate.
     */
    public static DiagnosisListFragment newInstance(ArrayList<Diagnose> diagnoses) {
        Bundle args = new Bundle();
        DiagnosisListFragment fragment = new DiagnosisListFragment();
        args.putParcelableArrayList(EXTRA_SELECT, diagnoses);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance, and the null check covers a list that was passed in
        // as null.
        selectDiagnoses = getArguments().getParcelableArrayList(EXTRA_SELECT);
        if (selectDiagnoses == null) selectDiagnoses = new ArrayList<>();
    }

    /**
     * Shows either the search results or the common list with its container, never both at once.
     */
    private void switchView(boolean showSearch) {
        commonRpContiner.setVisibility(showSearch ? View.GONE : View.VISIBLE);
        commonRpListRv.setVisibility(showSearch ? View.GONE : View.VISIBLE);
        searchResultRv.setVisibility(showSearch ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diagnosis_list, container, false);
    }

    /**
     * Loads the current user's common diagnoses with the progress view shown, then sorts them and
     * gives them to commonAdapter. A status other than 200 only shows the server message and
     * leaves the list as it was.
     */
    private void initCommRp() {
        switchView(false);
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().getCommonDiagnosis(Apphelper.getUserId())
                .subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<List<Diagnose>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<List<Diagnose>> diagnoseResponse) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // The sort below uses pinyinComparator, which is assigned in setSidebar,
                        // and onViewCreated calls setSidebar right after initCommRp.
                        if (diagnoseResponse.status == 200) {
                            switchView(false);
                            //根据a-z进行排序源数据
                            Collections.sort(diagnoseResponse.data, pinyinComparator);
                            commonAdapter.setNewData(diagnoseResponse.data);
                        } else {
                            ErrorUtils.toastError(diagnoseResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the progress view on failure too, so it is not left showing.
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view, "临床诊断");
        //诊断搜索图片
        Drawable drawableLeft = Platform.getDrawable(R.drawable.sousuo_2);
        commonRpListRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts empty, and rows arrive when the request started by initCommRp succeeds.
        commonAdapter = new DiagnosisListAdapter(R.layout.item_diagnosis_list, new ArrayList<>(0));
        commonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Appends the tapped row as is, even if it is already selected, and the common
                // list stays visible.
                selectDiagnoses.add((Diagnose) adapter.getItem(position));
                diagnosis_rv.onChanged();
                searchEt.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

            }
        });
        setCommonListEmptyView();
        commonRpListRv.setAdapter(commonAdapter);
        searchResultRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        searchResultRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        searchAdapter = new DiagnosisSearchListAdapter(R.layout.item_diagnosis_search_list, new ArrayList<>(0));

        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // After a pick the keyword is cleared, the old results are dropped and the common
                // list comes back.
                selectDiagnoses.add((Diagnose) adapter.getItem(position));
                diagnosis_rv.onChanged();
                searchEt.setText("");
                searchEt.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                searchAdapter.setNewData(null);
                switchView(false);
            }
        });
        searchResultRv.setAdapter(searchAdapter);
        // Re-applies the search icon when entries were passed in, matching what happens after each
        // add.
        if (selectDiagnoses.size() != 0) {
            searchEt.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
        setSearchListEmptyView(searchResultRv);
        // Each tag is a fresh TextView showing the diagnosis name, restyled when Apphelper.isTCM()
        // is true, and the adapter reads selectDiagnoses directly.
        selectAdapter = new TagAdapter<Diagnose>(selectDiagnoses) {
            @Override
            public View getView(FlowLayout parent, int position, Diagnose o) {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_diagnosis_select_list, parent, false);
                if(Apphelper.isTCM()){
                    tv.setBackgroundResource(R.drawable.tcm_shape_1aad_stroke_radius);
                    tv.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
                }
                tv.setText(o.getName());
                return tv;
            }
        };
        diagnosis_rv.setAdapter(selectAdapter);
        // Tapping a tag removes the entry at that position and clears the keyword, and returning
        // true marks the tap as handled.
        diagnosis_rv.setOnTagClickListener((view1, position, parent) -> {
                    selectDiagnoses.remove(position);
                    diagnosis_rv.onChanged();
                    searchEt.setText("");
                    // Once the last tag is gone, the icon is set again with 20 pixels of padding.
                    if (selectAdapter.getCount() == 0) {
                        searchEt.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                        searchEt.setCompoundDrawablePadding(20);
                    }
                    return true;
                }
        );

        //删除输入框字符时候 删除签
        searchEt.setOnKeyListener((v, keyCode, event) -> {
            // Example: with the text "a", the down event sees "a" and sets the flag, and the up
            // event then sees "" but keeps the tag. With the field already empty the flag is
            // cleared, and the up event removes the last tag.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!TextUtils.isEmpty(searchEt.getText().toString())) {
                    isdeleteText = true;
                } else {
                    isdeleteText = false;
                }
            }
            // Acts only on the up event and only while at least one tag exists, so the remove call
            // never runs on an empty list.
            if (keyCode == KeyEvent.KEYCODE_DEL && selectAdapter.getCount() != 0 && event.getAction() == KeyEvent.ACTION_UP) {
                if (TextUtils.isEmpty(searchEt.getText().toString()) && !isdeleteText) {
                    selectDiagnoses.remove(selectDiagnoses.size() - 1);
                    diagnosis_rv.onChanged();
                    if (selectAdapter.getCount() == 0) {
                        searchEt.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                        searchEt.setCompoundDrawablePadding(20);
                    }
                }
            }
            // Returning false lets the field still handle every key, including the delete itself.
            return false;
        });
        // commonAdapter and its empty view are set up above, before the request that fills them is
        // started.
        initCommRp();
        setSidebar();
        initSearchEdit();
    }

    /**
     * Gives the common list an empty-state view and swaps in a different image when
     * Apphelper.isTCM() is true.
     */
    private void setCommonListEmptyView() {

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.base_empty_view, commonRpListRv, false);
        if (emptyView == null) return;
        if(Apphelper.isTCM()){
            ImageView imageView = emptyView.findViewById(R.id.imageView31);
            imageView.setImageResource(R.mipmap.tcm_no_data_icon);
        }
        commonAdapter.setEmptyView(emptyView);
    }

    /**
     * Gives the results list its empty-state view, keeps its message view in emtryView for
     * setEmptyText, and swaps the image when Apphelper.isTCM() is true.
     */
    private void setSearchListEmptyView(RecyclerView content) {

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_empty_data, content, false);
        emtryView = emptyView.findViewById(R.id.textView8);
        if(Apphelper.isTCM()){
            ImageView imageView = emptyView.findViewById(R.id.image);
            imageView.setImageResource(R.mipmap.tcm_no_search_icon);
        }
        searchAdapter.setEmptyView(emptyView);
    }

    /**
     * Builds the no-result message around the keyword. The keyword gets a color_333333 span, the
     * text before and after it gets color_999999 spans, and the result is shown in emtryView.
     */
    private void setEmptyText(String searchTitle) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("找不到任何与“");

        int start = 0;
        stringBuilder.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_999999)), start, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start = stringBuilder.length();
        stringBuilder.append(searchTitle);
        stringBuilder.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_333333)), start, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        start = stringBuilder.length();
        stringBuilder.append("”匹配的内容，请尝试修改关键字（或联系客服上报短缺).");
        stringBuilder.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_999999)), start, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        emtryView.setText(stringBuilder);

    }

    /**
     * autoDoSearchSoftInput passes the field's text to singleClick. Empty text brings the common
     * list back, and any other text switches to the results list, hides the keyboard and runs a
     * search.
     */
    private void initSearchEdit() {

        autoDoSearchSoftInput("搜索诊断", searchEt, mActivity, new SingleClickListener() {
            @Override
            public void singleClick(String text) {
                switchView(!TextUtils.isEmpty(text));
                if (!TextUtils.isEmpty(text)) {
                    //隐藏软键盘
                    ViewUitls.hideSoftKeyboard(getActivity());
                    loadSearchData(text);
                }
            }
        });

    }

    /**
     * Searches for the keyword and replaces the result rows. A status other than 200 shows the
     * server message, and errors are passed to ErrorUtils.
     */
    private void loadSearchData(String keyword) {
        DataRepository.getInstance().getSearchDiagnosis(keyword).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<List<Diagnose>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so that onDestroy can dispose a search still in flight.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<List<Diagnose>> diagnoseResponse) {
                        // The message uses the keyword that was sent, and it is set before the
                        // null and status checks.
                        setEmptyText(keyword);
                        if (diagnoseResponse == null) return;
                        if (diagnoseResponse.status == 200) {
                            searchAdapter.setNewData(diagnoseResponse.data);
                        } else {
                            ErrorUtils.toastError(diagnoseResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Creates the comparator used by initCommRp's sort and the scroller that brings a row to the
     * top, then links the side bar to click_txt and to the common list.
     */
    private void setSidebar() {
        pinyinComparator = new PinyinComparator();
        //实现右侧点击滑动至顶部
        topSmoothScroller = new TopSmoothScroller(getActivity());
        //设置右侧SideBar触摸监听
        commonRp_sidrbar.setTextView(click_txt);
        commonRp_sidrbar.setOnTouchingLetterChangedListener2(new SideBar.OnTouchingLetterChangedListener2() {

            @Override
            public void onTouchingLetterChanged(int eventY, String s) {
                //该字母首次出现的位置
                int position = commonAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    topSmoothScroller.setTargetPosition(position);
                    commonRpListRv.getLayoutManager().startSmoothScroll(topSmoothScroller);
                } else {
                    // When the touched letter has no row, the first character of each SideBar.b
                    // entry is tried in array order until one maps to a row.
                    for (int i = 0; position == -1 && i < SideBar.b.length; i++) {
                        position = commonAdapter.getPositionForSection(SideBar.b[i].charAt(0));
                    }
                    //以防还是寻找不到位置
                    if (position != -1) {
                        topSmoothScroller.setTargetPosition(position);
                        commonRpListRv.getLayoutManager().startSmoothScroll(topSmoothScroller);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save_item, menu);
    }

    /**
     * The save item returns the selection, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            setResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the selection under EXTRA_SELECT with RESULT_OK and finishes the host activity, so the
     * caller reads it back with the same key it used to pass in the starting list.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_SELECT, selectDiagnoses);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
