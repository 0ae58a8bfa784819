/*
 * Static helpers for the doctor-side screens, covering three areas. The first is view wiring:
 * text-change callbacks, toolbar and status-bar spacing, and tab text styling. The second is
 * launching the camera with an output URI. The third is mapping server codes such as dosage forms,
 * order states and prefixed patient or doctor ids to display text or request values. The methods
 * share no state; each works only on its arguments plus the cached status-bar height read from
 * ScreenUtils. judgeIsSign ties into the prescription flow: it filters drugs over their dosage,
 * may show a dialog, and always ends by handing the list back through a DrugStateListener, except
 * when the dialog closes with nothing selected.
 */
package com.dordator.xzard.workjava.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dordator.base.wrapper.BaseActivity;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugFactoryFlagBean;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.listener.DrugStateListener;
import com.dordator.xzard.workjava.tcm.editdrugs.OutStandardTipDialog;

import io.rong.common.RLog;
import io.rong.imkit.utils.KitStorageUtils;
import io.rong.imlib.IMLibExtensionModuleManager;
import io.rong.imlib.model.HardwareResource;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UiUtils {
    /**
     * Calls action with the new text on every edit, but skips edits that leave the field empty, so
     * clearing the field never reaches action. A null editText registers nothing.
     */
    public static void doOnEditTextChange(EditText editText, Action<String> action) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text returns early here; doOnEditEmptyTextChange is the variant that also
                // reports "".
                if (TextUtils.isEmpty(charSequence.toString())) {
                    return;
                }
                action.apply(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Same as doOnEditTextChange except that every change is passed on, including the one that
     * empties the field. Use it when the caller must react to a cleared field.
     */
    public static void doOnEditEmptyTextChange(EditText editText, Action<String> action) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                action.apply(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 设置toolbar
     *
     * @param activity  上下文
     * @param layout    页面布局
     * @param title     标题
     * @param isNeedTip 是否显示返回按钮
     * @return Toolbar
     */
    public static Toolbar initToolbar(StyleActivity activity, View layout, String title, boolean isNeedTip) {
        // A null return means no toolbar was set up, either from these null checks or because the
        // activity exposed no action bar.
        if (activity == null || layout == null) {
            return null;
        }
        // The layout must contain views with ids toolbar and tvTitle; the status-bar spacer is
        // optional, since setStatusBarEmptyViewHeight ignores null.
        Toolbar toolbar = layout.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return null;
        }

        if (isNeedTip) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.black_back_arrow);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The built-in title is hidden so that only the custom tvTitle text shows; a null title
        // leaves whatever text tvTitle already has.
        actionBar.setDisplayShowTitleEnabled(false);
        TextView tvTitle = layout.findViewById(R.id.tvTitle);
        if (title != null) {
            tvTitle.setText(title);
        }
        setStatusBarEmptyViewHeight(layout.findViewById(R.id.status_bar_empty_view));
        return toolbar;
    }

    /**
     * 沉浸式toolbar状态栏偏移
     *
     * @param view 状态栏占位控件
     */
    public static void setStatusBarEmptyViewHeight(View view) {
        // The log text says activity, but what was missing is the spacer view.
        if (view == null) {
            Log.i("appPageStyle", "activity is null");
            return;
        }
        // Deferred with post so the view is attached and has layout params before its height is
        // changed; a view without params is left untouched.
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams == null) {
                    return;
                }
                // Uses the cached status-bar height when it is non-zero and only measures it again
                // when the cache is 0.
                if (ScreenUtils.STATUS_BAR_HEIGHT == 0) {
                    layoutParams.height = ScreenUtils.getStatusBarHeight();
                } else {
                    layoutParams.height = ScreenUtils.STATUS_BAR_HEIGHT;
                }
                Log.i("appPageStyle", "height:: " + layoutParams.height);
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 请求唤起相机拍照
     */
    public static Uri requestCamera(Activity activity, Fragment fragment, int requestCode, boolean isShowFragment) {
        if (activity == null) {
            return null;
        }
        // When the extension module answers true for the video resource, or else for audio, a
        // toast is shown and the method falls through to return null without starting the camera.
        if (IMLibExtensionModuleManager.getInstance().onRequestHardwareResource(HardwareResource.ResourceType.VIDEO)) {
            Toast.makeText(activity, ResUtils.getString(R.string.rc_voip_call_video_start_fail), Toast.LENGTH_LONG).show();
        } else if (IMLibExtensionModuleManager.getInstance().onRequestHardwareResource(HardwareResource.ResourceType.AUDIO)) {
            Toast.makeText(activity, ResUtils.getString(R.string.rc_voip_call_audio_start_fail), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // Without at least one activity that can handle image capture, a toast is shown and
            // null is returned.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfoList.size() > 0) {
                Uri uri;
                // On the storage path chosen by isBuildAndTargetForQ, the photo target is a new
                // MediaStore row under Pictures, named after the current millisecond time. The
                // same content URI is both passed to the camera and returned.
                if (KitStorageUtils.isBuildAndTargetForQ(activity)) {
                    String name = String.valueOf(System.currentTimeMillis());
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "This is an image");
                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.ImageColumns.TITLE, name);
                    values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    uri = activity.getContentResolver().insert(external, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                } else {
                    // Otherwise the target is a timestamped .jpg file in the public Pictures
                    // directory. The camera receives a FileProvider URI, while the caller gets the
                    // plain file URI back.
                    String name = String.valueOf(System.currentTimeMillis()) + ".jpg";

                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    final File file = new File(dir, name);
                    uri = Uri.fromFile(file);
                    Uri imageUri;
                    try {
                        // The provider authority is the package name followed by a string
                        // resource. A mismatch makes getUriForFile throw, and that is rethrown as
                        // a RuntimeException.
                        String authority = activity.getPackageName() + ResUtils.getString(R.string.rc_authorities_fileprovider);
                        imageUri = FileProvider.getUriForFile(activity, authority, file);
                    } catch (Exception e) {
                        RLog.e("requestCamera", "requestCamera", e);
                        throw new RuntimeException("Please check IMKit Manifest FileProvider config. Please refer to http://support.rongcloud.cn/kb/NzA1");
                    }
                    // Each camera app that can resolve the intent is granted read and write access
                    // to the provider URI, so it can write the photo there.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        activity.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        activity.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }
                // With isShowFragment true the result is delivered to fragment.onActivityResult,
                // so fragment must then be non-null.
                if (isShowFragment) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
                // The caller keeps this URI to locate the photo when the requestCode result comes
                // back.
                return uri;
            } else {
                Toast.makeText(activity, ResUtils.getString(R.string.rc_voip_cpu_error), Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

    /**
     * Maps a dosage-form code to its Chinese label. For pill and powder with isRegentByUnit true,
     * the sub-form name picks the label, e.g. type "pill" with name "waterGenericPill" gives the
     * water-pill label. Unknown codes, or an unknown sub-form name, give "". type must not be
     * null, because a switch on a null String throws.
     */
    public static String getRegentTypeName(String type, String name, boolean isRegentByUnit){
        String resultName = "";
        switch (type) {
            //中药饮片
            case "decoction":
                resultName = "中药饮片";
                break;
            //颗粒剂
            case "granule":
                resultName = "颗粒剂";
                break;
            //膏方
            case "paste":
                resultName = "膏方";
                break;
            //丸剂
            case "pill":
                if (!isRegentByUnit){
                    resultName = "丸剂";
                } else {
                    if ("concentratedPill".equals(name)) { //浓缩丸
                        resultName = "浓缩丸";
                    }else if ("waterGenericPill".equals(name)) { //水丸
                        resultName = "水丸";
                    }else if ("smallHoneyPill".equals(name)) { //小蜜丸
                        resultName = "小蜜丸";
                    }else if ("bigHoneyPill".equals(name)) { //大蜜丸
                        resultName = "大蜜丸";
                    }
                }
                break;
            //散剂
            case "powder":
                if (!isRegentByUnit){
                    resultName = "粉剂";
                } else {
                    if ("beatPowder".equals(name)) { //打粉
                        resultName = "打粉";
                    }else if ("teaBag".equals(name)) { //茶包
                        resultName = "茶包";
                    }else if ("footBathKit".equals(name)) { //足浴包
                        resultName = "足浴包";
                    }
                }
                break;
        }
        return resultName;
    }

    /**
     * 判断在同一处方中是否重复开相同剂型的中药
     */
    public static boolean isHasSameChildDrugType(String typeName, List<DrugFactoryFlagBean> totalDrugBeans) {
        // Returns true as soon as any entry's value equals typeName; a null or empty list gives
        // false. Each entry's value must be non-null.
        boolean is_reference = false;
        if (totalDrugBeans == null || totalDrugBeans.size() == 0) {
            return false;
        }
        for (int i = 0; i < totalDrugBeans.size(); i++) {
            if (totalDrugBeans.get(i).getValue().equals(typeName)) {
                is_reference = true;
                return is_reference;
            }
        }
        return is_reference;
    }

    /**
     * 拼接患者id传入参数
     */
    public static String getConsumerId(String consumerId){
        // Adds the C_ prefix unless the id already contains it, e.g. "123" becomes "C_123" and
        // "C_123" stays as is. Null or empty ids are returned unchanged.
        if (!TextUtils.isEmpty(consumerId) && !consumerId.contains("C_")){ //如果包含C_就不再拼接
            return "C_" + consumerId;
        }
        return consumerId;
    }
    /**
     * 拼接药品名传入参数
     */
    public static final String getDrugName(String chineseName, String herbsName){
        // Gives "herbsName(chineseName)", or just herbsName when there is no Chinese name.
        if (TextUtils.isEmpty(chineseName)){
            return herbsName;
        }
        return herbsName + "(" + chineseName + ")";
    }
    /**
     * 去掉患者id的C_前缀
     */
    public static String getConsumerIdWithoutC(String consumerId){
        // Drops the first two characters when the id contains C_, e.g. "C_123" gives "123". Null
        // or empty ids come back unchanged.
        if (!TextUtils.isEmpty(consumerId) && consumerId.contains("C_")){ //如果包含C_就需要去掉前两位
            return consumerId.substring(2);
        }
        return consumerId;
    }

    /**
     * 去掉医生id的H_前缀
     */
    public static String getHcpIdWithoutH(String hcpId){
        // Same rule with the H_ prefix, e.g. "H_88" gives "88".
        if (!TextUtils.isEmpty(hcpId) && hcpId.contains("H_")){ //如果包含H_就需要去掉前两位
            return hcpId.substring(2);
        }
        return hcpId;
    }
    /**
     * 转换base64为图片
     * @param baseImageByte base编码的图片
     * @return 解码失败时返回null
     */
    public static Bitmap applyImage(String baseImageByte) {
        try {
            // Only the jpg data-URI prefix is stripped. Any other prefix stays in the string and
            // decoding will then fail or give null, as will a null input through the catch.
            baseImageByte = baseImageByte.replace("data:image/jpg;base64,", "");
            byte[] imageBytes = Base64.decode(baseImageByte, Base64.DEFAULT);
            // decodeByteArray itself returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断是否需要提示传入的药品
     */
    public static void judgeIsSign(Context context, String regentOrder, List<TCMDrugBean> drugList, DrugStateListener stateListener) {
        //只有为非膏方时才调用计算
        if ("paste".equals(regentOrder)) {   //膏方不需要计算
            // Paste orders skip the check and report the list unchanged with the changed flag
            // false.
            if (stateListener != null) {
                stateListener.callBackDrugList(drugList, false);
            }
            return;
        }
        // Collects drugs with a positive highest dosage that are out of usage and not yet marked,
        // that is, with upToStandard 0. drugList must be non-null here.
        List<TCMDrugBean> tcmDrugBeans = new ArrayList<>();
        for (TCMDrugBean tcmDrugBean : drugList){
            if (tcmDrugBean.getHighestDosage() > 0 && tcmDrugBean.isOutUsage() && tcmDrugBean.getUpToStandard() == 0){ //超过剂量，并且上一次没有弹框过
                tcmDrugBeans.add(tcmDrugBean);
            }
        }
        if (tcmDrugBeans.size() > 0) {
            OutStandardTipDialog dialog = OutStandardTipDialog.getInstance(tcmDrugBeans);
            // The dialog hands back the drugs the user adjusted. An empty selection returns
            // without a callback and leaves the dialog open.
            dialog.setSingleClickListener(new OutStandardTipDialog.CallBackListener() {
                @Override
                public void callBackListener(List<TCMDrugBean> selectOutStandardList) {
                    if (selectOutStandardList == null || selectOutStandardList.size() == 0) {
                        return;
                    }
                    for (int i= 0; i < selectOutStandardList.size(); i++){
                        TCMDrugBean drugBean = selectOutStandardList.get(i);
                        String herbsName = drugBean.getHerbsName();
                        if (!TextUtils.isEmpty(herbsName)){
                            // Matching is by herb name, so every entry in drugList with that name
                            // takes the new grams.
                            for (int j = 0; j < drugList.size(); j++){
                                TCMDrugBean tcmDrugBean = drugList.get(j);
                                if (herbsName.equals(tcmDrugBean.getHerbsName())){ //更新药品剂量
                                    tcmDrugBean.setHerbsGrams(drugBean.getHerbsGrams());
                                    // The converted amount is grams times the conversion factor,
                                    // computed in BigDecimal and stored as a string. For example,
                                    // 10 grams with a factor of 1.5 is stored as "15.0".
                                    BigDecimal herbsGram = new BigDecimal(String.valueOf(tcmDrugBean.getHerbsGrams()));
                                    BigDecimal conversionFactor = new BigDecimal(tcmDrugBean.getConversionFactor());
                                    Double d = herbsGram.multiply(conversionFactor).doubleValue();
                                    tcmDrugBean.setConversionGrams(String.valueOf(d));
                                    // The drug is marked 1 when it is still out of usage after the
                                    // change, so the filter above skips it on the next check;
                                    // otherwise it is reset to 0.
                                    int upToStandard = tcmDrugBean.isOutUsage() ? 1 : 0;
                                    tcmDrugBean.setUpToStandard(upToStandard);
                                }
                            }
                        }
                    }
                    if (stateListener != null) {
                        stateListener.callBackDrugList(drugList, true);
                    }
                    dialog.dismiss();
                }
            });
            // context must be a BaseActivity, because the cast is needed for its fragment manager.
            dialog.show(((BaseActivity) context).getSupportFragmentManager(), "dialog");
        } else { //没有需要提示的药品
            if (stateListener != null) {
                stateListener.callBackDrugList(drugList, false);
            }
        }
    }

    /**
     * 获取订单状态
     */
    public static String getOrderState(String orderState){
        // Maps an order-state code to its Chinese label; null or any unlisted code gives the
        // unknown label.
        String orderStateStr = "";
        if ("refunded".equals(orderState)) { //已退款
            orderStateStr = "已退款";
        } else if ("havePay".equals(orderState)) { //已支付
            orderStateStr = "已支付";
        } else if ("payable".equals(orderState)) { //待支付
            orderStateStr = "待支付";
        } else if ("expired".equals(orderState)) { //已失效
            orderStateStr = "已失效";
        } else if ("delivered".equals(orderState)) { //已发货
            orderStateStr = "已发货";
        } else if ("signFor".equals(orderState)) { //已签收
            orderStateStr = "已签收";
        } else if ("uncheck".equals(orderState)) { //未审方
            orderStateStr = "未审方";
        } else if ("approved".equals(orderState)) { //审方通过
            orderStateStr = "审方通过";
        } else if ("rejected".equals(orderState)) { //审方拒绝
            orderStateStr = "审方拒绝";
        } else if ("invalid".equals(orderState)) { //已作废
            orderStateStr = "已作废";
        } else {
            orderStateStr = "未知";
        }
        return orderStateStr;
    }

    /**
     * Returns the app's versionName. "1.0.0" is the fallback when activity is null or the package
     * lookup fails.
     */
    public static String getVerisonName(Activity activity){
        if (activity == null) {
            return "1.0.0";
        }
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    /**
     * Replaces each tab's content with a TextView so that color and size can be set per state. Tab
     * 0 starts with the selected style and the others start unselected, so this fits a layout
     * whose first tab is selected. The selection listener then swaps the styles as tabs change.
     */
    public static void initTabStyle(Context context, TabLayout tabLayout, TabStyleListener tabStyleListener){
        if (tabLayout == null || context == null || tabStyleListener == null) {
            return;
        }
        tabLayout.setSelectedTabIndicatorColor(tabStyleListener.getIndicatorColor());
        //需要再设置一次自己的view才行
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            TextView view = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            if (i == 0) {
                view.setTextColor(tabStyleListener.getSelectTextColor());
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabStyleListener.getSelectTextSize());
            } else {
                view.setTextColor(tabStyleListener.getUnSelectTextColor());
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabStyleListener.getUnSelectTextSize());
            }
            view.setText(tab.getText());
            tab.setCustomView(view);
        }
        // Only tabs whose custom view is a TextView are restyled, which covers the views set in
        // the loop above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView) {
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTextColor(tabStyleListener.getSelectTextColor());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabStyleListener.getSelectTextSize());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView) {
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTextColor(tabStyleListener.getUnSelectTextColor());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabStyleListener.getUnSelectTextSize());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Supplies the colors and the sp text sizes used by initTabStyle for selected and unselected
     * tabs, plus the indicator color.
     */
    public interface TabStyleListener{
        int getSelectTextColor();
        int getSelectTextSize();
        int getUnSelectTextColor();
        int getUnSelectTextSize();
        int getIndicatorColor();
    }
}
