/*
 * Hosts a two-pane screen: a vertical category list, plus a child fragment area that shows the
 * list for the chosen category. onCreateView builds the list, fills it with two fixed categories
 * and shows the first one. A tap on a category marks it selected in TCMDrugClassifyAdapter and
 * swaps the child fragment. Each child fragment is created on first use and kept in a field, so
 * switching back reuses the same instance.
 */
package com.dordator.xzard.workjava.tcm.mydrugroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ParentCategroyBean;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.tcm.mydrugroom.adapter.TCMDrugClassifyAdapter;

import java.util.ArrayList;
import java.util.List;

public class TCMRoomDrugsListFragment extends StyleFragment {

    private TCMDrugClassifyAdapter classifyAdapter;
    /**
     * Backing list handed to classifyAdapter; the adapter shows whatever is added here once it is
     * notified.
     */
    private List<ParentCategroyBean> tcmClassifyList = new ArrayList<>();
    private RecyclerView recyclerView;
    private TCMDrugsListFragment commonUseDrugListFragment = null;
    private TCMDrugsListFragment tcmListFragment = null;
    private TCMPrescriptionListFragment tcmPrescriptionListFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tcm_room_drugs_list_fragment,container,false);
        // initView must run before initTCMData, because initTCMData calls classifyAdapter, which
        // initView creates.
        initView(view);
        initTCMData();
        // Position 0 matches the adapter's default selected position, so the first category is
        // both highlighted and shown.
        switchDrugListFragment(0);
        return view;
    }

    private void initView(View view) {
        if(view == null){
            return;
        }
        recyclerView = view.findViewById(R.id.drug_classify_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        classifyAdapter = new TCMDrugClassifyAdapter(R.layout.drug_classify_item_layout,tcmClassifyList,"TCM");
        recyclerView.setAdapter(classifyAdapter);
    }

    private void initTCMData() {
        tcmClassifyList.add(new ParentCategroyBean("常用药方",null,R.drawable.tcm_prescription_icon));
        tcmClassifyList.add(new ParentCategroyBean("中药材",null,R.drawable.tcm_tradication_icon));
        classifyAdapter.notifyDataSetChanged();
        classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is stored and the list redrawn first, so the highlight moves from
                // the old row to the new one along with the child fragment swap.
                classifyAdapter.setCurrentSelectPosition(position);
                classifyAdapter.notifyDataSetChanged();
                switchDrugListFragment(position);
            }
        });
    }

    private void switchDrugListFragment(int position) {
        // Position 0 shows TCMPrescriptionListFragment and 1 shows the drug list of type "2". Any
        // other position changes nothing.
        if(position == 0){
            if(tcmPrescriptionListFragment == null){
                tcmPrescriptionListFragment = new TCMPrescriptionListFragment();
            }
            // commitAllowingStateLoss lets the swap go through even after the state has been
            // saved, at the cost that the change may be lost on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_layout,tcmPrescriptionListFragment).commitAllowingStateLoss();
        }else if(position == 1){
            if(tcmListFragment == null){
                tcmListFragment = TCMDrugsListFragment.getInstance("2");
            }
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_layout,tcmListFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
