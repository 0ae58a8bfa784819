/*
 * Screen for creating, viewing and editing a questionnaire made of questions, with the mode taken
 * from the "type" extra. ADD starts from example questions. OLD loads a saved form read-only until
 * the toolbar action switches it to editing. CREATE_OLD loads a saved form in the editing state
 * and saves it as a new form. Questions are added or edited in EditQuestionActivity and come back
 * through onActivityResult, and saving runs through submitForm, which drops example rows before
 * calling DataRepository off the main thread.
 */
package com.dordator.xzard.workjava.form;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DoctorFormModel;
import com.dordator.xzard.data.models.FormModel;
import com.dordator.xzard.data.models.FormQuestionModel;
import com.dordator.xzard.data.models.QuestionOption;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.share.WechatHelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;
import com.dordator.xzard.workjava.dialog.NewDoubleButtonDialog;
import com.dordator.xzard.workjava.form.adapter.AddFromListAdapter;
import com.dordator.xzard.workjava.form.dialog.FormQuestionDialog;
import com.dordator.xzard.workjava.form.dialog.SendFormDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新增问诊单列表
 */
public class AddFormActivity extends StyleActivity implements View.OnClickListener {

    /**
     * Mode values for the "type" extra. Any value other than ADD or CREATE_OLD takes the read-only
     * detail branch in initView.
     */
    public static final String ADD = "add";
    public static final String OLD = "old";
    public static final String CREATE_OLD = "createFromOld";
    private static final String TYPE = "type";
    private static final String FORM_ID = "formId";
    /**
     * Request codes that onActivityResult uses to tell an appended question from an edited one.
     * Any code other than ADD_REQUEST is handled as an edit.
     */
    private static final int ADD_REQUEST = 200;
    private static final int EDIT_REQUEST = 300;
    private static final String TAG = "addFormPage";
    private RecyclerView recyclerView;
    private Button submitButton;
    private AddFromListAdapter listAdapter;
    private EditText etNewFormTitle;
    private TextView saveTextView;
    private String type;
    private String oldFormId;
    private DoctorFormModel oldDoctorFormData;
    private LinearLayout addTotalLayout;
    private TextView tvExample;
    /**
     * CREATE_OLD sets this to true in initView. OLD sets it on the edit toggle and clears it after
     * a successful update. It decides what the add button, the save action and back navigation do.
     */
    private boolean isEdit; // 用于标记编辑状态，创建状态，发送状态
    /**
     * Index of the row sent to EditQuestionActivity, read back in onActivityResult to know which
     * row to overwrite.
     */
    private int currentPosition = 0;
    /**
     * True only in ADD mode until the first real question arrives, so that the example rows are
     * cleared exactly once.
     */
    private boolean isClearExampleData = true; // 判断是否清空例子

    /**
     * Static builder for launching this screen. formId is read only by the OLD and CREATE_OLD load
     * path and by the WeChat share.
     */
    public static Intent getIntent(Context context, String type, String formId){
        Intent intent = new Intent(context, AddFormActivity.class);
        intent.putExtra(TYPE,type);
        intent.putExtra(FORM_ID,formId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_form_activity);
        // initView must run before initRecyclerView because it sets type, which decides the
        // initial rows and whether edit buttons show.
        translucentStatus();
        initView();
        initRecyclerView();
        // Only the two modes that open an existing form fetch it. ADD works from local example
        // data.
        if (OLD.equals(type) || CREATE_OLD.equals(type)){
            loadOldFormData();
        }
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // ADD starts with the three example rows from getEmptyData. The other modes start empty
        // until loadOldFormData replaces the data with setNewData.
        listAdapter = new AddFromListAdapter(this,R.layout.add_form_list_item_one_layout,
                ADD.equals(type) ? getEmptyData() : new ArrayList<>());
        // Row edit controls are visible from the start only in the two editable modes. OLD turns
        // them on later through the toolbar edit action.
        listAdapter.setShowEditButton(ADD.equals(type) || CREATE_OLD.equals(type));
        listAdapter.setEmptyView(getRecyclerEmptyView(recyclerView,R.mipmap.tcm_no_data_icon,null,true,false));
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view == null)return;;
                // Move up swaps the row with the one above and redraws both. For example, position
                // 2 swaps indices 1 and 2, then notifyItemRangeChanged(1, 2) rebinds rows 1 and 2.
                // The top row is ignored.
                if (view.getId() == R.id.tv_move_up){  // 上移
                    if (position == 0){
                        return;
                    }
                    List<FormQuestionModel> list = listAdapter.getData();
                    Collections.swap(list,position - 1,position);
                    listAdapter.notifyItemRangeChanged(position - 1, 2);
                }else if (view.getId() == R.id.tv_move_down){  // 下移
                    // The last row has nothing below it, so move down stops there.
                    if (position == listAdapter.getData().size() - 1){
                        return;
                    }
                    Collections.swap(listAdapter.getData(), position, position + 1);
                    listAdapter.notifyItemRangeChanged(position, 2);
                }else if (view.getId() == R.id.tv_edit){
                    FormQuestionModel itemData = listAdapter.getItem(position);
                    if (itemData == null) return;
                    // The position is stored before launching, because the result arrives later in
                    // onActivityResult and carries only the edited model.
                    currentPosition = position;
                    // The row's trg is passed as the question type together with the model to
                    // prefill. The trailing true marks an edit, where the add path passes false.
                    Intent intent = EditQuestionActivity.getIntent(AddFormActivity.this,itemData.getTrg(),itemData,true);
                    startActivityFromChild(AddFormActivity.this,intent, EDIT_REQUEST);
                }else if (view.getId() == R.id.tv_delete){ // 删除
                    // Deletion here happens at once, with no confirmation.
                    listAdapter.remove(position);
                }
            }
        });
    }

    protected void initView(){
        if (getIntent() == null)return;
        etNewFormTitle = findViewById(R.id.et_title);
        tvExample = findViewById(R.id.tv_example);
        submitButton = findViewById(R.id.add_bt);
        submitButton.setOnClickListener(this);
        // type and formId are read once here, and every later mode check compares against the
        // stored type.
        type = getIntent().getStringExtra(TYPE);
        oldFormId = getIntent().getStringExtra(FORM_ID);
        // Only ADD shows the example hint, because only ADD starts with example rows.
        if (ADD.equals(type)){
            ViewUitls.setViewVisible(tvExample,true);
            setTitle("编辑问诊单");
            submitButton.setText("新增问题");
            etNewFormTitle.setEnabled(true);
            isClearExampleData = true;
        }else if (CREATE_OLD.equals(type)){ // 使用旧问诊单创建新的问诊单
            ViewUitls.setViewVisible(tvExample,false);
            setTitle("编辑问诊单");
            // CREATE_OLD begins in the editing state. Because of this, the add button opens the
            // question dialog, the toolbar action saves, and back navigation prompts.
            isEdit = true;
            submitButton.setText("新增问题");
            etNewFormTitle.setEnabled(true);
            isClearExampleData = false;
        }else {
            ViewUitls.setViewVisible(tvExample,false);
            setTitle("问诊单详情");
            submitButton.setText("发送");
            etNewFormTitle.setEnabled(false);
            isClearExampleData = false;
        }
    }

    /**
     * Builds the toolbar with the given title and wires the right-hand save or edit action and the
     * navigation button. It is called from initView after type is set.
     */
    public void setTitle(String title){
        Toolbar toolbar = initToolBar(title);
        saveTextView = findViewById(R.id.contact_assistants_txt);
        if (saveTextView == null)return;;
        saveTextView.setText(ADD.equals(type) || CREATE_OLD.equals(type) ? "保存" : "编辑");
        saveTextView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
        ViewUitls.setViewVisible(saveTextView,true);
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In ADD mode the action always saves. In the other modes it saves while editing,
                // and otherwise switches the screen into editing.
                if (ADD.equals(type)){ // 新增问诊单
                    submitForm(false);
                }else {
                    if (isEdit){ // 切换到保存
                        submitForm(false);
                    }else { // 切换到编辑
                        // Switching to edit updates every label, unlocks the title and shows the
                        // row buttons. notifyDataSetChanged is needed so that rows already bound
                        // redraw with the edit controls.
                        isEdit = true;
                        saveTextView.setText("保存");
                        submitButton.setText("新增问题");
                        titletxt.setText("编辑问诊单");
                        etNewFormTitle.setEnabled(true);
                        listAdapter.setShowEditButton(true);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


        // The toolbar back arrow follows the same unsaved-change rules as the hardware back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFinishButton();
            }
        });
    }

    /**
     * read is true when called from the quit dialog. A successful update then closes the screen
     * instead of returning to read-only. addFormData ignores it and always finishes on success.
     */
    private void submitForm(boolean read){ // 是否从弹框点击的都按钮（"取消","保存"）
        // The title is checked before the questions, so an empty title is reported first. Example
        // rows are excluded, so a form holding only examples counts as having no questions.
        String title = etNewFormTitle.getText().toString().trim();
        List<FormQuestionModel> list = getAvailableList();
        if (TextUtils.isEmpty(title)){
            ToastUtils.showCustomToast("请输入问诊单标题",true);
            return;
        }
        if (list.size() == 0){
            ToastUtils.showCustomToast("请新增问诊单题目",true);
            return;
        }
        // CREATE_OLD posts a new form through addForm and leaves the form it was copied from
        // untouched.
        if (ADD.equals(type) || CREATE_OLD.equals(type)){ //  新增一份问诊单
            addFormData(title,list);
        }else {
            updateFormData(title,list,read);
        }
    }

    /**
     * 过滤掉例子的数据
     */
    private List<FormQuestionModel> getAvailableList() {
        // Returns a new list of the non-example rows in display order. For example, adapter rows
        // [example, example, real] give [real]. The adapter's own list is not changed.
        List<FormQuestionModel> list = new ArrayList<>();
        List<FormQuestionModel> list2 = listAdapter.getData();
        if (list2.size() == 0){
            return list;
        }
        for (int i = 0;i <list2.size();i++){
            if (!list2.get(i).isExample()){
                list.add(list2.get(i));
            }
        }
        return list;
    }

    private void scrollViewRecyclerView(){
        // Posted so that it runs after the layout pass caused by the preceding
        // notifyDataSetChanged, when the new last row can be scrolled to.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView == null)return;
                // With zero or one row there is nothing to scroll to.
                if (listAdapter.getData().size() <= 1)return;
                // A state other than 0, which is RecyclerView's idle state, means the user is
                // scrolling, so the automatic jump is skipped rather than fighting the gesture.
                if (recyclerView.getScrollState() != 0){
                    Log.i(TAG,"recyclerView is not in idle");
                    return;
                }
                Log.i(TAG,"start scrollViewRecyclerView");
                recyclerView.scrollToPosition(listAdapter.getData().size() - 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or missing data leaves the list unchanged.
        if (data == null || resultCode != RESULT_OK)return;
        FormQuestionModel model = data.getParcelableExtra("question");
        if (requestCode == ADD_REQUEST){
            // The first real question in ADD mode replaces the example rows and hides the hint.
            // Clearing the flag keeps later additions from wiping earlier ones.
            if (isClearExampleData) {
                listAdapter.getData().clear();
                ViewUitls.setViewVisible(tvExample, false);
                isClearExampleData = false;
            }
            // The new question goes at the end. The full refresh covers the case where the list
            // was just cleared.
            listAdapter.getData().add(model);
            listAdapter.notifyDataSetChanged();
            scrollViewRecyclerView();
        }else {
            // The stored position is checked against the current size before reading, and an
            // out-of-range value drops the result.
            if (currentPosition < 0 || currentPosition > listAdapter.getData().size() - 1)return;
            FormQuestionModel questionModel = listAdapter.getItem(currentPosition);
            if (questionModel == null)return;
            // Fields are copied onto the existing row object, so the row keeps its place and any
            // fields the editor does not return.
            questionModel.setQuestion(model.getQuestion());
            questionModel.setOption(model.getOption());
            questionModel.setTrg(model.getTrg());
            questionModel.setExample(model.isExample());  // 修改表示的内容
            listAdapter.notifyItemChanged(currentPosition);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null)return;
        int viewId = v.getId();
        // The bottom button adds a question while the form is editable (ADD, or isEdit), and opens
        // the send dialog in the read-only state.
        if (viewId == R.id.add_bt){
            if (ADD.equals(type)){
                showAddQuestionDialog();  // 添加qustion
            }else {
                if (isEdit){  // 添加qustion
                    showAddQuestionDialog();
                }else {  // 发送给病人弹出dialog
                    showSendFormDialog();
                }
            }
        }
    }

    @Override
    public void onBackPressed(){
        // Back is routed through clickFinishButton so that edits are not lost without a prompt.
        clickFinishButton();
    }


    /**
     * 加载旧的问诊单
     */
    private void loadOldFormData() {
        // Fetched on the IO scheduler and delivered on the main scheduler, because the callback
        // writes to views.
        DataRepository.getInstance().getFormDetailData(oldFormId).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<DoctorFormModel>() {
            @Override
            public void onSuccess(DoctorFormModel data, String message) {
                // Missing data or details leave the title and list empty, and a failure is also
                // ignored, so the screen stays blank.
                if (data == null || data.getInquiryDetails() == null)return;
                // Kept because updateFormData copies its ids and flag, and both send actions need
                // it.
                oldDoctorFormData = data;
                etNewFormTitle.setText(data.getInquiryDetails().getTitle());
                listAdapter.setNewData(data.getInquiryDetails().getQuestion());
            }

            @Override
            public void onFailure(int errorCode, Throwable e, String message) {

            }
        });
    }

    /**
     * Builds a new form owned by the current user from the title and the non-example questions.
     * The progress view stays up until either callback hides it.
     */
    private void addFormData(String title,List<FormQuestionModel> formList){  // 添加一份新的问诊单
        DoctorFormModel dataModel = new DoctorFormModel();
        dataModel.setHcpAccountId(Apphelper.getUserId());
        FormModel formModel = new FormModel();
        formModel.setTitle(title);
        formModel.setQuestion(formList);
        dataModel.setInquiryDetails(formModel);
        ViewUtils.showOrHideProgressView(this,true);
        DataRepository.getInstance().addForm(dataModel).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<String>() {
            @Override
            public void onSuccess(String data, String message) {
                ViewUtils.showOrHideProgressView(AddFormActivity.this,false);
                ToastUtils.showCustomToast(message,true);
                // A successful create closes the screen after showing the server message.
                finish();
            }

            @Override
            public void onFailure(int errorCode, Throwable e, String message) {
                ViewUtils.showOrHideProgressView(AddFormActivity.this,false);
            }
        });
    }

    private void updateFormData(String title, List<FormQuestionModel> list,boolean read) {
        // Without a loaded form there is no inquiry id to update, so saving silently does nothing.
        if (oldDoctorFormData == null)return;
        DoctorFormModel dataModel = new DoctorFormModel();
        // The account id, inquiry id and default flag come from the loaded form, so the request
        // targets that stored form. Only the title and questions are new.
        dataModel.setHcpAccountId(oldDoctorFormData.getHcpAccountId());
        dataModel.setInquiryId(oldDoctorFormData.getInquiryId());
        dataModel.setSysDefault(oldDoctorFormData.isSysDefault());
        FormModel formModel = new FormModel();
        formModel.setTitle(title);
        formModel.setQuestion(list);
        dataModel.setInquiryDetails(formModel);
        ViewUtils.showOrHideProgressView(this,true);
        DataRepository.getInstance().updateForm(dataModel).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<String>() {
            @Override
            public void onSuccess(String data, String message) {
                ViewUtils.showOrHideProgressView(AddFormActivity.this,false);
                ToastUtils.showCustomToast(message,true);
                // After saving from the quit dialog the screen closes. Otherwise it returns to the
                // read-only detail state, reversing every change made by the edit toggle in
                // setTitle.
                if (read){
                    finish();
                }else {
                    isEdit = false;
                    saveTextView.setText("编辑");
                    submitButton.setText("发送");
                    etNewFormTitle.setEnabled(false);
                    listAdapter.setShowEditButton(false);
                    listAdapter.notifyDataSetChanged();
                    titletxt.setText("问诊单详情");
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable e, String message) {
                ViewUtils.showOrHideProgressView(AddFormActivity.this,false);
            }
        });
    }


    /**
     * Asks for confirmation and removes the row at the position captured when the dialog was
     * built.
     */
    private void showDeleteDialog(int position){ // 删除问题
        NewDoubleButtonDialog buttonDialog = NewDoubleButtonDialog.getInstance("温馨提示",ResUtils.getString(R.string.delete_question),"取消","确定");
        buttonDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                listAdapter.remove(position);
                listAdapter.notifyItemRemoved(position);
            }

            @Override
            public void cancle() {

            }
        });
        buttonDialog.show(getSupportFragmentManager(),"dialog");
    }

    /**
     * Two send targets, both of which need the loaded form.
     */
    private void showSendFormDialog(){
        SendFormDialog sendFormDialog = new SendFormDialog();
        sendFormDialog.setButtonClick(new SendFormDialog.ButtonClick() {
            @Override
            public void sendToConsumer() { // 发送给受访者
                if (oldDoctorFormData == null)return;
                // Opens the consumer list for this inquiry id and closes this screen, so back from
                // that list does not return here.
                Intent intent = MedicineConsumerListActivity.getInstance(AddFormActivity.this,"7",oldDoctorFormData.getInquiryId());
                startActivity(intent);
                finish();
            }

            @Override
            public void sendToWeiXin() { // 发送到微信
                if (oldDoctorFormData == null)return;
                // WeChat mini-program page path, with the form id and the current HCP id filled
                // into the two %s slots.
                String url = String.format("/personal/visitorInformation/visitorInformation?inquiryId=%s&hcpAccountId=%s",oldFormId,Apphelper.getHCPId());
                WechatHelper.getInstance().shareXiaoChengXuPage(AddFormActivity.this,"【问诊单】| 示例健康",
                        "【问诊单】|示例健康",url, R.mipmap.share_form_bg);
            }
        });
        sendFormDialog.show(getSupportFragmentManager(),"dialog");
    }

    /**
     * Each of the three choices opens the question editor with a type of 1, 2 or 3, a null model
     * and false, all under ADD_REQUEST, so the result is appended.
     */
    private void showAddQuestionDialog(){
        FormQuestionDialog dialog = FormQuestionDialog.getInstance();
        dialog.setDialogListener(new FormQuestionDialog.DialogListener() {
            @Override
            public void clickItemOne() {
                startActivityFromChild(AddFormActivity.this,EditQuestionActivity.getIntent(AddFormActivity.this,
                        1,null,false),ADD_REQUEST);
            }

            @Override
            public void clickItemTwo() {
                startActivityFromChild(AddFormActivity.this,EditQuestionActivity.getIntent(AddFormActivity.this,
                        2,null,false),ADD_REQUEST);
            }

            @Override
            public void clickItemThree() {
                startActivityFromChild(AddFormActivity.this,EditQuestionActivity.getIntent(AddFormActivity.this,
                        3,null,false),ADD_REQUEST);
            }
        });
        dialog.show(getSupportFragmentManager(),"dialog");
    }


    /**
     * 处理返回键返回的逻辑
     */
    private void clickFinishButton() {
        // For saved forms a prompt appears only in the editing state. Since CREATE_OLD starts with
        // isEdit true and never clears it, back there prompts every time.
        if (OLD.equals(type) || CREATE_OLD.equals(type)){ // 旧问诊单操作
            if (isEdit){   // 编辑状态曾经编辑过
                showQuitTipDialog();
                return;
            }else {
                finish();
            }
        }else { // 新增问诊单操作
            // For a new form, the screen closes directly only when both the title and the
            // non-example questions are empty. Example rows alone do not count as edits.
            String title = etNewFormTitle.getText().toString().trim();
            List<FormQuestionModel> list = getAvailableList();
            if (TextUtils.isEmpty(title) && list.size() == 0){ // 未曾编辑
                finish();
            }else {
                showQuitTipDialog();
            }
        }
    }

    /**
     * 显示提示框
     */
    private void showQuitTipDialog() {
        // "保存" runs submitForm(true), which closes after a successful save. "取消" closes without
        // saving.
        NewDoubleButtonDialog buttonDialog = NewDoubleButtonDialog.getInstance("温馨提示", ResUtils.getString(R.string.form_save),"取消","保存");
        buttonDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() { // 保存问诊单
                submitForm(true);
            }
            @Override
            public void cancle() { // 直接退出
                finish();
            }
        });
        buttonDialog.show(getSupportFragmentManager(),"dialog");
    }

    /**
     * Builds the three example rows. The first two use trg 1 with four options each, and the third
     * uses trg 3 with no options. All are marked example so that getAvailableList drops them.
     */
    private List<FormQuestionModel> getEmptyData(){  // 产生空数据
        FormQuestionModel model1 = new FormQuestionModel();
        model1.setExample(true);
        model1.setTrg(3);
        model1.setQuestion("现在身体最主要的不适是什么?");
        FormModel model = new FormModel();
        model.setTitle("new form");
        List<FormQuestionModel> list = new ArrayList<>();
        list.add(getSelectQuestionModel("身体有哪里不舒服?",1,
                "肚子疼","头疼","发热","全是痛"));
        list.add(getSelectQuestionModel("饮食习惯怎么样?",1,
                "偏甜","偏辛辣","偏生冷","偏油腻"));
        list.add(model1);
        model.setQuestion(list);
        return list;
    }

    /**
     * Builds one example question of the given trg with exactly four options, in argument order.
     */
    private FormQuestionModel getSelectQuestionModel(String question,int trg,String content1,String content2,String content3,String content4){
        FormQuestionModel model = new FormQuestionModel();
        model.setExample(true);
        model.setQuestion(question);
        model.setTrg(trg);
        QuestionOption option1 = new QuestionOption();
        QuestionOption option2 = new QuestionOption();
        QuestionOption option3 = new QuestionOption();
        QuestionOption option4 = new QuestionOption();
        option1.setContent(content1);
        option2.setContent(content2);
        option3.setContent(content3);
        option4.setContent(content4);
        List<QuestionOption> list = new ArrayList<>();
        list.add(option1);
        list.add(option2);
        list.add(option3);
        list.add(option4);
        model.setOption(list);
        return model;
    }
}
