/*
 * Shows the entry screen of the statistics activity by inflating its layout and wiring two buttons
 * that ask the hosting activity to swap in the work-count or recipe fragment.
 */
package com.dordator.xzard.workflow.home.service.datacount;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.NormalClickListener;

public final class AllDataFragment extends BaseFragment {
    /**
     * Tag under which the activity stores and looks up this fragment, so a second copy is not
     * added.
     */
    public static final String TAG = "AllDataFragment";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgament_data_all, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes the host is DataCountActivity; any other host throws ClassCastException
        // when a button is clicked.
        view.findViewById(R.id.workData).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                ((DataCountActivity) getActivity()).gotoWorkCount();
            }
        });

        view.findViewById(R.id.recipeData).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                ((DataCountActivity) getActivity()).gotoRecipe();
            }
        });
    }
}
