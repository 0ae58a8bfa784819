/*
 * Null-tolerant view helpers: they toggle visibility or the enabled state, read the display
 * height, and show, hide or toggle the soft keyboard through InputMethodManager.
 * hideSystemSofeKeyboard also stops an EditText from opening the keyboard when it takes focus, so
 * the field can be filled by other means. Exceptions from the keyboard calls are swallowed, except
 * in ToggleSoftKeyBoard.
 */
package com.dordator.xzard.workjava.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.text.InputType;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

public class ViewUitls {
    public static void setViewVisible(View view, boolean isVisible){
        if (view == null){
            return;
        }
        // Hidden views use GONE, so they also give up their layout space.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    public static void setEnabled(View view, boolean isEnabled){
        if (view == null){
            return;
        }
        if (view.isEnabled() == isEnabled){  //状态相同无需重复设置
            return;
        }
        view.setEnabled(isEnabled);
    }
    /**
     * 获取屏幕高度
     * @param windowManager 窗口管理器
     * @return 屏幕高度
     */
    public static int getScreenHeight(WindowManager windowManager){
        // Returns the height in pixels that Display.getSize reports for the default display;
        // windowManager must not be null.
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point.y;
    }

    /**
     * 隐藏键盘
     *
     * @param aty 上下文
     */
    public static void hideSoftKeyboard(Activity aty) {
        if (aty == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) aty.getSystemService(
            Context.INPUT_METHOD_SERVICE);
        try {
            //没有获取焦点的View时无法拿到窗口token
            if (aty.getCurrentFocus() == null) {
                return;
            }
            // The keyboard is hidden through the token of the currently focused view, so this does
            // nothing when no view has focus.
            IBinder token = aty.getCurrentFocus().getWindowToken();
            if (token != null) {
                //尝试关闭系统键盘
                inputMethodManager.hideSoftInputFromWindow(
                    token, 0);
            }
        } catch (Exception ex) {
        }

    }

    public static void HideSoftKeyboard(Activity aty, View view) {
        if (aty == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // HIDE_NOT_ALWAYS will not close a keyboard that the user opened explicitly.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
        }
    }

    public static void ShowSoftKeyboard(Activity aty, View tempEdit){
        if (aty == null || tempEdit == null) {
            return;
        }
        //显示键盘
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            imm.showSoftInput(tempEdit, 0);
        }catch (Exception ex){
        }
    }

    /**
     * 触发显示或者隐藏键盘
     */
    public static void ToggleSoftKeyBoard(Activity aty) {
        if (aty == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flips the keyboard between shown and hidden, with no catch around the call.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏自带软键盘
     */
    public static void hideSystemSofeKeyboard(Context aty, EditText editText) {
        // aty is not checked and must be non-null for the final hide call.
        if (editText == null) {
            return;
        }
        // Older releases fall back to TYPE_NULL, which also stops normal text input. Newer ones
        // call setShowSoftInputOnFocus(false) by reflection, so the field keeps focus and a cursor
        // without opening the keyboard. Reflection failures are only printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also closes any keyboard that is already showing for this field's window.
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
