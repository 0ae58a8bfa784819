/*
 * Base fragment that binds ButterKnife views and opens a fresh CompositeDisposable in
 * onViewCreated, then releases both in onDestroyView. Subclasses use the toolbar helpers and the
 * two search helpers. The search helpers subscribe debounced text-change streams into that
 * composite, so they must run after onViewCreated, and their subscriptions end with the view. The
 * activity and context references are captured in onAttach.
 */
package com.dordator.xzard.workflow.wrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.ImageBaseFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public abstract class StyleFragment extends ImageBaseFragment {

    /**
     * Created anew for each view in onViewCreated and cleared in onDestroyView; it is null before
     * the first view exists.
     */
    protected CompositeDisposable disposable;
    protected Activity mActivity;
    protected Context baseContext;
    private Unbinder unbinder;

    /**
     * The host activity must be a StyleActivity, otherwise the cast throws ClassCastException.
     */
    protected Toolbar initToolBar(View content, String title, boolean showBack) {
        StyleActivity activity = (StyleActivity) getActivity();
        return UiUtils.initToolbar(activity, content, title, showBack);
    }

    protected Toolbar initToolBar(View content, String title) {
        return initToolBar(content, title, true);
    }

    /**
     * Returning false reports the back press as not consumed; subclasses override this to
     * intercept it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        baseContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // A clickable root consumes touches that would otherwise fall through to views underneath
        // this fragment.
        view.setClickable(true);
        unbinder = ButterKnife.bind(this, view);
        disposable = new CompositeDisposable();
    }

    @Override
    public void onDestroyView() {
        // Exceptions are swallowed so that teardown still reaches super.onDestroyView, for example
        // when disposable or unbinder is null.
        try {
            disposable.clear();
            unbinder.unbind();
        } catch (Exception ignore) {}
        super.onDestroyView();
    }

    /**
     * Wires a search box found under root and returns silently if root or any of the three views
     * is missing. Unlike autoDoSearchSoftInput it does not check disposable, so it must be called
     * after onViewCreated.
     */
    public void dealSearchView(View root, final String hintStr,
                               final SingleClickListener callback) {
        if (root == null) {
            return;
        }

        final EditText etInput = root.findViewById(R.id.et_search);
        ConstraintLayout constraintLayout = root.findViewById(R.id.clt_parent);
        final TextView tvHintTextView = root.findViewById(R.id.tv_search);
        if (constraintLayout == null || etInput == null || tvHintTextView == null) {
            return;
        }

        tvHintTextView.setText(hintStr);
        // Snapshot of the constraints before any focus change; losing focus animates back to this
        // snapshot.
        final ConstraintSet originalSet = new ConstraintSet();
        originalSet.clone(constraintLayout);
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    TransitionManager.beginDelayedTransition(constraintLayout);
                    originalSet.applyTo(constraintLayout);
                    return;
                }

                // On focus, the hint view's end constraint is dropped so only its remaining
                // constraints position it. This change is applied without a transition.
                ConstraintSet mConfirmDrawSet = new ConstraintSet();
                mConfirmDrawSet.clone(constraintLayout);
                mConfirmDrawSet.clear(R.id.tv_search,ConstraintSet.END);
                mConfirmDrawSet.applyTo(constraintLayout);
            }
        });
        // skip(1) drops the current text that RxTextView emits on subscribe. debounce waits for
        // 500 ms without typing. observeOn returns to the main thread, because debounce emits on a
        // background scheduler.
        disposable.add(RxTextView.textChanges(etInput)
                .skip(1)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(Platform.getMainSchedule())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence s) throws Exception {
                        // Whitespace-only input counts as empty. For "  " the hint text and search
                        // icon come back, the hint view is shown, and the callback gets null. For
                        // "ab" the hint text is cleared, its drawables are removed, the view is
                        // hidden, and the callback gets "ab".
                        boolean isEmpty = TextUtils.isEmpty(s) ||
                                TextUtils.isEmpty(s.toString().trim());
                        tvHintTextView.setText(isEmpty ? hintStr : "");

                        String keyword = isEmpty ? null : String.valueOf(s);
                        if (isEmpty) {
                            Drawable drawable = ResUtils.getDrawable(R.mipmap.ic_search);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            tvHintTextView.setCompoundDrawables(drawable,null,null,null);
                        } else {
                            tvHintTextView.setCompoundDrawablesRelative(null,null,null,null);
                        }
                        ViewUitls.setViewVisible(tvHintTextView, isEmpty);
                        if (callback != null) {
                            callback.singleClick(keyword);
                        }
                    }
                }));
    }

    /**
     * Same debounced stream as dealSearchView, but without the hint view. It returns silently if
     * disposable or any argument is null, and an empty hint leaves the field's existing hint in
     * place.
     */
    public void autoDoSearchSoftInput(String hint, EditText editText, Context context, SingleClickListener callback){
        if (disposable == null || editText == null || context == null || callback == null){
            return;
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        disposable.add(RxTextView.textChanges(editText)
                .skip(1)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(Platform.getMainSchedule())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence s) {
                        boolean isEmpty = TextUtils.isEmpty(s) ||
                                TextUtils.isEmpty(s.toString().trim());
                        // Empty or whitespace-only input yields "" rather than null. Other text is
                        // passed untrimmed, so " ab " reaches the callback as " ab ".
                        String keyword = isEmpty ? "" : String.valueOf(s);
                        callback.singleClick(keyword);
                    }
                }));
    }
}
