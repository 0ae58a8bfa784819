/*
 * Lets the signed-in user send a photographed prescription to one patient: it shows the patient's
 * name, sex and age, collects up to three photos, uploads them, then posts the resulting URLs with
 * the patient details. The photo list imageUrlList feeds the grid adapter and keeps a trailing
 * "empty" placeholder cell while fewer than three photos are held; tapping that cell opens the
 * picker, whose result comes back through callBackImagePath. On first launch the patient record is
 * fetched from DataRepository; after recreation the form text and photo list come from the saved
 * Bundle instead. Submit validates the form, uploads each photo, and calls sendPhotoPrescription
 * only once every upload has returned a URL; a successful send finishes the screen.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.params.TakePhotoPrescriptionRequestBody;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.mycenter.dialog.SignTipDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.adapter.TakePhotoPrescriptionAdapter;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.SexSelectDialog;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TakePhotoPrescriptionActivity extends StyleActivity implements View.OnClickListener {
    private static final String TAG = "TakePhotoPage";
    private EditText nameEditText, ageEditText; //姓名、年龄
    private TextView sexEditText; //性别
    private RecyclerView recyclerView;
    /**
     * Intent extra key for the patient id; the keys below name the Bundle entries written in
     * onSaveInstanceState and read back in getDataFromSaveInstanceState.
     */
    private static final String CONSUMER_ID = "consumerId";
    private static final String PICTURE_DATA_LIST = "pictureDataList";
    private static final String NAME = "name";
    private static final String SEX = "sex";
    private static final String AGE = "age";
    private String consumerId;//患者Id
    /**
     * Local photo paths shown in the grid, with the literal "empty" as the last entry whenever
     * fewer than three photos are held; e.g. one photo gives [path, "empty"], three give [p1, p2,
     * p3].
     */
    private List<String> imageUrlList = new ArrayList<>();
    private TakePhotoPrescriptionAdapter takePhotoAdapter = null;
    /**
     * Patient record from queryConsumerDetail; null until that request succeeds with status 0.
     */
    private ConsumerEntity consumerEntity;
    private String consumerName; //患者姓名
    private String consumerSex;  //患者性别
    private String consumerAge;  //患者年龄

    /**
     * Builds the launch intent; the id stored here is read back in onCreate and later sent as the
     * prescription's recipient.
     */
    public static Intent getIntent(Context context, String consumerId) {
        Intent intent = new Intent(context, TakePhotoPrescriptionActivity.class);
        intent.putExtra(CONSUMER_ID, consumerId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_take_photo_prescription_layout);
        translucentStatus();
        initToolBarView();
        // Restoring before initView matters because initView hands imageUrlList to the adapter; on
        // a fresh start the method returns without touching the fields.
        getDataFromSaveInstanceState(savedInstanceState);
        // getStringArrayList returns null when the key is absent, so the list is recreated before
        // initView calls size() on it.
        if(imageUrlList == null)
        {
            imageUrlList = new ArrayList<>();
        }
        initView();
        // The patient id comes from the intent, which a recreated screen keeps.
        consumerId = getIntent().getStringExtra(CONSUMER_ID);
        // After recreation the saved form text is used instead of refetching, so edits made before
        // the restart survive; an empty saved age shows as "0", which submit rejects.
        if (savedInstanceState != null) {
            nameEditText.setText(TextUtils.isEmpty(consumerName) ? "" : consumerName);
            sexEditText.setText(!TextUtils.isEmpty(consumerSex) ? consumerSex : "");
            ageEditText.setText(TextUtils.isEmpty(consumerAge) ? "0" : consumerAge);
        } else {
            queryConsumerDetail();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The toolbar back arrow leads to the quit confirmation rather than closing directly.
     */
    private void initToolBarView(){
        Toolbar toolbar = initToolBar(ResUtils.getString(R.string.take_photo_pre));

        if(toolbar != null)
        {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQuitTipDialog();
                }
            });
        }
    }


    @Override
    public void getDataFromSaveInstanceState(Bundle savedInstanceState) {
        super.getDataFromSaveInstanceState(savedInstanceState);
        if(savedInstanceState == null)
        {
            return;
        }
        Log.i(TAG, "getDataFromSaveInstanceState");
        imageUrlList = savedInstanceState.getStringArrayList(PICTURE_DATA_LIST);
        consumerName = savedInstanceState.getString(NAME);
        consumerSex = savedInstanceState.getString(SEX);
        consumerAge = savedInstanceState.getString(AGE);
    }

    /**
     * 获取患者信息
     */
    private void queryConsumerDetail() {
        // The progress view shown here is hidden on both success and error.
        ViewUtils.showOrHideProgressView(this, true);

        DataRepository.getInstance()
                .queryConsumerDetail(consumerId)
                .observeOn(Platform.getMainSchedule())
                .subscribeOn(Platform.getIOSchedule())
                .subscribe(new SingleObserver<Response<ConsumerEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<ConsumerEntity> entityResponse) {
                        ViewUtils.showOrHideProgressView(TakePhotoPrescriptionActivity.this, false);
                        // Only status 0 fills the form; any other status leaves the fields
                        // untouched.
                        if (entityResponse.status == 0) {
                            consumerEntity = entityResponse.data;
                            updateView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(TakePhotoPrescriptionActivity.this, false);
                    }
                });
    }

    /**
     * 更新页面内容
     */
    private void updateView() {
        if (consumerEntity == null) {
            return;
        }
        nameEditText.setText(TextUtils.isEmpty(consumerEntity.getName()) ? "" : consumerEntity.getName());
        sexEditText.setText(!TextUtils.isEmpty(consumerEntity.getSex()) ? String.valueOf(consumerEntity.getSex()) : "");
        // Age falls back to "0" when its text is empty, the same value submit treats as not
        // chosen.
        ageEditText.setText(TextUtils.isEmpty(String.valueOf(consumerEntity.getAge())) ? "0" : String.valueOf(consumerEntity.getAge()));
    }


    private void initView() {
        Log.i(TAG, "initView");
        findViewById(R.id.btn_submit).setOnClickListener(this);
        nameEditText = findViewById(R.id.et_name);
        sexEditText = findViewById(R.id.tv_sex);
        sexEditText.setOnClickListener(this);
        ageEditText = findViewById(R.id.tv_age);
        recyclerView = findViewById(R.id.recycler_view);
        // Three columns match the three-photo limit, so all photos fit in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // A fresh list gets the placeholder so the grid shows one add cell; a restored list
        // already carries its placeholder if it had one.
        if(imageUrlList.size() == 0)
        {
            imageUrlList.add("empty");
        }

        takePhotoAdapter = new TakePhotoPrescriptionAdapter(this, R.layout.take_photo_prescri_item_layout,imageUrlList);
        recyclerView.setAdapter(takePhotoAdapter);
        takePhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //判断recyclerView中是否包含empty
                boolean containsEmpty = "empty".equals(imageUrlList.get(takePhotoAdapter.getData().size() - 1));
                // containsEmpty tells whether the last cell is the placeholder, that is, whether
                // fewer than three photos are held.
                if (view.getId() == R.id.iv_delete) {
                    // With a placeholder present the photo is simply removed; with three photos
                    // and no placeholder, e.g. deleting b from [a, b, c] gives [a, c, "empty"], so
                    // an add cell reappears.
                    if (containsEmpty) {
                        imageUrlList.remove(position);
                        takePhotoAdapter.notifyDataSetChanged();
                    } else {
                        imageUrlList.remove(position);
                        imageUrlList.add("empty");
                        takePhotoAdapter.notifyDataSetChanged();
                    }
                } else if (view.getId() == R.id.iv_image) {
                    // With no placeholder every cell is a photo, so the whole list is browsed from
                    // the tapped position.
                    if (!containsEmpty) {
                        Intent intent = PhotoBrowseActivity.getIntent(TakePhotoPrescriptionActivity.this, imageUrlList, position);
                        startActivity(intent);
                    } else {
                        // Tapping the trailing placeholder opens the picker limited to the free
                        // slots, 3 minus the photos held; e.g. [a, "empty"] has size 2, so 3 - 1 =
                        // 2 more may be chosen.
                        if (position == takePhotoAdapter.getData().size() - 1
                                && "empty".equals(imageUrlList.get(position))) {
                            int selectImageSize = 3 - (takePhotoAdapter.getData().size() - 1);
                            showPictureSelectDialog(false, selectImageSize);
                        } else {
                            // Tapping a photo while the placeholder exists browses a sub-list that
                            // leaves the placeholder out, so the viewer gets only real paths.
                            Intent intent = PhotoBrowseActivity.getIntent(TakePhotoPrescriptionActivity.this,
                                    imageUrlList.subList(0, takePhotoAdapter.getData().size() - 1), position);
                            startActivity(intent);

                        }
                    }
                }
            }

        });

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState");
        // The list is copied into an ArrayList because putStringArrayList takes that type; the
        // current field texts are saved, not the fetched record.
        ArrayList<String> saveImageList = new ArrayList<>();
        saveImageList.addAll(imageUrlList);
        outState.putStringArrayList(PICTURE_DATA_LIST, saveImageList);
        outState.putString(NAME, nameEditText.getText().toString());
        outState.putString(SEX, sexEditText.getText().toString());
        outState.putString(AGE, ageEditText.getText().toString());
    }

    @Override
    public void onClick(View view) {
        // Null views and clicks that ClickUtils.isNormalClick rejects are ignored before any
        // dialog or upload starts.
        if (view == null || !ClickUtils.isNormalClick()) {
            return;
        }
        if (view.getId() == R.id.tv_sex) {
            initSexDialog(sexEditText.getText().toString());
        } else if (view.getId() == R.id.btn_submit) {
            // Validation runs in order and stops at the first failure with a toast: name, sex,
            // age, photos, then the stored signature.
            String name = nameEditText.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showCustomToast("请输入患者姓名", true);
                return;
            } else {
                // The name must be at most five characters long and made only of characters in the
                // CJK ideograph range the pattern lists.
                if (name.length() > 5) {
                    ToastUtils.showCustomToast(ResUtils.getString(R.string.name_max_length), true);
                    return;
                }
                if (!name.matches("^[\\u4e00-\\u9fa5]+$")) {
                    ToastUtils.showCustomToast(ResUtils.getString(R.string.name_in_chinese), true);
                    return;
                }
            }
            String sex = sexEditText.getText().toString();
            // The sex text must equal one of the two values accepted here; an empty field left by
            // a failed load fails this check.
            if (!"男".equals(sex) && !"女".equals(sex)) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.select_sex), true);
                return;
            }
            String age = ageEditText.getText().toString();
            if ("0".equals(age) || TextUtils.isEmpty(age)) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.select_age), true);
                return;
            }

            // Because of the placeholder, a size of one or less means no real photo was added.
            if(takePhotoAdapter.getData().size() <= 1)
            {
                ToastUtils.showCustomToast("请上传照片", true);
                return;
            }

            // Without a stored doctorSignUrl value the user is sent to the signature prompt
            // instead of submitting.
            if(TextUtils.isEmpty(SharedPreferenceUtils.getString("doctorSignUrl")))
            {
                showSignTipDialog();
                return;
            }

            // A copy of the adapter data minus the placeholder gives the paths to upload; remove
            // drops the first "empty", and the list keeps at most one.
            List<String> pictureList = new ArrayList<>();
            pictureList.addAll(takePhotoAdapter.getData());
            pictureList.remove("empty");
            // Filled by the upload callbacks; its size is the count of finished uploads.
            List<String> serverImageList = new ArrayList<>();
            ViewUtils.showOrHideProgressView(this, true);
            // One upload request is started per photo, all at once; each sends the file as a
            // multipart part named "file" with the file's own name.
            for (int i = 0; i < pictureList.size(); i++) {
                File file = new File(pictureList.get(i));
                RequestBody requestImage = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestImage);
                DataRepository.getInstance().uploadImageText(body)
                        .subscribeOn(Platform.getIOSchedule())
                        .observeOn(Platform.getMainSchedule())
                        .subscribe(new NetBaseObserver<String>() {
                            @Override
                            public void onSuccess(String url, String msg) {
                                // When the last upload returns, e.g. the third of three, the
                                // collected URLs go to sendPhotoPrescription; the progress view
                                // stays up across both steps.
                                serverImageList.add(url);
                                if (serverImageList.size() == pictureList.size()) {
                                    sendPhotoPrescription(serverImageList, name, sex, age);
                                }
                            }

                            @Override
                            public void onFailure(int errCode, Throwable e, String errorMsg) {
                                // A failed upload hides the progress view; the finished count can
                                // then never reach the total, so no prescription is sent.
                                ViewUtils.showOrHideProgressView(TakePhotoPrescriptionActivity.this, false);
                            }
                        });
            }
        }

    }

    /**
     * 发送拍照开方
     */
    private void sendPhotoPrescription(List<String> serverImageList, String name, String sex, String age) {
        // URLs are joined with commas and no trailing comma, e.g. [u1, u2] becomes "u1,u2".
        StringBuffer serverImageUrl = new StringBuffer();
        for (int i = 0; i < serverImageList.size(); i++) {
            serverImageUrl.append(serverImageList.get(i));
            if (i != serverImageList.size() - 1) {
                serverImageUrl.append(",");
            }
        }
        TakePhotoPrescriptionRequestBody takePhotoPrescriptionRequestBody = new TakePhotoPrescriptionRequestBody();
        takePhotoPrescriptionRequestBody.setName(name);
        takePhotoPrescriptionRequestBody.setSex(sex);
        // Age is sent as an integer parsed from the field text; the sender is the logged-in
        // account and the recipient is the patient id from the intent.
        takePhotoPrescriptionRequestBody.setAge(Integer.parseInt(age));
        takePhotoPrescriptionRequestBody.setRpsUrl(serverImageUrl.toString());
        takePhotoPrescriptionRequestBody.setFrom(AccountManager.get().getAccount().getUserId());
        takePhotoPrescriptionRequestBody.setTo(consumerId);
        DataRepository.getInstance().takePhotoPrescription(takePhotoPrescriptionRequestBody)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String t, String msg) {
                        ViewUtils.showOrHideProgressView(TakePhotoPrescriptionActivity.this, false);
                        ToastUtils.showCustomToast("拍照开方发送成功", true);
                        // Only a successful send closes the screen; a failure just hides the
                        // progress view so the user can submit again.
                        finish();
                    }

                    @Override
                    public void onFailure(int errCode, Throwable e, String errorMsg) {
                        ViewUtils.showOrHideProgressView(TakePhotoPrescriptionActivity.this, false);
                    }
                });
    }

    /**
     * Receives the picker result and merges it into the grid list, treating the list's last entry
     * as the placeholder, since the picker opens only from that cell.
     */
    @Override
    public void callBackImagePath(List<String> pictureList) {
        super.callBackImagePath(pictureList);
        if(pictureList == null || pictureList.size() == 0)
        {
            return;
        }

        Log.i(TAG, "handleChooseMultiImageResult:: " + pictureList.size());
        int selectNum = pictureList.size();
        // The placeholder is not counted, e.g. [a, "empty"] gives 1 current photo.
        int currentPictureNum = imageUrlList.size() - 1;
        Log.i(TAG, "selectNum:: " + selectNum + "   currentPictureNum:: " + currentPictureNum);
        int sum = currentPictureNum + selectNum;
        // Reaching three photos drops the placeholder, e.g. 1 held plus 2 picked gives [a, b, c];
        // below three it is re-added at the end, e.g. 1 plus 1 gives [a, b, "empty"].
        if (sum >= 3) {
            imageUrlList.remove(imageUrlList.size() - 1);
            imageUrlList.addAll(pictureList);
        } else {
            imageUrlList.remove(imageUrlList.size() - 1);
            imageUrlList.addAll(pictureList);
            imageUrlList.add("empty");
        }
        // Hands the updated list back to the adapter so the grid redraws.
        takePhotoAdapter.setNewData(imageUrlList);

    }

    /**
     * Back press goes through the same confirm dialog as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        showQuitTipDialog();
    }

    /**
     *  带确认二次确认退出的弹框
     */
    private void showQuitTipDialog()
    {
        // Confirm finishes the screen and drops any unsent input; cancel leaves the screen open.
        NormalTipDialog normalTipDialog = NormalTipDialog.getInstance(ResUtils.getString(R.string.dialog_tip_title), ResUtils.getString(R.string.quit_online_prescription),null);
        normalTipDialog.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancle() {

            }
        });
        normalTipDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 显示性别选择框
     */
    public void initSexDialog(String sex) {
        // The current sex text is passed in, and the value picked is written back into the field
        // that submit validates.
        SexSelectDialog sexSelectDialog = SexSelectDialog.getInstance(sex);
        sexSelectDialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String sex) {
                sexEditText.setText(sex);
            }
        });
        sexSelectDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 显示设置签名的对话框
     */
    private void showSignTipDialog() {
        // Shown when submit finds no stored signature; that submit is abandoned and must be
        // repeated.
        SignTipDialog signTipDialog = new SignTipDialog();
        signTipDialog.show(getSupportFragmentManager(), "signDialog");
    }
}
