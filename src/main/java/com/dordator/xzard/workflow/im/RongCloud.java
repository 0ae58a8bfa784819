/*
 * Sets up the RongCloud IM kit when the application starts, and opens the IM connection once a
 * token can be fetched. init applies the push config before RongIM.init. After that it sets
 * feature and list options, registers the custom message classes with their item providers, and
 * installs the extension module, the user-info provider and the connection listener. It also adds
 * a receive listener that raises the launcher badge while the app is in the background. User info
 * is filled in lazily: the provider returns null at once, starts a lookup chosen by the ID prefix,
 * and the result is pushed into the SDK cache through refreshUserInfoCache. The badge relies on
 * the shared counter Apphelper.appIconNum.
 */
package com.dordator.xzard.workflow.im;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.DoctorInfo;
import com.dordator.xzard.data.models.MyMedicaid;
import com.dordator.xzard.data.models.RongToken;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.im.conversat.ConversationActivity;
import com.dordator.xzard.workflow.im.conversatlist.CustomPrivateConversationProvider;
import com.dordator.xzard.workflow.im.message.BuyDrugsRequestMessage;
import com.dordator.xzard.workflow.im.message.BuyDrugsRequestMessageItemProvider;
import com.dordator.xzard.workflow.im.message.ContentMessage;
import com.dordator.xzard.workflow.im.message.ContentMessageItemProvider;
import com.dordator.xzard.workflow.im.message.CustomTextMessageProvider;
import com.dordator.xzard.workflow.im.message.CustomVoiceMessageProvider;
import com.dordator.xzard.workflow.im.message.FormNotifyMessage;
import com.dordator.xzard.workflow.im.message.FormNotifyProvider;
import com.dordator.xzard.workflow.im.message.FromConsumerFormMessage;
import com.dordator.xzard.workflow.im.message.FromConsumerFormMessageProvider;
import com.dordator.xzard.workflow.im.message.GroupSendPromotionalDrugsItemProvider;
import com.dordator.xzard.workflow.im.message.GroupSendPromotionalDrugsMessage;
import com.dordator.xzard.workflow.im.message.NotShowUIEmrMessage;
import com.dordator.xzard.workflow.im.message.NotShowUIEmrMessageProvider;
import com.dordator.xzard.workflow.im.message.PinJiMessageProvider;
import com.dordator.xzard.workflow.im.message.PinjiMessage;
import com.dordator.xzard.workflow.im.message.PromotionalDrugsMessage;
import com.dordator.xzard.workflow.im.message.PromotionalDrugsMessageItemProvider;
import com.dordator.xzard.workflow.im.message.ReceiveRecipeMessage;
import com.dordator.xzard.workflow.im.message.ReceiveRecipeMessageItemProvider;
import com.dordator.xzard.workflow.im.message.RecipeMessage;
import com.dordator.xzard.workflow.im.message.RecipeMessageItemProvider;
import com.dordator.xzard.workflow.im.message.ShowUIEmrMessage;
import com.dordator.xzard.workflow.im.message.ShowUIEmrMessageItemProvider;
import com.dordator.xzard.workflow.im.message.TCMAgreementPrescriptionItemProvider;
import com.dordator.xzard.workflow.im.message.TCMAgreementPrescriptionMessage;
import com.dordator.xzard.workflow.im.message.TCMPrescriptionMessage;
import com.dordator.xzard.workflow.im.message.TCMPrescriptionMessageItemProvider;
import com.dordator.xzard.workflow.im.plugin.CustomExtensionModule;
import com.dordator.xzard.workjava.utils.SystemUtils;
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.GlideKitImageEngine;
import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * <p>融云初始化类
 */

public class RongCloud {

    /**
     * Log tag for the user-info provider; other log calls in this class use their own tags.
     */
    private final static String TAG = "RongCloud";

    /**
     * <p>融云初始化
     */
    public static void init(final Application application) {
        // Push configuration runs ahead of RongIM.init. All config-center, provider and listener
        // setup below runs after init, on the same application context.
        initPush(application.getApplicationContext());
        RongIM.init(application, "YOUR_RONG_APP_KEY",true);
        initIMConfig();
        initMessageAndTemplate();
        initExtensionModules(application.getApplicationContext());
        setUserInfo(application.getApplicationContext());
        initConnectStateChangeListener(application.getApplicationContext());

        // Swaps the kit's built-in row provider for private conversations in the conversation
        // list, so private rows are drawn by CustomPrivateConversationProvider.
        RongConfigCenter.conversationListConfig().getProviderManager().replaceProvider(PrivateConversationProvider.class, new CustomPrivateConversationProvider());

        //单聊列表，消息角标的监听
        IMCenter.getInstance().addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            /**
             * 收到消息的处理。
             *
             * @param message     收到的消息实体。
             * @param left        剩余未拉取消息数目。
             * @param hasPackage  是否在服务器还有未拉取的消息。
             * @param offline     消息是否离线消息。
             * @return 如果开发者处理了此消息，返回 true,否则返回 false 由 SDK 处理。
             */
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                // Counts messages only while the app is in the background. Each such message adds
                // one to the shared counter and reapplies the whole count as the launcher badge,
                // so three background messages give a badge of 3. The counter is not reset here.
                if(SystemUtils.isInBackground(application.getApplicationContext())) {
                    Apphelper.appIconNum++;
                    ShortcutBadger.applyCount(application.getApplicationContext(), Apphelper.appIconNum);
                }
                // Returning false leaves every message to the SDK's normal handling, so the badge
                // logic never consumes a message.
                return false;
            }
        });
    }


    /**
     * <p>获取融云token，保存后连接（登录后、已登录启动时）
     */
    public static void connect() {
        // Fetches the token on the IO scheduler and handles the result on the main thread, so the
        // preference write and RongIM.connect both run on the main thread.
        DataRepository.getInstance().getIMToken()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<RongToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Response<RongToken> response) {
                        // Success here means status 0 and non-null data. Any other reply stores
                        // nothing and makes no connection attempt, and the token is saved before
                        // connecting.
                        if (response.status == 0 && response.data != null) {
                            SharedPreferenceUtils.putString(SharedPreferenceUtils.KEY_RONG_TOKEN, response.data.getToken());
                            // No connect callback is passed, so the outcome of the connection is
                            // not observed in this method; later state changes reach the listener
                            // from initConnectStateChangeListener.
                            RongIM.connect(response.data.getToken(), null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures go to ErrorUtils.doOnError; no token is stored and no
                        // connection is attempted.
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * <p>设置用户信息
     */
    private static void setUserInfo(final Context ctx) {
        // The provider answers synchronously with null and starts an asynchronous lookup. The kit
        // shows the real name and avatar only after the lookup calls refreshUserInfoCache for that
        // user.
        RongUserInfoManager.getInstance().setUserInfoProvider(new UserDataProvider.UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(String s) {
                Log.i(TAG, "RongUserInfoManager  getUserInfo");
                // Dispatches on the ID prefix: "Y_" goes to queryHealthManager, "C_" to
                // queryConsumerDetail, and "H_" to queryDoctorDetail. An ID with any other prefix
                // starts no lookup and stays without user info.
                if (s.startsWith("Y_")) {
                    queryHealthManager();
                } else if (s.startsWith("C_")) {
                    queryConsumerDetail(s);
                } else if (s.startsWith("H_")){
                    queryDoctorDetail(s);
                }
                // Always null; the info is supplied later through the cache refresh done by the
                // query methods.
                return null;
            }
        }, true);
    }

    /**
     * 查询健康管理工具人信息
     */
    private static void  queryHealthManager(){
        // Uses the id and avatar from the response, but the display name is the fixed string
        // resource contact_assistants rather than a name from the server.
        DataRepository.getInstance().getMyMedicaidData()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<MyMedicaid>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Response<MyMedicaid> response) {
                        // This endpoint treats status 200 as success, unlike connect and
                        // queryConsumerDetail, which check for 0. Any other status shows
                        // response.message as a toast.
                        if (response.status == 200) {
                            // A null response.data throws inside this block; the exception is
                            // logged with Log.wtf and the cache is left unchanged instead of the
                            // callback crashing.
                            try {
                                // A null or empty avatar becomes "" because Uri.parse throws on
                                // null. For example, avatar null gives Uri.parse("") and an empty
                                // URI in the cache entry.
                                String avatar = TextUtils.isEmpty(response.data.avatar)?"":response.data.avatar;
                                RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(response.data.id, Platform.getString(R.string.contact_assistants), Uri.parse(avatar)));
                            } catch (Exception e) {
                                Log.wtf("MedicineListActivity", e);
                            }
                        } else {
                            // Reached for any non-200 status, including replies whose message
                            // field may be empty.
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * <p>查询医生离线信息
     *
     * @param s id
     */
    private static void queryDoctorDetail(String s) {
        // getDoctorInfo takes no argument, so the cache entry is keyed by the id returned in the
        // response, not by the requested string.
        DataRepository.getInstance().getDoctorInfo()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<DoctorInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Response<DoctorInfo> response) {

                        // Caches only when the response and its data are non-null and the status
                        // is 200. Other replies are dropped silently, and the empty onError below
                        // leaves the cache unchanged on failure.
                        if (response != null && response.data != null && response.getStatus()==200) {
                            String avatar = TextUtils.isEmpty(response.data.getAvatar()) ? "" : response.data.getAvatar();
                            RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(response.data.getId(), response.data.getName(),
                                    Uri.parse(avatar)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * <p>查询用户信息
     * @param s id
     */
    private static void queryConsumerDetail(String s) {
        // Queries by the full ID, prefix included, and treats status 0 as success. The avatar
        // falls back to "" the same way as in the other lookups.
        DataRepository.getInstance().queryConsumerDetail(s)
                .observeOn(Platform.getMainSchedule())
                .subscribeOn(Platform.getIOSchedule())
                .subscribe(new SingleObserver<Response<ConsumerEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<ConsumerEntity> response) {

                        // A null response, null data or non-zero status leaves the cache
                        // untouched. The user then keeps no info until another lookup succeeds.
                        if (response != null && response.data != null && response.status == 0) {
                            String avatar = TextUtils.isEmpty(response.data.getAvatar()) ? "" : response.data.getAvatar();
                            RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(response.data.getId(), response.data.getName(),
                                    Uri.parse(avatar)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * <p>初始化链接状态变化监听
     *
     * @param context 上下文
     */
    private static void initConnectStateChangeListener(final Context context) {
        // Reacts only when the account is kicked offline by a login elsewhere: it shows a toast
        // and opens the login page with the application context. Every other status change,
        // TOKEN_INCORRECT included, causes no action here.
        IMCenter.getInstance().addConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
                    ToastUtils.show(R.string.login_kicked_offline_by_other);
                    JumpUtils.jumpLoginPage(context);
                } else if (connectionStatus.equals(ConnectionStatus.TOKEN_INCORRECT)) {

                }

            }
        });

    }

    /**
     * 初始化底部扩展模块
     */
    private static void initExtensionModules(final Context context) {
        // Installs CustomExtensionModule as the conversation input extension configuration; the
        // context parameter is not used.
        RongExtensionManager.getInstance().setExtensionConfig(new CustomExtensionModule());
    }

    //初始化融云 SDK 注册自定义消息类型
    private static void initMessageAndTemplate() {

        // Each custom MessageContent class must be registered with RongIMClient so the SDK can
        // encode and decode it. Each also needs an item provider, added below, so the conversation
        // view can render it.
        List<Class<? extends MessageContent>> msgClassList = new ArrayList();

        //会话发送院外处方信息
        msgClassList.add(RecipeMessage.class);
        //院外处方
        msgClassList.add(ContentMessage.class);
        //接收处方
        msgClassList.add(ReceiveRecipeMessage.class);
        //会话发送药品消息卡片
        msgClassList.add(PromotionalDrugsMessage.class);
        //多人聊天 => 单聊，推荐
        msgClassList.add(GroupSendPromotionalDrugsMessage.class);

        //购药请求
        msgClassList.add(BuyDrugsRequestMessage.class);

        //发送病历页面信息
        msgClassList.add(ShowUIEmrMessage.class);
        //接受不显示页面病历信息
        msgClassList.add(NotShowUIEmrMessage.class);
        //拼集消息
        msgClassList.add(PinjiMessage.class);

        //中药处方
        msgClassList.add(TCMPrescriptionMessage.class);

        //接单医生开具中药协定方
        msgClassList.add(TCMAgreementPrescriptionMessage.class);

        //工单通知
        msgClassList.add(FormNotifyMessage.class);

        //用药提醒通知
        msgClassList.add(FromConsumerFormMessage.class);


        // All thirteen custom classes are registered in this single call, before any provider is
        // added.
        RongIMClient.registerMessageType(msgClassList);

        // Thirteen providers are added, matching the thirteen registered classes by name; the
        // order of addition follows the registration list.
        RongConfigCenter.conversationConfig().addMessageProvider(new RecipeMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new ContentMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new ReceiveRecipeMessageItemProvider());

        RongConfigCenter.conversationConfig().addMessageProvider(new PromotionalDrugsMessageItemProvider());

        RongConfigCenter.conversationConfig().addMessageProvider(new GroupSendPromotionalDrugsItemProvider());

        RongConfigCenter.conversationConfig().addMessageProvider(new BuyDrugsRequestMessageItemProvider());

        RongConfigCenter.conversationConfig().addMessageProvider(new ShowUIEmrMessageItemProvider());

        RongConfigCenter.conversationConfig().addMessageProvider(new NotShowUIEmrMessageProvider());

        RongConfigCenter.conversationConfig().addMessageProvider(new PinJiMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new TCMPrescriptionMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new TCMAgreementPrescriptionItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new FormNotifyProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new FromConsumerFormMessageProvider());

        // The text and high-quality voice providers replace the kit's built-in ones instead of
        // adding to them, so plain text and voice messages render through the app's providers.
        RongConfigCenter.conversationConfig().replaceMessageProvider(TextMessageItemProvider.class, new CustomTextMessageProvider());

        RongConfigCenter.conversationConfig().replaceMessageProvider(HQVoiceMessageItemProvider.class, new CustomVoiceMessageProvider());
    }

    /**
     * 初始化融云IM配置
     **/
    private static void initIMConfig() {
        /*会话设置*/
        // 默认会话页面
        RongConfigCenter.featureConfig().enableReadReceipt(new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE});
        // Read receipts are turned on only for private conversations in the line above, and
        // message quoting is turned off here.
        RongConfigCenter.featureConfig().enableReference(false);

        // 会话列表页面
        initConversationList();

        // 阅后即焚
        RongConfigCenter.featureConfig().enableDestruct(true);

        // Hides the "more" click action in the conversation page.
        RongConfigCenter.conversationConfig().setShowMoreClickAction(false);


        // The conversation list loads 10 conversations per page.
        RongConfigCenter.conversationListConfig().setCountPerPage(10);

        // Both portrait loaders use Glide with a circle crop, and use the default portrait
        // drawable as both placeholder and error image. A missing or failing URL therefore still
        // shows a round default portrait.
        RongConfigCenter.featureConfig().setKitImageEngine(new GlideKitImageEngine() {

            @Override
            public void loadConversationPortrait(Context context, String url, ImageView imageView, Message message) {
                // Portrait inside a conversation page, keyed by the message.
                Glide.with(context)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.drawable.rc_ic_def_coversation_portrait)
                        .error(R.drawable.rc_ic_def_coversation_portrait)
                        .into(imageView);

            }

            @Override
            public void loadConversationListPortrait(Context context, String url, ImageView imageView, Conversation conversation) {
                // Portrait in a conversation list row, keyed by the conversation; it uses the same
                // request as the conversation page.
                Glide.with(context)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.drawable.rc_ic_def_coversation_portrait)
                        .error(R.drawable.rc_ic_def_coversation_portrait)
                        .into(imageView);
            }
        });
    }

    /**
     * @Description 初始化 会话列表
     **/
    private static void initConversationList() {

        // Only these four conversation types appear in the list, so groups and other types are not
        // shown.
        final Conversation.ConversationType[] mSupportedTypesMain = {
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.APP_PUBLIC_SERVICE,
                Conversation.ConversationType.PUBLIC_SERVICE
        };
        // Routes the kit's conversation-screen navigation to the app's ConversationActivity.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
        // Sets the delay the list waits before refreshing to 100.
        RongConfigCenter.conversationListConfig().setDelayRefreshTime(100);

        RongConfigCenter.conversationListConfig().setDataProcessor(new DataProcessor<Conversation>() {
            //会话列表展示的会话类型，在会话页面不能设置会话展示的类型
            @Override
            public Conversation.ConversationType[] supportedTypes() {
                return mSupportedTypesMain;
            }

            //会话列表是否将该会话聚合显示,会话列表的会话类型
            //下列会话类型设置为折叠显示,走入了自己的会话列表页面
            @Override
            public boolean isGathered(Conversation.ConversationType type) {
                // Only SYSTEM conversations are folded into one gathered entry, titled by the
                // gathered config at the end of this method; the other three supported types
                // appear one row each.
                if (type.equals(Conversation.ConversationType.SYSTEM)) {
                    return true;
                }
                return false;
            }

            //会话列表展示的会话，不做过滤
            @Override
            public List<Conversation> filtered(List<Conversation> conversationList) {
                // Returns the list unchanged, so every conversation of a supported type is shown.
                return conversationList;
            }
        });
        //会话列表点击事件监听
        RongConfigCenter.conversationListConfig().setBehaviorListener(new ConversationListBehaviorListener() {

            //会话头像点击
            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                s.equals("__group_apply__");
                // Returning false from each of these callbacks leaves clicks and long presses to
                // the kit's default handling.
                return false;
            }

            //会话头像长按
            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }

            //会话element点击
            @Override
            public boolean onConversationClick(Context context, View view, BaseUiConversation baseUiConversation) {
                // Row clicks also fall through to the kit, which opens the conversation through
                // the route registered above.
                return false;
            }

            //会话element长按
            @Override
            public boolean onConversationLongClick(Context context, View view, BaseUiConversation baseUiConversation) {
                return false;
            }
        });


        //聚合设置（若底层返回的是聚合conversation，在会话列表中以此聚合标题显示）
        RongConfigCenter.gatheredConversationConfig()
                .setConversationTitle(Conversation.ConversationType.SYSTEM, R.string.seal_conversation_title_system);
    }

    /**
     * 初始化push
     *
     * @param context 上下文
     */
    private static void initPush(Context context) {
        // FCM is off, Huawei and vivo push are on, and Mi and OPPO push are enabled with the app
        // credentials given to the builder.
        PushConfig config = new PushConfig.Builder()
                .enableFCM(false)
                .enableHWPush(true)
                .enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
                .enableVivoPush(true)
                .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                .build();
        // Hands the built config to the push client; init calls this before RongIM.init.
        RongPushClient.setPushConfig(config);
    }

}
