/*
 * Displays one prescription, fetched by the id passed in its arguments, with an optional button to
 * continue from it. onViewCreated reads the id and the button flag, then initVoid builds the
 * product list and calls queryRenewalDetail. That query loads the prescription on an IO thread and
 * fills the header, signatures, review stamp and product rows on the main thread. The result is
 * kept in rpDetails so that submit can hand its products and diagnoses to RpDetailActivity; until
 * a load succeeds, submit does nothing.
 */
package com.dordator.xzard.workjava.tcm.home.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RpDetails;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.home.service.medicine.imrp.RpDetailActivity;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class RecipDetailNewFragment extends StyleFragment {
    @BindView(R.id.rp_num_txt)
    TextView tvRpNum;
    @BindView(R.id.data_txt)
    TextView tvTime;
    @BindView(R.id.name_txt)
    TextView tvName;
    @BindView(R.id.sex_text)
    TextView tvSex;
    @BindView(R.id.age_text)
    TextView tvAge;
    @BindView(R.id.depart_text)
    TextView tvDepart;
    @BindView(R.id.diagnose_text)
    TextView tvDiagnoses;
    @BindView(R.id.diagnose_des_text)
    TextView tvDiagnosesDesc;
    @BindView(R.id.doctor_name_txt)
    TextView tvDoctorName;
    @BindView(R.id.iv_doctor_name)
    ImageView ivDoctor;
    @BindView(R.id.pharmacist_name_txt)
    TextView tvParmacist;
    @BindView(R.id.iv_pharmacist_name)
    ImageView ivPharmacist;
    @BindView(R.id.product_rev)
    RecyclerView product_rev;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.signet_iv)
    ImageView ivLogo;
    @BindView(R.id.btn_submit)
    Button submitButton;

    public static final String TAG = "RenewalDetailFragment";
    public static final String EXTRA_ID = "extra_id";
    public static final String IS_SHOW_BUTTON = "isShowButton";
    private BaseQuickAdapter<Product, BaseViewHolder> adapter;
    private String id;

    /**
     * Puts the prescription id and the button flag into the arguments, which onViewCreated reads
     * back; without them id stays null and the button stays hidden.
     */
    public static RecipDetailNewFragment getInstance(String id, boolean isShowButton) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, id);
        bundle.putBoolean(IS_SHOW_BUTTON, isShowButton);
        RecipDetailNewFragment fragment = new RecipDetailNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_renewal_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(EXTRA_ID);
            isShowButton = getArguments().getBoolean(IS_SHOW_BUTTON);
        }
        // The button's visibility follows the argument; in TCM mode the button also gets a
        // different background shape.
        ViewUitls.setViewVisible(submitButton, isShowButton);
        if (Apphelper.isTCM()) {
            submitButton.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }
        initVoid();
    }

    private boolean isShowButton;

    /**
     * The adapter is attached before the query starts, so onSuccess can pass products to
     * setNewData on a list that is already set up.
     */
    protected void initVoid() {
        product_rev.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<Product, BaseViewHolder>(R.layout.rp_detail_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, Product item) {
                helper.setText(R.id.rp_d_name, item.getCommonName())
                        .setText(R.id.rp_d_regular, String.format(Platform.getString(R.string.d_regular_text), item.getSpecification()))
                        .setText(R.id.rp_d_count, String.format(Platform.getString(R.string.amount), String.valueOf(item.getNum())))
                        .setText(R.id.rp_d_usage, Apphelper.getusage(item.getUsage()));

                // The doctor's-note line is shown only when the product has a usage with a
                // non-empty remark. Otherwise it is hidden, which also clears a note left visible
                // by a recycled row; in this adapter setGone with true shows the view.
                if (item.getUsage() != null && !TextUtils.isEmpty(item.getUsage().getRemark())) {
                    helper.setText(R.id.tv_docotor_notice, "医嘱：" + item.getUsage().getRemark());
                    helper.setGone(R.id.tv_docotor_notice, true);
                } else {
                    helper.setGone(R.id.tv_docotor_notice, false);
                }
            }
        };

        DividerItemDecoration didecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        didecoration.setDrawable(new ColorDrawable(ResUtils.getColor(R.color.color_e1e1e1)));
        product_rev.addItemDecoration(didecoration);
        product_rev.setAdapter(adapter);
        queryRenewalDetail();
    }

    private RpDetails rpDetails;

    private void queryRenewalDetail() {
        // The request runs on the IO scheduler and results arrive on the main thread, since
        // onSuccess touches views. The subscription is added to the inherited disposable container
        // so it is tracked there.
        DataRepository.getInstance()
                .getRpDetails(id)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<RpDetails>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);

                    }

                    @Override
                    public void onSuccess(Response<RpDetails> data) {
                        // A missing response or body leaves the views and rpDetails unchanged, so
                        // submit stays inert.
                        if (data == null || data.data == null) {
                            return;
                        }
                        // Kept for submit, which needs the products and diagnoses after the load.
                        rpDetails = data.data;
                        RpDetails details = data.data;
                        tvRpNum.setText("处方:" + details.getNumber());
                        tvTime.setText(details.getDate());
                        tvName.setText(details.getName());
                        tvSex.setText(details.getSex());
                        // String.valueOf hands setText text; an int passed straight to setText
                        // would be taken as a resource id.
                        tvAge.setText(String.valueOf(details.getAge()));
                        tvDepart.setText(details.getDepartment());
                        tvDiagnoses.setText(Apphelper.getdiagnoses(details.getDiagnosesMap()));
                        tvDiagnosesDesc.setText(details.getRpRemark());
                        // A doctor signature image, when present, replaces the doctor's name text;
                        // with an empty signature the name from getHcp is shown instead. The
                        // pharmacist block below follows the same rule with verifySignature and
                        // getVerify.
                        if (!TextUtils.isEmpty(details.hcpSignature)) {
                            GlideUtils.loadImage(mActivity, details.hcpSignature, ivDoctor);
                            ViewUitls.setViewVisible(ivDoctor, true);
                            ViewUitls.setViewVisible(tvDoctorName, false);
                        } else {
                            tvDoctorName.setText(details.getHcp());
                            ViewUitls.setViewVisible(ivDoctor, false);
                            ViewUitls.setViewVisible(tvDoctorName, true);
                        }

                        if (!TextUtils.isEmpty(details.verifySignature)) {
                            GlideUtils.loadImage(mActivity, details.verifySignature, ivPharmacist);
                            ViewUitls.setViewVisible(ivPharmacist, true);
                            ViewUitls.setViewVisible(tvParmacist, false);
                        } else {
                            tvParmacist.setText(details.getVerify());
                            ViewUitls.setViewVisible(ivPharmacist, false);
                            ViewUitls.setViewVisible(tvParmacist, true);
                        }
                        // Only the review statuses "rejected" and "expired" show a stamp, each
                        // with its own picture, and any other status hides it. equals is called on
                        // the literal, so a null status falls through to the hide branch.
                        if ("rejected".equals(details.getReviewStatus())) {
                            ivState.setImageResource(R.mipmap.weitongguo);
                            ViewUitls.setViewVisible(ivState, true);
                        } else if ("expired".equals(details.getReviewStatus())) {
                            ivState.setImageResource(R.mipmap.huoqizhang);
                            ViewUitls.setViewVisible(ivState, true);
                        } else {
                            ViewUitls.setViewVisible(ivState, false);
                        }
                        // Replaces the adapter's rows with this prescription's products.
                        adapter.setNewData(details.getProducts());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        // Ignored until queryRenewalDetail has stored a result.
        if (rpDetails == null) {
            return;
        }
        // Passes the loaded products, diagnoses and prescription id to RpDetailActivity, then
        // finishes the host activity so going back does not return to this detail screen.
        startActivity(RpDetailActivity.getIntent(
                mActivity,
                rpDetails.getProducts(),
                rpDetails.getDiagnosesMap(),
                null,
                id, null,
                true, true));
        mActivity.finish();
    }
}
