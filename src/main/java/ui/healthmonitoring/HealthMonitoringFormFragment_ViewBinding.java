/*
 * Extends the base list binding: the super constructor binds the base fragment's views, then the
 * two header TextViews are looked up by id. unbind clears these two fields before delegating to
 * the base unbind, and throws if called twice.
 */
package ui.healthmonitoring;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.RecyViewFragment_ViewBinding;

public class HealthMonitoringFormFragment_ViewBinding extends RecyViewFragment_ViewBinding {
  private HealthMonitoringFormFragment target;

  @UiThread
  public HealthMonitoringFormFragment_ViewBinding(HealthMonitoringFormFragment target,
      View source) {
    super(target, source);
    this.target = target;

    target.header_center_txt = Utils.findRequiredViewAsType(source, R.id.header_center_txt, "field 'header_center_txt'", TextView.class);
    target.header_right_txt = Utils.findRequiredViewAsType(source, R.id.header_right_txt, "field 'header_right_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    HealthMonitoringFormFragment target = this.target;
    // A second call finds target null and throws before reaching super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_center_txt = null;
    target.header_right_txt = null;

    super.unbind();
  }
}
