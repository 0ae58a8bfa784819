/*
 * Binds QueryHospitalActivity's annotated views and home click. The constructor looks up each
 * required view in the source view, by default the window's decor view. It assigns the four fields
 * and gives the home view a debounced listener that calls clickHome. unbind clears those fields
 * and the listener.
 */
package com.dordator.xzard.workflow.approve.first.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class QueryHospitalActivity_ViewBinding implements Unbinder {
    private QueryHospitalActivity target;

    private View homeView;

    @UiThread
    public QueryHospitalActivity_ViewBinding(QueryHospitalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QueryHospitalActivity_ViewBinding(QueryHospitalActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type.
        target.searchEt = Utils.findRequiredViewAsType(source,
                R.id.search_et, "field 'searchEt'", EditText.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.empty_view = Utils.findRequiredViewAsType(source,
                R.id.empty_view, "field 'empty_view'", TextView.class);
        target.emptyTotalView = Utils.findRequiredViewAsType(source,
                R.id.total_empty_view, "field 'emptyTotalView'", LinearLayout.class);
        homeView = Utils.findRequiredView(source, R.id.home, "method 'clickHome'");
        homeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHome();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QueryHospitalActivity target = this.target;
        // The target is cleared on the first call, so a second unbind fails here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEt = null;
        target.swipeRefreshLayout = null;
        target.empty_view = null;
        target.emptyTotalView = null;

        homeView.setOnClickListener(null);
        homeView = null;
    }
}
