package com.dordator.xzard.workflow;

import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.ClickUtils;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app under Robolectric (robolectric.properties names it): XzArdApp, with each test started
 * as a fresh process starts. Robolectric makes a new application a test but keeps the classes
 * loaded, so the app's statics that hold the previous test's state are set as on a first load:
 * the account manager built on the old application, the last click time of ClickUtils measured on
 * the old clock, ButterKnife's click guard, whose re-enabling post the old looper dropped, the
 * default event buses, which would hand events to the old screens, and the IM stand-in, whose
 * connection, messages and listeners (the old screens') are kept in statics.
 */
public class TestXzArdApp extends XzArdApp implements TestLifecycleApplication {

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
    }
}
