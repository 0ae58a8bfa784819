/*
 * Shows the detail of one traditional Chinese medicine drug. A caller builds the launch Intent
 * with getIntent, and onCreate then inflates the layout, binds the views and calls initData.
 * initData reads the drug id and source flag from the extras and requests the detail through
 * DataRepository, doing the work on the IO scheduler and delivering the result on the main
 * scheduler. On success, updateView fills the image and text views and switches between two
 * section layouts according to the source flag.
 */
package com.dordator.xzard.workjava.tcm.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugInfo;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

/**
 * 中药详情
 * TCMDrugInfoDetailActivity
 */
public class TCMDrugInfoDetailActivity extends StyleActivity {

    /**
     * Extra keys shared by getIntent and initData; both sides must use the same strings or the
     * values arrive as null and false.
     */
    private static final String DRUG_INFO_ID = "drugBeanId";
    private static final String IS_FROM_DRUG_ROOM = "isFromDrugRoom";

    private ImageView drugImage;
    private TextView drugNameView;
    private TextView drugNamePinyinView;
    private TextView drugAlisNameView;
    private TextView drugFormView;
    private TextView drugIndicationsView;
    private TextView drugUseView;
    private TextView drugNoticeView;
    private TextView drugApplyView;
    private TextView processView;

    private LinearLayout drugFormLayout;
    private LinearLayout baseDrugInfoLayout;
    private TextView baseDrugName;
    private TextView baseAlisName;
    private TextView baseDrugForm;
    private LinearLayout drugProcessLayout;

    /**
     * Set from the launching Intent in initData; if there is no Intent it stays null and is still
     * passed to the detail request.
     */
    private String tcmId;
    /**
     * Defaults to false when the extra is absent, which selects the full layout with the form and
     * processing sections.
     */
    private boolean isFromDrugRoom;

    /**
     * Packs the drug id and source flag under the keys above; for example ("12", true) opens the
     * drug-room variant with the base info block.
     */
    public static Intent getIntent(Context context, String drugId, boolean isFromDrugRoom) {
        Intent intent = new Intent(context, TCMDrugInfoDetailActivity.class);
        intent.putExtra(DRUG_INFO_ID, drugId);
        intent.putExtra(IS_FROM_DRUG_ROOM, isFromDrugRoom);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcm_drug_info_detail);
        translucentStatus();
        initToolBar("中药材信息");
        // Views are bound before the request starts, so the asynchronous callback never writes
        // into unassigned fields.
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            tcmId = getIntent().getStringExtra(DRUG_INFO_ID);
            isFromDrugRoom = getIntent().getBooleanExtra(IS_FROM_DRUG_ROOM, false);
        }
        // The request runs on the IO scheduler and is observed on the main scheduler because
        // updateView touches views.
        DataRepository.getInstance()
                .getTCMDrugDetailInfo(tcmId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<TCMDrugInfo>() {
                    @Override
                    public void onSuccess(TCMDrugInfo drugInfo, String msg) {
                        // A null body leaves every view at its layout defaults.
                        if (drugInfo == null) {
                            return;
                        }
                        updateView(drugInfo);

                    }

                    @Override
                    public void onFailure(int codeNum, Throwable throwable, String msg) {

                    }
                });
    }

    private void updateView(TCMDrugInfo drugInfo) {
        // The corner radius comes from the dimen_5 resource.
        GlideUtils.loadRoundCornerImage(this, drugInfo.getTcmUrl(), drugImage, ResUtils.getDimen(R.dimen.dimen_5));
        drugNameView.setText(drugInfo.getTcmName());
        drugNamePinyinView.setText(drugInfo.getPhonetic());
        drugAlisNameView.setText("别称: " + drugInfo.getTcmAlias());
        drugFormView.setText(drugInfo.getTcmTaste());
        drugIndicationsView.setText(drugInfo.getTcmIndications());
        drugUseView.setText(drugInfo.getTcmUsage());
        drugNoticeView.setText(drugInfo.getTcmPrecautions());
        processView.setText(drugInfo.getProcess());
        drugApplyView.setText(drugInfo.getTcmApplication());

        // Drug-room mode shows the base info block and hides the form block, the processing block
        // and the alias line, then repeats the name, alias and taste into the base block.
        if (isFromDrugRoom) {
            ViewUitls.setViewVisible(baseDrugInfoLayout, true);
            ViewUitls.setViewVisible(drugFormLayout, false);
            ViewUitls.setViewVisible(drugProcessLayout, false);

            // Overwrites the alias text set above with the price, formatted through the price_unit
            // string pattern and tinted with color_c53a3b.
            drugAlisNameView.setText(String.format(ResUtils.getString(R.string.price_unit), drugInfo.getTcmPrice()));
            drugAlisNameView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            ViewUitls.setViewVisible(drugAlisNameView, false);

            baseDrugName.setText(drugInfo.getTcmName());
            baseAlisName.setText(drugInfo.getTcmAlias());
            baseDrugForm.setText(drugInfo.getTcmTaste());

        } else {
            // Reverses each visibility change made in the drug-room branch, so every call leaves
            // one consistent set of sections.
            ViewUitls.setViewVisible(baseDrugInfoLayout, false);
            ViewUitls.setViewVisible(drugFormLayout, true);
            ViewUitls.setViewVisible(drugProcessLayout, true);

            ViewUitls.setViewVisible(drugAlisNameView, true);
        }
    }

    /**
     * Binds every view field. An id missing from activity_tcm_drug_info_detail leaves its field
     * null, and updateView would then fail on it.
     */
    private void initView() {
        drugImage = findViewById(R.id.iv_drug);
        drugNameView = findViewById(R.id.drug_name);
        drugNamePinyinView = findViewById(R.id.drug_name_pinyi);
        drugAlisNameView = findViewById(R.id.drug_alis_name);
        drugFormView = findViewById(R.id.tv_form);
        drugIndicationsView = findViewById(R.id.tv_indications);
        drugUseView = findViewById(R.id.tv_use);
        drugNoticeView = findViewById(R.id.tv_note);
        drugApplyView = findViewById(R.id.tv_apply);
        processView = findViewById(R.id.tv_processing);

        drugFormLayout = findViewById(R.id.drug_form_layout);
        baseDrugInfoLayout = findViewById(R.id.base_info_layout);
        baseDrugName = findViewById(R.id.base_name);
        baseAlisName = findViewById(R.id.base_alis_name);
        baseDrugForm = findViewById(R.id.base_drug_form);

        drugProcessLayout = findViewById(R.id.processing_layout);
    }
}
