/*
 * Binds the shop image of MedicationSuggestionListActivity on top of the views the
 * RecyViewActivity binding sets up, and sends taps on it to clickShop. The one-argument
 * constructor searches the window's decor view. unbind clears this class's field and listener
 * first and then lets the parent binding release its own views.
 */
package com.dordator.xzard.workflow.home.center.medicationsuggestion;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.RecyViewActivity_ViewBinding;

public class MedicationSuggestionListActivity_ViewBinding extends RecyViewActivity_ViewBinding {
  private MedicationSuggestionListActivity target;

  /**
   * Holds the shop image view so unbind can still remove its click listener after the activity
   * field has been nulled.
   */
  private View view2131297497;

  @UiThread
  public MedicationSuggestionListActivity_ViewBinding(MedicationSuggestionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicationSuggestionListActivity_ViewBinding(final MedicationSuggestionListActivity target,
      View source) {
    // The parent binds its views first, so the parent's fields are set before this class adds the
    // shop image.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.shop_img, "field 'shop_img' and method 'clickShop'");
    target.shop_img = Utils.castView(view, R.id.shop_img, "field 'shop_img'", ImageView.class);
    view2131297497 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap leads to a single
    // clickShop call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShop();
      }
    });
  }

  @Override
  public void unbind() {
    MedicationSuggestionListActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shop_img = null;

    view2131297497.setOnClickListener(null);
    view2131297497 = null;

    // The parent unbinds last, mirroring the constructor, where the parent bound first.
    super.unbind();
  }
}
