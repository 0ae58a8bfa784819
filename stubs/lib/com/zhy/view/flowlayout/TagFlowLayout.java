/*
 * Stand-in for hongyangAndroid FlowLayout's TagFlowLayout (com.zhy.view.flowlayout.TagFlowLayout),
 * written from the app's calls only: a FlowLayout whose children are the tags of a TagAdapter.
 * setAdapter/onChanged (and the adapter's notifyDataChanged) rebuild every tag from the adapter;
 * a tap on a tag is reported to the OnTagClickListener with the tag's position. Tags only become
 * clickable once a listener is set, so a layout without one leaves taps to its parent (e.g. a list
 * row).
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        /** Returns whether the click was handled. */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        if (this.adapter != null && this.adapter.attachedLayout() == this) {
            this.adapter.attachTo(null);
        }
        this.adapter = adapter;
        if (adapter != null) adapter.attachTo(this);
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            if (listener != null) {
                bindClick(getChildAt(i), i);
            } else {
                getChildAt(i).setOnClickListener(null);
                getChildAt(i).setClickable(false);
            }
        }
    }

    /** Drops the current tags and builds them again from the adapter's data. */
    public void onChanged() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = buildTag(adapter, i);
            addView(tag);
            if (onTagClickListener != null) bindClick(tag, i);
        }
    }

    private <T> View buildTag(TagAdapter<T> tagAdapter, int position) {
        View tag = tagAdapter.getView(this, position, tagAdapter.getItem(position));
        if (tag == null) tag = new View(getContext());
        if (tag.getParent() != null) {
            throw new IllegalStateException("TagAdapter.getView must return a view without a parent");
        }
        return tag;
    }

    private void bindClick(final View tag, final int position) {
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            }
        });
    }
}
