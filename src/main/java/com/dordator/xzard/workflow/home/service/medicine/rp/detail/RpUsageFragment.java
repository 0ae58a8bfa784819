/*
 * Edits one Product's usage settings (use way, frequency, per-dose count and unit, package count,
 * remark) and returns the edited Product to the host activity. initView fills the fields from the
 * Product in the arguments and seeds the counters uservalue and productvalue. The plus and minus
 * buttons change only those counters and their labels. Selector taps fetch options from
 * DataRepository and show them in RpBottomDialog, and each choice is written straight into the
 * Product's Usage. Only setUpdateUsageResult sends the Product back, with RESULT_OK, after copying
 * the counters and remark into it.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DecoctBean;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.Usage;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用法用量
 */
public final class RpUsageFragment extends StyleFragment {


    public static final String TAG = "RpUsageFragment";

    /**
     * Stores the Product under EXTRA_USAGE, the key RpUsageActivity.getIntent also uses, so both
     * entry points reach onCreateView the same way.
     */
    public static RpUsageFragment newInstance(Product usage) {

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_USAGE, usage);
        RpUsageFragment fragment = new RpUsageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.medicine_name)
    TextView medicineName;

    @BindView(R.id.medicine_standard)
    TextView medicineStandard;

    @BindView(R.id.use_way_content)
    TextView useWayContent;

    @BindView(R.id.frequency_content)
    TextView frequencyContent;

    @BindView(R.id.every_time_content)
    TextView every_time_content;

    @BindView(R.id.count_content)
    TextView count_content;

    @BindView(R.id.remark_content)
    EditText remark_content;

    @BindView(R.id.unit_llt)
    TextView unit;

    @BindView(R.id.submit)
    TextView submit;

    @BindView(R.id.time_plus_txt)
    TextView time_plus_txt;

    @BindView(R.id.num_plus_txt)
    TextView num_plus_txt;

    @BindView(R.id.tv_package)
    TextView countUnit;


    @BindView(R.id.image_one)
    ImageView imageOne;
    @BindView(R.id.image_two)
    ImageView imageTwo;
    @BindView(R.id.iv_notice)
    ImageView imageThree;

    //时间的value值

    int uservalue;
    /**
     * uservalue holds the per-dose count and productvalue the package count; submit saves these
     * counters, not the text in the views.
     */
    int productvalue;

    /**
     * key,字符
     */
    public static final String EXTRA_USAGE = "EXTRA_USAGE";
    /**
     * Instance read from the arguments; selector choices, onActivityResult and submit all write
     * into it, and submit returns it.
     */
    private Product product;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            // Arguments are read here, before onViewCreated runs initView, which binds nothing
            // when product stays null.
            this.product = getArguments().getParcelable(EXTRA_USAGE);
        }

        return inflater.inflate(R.layout.rp_usage_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view, "用法用量");
        initView();
    }

    private void initView() {
        if (product == null) return;
        medicineName.setText(product.getCommonName());
        medicineStandard.setText(getResources().getString(R.string.d_regular_text, product.getSpecification()));
        Usage usage = product.getUsage();
        // isEmptyUse treats the placeholder "请选择" the same as empty text, so a stored placeholder
        // still shows as unselected.
        if (isEmptyUse(usage.getUsage())) {
            useWayContent.setText("请选择");
        } else {
            useWayContent.setText(usage.getUsage());
        }
        if (isEmptyUse(usage.getFrequency())) {
            frequencyContent.setText("请选择");
        } else {
            frequencyContent.setText(usage.getFrequency());
        }
        // The per-dose value is shown as stored, without the placeholder check used for use way,
        // frequency and unit.
        every_time_content.setText(usage.getUseValue());
        if (isEmptyUse(usage.getUseUnit())) {
            unit.setText("请选择");
        } else {
            unit.setText(usage.getUseUnit());
        }


        count_content.setText(String.valueOf(product.getNum()));
        countUnit.setText(usage.getPackageUnit());

        remark_content.setText(usage.getRemark());

        // Integer.parseInt needs the stored use value to be plain digits, otherwise it throws
        // NumberFormatException; for example "2" gives uservalue 2 and an empty value gives 0.
        uservalue = TextUtils.isEmpty(usage.getUseValue()) ? 0 : Integer.parseInt(usage.getUseValue());

        // Seeds the package counter from the Product, so the plus and minus buttons start from the
        // saved count.
        productvalue = product.getNum();

        if (Apphelper.isTCM()) {
            imageOne.setImageResource(R.mipmap.tcm_drug_name_icon);
            imageTwo.setImageResource(R.mipmap.tcm_yongfayongliangicon);
            imageThree.setImageResource(R.mipmap.tcm_doctor_notice);
            submit.setBackgroundResource(R.drawable.shape_ddaf67_19_radius);
        }
    }

    /**
     * Refreshes four labels after the Usage is replaced; unlike initView, it shows values as
     * stored and does not substitute the placeholder.
     */
    private void updateSelfView() {
        if (product != null && product.getUsage() != null) {
            frequencyContent.setText(product.getUsage().getFrequency());
            useWayContent.setText(product.getUsage().getUsage());
            unit.setText(product.getUsage().getUseUnit());
            countUnit.setText(product.getUsage().getPackageUnit());
        }
    }

    /**
     * 按类型获取可选项并弹出选择框
     */
    private void subscribeSingle(int type) {
        // The progress view shown here is hidden again in both onSuccess and onError.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().getConstTitle(type)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<List<DecoctBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered in the inherited disposable collection
                        // along with the fragment's other subscriptions.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<List<DecoctBean>> listResponse) {
                        // A status of 0 opens the picker; any other status shows the server
                        // message and opens no dialog.
                        if (listResponse.status == 0) {
                            showRpBottomDialog(type, listResponse.data);
                        } else {
                            ErrorUtils.toastError(listResponse.message);
                        }

                        ViewUtils.showOrHideProgressView(getActivity(), false);

                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);

                    }
                });
    }

    /**
     * Only the decoction method text of each option is listed, so an empty or null response still
     * opens a dialog with no cells.
     */
    private void showRpBottomDialog(int type, List<DecoctBean> data) {

        List<String> list = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                list.add(data.get(i).getDecoctionMethod());
            }
        }

        // The type code goes to the dialog as a string, and the dialog passes it only to its
        // custom-entry dialog.
        RpBottomDialog rpBottomDialog = RpBottomDialog.getInstance(list, String.valueOf(type));
        rpBottomDialog.setOnSelectListener(new SingleClickListener() {
            @Override
            public void singleClick(String content) {
                Usage usage = product.getUsage();
                // The type codes match OnUsageChoose: 2 sets the use way, 3 the frequency and 4
                // the use unit, while any other code changes nothing. Example: after tapping
                // frequency_content, a chosen option goes through setFrequency and appears in
                // frequencyContent.
                switch (type) {
                    case 2:
                        usage.setUsage(content);
                        useWayContent.setText(content);
                        break;

                    case 3:
                        usage.setFrequency(content);
                        frequencyContent.setText(content);
                        break;
                    case 4:
                        usage.setUseUnit(content);
                        unit.setText(content);
                        break;
                }


            }
        });
        rpBottomDialog.show(getChildFragmentManager(), "dialog");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1024 with RESULT_OK is handled; it replaces the whole Usage with the
        // returned one and then refreshes the labels.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            Usage usage = data.getParcelableExtra(EXTRA_USAGE);
            product.setUsage(usage);
            updateSelfView();
        }
    }


    /**
     * Every tap on a selector starts a new fetch, because options are not cached between taps.
     */
    @OnClick({R.id.use_way_content, R.id.frequency_content, R.id.unit_llt})
    void OnUsageChoose(View view) {
        switch (view.getId()) {
            case R.id.use_way_content:
                subscribeSingle(2);
                break;
            case R.id.frequency_content:
                subscribeSingle(3);
                break;
            case R.id.unit_llt:
                subscribeSingle(4);
                break;
        }
    }

    @OnClick({R.id.time_minus_txt, R.id.time_plus_txt, R.id.num_minus_txt, R.id.num_plus_txt})
    void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.time_minus_txt:
                // The per-dose count floors at 0; pressing minus at 0 only rewrites the label as
                // "0".
                if (uservalue <= 0) {
                    every_time_content.setText(String.valueOf(0));
                } else {
                    uservalue--;
                    every_time_content.setText(String.valueOf(uservalue));
                }
                break;
            case R.id.time_plus_txt:
                uservalue++;
                every_time_content.setText(uservalue + "");
                break;
            case R.id.num_minus_txt:
                // The package count floors at 1; for example, with productvalue at 0 or 1, minus
                // sets it to 1 instead of going lower.
                if (productvalue <= 1) {
                    productvalue = 1;
                    count_content.setText(String.valueOf(1));
                } else {
                    productvalue--;
                    count_content.setText(String.valueOf(productvalue));
                }
                break;
            case R.id.num_plus_txt:
                productvalue++;
                count_content.setText(productvalue + "");
                break;
        }
    }

    @OnClick(R.id.submit)
    void setUpdateUsageResult() {

        // The same remark text is stored both on the Usage and on the Product.
        product.getUsage().setRemark(remark_content.getText().toString());

        // A zero counter is saved as an empty string rather than "0"; for example, uservalue 3 is
        // saved as "3".
        if (uservalue <= 0) {
            product.getUsage().setUseValue("");
        }else{
            product.getUsage().setUseValue("" + uservalue);
        }
        if(productvalue<=0){
            product.getUsage().setProductValue("");
        }else{
            product.getUsage().setProductValue("" + productvalue);
        }




        // Product.num receives the counter as it is, even when the productValue text above was
        // left empty.
        product.setNum(productvalue);
        product.setRemark(remark_content.getText().toString());


        // With no host activity, the edits stay in product and nothing is returned.
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_USAGE, product);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

    }

    /**
     * Used by initView for use way, frequency and unit, where a true result shows the placeholder
     * instead of the stored text.
     */
    private boolean isEmptyUse(String content){
        return TextUtils.isEmpty(content) || "请选择".equals(content);
    }
}
