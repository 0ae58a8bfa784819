/*
 * Assigns the fragment's annotated view fields from the inflated layout and clears them again on
 * unbind. Each lookup goes through findRequiredViewAsType, which fails with an exception naming
 * the field instead of leaving a missing or mistyped view null. The string passed in each call is
 * that field name.
 */
package com.dordator.xzard.workflow.home.service.medicine.diagnosis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.sidebar.SideBar;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DiagnosisListFragment_ViewBinding implements Unbinder {
  private DiagnosisListFragment target;

  /**
   * Must run after the layout is inflated, since every view is looked up under source, and the
   * order of the assignments has no effect because each field is set on its own.
   */
  public DiagnosisListFragment_ViewBinding(DiagnosisListFragment target, View source) {
    this.target = target;

    target.commonRpContiner = Utils.findRequiredViewAsType(source, R.id.commonRp, "field 'commonRpContiner'", LinearLayout.class);
    target.commonRpListRv = Utils.findRequiredViewAsType(source, R.id.commonRpList, "field 'commonRpListRv'", RecyclerView.class);
    target.searchResultRv = Utils.findRequiredViewAsType(source, R.id.SearchResultRv, "field 'searchResultRv'", RecyclerView.class);
    target.diagnosis_rv = Utils.findRequiredViewAsType(source, R.id.diagnosis_rv, "field 'diagnosis_rv'", TagFlowLayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.search_bar_container = Utils.findRequiredViewAsType(source, R.id.search_bar_container, "field 'search_bar_container'", ViewGroup.class);
    target.commonRp_sidrbar = Utils.findRequiredViewAsType(source, R.id.commonRp_sidrbar, "field 'commonRp_sidrbar'", SideBar.class);
    target.click_txt = Utils.findRequiredViewAsType(source, R.id.click_txt, "field 'click_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    DiagnosisListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes the resets below run only once, and afterwards the fragment
    // holds no references to the old views.
    this.target = null;

    target.commonRpContiner = null;
    target.commonRpListRv = null;
    target.searchResultRv = null;
    target.diagnosis_rv = null;
    target.searchEt = null;
    target.toolbar = null;
    target.search_bar_container = null;
    target.commonRp_sidrbar = null;
    target.click_txt = null;
  }
}
