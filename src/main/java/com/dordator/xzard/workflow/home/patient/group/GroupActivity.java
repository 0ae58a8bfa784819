package com.dordator.xzard.workflow.home.patient.group;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.GroupBean;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组管理. Hosts the group list (GroupFragment); a group opens its detail (GroupDetailFragment),
 * and the detail opens the member picker (GroupMemberFragment). Each step is added over the
 * previous one on the back stack, so GroupFragment finds the top fragment at the index of the
 * back stack count. The fragment underneath is held at STARTED while covered and resumes when the
 * top one is popped, so the list reloads its counts on return.
 */
public class GroupActivity extends StyleActivity {

    private static final String TAG_LIST = "GroupFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group);
        super.onCreate(savedInstanceState);
        translucentStatus();

        // Each fragment makes its own tool bar the action bar. After a pop the fragment now on top
        // takes it back, keeping the title it set.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment top = topFragment();
                if (top != null && top.getView() != null) {
                    UiUtils.initToolbar(GroupActivity.this, top.getView(), null, true);
                    invalidateOptionsMenu();
                }
            }
        });

        if (getSupportFragmentManager().findFragmentByTag(TAG_LIST) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.group_container, new GroupFragment(), TAG_LIST)
                    .commit();
        }
    }

    /**
     * Opens the detail of one group over the list.
     */
    public void goGroupDetailFragment(GroupBean groupBean) {
        push(GroupDetailFragment.getInstance(groupBean), "GroupDetailFragment");
    }

    /**
     * Opens the member picker over the group detail.
     *
     * @param consumerEntities the group's current members
     * @param type             GroupMemberFragment.ADDTYPE (0) to add patients, REMOVETYPE (1) to
     *                         remove members
     */
    public void goGroupMemberFragment(List<ConsumerEntity> consumerEntities, int type) {
        ArrayList<ConsumerEntity> members = new ArrayList<>();
        for (ConsumerEntity member : consumerEntities) {
            members.add(type == GroupMemberFragment.ADDTYPE ? withPlainId(member) : member);
        }
        push(GroupMemberFragment.getInstance(members, type), "GroupMemberFragment");
    }

    /**
     * A copy of the member under the patient's plain id ("3002" for "C_3002"), the id the add
     * picker's patient list carries, so the members show as picked; the group's own entries keep
     * their IM ids.
     */
    private static ConsumerEntity withPlainId(ConsumerEntity member) {
        ConsumerEntity copy = (ConsumerEntity) MathUtils.deepCopy(member);
        copy.setId(UiUtils.getConsumerIdWithoutC(member.getId()));
        return copy;
    }

    private void push(Fragment fragment, String tag) {
        Fragment current = topFragment();
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(R.id.group_container, fragment, tag);
        if (current != null) {
            transaction.setMaxLifecycle(current, Lifecycle.State.STARTED);
        }
        transaction.addToBackStack(tag).commit();
    }

    /**
     * A menu item goes first to the screen on top: Glide adds a fragment of its own to this
     * manager, so the back stack count that GroupFragment uses as an index can miss it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment top = topFragment();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && top != null
                && top.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The last fragment added to the container, i.e. the one on screen.
     */
    private Fragment topFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.getId() == R.id.group_container) {
                return fragment;
            }
        }
        return null;
    }
}
