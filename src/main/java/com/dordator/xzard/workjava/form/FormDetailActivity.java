/*
 * Shows one consultation form, fetched by the id carried in the launch intent. onCreate binds the
 * views, starts the asynchronous load and then attaches an empty question list. The success
 * callback fills that list, so it relies on the response arriving after onCreate has finished. The
 * callback writes the patient fields, merges three picture lists into one grid, fills a second
 * grid, and stores the consumer id that the prescribe and chat buttons need. Two tab rows switch
 * between the per-question list and a single summary text, and the prescribe and chat buttons do
 * nothing until a load has succeeded.
 */
package com.dordator.xzard.workjava.form;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerFormDetailModel;
import com.dordator.xzard.data.models.ImageUploadOSSBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.form.adapter.FromDetailListAdapter;
import com.dordator.xzard.workjava.tcm.onlineprescription.adapter.TakePhotoPrescriptionAdapter;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DrugTypeDialog;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FormDetailActivity extends StyleActivity implements View.OnClickListener {

    /**
     * These patient text views are written only once, by the success handler of loadFormDetail.
     */
    private TextView tvName;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvDiagnoses;
    private TextView tvHistoryDiagnoses;
    private TextView tvAllergy;
    private TextView tvTime;

    private ImageView ivFormDetail;
    private ImageView ivFormEasy;
    private TextView tvFormDetailTitle;
    private TextView tvFormEasyTitle;
    private TextView tvOtherTitle;
    private TextView tvFormEasyInfo;
    private View dividerView;

    private RecyclerView lingualRecyclerView;
    private RecyclerView otherInfoRecyclerView;
    private RecyclerView formRecyclerView;
    private FromDetailListAdapter listAdapter;
    /**
     * Null until loadFormDetail succeeds; onClick checks it before opening the prescription dialog
     * or the chat.
     */
    private String consumerId;

    /**
     * The extra key "formId" must match the key initData reads, or the request goes out with a
     * null id.
     */
    public static Intent getIntent(Context context, String formId) {
        Intent intent = new Intent(context, FormDetailActivity.class);
        intent.putExtra("formId", formId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_detail_activity);

        // Views must be bound in initView before initData starts the load, because the result
        // handler writes into those fields.
        translucentStatus();
        initToolBar("查看问诊单");
        initView();
        initData();

        // Created after the load has started; the success handler calls listAdapter.setNewData,
        // which works only because the result is delivered after onCreate returns.
        initFormList();
    }

    private void initData() {
        // Without an intent no request is made, and the screen keeps the layout's default
        // contents.
        if (getIntent() == null) return;

        String id = getIntent().getStringExtra("formId");
        loadFormDetail(id);
    }

    /**
     * Shows the merged tongue and face pictures in a three-column grid; for example, 5 pictures
     * give two rows of 3 and 2. An empty list returns without hiding any section, unlike
     * initOtherPictureList.
     */
    private void initLingualList(List<ImageUploadOSSBean> data) {
        if (data == null || data.size() == 0) return;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        lingualRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter takes plain URL strings, so each bean is reduced to its URL in the original
        // order.
        List<String> picList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            picList.add(data.get(i).getUrl());
        }

        TakePhotoPrescriptionAdapter takePhotoAdapter = new TakePhotoPrescriptionAdapter(this, R.layout.common_picture_item_layout, picList);
        // The form is read-only here, so the per-picture delete icon is hidden.
        takePhotoAdapter.setShowDeleteIcon(false);
        lingualRecyclerView.setAdapter(takePhotoAdapter);

        // Only taps on the image child open the browser, which gets the full URL list and the
        // tapped index so it can page through every picture.
        takePhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                if (i == R.id.iv_image) {
                    Intent intent = PhotoBrowseActivity.getIntent(FormDetailActivity.this, takePhotoAdapter.getData(), position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Same grid and browsing as initLingualList, except that an empty or null list hides the whole
     * other_layout section.
     */
    private void initOtherPictureList(List<ImageUploadOSSBean> data) {
        if (data == null || data.size() == 0) {
            View viewById = findViewById(R.id.other_layout);
            ViewUitls.setViewVisible(viewById, false);
            return;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        otherInfoRecyclerView.setLayoutManager(gridLayoutManager);
        List<String> picList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            picList.add(data.get(i).getUrl());
        }

        TakePhotoPrescriptionAdapter takePhotoAdapter = new TakePhotoPrescriptionAdapter(this, R.layout.common_picture_item_layout, picList);
        takePhotoAdapter.setShowDeleteIcon(false);
        otherInfoRecyclerView.setAdapter(takePhotoAdapter);

        takePhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                if (i == R.id.iv_image) {
                    Intent intent = PhotoBrowseActivity.getIntent(FormDetailActivity.this, takePhotoAdapter.getData(), position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Starts with an empty list that loadFormDetail later replaces with the form's answers.
     */
    private void initFormList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        formRecyclerView.setLayoutManager(layoutManager);
        listAdapter = new FromDetailListAdapter(R.layout.from_detail_list_item_layout, new ArrayList<>());
        formRecyclerView.setAdapter(listAdapter);
    }

    private void initView() {
        tvTime = findViewById(R.id.tv_time);
        tvName = findViewById(R.id.name_txt);
        tvSex = findViewById(R.id.sex_text);
        tvAge = findViewById(R.id.age_text);
        tvHeight = findViewById(R.id.height_text);
        tvWeight = findViewById(R.id.weight_text);
        tvDiagnoses = findViewById(R.id.diagnose_text);
        tvHistoryDiagnoses = findViewById(R.id.history_diagnose_text);
        tvAllergy = findViewById(R.id.allergy_history_text);
        tvFormEasyTitle = findViewById(R.id.tv_form_easy_title);
        tvFormDetailTitle = findViewById(R.id.tv_form_title);
        tvOtherTitle = findViewById(R.id.other_title);
        dividerView = findViewById(R.id.divide_four);

        lingualRecyclerView = findViewById(R.id.lingual_surface_list);
        otherInfoRecyclerView = findViewById(R.id.other_list);
        formRecyclerView = findViewById(R.id.form_list);
        ivFormDetail = findViewById(R.id.form_detail);
        ivFormEasy = findViewById(R.id.form_easy);
        tvFormEasyInfo = findViewById(R.id.tv_form_easy_info);

        // All four click targets share onClick, which tells them apart by view id.
        View viewById = findViewById(R.id.form_detail_layout);
        viewById.setOnClickListener(this);
        viewById = findViewById(R.id.form_easy_layout);
        viewById.setOnClickListener(this);

        viewById = findViewById(R.id.online_open_rp);
        viewById.setOnClickListener(this);

        viewById = findViewById(R.id.chat_bottom);
        viewById.setOnClickListener(this);
    }

    /**
     * The request runs on the IO scheduler and the result is observed on the main scheduler,
     * because the handler touches views.
     */
    private void loadFormDetail(String formId) {
        DataRepository.getInstance().queryConsumerFormDetail(formId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ConsumerFormDetailModel>() {
                    @Override
                    public void onSuccess(ConsumerFormDetailModel model, String msg) {
                        // A null body leaves every field, grid and consumerId unchanged.
                        if (model == null) return;

                        tvTime.setText("填写时间：" + model.getAnswerTime());
                        tvName.setText(model.getName());
                        int sex = model.getSex();
                        // Only a value of 1 gets the first label; any other value, including 0,
                        // gets the second.
                        String sexStr = (sex == 1) ? "男" : "女";
                        tvSex.setText(sexStr);
                        tvAge.setText(model.getAge() + "岁");
                        // Height and weight go through MathUtils.getDoubleStr before the unit is
                        // appended.
                        tvHeight.setText(MathUtils.getDoubleStr(model.getHeight()) + "cm");
                        tvWeight.setText(MathUtils.getDoubleStr(model.getWeight()) + "kg");
                        // TextUtils.isEmpty covers both null and "", so either shows the
                        // placeholder text.
                        tvDiagnoses.setText((TextUtils.isEmpty(model.getDiseases())) ? "无" : model.getDiseases());
                        tvHistoryDiagnoses.setText((TextUtils.isEmpty(model.getMedicalHistory())) ? "无"
                                : model.getMedicalHistory());
                        tvAllergy.setText((!TextUtils.isEmpty(model.getAllergies())) ? model.getAllergies() : "无");

                        // Pictures are merged in the order tongue, lingual, face. For example, 2
                        // tongue, 1 lingual and 0 face pictures give 3 grid cells in that order,
                        // and a tapped position indexes this merged list.
                        List<ImageUploadOSSBean> lingualList = new ArrayList<>();
                        if (model.getTonguePicture() != null && model.getTonguePicture().size() > 0) {
                            lingualList.addAll(model.getTonguePicture());
                        }
                        if (model.getLingualPicture() != null && model.getLingualPicture().size() > 0) {
                            lingualList.addAll(model.getLingualPicture());
                        }
                        if (model.getFacePicture() != null && model.getFacePicture().size() > 0) {
                            lingualList.addAll(model.getFacePicture());
                        }

                        initLingualList(lingualList);
                        initOtherPictureList(model.getOtherPicture());

                        // Stored before the details check, so prescribe and chat still work when
                        // the form has no inquiry details.
                        consumerId = model.getConsumerId();
                        // With no details, the title, answer list and summary keep their layout
                        // defaults.
                        if (model.getInquiryDetails() == null) return;
                        tvFormDetailTitle.setText(model.getInquiryDetails().getTitle());
                        listAdapter.setNewData(model.getInquiryDetails().getAnswer());
                        tvFormEasyInfo.setText(model.getInquiryDetails().getAllAnswer());
                    }

                    // Failures are ignored: nothing is shown and consumerId stays null, so the
                    // action buttons stay inert.
                    @Override
                    public void onFailure(int code, Throwable throwable, String msg) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each branch is matched by the id of the clicked view.
        if (v == null) return;

        int i = v.getId();
        // The detail tab shows the answer list, hides the summary text, and swaps the check icons
        // and title colours. The easy tab below does the exact opposite.
        if (i == R.id.form_detail_layout) {
            ivFormDetail.setImageResource(R.mipmap.tcm_checkbox);
            ivFormEasy.setImageResource(R.mipmap.form_uncheck);

            ViewUitls.setViewVisible(formRecyclerView, true);
            ViewUitls.setViewVisible(tvFormEasyInfo, false);

            tvFormDetailTitle.setTextColor(ResUtils.getColor(R.color.color_333333));
            tvFormEasyTitle.setTextColor(ResUtils.getColor(R.color.color_999999));

        } else if (i == R.id.form_easy_layout) {
            // The easy tab shows only the single summary string from getAllAnswer.
            ivFormDetail.setImageResource(R.mipmap.form_uncheck);
            ivFormEasy.setImageResource(R.mipmap.tcm_checkbox);

            ViewUitls.setViewVisible(formRecyclerView, false);
            ViewUitls.setViewVisible(tvFormEasyInfo, true);

            tvFormDetailTitle.setTextColor(ResUtils.getColor(R.color.color_999999));
            tvFormEasyTitle.setTextColor(ResUtils.getColor(R.color.color_333333));

        } else if (i == R.id.online_open_rp) {
            // Needs a loaded consumer id; before that, the tap is silently ignored.
            if (TextUtils.isEmpty(consumerId)) return;

            // The dialog receives the literal "3" together with the patient's consumer id.
            DrugTypeDialog dialog = DrugTypeDialog.getInstance("3", consumerId);
            dialog.show(getSupportFragmentManager(), "dialog");

        } else if (i == R.id.chat_bottom) {
            if (TextUtils.isEmpty(consumerId)) return;

            // Opens a private conversation whose target id is derived from consumerId by
            // UiUtils.getConsumerId.
            RouteUtils.routeToConversationActivity(FormDetailActivity.this, Conversation.ConversationType.PRIVATE
                    , UiUtils.getConsumerId(consumerId));
        }
    }
}
