/*
 * Stand-in for Skeleton (com.ethanhua.skeleton.Skeleton), written from the app's calls only: the
 * entry point that starts a placeholder builder for a RecyclerView (placeholder rows instead of
 * the real adapter) or for any other view (a placeholder layout in the view's place).
 */
package com.ethanhua.skeleton;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class Skeleton {

    private Skeleton() {
    }

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
