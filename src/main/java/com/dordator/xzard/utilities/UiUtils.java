package com.dordator.xzard.utilities;

import android.widget.EditText;

/**
 * 输入框监听。The work is done by workjava.utils.UiUtils, which the rest of the app uses.
 */
public class UiUtils {

    /**
     * Calls action with the new text on every non-empty change of the field; see
     * com.dordator.xzard.workjava.utils.UiUtils#doOnEditTextChange.
     */
    public static void doOnEditTextChange(EditText editText, Action<String> action) {
        com.dordator.xzard.workjava.utils.UiUtils.doOnEditTextChange(editText, action);
    }
}
