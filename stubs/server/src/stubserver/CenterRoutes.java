// Stand-in for the app's backend (see StubServer): my centre: favourites, account, withdrawals and their accounts, points, signature, password and settings.
// Points are the doctor's "bonusRecords" (in / out, hcpId = account id); the withdrawable balance
// is their sum. A withdrawal goes out of the points and is kept in "withdrawals" until paid; the
// accounts it goes to are "withdrawAccounts".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

final class CenterRoutes {

    /** At or below this balance no withdrawal is made (the app shows its dialog for the message). */
    static final int MIN_WITHDRAW_BALANCE = 200;
    static final String LOW_BALANCE = "您当前可提现积分不超过" + MIN_WITHDRAW_BALANCE + "，暂时无法提现";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CenterRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /daoqun-hcp/favorites/list", CenterRoutes::collegeFavorites);
        s.route("GET /hapi/collection/getCollection/{type}/{pageNum}/{pageSize}", CenterRoutes::collections);
        s.route("GET /wmapi/hcp/getBonus", CenterRoutes::bonus);
        s.route("GET /hapi/account/bonusDetail/{pageNum}/{pageSize}", CenterRoutes::bonusDetail);
        s.route("GET /daoqun-hcp/withdraw/records", CenterRoutes::withdrawRecords);
        s.route("GET /daoqun-hcp/withdraw/placeholder", CenterRoutes::placeholder);
        s.route("POST /daoqun-hcp/withdraw/applyWithdraw", CenterRoutes::applyWithdraw);
        s.route("GET /daoqun-hcp/withdraw/account", CenterRoutes::withdrawAccounts);
        s.route("POST /daoqun-hcp/withdraw/add", CenterRoutes::addWithdrawAccount);
        s.route("DELETE /daoqun-hcp/withdraw/del", CenterRoutes::deleteWithdrawAccount);
        s.route("PUT /hapi/hcp/updateSignature", CenterRoutes::updateSignature);
        s.route("GET /hapi/sms/sendSMS/{phone}", CenterRoutes::sendSms);
        s.route("POST /hapi/account/updatePassword", CenterRoutes::updatePassword);
        s.route("GET /hapi/account/cancellation", CenterRoutes::cancellation);
    }

    /** The entries of the collection whose hcpId is the account's id, newest (last kept) first. */
    static JsonArray mine(Store store, String collection, JsonObject account) {
        JsonArray out = store.where(collection, "hcpId", Req.str(account, "id"));
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            newestFirst.add(out.get(i));
        }
        return newestFirst;
    }

    /** A record of points the doctor gets ("in") or spends ("out"), now. */
    static void addBonusRecord(Store store, JsonObject account, String text, String direction, int bonus) {
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(store.nextId("bonusRecords", "id")));
        record.addProperty("hcpId", Req.str(account, "id"));
        record.addProperty("text", text);
        record.addProperty("date", LocalDateTime.now().format(TIME));
        record.addProperty("direction", direction);
        record.addProperty("bonus", bonus);
        store.list("bonusRecords").add(record);
    }

    /** The doctor's points: what came in less what went out. */
    static int points(Store store, JsonObject account) {
        int sum = 0;
        for (JsonElement e : mine(store, "bonusRecords", account)) {
            JsonObject r = e.getAsJsonObject();
            sum += ("in".equals(Req.str(r, "direction")) ? 1 : -1) * r.get("bonus").getAsInt();
        }
        return sum;
    }

    // ---- GET /daoqun-hcp/favorites/list?type=&pageNum=&pageSize= ----

    /**
     * The college items the doctor keeps as favourites (CollegeRoutes), newest first. The app asks
     * with type "live", its name for the college, the only place favourites are kept.
     */
    static Reply collegeFavorites(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonArray favorites = store.list(CollegeRoutes.FAVORITES);
        JsonArray items = new JsonArray();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JsonObject f = favorites.get(i).getAsJsonObject();
            if (Req.str(account, "id").equals(Req.str(f, "accountId"))) {
                items.add(CollegeRoutes.view(store, account, CollegeRoutes.item(store, Req.str(f, "bulkId"))));
            }
        }
        return Reply.ok(Store.listData(items, req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
    }

    // ---- GET /hapi/collection/getCollection/{type}/{pageNum}/{pageSize} ----

    /** The items of the type (ContentRoutes; "book") that the doctor has collected. */
    static Reply collections(Req req, Store store) {
        JsonArray collected = new JsonArray();
        for (JsonElement e : ContentRoutes.items(req, store, req.path("type"))) {
            if ("1".equals(Req.str(e.getAsJsonObject(), "isCollection"))) {
                collected.add(e);
            }
        }
        return Reply.ok(Store.listData(collected,
                Req.toInt(req.path("pageNum"), 1), Req.toInt(req.path("pageSize"), 10)));
    }

    // ---- GET /wmapi/hcp/getBonus ----

    /** BonusBeans: withdrawable points, all withdrawn (total) and withdrawn but not yet paid. */
    static Reply bonus(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        int total = 0;
        int waiting = 0;
        for (JsonElement e : mine(store, "withdrawals", account)) {
            JsonObject w = e.getAsJsonObject();
            total += w.get("bonus").getAsInt();
            waiting += w.get("withdrawStatus").getAsBoolean() ? 0 : w.get("bonus").getAsInt();
        }
        JsonObject beans = new JsonObject();
        beans.addProperty("total", String.valueOf(total));
        beans.addProperty("withdrawBouns", String.valueOf(points(store, account)));
        beans.addProperty("waitBouns", String.valueOf(waiting));
        return Reply.ok(beans);
    }

    // ---- GET /hapi/account/bonusDetail/{pageNum}/{pageSize} ----

    /** The points records, newest first, with the current points as totalBonus. */
    static Reply bonusDetail(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject list = Store.listData(mine(store, "bonusRecords", account),
                Req.toInt(req.path("pageNum"), 1), Req.toInt(req.path("pageSize"), 10));
        list.addProperty("totalBonus", points(store, account));
        return Reply.ok(list);
    }

    // ---- GET /daoqun-hcp/withdraw/records?pageNum=&pageSize= ----

    static Reply withdrawRecords(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        return Reply.okWith(Reply.OK_200, Store.listData(mine(store, "withdrawals", account),
                req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)), "success");
    }

    // ---- GET /daoqun-hcp/withdraw/placeholder ----

    /** The hint of the amount field, from the doctor's balance. */
    static Reply placeholder(Req req, Store store) {
        int points = points(store, AccountRoutes.requireAccount(req, store));
        JsonObject bean = new JsonObject();
        bean.addProperty("text", points > MIN_WITHDRAW_BALANCE ? "请输入整数，最多" + points
                : "可提现积分需超过" + MIN_WITHDRAW_BALANCE);
        return Reply.okWith(Reply.OK_200, bean, "success");
    }

    // ---- POST /daoqun-hcp/withdraw/applyWithdraw {bonus, withdrawAccountId} ----

    /**
     * Takes the points out of the balance and keeps the withdrawal, to be paid to one of the
     * doctor's accounts. Needs the ID card approved and a balance above the minimum.
     */
    static Reply applyWithdraw(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        int bonus = Req.toInt(Req.str(body, "bonus"), 0);
        JsonObject to = withdrawAccountOf(store, account, Req.str(body, "withdrawAccountId"));
        if (bonus <= 0) {
            return Reply.fail(Reply.BAD_REQUEST, "请输入提现金额");
        }
        JsonElement idCard = AccountRoutes.doctorOf(account).getAsJsonObject("identification").get("idCard");
        if (idCard == null || !"approved".equals(Req.str(idCard.getAsJsonObject(), "status"))) {
            return Reply.fail(Reply.FORBIDDEN, "请完善身份证验证后申请提现");
        }
        int points = points(store, account);
        if (points <= MIN_WITHDRAW_BALANCE) {
            return Reply.fail(Reply.FORBIDDEN, LOW_BALANCE);
        }
        if (bonus > points) {
            return Reply.fail(Reply.FORBIDDEN, "提现积分不能超过可提现积分" + points);
        }
        String now = LocalDateTime.now().format(TIME);
        addBonusRecord(store, account, "提现", "out", bonus);

        String number = Req.str(to, "withdrawAccount");
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(store.nextId("withdrawals", "id")));
        record.addProperty("hcpId", Req.str(account, "id"));
        record.addProperty("withdrawAccountId", Req.str(to, "id"));
        record.addProperty("withdrawAccount", ("alipay".equals(Req.str(to, "type")) ? "支付宝" : Req.str(to, "bank"))
                + "(" + number.substring(Math.max(0, number.length() - 4)) + ")");
        record.addProperty("bonus", bonus);
        record.addProperty("createTime", now);
        record.addProperty("withdrawStatus", false);
        store.list("withdrawals").add(record);
        return Reply.okWith(Reply.OK_200, null, "提现申请已提交");
    }

    /** One of the doctor's withdrawal accounts by id; 404 otherwise. */
    static JsonObject withdrawAccountOf(Store store, JsonObject account, String id) {
        JsonObject to = store.find("withdrawAccounts", "id", id);
        if (to == null || !Req.str(account, "id").equals(Req.str(to, "hcpId"))) {
            throw new Reply.Fail(Reply.NOT_FOUND, "请选择提现账号");
        }
        return to;
    }

    // ---- GET /daoqun-hcp/withdraw/account?pageNum=&pageSize= ----

    /** The doctor's accounts as WithdrawAccount (the id as withdrawAccountId), newest first. */
    static Reply withdrawAccounts(Req req, Store store) {
        JsonArray answered = new JsonArray();
        for (JsonElement e : mine(store, "withdrawAccounts", AccountRoutes.requireAccount(req, store))) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.add("withdrawAccountId", a.remove("id"));
            a.remove("hcpId");
            answered.add(a);
        }
        return Reply.ok(Store.listData(answered, req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
    }

    // ---- POST /daoqun-hcp/withdraw/add {name, text, bank, open} ----

    /** Keeps a bank card (bank and branch given) or else an Alipay account. */
    static Reply addWithdrawAccount(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        String number = Req.required(body, "text", "请输入账号");
        boolean bank = Req.str(body, "bank") != null;
        if (bank && (Req.str(body, "name") == null || Req.str(body, "open") == null)) {
            return Reply.fail(Reply.BAD_REQUEST, "请填写持卡人和开户支行");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(store.nextId("withdrawAccounts", "id")));
        a.addProperty("hcpId", Req.str(account, "id"));
        a.addProperty("type", bank ? "bank" : "alipay");
        a.addProperty("name", Req.str(body, "name"));
        a.addProperty("bank", Req.str(body, "bank"));
        a.addProperty("open", Req.str(body, "open"));
        a.addProperty("withdrawAccount", number);
        a.addProperty("available", true);
        store.list("withdrawAccounts").add(a);
        return Reply.okWith(Reply.OK_200, new JsonObject(), bank ? "银行卡账户添加成功" : "支付宝账户添加成功");
    }

    // ---- DELETE /daoqun-hcp/withdraw/del?withdrawAccountId= ----

    static Reply deleteWithdrawAccount(Req req, Store store) {
        JsonObject to = withdrawAccountOf(store, AccountRoutes.requireAccount(req, store),
                req.query("withdrawAccountId"));
        store.list("withdrawAccounts").remove(to);
        return Reply.ok(null, "删除成功");
    }

    // ---- PUT /hapi/hcp/updateSignature?signature= ----

    /** Keeps the uploaded signature's address on the doctor (getDetail answers it). */
    static Reply updateSignature(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String signature = req.query("signature");
        if (signature == null || signature.trim().isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "请先上传签名");
        }
        AccountRoutes.doctorOf(account).addProperty("signature", signature.trim());
        return Reply.ok(new JsonPrimitive(signature.trim()), "签名更新成功");
    }

    // ---- GET /hapi/sms/sendSMS/{phone} ----

    /**
     * Sends a code to a registered phone and answers the uuid that the password change names it
     * by (status 200, as the password screen checks).
     */
    static Reply sendSms(Req req, Store store) {
        String phone = req.path("phone").trim();
        AccountRoutes.requirePhone(phone);
        if (store.accountByPhone(phone) == null) {
            return Reply.fail(Reply.NOT_FOUND, "该手机号尚未注册");
        }
        store.newSmsCode(phone);
        String uuid = UUID.randomUUID().toString();
        store.object("smsUuids").addProperty(uuid, phone);
        return Reply.okWith(Reply.OK_200, new JsonPrimitive(uuid), "验证码发送成功");
    }

    // ---- POST /hapi/account/updatePassword {code, uuid, password, newPassword} ----

    /**
     * Sets the password of the phone the uuid's code was sent to, when the code is right; the
     * account's tokens end, so it logs in again.
     */
    static Reply updatePassword(Req req, Store store) throws Exception {
        JsonObject body = req.json();
        String code = Req.required(body, "code", "请输入验证码");
        String uuid = Req.required(body, "uuid", "请先获取验证码");
        String password = Req.required(body, "newPassword", "请输入密码");
        if (password.length() < 6) {
            return Reply.fail(Reply.BAD_REQUEST, "密码至少6位");
        }
        String phone = Req.str(store.object("smsUuids"), uuid);
        if (phone == null || !store.useSmsCode(phone, code)) {
            return Reply.fail(Reply.FORBIDDEN, "验证码错误或已过期");
        }
        store.object("smsUuids").remove(uuid);
        JsonObject account = store.accountByPhone(phone);
        account.addProperty("password", password);
        store.forgetTokensOf(Req.str(account, "id"));
        return Reply.ok(null, "密码修改成功");
    }

    // ---- GET /hapi/account/cancellation ----

    /** Cancels the token's account: its tokens end and it can't log in again. */
    static Reply cancellation(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        account.addProperty("cancelled", true);
        store.forgetTokensOf(Req.str(account, "id"));
        return Reply.ok(null, "账号已注销");
    }
}
