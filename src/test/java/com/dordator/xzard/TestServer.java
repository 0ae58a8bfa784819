package com.dordator.xzard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.xzard.data.models.AccountInfo;
import com.dordator.xzard.data.models.AccountToken;
import com.dordator.xzard.data.models.PwdLoginRequest;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.DataSource;
import com.dordator.xzard.data.source.remote.DaoQunClient;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.ApphelperKt;
import com.dordator.xzard.workflow.XzArdApp;
import com.dordator.xzard.workflow.im.RongCloud;
import com.dordator.xzard.workflow.im.conversat.ConversationActivity;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * One backend stand-in for the whole test run: the app's API clients are static, so they keep
 * the base URL they were first made with. Also the steps that most tests begin with, and the
 * waits, taps and look-ups on screens that tests share.
 */
public final class TestServer {

    /** The seeded doctors of data.json: a certified western doctor and a TCM doctor. */
    public static final String WESTERN_DOCTOR = "13800000000";
    public static final String TCM_DOCTOR = "13800000001";
    public static final String PASSWORD = "doctor123";

    private static final AtomicLong PHONES = new AtomicLong(13700000000L + System.nanoTime() % 9000000);
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty(DaoQunClient.API_BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }

    /** A phone number no test has used in this run. */
    public static String freshPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /**
     * Logs in as LoginNewActivity does: the token kept in the Android account, then the doctor's
     * details kept by ApphelperKt.updateDoctorInfo. Answers the token.
     */
    public static String login(String phone, String password) {
        get();
        DataSource repository = DataRepository.getInstance();
        AccountToken token = repository.pwdLogin(new PwdLoginRequest(phone, password, "android"))
                .blockingGet().data;
        AccountManager accounts = AccountManager.get();
        UserEntity user = accounts.getAccount();
        user.setPhoneNumber(phone);
        user.setAuthToken(token.getToken());
        user.setUserId(token.getId());
        user.setRoleType(token.getRoleType());
        accounts.saveAccount(user, true);
        accounts.updateAccountAccessToken(token.getToken());
        ApphelperKt.Companion.updateDoctorInfo(repository.getDoctorInfo().blockingGet().data);
        return token.getToken();
    }

    /** Registers a new, uncertified doctor ("XiYi" or "TCM") and logs in as it; answers its phone. */
    public static String loginAsNewDoctor(String roleType) {
        get();
        String phone = freshPhone();
        DataSource repository = DataRepository.getInstance();
        repository.sms(phone).blockingGet();
        repository.account(new AccountInfo(phone, server.lastSmsCode(phone), PASSWORD, "android", roleType))
                .blockingGet();
        login(phone, PASSWORD);
        return phone;
    }

    /** A picture file with the given content, as the picture selector hands a path to a screen. */
    public static String pictureFile(String name, String content) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + "-" + name);
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }

    /**
     * The text of the last toast shown, also of the app's toasts that show their own view
     * (NetBaseObserver's server messages, ToastUtils); null when none was shown.
     */
    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Starts the SDKs as the app's start does once the agreement is accepted (the IM among them)
     * and connects the logged-in doctor as login does (RongCloud.connect).
     */
    public static void connectIm() {
        XzArdApp.getInstance().initThreeSDK();
        RongCloud.connect();
        waitUntil(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /**
     * Runs the main looper (its delayed tasks too) while the app's IO threads work, until the
     * condition holds; fails after 30 seconds (a loaded machine is slow).
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 30 s");
    }

    /**
     * The items that a list's BaseQuickAdapter holds (its empty view, header and footers, which
     * count among getItemCount(), left out); none while the list shows another adapter (a skeleton).
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> items(RecyclerView list) {
        return list.getAdapter() instanceof BaseQuickAdapter
                ? ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData() : Collections.emptyList();
    }

    /** The row at the adapter position, scrolled into view, once the list has laid it out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A tap as a user makes it, a second after the last: ButterKnife's listeners take one click a
     * turn of the main looper, and ClickUtils refuses a quick repeat.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Types the text into the screen's field, as a user fills it in. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text that the screen's text view shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text that the text view under the view shows. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks and answers the toast the screen shows. */
    public static String clickForToast(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return lastToast();
    }

    /** The first view of the type under the view (itself included), or null. */
    public static <V extends View> V first(View view, Class<V> type) {
        return find(view, type, null);
    }

    /** The first TextView under the view (itself included) that shows the text, or null. */
    public static TextView withText(View view, String text) {
        return find(view, TextView.class, text);
    }

    private static <V extends View> V find(View view, Class<V> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The logged-in doctor's chat with the patient (IM id), opened as the program routes to it
     * once the IM is connected; answers its fragment once it shows the patient.
     */
    public static CustomConversationFragment openChat(String targetId) {
        Application app = RuntimeEnvironment.getApplication();
        RouteUtils.routeToConversationActivity(app, Conversation.ConversationType.PRIVATE, targetId);
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        CustomConversationFragment[] chat = new CustomConversationFragment[1];
        waitUntil(() -> (chat[0] = (CustomConversationFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(CustomConversationFragment.TAG)) != null && chat[0].getUserEntry().getId() != null);
        return chat[0];
    }

    /** Waits (as waitUntil) for the next activity that the given one starts; answers its intent. */
    public static Intent nextStartedActivity(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Waits (as nextStartedActivity) for the screen that a login, or a start with a kept login,
     * opens, and for the IM connection that it starts with it (RongCloud.connect keeps the IM
     * token, then connects): left running, that connection would land in the next test.
     */
    public static Intent nextAfterLogin(Activity activity) {
        Intent next = nextStartedActivity(activity);
        waitUntil(() -> !SharedPreferenceUtils.getString(SharedPreferenceUtils.KEY_RONG_TOKEN).isEmpty());
        return next;
    }

    /** The text of the QR code image at the address (the invitation codes). */
    public static String scanQrCode(String address) throws Exception {
        BufferedImage image = ImageIO.read(new URL(address));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }
}
