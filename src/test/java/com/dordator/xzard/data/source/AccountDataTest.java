package com.dordator.xzard.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dordator.xzard.data.models.AccountInfo;
import com.dordator.xzard.data.models.AccountToken;
import com.dordator.xzard.data.models.DoctorInfo;
import com.dordator.xzard.data.models.PwdLoginRequest;
import com.dordator.xzard.data.models.SmsLoginRequest;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The account calls of the data layer against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDataTest {

    private static final String PHONE = "13912345678";
    private static final String PASSWORD = "secret88";

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @After
    public void tearDown() {
        AccountManager.get().deleteAccount();
    }

    /** Saves the token the way the login screen does, so the interceptor sends it. */
    private static void keepToken(AccountToken token) {
        UserEntity user = AccountManager.get().getAccount();
        user.setPhoneNumber(PHONE);
        user.setAuthToken(token.getToken());
        user.setUserId(token.getId());
        user.setRoleType(token.getRoleType());
        AccountManager.get().saveAccount(user, true);
    }

    @Test
    public void registerThenLogInWithPasswordAndSmsAndReadDoctorInfo() {
        DataSource repository = DataRepository.getInstance();
        assertEquals(0, repository.sms(PHONE).blockingGet().status);
        Response<AccountToken> registered = repository
                .account(new AccountInfo(PHONE, server.lastSmsCode(PHONE), PASSWORD, "android", "XiYi"))
                .blockingGet();
        assertEquals(0, registered.status);

        Response<AccountToken> byPassword = repository
                .pwdLogin(new PwdLoginRequest(PHONE, PASSWORD, "android")).blockingGet();
        assertEquals(0, byPassword.status);
        assertNotNull(byPassword.data.getToken());

        repository.sms(PHONE).blockingGet();
        Response<AccountToken> bySms = repository
                .smsLogin(new SmsLoginRequest(PHONE, server.lastSmsCode(PHONE), "android")).blockingGet();
        assertEquals(0, bySms.status);
        assertNotEquals(byPassword.data.getToken(), bySms.data.getToken());

        keepToken(bySms.data);
        Response<DoctorInfo> info = repository.getDoctorInfo().blockingGet();
        assertEquals(200, info.status);
        assertEquals(bySms.data.getToken(), AccountManager.get().getAuthToken());
        assertNotNull(info.data.getId());
    }

    @Test
    public void wrongPasswordAndUnknownTokenAreRefused() {
        DataSource repository = DataRepository.getInstance();
        Response<AccountToken> refused = repository
                .pwdLogin(new PwdLoginRequest("13800000000", "not-the-password", "android")).blockingGet();
        assertTrue(refused.status != 0 && refused.status != 200);
        assertNotNull(refused.message);

        AccountToken forged = new com.google.gson.Gson().fromJson("{\"token\":\"forged\",\"id\":\"1001\",\"roleType\":\"XiYi\"}", AccountToken.class);
        keepToken(forged);
        assertEquals(401, repository.getDoctorInfo().blockingGet().status);
    }
}
