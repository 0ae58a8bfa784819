/*
 * Hosts the medication-suggestion flow as a stack of fragments placed over the whole content area.
 * On first launch it shows the detail fragment for the suggestion list passed in the intent. The
 * go* methods, called through the MedicationSuggestionProcedure and GroupSendProcedure interfaces,
 * add the group-send, member-choice and history fragments on top. Earlier fragments stay
 * underneath later ones because add is used instead of replace.
 */
package com.dordator.xzard.workflow.home.center.medicationsuggestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.MedicationSuggestBean;
import com.dordator.xzard.workflow.home.patient.groupsendmessage.GroupSendChooseMemberFragment;
import com.dordator.xzard.workflow.home.patient.groupsendmessage.GroupSendMessageFragment;
import com.dordator.xzard.workflow.home.patient.groupsendmessage.GroupSendMessageHistoryFragment;
import com.dordator.xzard.workflow.wrapper.GroupSendProcedure;
import com.dordator.xzard.workflow.wrapper.MedicationSuggestionProcedure;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药建议详情
 */

public class MedicationSuggestionDetailActivity extends StyleActivity implements MedicationSuggestionProcedure, GroupSendProcedure {
    /**
     * Key for the suggestion list, shared by the launching intent and the detail fragment's
     * arguments.
     */
    public final static String EXTRA_SUGGESTBEANS = "extra_suggestbeans";

    public static Intent getIntent(Context context, ArrayList<MedicationSuggestBean> suggestBeans) {
        Intent intent = new Intent(context, MedicationSuggestionDetailActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SUGGESTBEANS, suggestBeans);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragments itself, and adding here again would stack a duplicate.
        if (savedInstanceState == null) {
            goMedicationSuggestionDetailFragment(getIntent().getParcelableArrayListExtra(EXTRA_SUGGESTBEANS));
        }
    }

    @Override
    public void goGroupSendMessageFragment(ArrayList<MedicationSuggestBean> suggestBeans) {
        // The fragment goes on the back stack, so Back removes it and reveals the one below.
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, GroupSendMessageFragment.getInstance(suggestBeans),
                        "GroupSendMessageFragment")
                .addToBackStack("GroupSendMessageFragment")
                .commit();
    }

    @Override
    public void GroupSendChooseMemberFragment(List<ConsumerEntity> chooseMember) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, GroupSendChooseMemberFragment.getInstance((ArrayList<ConsumerEntity>) chooseMember),
                        "GroupSendChooseMemberFragment")
                .addToBackStack("GroupSendChooseMemberFragment")
                .commit();
    }

    @Override
    public void goGroupSendMessageHistoryFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, new GroupSendMessageHistoryFragment(),
                        "GroupSendMessageHistoryFragment")
                .addToBackStack("GroupSendMessageHistoryFragment")
                .commit();
    }

    @Override
    public void goMedicationSuggestionDetailFragment(ArrayList<MedicationSuggestBean> suggestBeans) {
        // This base fragment is not added to the back stack, so Back from it leaves the activity
        // instead of showing an empty container.
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, MedicationSuggestionDetailFragment.getInstance(suggestBeans),
                        "MedicationSuggestionDetailFragment")
                .commit();
    }
}
