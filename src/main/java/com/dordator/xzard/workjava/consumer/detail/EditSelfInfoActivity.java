/*
 * Lets the user edit a consumer's unhealthy-habit, allergy and medical-history text and manage
 * their health photos, then saves everything in one request. onCreate builds the photo grid with
 * only the add tile, fills the text fields from the intent's consumer, then fetches the server
 * photos, which replace the grid contents. Deleting a server photo also removes it from
 * originalHealthFilesList, and that list is sent back as the edited files. New local picks are
 * uploaded one request each, and save runs once all of them succeed. The activity finishes with
 * RESULT_OK only when save succeeds.
 */
package com.dordator.xzard.workjava.consumer.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.EditSelfPhotoBean;
import com.dordator.xzard.data.models.HealthFileBean;
import com.dordator.xzard.data.models.ImageUploadOSSBean;
import com.dordator.xzard.data.models.params.ConsumerBaseInfoRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Edits a consumer's habits, allergies, history and health photos. In the photo grid the last item
 * is always a placeholder whose url is "empty". Items named "book" are local picks not yet
 * uploaded. Server images have urls starting with "http".
 */
public class EditSelfInfoActivity extends StyleActivity {

    private static final String TAG = "EditSelfInfoPage";
    public static final String HABIT = "habit";
    public static final String ALLERGY = "allergy";
    public static final String HISTORY = "history";

    private EditText etLifeHabit;
    private EditText etAllergy;
    private EditText etHistoryDiagnoses;
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    private ImageView ivFour;
    /**
     * Consumer from the intent extra "consumer"; its consumer id drives the photo fetch, while its
     * id is sent in the save request.
     */
    private ConsumerEntity consumerEntity;
    private RecyclerView pictureRecyclerView;
    /**
     * Grid adapter whose data list is what gets shown, deleted, previewed and submitted.
     */
    private EditSelfTakePhotoAdapter takePhotoAdapter = null;
    /**
     * 原始的HealthFilesList
     */
    private List<HealthFileBean> originalHealthFilesList = new ArrayList<>();

    /**
     * Builds the launch intent; the key "consumer" must match the one read in initData.
     */
    public static Intent getInstance(Context context, ConsumerEntity consumerEntity) {
        Intent intent = new Intent(context, EditSelfInfoActivity.class);
        intent.putExtra("consumer", consumerEntity);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_remark_activity);
        translucentStatus();
        initToolBar("编辑");
        initView();

        // Order matters: the adapter must exist before loadSelfPicture fills it, and initData must
        // set consumerEntity before loadSelfPicture reads its id.
        initPictureRecyclerView();
        initData();
        loadSelfPicture();
    }

    private void initData() {
        if (getIntent() == null) {
            return;
        }

        // A missing consumer leaves the three text fields empty.
        consumerEntity = getIntent().getParcelableExtra("consumer");
        if (consumerEntity == null) {
            return;
        }

        etLifeHabit.setText(consumerEntity.getUnhealthDesc());
        etAllergy.setText(consumerEntity.getAllergiesDesc());
        etHistoryDiagnoses.setText(consumerEntity.getMedicalHistoryDesc());
    }

    /**
     * 获取病人的健康照片
     */
    private void loadSelfPicture() {
        // Flattens every health file group's images into one grid list and appends the add tile
        // last.
        DataRepository.getInstance().getEditSelftPhoto(consumerEntity.getConsumerId())
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<EditSelfPhotoBean>() {
                    @Override
                    public void onSuccess(EditSelfPhotoBean bean, String requestId) {
                        // A missing or empty result keeps the grid at just the add tile and
                        // originalHealthFilesList empty, so later deletes only touch the grid.
                        if (bean == null || bean.getHealthFiles() == null || bean.getHealthFiles().size() == 0) {
                            return;
                        }
                        // Kept as the server's own grouping so deletes can be applied to it and
                        // sent back as the edited files.
                        originalHealthFilesList = bean.getHealthFiles();
                        List<ImageUploadOSSBean> list = new ArrayList<>();
                        //拼接全部数据
                        for (int i = 0; i < originalHealthFilesList.size(); i++) {
                            HealthFileBean item = originalHealthFilesList.get(i);
                            list.addAll(item.getFiles());
                        }
                        //最后的占位Icon不能删除
                        list.add(getEmptyBean());
                        // The adapter renders images with these names without a delete button.
                        takePhotoAdapter.setFirstVisibleList(bean.getFirstVisitUrlName());
                        // Replaces the starting list that held only the add tile; for example, two
                        // groups holding 2 and 1 images give 4 items, the last of them the add
                        // tile.
                        takePhotoAdapter.setNewData(list);
                    }

                    @Override
                    public void onFailure(int confrimCode, Throwable throwable, String requestId) {

                    }
                });
    }

    /**
     * The placeholder carries only the url "empty"; every scan of the grid skips items with that
     * url.
     */
    private ImageUploadOSSBean getEmptyBean() {
        ImageUploadOSSBean ossBean = new ImageUploadOSSBean();
        ossBean.setUrl("empty");
        return ossBean;
    }

    private void initView() {
        etLifeHabit = findViewById(R.id.tv_life_habit);
        etAllergy = findViewById(R.id.tv_allergy);
        etHistoryDiagnoses = findViewById(R.id.tv_history);
        ivOne = findViewById(R.id.image_one);
        ivTwo = findViewById(R.id.image_two);
        ivThree = findViewById(R.id.image_three);
        ivFour = findViewById(R.id.add_image_icon);
        TextView tvSubmit = findViewById(R.id.tv_submit);

        if (Apphelper.isTCM()) {
            ivOne.setImageResource(R.mipmap.tcm_life_xiguan);
            ivTwo.setImageResource(R.mipmap.tcm_guomin);
            ivThree.setImageResource(R.mipmap.tcm_bingli);
            ivFour.setImageResource(R.mipmap.tcm_emr_image);
            tvSubmit.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }

        // The click is passed on only when ClickUtils.isNormalClick allows it, so rapid repeated
        // taps do not each start a submit.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isNormalClick()) {
                    submit();
                }
            }
        });
    }

    /**
     * 初始化图片的RecyclerView
     */
    private void initPictureRecyclerView() {
        pictureRecyclerView = findViewById(R.id.picture_recycler);
        // Three images per row.
        final GridLayoutManager pictureLayoutManager = new GridLayoutManager(this, 3);
        pictureRecyclerView.setLayoutManager(pictureLayoutManager);

        List<ImageUploadOSSBean> list = new ArrayList<>();
        // Starts with only the add tile, so the grid is never empty and its last item is the add
        // button.
        list.add(getEmptyBean());
        takePhotoAdapter = new EditSelfTakePhotoAdapter(this, R.layout.edit_self_photo_item_layout, list);

        pictureRecyclerView.setAdapter(takePhotoAdapter);
        takePhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item leaves the grid at once; the server-side list is changed only for
                // images that came from the server.
                if (view.getId() == R.id.iv_delete) {
                    ImageUploadOSSBean removeBean = (ImageUploadOSSBean) takePhotoAdapter.getData().get(position);
                    takePhotoAdapter.getData().remove(position);
                    takePhotoAdapter.notifyDataSetChanged();
                    // With no server files loaded, there is nothing in originalHealthFilesList to
                    // edit.
                    if (originalHealthFilesList == null || originalHealthFilesList.size() == 0) {
                        return;
                    }

                    // Local picks carry the name "book" and exist only in the grid.
                    if ("book".equals(removeBean.getName())) {
                        //是本地相册选取的不需要存储
                        return;
                    }
                    deleteOssBean(removeBean);

                } else if (view.getId() == R.id.iv_image) {
                    // Tapping the last item opens the picker; tapping any other item opens a
                    // preview.
                    int lastIndex = takePhotoAdapter.getData().size() - 1;
                    //最后一个代表是增加按钮
                    if (position == lastIndex) {
                        //拍摄照片
                        showPictureSelectDialog(false, 3);
                    } else {
                        //预览图片
                        List<String> imageList = new ArrayList<>();
                        // The add tile is always last, so dropping it leaves every other index
                        // unchanged, and position still points at the tapped image in imageList.
                        for (int i = 0; i < takePhotoAdapter.getData().size(); i++) {
                            //过滤加号
                            if (!"empty".equals(takePhotoAdapter.getData().get(i).getUrl())) {
                                imageList.add(takePhotoAdapter.getData().get(i).getUrl());
                            }
                        }

                        Intent intent = PhotoBrowseActivity.getIntent(EditSelfInfoActivity.this, imageList, position);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * In each group, removes the first image whose name equals the removed bean's name; a bean
     * with an empty name matches nothing.
     */
    private void deleteOssBean(ImageUploadOSSBean removeBean) {
        if (removeBean == null) {
            return;
        }
        String name = removeBean.getName();
        for (int i = 0; i < originalHealthFilesList.size(); i++) {
            HealthFileBean healthFileBean = originalHealthFilesList.get(i);

            if (healthFileBean.getFiles() == null || healthFileBean.getFiles().size() == 0) {
                continue;
            }

            for (int j = 0; j < healthFileBean.getFiles().size(); j++) {
                ImageUploadOSSBean ossBean = healthFileBean.getFiles().get(j);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.equals(ossBean.getName())) {
                    // The break stops scanning this group once a match is removed; the outer loop
                    // still goes on to the remaining groups.
                    healthFileBean.getFiles().remove(j);
                    break;//结束本条循环
                }
            }
        }
    }

    /**
     * 相册和拍牌的回调
     */
    @Override
    public void callBackImagePath(List<String> list) {
        // Moves the add tile to the end: the old tile is removed, each pick is appended with the
        // name "book" and its local path as url, and a fresh tile is added. For example, 2 images
        // plus the tile, with 2 picks added, become 5 items with the tile last.
        super.callBackImagePath(list);
        if (list == null || list.size() == 0) {
            return;
        }
        int currentSize = takePhotoAdapter.getData().size();
        Log.i(TAG, "handleChooseMultiImageResult:: " + list.size() + "  currentSize:: " + currentSize);

        List<ImageUploadOSSBean> imageId = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageUploadOSSBean ossBean = new ImageUploadOSSBean();
            ossBean.setName("book");
            ossBean.setUrl(list.get(i));
            imageId.add(ossBean);
        }
        // currentSize is at least 1 here because the add tile is always present.
        takePhotoAdapter.getData().remove(currentSize - 1);
        takePhotoAdapter.getData().addAll(imageId);
        takePhotoAdapter.getData().add(getEmptyBean());
        takePhotoAdapter.notifyDataSetChanged();
    }

    private void submit() {
        //数据准备
        String habit = etLifeHabit.getText().toString().trim();
        String allergy = etAllergy.getText().toString().trim();
        String history = etHistoryDiagnoses.getText().toString().trim();
        ConsumerBaseInfoRequest baseInfoRequest = new ConsumerBaseInfoRequest();
        // The request uses getId, while the photo fetch uses getConsumerId.
        baseInfoRequest.setConsumerId(consumerEntity.getId());
        baseInfoRequest.setUnhealthDesc(habit);
        baseInfoRequest.setAllergiesDesc(allergy);
        baseInfoRequest.setMedicalHistoryDesc(history);

        List<String> locationPictureListUrl = new ArrayList<>();
        // New local images are those whose url is neither the placeholder nor starts with "http".
        for (int i = 0; i < takePhotoAdapter.getData().size(); i++) {
            String url = takePhotoAdapter.getData().get(i).getUrl();
            //过滤加号
            if (!"empty".equals(url)) {
                //过滤原先服务器上的
                if (!url.startsWith("http")) {
                    locationPictureListUrl.add(url);
                }
            }
        }

        // At most three new images per save; for example, four picks show a toast and nothing is
        // sent.
        if (locationPictureListUrl.size() > 3) {
            ToastUtils.showCustomToast("单次最多新增三张图片", Apphelper.isTCM());
            return;
        }
        //开始旋转
        ViewUtils.showOrHideProgressView(this, true);
        //原先的图片列表
        baseInfoRequest.setEditHealthFiles(originalHealthFilesList);

        // With no new images the request can be saved directly; otherwise the uploads must finish
        // first, because save carries their server results.
        if (locationPictureListUrl.size() == 0) {
            //直接保存
            save(baseInfoRequest);
        } else {
            //先提交图片，再执行保存。
            submitPicture(locationPictureListUrl, baseInfoRequest);
        }
    }

    /**
     * 先执行图片的上传逻辑
     */
    private void submitPicture(List<String> locationPictureUrl, ConsumerBaseInfoRequest baseInfoRequest) {
        // Collects the upload results; every callback adds to this one list, and they run on the
        // main scheduler.
        List<ImageUploadOSSBean> serverImageList = new ArrayList<>();
        for (int i = 0; i < locationPictureUrl.size(); i++) {
            // Each path becomes its own multipart request under the form field "file", and all the
            // requests start without waiting for one another.
            final File file = new File(locationPictureUrl.get(i));
            RequestBody pictureRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), pictureRequestBody);

            DataRepository.getInstance().tcmOnLineUploadImageText(part)
                    .subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .subscribe(new NetBaseObserver<ImageUploadOSSBean>() {
                        @Override
                        public void onSuccess(ImageUploadOSSBean bean, String requestId) {
                            // Results are added in the order the uploads complete, not in the
                            // order of locationPictureUrl.
                            serverImageList.add(bean);
                            // Save runs once, when the number of results reaches the number of
                            // files; for example, with 3 files the third success triggers it.
                            if (serverImageList.size() == locationPictureUrl.size()) {
                                HealthFileBean healthFileBean = new HealthFileBean();
                                // The added images are grouped under a new health file with an
                                // empty id.
                                healthFileBean.setHealthFileId("");
                                healthFileBean.setFiles(serverImageList);
                                baseInfoRequest.setAddHealthFiles(healthFileBean);

                                save(baseInfoRequest);
                            }
                        }

                        @Override
                        public void onFailure(int confrimCode, Throwable throwable, String requestId) {
                            // A failed upload hides the progress view; its result is never added,
                            // so the count cannot reach the total and save does not run.
                            ViewUtils.showOrHideProgressView(EditSelfInfoActivity.this, false);
                        }
                    });
        }
    }

    /**
     * Sends the text fields together with the edited and added health files.
     */
    private void save(ConsumerBaseInfoRequest baseInfoRequest) {
        DataRepository.getInstance().updateConsumerBaseInfo(baseInfoRequest)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String bean, String requestId) {
                        ViewUtils.showOrHideProgressView(EditSelfInfoActivity.this, false);
                        ToastUtils.showCustomToast("更新成功", Apphelper.isTCM());
                        Intent intent = new Intent();
                        // The launching screen receives RESULT_OK only after the update succeeds.
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void onFailure(int confrimCode, Throwable throwable, String requestId) {
                        // On failure the screen stays open with its edits, so the user can try
                        // again.
                        ViewUtils.showOrHideProgressView(EditSelfInfoActivity.this, false);
                    }
                });
    }
}
