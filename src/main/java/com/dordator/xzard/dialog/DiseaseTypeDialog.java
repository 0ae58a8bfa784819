/*
 * Bottom-anchored dialog that lists the items passed in its arguments under the key diseaseTyList
 * and reports the tapped row. onAttach stores the context that onCreateDialog later uses to build
 * the window and the adapter. A tap posts an EventBusModel holding 0 and the row position on the
 * default EventBus, then dismisses, so subscribers resolve the position against the same list they
 * passed in.
 */
package com.dordator.xzard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.EventBusModel;
import com.dordator.xzard.workflow.adapter.DiseaseTypeAdapter;
import com.dordator.xzard.workflow.adapter.customadapter.MultiItemTypeAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiseaseTypeDialog extends DialogFragment {
    private DiseaseTypeAdapter diseaseTypeAdapter;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //配合setContentView()必须设置背景为透明，不然没效果
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
            Window window = dialog.getWindow();
            View v = window.getDecorView();
            // The decor view's default padding would inset the window, so it is cleared before the
            // width is set to MATCH_PARENT and gravity pins the window to the bottom.
            v.setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // Inflating with a null parent drops the root layout's own layout params; the window
        // attributes set above decide the size instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_disease_type, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields null and an empty list fails the check below; either way the
            // dialog shows the layout with no adapter attached. The stored value must be a List,
            // or the cast throws.
            List diseaseTypeResps = (List) bundle.getSerializable("diseaseTyList");
            if (CollectionUtils.isNotEmpty(diseaseTypeResps)) {
                RecyclerView rvDiseaseShow = view.findViewById(R.id.disease_rv);
                diseaseTypeAdapter = new DiseaseTypeAdapter(mContext, R.layout.item_disease_type, diseaseTypeResps);
                rvDiseaseShow.setLayoutManager(new LinearLayoutManager(mContext));
                rvDiseaseShow.setAdapter(diseaseTypeAdapter);
                diseaseTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // The first value is fixed at 0 and the second is the adapter index of the
                        // tapped row.
                        EventBusModel eventBusModel = new EventBusModel<>(0, position);
                        EventBus.getDefault().post(eventBusModel);
                        dismiss();
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
        }
        dialog.setContentView(view);
        return dialog;
    }
}
