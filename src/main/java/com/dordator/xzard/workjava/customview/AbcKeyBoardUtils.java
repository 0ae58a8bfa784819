package com.dordator.xzard.workjava.customview;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.dordator.xzard.R;

/**
 * 字母键盘工具类
 * Drives the screen's AbcKeyBoardView (id abc_keyboard_view) with the letter layout
 * R.xml.abc_keyboard. Letters go into the attached EditText at its cursor, and the delete key
 * removes the selection or the character before the cursor, so the field's own text listeners see
 * every change.
 */
public class AbcKeyBoardUtils implements KeyboardView.OnKeyboardActionListener {
    private final AbcKeyBoardView keyboardView;
    private EditText editText;

    public AbcKeyBoardUtils(Activity activity) {
        keyboardView = activity.findViewById(R.id.abc_keyboard_view);
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.abc_keyboard));
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(this);
    }

    /**
     * Sends the keys to this field from now on and shows the keyboard.
     */
    public void attachTo(EditText editText) {
        this.editText = editText;
        showKeyboard();
    }

    public void showKeyboard() {
        if (keyboardView.getVisibility() != View.VISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        if (editable == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start > end) {
            int temp = start;
            start = end;
            end = temp;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (start != end) {
                editable.delete(start, end);
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
        } else if (Character.isLetter(primaryCode)) {
            editable.replace(start, end, String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
