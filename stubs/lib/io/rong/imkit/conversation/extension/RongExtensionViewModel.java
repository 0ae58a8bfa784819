/*
 * Part of the RongCloud IM stand-in (the app reaches it as
 * ConversationFragment.mRongExtensionViewModel): the input bar's state the app follows, namely
 * whether the "+" board is open and the text field.
 */
package io.rong.imkit.conversation.extension;

import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.rong.common.MainThread;

public class RongExtensionViewModel {

    private final MutableLiveData<Boolean> extensionBoardState = new MutableLiveData<>(false);
    private EditText editText;

    public LiveData<Boolean> getExtensionBoardState() {
        return extensionBoardState;
    }

    public void setExtensionBoardState(boolean open) {
        Boolean current = extensionBoardState.getValue();
        if (current != null && current == open) {
            return;
        }
        if (MainThread.isMainThread()) {
            extensionBoardState.setValue(open);
        } else {
            extensionBoardState.postValue(open);
        }
    }

    public EditText getEditTextWidget() {
        return editText;
    }

    public void setEditTextWidget(EditText editText) {
        this.editText = editText;
    }
}
