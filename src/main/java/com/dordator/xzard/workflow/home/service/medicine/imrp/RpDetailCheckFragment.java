/*
 * Recipe detail screen for one recipe id, taken from the "rpid" argument. onViewCreated sets up
 * the product list and calls getRpDetial, which fetches RpDetails on the IO scheduler and fills
 * the labels, signature images, watermark and products on the main thread. The loaded RpDetails is
 * kept in a field and cached with Apphelper.putRpDetails, and submit uses it to start a re-edit in
 * whichever host activity is present. The invalidate button asks for confirmation, calls
 * invalidRp, marks the copy "invalid", caches it, posts it on EventBus and then leaves the screen
 * through onBackPressed.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.RenewRecipeEntery;
import com.dordator.xzard.data.models.RpDetails;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.view.WaterMarkBg;
import com.dordator.xzard.utilities.view.WaterMarkBitmapBg;
import com.dordator.xzard.workflow.home.service.medicine.rp.add.RecipeMedicineAdapter;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RpDetailCheckFragment extends StyleFragment {

    public static final String TAG = "RpDetailCheckFragment";
    @BindView(R.id.iv_doc)
    ImageView iv_doc;
    @BindView(R.id.iv_verify)
    ImageView iv_verify;
    @BindView(R.id.submit)
    Button submit;

    @BindView(R.id.invalid_btn)
    Button invalid_btn;

    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    /**
     * getRpDetial addresses these views by position, so this id order (number, date, name, age,
     * department, diagnosis, total, doctor, verifier, checker, doctor sign time, review time) must
     * stay as it is.
     */
    @BindViews({R.id.rp_num_txt, R.id.data_txt, R.id.name_txt, R.id.age_txt, R.id.departments_txt, R.id.diagnosis_txt, R.id.totol_money,
            R.id.doctor_name_txt, R.id.audit_allocation_txt, R.id.check_dispensing_txt, R.id.tv_doctor_sign_date, R.id.tv_audit_sign_date})
    List<TextView> textViews;

    @BindView(R.id.product_rev)
    RecyclerView product_rev;
    private RecipeMedicineAdapter adapter;
    private String id;
    /**
     * Stays null until a load succeeds with status 0; submit and invalidRpOnline both check it.
     */
    private RpDetails rpDetails;
    /**
     * Set to 0 for normal, 1 for an "invalid" status and 2 for an "expired" status.
     */
    private int status;

    public static RpDetailCheckFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("rpid", id);
        RpDetailCheckFragment detailFragment = new RpDetailCheckFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same "rpid" key that newInstance writes.
        id = getArguments().getString("rpid");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check_rpdetail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view, "处方详情");
        invalid_btn.setActivated(true);
        product_rev.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty and receives the product list when getRpDetial succeeds.
        adapter = new RecipeMedicineAdapter(R.layout.item_medicine_recipe);
        product_rev.setAdapter(adapter);
        getRpDetial();
    }


    private void getRpDetial() {
        // The progress view is shown before the request, and both onSuccess and onError hide it
        // again.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().getRpDetails(id, null)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<RpDetails>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Response<RpDetails> rpDetailsResponse) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Any non-zero status only hides the progress view, so the labels and the
                        // product list stay empty.
                        if (rpDetailsResponse.status == 0) {
                            rpDetails = rpDetailsResponse.data;
                            Apphelper.putRpDetails(rpDetails.getId(), rpDetails);
                            textViews.get(0).setText("编号：" + rpDetails.getNumber());
                            textViews.get(1).setText("时间：" + rpDetails.getDate());
                            textViews.get(2).setText("姓名：" + rpDetails.getName());
                            textViews.get(3).setText("年龄：" + rpDetails.getAge());
                            textViews.get(4).setText("科室：" + rpDetails.getDepartment());
                            textViews.get(5).setText("临床诊断：" + Apphelper.getdiagnoses(rpDetails.getDiagnoses()));
                            textViews.get(6).setText("总金额：¥" + rpDetails.getTotal());
                            // A doctor signature image replaces the doctor-name text; label 7 is
                            // filled only when no signature string is present.
                            if (!TextUtils.isEmpty(rpDetails.hcpSignature)) {
                                iv_doc.setBackgroundResource(R.color.color_1a5bcb69);
                                iv_doc.setImageBitmap(base642Bitmap(rpDetails.hcpSignature));
                            } else {
                                textViews.get(7).setText("医生：" + rpDetails.getHcp());
                            }

                            // The verifier follows the same rule: an image when verifySignature is
                            // non-empty, otherwise the name in label 8.
                            if (!TextUtils.isEmpty(rpDetails.verifySignature)) {
                                iv_verify.setBackgroundResource(R.color.color_1a5bcb69);
                                iv_verify.setImageBitmap(base642Bitmap(rpDetails.verifySignature));
                            } else {
                                textViews.get(8).setText("审核调配：" + rpDetails.getVerify());
                            }
                            textViews.get(9).setText("核对发药：" + rpDetails.getChecked());
                            textViews.get(10).setText("时间：" + rpDetails.hcpSign);
                            textViews.get(11).setText("时间：" + rpDetails.reviewDate);
                            // For example, "expired" gives 2, "invalid" gives 1, and any other
                            // value, including null, gives 0.
                            status = TextUtils.equals(rpDetails.getStatus(), "expired") ? 2 :
                                    (TextUtils.equals(rpDetails.getStatus(), "invalid") ? 1 : 0);
                            // Only invalid recipes hide the invalidate button; expired ones still
                            // show it.
                            invalid_btn.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
                            // Invalid recipes get a text watermark made of "作废" and the expiry
                            // date, and the submit button is relabeled to offer re-editing.
                            if (status == 1) {
                                List<String> waterMarks = new ArrayList<>();
                                waterMarks.add("作废");
                                waterMarks.add(rpDetails.getExpiryDate());
                                scroll_view.setBackground(new WaterMarkBg(getActivity(), waterMarks, -30, 15));
                                submit.setText("重新修改处方");
                            } else {
                                // Every non-invalid recipe, expired included, gets the bitmap
                                // watermark from R.mipmap.water_bitmap_bg.
                                scroll_view.setBackground(new WaterMarkBitmapBg(0,
                                        ((BitmapDrawable) getResources().getDrawable(R.mipmap.water_bitmap_bg)).getBitmap()));
                            }
                            adapter.setNewData(rpDetails.getProducts());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        e.printStackTrace();
                    }
                });
    }

    //Base64转Bitmap
    public Bitmap base642Bitmap(String base64) {
        // The input must contain ", "; only the part after the first separator is decoded, so
        // "prefix, DATA" decodes DATA. Input without the separator makes split[1] throw, and
        // undecodable bytes make BitmapFactory return null.
        String[] split = base64.split(", ");
        byte[] bitmapArray = Base64.decode(split[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

    }

    @OnClick(R.id.invalid_btn)
    void invalidRp() {
        // Only the "确定" button, placed in the negative slot, calls invalidRpOnline; "取消" just
        // closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle("确定作废该处方吗？")
                .setMessage("作废后患者将不能通过作废处方购买药品")
                .setNegativeButton("确定", (dialog, which) -> {
                    invalidRpOnline();
                    dialog.dismiss();
                }).setPositiveButton("取消", null).create().show();
    }

    @OnClick(R.id.submit)
    void submit() {
        // submit does nothing until the details have loaded successfully.
        if (rpDetails == null) {
            return;
        }
        // The new entry carries only the recipe id and its products; diagnoses and patient fields
        // are not copied.
        RenewRecipeEntery renew = new RenewRecipeEntery();
        renew.setRpId(id);
        renew.setProducts(rpDetails.getProducts());
        // The route depends on the host type; under any other host activity, submit does nothing.
        if (getActivity() instanceof RpDetailCheckActivity) {
            ((RpDetailCheckActivity) getActivity()).goRpDetailFragment(null, renew);
        } else if (getActivity() instanceof DRRecipeActivity) {
            ((DRRecipeActivity) getActivity()).goRpDetailFragment(renew);
        }
    }

    private void invalidRpOnline() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().invalidRp(id)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Response<Void> response) {
                        // On a non-zero status the recipe stays unchanged and the screen stays
                        // open.
                        if (response.status != 0) {
                            ViewUtils.showOrHideProgressView(getActivity(), false);
                            return;
                        }
                        // If the details never loaded, the cache update and event are skipped, but
                        // the screen still closes.
                        if (rpDetails != null) {
                            rpDetails.setStatus("invalid");
                            Apphelper.putRpDetails(rpDetails.getId(), rpDetails);
                            // Posts the updated RpDetails so EventBus subscribers can see the new
                            // "invalid" status.
                            EventBus.getDefault().post(rpDetails);
                        }
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Leaves this screen once invalidation succeeds, returning to whatever was
                        // underneath.
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        e.printStackTrace();
                    }
                });
    }
}
