/*
 * Shows a full-width text-input dialog that keeps the soft keyboard up and hands trimmed,
 * non-empty text to an OnTextSendListener. The constructor runs init, which inflates the layout
 * and wires the click, editor-action, back-key and layout-change listeners; callers then set the
 * listener and call initLayout before show. The send button and the Done action go through
 * sendMessage. Outer taps and the back key go through hideDialog, which hides the keyboard before
 * dismissing. A layout listener also closes the dialog when the keyboard goes away by itself,
 * comparing against the previous height in mLastDiff.
 */
package com.dordator.xzard.workjava.zhibo.topic.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordator.xzard.R;
import com.dordator.xzard.workjava.utils.ScreenUtils;

/**
 * 输入文字评论弹框
 */
public class CommentInputTextDialog extends Dialog implements View.OnClickListener {

    private InputMethodManager imm;
    protected Context mContext;
    protected EditText messageTextView;
    private TextView confirmBtn;
    private OnTextSendListener mOnTextSendListener;
    public RelativeLayout totalView;
    private RelativeLayout rlDlg;
    //上一次软键盘的高度
    private int mLastDiff = 0;
    /**
     * Holds the typed text when the dialog is closed by a tap on its outer or inner layout.
     */
    private String currentCommentText;

    public CommentInputTextDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        init();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_outside_view:
            case R.id.rl_inputdlg_view:
                currentCommentText = messageTextView.getText().toString();
                hideDialog();
                break;
            case R.id.confirm_area:
            case R.id.btn_send:
                sendMessage();
                break;
        }
    }

    /**
     * Trims the input, so "  hi " becomes "hi". Non-empty text goes to the listener with danmuOpen
     * false, then the box is emptied and the dialog closed; blank text only shows a toast. The box
     * is cleared again afterwards in both cases, so whitespace-only input does not linger.
     */
    private void sendMessage() {
        String content = messageTextView.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            mOnTextSendListener.onTextSend(content, false);
            messageTextView.setText("");
            hideDialog();
        } else {
            Toast.makeText(mContext, "请输入内容", Toast.LENGTH_LONG).show();
        }
        messageTextView.setText(null);
    }

    /**
     * Makes the window full width and as tall as its content, and asks for the keyboard to stay
     * visible with the window resized above it; that resize is what the layout listener in init
     * measures. Does nothing for a null activity or without a window.
     */
    public void initLayout(Activity avtivity) {
        if (null == avtivity || getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams windowManager = getWindow().getAttributes();
        windowManager.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowManager.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(windowManager);
        setCancelable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void init() {
        setContentView(getViewLayout());
        messageTextView = (EditText) findViewById(R.id.msg_et);
        if (null != messageTextView) {
            messageTextView.setInputType(InputType.TYPE_CLASS_TEXT);
            messageTextView.requestFocus();
        }
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmBtn = (TextView) findViewById(R.id.btn_send);
        confirmBtn.setOnClickListener(this);
        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // Done sends the text and returns true to consume the action; unmatched actions
                // return false so default editor handling still runs.
                switch (arg1) {
                    case KeyEvent.KEYCODE_BACK:
                        hideDialog();
                        return false;
                    case EditorInfo.IME_ACTION_DONE:
                    case KeyEvent.KEYCODE_ENTER:
                        sendMessage();
                        return true;
                    default:
                        return false;
                }
            }

        });

        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                return false;
            }
        });

        rlDlg = (RelativeLayout) findViewById(R.id.rl_outside_view);
        rlDlg.setOnClickListener(this);
        //点击消失
        totalView = (RelativeLayout) findViewById(R.id.rl_inputdlg_view);
        totalView.setOnClickListener(this);

        // 软键盘收起时关闭弹框
        totalView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                Rect rect = new Rect();
                if (getWindow() == null) {
                    return;
                }
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // diff is how far the visible frame stops short of the screen bottom, roughly the
                // keyboard height: with a 2400 px screen and a 900 px keyboard, rect.bottom is
                // 1500 and diff 900. When the keyboard closes, diff falls to 200 or less, and
                // because mLastDiff was above 0 the dialog dismisses; a layout pass before the
                // keyboard ever opened does not.
                int diff = ScreenUtils.getScreenHeight() - rect.bottom;
                if (diff <= 200 && mLastDiff > 0) {
                    dismiss();
                }
                mLastDiff = diff;
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first event of a held back key hides and dismisses; returning false
                // leaves the dialog's default back handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    hideDialog();
                    return false;
                } else {
                    return false;
                }
            }
        });


    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    private void hideDialog() {
        if (null != imm) {
            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);//强制隐藏键盘
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Every close path ends here, including the layout listener, so the keyboard is hidden and
        // mLastDiff reset to 0 before the window goes.
        imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
        mLastDiff = 0;
        super.dismiss();
    }

    @Override
    public void show() {

        super.show();

    }

    public int getViewLayout() {
        return R.layout.comment_input_text_layout;
    }

    /**
     * This dialog always passes false as the second argument.
     */
    public interface OnTextSendListener {
        void onTextSend(String msg, boolean danmuOpen);
    }

}
