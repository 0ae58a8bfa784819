/*
 * Looks up the two switches by id in the fragment's view and stores them in its fields; unbind
 * clears those fields and drops the fragment. A second unbind call throws because target is
 * already null.
 */
package com.dordator.xzard.workflow.im.conversat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.dordator.xzard.R;

public class ConversationSettingFragment_ViewBinding implements Unbinder {
    private ConversationSettingFragment target;

    public ConversationSettingFragment_ViewBinding(ConversationSettingFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not a SwitchButton.
        target.switchTop = Utils.findRequiredViewAsType(source, R.id.switch_top, "field 'switchTop'", SwitchButton.class);
        target.switchNotify = Utils.findRequiredViewAsType(source, R.id.switch_notify, "field 'switchNotify'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        ConversationSettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchTop = null;
        target.switchNotify = null;
    }
}
