/*
 * Shows a non-cancelable bottom sheet where the user picks accessories from three groups loaded
 * from the server, starting from a list of earlier picks passed in through the arguments.
 * getInstance copies the picks into the bundle, initView binds the three label and tag-flow pairs
 * and their click handlers, and initData reads the picks back and starts the request. When groups
 * arrive, dealData flags matching items, seeds one selection list per group and attaches the
 * adapters. Tag clicks then toggle items and keep those lists in step, and Save joins them in
 * group order for the ResultListener.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AccessDialogBean;
import com.dordator.xzard.data.models.AccessoriesBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.adapter.AccessDialogAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AccessoriesDialog extends BaseBottomSheetDialogFragment {

    private TextView oneTextView, twoTextView, threeTextView;
    private TagFlowLayout sugarTagFlow, alcoholTagFlow, otherTagFlow;

    private AccessDialogAdapter sugarAdapter, alcoholAdapter, otherAdapter;
    /**
     * Accessory lists of groups 0, 1 and 2 as received; the adapters display these same lists, and
     * their selected flags are changed in place.
     */
    private List<AccessoriesBean> sugarDataList, alcoholDataList, otherDataList;
    /**
     * Per-group picks that Save returns; dealData fills them from the passed picks and tag clicks
     * change them afterwards, and they stay null until dealData runs.
     */
    private List<AccessoriesBean> selectSugarDataList, selectAlcoholDataList, selectOtherDataList;
    private AccessoriesDialog.ResultListener resultListener;
    private List<AccessDialogBean> accessDialogBeanList = new ArrayList<>();

    /**
     * Picks passed in; initData replaces this with the bundle's list, which is null if the key is
     * absent.
     */
    private List<AccessoriesBean> selectTotalDataList = new ArrayList<>();

    /**
     * The picks are copied into an ArrayList because the bundle stores parcelables as an
     * ArrayList; selectList must not be null, since addAll reads it.
     */
    public static AccessoriesDialog getInstance (List<AccessoriesBean> selectList) {

        AccessoriesDialog instance = new AccessoriesDialog();
        Bundle bundle = new Bundle();
        ArrayList<AccessoriesBean> data = new ArrayList<>();
        data.addAll(selectList);
        bundle.putParcelableArrayList("selectData", data);
        instance.setArguments(bundle);
        return instance;
    }

    public void setResultListener(ResultListener resultListener) {

        this.resultListener = resultListener;
    }

    @Override
    protected int mainLayout() {

        return R.layout.accessories_dialog_layout;
    }

    @Override
    protected void initView() {

        super.initView();

        if (layoutView == null)
            return;

        sugarTagFlow = layoutView.findViewById(R.id.tag_flow_sugar);
        alcoholTagFlow = layoutView.findViewById(R.id.tag_flow_alcohol);
        otherTagFlow = layoutView.findViewById(R.id.tag_flow_other);

        oneTextView = layoutView.findViewById(R.id.one_text);
        twoTextView = layoutView.findViewById(R.id.two_text);
        threeTextView = layoutView.findViewById(R.id.three_text);

        // Back press and outside taps no longer close the sheet, so only the save and cancel
        // buttons do.
        setCancelable(false);

        // Must come after the lookups above, because the listeners are set on the views just
        // found.
        setViewListener();
    }

    @Override
    protected void initData() {

        super.initData();

        if (getArguments() == null)
            return;

        selectTotalDataList = getArguments().getParcelableArrayList("selectData");

        getAccessoriesData();
    }

    public void getAccessoriesData () {

        // The request runs on the IO scheduler and results are delivered on the main scheduler, so
        // dealData can touch views directly.
        DataRepository.getInstance().getAccessoriesData()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<AccessDialogBean>>() {
                    @Override
                    public void onSuccess(List<AccessDialogBean> results, String message) {

                        // A null or empty reply leaves the flows empty and the adapters null,
                        // which makes Save only close the sheet.
                        if (results == null || results.size() == 0)
                            return;

                        accessDialogBeanList = results;
                        dealData();
                    }

                    // A failed request is ignored; the sheet stays empty and Save only closes it,
                    // as with an empty reply.
                    @Override
                    public void onFailure(int code, Throwable e, String message) {

                    }
                });
    }

    /**
     * Groups are taken by position: group 0 fills the first label and the sugar flow, 1 the second
     * and the alcohol flow, 2 the third and the other flow, so the reply must hold at least three
     * groups.
     */
    private void dealData () {

        if (accessDialogBeanList == null)
            return;

        // Fresh lists on each call, so selections from an earlier call are not carried over.
        selectSugarDataList = new ArrayList<>();
        selectAlcoholDataList = new ArrayList<>();
        selectOtherDataList = new ArrayList<>();

        oneTextView.setText(accessDialogBeanList.get(0).getName());
        twoTextView.setText(accessDialogBeanList.get(1).getName());
        threeTextView.setText(accessDialogBeanList.get(2).getName());

        sugarDataList = accessDialogBeanList.get(0).getAccessories();
        alcoholDataList = accessDialogBeanList.get(1).getAccessories();
        otherDataList = accessDialogBeanList.get(2).getAccessories();

        // Picks are matched by dictLabel against every item in all three groups; each match is
        // flagged selected, takes the pick's weight and is recorded for its group. Example: a pick
        // labelled "X" with weight "5" that matches one sugar item selects that item with weight
        // "5" and adds one entry to selectSugarDataList. A label found in two groups is marked in
        // both, and a pick with a null label throws, since equals is called on it.
        if (selectTotalDataList != null && selectTotalDataList.size() > 0) {

            for (int i = 0; i < selectTotalDataList.size(); i++) {

                AccessoriesBean bean = selectTotalDataList.get(i);
                String beanStr = bean.getDictLabel();
                String selectBean = bean.getWeight();

                for (int j = 0; j < sugarDataList.size(); j++) {

                    AccessoriesBean dataBean = sugarDataList.get(j);
                    String dataBeanStr = dataBean.getDictLabel();
                    if (beanStr.equals(dataBeanStr)) {
                        dataBean.setSelected(true);
                        dataBean.setWeight(selectBean);
                        selectSugarDataList.add(bean);
                    }
                }

                for (int j = 0; j < alcoholDataList.size(); j++) {

                    AccessoriesBean dataBean = alcoholDataList.get(j);
                    String dataBeanStr = dataBean.getDictLabel();

                    if (beanStr.equals(dataBeanStr)) {
                        dataBean.setSelected(true);
                        dataBean.setWeight(selectBean);
                        selectAlcoholDataList.add(bean);
                    }
                }

                for (int j = 0; j < otherDataList.size(); j++) {

                    AccessoriesBean dataBean = otherDataList.get(j);
                    String dataBeanStr = dataBean.getDictLabel();

                    if (beanStr.equals(dataBeanStr)) {
                        dataBean.setSelected(true);
                        dataBean.setWeight(selectBean);
                        selectOtherDataList.add(dataBean);
                    }
                }
            }
        }

        // The adapters wrap the same lists the click handlers change, so notifyDataChanged is
        // enough to redraw a toggle; mActivity comes from the base class.
        sugarAdapter = new AccessDialogAdapter(mActivity, sugarDataList);
        alcoholAdapter = new AccessDialogAdapter(mActivity, alcoholDataList);
        otherAdapter = new AccessDialogAdapter(mActivity, otherDataList);
        
        sugarTagFlow.setAdapter(sugarAdapter);
        alcoholTagFlow.setAdapter(alcoholAdapter);
        otherTagFlow.setAdapter(otherAdapter);
    }

    private void setViewListener() {

        // A click flips the item's flag, redraws the flow, then mirrors the change in the sugar
        // selection list. Removal looks for the first entry with the same dictLabel rather than
        // the same object, because entries may be the passed-in picks instead of the list's own
        // items; selecting appends the item.
        sugarTagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                AccessoriesBean prescriptionTcmBean = sugarDataList.get(position);
                prescriptionTcmBean.setSelected(!prescriptionTcmBean.isSelected());

                sugarAdapter.notifyDataChanged();

                if (!prescriptionTcmBean.isSelected()) {

                    for (int i = 0; i < selectSugarDataList.size(); i++) {

                        String str = prescriptionTcmBean.getDictLabel();
                        String selectStr = selectSugarDataList.get(i).getDictLabel();

                        if (str.equals(selectStr)) {
                            selectSugarDataList.remove(i);
                            break;
                        }
                    }
                    return false;
                }

                selectSugarDataList.add(prescriptionTcmBean);
                return false;
            }
        });

        // Same toggle and list bookkeeping as the sugar flow, applied to the second group.
        alcoholTagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                AccessoriesBean prescriptionTcmBean = alcoholDataList.get(position);
                prescriptionTcmBean.setSelected(!prescriptionTcmBean.isSelected());

                alcoholAdapter.notifyDataChanged();

                if (!prescriptionTcmBean.isSelected()) {
                    for (int i = 0; i < selectAlcoholDataList.size(); i++) {

                        String str = prescriptionTcmBean.getDictLabel();
                        String selectStr = selectAlcoholDataList.get(i).getDictLabel();

                        if (str.equals(selectStr)) {
                            selectAlcoholDataList.remove(i);
                            break;
                        }
                    }
                    return false;
                }

                selectAlcoholDataList.add(prescriptionTcmBean);
                return false;
            }
        });

        // Same toggle and list bookkeeping as the sugar flow, applied to the third group.
        otherTagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                AccessoriesBean prescriptionTcmBean = otherDataList.get(position);
                prescriptionTcmBean.setSelected(!prescriptionTcmBean.isSelected());

                otherAdapter.notifyDataChanged();

                if (!prescriptionTcmBean.isSelected()) {
                    for (int i = 0; i < selectOtherDataList.size(); i++) {

                        String str = prescriptionTcmBean.getDictLabel();
                        String selectStr = selectOtherDataList.get(i).getDictLabel();

                        if (str.equals(selectStr)) {
                            selectOtherDataList.remove(i);
                            break;
                        }
                    }
                    return false;
                }

                selectOtherDataList.add(prescriptionTcmBean);
                return false;
            }
        });

        layoutView.findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener, Save does nothing and the sheet stays open.
                if (resultListener == null)
                    return;

                // Nothing was loaded, so nothing could be picked: the sheet closes and the rows
                // it was opened with stay.
                if (sugarAdapter == null) {
                    dismiss();
                    return;
                }

                // Result order is group 0 picks, then group 1, then group 2; with nothing selected
                // the listener receives an empty list, not null.
                List<AccessoriesBean> resultData = new ArrayList<>();

                resultData.addAll(selectSugarDataList);
                resultData.addAll(selectAlcoholDataList);
                resultData.addAll(selectOtherDataList);

                resultListener.sendResult(resultData);

                dismiss();
            }
        });

        // Cancel closes without calling the listener, so the caller keeps the picks it passed in.
        layoutView.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    /**
     * Receives the combined picks once for each Save that passes the checks above.
     */
    public interface ResultListener {

        void sendResult(List<AccessoriesBean> results);
    }
}
