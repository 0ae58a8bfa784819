/*
 * Shows a non-cancelable message dialog with a title, a main text and an optional second text, all
 * read from fragment arguments packed by the static factories. initView looks up the views and
 * wires the submit frame, which calls the optional DismissListener and then closes the dialog.
 * initData reads the arguments back and writes into those views, so it needs initView to have run
 * first. Type "8" renders the content as HTML, type "9" as plain text with the second view shown
 * or hidden, and any other type leaves the layout's own texts.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

public class EditDrugsErrorDialog extends BaseDialogFragment  {
    private TextView contentTextView;
    private FrameLayout submitView;
    private DismissListener dismissListener;
    private TextView titleTextView;
    /**
     * Bundle keys shared by getInstance and initData; changing a key on one side only silently
     * loses that argument.
     */
    private static final String TITLE="title";
    private static final String CONTENT="content";
    private static final String TYPE="type";
    private static final String IS_SHOW_SECOND_VIEW="isShowSubContentView";
    private static final String SECOND_CONTENT="secondContent";
    private String title;
    private String content;
    private String type;
    private boolean isShowSubContentView;
    private String subContentStr;
    private TextView subContentTextView;

    /**
     * Values travel in the fragment arguments instead of fields, so initData can rebuild the texts
     * after Android recreates the fragment.
     */
    public static EditDrugsErrorDialog getInstance(String title, String content, String subContentTV, String type,boolean isShowSubContentView){
        EditDrugsErrorDialog f=new EditDrugsErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE,title);
        bundle.putString(CONTENT,content);
        bundle.putString(SECOND_CONTENT,subContentTV);
        bundle.putString(TYPE,type);
        bundle.putBoolean(IS_SHOW_SECOND_VIEW,isShowSubContentView);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Passes no second text and false for the flag, so a type "9" dialog built here hides
     * sub_content.
     */
    public static EditDrugsErrorDialog getInstance(String title, String content, String type){
       return getInstance(title, content,null, type,false);
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView==null)
            return;
        contentTextView=(TextView)layoutView.findViewById(R.id.content);
        subContentTextView=(TextView)layoutView.findViewById(R.id.sub_content);
        submitView=(FrameLayout)layoutView.findViewById(R.id.dialog_edit_drugs_error_submit_frame);
        // The listener runs before dismiss(), so it is called while the dialog is still showing.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener!=null)
                    dismissListener.dialogDismiss();
                dismiss();
            }
        });
        titleTextView=(TextView)layoutView.findViewById(R.id.title);
        // With cancel disabled, the back key and outside taps do not close it; the submit frame is
        // the only way out wired here.
        setCancelable(false);
    }

    /**
     * Matches the same "8" test that initData uses to choose HTML rendering.
     */
    private boolean isHtml(){
        return "8".equals(type);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without arguments every view keeps its layout text.
        if (getArguments() == null)
            return;
        type = getArguments().getString(TYPE);
        title = getArguments().getString(TITLE);
        content=getArguments().getString(CONTENT);
        isShowSubContentView=getArguments().getBoolean(IS_SHOW_SECOND_VIEW);
        subContentStr=getArguments().getString(SECOND_CONTENT);
        if ("8".equals(type)){
            // A null or empty title falls back to the dialog_tip_title string resource, and
            // likewise in the "9" branch.
            String titleStr=TextUtils.isEmpty(title)?ResUtils.getString(R.string.dialog_tip_title):title;
            // Html.fromHtml interprets tags in content, so markup such as bold text shows as
            // styling rather than raw characters.
            contentTextView.setText(Html.fromHtml(content));
            titleTextView.setText(titleStr);
        }else if ("9".equals(type)){
            String titleStr=TextUtils.isEmpty(title)?ResUtils.getString(R.string.dialog_tip_title):title;
            contentTextView.setText(content);
            titleTextView.setText(titleStr);
            // Only type "9" reads the flag; under type "8" sub_content keeps whatever visibility
            // the layout gives it.
            if (isShowSubContentView){
                ViewUitls.setViewVisible(subContentTextView,true);
                subContentTextView.setText(subContentStr);
            }else
                ViewUitls.setViewVisible(subContentTextView,false);
        }
    }



    /**
     * Optional; when null, the submit click just dismisses.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected int mainLayout() {
        return R.layout.tcm_edit_drugs_error_dialog_layout;
    }

    /**
     * Width fraction of 0.7 handed to the base dialog.
     */
    @Override
    protected double widthprecent() {
        return 0.7;
    }

    /**
     * Only delegates to the base dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Called from the submit click, just before the dialog dismisses itself.
     */
    public interface DismissListener{
        void dialogDismiss();
    }
}
