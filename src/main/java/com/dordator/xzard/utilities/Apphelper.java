/*
 * Static helpers shared across the app, with no instances and no state of their own apart from
 * three public counters. Prescription details and medical results go into the default MMKV store
 * as Gson JSON under caller-chosen keys. Custom RongIM messages are sent to PRIVATE conversations.
 * The medicine-assistant profile is fetched so its avatar can be cached, and its conversation is
 * opened. The remaining helpers format countdowns, durations, usage text, diagnosis lists, dates
 * and HTML, pretty-print JSON to logcat, and read login and certification state from
 * AccountManager and SharedPreferences.
 */
package com.dordator.xzard.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AddMedicalResult;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.MyMedicaid;
import com.dordator.xzard.data.models.RpDetails;
import com.dordator.xzard.data.models.SignResultBean;
import com.dordator.xzard.data.models.Usage;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.im.message.ContentMessage;
import com.dordator.xzard.workflow.im.message.NotShowUIEmrMessage;
import com.dordator.xzard.workflow.im.message.ShowUIEmrMessage;
import com.dordator.xzard.workflow.im.message.TCMPrescriptionMessage;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Apphelper {

    /**
     * The platform line separator; printJson joins the header to the body and splits the output
     * into log lines with it.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Reads the JSON string stored under mTargetId in the default MMKV store and deserializes it
     * with Gson, so it only finds what putRpDetails wrote under the same key.
     */
    public static RpDetails getRpDetails(String mTargetId) {
        String rpDetails = MMKV.defaultMMKV().decodeString(mTargetId);
        Type type = new TypeToken<RpDetails>() {
        }.getType();
        return new Gson().fromJson(rpDetails, type);
    }

    /**
     * Serializes details to JSON and overwrites any value under label; pass the same id later
     * given to getRpDetails to read it back.
     */
    public static void putRpDetails(String label, RpDetails details) {
        MMKV.defaultMMKV().encode(label, new Gson().toJson(details));
    }

    /**
     * Writes to the same default MMKV store as putRpDetails, so patient ids and prescription
     * labels share one key space, and a matching key overwrites the other's entry.
     */
    public static void putMedicals(String patientId, AddMedicalResult data) {
        MMKV.defaultMMKV().encode(patientId, new Gson().toJson(data));

    }


    /**
     * 发送患者信息自定义消息
     *
     * @param mTargetId   单聊id
     * @param patientName 患者姓名
     * @param gender      患者性别
     * @param age         患者年龄
     */


    public static void sendShowUIEmrMessage(String mTargetId, String patientName, String gender,
                                            String age,
                                            IRongCallback.ISendMessageCallback iSendMessageCallback) {
        // The message body carries only the patient's name, gender and age; the JSON log line
        // below is for debugging only.
        ShowUIEmrMessage showUIEmrMessage = new ShowUIEmrMessage(patientName, gender, age);
        Log.e("fdsgdfsfgdsf", JsonUtils.toJson(showUIEmrMessage));
        // This message goes to a PRIVATE conversation. sendNotShowUIEmrMedicalMessage uses PRIVATE
        // too.
        Message sendEMRMessage = Message.obtain(mTargetId, Conversation.ConversationType.PRIVATE,
                showUIEmrMessage);
        // The same text is passed as both the push content and the push data; success or failure
        // is reported only through iSendMessageCallback.
        RongIM.getInstance().sendMessage(sendEMRMessage, "自定义消息", "自定义消息",
                iSendMessageCallback);

    }

    /**
     * 发送不在聊天界面显示文本消息
     *
     * @param targetId    单聊id
     * @param patientName 患者姓名
     * @param gender      患者性别
     * @param age         患者年龄
     */

    public static void sendNotShowUIEmrMedicalMessage(String targetId, String patientName,
                                                      String gender, String age,
                                                      IRongCallback.ISendMessageCallback iSendMessageCallback) {
        NotShowUIEmrMessage notShowUIEmrMessage = new NotShowUIEmrMessage(patientName, gender, age);
        Log.e("fdsgdfsfgdsf", JsonUtils.toJson(notShowUIEmrMessage));
        // This uses ConversationType.PRIVATE, like sendShowUIEmrMessage.
        Message message =
                Message.obtain(targetId, Conversation.ConversationType.PRIVATE, notShowUIEmrMessage);
        RongIM.getInstance().sendMessage(message, "自定义消息", "自定义消息", iSendMessageCallback);
    }

    /**
     * 获取我的药物助手信息且打开conversation
     */
    public static void fetchMyMedicineInfo(final Activity activity,
                                           final CompositeDisposable disposable) {
        // Delegates with forceUpdate false, so the assistant's conversation is opened after its
        // avatar is cached.
        fetchMyMedicineInfo(activity, disposable, false);
    }

    /**
     * resultContent must be JSON that Gson can map to SignResultBean; its message field is shown
     * as a toast as-is.
     */
    public static void showSignMsg(String resultContent) {
        SignResultBean signResultBean =
                new Gson().fromJson(resultContent, new TypeToken<SignResultBean>() {
                }.getType());
        ToastUtils.show(signResultBean.message);
    }

    public static boolean isTCM() {
        // Calling equals on the literal keeps a null role type from throwing, so it simply yields
        // false.
        return "TCM".equals(AccountManager.get().getAccount().getRoleType());
    }

    /**
     * 获取我的药物助手信息且打开conversation
     *
     * @param forceUpdate 为true时仅更新头像缓存，不打开conversation
     */
    public static void fetchMyMedicineInfo(final Activity activity,
            final CompositeDisposable disposable, final boolean forceUpdate) {
        // The progress view shown here is hidden in both onSuccess and onError, so each request
        // ends with it dismissed.
        ViewUtils.showOrHideProgressView(activity, true);
        DataRepository.getInstance()
                .getMyMedicaidData()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<MyMedicaid>>() {
                    // Adding the subscription to the caller's CompositeDisposable lets the screen
                    // cancel the request when it is cleared; with a null container the request
                    // runs to completion.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposable != null) {
                            disposable.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(Response<MyMedicaid> arrayResponse) {
                        ViewUtils.showOrHideProgressView(activity, false);
                        // Only status 200 counts as success; any other status shows the server's
                        // message as a toast and opens nothing.
                        if (arrayResponse.status == 200) {
                            try {
                                String avatar;
                                // An empty or null avatar becomes an empty string before
                                // Uri.parse, so the cache always gets a Uri.
                                if (TextUtils.isEmpty(arrayResponse.data.avatar)) {
                                    avatar = "";
                                } else {
                                    avatar = arrayResponse.data.avatar;
                                }
                                // The assistant's display name always comes from the
                                // contact_assistants string resource, not from the response, so
                                // the chat header shows that fixed label.
                                RongUserInfoManager.getInstance().refreshUserInfoCache(
                                        new UserInfo(arrayResponse.data.id,
                                                Platform.getString(
                                                        R.string.contact_assistants),
                                                Uri.parse(avatar)));
                                // With forceUpdate the call only refreshes the cached user info
                                // and returns before any navigation.
                                if(forceUpdate){
                                    return;
                                }

                                Bundle bundle = new Bundle();
                                // The whole MyMedicaid object is passed as a Parcelable under
                                // "assistants" for the conversation screen to read.
                                bundle.putParcelable("assistants", arrayResponse.data);

                                RouteUtils.routeToConversationActivity(activity,
                                        Conversation.ConversationType.PRIVATE,
                                        arrayResponse.data.id, bundle);
                            } catch (Exception e) {
                                // A failure while building the user info or routing is only
                                // logged; the progress view has already been hidden and no toast
                                // is shown.
                                Log.wtf("MedicineListActivity", e);
                            }
                        } else {
                            ErrorUtils.toastError(arrayResponse.message);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(activity, false);
                        // Network or mapping errors are handed to ErrorUtils after the progress
                        // view is hidden.
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Logs one of two fixed border strings at debug level, chosen by isTop; printJson places them
     * before and after its block.
     */
    public static void printLine(String tag, boolean isTop) {
        if (isTop) {
            Log.d(tag,
                    "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            Log.d(tag,
                    "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        }
    }


    /**
     * Text that does not start with "{" is logged once as plain text, with no border or header.
     */
    public static void printJson(String tag, String msg, String headString) {

        String message;

        try {
            if (!msg.startsWith("{")) {
                Log.d(tag, msg);
                return;
            }

            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                // A JSON object is re-serialized with a four-space indent, so each field lands on
                // its own log line.
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            // Malformed JSON that starts with "{" falls back to the raw text, which is still
            // logged inside the border.
            message = msg;
        }

        printLine(tag, true);
        // The header becomes the first line of the block, and each line below is prefixed with a
        // vertical bar, which keeps long JSON readable in logcat.
        message = headString + LINE_SEPARATOR + message;
        String[] lines = message.split(LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "║ " + line);
        }
        printLine(tag, false);
    }




    /**
     * 倒计时
     *
     * @param countTime 倒计时秒数，负数按0处理
     * @return 每秒发出剩余秒数
     */
    public static Observable<Long> countdown(final long countTime) {
        // A negative count is clamped to zero, so the stream then emits a single 0 and completes.
        final long time = countTime >= 0 ? countTime : 0;
        // interval starts immediately and ticks every second on the main thread, so subscribers
        // can update views directly.
        Observable<Long> countdownObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Each tick index is subtracted from the start value; for countTime 3 the
                        // ticks 0, 1, 2, 3 become 3, 2, 1, 0.
                        return time - aLong.intValue();
                    }
                })
                .take(time + 1);
        return countdownObservable;
    }

    /**
     * Formats seconds as H:MM:SS, MM:SS or SS, leaving out leading zero units. For 3725: 62
     * minutes and 5 seconds, then 1 hour and 2 minutes, giving "1:02:05". For 65 it gives "01:05",
     * and for 5 it gives "05".
     */
    public static String showTime(Long time) {
        long min = 0, hour = 0, s = time.intValue();
        if (s >= 60) {
            min = s / 60;
            s = s % 60;
        }
        if (min >= 60) {
            hour = min / 60;
            min = min % 60;
        }
        return hour > 0 ? hour + ":" + String.format("%02d", min) + ":" + String.format("%02d", s)
                : (min > 0 ? String.format("%02d", min) + ":" + String.format("%02d", s) :
                String.format("%02d", s));
    }

    /**
     * 发送处方详情消息
     *
     * @param title
     * @param mTargetId
     * @param info
     * @param img
     * @param url
     * @param paramsBean
     * @param iSendMessageCallback
     */

    public static void sendRpDeatilMessage(String title, String mTargetId, String info, String img,
                                           String url, ContentMessage.ParamsBean paramsBean,
                                           IRongCallback.ISendMessageCallback iSendMessageCallback) {
        // Prescription detail cards use the generic ContentMessage type, sent in the same way as
        // the EMR messages.
        ContentMessage rpContentMessage =
                new ContentMessage(title, info, img, url, paramsBean);
        Message message =
                Message.obtain(mTargetId, Conversation.ConversationType.PRIVATE, rpContentMessage);
        RongIM.getInstance().sendMessage(message, "自定义消息", "自定义消息", iSendMessageCallback);
    }

    /**
     * 发送定制药方消息
     *
     * @param id
     * @param imgurl
     * @param mTargetId
     * @param title
     * @param content
     * @param url
     * @param extra1
     * @param extra2
     * @param extra3
     * @param extraValue
     * @param iSendMessageCallback
     */

    public static void sendTCMPrescriptionMessage(String id, String imgurl, String mTargetId,
                                                  String title, String content, String url,
                                                  String extra1, String extra2, String extra3,
                                                  int extraValue,
                                                  IRongCallback.ISendMessageCallback iSendMessageCallback) {
        TCMPrescriptionMessage rpContentMessage =
                new TCMPrescriptionMessage(id, imgurl, title, content, url, extra1, extra2,
                        extra3, extraValue);
        Message message =
                Message.obtain(mTargetId, Conversation.ConversationType.PRIVATE, rpContentMessage);
        // Unlike the other senders, the push content and push data here are the
        // custom-prescription label.
        RongIM.getInstance().sendMessage(message, "定制药方", "定制药方", iSendMessageCallback);
    }

    /**
     * get usage
     *
     * @param usage
     * @return
     */
    public static String getusage(Usage usage) {
        // A null usage gives an empty string rather than a bare label.
        if (usage == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder("用法：");
        if (!TextUtils.isEmpty(usage.getFrequency())) {
            sb.append(usage.getFrequency());
            sb.append("，");
        }

        // The per-dose part is added when either the value or the unit is present, so a value with
        // no unit is still shown.
        if (!TextUtils.isEmpty(usage.getUseValue()) || !TextUtils.isEmpty(usage.getUseUnit())) {
            sb.append("每次");
            sb.append(usage.getUseValue());
            sb.append(usage.getUseUnit());
            sb.append("，");
        }

        if (!TextUtils.isEmpty(usage.getUsage())) {
            sb.append(usage.getUsage());
        }

        String usageStr = sb.toString();
        // When no field added anything, only the prefix remains, and an empty string is returned
        // instead.
        if ("用法：".equals(usageStr)) {
            return "";
        } else if (usageStr.endsWith("，")) {

            // Every part except the last one ends with a comma. For frequency "每日3次", value "1",
            // unit "片" and no usage text, the builder holds "用法：每日3次，每次1片，" and the trailing comma
            // is removed here.
            return usageStr.substring(0, usageStr.length() - 1);
        }

        return usageStr;
    }

    /**
     * get diagnosis names
     *
     * @param diagnoses
     * @return
     */
    public static StringBuilder getdiagnoses(List<Diagnose> diagnoses) {
        // Joins the diagnosis names with full-width commas, with no trailing comma; a null or
        // empty list gives an empty builder. For names A and B the result is "A，B".
        StringBuilder descStr = new StringBuilder();
        if (diagnoses != null && diagnoses.size() != 0) {
            for (int i = 0; i < diagnoses.size(); i++) {
                descStr.append(diagnoses.get(i).getName());
                if (i < diagnoses.size() - 1) {
                    descStr.append("，");
                }
            }
        }

        return descStr;
    }


    /**
     * Mutable global counters that start at 0; this class never changes them.
     */
    public static int appIconNum = 0;
    public static int unReadExHelperNum = 0;
    public static int rpUnHandleNum = 0;

    public static String fromatDate(long datels, String format) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; the pattern and the default locale decide the output.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(datels);
    }

    /**
     * Parses dated with the given pattern into epoch milliseconds; any parse failure is printed
     * and 0 is returned, so callers cannot tell a failure from the epoch.
     */
    public static long data(String dated, String format) {
        java.text.DateFormat forma = new java.text.SimpleDateFormat(format);
        long time = 0;
        try {
            time = forma.parse(dated).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception ex) {
            // Any lookup failure returns the fixed "1.0.0" instead of throwing.
            return "1.0.0";
        }
    }


    /**
     * Wraps a body fragment in a page with a device-width viewport with zooming off, and CSS that
     * caps images at 100% width so they scale down to fit a WebView.
     */
    public static String getHtmlData(String bodyHTML) {
        String head =
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                        "<style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head>" + "<body>";
        String end = "</body></html>";
        bodyHTML = head + bodyHTML + end;
        return bodyHTML;
    }


    /**
     * Returns the package name, or null when context is null or the package lookup throws.
     */
    public static String getAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            String pkName = context.getPackageName();
            String versionName =
                    context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            int versionCode = context.getPackageManager()
                    .getPackageInfo(pkName, 0).versionCode;
            return pkName;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Values are checked in order: the approved flag returns 4 at once, then any "waiting"
     * document returns 2, then any "rejected" one returns 3. So with one document waiting and
     * another rejected, the result is 2, not 3.
     */
    public static int getAuthenticationState() {
        boolean isApproved = SharedPreferenceUtils.getBoolean("KEY_APPROVED");
        if (isApproved) {
            return 4;//已认证
        }
        String workapnStatus = SharedPreferenceUtils.getString("KEY_WORK_PERMIT");
        String practicingStatus = SharedPreferenceUtils.getString("KEY_PHYSICIANLICENSE");
        String yiban = SharedPreferenceUtils.getString("KEY_HALF_LENGTH");
        if (TextUtils.equals(workapnStatus, "waiting") || TextUtils.equals(practicingStatus,
                "waiting") || TextUtils.equals(yiban, "waiting")) {
            return 2;//审核中
        }

        if (TextUtils.equals(workapnStatus, "rejected") || TextUtils.equals(practicingStatus,
                "rejected") || TextUtils.equals(yiban, "rejected")) {
            return 3;//已驳回
        }

        return 1;//未认证
    }

    /**
     * True only for the approved state 4; the waiting, rejected and uncertified states all count
     * as not certified.
     */
    public static boolean isAuthentication() {
        return getAuthenticationState() == 4;
    }

    /**
     * ID-card status is stored apart from the three documents above and does not affect
     * getAuthenticationState.
     */
    public static boolean isIdCardApproved() {
        return TextUtils.equals("approved", SharedPreferenceUtils.getString("KEY_IDCARD"));
    }

    public static boolean isIdCardWaitting() {
        return TextUtils.equals("waiting", SharedPreferenceUtils.getString("KEY_IDCARD"));
    }

    /**
     * Returns an empty string when no account is logged in, so callers can use TextUtils.isEmpty
     * instead of a null check; the three getters below follow the same rule.
     */
    public static String getUserId() {
        UserEntity account = AccountManager.get().getAccount();

        if (account == null) {
            return "";
        }
        return account.getUserId();
    }

    public static String getUserHeadImage() {
        UserEntity account = AccountManager.get().getAccount();

        if (account == null) {
            return "";
        }
        return account.getAccountAvatar();
    }

    public static String getUserName() {
        UserEntity account = AccountManager.get().getAccount();
        if (account == null) {
            return "";
        }

        return account.getAccountName();
    }

    public static String getHCPId() {
        UserEntity account = AccountManager.get().getAccount();

        if (account == null) {
            return "";
        }
        return account.getHcpId();
    }

}
