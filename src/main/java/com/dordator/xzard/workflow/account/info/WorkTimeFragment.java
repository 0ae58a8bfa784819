/*
 * Fragment placed by WorkTimeActivity under TAG. It inflates fragment_work_time and a save menu,
 * and selecting save calls saveWorkTime and then finishes the host activity.
 */
package com.dordator.xzard.workflow.account.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

public final class WorkTimeFragment extends StyleFragment {
    public final static String TAG = WorkTimeFragment.class.getSimpleName();

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save) {
            // finish() follows saveWorkTime directly, with no wait for any result.
            saveWorkTime();
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Supplies the R.id.save item handled in onOptionsItemSelected. Unlike IntroSelfFragment,
        // this method does not call super first.
        inflater.inflate(R.menu.save_item, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_time, container, false);
    }

    /**
     * The arguments are an empty Bundle, so the fragment reads no parameters from them.
     */
    public static WorkTimeFragment newInstance() {
        Bundle args = new Bundle();
        WorkTimeFragment fragment = new WorkTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void saveWorkTime() {

    }
}
