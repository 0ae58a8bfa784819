/*
 * Hosts the profile screen and picks one of two panels from stored flags: a prompt to start
 * approval, or the container holding UserInfoFragment. It also provides gotoPersonalEdit, which
 * the fragment calls to stack IntroSelfFragment over the container, and setTitle for the inherited
 * title text.
 */
package com.dordator.xzard.workflow.account.info;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.approve.ApproveActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

public final class UserProfileActivity extends StyleActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ActionBar actionBar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_user_profiel);
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("个人信息");
        // The info panel appears if either flag is true. With both false or unset the approval
        // prompt shows instead, and starting approval also closes this screen.
        if(!SharedPreferenceUtils.getBoolean("KEY_APPROVED_WAITING_OR_FAILED")&&
                !SharedPreferenceUtils.getBoolean("KEY_APPROVED")){
            findViewById(R.id.container).setVisibility(View.GONE);
            findViewById(R.id.no_approved).setVisibility(View.VISIBLE);
            findViewById(R.id.beginApprove).setOnClickListener(new NormalClickListener() {
                @Override
                public void click(View v) {
                    startActivity(new Intent(UserProfileActivity.this,ApproveActivity.class));
                    finish();

                }
            });
        }else{
            findViewById(R.id.no_approved).setVisibility(View.GONE);
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            initUserInfo();

        }

    }

    public void setTitle(String title){
        titletxt.setText(title);
    }

    public void initUserInfo() {
        // Reuses a fragment found by tag, such as one restored after recreation, so the container
        // never gets a second copy.
        UserInfoFragment fragment = (UserInfoFragment) getSupportFragmentManager().findFragmentByTag(UserInfoFragment.TAG);
        if (fragment == null) {
            fragment = new UserInfoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, UserInfoFragment.TAG).commit();
        }
    }

    public void gotoPersonalEdit() {
        IntroSelfFragment fragment = (IntroSelfFragment) getSupportFragmentManager().findFragmentByTag("IntroSelfFragment");
        if (fragment == null) {
            fragment = new IntroSelfFragment();
            // Added over UserInfoFragment with a back-stack entry, so Back removes it; a repeat
            // call while it is present adds nothing.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "IntroSelfFragment").addToBackStack("IntroSelfFragment").commit();
        }
    }
}
