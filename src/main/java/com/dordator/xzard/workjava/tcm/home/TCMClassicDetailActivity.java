/*
 * Loads one classic prescription by the id in its launch intent, then shows its name, source,
 * effect, usage, indications, application and herb list. initData requests the detail through
 * DataRepository on the IO scheduler and receives it on the main scheduler. On success the result
 * is kept in classicPrescription and drawn by updateView, so initView must have run first.
 * checkDrugState and saveAsCommonPrescription both read classicPrescription and so need a
 * successful load. The first asks the server about the herbs, shows any returned herb names in a
 * dialog and calls the second. The second saves the prescription as a common prescription for the
 * current account.
 */
package com.dordator.xzard.workjava.tcm.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMClassicPrescription;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.params.PrescriptionRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.tcm.editdrugs.EditDrugsErrorDialog;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMSingDrugInfoSecondAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class TCMClassicDetailActivity extends StyleActivity implements View.OnClickListener {

	private TextView classicNameView, classicSubNameView, effectView, classicUseMethodView, indicationsView,
			applyView;

	private TagFlowLayout drugList;

	private String classicId;
	private TCMClassicPrescription classicPrescription;
	/**
	 * Intent extra key shared by getIntent and initData.
	 */
	private static final String CLASSIC_ID = "classic_id";

	public static Intent getIntent(Context context, String id) {
		Intent intent = new Intent(context, TCMClassicDetailActivity.class);
		intent.putExtra(CLASSIC_ID, id);
		return intent;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tcm_classic_activity);
		translucentStatus();
		initToolBar("经典方案");
		initView();
		initData();
	}

	private void initData() {

		// Without an intent, classicId stays null and is still sent in the request.
		if (getIntent() != null) {
			classicId = getIntent().getStringExtra(CLASSIC_ID);
		}
		DataRepository.getInstance()
				.getClassicPrescriptionDetailInfo(classicId)
				.subscribeOn(Platform.getIOSchedule())
				.observeOn(Platform.getMainSchedule())
				.subscribe(new NetBaseObserver<TCMClassicPrescription>() {
					@Override
					public void onSuccess(TCMClassicPrescription prescription, String msg) {
						// A null result leaves classicPrescription unset and the views as laid
						// out.
						if (prescription == null) {
							return;
						}
						classicPrescription = prescription;
						updateView();
					}

					@Override
					public void onFailure(int code, Throwable throwable, String message) {

					}
				});
	}

	private void updateView() {
		classicNameView.setText(classicPrescription.getName());
		// Wraps the source title in book-title marks; string concatenation turns a null provenance
		// into 《null》.
		classicSubNameView.setText(
				"《" +
						classicPrescription.getProvenance()
						+ "》");
		effectView.setText(classicPrescription.getPrescriptionEffect());
		classicUseMethodView.setText(classicPrescription.getPrescriptionUsage());
		indicationsView.setText(classicPrescription.getPrescriptionIndications());
		applyView.setText(classicPrescription.getPrescriptionApplication());

		TCMSingDrugInfoSecondAdapter drugAdapter = new TCMSingDrugInfoSecondAdapter(
				classicPrescription.getTcmHerbs(),
				this,
				false);
		drugList.setAdapter(drugAdapter);
	}

	private void checkDrugState() {

		// No herbs means there is nothing to check or save, so the method returns before any
		// request.
		if (classicPrescription.getTcmHerbs() == null || classicPrescription.getTcmHerbs().size() == 0) {
			return;
		}

		DataRepository.getInstance()
				.checkTCMDrugState(classicPrescription.getTcmHerbs())
				.subscribeOn(Platform.getIOSchedule())
				.observeOn(Platform.getMainSchedule())
				.subscribe(new NetBaseObserver<List<TCMDrugBean>>() {
					@Override
					public void onSuccess(List<TCMDrugBean> tcmDrugBeans, String msg) {

						// A null or empty reply means no herb was returned, so the save proceeds
						// without a dialog.
						if (tcmDrugBeans == null || tcmDrugBeans.size() == 0) {
							saveAsCommonPrescription();
							return;
						}

						StringBuilder sb = new StringBuilder();
						// Joins herb names with commas, with none after the last; for herbs A, B
						// and C this builds A,B,C, which is then formatted into the lack_of_tcm
						// string.
						for (int index = 0; index < tcmDrugBeans.size(); index ++) {
							sb.append(
									tcmDrugBeans.get(index).getHerbsName());
							if (index != tcmDrugBeans.size() - 1) {
								sb.append(",");
							}
						}
						String errorMsg = String.format(ResUtils.getString(R.string.lack_of_tcm),
								sb);

						EditDrugsErrorDialog dialog = EditDrugsErrorDialog.getInstance(
								ResUtils.getString(R.string.dialog_tip_title),
								errorMsg,
								ResUtils.getString(R.string.can_save_as_common_prescription), "4", true);
						// The save is deferred to the dialog's dismiss callback, so it happens
						// only after the dialog closes.
						dialog.setDismissListener(new EditDrugsErrorDialog.DismissListener() {
							@Override
							public void dialogDismiss() {
								saveAsCommonPrescription();
							}
						});
						dialog.show(getSupportFragmentManager(), "dialog");
					}

					@Override
					public void onFailure(int code, Throwable throwable, String message) {

					}
				});
	}

	private void saveAsCommonPrescription() {
		// The progress view is shown before the request is built and is hidden in onFailure below.
		ViewUtils.showOrHideProgressView(this, true);
		PrescriptionRequest request = new PrescriptionRequest();
		// The request uses the classic prescription's id as rpsId, the logged-in account's user id
		// as hcpId, its prescription type as diagnoses, and its herb list unchanged.
		request.setRpsId(String.valueOf(
				classicPrescription.getTcmClassicPrescriptionId()
		));
		request.setHcpId(AccountManager.get().getAccount().getUserId());
		request.setTcurType("1");
		request.setDiagnoses(
				classicPrescription.getPrescriptionType()
		);
		request.setReagentType(classicPrescription.getReagentType());
		request.setTcmCommonlyUsedRpsTcm(classicPrescription.getTcmHerbs());
		DataRepository.getInstance()
				.saveClassicAsCommonPrescription(request)
				.subscribeOn(Platform.getIOSchedule())
				.observeOn(Platform.getMainSchedule())
				.subscribe(new NetBaseObserver<Void>() {
					@Override
					public void onSuccess(Void unused, String msg) {

					}

					@Override
					public void onFailure(int code, Throwable throwable, String message) {
						ViewUtils.showOrHideProgressView(TCMClassicDetailActivity.this, false);
					}
				});
	}

	private void initView() {
		classicNameView = findViewById(R.id.title_view);
		classicSubNameView = findViewById(R.id.tv_alis_name);
		effectView = findViewById(R.id.tv_effect);
		classicUseMethodView = findViewById(R.id.tv_use);
		indicationsView = findViewById(R.id.tv_indications);
		applyView = findViewById(R.id.tv_apply);
		drugList = findViewById(R.id.drug_list);
	}

	@Override
	public void onClick(View v) {

	}
}
