/*
 * Shows one top-level category page: a horizontal strip of child categories and, below it, a
 * CollegeListNewsFragment for the selected child. getInstance copies the child list into the
 * arguments, and onViewCreated reads it back, fills the strip and selects the first child. Each
 * selection, initial or from a click, copies the child's id, showNum, type and parent id into
 * fields. It then highlights the child through the adapter and swaps in a new list fragment built
 * from those values.
 */
package com.dordator.xzard.workjava.colleage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeVideoTypeBean;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import java.util.ArrayList;
import java.util.List;

public class DaoqunCollegeViewPagerFragment extends StyleFragment {

    private static final String CHILD_LIST = "childList";
    private RecyclerView videoTypeRecyclerView;
    private CollegeVideoTypeAdapter typeListAdapter;
    /**
     * Starts as an empty list so the adapter has data before the arguments are read; onViewCreated
     * replaces it.
     */
    private List<CollegeVideoTypeBean> childTypeBeanList = new ArrayList<>();
    private String childId;
    private int showNum = 0;
    private int type = 0;
    private String parentId;

    public static DaoqunCollegeViewPagerFragment getInstance(List<CollegeVideoTypeBean> childList) {
        Bundle bundle = new Bundle();
        ArrayList arrayList = new ArrayList();
        // Copies the list into an ArrayList because putParcelableArrayList requires one, so the
        // beans must be Parcelable.
        arrayList.addAll(childList);
        bundle.putParcelableArrayList(CHILD_LIST, arrayList);
        DaoqunCollegeViewPagerFragment instance = new DaoqunCollegeViewPagerFragment();
        instance.setArguments(bundle);
        return instance;
    }

    public DaoqunCollegeViewPagerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.college_viewpager_layout, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() == null) {
            return;
        }
        // Read after initView has created the adapter; missing or empty arguments leave the strip
        // empty and add no content fragment.
        childTypeBeanList = getArguments().getParcelableArrayList(CHILD_LIST);
        if (childTypeBeanList == null || childTypeBeanList.size() == 0) {
            return;
        }
        typeListAdapter.setNewData(childTypeBeanList);
        // Selecting the first child also loads its content list.
        setTypeSelect(childTypeBeanList.get(0));
        videoTypeRecyclerView.scrollToPosition(0);
    }

    private void initView(View root) {
        videoTypeRecyclerView = root.findViewById(R.id.video_type_list);
        typeListAdapter = new CollegeVideoTypeAdapter(R.layout.college_video_type_item_layout, childTypeBeanList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoTypeRecyclerView.setLayoutManager(layoutManager);
        videoTypeRecyclerView.setAdapter(typeListAdapter);

        typeListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A strip click replaces the content list even when the already selected child is
                // tapped again.
                setTypeSelect(typeListAdapter.getData().get(position));
            }
        });
    }

    private void setTypeSelect(CollegeVideoTypeBean content) {
        if (content == null) {
            return;
        }
        childId = content.getBulkCategoryId();
        showNum = content.getShowNum();
        type = content.getType();
        parentId = content.getSuperId();
        // The highlight is updated before the content swap, and the adapter redraws every button.
        typeListAdapter.setCurrentTypeId(childId);
        refreshContentList();
    }

    private void refreshContentList() {
        // Built from the fields that setTypeSelect has just set.
        CollegeListNewsFragment listNewsFragment = CollegeListNewsFragment.getInstance(type, showNum, childId);
        // commitNowAllowingStateLoss applies the replacement at once and does not throw if state
        // has already been saved; any earlier list fragment in contentLayout is removed.
        getChildFragmentManager().beginTransaction().replace(R.id.contentLayout, listNewsFragment).commitNowAllowingStateLoss();
    }

}
