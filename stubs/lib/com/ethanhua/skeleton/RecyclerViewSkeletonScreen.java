/*
 * Stand-in for Skeleton's RecyclerViewSkeletonScreen (com.ethanhua.skeleton), written from the
 * app's calls only: while shown, the RecyclerView gets an adapter of `count` placeholder rows (the
 * `load` layout, or a grey bar built in code when none is given), which pulse when shimmer is on;
 * hide() puts the real adapter back.
 */
package com.ethanhua.skeleton;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The Builder collects the list, the real adapter (or, when adapter() is not called, whatever
 * adapter the list holds when the screen is built), the row count, the layout and the shimmer
 * flag, and its show() builds the screen and swaps the placeholder adapter in at once.
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;
    private final PlaceholderAdapter placeholderAdapter;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.actualAdapter != null ? builder.actualAdapter : recyclerView.getAdapter();
        placeholderAdapter = new PlaceholderAdapter(builder.count, builder.layoutRes, builder.shimmer);
    }

    @Override
    public void show() {
        recyclerView.setAdapter(placeholderAdapter);
    }

    /** Puts the real adapter back; does nothing when the placeholder is no longer on the list. */
    @Override
    public void hide() {
        if (recyclerView.getAdapter() == placeholderAdapter) {
            recyclerView.setAdapter(actualAdapter);
        }
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> actualAdapter;
        private boolean shimmer = true;
        private int count = 10;
        private int layoutRes;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /** The real adapter, put back on the list by hide(). */
        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.actualAdapter = adapter;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        /** How many placeholder rows to show. */
        public Builder count(int count) {
            this.count = count;
            return this;
        }

        /** The layout of one placeholder row. */
        public Builder load(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static final class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;
        private final int layoutRes;
        private final boolean shimmer;

        PlaceholderAdapter(int count, int layoutRes, boolean shimmer) {
            this.count = Math.max(0, count);
            this.layoutRes = layoutRes;
            this.shimmer = shimmer;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row;
            if (layoutRes != 0) {
                row = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            } else {
                row = defaultRow(parent);
            }
            row.setClickable(false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (shimmer) {
                // The shimmer here is a plain alpha pulse between full and 40 % opacity on each
                // row, where the library sweeps a shimmer highlight across the row instead.
                AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
                pulse.setDuration(800);
                pulse.setRepeatMode(Animation.REVERSE);
                pulse.setRepeatCount(Animation.INFINITE);
                holder.itemView.startAnimation(pulse);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            holder.itemView.clearAnimation();
        }

        private static View defaultRow(ViewGroup parent) {
            float density = parent.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding(pad, pad, pad, pad);
            View bar = new View(parent.getContext());
            bar.setBackgroundColor(Color.parseColor("#E0E0E0"));
            row.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                            parent.getResources().getDisplayMetrics())));
            return row;
        }
    }
}
