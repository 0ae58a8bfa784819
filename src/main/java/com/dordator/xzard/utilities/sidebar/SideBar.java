package com.dordator.xzard.utilities.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dordator.xzard.R;

/**
 * 列表右侧的字母索引条：A 到 Z 和 #，从上到下平分控件高度。手指按下或滑过一个字母时，回调
 * OnTouchingLetterChangedListener2，并在 setTextView 给的 TextView 里显示这个字母；抬起后隐藏。
 */
public class SideBar extends View {

    /**
     * The letters, top to bottom. The listener's index is a position in this array.
     */
    public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int selectedTextColor;
    private final int touchBackgroundColor;
    private int choose = -1;
    private TextView textView;
    private OnTouchingLetterChangedListener2 onTouchingLetterChangedListener2;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColor = ContextCompat.getColor(context, R.color.sidebar_text);
        selectedTextColor = ContextCompat.getColor(context, R.color.sidebar_text_selected);
        touchBackgroundColor = ContextCompat.getColor(context, R.color.sidebar_touch_bg);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The view that shows the touched letter in large type (usually centred over the list); it is
     * made visible while a letter is touched and hidden again on release.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener2(OnTouchingLetterChangedListener2 listener) {
        this.onTouchingLetterChangedListener2 = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float singleHeight = (float) getHeight() / b.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Offset that puts the text's vertical centre on the centre of its slot.
        float baselineOffset = (metrics.descent - metrics.ascent) / 2 - metrics.descent;
        for (int i = 0; i < b.length; i++) {
            boolean selected = i == choose;
            paint.setColor(selected ? selectedTextColor : textColor);
            paint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float y = singleHeight * i + singleHeight / 2 + baselineOffset;
            canvas.drawText(b[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int height = getHeight();
        int index = height <= 0 ? -1 : (int) (event.getY() / height * b.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(0x00000000);
            choose = -1;
            invalidate();
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(touchBackgroundColor);
        }
        // Only a move onto another letter is reported; moving within one letter is not.
        if (index != choose && index >= 0 && index < b.length) {
            if (onTouchingLetterChangedListener2 != null) {
                onTouchingLetterChangedListener2.onTouchingLetterChanged(index, b[index]);
            }
            if (textView != null) {
                textView.setText(b[index]);
                textView.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        return true;
    }

    /**
     * Called with the touched letter's position in {@link #b} and the letter itself.
     */
    public interface OnTouchingLetterChangedListener2 {
        void onTouchingLetterChanged(int index, String s);
    }
}
