package com.dordator.xzard.workflow;

import com.dordator.xzard.data.source.remote.DaoQunClient;
import com.dordator.xzard.data.source.remote.RemoteDataSource;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.ClickUtils;

import okhttp3.OkHttpClient;

import org.robolectric.TestLifecycleApplication;

import retrofit2.Retrofit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.regex.Pattern;

/**
 * The app under Robolectric (robolectric.properties names it): XzArdApp, with each test started
 * as a fresh process starts. Robolectric makes a new application a test but keeps the classes
 * loaded, so the app's statics that hold the previous test's state are set as on a first load:
 * the account manager built on the old application, the last click time of ClickUtils measured on
 * the old clock, ButterKnife's click guard, whose re-enabling post the old looper dropped, the
 * default event buses, which would hand events to the old screens, and the IM stand-in, whose
 * connection, messages and listeners (the old screens') are kept in statics. After a test, it
 * waits until the app's worker threads are done with what the test started, so that nothing they
 * post lands on the main looper of the next test before its application is made, and closes the
 * pooled connections of the app's API client.
 */
public class TestXzArdApp extends XzArdApp implements TestLifecycleApplication {

    /** The threads that run the app's requests and loads, and the stub server's handlers. */
    private static final Pattern WORKER_NAME =
            Pattern.compile("RxCachedThreadScheduler|RxComputationThreadPool|RxNewThreadScheduler|OkHttp http|"
                    + "OkHttp Dispatcher|AsyncTask|glide-|pool-|stub-server");

    @Override
    public void beforeTest(Method method) {
        try {
            Constructor<AccountManager> accounts = AccountManager.class.getDeclaredConstructor(android.content.Context.class);
            accounts.setAccessible(true);
            set(AccountManager.class, "myAccountManager", accounts.newInstance(this));
            set(ClickUtils.class, "lastClickTime", -1L);
            set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
            set(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
            set(io.rong.eventbus.EventBus.class, "defaultInstance", null);
            io.rong.imkit.RongIM.init(null, null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        long deadline = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; ) {
            quiet = working() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        try {
            closePooledConnections();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the idle connections of the app's API client, as a new process has none. OkHttp 3.14
     * keeps a new connection in its pool with its socket closed when its request is cancelled (a
     * screen closed) between the connect and the exchange; the next request takes that connection
     * and retries it without end.
     */
    private static void closePooledConnections() throws ReflectiveOperationException {
        if (System.getProperty(DaoQunClient.API_BASE_URL_PROPERTY) == null) {
            return; // no test has made the client yet: made now, it would keep the default address
        }
        Field client = RemoteDataSource.class.getDeclaredField("client");
        client.setAccessible(true);
        InvocationHandler service = Proxy.getInvocationHandler(client.get(null));
        for (Field field : service.getClass().getDeclaredFields()) {
            if (field.getType() == Retrofit.class) {
                field.setAccessible(true);
                ((OkHttpClient) ((Retrofit) field.get(service)).callFactory()).connectionPool().evictAll();
            }
        }
    }

    /** Whether one of the app's worker threads (or the stub server's) is still running a task. */
    private static boolean working() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            Thread.State state = thread.getState();
            if ((state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)
                    && WORKER_NAME.matcher(thread.getName()).lookingAt()) {
                return true;
            }
        }
        return false;
    }
}
