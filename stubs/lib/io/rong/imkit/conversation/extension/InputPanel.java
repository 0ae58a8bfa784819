/*
 * Part of the RongCloud IM stand-in (the app calls RongExtension.getInputPanel().getRootView() and
 * looks up its own views in it): the conversation screen's input bar. When the app has a layout
 * named "rc_extension_input_panel" the bar is that layout (as a kit layout override), and the kit
 * uses its views by id name: "rc_edit_text" (EditText; else the first EditText),
 * "input_panel_send_btn" (send; else the keyboard's send action) and "input_panel_add_btn" (opens
 * the "+" board). Otherwise the bar is built in code: "+" button, text field, send button.
 */
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.utils.KitResources;

public class InputPanel {

    private final View root;
    private final EditText editText;
    private final View sendButton;
    private final View addButton;

    InputPanel(Context context, ViewGroup parent, final RongExtension extension) {
        int layout = KitResources.layout(context, "rc_extension_input_panel");
        if (layout != 0) {
            root = LayoutInflater.from(context).inflate(layout, parent, false);
            EditText edit = root.findViewById(KitResources.id(context, "rc_edit_text"));
            if (edit == null) {
                edit = firstEditText(root);
            }
            if (edit == null) {
                edit = new EditText(context);
                if (root instanceof ViewGroup) {
                    ((ViewGroup) root).addView(edit);
                }
            }
            editText = edit;
            sendButton = root.findViewById(KitResources.id(context, "input_panel_send_btn"));
            addButton = root.findViewById(KitResources.id(context, "input_panel_add_btn"));
        } else {
            int pad = KitResources.dp(context, 6);
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setPadding(pad, pad, pad, pad);
            bar.setId(KitResources.id(context, "rc_input_panel"));

            ImageView add = new ImageView(context);
            add.setId(KitResources.id(context, "input_panel_add_btn"));
            add.setImageResource(android.R.drawable.ic_input_add);
            add.setContentDescription("+");
            int size = KitResources.dp(context, 36);
            bar.addView(add, new LinearLayout.LayoutParams(size, size));

            EditText edit = new EditText(context);
            edit.setId(KitResources.id(context, "rc_edit_text"));
            edit.setMaxLines(4);
            bar.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            Button send = new Button(context);
            send.setId(KitResources.id(context, "input_panel_send_btn"));
            send.setText("发送");
            bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            root = bar;
            editText = edit;
            sendButton = send;
            addButton = add;
        }
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    extension.sendInputText();
                    return true;
                }
                return false;
            }
        });
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    extension.sendInputText();
                }
            });
        }
        if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    extension.toggleBoard();
                }
            });
        }
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public View getRootView() {
        return root;
    }

    public EditText getEditText() {
        return editText;
    }
}
