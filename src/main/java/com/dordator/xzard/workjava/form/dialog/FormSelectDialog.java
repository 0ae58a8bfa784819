/*
 * Bottom sheet that lists the doctor's forms and lets the user pick one. On confirm it either
 * opens AddFormActivity to build a new form from the pick, or hands the pick's inquiry id to a
 * SingleClickListener, depending on the type argument. getInstance stores type and a preselected
 * formId in the arguments. initView reads them, builds the adapter with that id marked as
 * selected, and wires the item, confirm and close clicks. initData then loads the list from
 * DataRepository on the IO scheduler and delivers it on the main thread.
 */
package com.dordator.xzard.workjava.form.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.FormListModel;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.form.AddFormActivity;
import com.dordator.xzard.workjava.form.adapter.FormSelectDialogAdapter;
import com.dordator.xzard.workjava.listener.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class FormSelectDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private static final String TYPE = "type";
    private static final String FORM_ID = "formId";

    /**
     * Chooses the confirm action: 1 opens AddFormActivity, 2 and 3 call singleClickListener, and
     * any other value only closes the sheet.
     */
    private int type;

    /**
     * Inquiry id that is preselected when the list opens. If it is not in the loaded list and the
     * user picks nothing, confirm finds no match.
     */
    private String formId;

    private RecyclerView recyclerView;

    private FormSelectDialogAdapter dialogAdapter;

    private SingleClickListener singleClickListener;


    public static FormSelectDialog getInstance(int type, String formId) {
        FormSelectDialog formSelectDialog = new FormSelectDialog();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(FORM_ID, formId);
        formSelectDialog.setArguments(args);
        return formSelectDialog;
    }


    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) return;
        // Arguments are set only by getInstance; without them the views are left unwired.
        if (getArguments() == null) return;
        type = getArguments().getInt(TYPE);
        formId = getArguments().getString(FORM_ID);
        recyclerView = layoutView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts empty, so the empty view shows until loadFormData delivers rows.
        dialogAdapter = new FormSelectDialogAdapter(R.layout.form_select_dialog_item_layout, new ArrayList<FormListModel>());
        dialogAdapter.setCurrentSelectId(formId);
        dialogAdapter.setEmptyView(initEmptyView());
        recyclerView.setAdapter(dialogAdapter);

        dialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FormListModel formListModel = dialogAdapter.getItem(position);
                if (formListModel == null) return;
                // The selection is stored as the row's inquiry id rather than its position.
                // notifyDataSetChanged redraws every row, so the previously selected row is
                // redrawn as well.
                dialogAdapter.setCurrentSelectId(dialogAdapter.getData().get(position).getInquiryId());
                dialogAdapter.notifyDataSetChanged();
            }
        });

        layoutView.findViewById(R.id.tv_confirm).setOnClickListener(this);

        layoutView.findViewById(R.id.iv_cancle).setOnClickListener(this);

        // Back presses and outside taps are ignored; the sheet closes only through the close view
        // or a confirm that found a form.
        setCancelable(false);
    }

    /**
     * Uses the shared empty layout with this sheet's own icon. If that layout has no imageView31,
     * a blank View becomes the empty view instead.
     */
    private View initEmptyView() {
        View empty = LayoutInflater.from(mActivity).inflate(R.layout.base_empty_view, recyclerView, false);

        ImageView imageView = empty.findViewById(R.id.imageView31);
        if (imageView == null) {
            return new View(mActivity);
        }
        imageView.setImageResource(R.mipmap.tcm_no_data_icon);

        return empty;
    }

    @Override
    protected void initData() {
        super.initData();
        loadFormData();
    }


    private void loadFormData() {
        DataRepository.getInstance().getDoctorFormList()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<FormListModel>>() {
                    @Override
                    public void onSuccess(List<FormListModel> formListModels, String msg) {
                        // A null or empty result leaves the current data in place, so the empty
                        // view stays; failures are ignored in the same way.
                        if (formListModels != null && formListModels.size() != 0) {
                            dialogAdapter.setNewData(formListModels);
                        }
                    }

                    @Override
                    public void onFailure(int type, Throwable e, String msg) {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        if (v == null) return;
        if (v.getId() == R.id.tv_confirm) {
            // The adapter returns the selected inquiry id, and the loop maps it back to its
            // FormListModel. tag stays null when no row matches.
            String formId = dialogAdapter.getCurrentSelectPosition();
            FormListModel tag = null;
            for (int i = 0; i < dialogAdapter.getData().size(); i++) {
                if (dialogAdapter.getData().get(i).getInquiryId().equals(formId)) {
                    tag = dialogAdapter.getData().get(i);
                    break;
                }
            }
            if (tag == null) {
                // With no match the sheet stays open, so the user can still pick a form.
                ToastUtils.showCustomToast("请选择问诊单", true);
                return;
            }
            if (type == 2) {
                if (singleClickListener != null) {
                    singleClickListener.singleClick(tag.getInquiryId());
                }
            } else if (type == 1) {
               // Type 1 starts a new form built from the chosen one, passing the createFromOld
               // mode and the chosen form's inquiry id.
               startActivity(AddFormActivity.getIntent(mActivity,"createFromOld",tag.getInquiryId()));
            } else if (type == 3) {
                if (singleClickListener != null) {
                    singleClickListener.singleClick(tag.getInquiryId());
                }
            }
            dismiss();
        } else if (v.getId() == R.id.iv_cancle) {
            dismiss();
        }
    }


    @Override
    protected int mainLayout() {
        return R.layout.form_select_dialog_layout;
    }

    @Override
    public boolean isDialogCanScroll() {
        return false;
    }
}
