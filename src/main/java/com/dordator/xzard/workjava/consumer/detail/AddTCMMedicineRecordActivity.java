/*
 * Form screen that writes a traditional-Chinese-medicine medical record for a patient, either a
 * new record or an edit of an existing one passed in the launch intent. onCreate binds the views
 * and builds the photo grid before it reads the intent, because filling an existing record feeds
 * its image URLs through callBackImagePath, which needs the grid's trailing placeholder slot and
 * adapter. Photos live in two lists: imageUrlList drives the grid and holds both server URLs and
 * local file paths, while ossImageList keeps the server beans that should survive the save. On
 * submit the form is validated and local photos are uploaded, one request each. Once every upload
 * has succeeded, they are merged with the kept server images and the record is added or updated.
 */
package com.dordator.xzard.workjava.consumer.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wheelpicker.DataPicker;
import com.wheelpicker.IDateTimePicker;
import com.wheelpicker.OnDatePickListener;
import com.wheelpicker.PickOption;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DiagnosisRecordBean;
import com.dordator.xzard.data.models.ImageUploadOSSBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.TimeUtil;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.onlineprescription.adapter.TakePhotoPrescriptionAdapter;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.SexSelectDialog;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 添加病历本--中医类
 **/
public class AddTCMMedicineRecordActivity extends StyleActivity implements View.OnClickListener {

    private static final String TAG = "AddRecordPage";

    private EditText etName;
    private TextView tvTime;
    private TextView tvSex;
    private EditText etAge;
    private EditText etZuSu;
    private EditText etCurrentBingSi;
    private EditText etHistoryBingSi;
    private EditText etZhenDuan;
    private EditText etFangAn;
    private RecyclerView pictureRecyclerView;
    /**
     * Grid contents: server URLs or local file paths, followed by the "empty" add-photo slot
     * whenever fewer than three photos are shown. The picker and delete logic both test the last
     * element for that slot.
     */
    private List<String> imageUrlList = new ArrayList<>();
    /**
     * Already-uploaded image beans to send back with the record. It is filled from the edited
     * record and pruned by URL when a photo is deleted.
     */
    public List<ImageUploadOSSBean> ossImageList = new ArrayList<>();
    private TakePhotoPrescriptionAdapter takePhotoAdapter = null;
    private String consumerId;
    private String name;
    private String sex;
    private String age;

    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    private ImageView ivFour;
    private ImageView ivFive;
    private ImageView ivSix;
    private ImageView ivSeven;

    /**
     * Non-null means edit mode: the form is prefilled from it, and save sends an update carrying
     * its record id.
     */
    private DiagnosisRecordBean originRecordBean;

    /**
     * Builds the launch intent; the extra keys must match those read in initData. recordBean may
     * be null for a new record. This static overload takes arguments, so it does not hide the
     * activity's own no-argument getIntent().
     */
    public static Intent getIntent(Context context, String consumerId, String name, String sex, String age, DiagnosisRecordBean recordBean) {
        Intent intent = new Intent(context, AddTCMMedicineRecordActivity.class);
        intent.putExtra("consumerId", consumerId);
        intent.putExtra("name", name);
        intent.putExtra("sex", sex);
        intent.putExtra("age", age);
        intent.putExtra("oldRecordBean", recordBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tcm_medicine_record_activity);
        translucentStatus();
        initToolBar("写病历");
        initView();
        // Must run before initData: updateUI passes existing URLs to callBackImagePath, which
        // removes the last list element as the placeholder and then calls setNewData on the
        // adapter, both of which are created here.
        initPictureRecyclerView();
        initData();
    }

    /**
     * Reads the extras written by getIntent(Context, ...). An attached record takes priority; the
     * separate name, sex and age extras only prefill the three patient fields of a new record.
     */
    private void initData() {
        if (getIntent() != null) {
            consumerId = getIntent().getStringExtra("consumerId");
            originRecordBean = getIntent().getParcelableExtra("oldRecordBean");

            name = getIntent().getStringExtra("name");
            sex = getIntent().getStringExtra("sex");
            age = getIntent().getStringExtra("age");

            if (originRecordBean != null) {
                updateUI();
            } else {
                etName.setText(name);
                tvSex.setText(sex);
                etAge.setText(age);
            }
        }
    }

    private void updateUI() {
        tvTime.setText(originRecordBean.getMedicalDate());
        etName.setText(originRecordBean.getName());
        tvSex.setText(originRecordBean.getSex());
        // Age is an int on the bean, so it is turned into text for the field.
        etAge.setText(String.valueOf(originRecordBean.getAge()));

        etZuSu.setText(originRecordBean.getChiefComplaint());
        etCurrentBingSi.setText(originRecordBean.getMedicalPresent());
        etHistoryBingSi.setText(originRecordBean.getMedicalHistory());
        etZhenDuan.setText(originRecordBean.getDiagnoses());

        List<ImageUploadOSSBean> medicalRecordUrl = originRecordBean.getMedicalRecordUrl();
        // Server URLs go both into ossImageList, to be kept on save, and into the grid for
        // display. Submit tells them apart from local files by their "http" prefix.
        if (medicalRecordUrl != null && medicalRecordUrl.size() > 0) {
            ossImageList.addAll(medicalRecordUrl);
            List<String> uploadPictureList = new ArrayList<>();
            for (int i = 0; i < medicalRecordUrl.size(); i++) {
                ImageUploadOSSBean imageUploadOSSBean = medicalRecordUrl.get(i);
                uploadPictureList.add(imageUploadOSSBean.getUrl());
            }
            // Treated like a fresh pick: with no current photos and, say, 2 URLs, 0 + 2 < 3, so
            // the placeholder is put back after them.
            callBackImagePath(uploadPictureList);
        }

        String prescription = originRecordBean.getPrescription();
        etFangAn.setText(prescription);
    }

    private void initView() {
        tvTime = findViewById(R.id.tv_time);
        View timeLayout = findViewById(R.id.time_layout);
        timeLayout.setOnClickListener(this);

        etName = findViewById(R.id.et_name);
        tvSex = findViewById(R.id.tv_sex);
        tvSex.setOnClickListener(this);

        etAge = findViewById(R.id.tv_age);
        etZuSu = findViewById(R.id.tv_zusu);
        etCurrentBingSi = findViewById(R.id.tv_current_bingsi);
        etHistoryBingSi = findViewById(R.id.tv_history_bingsi);
        etZhenDuan = findViewById(R.id.tv_zhenduan);
        etFangAn = findViewById(R.id.tv_fangan);
        findViewById(R.id.tv_history).setOnClickListener(this);

        Button submitBtn = findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(this);

        // A new record defaults to today's date, in the same pattern the date picker writes;
        // updateUI overwrites it when editing.
        String timeText = TimeUtil.formatDate(System.currentTimeMillis(), "yyyy年MM月dd日");
        tvTime.setText(timeText);

        ivOne = findViewById(R.id.image_one);
        ivTwo = findViewById(R.id.image_two);
        ivThree = findViewById(R.id.image_three);
        ivFour = findViewById(R.id.image_four);
        ivFive = findViewById(R.id.image_five);
        ivSix = findViewById(R.id.image_six);
        ivSeven = findViewById(R.id.image_seven);

        // The TCM flavour swaps the section icons and the submit button background; other flavours
        // keep the layout's defaults.
        if (Apphelper.isTCM()) {
            ivOne.setImageResource(R.mipmap.tcm_jiuzhen_consumer);
            ivTwo.setImageResource(R.mipmap.tcm_bingqing);
            ivThree.setImageResource(R.mipmap.tcm_xianbingshi);
            ivFour.setImageResource(R.mipmap.tcm_book);
            ivFive.setImageResource(R.mipmap.tcm_zhenduan);
            ivSix.setImageResource(R.mipmap.tcm_add_photo);
            ivSeven.setImageResource(R.mipmap.tcm_zhiliao);
            submitBtn.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }
    }

    private void initPictureRecyclerView() {
        pictureRecyclerView = findViewById(R.id.picture_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        pictureRecyclerView.setLayoutManager(layoutManager);
        // Seeds the add-photo placeholder so an empty grid still shows one tappable cell.
        if (imageUrlList.size() == 0) {
            imageUrlList.add("empty");
        }
        takePhotoAdapter = new TakePhotoPrescriptionAdapter(this, R.layout.tcmonline_picture_item_layout, imageUrlList);
        pictureRecyclerView.setAdapter(takePhotoAdapter);

        takePhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The slot, when present, is always last, so checking only the final element tells
                // whether the grid is below its three-photo limit.
                String lastImage = imageUrlList.get(takePhotoAdapter.getData().size() - 1);
                boolean isEnd = "empty".equals(lastImage);
                if (view.getId() == R.id.iv_delete) {
                    String deleteImage = imageUrlList.get(position);
                    // With the slot present, removing the photo is enough. A full grid has no
                    // slot, so one is appended because the grid drops below the limit:
                    // ["a","b","c"] deleting "b" gives ["a","c","empty"].
                    if (isEnd) {
                        imageUrlList.remove(position);
                    } else {
                        imageUrlList.remove(position);
                        imageUrlList.add("empty");
                    }
                    takePhotoAdapter.notifyDataSetChanged();

                    //删除
                    if (ossImageList != null && ossImageList.size() != 0) {
                        // Also drops the matching server bean so a deleted server photo is not
                        // sent back on save. Local paths match no bean and leave deleteIndex at
                        // -1, so nothing is removed.
                        int deleteIndex = -1;
                        for (int i = 0; i < ossImageList.size(); i++) {
                            if (TextUtils.equals(deleteImage, ossImageList.get(i).getUrl())) {
                                deleteIndex = i;
                                break;
                            }
                        }
                        Log.i(TAG, "delete:: deleteIndex:: " + deleteIndex);
                        if (deleteIndex >= 0 && deleteIndex <= ossImageList.size() - 1) {
                            ossImageList.remove(deleteIndex);
                        }
                        Log.i(TAG, "delete:: ossImageListSize:: " + ossImageList.size());
                    }
                } else if (view.getId() == R.id.iv_image) {
                    if (isEnd) {
                        // Only the trailing slot opens the picker; every other cell is a photo to
                        // preview.
                        if (position == takePhotoAdapter.getData().size() - 1) {
                            String emptyImage = imageUrlList.get(position);
                            if ("empty".equals(emptyImage)) {
                                int itemCount = takePhotoAdapter.getData().size() - 1;
                                int maxCount = 3;
                                // Room left under the limit of three, not counting the slot:
                                // ["a","empty"] gives itemCount 1 and selectCount 2.
                                int selectCount = maxCount - itemCount;
                                showPictureSelectDialog(false, selectCount);
                            }
                        } else {
                            // Previews only the real photos and leaves out the trailing slot;
                            // subList is a view backed by imageUrlList.
                            List<String> newImageUrl = imageUrlList.subList(0, takePhotoAdapter.getData().size() - 1);
                            Intent intent = PhotoBrowseActivity.getIntent(AddTCMMedicineRecordActivity.this, newImageUrl, position);
                            startActivity(intent);
                        }
                    } else {
                        // No slot is present, so the whole list is photos.
                        Intent intent = PhotoBrowseActivity.getIntent(AddTCMMedicineRecordActivity.this, imageUrlList, position);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void callBackImagePath(List<String> pathArray) {
        super.callBackImagePath(pathArray);
        if (pathArray != null && pathArray.size() != 0) {
            Log.i(TAG, "handleChooseMultiImageResult:: " + pathArray.size());
            int selectNum = pathArray.size();
            // Counts photos without the slot, which is taken to be the last element.
            int currentPictureNum = imageUrlList.size() - 1;
            Log.i(TAG, "selectNum:: " + selectNum + "   currentPictureNum:: " + currentPictureNum);

            //detail:  判断选中的图片数量
            if ((currentPictureNum + selectNum) < 3) {
                // ["a","empty"] plus one pick: 1 + 1 = 2 < 3, giving ["a","b","empty"].
                imageUrlList.remove(imageUrlList.size() - 1);
                imageUrlList.addAll(pathArray);
                imageUrlList.add("empty");
            } else {
                // Reaching three or more drops the slot so nothing more can be added:
                // ["a","empty"] plus two picks gives ["a","b","c"].
                imageUrlList.remove(imageUrlList.size() - 1);
                imageUrlList.addAll(pathArray);
            }
            takePhotoAdapter.setNewData(imageUrlList);
        }

    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.time_layout) {
            showTimeSelectDialog();
        } else if (view.getId() == R.id.btn_submit) {
            submit();
        } else if (view.getId() == R.id.tv_sex) {
            String sexStr = tvSex.getText().toString();
            initSexDialog(sexStr);
        } else if (view.getId() == R.id.tv_history) {
            // Request code 600 is matched in onActivityResult to take a prescription from an
            // earlier plan.
            Intent intent = HistoricalPlanActivity.getIntent(this, consumerId);
            startActivityIfNeeded(intent, 600);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result that carries data replaces the treatment-plan text; cancelling
        // leaves the field unchanged.
        if (requestCode == 600 && resultCode == RESULT_OK && data != null) {
            // 提取历史记录中的内容
            String prescription = data.getStringExtra("prescription");
            etFangAn.setText(prescription);
        }
    }

    public void showTimeSelectDialog() {
        PickOption pickerOption = PickOption.getPickDefaultOptionBuilder(this)
                .setLeftTitleColor(0xFF999999)
                .setRightTitleColor(0xFFC53A3B)
                .setMiddleTitleColor(0xFF333333)
                .setTitleBackground(0xFFDDDDDD)
                .setLeftTitleText("取消")
                .setRightTitleText("确定")
                .setMiddleTitleText("请选择日期")
                .setDateWitchVisible(14)
                .build();
        Date date = new Date();
        // Starts at the current date. The chosen date is written in the same pattern used for the
        // default in initView.
        DataPicker.pickDate(this, date, 2, pickerOption, new OnDatePickListener() {
            @Override
            public void onDatePicked(IDateTimePicker date) {
                String timeText = TimeUtil.formatDate(date.getTime(), "yyyy年MM月dd日");
                tvTime.setText(timeText);
            }
        });
    }

    private void initSexDialog(String sex) {
        // The current label is passed in so the dialog can start from it; the picked label is
        // written straight back to the field.
        SexSelectDialog sexDialog = SexSelectDialog.getInstance(sex);
        sexDialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String radioBtStr) {
                tvSex.setText(radioBtStr);
            }
        });
        sexDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Validates the fields in screen order and stops at the first problem with a toast. It then
     * builds the record and either saves at once or uploads local photos first.
     */
    private void submit() {
        String originTime = tvTime.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String sex = tvSex.getText().toString().trim();
        String age = etAge.getText().toString().trim();
        String zuSu = etZuSu.getText().toString().trim();
        String currentBingSi = etCurrentBingSi.getText().toString().trim();
        String historyBingSi = etHistoryBingSi.getText().toString().trim();
        String zhenduan = etZhenDuan.getText().toString().trim();
        String fangan = etFangAn.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showCustomToast("请输入患者姓名", true);
            return;
        }
        // A name longer than five characters is refused.
        if (name.length() > 5) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.name_max_length), true);
            return;
        }
        // Every character must fall in the CJK range U+4E00 to U+9FA5, so Latin letters, digits
        // and spaces are refused.
        if (!name.matches("^[\\u4e00-\\u9fa5]+$")) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.name_in_chinese), true);
            return;
        }
        // Only these two exact labels pass, which is why the mapping below sends "2" only for "女".
        if (!"男".equals(sex) && !"女".equals(sex)) {
            ToastUtils.showCustomToast("请选择患者性别", true);
            return;
        }
        if (TextUtils.isEmpty(age)) {
            ToastUtils.showCustomToast("请输入患者年龄", true);
            return;
        }
        // Only the literal "0" is refused; text such as "00" reaches parseInt and becomes 0.
        if ("0".equals(age)) {
            ToastUtils.showCustomToast("患者年龄不能为0", true);
            return;
        }
        if (TextUtils.isEmpty(zuSu)) {
            ToastUtils.showCustomToast("请输入病情主诉", true);
            return;
        }
        if (TextUtils.isEmpty(currentBingSi)) {
            ToastUtils.showCustomToast("请输入现病史", true);
            return;
        }
        if (TextUtils.isEmpty(historyBingSi)) {
            ToastUtils.showCustomToast("请输入既往病史和过敏史", true);
            return;
        }
        if (TextUtils.isEmpty(zhenduan)) {
            ToastUtils.showCustomToast("请输入诊断", true);
            return;
        }
        if (TextUtils.isEmpty(fangan)) {
            ToastUtils.showCustomToast("请输入治疗方案", true);
            return;
        }
        // The progress view stays up across uploads and save. Each failure path and the save
        // success hide it.
        ViewUtils.showOrHideProgressView(this, true);
        DiagnosisRecordBean diagnosisRecordBean = new DiagnosisRecordBean();
        diagnosisRecordBean.setConsumersId(consumerId);
        diagnosisRecordBean.setMedicalDate(originTime);
        diagnosisRecordBean.setName(name);
        if ("男".equals(sex)) {
            diagnosisRecordBean.setSex("1");
        } else {
            diagnosisRecordBean.setSex("2");
        }
        diagnosisRecordBean.setAge(Integer.parseInt(age));
        diagnosisRecordBean.setChiefComplaint(zuSu);
        diagnosisRecordBean.setMedicalPresent(currentBingSi);
        diagnosisRecordBean.setMedicalHistory(historyBingSi);
        diagnosisRecordBean.setDiagnoses(zhenduan);
        diagnosisRecordBean.setPrescription(fangan);

        // Local file paths are what remain after the slot and "http" URLs are skipped. Only these
        // need uploading first.
        List<String> locationPictureUrl = new ArrayList<>();
        for (int i = 0; i < imageUrlList.size(); i++) {
            String url = imageUrlList.get(i);
            if (!"empty".equals(url) && !url.startsWith("http")) {
                locationPictureUrl.add(url);
            }
        }
        // With nothing to upload, the kept server images alone go with the record.
        if (locationPictureUrl.size() == 0) {
            diagnosisRecordBean.setMedicalRecordUrl(ossImageList);
            save(diagnosisRecordBean);
        } else {
            submitPicture(locationPictureUrl, diagnosisRecordBean);
        }
    }

    /**
     * Uploads each local file as its own multipart request, and all the requests start together.
     */
    private void submitPicture(List<String> locationPictureUrl, final DiagnosisRecordBean diagnosisRecordBean) {
        final List<ImageUploadOSSBean> serverImageList = new ArrayList<>();
        for (int i = 0; i < locationPictureUrl.size(); i++) {
            String imageUrl = locationPictureUrl.get(i);
            File file = new File(imageUrl);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part is named "file" and carries the file's own name: "/sdcard/a.jpg" is sent
            // with filename "a.jpg".
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            DataRepository.getInstance().tcmOnLineUploadImageText(part)
                    .subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .subscribe(new NetBaseObserver<ImageUploadOSSBean>() {
                        @Override
                        public void onSuccess(ImageUploadOSSBean imageUploadOSSBean, String msg) {
                            // Callbacks arrive on the main scheduler, so the shared list is filled
                            // one result at a time. The record is saved only when the number of
                            // successes equals the number of local files. New uploads come first,
                            // in arrival order, followed by the kept server images.
                            serverImageList.add(imageUploadOSSBean);
                            if (serverImageList.size() == locationPictureUrl.size()) {
                                serverImageList.addAll(ossImageList);
                                diagnosisRecordBean.setMedicalRecordUrl(serverImageList);
                                save(diagnosisRecordBean);
                            }
                        }

                        @Override
                        public void onFailure(int code, Throwable throwable, String msg) {
                            // A failed upload only hides the progress view. The success count can
                            // then never reach the total, so this submit does not save.
                            ViewUtils.showOrHideProgressView(AddTCMMedicineRecordActivity.this, false);
                        }
                    });
        }
    }

    private void save(DiagnosisRecordBean diagnosisRecordBean) {
        Observable<Response<String>> responseObservable;
        // Edit mode sends an update carrying the original record id; otherwise the record is
        // added.
        if (originRecordBean != null) {
            diagnosisRecordBean.setMedicalRecordId(originRecordBean.getMedicalRecordId());
            responseObservable = DataRepository.getInstance().updateMedicalRecord(diagnosisRecordBean);
        } else {
            responseObservable = DataRepository.getInstance().addMedicalRecord(diagnosisRecordBean);
        }
        responseObservable.subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String responseBody, String msg) {
                        ViewUtils.showOrHideProgressView(AddTCMMedicineRecordActivity.this, false);
                        ToastUtils.showCustomToast("保存成功", Apphelper.isTCM());
                        // Success reports RESULT_OK to the opener and closes the form.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, Throwable throwable, String msg) {
                        // On failure the form stays open with its contents for another try.
                        ViewUtils.showOrHideProgressView(AddTCMMedicineRecordActivity.this, false);
                    }
                });
    }

}
