/*
 * Hosts the group-send screens as fragments stacked in android.R.id.content. It starts either on
 * the send history list or on the compose screen, which may carry suggestions and a preset
 * consumer. The fragments drive navigation by calling the activity through the two procedure
 * interfaces it implements. Each call adds a new fragment on top rather than replacing the one
 * beneath. Every pushed screen gets a back-stack entry named like its tag, while the two start-up
 * screens are added without one, so back from either root closes the activity. The compose and
 * suggestion-detail pushes first pop an existing entry of the same name, so at most one of each
 * stays stacked.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.MedicationSuggestBean;
import com.dordator.xzard.workflow.home.center.medicationsuggestion.MedicationSuggestionDetailFragment;
import com.dordator.xzard.workflow.wrapper.GroupSendProcedure;
import com.dordator.xzard.workflow.wrapper.MedicationSuggestionProcedure;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupSendMessageActivity extends StyleActivity implements MedicationSuggestionProcedure, GroupSendProcedure{


    /**
     * Boolean extra read in onCreate; true makes the history list the first screen, while absent
     * or false makes it the compose screen.
     */
    private static final String EXTRA_ISBEGINHISTORY = "extra_isbeginhistory";

    /**
     * Intent for the history-or-compose start, with no suggestions or consumer. This static
     * overload differs by parameters from the activity's own getIntent(), which is the one
     * onCreate calls.
     */
    public static Intent getIntent(Context context, boolean isBeginHistory){
        Intent intent = new Intent(context, GroupSendMessageActivity.class);
        intent.putExtra(EXTRA_ISBEGINHISTORY,isBeginHistory);
        return intent;
    }

    /**
     * Intent for a compose start. The two extra keys here must match the ones onCreate reads.
     * Either value may be null, which the compose fragment treats as no suggestions and no preset
     * recipient.
     */
    public static Intent getIntent(Context context, ArrayList<MedicationSuggestBean> list, ConsumerEntity consumer){
        Intent intent = new Intent(context, GroupSendMessageActivity.class);
        intent.putParcelableArrayListExtra("extra_suggestbeans",list);
        intent.putExtra("extra_consumer",consumer);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        // With the history flag the history list is the root, and back leaves the activity. A
        // recreated activity keeps the fragments it restores.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_ISBEGINHISTORY, false)){
            goGroupSendMessageHistoryFragmentForStart();
        }else {
            // Both extras come from the second getIntent factory; the cast narrows the Parcelable
            // read to ConsumerEntity.
            goGroupSendMessageFragment(getIntent().getParcelableArrayListExtra("extra_suggestbeans")
                    ,(ConsumerEntity) getIntent().getParcelableExtra("extra_consumer"));
        }

    }

    /**
     * Root compose screen with no back-stack entry, so back finishes the activity; its tag lets
     * the push below detect it.
     */
    public void goGroupSendMessageFragment(ArrayList<MedicationSuggestBean> list, ConsumerEntity consumer) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        GroupSendMessageFragment fragment = GroupSendMessageFragment.getInstance(list,consumer);
        fragmentTransaction.add(android.R.id.content, fragment,"GroupSendMessageFragment").commit();
    }

    @Override
    public void goGroupSendMessageFragment(ArrayList<MedicationSuggestBean> list) {
        if (getSupportFragmentManager().findFragmentByTag("GroupSendMessageFragment") != null ){
            // The earlier "goGroupSendMessageFragment" entry and everything above it are popped.
            // The pop is queued ahead of the add below, so only one such entry remains.
            getSupportFragmentManager().popBackStack("goGroupSendMessageFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        GroupSendMessageFragment fragment = GroupSendMessageFragment.getInstance(list);
        // Added, not replaced, so the screen beneath stays attached under the new one until back
        // pops this entry.
        fragmentTransaction.add(android.R.id.content, fragment,"GroupSendMessageFragment").addToBackStack("goGroupSendMessageFragment").commit();
    }

    @Override
    public void GroupSendChooseMemberFragment(List<ConsumerEntity> list) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The picker receives the current selection. The cast needs the passed list to be an
        // ArrayList at runtime, otherwise it throws ClassCastException.
        GroupSendChooseMemberFragment fragment = GroupSendChooseMemberFragment.getInstance((ArrayList<ConsumerEntity>) list);
        fragmentTransaction.add(android.R.id.content, fragment,"GroupSendChooseMemberFragment").addToBackStack("GroupSendChooseMemberFragment").commit();
    }

    @Override
    public void goGroupSendMessageHistoryFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        GroupSendMessageHistoryFragment fragment = new GroupSendMessageHistoryFragment();
        // Pushed history screen with its own back-stack entry, so back returns to the screen it
        // covered.
        fragmentTransaction.add(android.R.id.content, fragment,"GroupSendMessageHistoryFragment").addToBackStack("GroupSendMessageHistoryFragment").commit();
    }

    public void goGroupSendMessageHistoryFragmentForStart(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        GroupSendMessageHistoryFragment fragment = new GroupSendMessageHistoryFragment();
        // Root history variant used only at start-up; without a back-stack entry, back leaves the
        // activity.
        fragmentTransaction.add(android.R.id.content, fragment,"GroupSendMessageHistoryFragment").commit();
    }

    @Override
    public void goMedicationSuggestionDetailFragment(ArrayList<MedicationSuggestBean> suggestBeans){
        if (getSupportFragmentManager().findFragmentByTag("MedicationSuggestionDetailFragment") != null ){
            // Same single-copy rule as the compose push: the old detail entry and anything above
            // it go before the new detail is added.
            getSupportFragmentManager().popBackStack("MedicationSuggestionDetailFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MedicationSuggestionDetailFragment fragment = MedicationSuggestionDetailFragment.getInstance(suggestBeans);
        fragmentTransaction.add(android.R.id.content,fragment,"MedicationSuggestionDetailFragment").addToBackStack("MedicationSuggestionDetailFragment").commit();
    }
}
