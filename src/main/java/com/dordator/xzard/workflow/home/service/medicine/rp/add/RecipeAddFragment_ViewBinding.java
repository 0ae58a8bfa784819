/*
 * Connects RecipeAddFragment's annotated fields and click handlers to an inflated layout, and
 * undoes that. The constructor looks up each required view by id and casts it into the fragment's
 * field. It also attaches debouncing click listeners that call chooseDiagnosis and addMedicine.
 * The two clicked views are kept so unbind can detach their listeners.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.add;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public final class RecipeAddFragment_ViewBinding implements Unbinder {
    private RecipeAddFragment target;

    private View recipeDetailClickView;
    private View submitClickView;

    public RecipeAddFragment_ViewBinding(final RecipeAddFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks the id, so each of
        // these ids must exist in the inflated layout.
        view = Utils.findRequiredView(source, R.id.recipeDetail, "field 'recipeDetailView' and method 'chooseDiagnosis'");
        target.recipeDetailView = Utils.castView(view, R.id.recipeDetail, "field 'recipeDetailView'", TextView.class);
        recipeDetailClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseDiagnosis();
            }
        });
        // The list view only needs a field, so it is found and cast in one step and gets no
        // listener.
        target.medicineList = Utils.findRequiredViewAsType(source, R.id.medicine_list, "field 'medicineList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'addMedicine'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        submitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addMedicine();
            }
        });
    }

    @Override
    public void unbind() {
        RecipeAddFragment target = this.target;
        // target is nulled on the first call, so unbinding twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recipeDetailView = null;
        target.medicineList = null;
        target.submit = null;

        // Detaching the listeners drops their references to the fragment held by the views.
        recipeDetailClickView.setOnClickListener(null);
        recipeDetailClickView = null;
        submitClickView.setOnClickListener(null);
        submitClickView = null;
    }
}
