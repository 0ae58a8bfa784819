/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.conversation.extension.RongExtension (not served by
 * any registry here). Written from the app's calls: the conversation screen's input area, a view
 * holding the input bar (InputPanel) and the "+" board of plugins from the extension config. Send
 * turns the typed text into a TextMessage to the conversation; a plugin's tap calls its onClick
 * with the screen's fragment; requestPermissionForPluginResult asks the fragment for the
 * permissions and hands the answer to that plugin.
 */
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utils.KitResources;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {

    private static final int COLUMNS = 4;

    private final InputPanel inputPanel;
    private final GridLayout board;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private RongExtensionViewModel viewModel;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F7F7F7"));
        inputPanel = new InputPanel(context, this, this);
        addView(inputPanel.getRootView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        board = new GridLayout(context);
        board.setId(KitResources.id(context, "rc_ext_plugin_board"));
        board.setColumnCount(COLUMNS);
        board.setVisibility(GONE);
        int pad = KitResources.dp(context, 8);
        board.setPadding(pad, pad, pad, pad);
        addView(board, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Ties the input area to a conversation shown by the fragment. */
    public void bindToConversation(Fragment fragment, Conversation.ConversationType type,
                                   String targetId, RongExtensionViewModel viewModel) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        this.viewModel = viewModel;
        viewModel.setEditTextWidget(inputPanel.getEditText());
        plugins.clear();
        List<IPluginModule> configured = RongExtensionManager.getInstance().getExtensionConfig()
                .getPluginModules(type, targetId);
        if (configured != null) {
            plugins.addAll(configured);
        }
        buildBoard();
    }

    public InputPanel getInputPanel() {
        return inputPanel;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<IPluginModule> getPluginModules() {
        return new ArrayList<>(plugins);
    }

    private void buildBoard() {
        board.removeAllViews();
        Context context = getContext();
        int icon = KitResources.dp(context, 48);
        int cell = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (int i = 0; i < plugins.size(); i++) {
            final IPluginModule plugin = plugins.get(i);
            final int index = i;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(context);
            Drawable drawable = plugin.obtainDrawable(context);
            image.setImageDrawable(drawable);
            item.addView(image, new LayoutParams(icon, icon));
            TextView title = new TextView(context);
            title.setText(plugin.obtainTitle(context));
            title.setTextSize(12);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            item.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(fragment, RongExtension.this, index);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cell > 0 ? cell - board.getPaddingLeft() : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(0, KitResources.dp(context, 6), 0, KitResources.dp(context, 6));
            board.addView(item, params);
        }
    }

    /** Opens or closes the "+" board. */
    public void toggleBoard() {
        setBoardOpen(board.getVisibility() != VISIBLE);
    }

    public void setBoardOpen(boolean open) {
        board.setVisibility(open ? VISIBLE : GONE);
        if (viewModel != null) {
            viewModel.setExtensionBoardState(open);
        }
    }

    public boolean isBoardOpen() {
        return board.getVisibility() == VISIBLE;
    }

    /** Sends the typed text (when not blank) to the conversation and clears the field. */
    void sendInputText() {
        String text = inputPanel.getEditText().getText().toString();
        if (text.trim().isEmpty() || conversationType == null || targetId == null) {
            return;
        }
        inputPanel.getEditText().setText("");
        IMCenter.getInstance().sendMessage(
                Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
    }

    /**
     * Asks the fragment for the permissions; the plugin's position travels in the request code, so
     * the answer reaches that plugin's onRequestPermissionResult with its own request code.
     */
    public void requestPermissionForPluginResult(String[] permissions, int requestCode,
                                                 IPluginModule plugin) {
        int index = plugins.indexOf(plugin);
        if (fragment == null || index < 0 || permissions == null) {
            return;
        }
        int code = ((index + 1) << 8) | (requestCode & 0xff);
        fragment.requestPermissions(permissions, code);
    }

    /** Routes a permission answer to the plugin that asked; false when it was not a plugin's. */
    public boolean onRequestPermissionResult(int requestCode, String[] permissions,
                                             int[] grantResults) {
        int index = (requestCode >> 8) - 1;
        if (index < 0 || index >= plugins.size()) {
            return false;
        }
        IPluginModule plugin = plugins.get(index);
        if (plugin instanceof IPluginRequestPermissionResultCallback) {
            return ((IPluginRequestPermissionResultCallback) plugin).onRequestPermissionResult(
                    fragment, this, requestCode & 0xff, permissions, grantResults);
        }
        return false;
    }
}
