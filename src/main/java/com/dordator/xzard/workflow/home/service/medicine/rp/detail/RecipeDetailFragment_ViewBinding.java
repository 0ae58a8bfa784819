/*
 * Connects RecipeDetailFragment to its layout. The constructor looks up the three views the
 * fragment needs, stores them in its fields and sends clicks on the diagnosis line and the submit
 * button to chooseDiagnosis and addMedicine. unbind reverses this and can run only once.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public final class RecipeDetailFragment_ViewBinding implements Unbinder {
  private RecipeDetailFragment target;

  /**
   * Holds the two clickable views so unbind can remove their listeners.
   */
  private View view2131297361;

  private View view2131297533;

  @UiThread
  public RecipeDetailFragment_ViewBinding(final RecipeDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, naming the field and method in
    // its message.
    view = Utils.findRequiredView(source, R.id.recipeDetail, "field 'recipeDetailView' and method 'chooseDiagnosis'");
    target.recipeDetailView = Utils.castView(view, R.id.recipeDetail, "field 'recipeDetailView'", TextView.class);
    view2131297361 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap starts one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDiagnosis();
      }
    });
    target.medicineList = Utils.findRequiredViewAsType(source, R.id.medicine_list, "field 'medicineList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'addMedicine'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131297533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMedicine();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeDetailFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipeDetailView = null;
    target.medicineList = null;
    target.submit = null;

    view2131297361.setOnClickListener(null);
    view2131297361 = null;
    view2131297533.setOnClickListener(null);
    view2131297533 = null;
  }
}
