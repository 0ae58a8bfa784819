package com.dordator.xzard.workjava.customview;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.dordator.xzard.workjava.utils.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数字键盘工具类
 * Drives a NumberKeyBoardView for the herb weight field. The keyboard keeps the text being typed
 * itself: attachTo hands it the field's current text, every key press reports the whole new text
 * through OnOkClick.callBackContent, and the 确定 key reports it through OnOkClick.onOkClick.
 * The caller writes the value back into its own data and field.
 */
public class NumberKeyboardUtils implements KeyboardView.OnKeyboardActionListener {
    private static final int KEYCODE_POINT = 46;

    private final NumberKeyBoardView keyboardView;
    private final Keyboard keyboard;
    private final StringBuilder content = new StringBuilder();
    private OnOkClick onOkClick;

    /**
     * @param activity          host screen
     * @param isRandom          true puts the ten digit keys in a random order
     * @param keyboardView      the view that shows the keys
     * @param xmlLayoutResId    keyboard layout, e.g. R.xml.number_keyboard
     */
    public NumberKeyboardUtils(Activity activity, boolean isRandom, NumberKeyBoardView keyboardView, int xmlLayoutResId) {
        this.keyboardView = keyboardView;
        this.keyboard = new Keyboard(activity, xmlLayoutResId);
        if (isRandom) {
            randomDigits();
        }
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(this);
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    /**
     * Starts editing the given text and shows the keyboard. The adapters call this again each time
     * they rebind the selected row with the value stored from the last key press; when that text
     * is the same number as what is being typed (e.g. "12" for "12."), the typed text is kept, so
     * a trailing point or zero is not lost.
     */
    public void attachTo(String text) {
        String value = text == null ? "" : text;
        if (!MathUtils.isSameNumber(value, content.toString())) {
            content.setLength(0);
            content.append(value);
        }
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
        if (primaryCode == Keyboard.KEYCODE_DONE) {
            if (onOkClick != null) {
                onOkClick.onOkClick(content.toString());
            }
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (content.length() == 0) {
                return;
            }
            content.deleteCharAt(content.length() - 1);
        } else if (primaryCode == KEYCODE_POINT) {
            // One point at most; a point typed first becomes "0.".
            if (content.indexOf(".") >= 0) {
                return;
            }
            if (content.length() == 0) {
                content.append('0');
            }
            content.append('.');
        } else if (primaryCode >= '0' && primaryCode <= '9') {
            // A leading zero is replaced rather than followed, so "0" then "5" gives "5".
            if ("0".equals(content.toString())) {
                content.setLength(0);
            }
            content.append((char) primaryCode);
        } else {
            return;
        }
        if (onOkClick != null) {
            onOkClick.callBackContent(content.toString());
        }
    }

    private void randomDigits() {
        List<Keyboard.Key> digitKeys = new ArrayList<>();
        List<Integer> digits = new ArrayList<>();
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes.length > 0 && key.codes[0] >= '0' && key.codes[0] <= '9') {
                digitKeys.add(key);
                digits.add(key.codes[0]);
            }
        }
        Collections.shuffle(digits);
        for (int i = 0; i < digitKeys.size(); i++) {
            int code = digits.get(i);
            digitKeys.get(i).codes = new int[]{code};
            digitKeys.get(i).label = String.valueOf((char) code);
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

    /**
     * Key callbacks for the screen that owns the weight field.
     */
    public interface OnOkClick {
        /**
         * 确定 was pressed; value is the text typed so far (may be empty).
         */
        void onOkClick(String value);

        /**
         * A digit, point or delete changed the text; content is the whole new text.
         */
        void callBackContent(String content);
    }
}
