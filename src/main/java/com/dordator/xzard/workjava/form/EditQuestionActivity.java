/*
 * Edits one question of a form and returns it to the activity that started it. Types 1 and 2 show
 * an option list, while type 3 hides the list and uses the title as its only option. The type, an
 * optional existing FormQuestionModel and a flag are read from the extras that getIntent writes.
 * save checks the title and options, builds a new FormQuestionModel and returns it under QUESTION
 * with RESULT_OK. The back key and toolbar navigation both go through showQuitTipDialog, which
 * either finishes at once or offers to save or discard.
 */
package com.dordator.xzard.workjava.form;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.FormQuestionModel;
import com.dordator.xzard.data.models.QuestionOption;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.dialog.NewDoubleButtonDialog;
import com.dordator.xzard.workjava.form.adapter.EditQuestionListAdapter;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑题目
 */

public class EditQuestionActivity extends StyleActivity {

    private EditQuestionListAdapter listAdapter;
    private EditText titleEt;
    /**
     * 1 and 2 use the option list, and 3 hides it. Any other value, including the default 0, still
     * builds the list, but save neither checks nor adds options for it.
     */
    private int type;
    private FormQuestionModel oldQuestionModel;
    private boolean isOld;
    /**
     * Holds the existing options followed by one placeholder whose content is "empty". It is the
     * list backing listAdapter.
     */
    private List<QuestionOption> listBean;
    /**
     * Extra key under which save returns the built question to the caller.
     */
    public static final String QUESTION = "question";
    private static final String TYPE = "type";
    private static final String OLD_MODEL = "oldQuestion";
    private static final String IS_OLD = "isOld";
    private RecyclerView recyclerView;


    /**
     * Passing null for questionModel starts a new question. The model travels as a Parcelable and
     * is read back with getParcelableExtra.
     */
    public static Intent getIntent(Context context, int type, FormQuestionModel questionModel,
                                   boolean isOldQuestion) {
        Intent intent = new Intent(context, EditQuestionActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(OLD_MODEL, questionModel);
        intent.putExtra(IS_OLD, isOldQuestion);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_title_layout);
        translucentStatus();
        setTitle("编辑题目");
        initView();
    }

    public void setTitle(String title) {
        final Toolbar toolbar = initToolBar(title);
        TextView rightTxtTv = findViewById(R.id.contact_assistants_txt);
        // If the layout lacks this view, the method returns before replacing the navigation
        // listener, so the toolbar arrow keeps its default behaviour.
        if (rightTxtTv == null) {
            return;
        }
        rightTxtTv.setText("保存");
        rightTxtTv.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
        ViewUitls.setViewVisible(rightTxtTv, true);
        rightTxtTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitTipDialog();
            }
        });
    }

    private void initView() {
        titleEt = findViewById(R.id.et_title);
        recyclerView = findViewById(R.id.recycler_view);

        type = getIntent().getIntExtra(TYPE, 0);
        isOld = getIntent().getBooleanExtra(IS_OLD, false);
        // Read after type, because the hint and the option list below depend on both values.
        oldQuestionModel = getIntent().getParcelableExtra(OLD_MODEL);
        if (oldQuestionModel != null) {
            titleEt.setText(oldQuestionModel.getQuestion());
        } else {
            if (type == 1) {
                titleEt.setHint("请输入单选题题目");
            } else if (type == 2) {
                titleEt.setHint("请输入多选题题目");
            } else if (type == 3) {
                titleEt.setHint("请输入简答题题目");
            }
        }

        if (type == 3) {//简答题
            ViewUitls.setViewVisible(recyclerView, false);
        } else {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            listBean = new ArrayList<>();
            if (oldQuestionModel != null) {
                // Existing options come first, so the placeholder added next always stays last.
                listBean.addAll(oldQuestionModel.getOption());
            }
            QuestionOption bean = new QuestionOption();
            // getAvailableList drops any row whose content is exactly "empty", so this row never
            // reaches a saved question.
            bean.setContent("empty");
            listBean.add(bean);
            listAdapter = new EditQuestionListAdapter(R.layout.edit_title_list_item_layout, listBean);
            listAdapter.bindToRecyclerView(recyclerView);
        }

        titleEt.setFocusable(true);
        titleEt.requestFocus();
        // Puts the cursor at the end of an existing title, or at 0 when the title is empty.
        if (TextUtils.isEmpty(titleEt.getText().toString())) {
            titleEt.setSelection(0);
        } else {
            titleEt.setSelection(titleEt.getText().toString().length());
        }
    }

    @Override
    public void onBackPressed() {
        showQuitTipDialog();
    }

    @Override
    protected void onStop() {
        ViewUitls.hideSoftKeyboard(this);
        super.onStop();
    }

    private void showQuitTipDialog() {
        String title = titleEt.getText().toString().trim();
        List<QuestionOption> list = getAvailableList();
        // Finishes without asking only when the trimmed title is empty and there are no real
        // options. For example, a type 3 question with a blank title simply closes.
        if (TextUtils.isEmpty(title) && (list == null || list.size() == 0)) {
            finish();
            return;
        }

        NewDoubleButtonDialog dialog = NewDoubleButtonDialog.getInstance(
                "温馨提示", ResUtils.getString(R.string.question_save), "取消", "保存");
        dialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                // save may still refuse with a toast, and in that case the screen stays open.
                save();
            }

            @Override
            public void cancle() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }


    private List<QuestionOption> getAvailableList() {
        List<QuestionOption> listBean = new ArrayList<>();
        // The type check also protects the adapter access, since listAdapter is not created for
        // type 3. Blank rows and the "empty" placeholder are skipped, so ["A", " ", "B", "empty"]
        // gives ["A", "B"].
        if (type == 1 || type == 2) {//是多选或者单选
            for (int i = 0; i < listAdapter.getData().size(); i++) {
                QuestionOption model = listAdapter.getData().get(i);
                if (model == null) continue;
                if (!TextUtils.isEmpty(model.getContent().trim()) &&
                        !"empty".equals(model.getContent().trim())) {
                    listBean.add(model);
                }
            }

        }
        return listBean;
    }

    private void save() {
        String title = titleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showCustomToast("请输入题目", true);
            return;
        }

        List<QuestionOption> list = getAvailableList();
        if (type == 1 || type == 2) {//是多选或者单选
            // At least two real options are required. For example, ["A", "empty"] filters down to
            // one option and is rejected.
            if (list.size() < 2) {
                ToastUtils.showCustomToast("选项不能少于两个", true);
                return;
            }

        } else if (type == 3) {//简答题
            // A short-answer question stores its own title as its single option.
            QuestionOption bean = new QuestionOption();
            bean.setContent(title);
            list.add(bean);
        }

        FormQuestionModel question = new FormQuestionModel();
        question.setQuestion(title);
        question.setTrg(type);
        question.setExample(false);//是否是示例题，我们这里直接给false
        question.setOption(list);
        // setResult returns this intent to the activity that started this one for a result,
        // whatever component the intent names.
        Intent data = new Intent(this, AddFormActivity.class);
        data.putExtra(QUESTION, question);
        setResult(RESULT_OK, data);
        finish();
    }


}
