/*
 * Stand-in for Skeleton's ViewSkeletonScreen (com.ethanhua.skeleton), written from the app's calls
 * only: while shown, the view is taken out of its parent and the placeholder layout (or a grey
 * block built in code when none is given) sits in its place with its layout params; hide() puts
 * the view back where it was.
 */
package com.ethanhua.skeleton;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class ViewSkeletonScreen implements SkeletonScreen {

    private static final String TAG = "ViewSkeletonScreen";

    private final View actualView;
    private final int layoutRes;
    private View placeholder;
    private ViewGroup parent;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutRes = builder.layoutRes;
    }

    @Override
    public void show() {
        if (placeholder != null) return;
        if (!(actualView.getParent() instanceof ViewGroup)) {
            Log.w(TAG, "the view has no parent, so no placeholder can take its place");
            return;
        }
        parent = (ViewGroup) actualView.getParent();
        if (layoutRes != 0) {
            placeholder = LayoutInflater.from(actualView.getContext()).inflate(layoutRes, parent, false);
        } else {
            placeholder = new View(actualView.getContext());
            placeholder.setBackgroundColor(Color.parseColor("#E0E0E0"));
        }
        int index = parent.indexOfChild(actualView);
        ViewGroup.LayoutParams params = actualView.getLayoutParams();
        parent.removeView(actualView);
        parent.addView(placeholder, index, params);
    }

    @Override
    public void hide() {
        if (placeholder == null) return;
        int index = parent.indexOfChild(placeholder);
        ViewGroup.LayoutParams params = placeholder.getLayoutParams();
        parent.removeView(placeholder);
        if (actualView.getParent() == null) {
            parent.addView(actualView, index < 0 ? parent.getChildCount() : index, params);
        }
        placeholder = null;
        parent = null;
    }

    public static class Builder {
        private final View view;
        private int layoutRes;

        public Builder(View view) {
            this.view = view;
        }

        /** The placeholder layout shown in the view's place. */
        public Builder load(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
