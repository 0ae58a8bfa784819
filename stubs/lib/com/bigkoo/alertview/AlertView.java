/*
 * Stand-in for Bigkoo AlertView (com.bigkoo.alertview.AlertView), written from the app's calls
 * only. show() lays a dimmed full-screen overlay over the activity's content (or, for a context
 * without an activity, shows it in a dialog); in ActionSheet style a white sheet at the bottom
 * holds one button per entry of setOthers and a cancel button below them. Pressing a button
 * dismisses the view and reports its position (entries 0..n-1, cancel -1); a tap on the dimmed
 * area only dismisses it.
 */
package com.bigkoo.alertview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

    /**
     * Only ActionSheet exists in this stub, unlike the library, whose Style also offers Alert, a
     * dialog centred on the screen.
     */
    public enum Style {
        ActionSheet
    }

    private static final int CANCELPOSITION = -1;

    private final Context context;
    private final Style style;
    private final String[] others;
    private final String cancelText;
    private final OnItemClickListener onItemClickListener;

    private FrameLayout overlay;
    private Dialog dialog;

    private AlertView(Builder builder) {
        context = builder.context;
        style = builder.style;
        others = builder.others == null ? new String[0] : builder.others;
        cancelText = builder.cancelText;
        onItemClickListener = builder.onItemClickListener;
    }

    /**
     * The sheet appears at once here; the library slides it up from the bottom with an animation.
     */
    public void show() {
        if (isShowing()) return;
        overlay = buildOverlay();
        Activity activity = findActivity(context);
        ViewGroup content = activity == null ? null
                : (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(overlay);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            dialog.show();
        }
    }

    private boolean isShowing() {
        return overlay != null && (dialog != null ? dialog.isShowing() : overlay.getParent() != null);
    }

    /**
     * dismiss is private in this stub and removes the overlay at once, unlike the library, whose
     * public dismiss() first plays a slide-out animation.
     */
    private void dismiss() {
        if (overlay == null) return;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    private FrameLayout buildOverlay() {
        FrameLayout dim = new FrameLayout(context);
        dim.setBackgroundColor(0x60000000);
        dim.setClickable(true);
        dim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setClickable(true);
        int margin = dp(10);

        LinearLayout entries = new LinearLayout(context);
        entries.setOrientation(LinearLayout.VERTICAL);
        entries.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < others.length; i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(0xFFDDDDDD);
                entries.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));
            }
            entries.addView(button(others[i], 0xFF007AFF, i));
        }
        if (others.length > 0) sheet.addView(entries);

        if (cancelText != null) {
            TextView cancel = button(cancelText, 0xFFFF3B30, CANCELPOSITION);
            cancel.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cancelParams.topMargin = margin;
            sheet.addView(cancel, cancelParams);
        }

        FrameLayout.LayoutParams sheetParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        sheetParams.setMargins(margin, margin, margin, margin);
        dim.addView(sheet, sheetParams);
        return dim;
    }

    private TextView button(String text, int color, final int position) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(48));
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null) onItemClickListener.onItemClick(AlertView.this, position);
            }
        });
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private Context context;
        private Style style = Style.ActionSheet;
        private String[] others;
        private String cancelText;
        private OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        /** The entries, one button each, reported as positions 0..n-1. */
        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        /** The cancel button's text, reported as position -1; none when not set. */
        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public AlertView build() {
            if (context == null) throw new IllegalStateException("AlertView needs a context");
            return new AlertView(this);
        }
    }
}
