/*
 * Shows one consultation prescription record. The record passed in the intent fills status,
 * number, date and diagnoses at once. A repository query by the record id then adds product rows,
 * name and avatar, total, and any review remark. When the record status is 0, the lower button
 * opens a RongIM private chat using the loaded chat id. Otherwise that button marks the record
 * "ignore" and closes the screen. The edit button opens RpDetailActivity for the same record id.
 * Both requests go into the activity's disposable and show the progress view while they run.
 */
package com.dordator.xzard.workflow.home.center.medicinerecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerRpDetailBean;
import com.dordator.xzard.data.models.MedicineRecord;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RenewRecipeEntery;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.service.medicine.imrp.RpDetailActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import io.rong.imkit.RongIM;

/*/咨询处方记录的详情界面*/
public class MedicineRecordDetailActivity extends StyleActivity {

	/**
	 * Intent extra keys. getIntent writes both and onCreate reads them back as parcelables.
	 */
	public static final String EXTRA_RECORDHCP = "extra_recordhcp";
	public static final String EXTRA_RECORDDOCS = "extra_recorddocs";
	@BindView(R.id.avatar_img)
	ImageView avatar_img;
	@BindView(R.id.name_txt)
	TextView name_txt;
	@BindView(R.id.record_status_txt)
	TextView record_status_txt;
	@BindView(R.id.record_num_txt)
	TextView record_num_txt;
	@BindView(R.id.record_time_txt)
	TextView record_time_txt;
	@BindView(R.id.diagnoses_txt)
	TextView diagnoses_txt;
	@BindView(R.id.detail_product_llt)
	LinearLayout detail_product_llt;
	@BindView(R.id.money_txt)
	TextView money_txt;
	@BindView(R.id.remark_llt)
	LinearLayout remark_llt;
	@BindView(R.id.remark_txt)
	TextView remark_txt;
	@BindView(R.id.remark_btn_llt)
	LinearLayout remark_btn_llt;
	@BindView(R.id.edit_btn)
	Button edit_btn;
	@BindView(R.id.ignore_btn)
	Button ignore_btn;
	/**
	 * Both come only from the intent. docsBean.id keys every request, and docsBean.status chooses
	 * what the lower button does.
	 */
	MedicineRecord.HcpBean hcpBean;
	MedicineRecord.DocsBean docsBean;
	/**
	 * Null until the detail query succeeds. In status 0, clickIgore does nothing while it is still
	 * null.
	 */
	private ConsumerRpDetailBean rpDetails;

	/**
	 * Both beans go in as parcelable extras under the two keys above. Callers must pass both,
	 * because onCreate reads docsBean fields without a null check.
	 */
	public static Intent getIntent(Context context, MedicineRecord.HcpBean hcpBean1, MedicineRecord.DocsBean docsBean1) {
		Intent intent = new Intent(context, MedicineRecordDetailActivity.class);
		intent.putExtra(MedicineRecordDetailActivity.EXTRA_RECORDHCP, hcpBean1);
		intent.putExtra(MedicineRecordDetailActivity.EXTRA_RECORDDOCS, docsBean1);
		return intent;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_medicine_record_detail);
		super.onCreate(savedInstanceState);
		translucentStatus();
		initToolBar("处方笺详情");
		// If an extra is absent, getParcelableExtra returns null and the docsBean reads below
		// throw a NullPointerException.
		hcpBean = getIntent().getParcelableExtra(EXTRA_RECORDHCP);
		docsBean = getIntent().getParcelableExtra(EXTRA_RECORDDOCS);
		record_status_txt.setText(docsBean.statusText);
		record_num_txt.setText(docsBean.number);
		record_time_txt.setText("(" + docsBean.date + ")");
		diagnoses_txt.setText(docsBean.diagnoses);
		// For status 0 the button row is shown, edit is hidden and ignore becomes "send message".
		// clickIgore checks the same status to choose chat over ignore.
		if (docsBean.status == 0) {
			remark_btn_llt.setVisibility(View.VISIBLE);
			edit_btn.setVisibility(View.GONE);
			ignore_btn.setText(R.string.send_message);
		}
		queryConsumerRpRecordDetail();
	}

	/**
	 * Inflates one product row and adds it to the container. idx is zero based, so the first
	 * product shows as "1.Name". A price of 12.5 and a count of 2 show as "¥12.5" and "*2".
	 */
	final private void productView(LinearLayout linearLayout, Product productsBean, int idx) {
		View view=LayoutInflater.from(this).inflate(R.layout.layout_medicine_record_detail_product_item,linearLayout,false);
		TextView recipe_name_txt=view.findViewById(R.id.recipe_name_txt);
		TextView specification_txt=view.findViewById(R.id.specification_txt);
		TextView usage_txt=view.findViewById(R.id.usage_txt);
		TextView recipe_price=view.findViewById(R.id.recipe_price);
		TextView recipe_num=view.findViewById(R.id.recipe_num);
		recipe_name_txt.setText((idx+1)+"."+productsBean.getName());
		specification_txt.setText("规格："+productsBean.getSpecification());
		usage_txt.setText(Apphelper.getusage(productsBean.getUsage()));
		recipe_price.setText("¥"+productsBean.price);
		recipe_num.setText("*"+productsBean.getCount());
		linearLayout.addView(view);
	}

	//查询电子处方笺
	private void queryConsumerRpRecordDetail() {
		// The progress view shown here is hidden again on both the success path and the error
		// path.
		ViewUtils.showOrHideProgressView(this, true);
		disposable.add(DataRepository.getInstance().queryConsumerRpRecordDetail(docsBean.id)
						.subscribeOn(Platform.getIOSchedule())
						.observeOn(Platform.getMainSchedule())
						.subscribe(response -> {
							ViewUtils.showOrHideProgressView(this, false);
							// A nonzero status only hides the progress view. The screen keeps just
							// the intent data and shows no message.
							if (response.status == 0) {
								rpDetails=response.data;
								// Rows are appended without clearing, so each call adds a full
								// set. A null product list leaves the container empty.
								if (response.data.products != null) {
									for (int i = 0; i < response.data.products.size(); i++) {
										productView(detail_product_llt, response.data.products.get(i), i);
									}
								}
								name_txt.setText(rpDetails.name);
								Glide.with(avatar_img).load(rpDetails.to).apply(RequestOptions.circleCropTransform()).into(avatar_img);
								money_txt.setText("¥"+rpDetails.total);
								// Status 0 stops here, so the review remark never shows and the
								// button row set up in onCreate stays as it is.
								if(docsBean.status==0){
									return;
								}
								// When reviewStatus is false, the remark text and the button row
								// are shown.
								if (!response.data.reviewStatus) {
									remark_llt.setVisibility(View.VISIBLE);
									remark_txt.setText(response.data.reviewRemark);
									remark_btn_llt.setVisibility(View.VISIBLE);
								}
							}
						}, error -> {
							ViewUtils.showOrHideProgressView(this, false);
							ErrorUtils.doOnError(error);
						}));
	}

	@OnClick(R.id.edit_btn)
	public void clickEdit() {
		// Only the record id is passed to RpDetailActivity. This screen finishes, so going back
		// skips it.
		RenewRecipeEntery renewRecipeEntery = new RenewRecipeEntery();
		renewRecipeEntery.setRpId(docsBean.id);
		startActivity(RpDetailActivity.getIntent(this, renewRecipeEntery));
		finish();
	}

	@OnClick(R.id.ignore_btn)
	public void clickIgore() {
		// Mirrors the status 0 check in onCreate that relabelled this button. Chat needs the
		// loaded chatId, so taps before the query succeeds are ignored.
		if (docsBean.status == 0) {
			if (rpDetails == null) {
				return;
			}
			RongIM.getInstance().startPrivateChat(this, rpDetails.chatId, rpDetails.name);
		} else {
			updateRpStatus(false);
		}
	}

	/**
	 * handle true sends "handled" and false sends "ignore". Only false finishes the screen on
	 * success, and this class only ever passes false.
	 */
	private void updateRpStatus(boolean handle) {
		ViewUtils.showOrHideProgressView(this, true);
		disposable.add(DataRepository.getInstance().updateRpStatus(docsBean.id, handle ? "handled" : "ignore")
						.subscribeOn(Platform.getIOSchedule())
						.observeOn(Platform.getMainSchedule())
						.subscribe(response -> {
							ViewUtils.showOrHideProgressView(this, false);
							// A nonzero status or an error leaves the screen open with the
							// progress view hidden.
							if (response.status == 0) {
								if (!handle) {
									finish();
								}
							}
						}, error -> {
							ViewUtils.showOrHideProgressView(this, false);
							ErrorUtils.doOnError(error);
						}));
	}

}
