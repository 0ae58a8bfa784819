/*
 * Lets the user choose images from a consultation record and hands the chosen image URLs and their
 * OSS name and key back to the calling screen as an activity result. getIntent packs the consumer
 * id and the selection limit, and onCreate reads them before it builds the views and asks the
 * repository for the record's pictures. The adapter's check callback adds beans to or removes them
 * from imageList, and the button label is refreshed each time. The button click reads that same
 * list to build the result, then finishes the screen.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ImageUploadOSSBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.RecordImagePictureBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.tcm.onlineprescription.adapter.RecordImageAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.ArrayList;
import java.util.List;

public class RecordImageListActivity extends StyleActivity {

    /**
     * 咨询ID
     */
    private String consumerId = null;

    /**
     * CONSUMER_ID and MAX_NUM are the launch extras read in onCreate; IMAGE_URL and IMAGE_OSS
     * label the two lists in the result intent.
     */
    public static final String CONSUMER_ID = "consumerId";
    public static final String IMAGE_URL = "imageUrl";
    public static final String IMAGE_OSS ="imageOss";
    public static final String MAX_NUM = "maxNum";

    /**
     * Holds the selected images in the order they were checked. The adapter callback changes it,
     * setButtonText counts it and the submit click reads it.
     */
    private List<RecordImagePictureBean.OssImageBean> imageList = new ArrayList<>();

    private RecordImageAdapter imageAdapter;

    /**
     * 控件初始化
     */
    private Button button;
    private RecyclerView recyclerView;

    /**
     * 最多能选几张
     */
    private int maxNum = 3;


    /**
     * Builds the launch intent; callers should start it for a result, since the selection comes
     * back only through setResult.
     */
    public static Intent getIntent(Context context, String consumerId, int maxNum) {
        Intent intent = new Intent(context, RecordImageListActivity.class);
        intent.putExtra(CONSUMER_ID, consumerId);
        intent.putExtra(MAX_NUM, maxNum);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_image_layout_activity);
        translucentStatus();

        initToolBar("咨询记录图片");
        if (getIntent() == null) {
            return;
        }

        consumerId = getIntent().getStringExtra(CONSUMER_ID);
        // Falls back to 3 when the caller sent no MAX_NUM extra.
        maxNum = getIntent().getIntExtra(MAX_NUM,3);

        // initView has to run before initData, because setButtonText writes to the button that
        // initView looks up.
        initView();
        initData();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> tempList = new ArrayList<>();
                ArrayList<ImageUploadOSSBean> ossList = new ArrayList<>();
                if (imageList == null || imageList.size() == 0) {
                    ToastUtils.showCustomToast("请至少选择一张图片",true);
                    return;
                }

                // Fills two lists that stay index-aligned, so tempList.get(i) and ossList.get(i)
                // describe the same image. Each selected bean needs a non-null getOss(), because
                // its name and key are read here.
                for (int i = 0; i < imageList.size(); i++) {
                    RecordImagePictureBean.OssImageBean imageBean = imageList.get(i);
                    tempList.add(imageBean.getImageUrl());

                    ImageUploadOSSBean bean = new ImageUploadOSSBean();
                    bean.setUrl(imageBean.getImageUrl());
                    bean.setName(imageBean.getOss().getName());
                    bean.setKey(imageBean.getOss().getKey());
                    ossList.add(bean);
                }
                // This intent is never started; setResult only uses it to carry both lists back to
                // the caller.
                Intent intent = new Intent(RecordImageListActivity.this, TCMOnLineOpenRpActivity.class);
                intent.putStringArrayListExtra(IMAGE_URL, tempList);
                intent.putParcelableArrayListExtra(IMAGE_OSS,ossList);
                setResult(Activity.RESULT_OK,intent);
                RecordImageListActivity.this.finish();
            }
        });

    }

    private void initView() {
        button = findViewById(R.id.button);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list and receives the limit; its rows are filled later
        // by loadDataFromNet.
        imageAdapter = new RecordImageAdapter(this,R.layout.record_image_layout,new ArrayList<>(),maxNum);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.base_empty_view,null);
        ImageView contentEmptyImage = emptyView.findViewById(R.id.imageView31);
        contentEmptyImage.setImageResource(R.mipmap.tcm_no_data_icon);
        imageAdapter.setEmptyView(emptyView);

        imageAdapter.setListener(new RecordImageAdapter.SendSelectImage() {
            @Override
            public void sendImage(RecordImagePictureBean.OssImageBean imageBean, boolean isChecked) {
                // Unchecking removes only the first entry whose URL matches; a bean with a null
                // URL matches nothing and stays in the list. For example, unchecking B in [A, B]
                // removes index 1. Checking appends with no duplicate test.
                if (!isChecked) {
                    for (int i = 0; i < imageList.size(); i++) {
                        if (imageBean.getImageUrl() != null && imageBean.getImageUrl().equals(imageList.get(i).getImageUrl())) {
                            imageList.remove(i);
                            break;
                        }
                    }
                }else {
                    imageList.add(imageBean);
                }
                setButtonText();
            }
        });
    }

    private void initData() {
        setButtonText();
        loadDataFromNet();
    }

    private void loadDataFromNet() {
        // The progress view is hidden again in both onSuccess and onFailure.
        ViewUtils.showOrHideProgressView(RecordImageListActivity.this, true);
        // The request runs on the IO scheduler and its result is delivered on the main scheduler,
        // because the callbacks touch views.
        DataRepository.getInstance().getConsultationRecordPicture(consumerId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ListData<RecordImagePictureBean>>() {
                    @Override
                    public void onSuccess(ListData<RecordImagePictureBean> data, String msg) {
                        ViewUtils.showOrHideProgressView(RecordImageListActivity.this, false);

                        // With no pictures there is nothing to select, so the submit button is
                        // hidden and the adapter keeps its empty list.
                        if (data == null || data.list == null || data.list.size() == 0) {
                            ViewUitls.setViewVisible(button,false);
                        } else {
                            ViewUitls.setViewVisible(button,true);
                            imageAdapter.setNewData(data.list);
                        }

                        // The adapter is attached to the RecyclerView only here, after a
                        // successful response; after a failure the list never gets an adapter.
                        recyclerView.setAdapter(imageAdapter);
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                        ViewUtils.showOrHideProgressView(RecordImageListActivity.this, false);
                    }
                });

    }

    private void setButtonText() {
        // The current selection count is put into the string resource as text; for example, two
        // checked images give "2".
        String buttonText = String.format(ResUtils.getString(R.string.record_image_submit),String.valueOf(imageList.size()));
        button.setText(buttonText);
    }
}
