package com.dordator.xzard.workflow.home.patient;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.utilities.ClickUtils;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Steps the patient screens' tests share. */
public final class PatientTestSteps {

    private PatientTestSteps() {
    }

    /** The row of the list at the position, laid out so that it can be clicked. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the last toast (the app's toasts show a TextView), or null. */
    public static String lastToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * ClickUtils keeps its last click time in a static field while Robolectric starts each test's
     * clock afresh, so a first click could pass for a fast repeat: forget that time.
     */
    public static void forgetLastClick() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -1L);
    }
}
