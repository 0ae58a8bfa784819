// Stand-in for the app's backend (see StubServer): the start and account endpoints of
// DaoQunClient: app version check, SMS code, password / SMS login, registration, the logged-in
// doctor's details and logout.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URI;

final class AccountRoutes {

    private AccountRoutes() {
    }

    // JSON field names of the app's request bodies: PwdLoginRequest has "phone", while
    // SmsLoginRequest and AccountInfo (register) have "mobile"; all three carry "platform".
    static final String F_PWD_PHONE = "phone";
    static final String F_MOBILE = "mobile";
    static final String F_PASSWORD = "password";
    static final String F_CODE = "code";
    static final String F_ROLE = "roleType";

    /** Prefix of DoctorInfo.id before the account id ("H_1001"); the app strips two characters. */
    static final String DOCTOR_ID_PREFIX = "H_";

    static void register(StubServer s) {
        s.route("GET /daoqun-hcp/version/getAppVersion", AccountRoutes::appVersion);
        s.route("GET /wmapi/send", AccountRoutes::sendSms);
        s.route("POST /wmapi/login", AccountRoutes::pwdLogin);
        s.route("POST /wmapi/smsLogin", AccountRoutes::smsLogin);
        s.route("POST /wmapi/saveUser", AccountRoutes::saveUser);
        s.route("GET /daoqun-hcp/hcp/getDetail", AccountRoutes::doctorDetail);
        s.route("POST /wmapi/logout", AccountRoutes::logout);
    }

    // ---- helpers other routes use ----

    /** The account of the request's x-token; answers 401 when the token was not issued here. */
    static JsonObject requireAccount(Req req, Store store) {
        JsonObject account = store.accountForToken(req.token());
        if (account == null) {
            throw new Reply.Fail(Reply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        return account;
    }

    /** The DoctorInfo object kept in the account. */
    static JsonObject doctorOf(JsonObject account) {
        JsonElement d = account.get("doctor");
        if (d == null || !d.isJsonObject()) {
            JsonObject doctor = new JsonObject();
            account.add("doctor", doctor);
            return doctor;
        }
        return d.getAsJsonObject();
    }

    /**
     * Certified when the three documents of the certification step (half-length photo,
     * physician licence, work permit) are all "approved".
     */
    static boolean isApproved(JsonObject doctor) {
        JsonElement idf = doctor.get("identification");
        if (idf == null || !idf.isJsonObject()) {
            return false;
        }
        JsonObject identification = idf.getAsJsonObject();
        for (String doc : new String[] {"halfLength", "physicianLicense", "workPermit"}) {
            JsonElement e = identification.get(doc);
            if (e == null || !e.isJsonObject()
                    || !"approved".equals(Req.str(e.getAsJsonObject(), "status"))) {
                return false;
            }
        }
        return true;
    }

    static void requirePhone(String phone) {
        if (phone == null) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请输入手机号");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "手机号格式不正确");
        }
    }

    // ---- GET /daoqun-hcp/version/getAppVersion?version=... ----

    /** The release's APK (signed with the release key), served at the path of the answered URL. */
    static final String RELEASE_APK = "/stubserver/xzard.apk";

    /**
     * UpdateBean from the "appVersion" entry: update when the app's version is lower than the
     * latest, must (forced) when it is also lower than minVersion. Without a version to compare
     * (neither the query value nor the "version" header) nothing is offered. The kept URL names
     * no port: the answer names this server's own address, where the APK is kept.
     */
    static Reply appVersion(Req req, Store store) throws Exception {
        JsonObject latest = store.object("appVersion");
        String current = req.query("version");
        if (current == null || current.trim().isEmpty()) {
            current = req.header("version");
        }
        String version = Req.str(latest, "version");
        String minVersion = Req.str(latest, "minVersion");
        boolean known = current != null && !current.trim().isEmpty();
        boolean update = known && version != null && compareVersions(version, current) > 0;
        boolean must = update && minVersion != null && compareVersions(minVersion, current) > 0;
        JsonObject bean = new JsonObject();
        bean.addProperty("update", update);
        bean.addProperty("version", version);
        bean.addProperty("must", must);
        bean.addProperty("text", Req.str(latest, "text"));
        bean.addProperty("url", keepReleaseApk(req, store, Req.str(latest, "url")));
        String message = !known ? "未提供当前版本"
                : update ? (must ? "发现新版本，需要更新" : "发现新版本") : "已是最新版本";
        return Reply.ok(bean, message);
    }

    /** Keeps the release APK at the URL's path, answering that path at this server's address. */
    static String keepReleaseApk(Req req, Store store, String url) throws Exception {
        if (url == null) {
            return null;
        }
        String path = URI.create(url).getRawPath();
        if (!store.files.containsKey(path)) {
            try (InputStream in = AccountRoutes.class.getResourceAsStream(RELEASE_APK)) {
                store.keepFile(path, in.readAllBytes(), "application/vnd.android.package-archive");
            }
        }
        return req.baseUrl() + path;
    }

    static void releaseVersion(Store store, String version, String minVersion, String text,
            String url) {
        JsonObject latest = store.object("appVersion");
        latest.addProperty("version", version);
        if (minVersion != null) {
            latest.addProperty("minVersion", minVersion);
        }
        if (text != null) {
            latest.addProperty("text", text);
        }
        if (url != null) {
            latest.addProperty("url", url);
        }
    }

    /** Compares dotted versions numerically ("1.10" > "1.9", "1.0" == "1.0.0"). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("[^0-9]+");
        String[] y = b.trim().split("[^0-9]+");
        int n = Math.max(x.length, y.length);
        for (int i = 0; i < n; i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    // ---- GET /wmapi/send?mobile=... ----

    /** Generates and keeps a fresh code for the phone (StubServer.lastSmsCode tells it to tests). */
    static Reply sendSms(Req req, Store store) {
        String phone = req.query("mobile");
        phone = phone == null ? null : phone.trim();
        requirePhone(phone);
        store.newSmsCode(phone);
        JsonObject result = new JsonObject();
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        result.addProperty("msg", "验证码已发送至" + masked + "，" + (Store.SMS_CODE_TTL_MS / 60000)
                + "分钟内有效");
        return Reply.ok(result, "验证码发送成功");
    }

    // ---- POST /wmapi/login, /wmapi/smsLogin, /wmapi/saveUser ----

    static Reply pwdLogin(Req req, Store store) throws Exception {
        JsonObject body = req.json();
        String phone = Req.str(body, F_PWD_PHONE);
        requirePhone(phone);
        String password = Req.required(body, F_PASSWORD, "请输入密码");
        JsonObject account = store.accountByPhone(phone);
        if (account == null) {
            return Reply.fail(Reply.NOT_FOUND, "该手机号尚未注册");
        }
        if (account.has("cancelled")) {
            return Reply.fail(Reply.FORBIDDEN, "该账号已注销");
        }
        if (!password.equals(Req.str(account, "password"))) {
            return Reply.fail(Reply.FORBIDDEN, "手机号或密码错误");
        }
        return Reply.ok(accountToken(store, account), "登录成功");
    }

    static Reply smsLogin(Req req, Store store) throws Exception {
        JsonObject body = req.json();
        String phone = Req.str(body, F_MOBILE);
        requirePhone(phone);
        String code = Req.required(body, F_CODE, "请输入验证码");
        JsonObject account = store.accountByPhone(phone);
        if (account == null) {
            return Reply.fail(Reply.NOT_FOUND, "该手机号尚未注册");
        }
        if (account.has("cancelled")) {
            return Reply.fail(Reply.FORBIDDEN, "该账号已注销");
        }
        if (!store.useSmsCode(phone, code)) {
            return Reply.fail(Reply.FORBIDDEN, "验证码错误或已过期");
        }
        return Reply.ok(accountToken(store, account), "登录成功");
    }

    /** Registers a new, not yet certified doctor and answers a token for it. */
    static Reply saveUser(Req req, Store store) throws Exception {
        JsonObject body = req.json();
        String phone = Req.str(body, F_MOBILE);
        requirePhone(phone);
        String code = Req.required(body, F_CODE, "请输入验证码");
        String password = Req.required(body, F_PASSWORD, "请输入密码");
        if (password.length() < 6) {
            return Reply.fail(Reply.BAD_REQUEST, "密码至少6位");
        }
        if (store.accountByPhone(phone) != null) {
            return Reply.fail(Reply.CONFLICT, "该手机号已注册，请直接登录");
        }
        if (!store.useSmsCode(phone, code)) {
            return Reply.fail(Reply.FORBIDDEN, "验证码错误或已过期");
        }
        String role = "TCM".equals(Req.str(body, F_ROLE)) ? "TCM" : "XiYi";
        String id = String.valueOf(store.nextId("accounts", "id"));

        JsonObject doctor = new JsonObject();
        doctor.addProperty("id", DOCTOR_ID_PREFIX + id);
        doctor.addProperty("name", "");
        doctor.addProperty("avatar", "");
        doctor.addProperty("hospital", "");
        doctor.addProperty("department", "");
        doctor.addProperty("title", "");
        doctor.addProperty("desc", "");
        doctor.addProperty("skill", "");
        doctor.addProperty("roleType", role);
        doctor.addProperty("greeting", "");
        doctor.addProperty("signature", "");
        doctor.addProperty("userSign", "");
        doctor.addProperty("useSignature", false);
        doctor.addProperty("defaultInquiry", false);
        doctor.add("identification", new JsonObject());
        doctor.add("trusted", JsonNull.INSTANCE);

        JsonObject account = new JsonObject();
        account.addProperty("id", id);
        account.addProperty("phone", phone);
        account.addProperty("password", password);
        account.addProperty("roleType", role);
        account.addProperty("createTime", PatientRoutes.now());
        account.add("doctor", doctor);
        store.list("accounts").add(account);
        return Reply.ok(accountToken(store, account), "注册成功");
    }

    /** AccountToken payload with a fresh token, remembered for the account. */
    static JsonObject accountToken(Store store, JsonObject account) {
        String id = Req.str(account, "id");
        JsonObject token = new JsonObject();
        token.addProperty("token", store.issueToken(id));
        token.addProperty("id", id);
        token.addProperty("roleType", Req.str(account, "roleType"));
        return token;
    }

    // ---- GET /daoqun-hcp/hcp/getDetail ----

    /** DoctorInfo of the token's account, status 200; 401 for a token this server did not issue. */
    static Reply doctorDetail(Req req, Store store) {
        JsonObject account = requireAccount(req, store);
        JsonObject info = doctorOf(account).deepCopy();
        info.addProperty("approved", isApproved(info));
        if (!info.has("roleType")) {
            info.addProperty("roleType", Req.str(account, "roleType"));
        }
        return Reply.okWith(Reply.OK_200, info, "success");
    }

    // ---- POST /wmapi/logout?accountsId=... ----

    /**
     * Forgets the x-token's token. Idempotent: an unknown token changes nothing and still
     * answers success, so the app can always leave. accountsId (the app's userId) must name
     * the token's account when both are known.
     */
    static Reply logout(Req req, Store store) {
        String token = req.token();
        JsonObject account = store.accountForToken(token);
        String accountsId = req.query("accountsId");
        if (account != null && accountsId != null && !accountsId.isEmpty()
                && !accountsId.equals(Req.str(account, "id"))) {
            return Reply.fail(Reply.FORBIDDEN, "账号与登录信息不符");
        }
        boolean forgotten = store.forgetToken(token);
        return Reply.ok(null, forgotten ? "已退出登录" : "未登录");
    }
}
