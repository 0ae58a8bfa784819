/*
 * Customizes the Rong IM ConversationFragment for a private chat with one user, whose id and phone
 * number arrive through the arguments built by newInstance. A user id starting with "Y_" sets
 * iskefu. That flag switches the header to a toolbar with a call button and shows kefu_img instead
 * of the plus button in the input panel. It also skips the consumer detail, binding, price and
 * status requests. For other users, onResume loads a price notice and the chat status: an active
 * chat shows a countdown that finishes the activity when it ends, and an ended chat shows a
 * restart option. Images from PictureSelector, the camera or a returned selection map are sent as
 * Rong image messages to the same private conversation, and onDestroyView releases the bindings,
 * subscriptions, EventBus registration and global click listener.
 */
package com.dordator.xzard.workflow.im.conversat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.tencent.liteav.demo.beauty.utils.ResourceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsultPrice;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.ConsumerStatus;
import com.dordator.xzard.data.models.ConversationBean;
import com.dordator.xzard.data.models.FinishConversationBean;
import com.dordator.xzard.data.models.eventmessage.FinishDetailPageMessage;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.view.DragView;
import com.dordator.xzard.workflow.base.GlideEngine;
import com.dordator.xzard.workflow.base.MeSandboxFileEngine;
import com.dordator.xzard.workflow.im.message.FormNotifyMessage;
import com.dordator.xzard.workjava.consumer.detail.MedicineConsumerDetailActivity;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.form.FormDetailActivity;
import com.dordator.xzard.workjava.form.dialog.FormSelectDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.dordator.xzard.workjava.utils.image.ImageFileCompressEngine;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageItemLongClickAction;
import io.rong.imkit.MessageItemLongClickActionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.event.uievent.ScrollToEndEvent;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.config.PictureSelectionConfig;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must be a ConversationActivity: onAttach casts the context to it, and the header clicks
 * call its gotoPriceSetting and finish.
 */
public final class CustomConversationFragment extends ConversationFragment {

    public static final String TAG = "CustomConversationFrag";
    /**
     * Argument key for the chat partner's user id, read back in onViewCreated and used as the
     * target of every request and sent message.
     */
    public final static String EXTRA_USER = "EXTRA_USER";
    /**
     * Argument key for the phone number that the kefu toolbar's contact button dials through
     * callPhone.
     */
    public final static String PHONE = "phoneNum";
    /**
     * Request code that onActivityResult matches to send the photo at mTakePictureUri.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Request code that onActivityResult matches to read a JSON map of selected paths from
     * Intent.EXTRA_RETURN_RESULT.
     */
    private static final int REQUEST_IMAGE = 23;
    private static final String PICTURE_URL = "pictureUrl";

    protected PictureSelectionConfig config;
    @BindView(R.id.iv_head)
    ImageView headImage;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Shows the service and rp counts, formatted with the rp_ask_count string once the consumer
     * detail loads.
     */
    @BindView(R.id.tv_info)
    TextView rpCountView;
    @BindView(R.id.tv_form)
    TextView tvForm;
    /**
     * Price notice bar. It is hidden for kefu chats and by its close button, and shown again after
     * a successful restart.
     */
    @BindView(R.id.notice_llt)
    LinearLayout notice_llt;
    /**
     * Countdown row. Its visibility depends on both isleftTime and whether the extension board is
     * open.
     */
    @BindView(R.id.left_time_rl)
    RelativeLayout left_time_rl;
    @BindView(R.id.left_time_txt)
    TextView left_time_txt;
    @BindView(R.id.notice_content_txt)
    TextView notice_content_txt;

    /**
     * Tapping this view opens the end-chat confirmation through clickDrawView.
     */
    @BindView(R.id.all_layout)
    DragView drawView;
    @BindView(R.id.assis_page_title)
    View assisUserTitleView;
    @BindView(R.id.normal_user_title)
    LinearLayout normalUserTitleView;

    @BindView(R.id.iv_clock)
    ImageView clockImage;
    @BindView(R.id.tv_releationship)
    TextView tvRelationShip;
    @BindView(R.id.tv_dangan)
    TextView tvDangAn;
    @BindView(R.id.iv_dangan)
    ImageView ivDangAn;
    private Unbinder unbinder;
    /**
     * Host activity, set in onAttach by casting the context; used for the toolbar, image sizing
     * and navigation.
     */
    private ConversationActivity activity;
    /**
     * Null until onCreateView, so subscriptions that call disposable.add must start after it. It
     * is disposed in onDestroyView.
     */
    private CompositeDisposable disposable;
    /**
     * Camera output uri, kept across recreation under the "pictureUri" key.
     */
    private Uri mTakePictureUri;
    private String userId;
    /**
     * Starts as an empty entity and is replaced only by non-null response data, so getUserEntry
     * does not return null.
     */
    private ConsumerEntity userEntry = new ConsumerEntity();
    /**
     * True when userId starts with "Y_". It is set in onViewCreated before setExtensionStation and
     * before the first initView in onResume, which both read it.
     */
    private boolean iskefu;
    /**
     * True after getConsumersStatus sees a non-zero msg.status; lets the board observer bring
     * left_time_rl back when the board closes.
     */
    private boolean isleftTime;
    /**
     * Views from the Rong input panel, looked up again in initView on each resume instead of being
     * bound by ButterKnife.
     */
    TextView restart_contact_txt;
    View rc_divider_view;
    LinearLayout restart_contact_llt;
    ImageView kefu_img;
    ImageView panelAddButton;
    private String phone;

    public CustomConversationFragment() {
    }

    /**
     * Either value may be null. onViewCreated reads both back, and callPhone shows a toast instead
     * of dialing when the phone is empty.
     */
    public static CustomConversationFragment newInstance(String userId, String phone) {
        Bundle args = new Bundle();
        args.putString(EXTRA_USER, userId);
        args.putString(PHONE, phone);
        CustomConversationFragment fragment = new CustomConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any activity other than ConversationActivity.
        activity = (ConversationActivity) getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG, "onCreateView");
        // ButterKnife binds against the view returned by super.onCreateView, so every @BindView id
        // above must exist in that layout.
        unbinder = ButterKnife.bind(this, view);
        // A fresh container per view, so a recreated view does not reuse one already disposed by
        // onDestroyView.
        disposable = new CompositeDisposable();
        // The isTCM variant swaps icons and colors, and the form button is shown only in that
        // variant.
        if (Apphelper.isTCM()) {
            clockImage.setImageResource(R.mipmap.tcm_time_icon);
            tvRelationShip.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            tvDangAn.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            notice_llt.setBackgroundColor(ResUtils.getColor(R.color.color_c53a3b));
            ivDangAn.setImageResource(R.mipmap.danganicon);
        }
        ViewUitls.setViewVisible(tvForm, Apphelper.isTCM());
        // Registered here and unregistered in onDestroyView, so FinishConversationBean events
        // close the activity only while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated:: ");
        // Arguments must be read before the requests below, because queryConsumerDetail and
        // bindHealManager both use userId.
        if (getArguments() != null) {
            userId = getArguments().getString(EXTRA_USER);
            phone = getArguments().getString(PHONE);
        }
        // Restores the camera uri saved by onSaveInstanceState, so a camera result that arrives
        // after recreation can still be sent.
        if (savedInstanceState != null) {
            mTakePictureUri = (Uri) savedInstanceState.getParcelable("pictureUri");
        }
        view.setClickable(true);
        // Looked up before iskefu is known. It is used only for the toolbar title, where a null
        // result falls back to "未知".
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
        // Both requests return early for an empty userId or one containing "Y_".
        queryConsumerDetail();
        bindHealManager();
        if (!TextUtils.isEmpty(userId)) {
            iskefu = userId.startsWith("Y_");
        }
        String name;
        // The kefu header uses the toolbar with the call button, and the normal header uses the
        // consumer card filled by queryConsumerDetail; each sizes its own status-bar spacer.
        if (iskefu) {
            ViewUitls.setViewVisible(assisUserTitleView, true);
            ViewUitls.setViewVisible(normalUserTitleView, false);
            name = userInfo == null ? "未知" : userInfo.getName();
            initToolbar(view, name);
            View statusEmptyView = view.findViewById(R.id.empty_status_bar_view);
            UiUtils.setStatusBarEmptyViewHeight(statusEmptyView);
        } else {
            ViewUitls.setViewVisible(assisUserTitleView, false);
            ViewUitls.setViewVisible(normalUserTitleView, true);
            View statusEmptyView = view.findViewById(R.id.empty_status_bar_view_two);
            UiUtils.setStatusBarEmptyViewHeight(statusEmptyView);
        }
        // The listener is set globally on IMCenter, so onDestroyView must clear it.
        setConversationClickListener();
        setExtensionStation();
        // Scrolls to the newest message after a delay, once the parent fragment has had time to
        // load the list.
        postDelay();
    }


    /**
     * Keeps the panel buttons and the countdown row in step with the extension board state and
     * with the text typed in the input field.
     */
    private void setExtensionStation() {
        // mRongExtensionViewModel comes from the parent fragment. When it is null, neither the
        // board observer nor the text watcher is attached.
        if (mRongExtensionViewModel == null) return;

        // Observed with the view lifecycle owner, so the observer stops when the view is destroyed
        // and is added again for a new view.
        mRongExtensionViewModel.getExtensionBoardState().observe(getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean enable) {
                        Log.i(TAG, "getExtensionBoardState," + enable);
                        ViewUitls.setViewVisible(kefu_img, iskefu);
                        ViewUitls.setViewVisible(panelAddButton, !iskefu);
                        // While a countdown runs, opening the board (enable true) hides the row
                        // and closing it shows the row again. Without a countdown the row keeps
                        // what getConsumersStatus set.
                        if (enable && isleftTime) {
                            ViewUitls.setViewVisible(left_time_rl, false);
                        } else {
                            if (!enable && isleftTime) {
                                ViewUitls.setViewVisible(left_time_rl, true);
                            }
                        }

                    }
                });
        // The watcher is added only if the parent provides an edit text widget.
        if (mRongExtensionViewModel.getEditTextWidget() == null) return;
        mRongExtensionViewModel.getEditTextWidget().addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // For kefu chats, kefu_img is visible only while the field is empty, and
                        // panelAddButton stays hidden. Other chats are not changed by typing.
                        if (iskefu) {
                            if (editable.length() > 0) {
                                ViewUitls.setViewVisible(kefu_img, false);
                                ViewUitls.setViewVisible(panelAddButton, false);
                            } else {
                                ViewUitls.setViewVisible(kefu_img, true);
                                ViewUitls.setViewVisible(panelAddButton, false);
                            }
                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // initView runs on every resume, looking up the input panel views again and replacing
        // their click listeners.
        initView();
        // Price and status are refreshed on each resume for non-kefu chats, so returning from the
        // price settings page updates the notice text.
        if (!iskefu) {
            updatePrice();
            getConsumersStatus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onViewCreated reads back.
        outState.putParcelable("pictureUri", mTakePictureUri);
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the countdown and pending SingleObserver requests, so their callbacks no
        // longer run against the unbound views.
        unbinder.unbind();
        disposable.dispose();
        EventBus.getDefault().unregister(this);
        // Clears the global listener installed in setConversationClickListener, which refers to
        // this fragment.
        IMCenter.setConversationClickListener(null);
        super.onDestroyView();
    }


    /**
     * Any posted FinishConversationBean closes the host activity. Delivery is on the main thread,
     * so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishConversationBean finishConversationBean) {
        finishActivity();
    }


    /**
     * Waits 800 ms on the message list, then posts a ScrollToEndEvent to the message view model so
     * the list moves to the last message.
     */
    private void postDelay() {
        mList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMessageViewModel.executePostPageEvent(new ScrollToEndEvent());
            }
        }, 800);
    }

    /**
     * @param requestCode 从调起方法传递过来的请求码
     * @param resultCode  返回的结果码，如果用户放弃比如取消等操作，resultCode 为 RESULT_CANCELED
     * @param data        返回的结果数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult," +
                "requestCode:: " + requestCode + " resultCode:: " + resultCode +
                " connectState:: " + RongIMClient.getInstance().getCurrentConnectionStatus());
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // REQUEST_CAMERA sends the photo only when the IM connection is CONNECTED and a uri has
        // been kept.
        if (requestCode == REQUEST_CAMERA) {

            if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                // 如果当前连接状态不是连接状态，不能获取当前 PHOTO 目录，也不能发送图片消息
                return;
            }
            if (mTakePictureUri == null) {
                return;
            }
            dealCameraImage();
        } else if (requestCode == REQUEST_IMAGE) {
            // REQUEST_IMAGE expects the result intent to carry a JSON object mapping each path to
            // a type number, plus a sendOrigin flag.
            if (null == data) {
                ToastUtils.showCustomToast("图片选择失败，请重试", Apphelper.isTCM());
                return;
            }

            boolean sendOrigin = data.getBooleanExtra("sendOrigin", false);
            String result = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
            Gson gson = new Gson();
            // A LinkedHashMap keeps the JSON order. For example, {"/a.jpg":1,"/b.jpg":3} becomes
            // two ordered entries, of which onImageResult sends only /a.jpg.
            LinkedHashMap<String, Integer> selectMap = gson.fromJson(result,
                    new TypeToken<LinkedHashMap<String, Integer>>() {
                    }.getType());
            onImageResult(selectMap, sendOrigin);
        }
    }


    /**
     * Walks the map in order and sends one JPEG image message for each entry whose value is 1,
     * followed by a typing-status update of type RC:ImgMsg. Entries with other values are skipped.
     */
    public void onImageResult(LinkedHashMap<String, Integer> selectMap, boolean origin) {
        for (Map.Entry<String, Integer> entry : selectMap.entrySet()) {
            int mediaType = entry.getValue();
            String url = entry.getKey();
            if (mediaType == 1) {
                LocalMedia media = new LocalMedia();
                media.setPath(url);
                media.setMimeType("image/jpeg");
                SendImageManager.getInstance().sendImage(ConversationIdentifier.obtainPrivate(userId), media, true);
                RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE, userId, "RC:ImgMsg");
            }
        }
    }

    /**
     * Sends the camera photo by the uri's path as a JPEG and then sends an RC:ImgMsg typing
     * status. Nothing is sent if the uri or its path is null.
     */
    public void dealCameraImage() {
        Log.i(TAG, "dealCameraImage");
        if (mTakePictureUri != null && mTakePictureUri.getPath() != null) {
            LocalMedia media = new LocalMedia();
            media.setPath(mTakePictureUri.getPath());
            Log.d(TAG, "path:: " + mTakePictureUri.getPath());
            media.setMimeType("image/jpeg");
            SendImageManager.getInstance().sendImage(ConversationIdentifier.obtainPrivate(userId), media, true);
            RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE, userId, "RC:ImgMsg");
        }
    }

    /**
     * Opens the PictureSelector camera for images, using ImageFileCompressEngine(200) and
     * MeSandboxFileEngine. The result goes to analyticalSelectResults, and cancelling shows a
     * toast.
     */
    public void openCamera() {
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .isCameraForegroundService(true)
                .setCompressEngine(new ImageFileCompressEngine(200))
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .forResultActivity(new OnResultCallbackListener<com.luck.picture.lib.entity.LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<com.luck.picture.lib.entity.LocalMedia> result) {
                        Log.i(TAG, "openCamera,onResult:: ");
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show("拍照失败，请重试");
                    }
                });
    }


    /**
     * Opens the image gallery without a camera tile and allows at most one image.
     * isEmptyResultReturn(true) lets an empty selection reach onResult, where
     * analyticalSelectResults reports it with the failure toast.
     */
    public void openGallery() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayCamera(false)// 是否支持拍照按钮
                .isCameraForegroundService(true)
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isEmptyResultReturn(true)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageFileCompressEngine(200))
                .setSelectionMode(2)
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<com.luck.picture.lib.entity.LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<com.luck.picture.lib.entity.LocalMedia> result) {
                        Log.i(TAG, "openAlbum,onResult:: ");
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show("图片选择失败，请重试");
                    }
                });
    }

    /**
     * 处理选择的图片结果
     */
    private void analyticalSelectResults(List<com.luck.picture.lib.entity.LocalMedia> result) {
        // activity is needed to read image and video sizes, so a missing host is handled like an
        // empty result.
        if (null == result || result.size() == 0 || activity == null) {
            ToastUtils.show("图片选择失败，请重试");
            return;
        }
        ArrayList<String> mOriginalPhotoProgressList = new ArrayList<>();
        for (com.luck.picture.lib.entity.LocalMedia media : result) {
            // A zero in either dimension triggers a size read from the file. For example, 1080x0
            // is measured again, while 1080x720 is kept.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(activity, media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(activity, media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
            // Only images are sent: each one is copied into Rong's LocalMedia, which
            // SendImageManager accepts, using getAvailablePath. Videos may have their size
            // measured, but no message is sent for them.
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                LocalMedia compressImageFile = new LocalMedia();
                compressImageFile.setWidth(media.getWidth());
                compressImageFile.setHeight(media.getHeight());
                compressImageFile.setMimeType(media.getMimeType());
                compressImageFile.setPath(media.getAvailablePath());
                SendImageManager.getInstance().sendImage(ConversationIdentifier.obtainPrivate(userId), compressImageFile, true);
                RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE, userId, "RC:ImgMsg");
            }
        }
    }

    private void initView() {
        Log.i(TAG, "initView,isKefu:: " + iskefu);
        // Returns without changes if the extension, its input panel or the panel's root is
        // missing, so the panel fields keep their earlier values.
        if (mRongExtension == null) return;
        if (mRongExtension.getInputPanel() == null) return;
        View panelLayout = mRongExtension.getInputPanel().getRootView();
        if (panelLayout == null) {
            return;
        }
        kefu_img = panelLayout.findViewById(R.id.kefu_img);
        panelAddButton = panelLayout.findViewById(R.id.input_panel_add_btn);
        // Kefu chats show kefu_img and hide the plus button and price notice; other chats do the
        // reverse.
        ViewUitls.setViewVisible(kefu_img, iskefu);
        ViewUitls.setViewVisible(panelAddButton, !iskefu);
        ViewUitls.setViewVisible(notice_llt, !iskefu);
        restart_contact_llt = panelLayout.findViewById(R.id.restart_contact_llt);
        restart_contact_txt = panelLayout.findViewById(R.id.restart_contact_txt);
        if (Apphelper.isTCM()) {
                restart_contact_txt.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
        }
        rc_divider_view = panelLayout.findViewById(R.id.rc_divider);
        // setOnClickListener replaces any earlier listener, so running initView on each resume
        // does not stack click handlers.
        restart_contact_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRestartConversation();
            }
        });
        // In kefu chats, kefu_img opens the gallery directly instead of the extension board.
        kefu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
    }

    /**
     * Installs the toolbar as the host's action bar with a back arrow and the given title, and
     * shows the contact text that dials phone. It needs activity, which onAttach sets.
     */
    private void initToolbar(View rootView, String name) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.black_back_arrow);
        actionBar.setDisplayShowTitleEnabled(false);
        TextView titleTextView = rootView.findViewById(R.id.toolbar_title);
        titleTextView.setText(name);
        ImageView contact_image = rootView.findViewById(R.id.contact_image);
        TextView contact_assistants_txt = rootView.findViewById(R.id.contact_assistants_txt);
        ViewUitls.setViewVisible(contact_assistants_txt, true);
        ViewUitls.setViewVisible(contact_image, false);
        if (Apphelper.isTCM()) {
            contact_assistants_txt.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
        }
        contact_assistants_txt.setOnClickListener(v -> callPhone(phone));
    }


    /**
     * Returns the last consumer detail loaded, or the initial empty entity before the first
     * successful response.
     */
    public ConsumerEntity getUserEntry() {
        return userEntry;
    }


    /**
     * Shows a confirmation dialog and calls chatEnd only on confirm; cancel does nothing. The
     * getActivity check skips the dialog once the fragment is detached.
     */
    private void clickChatEnd() {
        if (getActivity() == null) return;
        NormalTipDialog dialog = NormalTipDialog.getInstance(null, "是否立即结束对话", null);
        dialog.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                chatEnd();
            }

            @Override
            public void cancle() {

            }
        });
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * 倒计时
     *
     * @param expiryDate
     */
    private void startLeftTime(String expiryDate) {
        // expiryDate is a string of epoch milliseconds, converted here to remaining whole seconds.
        // For example, an expiry of 1000060000 with a current time of 1000000000 gives 60. Each
        // tick writes Apphelper.showTime of the value, and completion hides the row and finishes
        // the activity.
        Apphelper.countdown((Long.parseLong(expiryDate) - System.currentTimeMillis()) / 1000).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added to disposable so onDestroyView stops the ticks and their view updates.
                disposable.add(d);
            }

            @Override
            public void onNext(Long aLong) {
                left_time_txt.setText(Apphelper.showTime(aLong));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }


            @Override
            public void onComplete() {
                left_time_rl.setVisibility(View.GONE);
                finishActivity();
            }
        });
    }

    private void finishActivity() {
        // The null check lets late callbacks and events run after detachment without calling
        // finish on a null activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 拨打电话
     * 直接调用系统拨打电话界面
     */
    public void callPhone(String mobile) {
        // A null or empty number shows a toast. Otherwise ACTION_DIAL opens the dialer with "tel:"
        // plus the number, which does not place the call by itself.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showCustomToast("未找到联系人电话", Apphelper.isTCM());
            return;
        }
        Intent itDial = new Intent(Intent.ACTION_DIAL);
        itDial.setData(Uri.parse("tel:" + mobile));
        startActivity(itDial);
    }


    /**
     * A portrait tap on anyone other than userId, in a non-kefu chat, posts
     * FinishDetailPageMessage, opens the detail page for userId and finishes the chat. Returning
     * true consumes that tap. Every other case and callback returns false, leaving Rong's default
     * handling.
     */
    private void setConversationClickListener() {
        IMCenter.setConversationClickListener(new ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {

                if (!TextUtils.equals(userInfo.getUserId(), userId) && !iskefu) {
                    EventBus.getDefault().post(new FinishDetailPageMessage());
                    startActivity(MedicineConsumerDetailActivity.getIntent(getContext(), userId));
                    finishActivity();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }
        });
    }

    @Override
    public boolean onViewLongClick(int position, UiMessage message) {
        // Before the default long-press menu opens, removes long-click actions whose title matches
        // neither the copy nor the delete string. The removal is made on the shared manager
        // instance, so it also affects later long presses.
        MessageItemLongClickActionManager manager = MessageItemLongClickActionManager.getInstance();
        List<MessageItemLongClickAction> messageItemLongClickActions = manager.getMessageItemLongClickActions(message);
        for (int i = 0; i < messageItemLongClickActions.size(); i++) {
            MessageItemLongClickAction item = messageItemLongClickActions.get(i);
            boolean copy = ResourceUtils.getString(R.string.rc_dialog_item_message_copy).equals(item.getTitle(activity));
            boolean delete = ResourceUtils.getString(R.string.rc_dialog_item_message_delete).equals(item.getTitle(activity));
            if (copy || delete) {
                continue;
            } else {
                manager.removeMessageItemLongClickAction(item);
            }
        }
        return super.onViewLongClick(position, message);
    }

    /**
     * Tapping all_layout, a DragView, asks whether to end the chat.
     */
    @OnClick(R.id.all_layout)
    void clickDrawView() {
        clickChatEnd();
    }

    @OnClick(R.id.close_notice)
    void clickCloseNotice() {
        notice_llt.setVisibility(View.GONE);
    }

    /**
     * Opens the host's price settings; the next onResume reloads the price notice.
     */
    @OnClick(R.id.to_set_pay_llt)
    void clickToSetPay() {
        activity.gotoPriceSetting();
    }

    @OnClick(R.id.back)
    void finishPage() {
        activity.finish();
    }

    /**
     * Posts FinishDetailPageMessage, then opens the detail page for userId and finishes this chat.
     * Nothing happens before onAttach has set activity.
     */
    @OnClick({R.id.iv_dangan, R.id.tv_sex_})
    void clickDangAn() {
        if (activity == null) return;
        EventBus.getDefault().post(new FinishDetailPageMessage());
        startActivity(MedicineConsumerDetailActivity.getIntent(activity, userId));
        finishActivity();
    }

    /**
     * Visible only in the isTCM variant; looks up the consumer's form id and opens its detail
     * page.
     */
    @OnClick(R.id.tv_form)
    void clickForm() {
        queryConsumerFormId();
    }

    /**
     * 问诊单选择弹窗
     */
    public void showFormSelectDialog() {
        // Sends the chosen id as a FormNotifyMessage in a private message to
        // UiUtils.getConsumerId(userId), with 问诊单消息 as both push content and push data. An empty
        // id sends nothing.
        FormSelectDialog dialog = FormSelectDialog.getInstance(3, null);
        dialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String id) {
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                FormNotifyMessage message = new FormNotifyMessage(id);
                Message message1 = Message.obtain(UiUtils.getConsumerId(userId), Conversation.ConversationType.PRIVATE, message);
                RongIM.getInstance().sendMessage(message1, "问诊单消息", "问诊单消息", null);
            }
        });
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * 获取要打开的问诊单id
     */
    private void queryConsumerFormId() {
        // An empty id shows the server message as a toast. getContext is checked again because the
        // response can arrive after detachment, and failures show nothing.
        DataRepository.getInstance().getConsumerFormId(userId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>(){
                    @Override
                    public void onSuccess(String id, String msg) {
                        if (TextUtils.isEmpty(id)) {
                            ToastUtils.showCustomToast(msg, Apphelper.isTCM());
                            return;
                        }
                        if(getContext() == null) return;
                        Intent intent = FormDetailActivity.getIntent(getContext(), id);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onFailure(int status, Throwable e, String msg) {

                    }
                });
    }

    private void queryConsumerDetail() {
        if (TextUtils.isEmpty(userId) || userId.contains("Y_")) return;
        // Shows the progress view, which every outcome hides. The header card is filled only when
        // status is 0 and data is present; for example, sex "F" and age 30 display as "F  30" with
        // two spaces.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().queryConsumerDetail(userId)
                .observeOn(Platform.getMainSchedule())
                .subscribeOn(Platform.getIOSchedule())
                .subscribe(new SingleObserver<Response<ConsumerEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<ConsumerEntity> response) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        if (response.status == 0) {
                            if (response.data != null) {
                                userEntry = response.data;
                                tvName.setText(userEntry.getName());
                                tvSex.setText(userEntry.getSex() + "  " + userEntry.getAge());
                                GlideUtils.loadImage(activity, userEntry.getAvatar(), headImage, R.drawable.rc_ic_def_coversation_portrait);
                                rpCountView.setText(String.format(ResUtils.getString(R.string.rp_ask_count), userEntry.getServiceCount(), userEntry.getRpCount()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                    }
                });
    }


    private void bindHealManager() {
        // Sends the binding request for users outside the "Y_" check. Both success and failure are
        // ignored.
        if (TextUtils.isEmpty(userId) || userId.contains("Y_")) return;
        DataRepository.getInstance().bindHealthManager(userId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void result, String message) {

                    }

                    @Override
                    public void onFailure(int status, Throwable e, String msg) {

                    }
                });
    }

    void clickRestartConversation() {
        // Asks the server through queryChat to reopen the chat. On success it reloads the status,
        // which starts a countdown when the chat is active, then shows the notice and reloads the
        // price.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().queryChat(
                userId)
                .observeOn(Platform.getMainSchedule())
                .subscribeOn(Platform.getIOSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> response) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        getConsumersStatus();
                        notice_llt.setVisibility(View.VISIBLE);
                        updatePrice();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                    }
                });
    }

    private void chatEnd() {
        // Finishes the activity whether the end request succeeds or fails. A failure is passed to
        // ErrorUtils first.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().chatEnd(userId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> response) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        finishActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                        finishActivity();
                    }
                });
    }

    /**
     * A price of 0 or less shows the free message. A positive price is concatenated into
     * current_patient_set_pay, so 30f becomes "30.0". A non-zero status shows the server message
     * as a toast.
     */
    public void updatePrice() {
        DataRepository.getInstance().getPrice(userId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<ConsultPrice>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<ConsultPrice> response) {
                        if (response.status == 0) {
                            float price = response.data.getPrice();
                            if (price <= 0) {
                                notice_content_txt.setText(R.string.current_free_you_can_set_pay);
                            } else {
                                notice_content_txt.setText(getString(R.string.current_patient_set_pay, "" + price));
                            }
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.doOnError(e);
                    }
                });
    }


    private void getConsumersStatus() {
        // Sends a consumers list holding only userId and reads only the first bind entry. With
        // msg.status 0, the countdown row hides, the restart bar shows and the divider hides; any
        // other value starts the countdown from msg.expiryDate and shows the divider. A missing or
        // empty bind list changes nothing except hiding the progress view.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        ConsumerStatus status = new ConsumerStatus();
        status.consumers = new ArrayList<>();
        status.consumers.add(userId);
        DataRepository.getInstance().getConsumersStatus(status)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<ConversationBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<ConversationBean> response) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        if (response.status == 0) {
                            if (response.data != null && response.data.bind != null
                                    && response.data.bind.size() > 0) {
                                if (response.data.bind.get(0).msg.status == 0) {
                                    isleftTime = false;
                                    left_time_rl.setVisibility(View.GONE);
                                    restart_contact_llt.setVisibility(View.VISIBLE);
                                    rc_divider_view.setVisibility(View.GONE);
                                } else {
                                    isleftTime = true;
                                    left_time_rl.setVisibility(View.VISIBLE);
                                    restart_contact_llt.setVisibility(View.GONE);
                                    startLeftTime(response.data.bind.get(0).msg.expiryDate);
                                    rc_divider_view.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }
}
