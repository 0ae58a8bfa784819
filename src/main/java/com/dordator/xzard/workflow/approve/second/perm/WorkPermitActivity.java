/*
 * Hosts the work-permit screen. It builds its intent with a title and a status, sets the toolbar
 * from the title, and shows NewWorkPermFragment in the container layout. The status extra is read
 * back from getIntent and passed to the fragment through newInstance.
 */
package com.dordator.xzard.workflow.approve.second.perm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

public class WorkPermitActivity extends StyleActivity implements PermitSwitchAble {

  public static final String EXTRA_TITLE = "EXTRA_TITLE";

  /**
   * status is stored under the key STATUS, which switchNewPerm reads back with 0 as its default.
   */
  public static Intent getIntent(Context context, String title, int status) {
    Intent intent = new Intent(context, WorkPermitActivity.class);
    intent.putExtra(EXTRA_TITLE, title);
    intent.putExtra("STATUS", status);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_container);
    translucentStatus();
    String title = getIntent().getStringExtra(EXTRA_TITLE);
    initToolBar(title);
    // Runs after setContentView because the transaction needs R.id.layout_container to exist.
    switchNewPerm();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void switchNewPerm() {
    //显示新方案的界面
    NewWorkPermFragment permFragment =
        (NewWorkPermFragment) getSupportFragmentManager().findFragmentByTag(
            NewWorkPermFragment.class.getSimpleName());
    // A fragment already found under its class-name tag, such as one restored after the activity
    // is recreated, is reused instead of creating a second instance.
    permFragment = permFragment == null ?
        NewWorkPermFragment.newInstance(getIntent()
            .getIntExtra("STATUS", 0)) : permFragment;
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.layout_container,
            permFragment,
            NewWorkPermFragment.class.getSimpleName()).commit();
  }

  /**
   * Left empty, so calling it leaves the current fragment in place.
   */
  @Override
  public void switchOldPerm() {
  }
}
