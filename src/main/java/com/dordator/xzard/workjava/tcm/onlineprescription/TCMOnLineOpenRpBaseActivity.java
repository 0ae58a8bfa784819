/*
 * Runs the screen for writing a Chinese-medicine prescription online. It sets up RecyclerViews for
 * photos, drug sub-types, accessories and drugs, and opens selection dialogs. Any change to the
 * consultation fee, accessories or doctor fee calls updateTotalPrice to recompute the price
 * fields. State such as regentTypeValue, childRegentTypeValue and selectedDrugFactoryBean is
 * passed to the dialogs and editor pages it starts, then rewritten from their results through
 * setSelectedDrugFactoryBean or queryFactory. imageUrlList and ossImageList hold the photos side
 * by side, with an "empty" placeholder tile marking where a new photo can be added. The flags
 * isFromAutoSelect and isFromPopwindow stop listeners from reacting while the code itself writes
 * into the input fields.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AccessoriesBean;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.DrugFactoryBean;
import com.dordator.xzard.data.models.DrugFactoryFlagBean;
import com.dordator.xzard.data.models.DrugMethodIntentBean;
import com.dordator.xzard.data.models.DrugPriceBean;
import com.dordator.xzard.data.models.ImageUploadOSSBean;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.TCMDrugTypeBean;
import com.dordator.xzard.data.models.TCMPreRecordBean;
import com.dordator.xzard.data.models.params.PrescriptionRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.constant.ConstantStr;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.agreementprescription.DrugListAdapter;
import com.dordator.xzard.workjava.tcm.agreementprescription.DrugMethodDialog;
import com.dordator.xzard.workjava.tcm.editdrugs.TCMEditDrugsActivity;
import com.dordator.xzard.workjava.tcm.home.dialog.CommonTipDoubleButtonDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.adapter.DrugFactoryChildFlagAdapter;
import com.dordator.xzard.workjava.tcm.onlineprescription.adapter.TakePhotoPrescriptionAdapter;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.AccessoriesDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.ConsultationRecordsDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DoctorServiceFeeDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DrugPriceDetailDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DrugSelectFactoryDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DrugSelectPackageDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.SexSelectDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.adapter.AccessListAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the concrete handlers for the init and show hooks of BaseTCMOnLineOpenRpActivity. Most
 * overrides call super first and then build their own adapter or dialog. Several public methods
 * here have empty bodies or return null, so what updateTotalPrice, queryFactory,
 * setSelectedDrugFactoryBean and the getters do at runtime depends on the class actually
 * instantiated.
 */
public class TCMOnLineOpenRpBaseActivity extends BaseTCMOnLineOpenRpActivity {

    /**
     * Passed as the first argument to DrugSelectFactoryDialog when the factory picker opens.
     */
    public String hcpId;

    /**
     * Starts as a non-null bean, so the first DrugMethodDialog receives an empty bean rather than
     * null. It is replaced by whatever the dialog returns.
     */
    public DrugMethodIntentBean drugMethodIntentBean = new DrugMethodIntentBean();
    /**
     * Eat-time and taboo texts joined with "、". Both are rewritten on each call to
     * setDrugMethodIntentData and then embedded in tvDrugUseMethod.
     */
    public String timeStr;
    public String taBooStr;

    //图片列表
    public List<String> imageUrlList = new ArrayList<>();
    /**
     * Created in initPictureRecyclerView. The click handler and callBackImagePath use it, so that
     * init must run before any photo result arrives.
     */
    private TakePhotoPrescriptionAdapter takePhotoAdapter = null;

    //图片列表全的OSS
    public List<ImageUploadOSSBean> ossImageList = new ArrayList<>();

    //剂型的选择标记
    public String regentTypeValue;
    /**
     * Sub-type of the dosage form. setChildRegenType sets it to null for any form other than
     * "pill" or "powder".
     */
    public String childRegentTypeValue;
    public DrugFactoryChildFlagAdapter childFlagAdapter;

    public DrugListAdapter drugListAdapter;

    //附加项的适配器
    public AccessListAdapter accessListAdapter;

    //选中的药厂bean
    public DrugFactoryBean selectedDrugFactoryBean;

    //总的金额
    public double drugTotalPrice = 0;
    //单剂的价格
    public double singleDrugPrice = 0;
    //附加项的总的价格
    public double accessoriesPrice = 0;
    //附加项的总需要支付的
    public double accessoriesNeedPay = 0;
    //加工费
    public double processPrice = 0;
    //加工费的总价
    public double processTotalPrice = 0;
    //加工费需要支付的总价
    public double processNeedPay = 0;

    //总的实际的钱
    public double totalPriceActual = 0;

    /**
     * Full-reduction thresholds parsed from dictionary entries. showPriceDetailDialog compares
     * drugTotalPrice against them to set the discount flags.
     */
    public float processFullReductionPrice;
    public float accessFullReductionPrice;
    /**
     * Whole-number amount parsed from the ¥-prefixed etZhenJin field. It is 0 when the field is
     * cleared.
     */
    public int zhenJinPrice = 0;

    /**
     * totalDoctorServiceFee is sent to getDoctorServiceFee to fetch the selectable options.
     * currentDoctorServiceFee holds the chosen option and is preselected the next time the dialog
     * opens.
     */
    public double doctorServiceFeePercentage;
    public int totalDoctorServiceFee;
    public int currentDoctorServiceFee;

    /**
     * Filled by queryRpDetail just before renderUIFromConsumerDetail runs.
     */
    public TCMPreRecordBean tcmPreRecordBean;

    //EditText数值改变的监听
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Normalises the consultation-fee field on every edit. For example, typing "5" after "¥12"
        // gives "¥125", which is stripped to "125" and written back as "¥125".
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text written while a commonly used prescription is being applied must not trigger
            // reformatting or a price update.
            if (isFromAutoSelect) {
                return;
            }
            if (TextUtils.isEmpty(s)) {
                changeZhenJinText(null);
                return;
            }
            // The field always shows a "¥" prefix, so it is removed before parsing. A field
            // holding only "¥" becomes empty here and is cleared.
            String numStr = String.valueOf(s).replace("¥", "");
            if (TextUtils.isEmpty(numStr)) {
                changeZhenJinText(null);
                return;
            }

            changeZhenJinText(numStr);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Writes the normalised text back into etZhenJin, stores the parsed amount in zhenJinPrice,
     * and recomputes the total. An empty or null argument resets the amount to 0 and clears the
     * field.
     */
    private void changeZhenJinText(String numStr) {
        try {
            // setText would fire onTextChanged again and recurse, so the watcher is detached while
            // this method writes to the field.
            etZhenJin.removeTextChangedListener(textWatcher);
            if (TextUtils.isEmpty(numStr)) {
                zhenJinPrice = 0;
                etZhenJin.setText(null);
            } else {
                // Non-numeric text such as "1.5" makes parseInt throw before any assignment.
                // Control jumps to the empty catch, so zhenJinPrice, the field text and the total
                // all stay as they were.
                zhenJinPrice = Integer.parseInt(numStr);
                etZhenJin.setText("¥" + numStr);
                // Keeps the cursor after the last digit, since replacing the text would otherwise
                // move it.
                etZhenJin.setSelection(etZhenJin.getText().length());
            }
            updateTotalPrice(drugListAdapter.getData(), false);
        } catch (Exception e) {
        } finally {
            // In finally, so the watcher is re-attached even when parsing failed.
            etZhenJin.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void initPictureRecyclerView() {
        super.initPictureRecyclerView();
        // Photos are laid out four to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        photoRecycler.setLayoutManager(gridLayoutManager);
        // An empty list gets the "empty" placeholder, so the adapter shows an add tile from the
        // start.
        if (imageUrlList.size() == 0) {
            imageUrlList.add("empty");
        }
        takePhotoAdapter = new TakePhotoPrescriptionAdapter(this, R.layout.tcmonline_picture_item_layout, imageUrlList);
        photoRecycler.setAdapter(takePhotoAdapter);
        takePhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // isNeedAdd is true when the last entry is the placeholder, which means fewer than
            // three photos are shown. Deleting keeps the placeholder at the end, and clicking
            // either adds a photo or opens the browser.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                boolean isNeedAdd = "empty".equals(imageUrlList.get(takePhotoAdapter.getData().size() - 1));
                if (view.getId() == R.id.iv_delete) {
                    int deleteIndex = -1;
                    String urlString = imageUrlList.get(position);
                    // With a placeholder present, only the photo is removed. Without one the list
                    // was full, so a placeholder is appended to free a slot, for example [a, b, c]
                    // with b deleted becomes [a, c, "empty"].
                    if (isNeedAdd) {
                        imageUrlList.remove(position);
                    } else {
                        imageUrlList.remove(position);
                        imageUrlList.add("empty");
                    }
                    takePhotoAdapter.notifyDataSetChanged();
                    // Finds the uploaded-image bean whose URL equals the deleted entry. Only the
                    // first match is removed, and nothing is removed when the index stays -1.
                    for (int i = 0; i < ossImageList.size(); i++) {
                        if (TextUtils.equals(urlString, ossImageList.get(i).getUrl())) {
                            deleteIndex = i;
                            break;
                        }
                    }
                    Log.i("BaseTCMOnLineOpenRpPage", "delete:: deleteIndex:: " + deleteIndex);
                    if (deleteIndex >= 0) {
                        ossImageList.remove(deleteIndex);
                    }
                    Log.i("BaseTCMOnLineOpenRpPage", "delete:: ossImageListSize:: " + ossImageList.size());
                } else if (view.getId() == R.id.iv_image) {
                    if (isNeedAdd) {
                        // Only a click on the trailing placeholder starts adding a photo. Any
                        // other tile opens the photo browser.
                        if (position == takePhotoAdapter.getData().size() - 1 && "empty".equals(imageUrlList.get(position))) {
                            addImage();
                        } else {
                            // subList drops the trailing placeholder so the browser sees real
                            // photos only. The position still lines up because the placeholder is
                            // always last.
                            Intent intent = PhotoBrowseActivity.getIntent(getThis(), imageUrlList.subList(0, takePhotoAdapter.getData().size() - 1), position);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = PhotoBrowseActivity.getIntent(getThis(), imageUrlList, position);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void initChildDrugTypeRecyclerView() {
        super.initChildDrugTypeRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        childDrugTypeRecyclerView.setLayoutManager(layoutManager);
        // The sub-type chips scroll horizontally in a single row.
        childFlagAdapter = new DrugFactoryChildFlagAdapter(R.layout.child_regentype_item_layout, new ArrayList<>(), 2);
        childDrugTypeRecyclerView.setAdapter(childFlagAdapter);
        childFlagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The value is stored before the method and count updates run, because both read
                // regentTypeValue and the new child type. The chip highlight is refreshed last.
                DrugFactoryFlagBean flagBean = childFlagAdapter.getData().get(position);
                childRegentTypeValue = flagBean.getValue();
                changeRpMethodFromDrugType(regentTypeValue, childRegentTypeValue, false);
                changeRpMethodNum(regentTypeValue, false, 3);
                childFlagAdapter.setSelectedRegenTypeName(childRegentTypeValue);
                childFlagAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initAccessoriesRecyclerView() {
        super.initAccessoriesRecyclerView();
        Log.i("BaseTCMOnLineOpenRpPage", "initAccessoriesRecyclerView");
        accessListAdapter = new AccessListAdapter(R.layout.access_list_single_layout, new ArrayList<>());
        accessRecyclerView.setLayoutManager(new LinearLayoutManager(getThis()));
        accessRecyclerView.setAdapter(accessListAdapter);
        accessListAdapter.setSingleClickListener(new SingleClickListener() {
            // Toggling a single accessory changes its price contribution, so the total is
            // recomputed.
            @Override
            public void singleClick(String drugId) {
                updateTotalPrice(drugListAdapter.getData(), false);
            }
        });
        accessListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the accessory at the clicked row and recomputes the total without it.
                if (view != null && view.getId() == R.id.iv_delete) {
                    accessListAdapter.getData().remove(position);
                    accessListAdapter.notifyDataSetChanged();
                    updateTotalPrice(drugListAdapter.getData(), false);
                }
            }
        });
    }

    @Override
    public void initDrugRecyclerView() {
        super.initDrugRecyclerView();
        drugListAdapter = new DrugListAdapter(R.layout.cost_tcm_drug_item_layout, new ArrayList<>(), 1);
        // Drugs are shown two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        drugRecyclerView.setLayoutManager(layoutManager);
        drugRecyclerView.setAdapter(drugListAdapter);
    }

    public void updateDrugList(List<TCMDrugBean> drugBeanList, boolean queryFactory) {

    }

    public void updateTotalPrice(List<TCMDrugBean> drugBeanList, boolean queryFactory) {

    }

    /**
     * Maps a dosage-form value, plus a sub-type for "pill" and "powder", to its display name. For
     * example ("pill", "bigHoneyPill") gives "大蜜丸", while ("pill", null) or an unknown form gives
     * "".
     */
    public String getRegentTypeName(String regentTypeValue, String childTypeValue) {
        String regentTypeName = "";
        switch (regentTypeValue) {
            case "decoction":
                regentTypeName = "中药饮片";
                break;
            case "pill":
                if ("concentratedPill".equals(childTypeValue)) {
                    regentTypeName = "浓缩丸";
                } else if ("waterGenericPill".equals(childTypeValue)) {
                    regentTypeName = "水丸";
                } else if ("smallHoneyPill".equals(childTypeValue)) {
                    regentTypeName = "小蜜丸";
                } else if ("bigHoneyPill".equals(childTypeValue)) {
                    regentTypeName = "大蜜丸";
                }
                break;
            case "granule":
                regentTypeName = "颗粒剂";
                break;
            case "powder":
                if ("beatPowder".equals(childTypeValue)) {
                    regentTypeName = "打粉";
                } else if ("teaBag".equals(childTypeValue)) {
                    regentTypeName = "茶包";
                } else if ("footBathKit".equals(childTypeValue)) {
                    regentTypeName = "足浴包";
                }
                break;
            case "paste":
                regentTypeName = "膏方";
                break;
            default:
                break;
        }
        return regentTypeName;
    }


    //设置药厂展示的相关信息
    public void setFactoryView(DrugFactoryBean bean) {
        // A null factory leaves the name and icon as they were.
        if (bean == null) {
            return;
        }
        // Decoction factories use the fixed "饮片" prefix. Other forms get their prefix from
        // UiUtils.getRegentTypeName, which includes the sub-type.
        if ("decoction".equals(regentTypeValue)) {
            tvFactoryName.setText("饮片·" + bean.getDecoctionName());
        } else {
            String regentTypeStr = UiUtils.getRegentTypeName(regentTypeValue, childRegentTypeValue, false);
            tvFactoryName.setText(regentTypeStr + "·" + bean.getDecoctionName());
        }
        GlideUtils.loadImage(this, bean.getDecoctionUrl(), ivFactoryIcon);
    }

    //设置下一层的剂型信息
    public void setChildRegenType(DrugFactoryBean previousChildTypeBean) {
        // Shows the sub-type chips for the chosen factory. A null bean changes nothing.
        if (previousChildTypeBean == null) {
            return;
        }
        if ("pill".equals(regentTypeValue) || "powder".equals(regentTypeValue)) {
            List<DrugFactoryFlagBean> flagBeanList = previousChildTypeBean.getDetailStringName();
            // The current sub-type is kept if the factory offers it, otherwise the first offered
            // one is taken. For example, a current value of "teaBag" with offers [beatPowder,
            // footBathKit] becomes "beatPowder".
            boolean hasSameChildDrugType = UiUtils.isHasSameChildDrugType(childRegentTypeValue, flagBeanList);
            if (!hasSameChildDrugType) {
                childRegentTypeValue = flagBeanList.get(0).getValue();
            }
            // The selected name is set before setNewData, so the chips are bound with the right
            // highlight.
            childFlagAdapter.setSelectedRegenTypeName(childRegentTypeValue);
            childFlagAdapter.setNewData(flagBeanList);
            ViewUitls.setViewVisible(childDrugTypeRecyclerView, true);
        } else {
            // Forms without sub-types drop any previous sub-type and hide the chip row.
            childRegentTypeValue = null;
            ViewUitls.setViewVisible(childDrugTypeRecyclerView, false);
        }
    }

    public void queryFactory(final String prefactoryId, final int queryType, final String regentName, final String childTypeName, final List<TCMDrugBean> drugBeanList, boolean isEdit, int drugMethodChangeType) {

    }

    @Override
    public void jumpEditDrugPage() {
        super.jumpEditDrugPage();
        // A missing factory or factory name shows a toast and stops before the click throttle is
        // consulted.
        if (selectedDrugFactoryBean == null || TextUtils.isEmpty(selectedDrugFactoryBean.getDecoctionName())) {
            ToastUtils.showCustomToast("厂家数据为空，请重新更换厂家", true);
            return;
        }
        if (!ClickUtils.isNormalClick()) {
            return;
        }
        ArrayList<TCMDrugBean> tcmDrugBeanList = new ArrayList<>();
        tcmDrugBeanList.addAll(drugListAdapter.getData());
        // The dose count defaults to 1. "paste" always uses 1 whatever the field holds.
        int drugTotalNum = 1;
        if (!"paste".equals(regentTypeValue) && !TextUtils.isEmpty(etDrugTotal.getText().toString())) {
            drugTotalNum = Integer.parseInt(etDrugTotal.getText().toString());
        }
        Intent intent = TCMEditDrugsActivity.getIntent(getThis(), "home_online", drugTotalNum, tcmDrugBeanList, regentTypeValue, childRegentTypeValue, selectedDrugFactoryBean);
        // The consumer id is sent only when getType returns "3" or "5". Any other type sends an
        // empty string.
        intent.putExtra("consumerId", ("3".equals(getType()) || "5".equals(getType())) ? getConsumerId() : "");
        intent.putExtra("consumerName", getConsumerName());
        // Request code 200 routes the edited drug list back into the first branch of
        // onActivityResult.
        startActivityFromChild(getThis(), intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        Log.i("BaseTCMOnLineOpenRpPage", "onActivityResult:: requestCode:: " + requestCode);
        if (requestCode == 200) {
            //编辑处方页面最终回来的我们需要对数据进行刷新
            if (data == null) {
                Log.i("BaseTCMOnLineOpenRpPage", "data is null");
                return;
            }
            // The returned drug list is attached to the returned factory bean, so
            // setSelectedDrugFactoryBean receives both in one object.
            ArrayList<TCMDrugBean> drugBeanList = data.getParcelableArrayListExtra("data_result");
            DrugFactoryBean drugFactoryBean = data.getParcelableExtra("currentFactoryBean");
            drugFactoryBean.setTcpHerbsNew(drugBeanList);
            if ("pill".equals(regentTypeValue) || "powder".equals(regentTypeValue)) {
                //剂型下面的子剂型是否仍然可选
                List<DrugFactoryFlagBean> flagBeanList = drugFactoryBean.getDetailStringName();
                boolean hasSameChildDrugType = UiUtils.isHasSameChildDrugType(childRegentTypeValue, flagBeanList);
                // Change type 2 is used when the current sub-type is still offered by the factory.
                // Type 3 is used when it is not, which matches what setChildRegenType would do on
                // its own.
                int drugMethodType = 2;
                if (!hasSameChildDrugType) {
                    drugMethodType = 3;
                }
                setSelectedDrugFactoryBean(drugFactoryBean, true, false, drugMethodType);
            } else {
                setSelectedDrugFactoryBean(drugFactoryBean, true, false, 2);
            }
        } else if (requestCode == 102) {
            // Request code 102 comes from the record-image picker started in clickRecord. Uploaded
            // beans are appended before the paths, so a later delete can match them by URL.
            List<ImageUploadOSSBean> ossList = data.getParcelableArrayListExtra("imageOss");
            if (ossList != null && ossList.size() > 0) {
                ossImageList.addAll(ossList);
            }
            ArrayList<String> urlList = data.getStringArrayListExtra("imageUrl");
            callBackImagePath(urlList);
        } else if (requestCode == 101) {
            //选择常用的处方
            if (data == null) {
                return;
            }
            // Set before any field is written, so the consultation-fee watcher and the diagnosis
            // popup ignore what follows.
            isFromAutoSelect = true;
            ArrayList<TCMDrugBean> drugDataList = data.getParcelableArrayListExtra("drugDataList");
            String diagnoses = data.getStringExtra("diagnoses");
            String newRegenType = data.getStringExtra("reagentTypeValue");
            String newChildRegenType = data.getStringExtra("childReagentType");
            Log.i("BaseTCMOnLineOpenRpPage", "onActivityResult,select form commont prescription,newRegenType:: " + newRegenType + "  newChildRegenType:: " + newChildRegenType);
            // A null current sub-type counts as different from the new one.
            boolean sameChildType = childRegentTypeValue != null && childRegentTypeValue.equals(newChildRegenType);
            // Must run before regentTypeValue is overwritten, because it compares the old dosage
            // form with the new one.
            int drugMethodChangeType = getDrugMethodChangeType(regentTypeValue, newRegenType, sameChildType);
            regentTypeValue = newRegenType;
            childRegentTypeValue = newChildRegenType;
            String factoryId = data.getStringExtra("decoctionId");
            Log.i("BaseTCMOnLineOpenRpPage", "onActivityResult,regentTypeValue:: " + regentTypeValue + " childRegentTypeValue:: " + childRegentTypeValue + " factoryId:: " + factoryId);
            // Brackets the setText so showDiagnosePopWindow does not start a search for the
            // diagnosis just filled in.
            isFromPopwindow = true;
            etDiagnoses.setText(diagnoses);
            isFromPopwindow = false;
            // queryFactory is called with query type 3, the new form and sub-type, and the drugs
            // from the chosen prescription.
            queryFactory(factoryId, 3, regentTypeValue, childRegentTypeValue, drugDataList, false, drugMethodChangeType);
        }
    }

    public void setSelectedDrugFactoryBean(DrugFactoryBean bean, boolean updatePrice, boolean firstAdapter, int drugMethodChangeType) {

    }

    @Override
    public void callBackImagePath(List<String> imagePathList) {
        super.callBackImagePath(imagePathList);
        // Merges the selected paths into the list, up to a total of three photos. For example,
        // with 1 photo plus placeholder and 2 selected, 1+2=3, so the placeholder is dropped and 3
        // photos remain. With 1 selected the sum is 2, so the placeholder is re-added.
        if (imagePathList != null && imagePathList.size() != 0) {
            Log.i("BaseTCMOnLineOpenRpPage", "handleChooseMultiImageResult:: " + imagePathList.size());
            int selectNum = imagePathList.size();
            // Assumes the last entry is the placeholder, so the count of real photos is size minus
            // one.
            int currentPictureNum = imageUrlList.size() - 1;
            Log.i("BaseTCMOnLineOpenRpPage", "selectNum:: " + selectNum + "   currentPictureNum:: " + currentPictureNum);
            if (currentPictureNum + selectNum >= 3) {
                // The placeholder is removed in both branches so that new paths go before it, or
                // replace it when the list becomes full.
                imageUrlList.remove(imageUrlList.size() - 1);
                imageUrlList.addAll(imagePathList);
            } else {
                imageUrlList.remove(imageUrlList.size() - 1);
                imageUrlList.addAll(imagePathList);
                imageUrlList.add("empty");
            }
            takePhotoAdapter.setNewData(imageUrlList);
        }
    }

    /**
     * 存为常用处方
     */
    @Override
    public void saveDataAsCommonRp() {
        // Checks diagnosis, dosage form, drug list and factory in that order. The first missing
        // one shows a toast and stops the save.
        super.saveDataAsCommonRp();
        String diagnoseStr = etDiagnoses.getText().toString().trim();
        if (TextUtils.isEmpty(diagnoseStr)) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.fill_in_diagnose), true);
            return;
        }
        if (TextUtils.isEmpty(regentTypeValue)) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.fill_in_drug_type), true);
            return;
        }
        if (drugListAdapter.getData().size() == 0) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.fill_in_drug_info_tcm), true);
            return;
        }
        if (selectedDrugFactoryBean == null) {
            ToastUtils.showCustomToast("请选择厂家", true);
            return;
        }
        ViewUtils.showOrHideProgressView(this, true);
        PrescriptionRequest request = new PrescriptionRequest();
        // The doctor id comes from the logged-in account, not from the hcpId field.
        request.setHcpId(AccountManager.get().getAccount().getUserId());
        request.setDiagnoses(etDiagnoses.getText().toString());
        request.setReagentType(regentTypeValue);
        request.setPillSon(childRegentTypeValue);
        request.setTcmCommonlyUsedRpsTcm(drugListAdapter.getData());
        request.setTcurType("1");
        if (selectedDrugFactoryBean != null) {
            request.setDecoctionId(selectedDrugFactoryBean.getDecoctionId());
        }
        // On success a confirmation toast is shown. On failure only the progress view is hidden.
        DataRepository.getInstance().addCommonPrescription(request)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {
                        ViewUtils.showOrHideProgressView(TCMOnLineOpenRpBaseActivity.this, false);
                        ToastUtils.showCustomToast(ResUtils.getString(R.string.tcm_save_prescription_tip), true);
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                        ViewUtils.showOrHideProgressView(TCMOnLineOpenRpBaseActivity.this, false);
                    }
                });
    }

    public void queryRpDetail(String id) {
        // Loads a saved prescription, stores it in tcmPreRecordBean, and re-renders the form from
        // it. A null result leaves the stored bean unchanged.
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().getTCMPrescriptionDetailInfo(id)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<TCMPreRecordBean>() {
                    @Override
                    public void onSuccess(TCMPreRecordBean data, String msg) {
                        ViewUtils.showOrHideProgressView(TCMOnLineOpenRpBaseActivity.this, false);
                        if (data == null) {
                            return;
                        }
                        tcmPreRecordBean = data;
                        renderUIFromConsumerDetail();
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                        ViewUtils.showOrHideProgressView(TCMOnLineOpenRpBaseActivity.this, false);
                    }
                });
    }

    public void renderUIFromConsumerDetail() {

    }

    public void saveAsDraft() {

    }

    //查询患者信息
    public void queryConsumerDetail() {
        // Fills the name, sex and age fields from the patient record fetched for getConsumerId.
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().queryConsumerDetail(getConsumerId())
                .observeOn(Platform.getMainSchedule())
                .subscribeOn(Platform.getIOSchedule())
                .subscribe(new SingleObserver<Response<ConsumerEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is added to the shared disposable container held by the
                        // base class.
                        TCMOnLineOpenRpBaseActivity.this.disposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Response<ConsumerEntity> detail) {
                        ViewUtils.showOrHideProgressView(getThis(), false);
                        // Fields are filled only when status is 0 and data is present. Any other
                        // response only hides the progress view.
                        if (detail.status == 0 && detail.data != null) {
                            String name = detail.data.getName();
                            String patientSex = detail.data.getSex();
                            int patientAge = detail.data.getAge();
                            etName.setText(TextUtils.isEmpty(name) ? "" : name);
                            tvSex.setText(TextUtils.isEmpty(patientSex) ? "" : patientSex);
                            // Age is written as text even when it is 0.
                            etAge.setText(String.valueOf(patientAge));
                            setConsumerName(name);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ViewUtils.showOrHideProgressView(getThis(), false);
                    }
                });
    }

    public void setConsumerName(String name) {

    }

    public void requestFullReduction() {
        // Fetches the "full_minus" dictionary and uses the first entry's value as the
        // processing-fee threshold. The form is then re-rendered to reflect it. Empty results and
        // failures leave the threshold unchanged.
        DataRepository.getInstance().getTCMDrugType("full_minus")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<TCMDrugTypeBean>>() {
                    @Override
                    public void onSuccess(List<TCMDrugTypeBean> data, String msg) {
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        processFullReductionPrice = Float.parseFloat(data.get(0).getDictValue());
                        renderUIFromConsumerDetail();
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }
                });
    }

    public void requestAccessFullReduction() {
        // Same as requestFullReduction, but reads the "accessories_full_minus" threshold into
        // accessFullReductionPrice.
        DataRepository.getInstance().getTCMDrugType("accessories_full_minus")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<TCMDrugTypeBean>>() {
                    @Override
                    public void onSuccess(List<TCMDrugTypeBean> data, String msg) {
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        accessFullReductionPrice = Float.parseFloat(data.get(0).getDictValue());
                        renderUIFromConsumerDetail();
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }
                });
    }

    public void changeRpMethodFromDrugType(String regentTypeValue, String childRegentTypeValue, boolean firstAdapter) {

    }

    public void changeRpMethodNum(String regentTypeValue, boolean firstAdapter, int changeNumType) {

    }

    @Override
    public void showQuitTipDialog() {
        // Leaves at once when nothing has been entered. Otherwise it asks the user: confirm saves
        // a draft, and cancel closes the screen.
        String phoneStr = etPhone.getText().toString();
        String nameStr = etName.getText().toString();
        String sexStr = tvSex.getText().toString();
        String ageStr = etAge.getText().toString();
        String diagnoseStr = etDiagnoses.getText().toString();
        boolean isHasRegenType = !TextUtils.isEmpty(regentTypeValue);

        // isHasInput is false only when every text field is empty, no drug is listed, and no
        // dosage form is chosen.
        boolean isHasInput = !(TextUtils.isEmpty(nameStr) && TextUtils.isEmpty(sexStr)
                && TextUtils.isEmpty(ageStr) && TextUtils.isEmpty(diagnoseStr)
                && TextUtils.isEmpty(phoneStr)
                && drugListAdapter.getData().size() <= 0
                && !isHasRegenType);

        if (!isHasInput) {
            finish();
            return;
        }
        CommonTipDoubleButtonDialog mTCMQuitDialog = CommonTipDoubleButtonDialog.getInstance("", false, ResUtils.getString(R.string.save_draft), null, null);
        mTCMQuitDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                //保存为草稿
                saveAsDraft();
            }

            @Override
            public void cancle() {
                finish();
            }
        });
        mTCMQuitDialog.show(getSupportFragmentManager(), "dialog");
    }

    private void addImage() {
        // The camera permission must be granted before the photo-source dialog is shown. A denial
        // only shows a toast.
        RxPermissions rxPermissions = new RxPermissions(this);
        // 先进行权限检测
        rxPermissions.request(ConstantStr.CAMERA_PERMISSION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showConsultationRecordDialog();
                        } else {
                            ToastUtils.show("拒绝权限，无法拍照");
                        }
                    }
                });
    }

    public void showConsultationRecordDialog() {
        // The dialog flag is true when getType returns "3" or "5".
        ConsultationRecordsDialog dialog = ConsultationRecordsDialog.getInstance("3".equals(getType()) || "5".equals(getType()));
        dialog.setRecordClickListener(new ConsultationRecordsDialog.RecordClickListener() {
            @Override
            public void clickOpenAlbum() {
                // Remaining slots are three minus the real photos, not counting the placeholder.
                // For example, size 2 (one photo plus placeholder) allows 2 more.
                int selectMaxNum = 3 - (imageUrlList.size() - 1);
                openAlbum(selectMaxNum);
            }

            @Override
            public void clickOpenCamera() {
                openCamera();
            }

            @Override
            public void clickRecord() {
                int selectMaxNum = 3 - (imageUrlList.size() - 1);
                Intent intent = RecordImageListActivity.getIntent(getThis(), getConsumerId(), selectMaxNum);
                // Request code 102 brings the picked record images back through onActivityResult.
                startActivityFromChild(getThis(), intent, 102);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    public String getConsumerId() {
        return null;
    }

    public String getConsumerName() {
        return null;
    }

    public String getType() {
        return null;
    }

    @Override
    public void initSexDialog(String sexValue) {
        super.initSexDialog(sexValue);
        // The dialog opens preselected on sexValue, and the picked text is written straight into
        // tvSex.
        SexSelectDialog dialog = SexSelectDialog.getInstance(sexValue);
        dialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String resultStr) {
                tvSex.setText(resultStr);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void showFactoryDialog() {
        super.showFactoryDialog();
        // Does nothing until a factory has been selected, because the dialog needs its detail id.
        if (selectedDrugFactoryBean == null) {
            return;
        }
        // Dose count rules match jumpEditDrugPage: default 1, and always 1 for "paste".
        int drugTotalNum = 1;
        if (!"paste".equals(regentTypeValue) && !TextUtils.isEmpty(etDrugTotal.getText().toString())) {
            drugTotalNum = Integer.parseInt(etDrugTotal.getText().toString());
        }
        DrugSelectFactoryDialog dialog = DrugSelectFactoryDialog.getInstance(hcpId, 1, drugTotalNum, regentTypeValue, childRegentTypeValue, selectedDrugFactoryBean.getDetailId(), drugListAdapter.getData());
        dialog.setResultListener(new DrugSelectFactoryDialog.SendResultListener() {
            @Override
            public void sendResult(String regenttypeValue, DrugFactoryBean bean) {
                //判断子级的剂型方法中有没有包括之前的子级剂型
                boolean isHasSameChildDrugType = UiUtils.isHasSameChildDrugType(childRegentTypeValue, bean.getDetailStringName());
                int drugMethodType = getDrugMethodChangeType(regentTypeValue, regenttypeValue, isHasSameChildDrugType);
                regentTypeValue = regenttypeValue;
                setSelectedDrugFactoryBean(bean, true, false, drugMethodType);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void showPackageDialog() {
        super.showPackageDialog();
        // The current package text becomes the dialog's initial choice, and the pick is written
        // back as plain text.
        DrugSelectPackageDialog dialog = DrugSelectPackageDialog.getInstance(tvPackage.getText().toString());
        dialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String resultStr) {
                tvPackage.setText(resultStr);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void showDoctorServiceFeeDialog() {
        super.showDoctorServiceFeeDialog();
        // Fetches the fee options for totalDoctorServiceFee before the dialog opens. An error
        // means no dialog is shown.
        DataRepository.getInstance().getDoctorServiceFee(totalDoctorServiceFee)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        showDoctorServiceFeeDialog(response);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * response.data is passed straight to the dialog along with the current selection.
     */
    public void showDoctorServiceFeeDialog(Response<List<String>> response) {
        List<String> data = response.data;
        DoctorServiceFeeDialog dialog = DoctorServiceFeeDialog.newInstance(data, currentDoctorServiceFee);
        dialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String resultStr) {
                // The chosen option is shown with a "¥" prefix and a highlight color, stored as an
                // int, and then the total is recomputed.
                tvDoctorFee.setText("¥" + resultStr);
                currentDoctorServiceFee = Integer.parseInt(resultStr);
                tvDoctorFee.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
                updateTotalPrice(drugListAdapter.getData(), false);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    //煎服方式
    @Override
    public void showDrugMethodDialog() {
        // The dialog edits a copy seeded from drugMethodIntentBean. Its result replaces the bean
        // and refreshes the summary text.
        super.showDrugMethodDialog();
        DrugMethodDialog dialog = DrugMethodDialog.getInstance(drugMethodIntentBean, regentTypeValue, true);
        dialog.setSetResultListener(new DrugMethodDialog.SetResultListener() {
            @Override
            public void setResult(DrugMethodIntentBean bean) {
                drugMethodIntentBean = bean;
                setDrugMethodIntentData(drugMethodIntentBean);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }


    /**
     * Builds the text "method；times；taboos", plus "；notice" when a doctor's notice was entered.
     * For example, times ["饭后"] with input "睡前" give "饭后、睡前".
     */
    public void setDrugMethodIntentData(DrugMethodIntentBean intentBean) {
        //煎服法方式
        List<String> eatTimeList = new ArrayList<>();
        // The lists are copied so that adding the free-text entries does not change the bean's own
        // selection lists.
        eatTimeList.addAll(intentBean.getSelectEatDrugTimeList());
        //忌口列表
        List<String> taBooList = new ArrayList<>();
        taBooList.addAll(intentBean.getSelectEatDrugTaBooList());
        String eatDrugTimeInputStr = intentBean.getEatDrugTimeInputStr();
        String eatDrugTaBoo = intentBean.getSelectEatDrugTaBooInputStr();
        // Free-text entries are appended after the preset choices only when they are non-empty.
        if (!TextUtils.isEmpty(eatDrugTimeInputStr)) {
            eatTimeList.add(eatDrugTimeInputStr);
        }
        if (!TextUtils.isEmpty(eatDrugTaBoo)) {
            taBooList.add(eatDrugTaBoo);
        }
        StringBuilder eatTimeBuilder = new StringBuilder();
        StringBuilder taBooBuilder = new StringBuilder();
        if (eatTimeList.size() > 0) {
            for (int i = 0; i < eatTimeList.size(); i++) {
                String timeStr = eatTimeList.get(i);
                eatTimeBuilder.append(timeStr);
                if (i < eatTimeList.size() - 1) {
                    eatTimeBuilder.append("、");
                }
            }
        }
        // A list that ends up empty clears this field.
        timeStr = eatTimeBuilder.toString();
        if (taBooList.size() > 0) {
            for (int i = 0; i < taBooList.size(); i++) {
                String taBooStr = taBooList.get(i);
                taBooBuilder.append(taBooStr);
                if (i < taBooList.size() - 1) {
                    taBooBuilder.append("、");
                }
            }
        }
        // Stored in the field as well, so the joined taboo text stays available after the summary
        // is built.
        taBooStr = taBooBuilder.toString();
        StringBuilder useMethodBuilder = new StringBuilder();
        useMethodBuilder.append(intentBean.getEatDrugMethod()).append("；").append(timeStr).append("；").append(taBooStr);
        if (!TextUtils.isEmpty(intentBean.getDoctorNoticeInput())) {
            useMethodBuilder.append("；").append(intentBean.getDoctorNoticeInput());
        }
        tvDrugUseMethod.setText(useMethodBuilder);
    }

    @Override
    public void showDiagnosePopWindow(String diseaseName) {
        // Starts a new diagnosis search for the typed text, unless the text was set by the code
        // itself.
        super.showDiagnosePopWindow(diseaseName);
        if (isFromPopwindow || isFromAutoSelect) {
            return;
        }
        // A new search key always restarts paging from page 1 with load-more enabled.
        diagnosePageNum = 1;
        diagnoseSearchKey = diseaseName;
        diagnoseListAdapter.setEnableLoadMore(true);
        // Without a popup there is nowhere to show results, so no request is made.
        if (popupWindow == null) {
            return;
        }
        // Clearing the text hides an open popup instead of searching.
        if (TextUtils.isEmpty(diagnoseSearchKey)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return;
        }
        loadDiagnosisData(false);
    }

    @Override
    public void loadDiagnosisData(boolean isLoadMore) {
        // Loads one page of diagnoses for diagnoseSearchKey. Load-more advances the page number
        // before the request.
        super.loadDiagnosisData(isLoadMore);
        if (TextUtils.isEmpty(diagnoseSearchKey)) {
            return;
        }
        if (isLoadMore) {
            diagnosePageNum += 1;
        }
        DataRepository.getInstance().getTCMDisease(diagnoseSearchKey, diagnosePageNum).subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<List<TCMDrugTypeBean>>() {
            @Override
            public void onSuccess(List<TCMDrugTypeBean> data, String msg) {
                // An empty first page closes the popup. An empty later page stops further
                // load-more calls.
                if (data == null || data.size() == 0) {
                    if (diagnosePageNum == 1) {
                        diagnoseListAdapter.loadMoreComplete();
                        popupWindow.dismiss();
                    } else {
                        diagnoseListAdapter.loadMoreComplete();
                        diagnoseListAdapter.setEnableLoadMore(false);
                    }
                    return;
                }
                // Page 1 replaces the list and anchors the popup under etDiagnoses. Later pages
                // are appended.
                if (diagnosePageNum == 1) {
                    diagnoseListAdapter.setNewData(data);
                    popupWindow.showAsDropDown(etDiagnoses);
                } else {
                    diagnoseListAdapter.addData(data);
                }
                diagnoseListAdapter.loadMoreComplete();
                diagnoseListAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onFailure(int code, Throwable e, String msg) {

            }
        });
    }

    @Override
    public void showAccessDialog() {
        super.showAccessDialog();
        // The dialog starts from the current accessories. Its result replaces the whole list and
        // the total is recomputed.
        AccessoriesDialog accessoriesDialog = AccessoriesDialog.getInstance(accessListAdapter.getData());
        accessoriesDialog.setResultListener(new AccessoriesDialog.ResultListener() {
            @Override
            public void sendResult(List<AccessoriesBean> accessoriesBeanList) {
                accessListAdapter.setNewData(accessoriesBeanList);
                updateTotalPrice(drugListAdapter.getData(), false);
            }
        });
        accessoriesDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void showPriceDetailDialog() {
        super.showPriceDetailDialog();
        // Copies the current price fields into a DrugPriceBean for the detail dialog. An empty
        // dose count is treated as 1.
        DrugPriceBean priceBean = new DrugPriceBean();
        priceBean.setSingDrugPrice(singleDrugPrice);

        String drugTotalNumStr = etDrugTotal.getText().toString();
        if (TextUtils.isEmpty(drugTotalNumStr)) {
            priceBean.setDrugTotalNum(1);
        } else {
            priceBean.setDrugTotalNum(Integer.parseInt(drugTotalNumStr));
        }
        priceBean.setDrugTotalPrice(drugTotalPrice);
        priceBean.setProcessTotalPrice(processTotalPrice);
        // The discount applies when drugTotalPrice reaches the threshold. For example, a threshold
        // of 100 with drugTotalPrice 120 gives true.
        priceBean.setProcessDiscut(drugTotalPrice >= processFullReductionPrice);
        // Accessories count only for "pill" and "paste". Other forms show 0 with no discount.
        if ("pill".equals(regentTypeValue) || "paste".equals(regentTypeValue)) {
            priceBean.setAccessTotalPrice(accessoriesPrice);
            priceBean.setAccessDiscut(drugTotalPrice >= accessFullReductionPrice);
        } else {
            priceBean.setAccessTotalPrice(0.0);
            priceBean.setAccessDiscut(false);
        }
        priceBean.setZhenJinPrice(zhenJinPrice);
        priceBean.setDoctorService(currentDoctorServiceFee);
        priceBean.setRegenTypeValue(regentTypeValue);
        priceBean.setTotalPrice(totalPriceActual);
        DrugPriceDetailDialog dialog = DrugPriceDetailDialog.getInstance(priceBean);
        dialog.show(getSupportFragmentManager(), "dialog");
    }


    /**
     * Returns this activity typed as StyleActivity for the intent builders and progress helpers
     * that take one.
     */
    public StyleActivity getThis() {
        return this;
    }
}
