/*
 * Binds the fragment's three annotated views and two click handlers. The constructor finds each
 * required view in source by id, casts it into the fragment's field, and wires debounced clicks on
 * recipeDetail to chooseDiagnosis and on submit to addMedicine. unbind clears the fields and
 * listeners and can run only once.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public final class CommonUseRecipeDetailFragment_ViewBinding implements Unbinder {

    private CommonUseRecipeDetailFragment target;

    /**
     * The clickable views are held here so unbind can detach their listeners.
     */
    private View view2131297835;

    private View view2131298055;

    public CommonUseRecipeDetailFragment_ViewBinding(final CommonUseRecipeDetailFragment target, View source) {
        this.target = target;

        // findRequiredView fails with the given description if the id is absent from source.
        View view = Utils.findRequiredView(source, R.id.recipeDetail, "field 'recipeDetailView' and method 'chooseDiagnosis'");
        target.recipeDetailView = Utils.castView(view, R.id.recipeDetail, "field 'recipeDetailView'", TextView.class);
        view2131297835 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseDiagnosis();
            }
        });
        target.medicineList = Utils.findRequiredViewAsType(source, R.id.medicine_list, "field 'medicineList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'addMedicine'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        view2131298055 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addMedicine();
            }
        });
    }


    @Override
    public void unbind() {
        CommonUseRecipeDetailFragment target = this.target;
        // Because target is cleared the first time, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.recipeDetailView = null;
        target.medicineList = null;
        target.submit = null;

        view2131297835.setOnClickListener(null);
        view2131297835 = null;
        view2131298055.setOnClickListener(null);
        view2131298055 = null;
    }
}
