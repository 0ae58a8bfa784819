package com.dordator.xzard.workjava.customview;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field whose cursor always stays after the last character. The herb weight fields are
 * filled by NumberKeyboardUtils, which only appends and deletes at the end, and the doctor's fee
 * field keeps a "¥" in front of the amount; a cursor placed anywhere else would not match what
 * the keys do.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        if (text == null) {
            return;
        }
        int length = text.length();
        if (selStart != length || selEnd != length) {
            setSelection(length);
        }
    }
}
