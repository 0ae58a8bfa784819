/*
 * Displays the suggestion list handed in through the fragment arguments, showing each item's
 * price, spec, quantity, usage and line total. The send button starts the group-send screen with
 * the same list. getInstance packs the list into arguments, onCreate unpacks it and onViewCreated
 * fills the recycler view, so the fragment must be created through getInstance. The menu handler
 * either serves the history item itself or passes it to the fragment it treats as topmost.
 */
package com.dordator.xzard.workflow.home.center.medicationsuggestion;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.MedicationSuggestBean;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.GroupSendProcedure;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 用药建议详情
 */
public class MedicationSuggestionDetailFragment extends StyleFragment {

    @BindView(R.id.suggestion_rec)
    RecyclerView suggestion_rec;
    @BindView(R.id.send_btn)
    Button send_btn;//发送按钮
    private ArrayList<MedicationSuggestBean> suggestBeans;//数据集合

    public static MedicationSuggestionDetailFragment getInstance(ArrayList<MedicationSuggestBean> suggestBeans) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(MedicationSuggestionDetailActivity.EXTRA_SUGGESTBEANS, suggestBeans);
        MedicationSuggestionDetailFragment fragment = new MedicationSuggestionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by getInstance; a fragment built with the bare constructor would
        // throw here.
        suggestBeans = getArguments().getParcelableArrayList(MedicationSuggestionDetailActivity.EXTRA_SUGGESTBEANS);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_suggestion_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view, "折扣详情");
        // With no items the list stays empty and the send button keeps whatever enabled state the
        // layout gives it.
        if (null == suggestBeans || suggestBeans.isEmpty())
            return;
        send_btn.setEnabled(true);
        suggestion_rec.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestion_rec.setAdapter(new BaseQuickAdapter<MedicationSuggestBean, BaseViewHolder>(R.layout.layout_suggestions_detail_rec_item, suggestBeans) {
            @Override
            protected void convert(BaseViewHolder helper, MedicationSuggestBean item) {
                // Quantity and unit come from item.usage, which must be non-null. When total is
                // empty, the line total is price times product quantity computed in BigDecimal:
                // for example, price 12.5 and quantity 2 give ¥25.0. Otherwise the server's total
                // is shown.
                helper.setText(R.id.suggestion_name_txt, item.name)
                        .setText(R.id.suggestion_price_txt, "¥" + item.price)
                        .setText(R.id.suggestion_spec_txt, getString(R.string.d_regular_text, item.specification))
                        .setText(R.id.suggestion_num_txt, "x" + item.usage.getProductValue())
                        .setText(R.id.suggestion_usage_txt, Apphelper.getusage(item.usage))
                        .setText(R.id.suggestion_num_unit_txt, "共" + item.usage.getProductValue() + item.usage.getPackageUnit())
                        .setText(R.id.suggestion_all_price_txt, TextUtils.isEmpty(item.total) ? "¥" + new BigDecimal(item.price).multiply(new BigDecimal(item.usage.getProductValue())).floatValue() : "¥" + item.total);
            }
        });
    }

    @OnClick(R.id.send_btn)
        //点击发送按钮
    void clickSend() {
        // Passes the whole list, not a selection, to the group-send screen.
        startActivity(GroupSendMedicineActivity.Companion.getIntent(getActivity(), suggestBeans));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super removes every item already in the menu, so this fragment shows
        // none.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the fragment at the index equal to the back-stack count as the top one; for
        // example, with one entry, index 1 is checked. The history item is handled here when there
        // are no entries or when that fragment is this type.
        if (getFragmentManager().getBackStackEntryCount() == 0 || getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()) instanceof MedicationSuggestionDetailFragment) {
            if (item.getItemId() == R.id.send_history) {
                // History opens only if the host activity implements GroupSendProcedure, but the
                // item is reported handled either way.
                if (getActivity() instanceof GroupSendProcedure)
                    ((GroupSendProcedure) getActivity()).goGroupSendMessageHistoryFragment();
                return true;
            }
        } else {
            // Otherwise the item is forwarded to that fragment and reported handled whatever the
            // fragment returns.
            getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()).onOptionsItemSelected(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
