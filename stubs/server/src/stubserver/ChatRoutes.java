// Stand-in for the app's backend (see StubServer): the chat of DaoQunClient: consultations, prices, health managers, EMRs, drug-purchase approvals and chat history.
//
// State (data.json): "chats" (one consultation each: hcpId, consumerId, openTime in epoch ms,
// minutes, endTime once ended early; it runs until openTime + minutes), "chatMinutes" (the length
// of a consultation openChat opens), "servicePrices" (hcpId -> the doctor's fee; a patient's own
// price is the consumer's "price"), "healthManagers" (hcpIds: the doctors each one assists),
// "medicals" (EMRs by id) and "drugPurchases" (a patient's purchase requests by rp). Messages go
// through the IM stand-in's server API (io.rong.imlib.IMServer): a doctor is "H_<account id>", a
// patient "C_<consumer id>".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.IMServer;
import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ChatRoutes {

    /** The tag of the app's BuyDrugsRequestMessage: a patient's drug-purchase request. */
    static final String PURCHASE_REQUEST = "RC:PAIN";

    private ChatRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /wmapi/ronYun/getToken", (req, store) -> {
            JsonObject token = new JsonObject();
            token.addProperty("token", imId(AccountRoutes.requireAccount(req, store)) + ";xzard");
            return Reply.ok(token);
        });
        s.route("POST /wmapi/ronYun/getChatStatusList", ChatRoutes::chatStatus);
        s.route("POST /wmapi/ronYun/getChatStatus", ChatRoutes::chatStatus);
        s.route("GET /wmapi/ronYun/openChat", ChatRoutes::openChat);
        s.route("GET /wmapi/ronYun/endChat", ChatRoutes::endChat);
        s.route("GET /daoqun-hcp/healthManager", (req, store) -> {
            JsonObject manager = healthManagerOf(store, AccountRoutes.requireAccount(req, store));
            JsonObject medicaid = new JsonObject();
            for (String field : new String[] {"id", "phone", "avatar"}) {
                medicaid.add(field, manager.get(field));
            }
            return Reply.okWith(Reply.OK_200, medicaid, "success");
        });
        s.route("GET /daoqun-hcp/consumerAssignmentHealthManager", (req, store) -> {
            JsonObject account = AccountRoutes.requireAccount(req, store);
            JsonObject consumer = PatientRoutes.consumerOf(store, account, req.query("consumerId"));
            consumer.addProperty("healthManager", Req.str(healthManagerOf(store, account), "id"));
            return Reply.ok(null);
        });
        s.route("GET /wmapi/getServicePrice", ChatRoutes::servicePrice);
        s.route("POST /wmapi/updatePrice", ChatRoutes::updatePrice);
        s.route("GET /sapi/medicals/{consumerId}", (req, store) ->
                Reply.ok(mine(store, "medicals", "id", req.path("consumerId"),
                        AccountRoutes.requireAccount(req, store), "未找到该病历")));
        s.route("GET /sapi/rp/{rp}/status", (req, store) -> {
            JsonObject purchase = mine(store, "drugPurchases", "rp", req.path("rp"),
                    AccountRoutes.requireAccount(req, store), "未找到该购药申请");
            JsonObject state = new JsonObject();
            state.add("handled", purchase.get("handled"));
            return Reply.ok(state);
        });
        s.route("POST /sapi/rp/{rpId}/approved", (req, store) -> {
            JsonObject purchase = mine(store, "drugPurchases", "rp", req.path("rpId"),
                    AccountRoutes.requireAccount(req, store), "未找到该购药申请");
            if (purchase.get("handled").getAsBoolean()) {
                return Reply.fail(Reply.CONFLICT, "该购药申请已处理");
            }
            purchase.addProperty("handled", true);
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return Reply.ok(result, "已同意购药");
        });
        s.route("GET /sapi/msgs/yz/{userId}", ChatRoutes::chatHistory);
    }

    /** The doctor's IM id. */
    static String imId(JsonObject account) {
        return AccountRoutes.DOCTOR_ID_PREFIX + Req.str(account, "id");
    }

    /** The entry of the collection whose field is the value and whose hcpId is the doctor's; else 404. */
    static JsonObject mine(Store store, String collection, String field, String value,
                           JsonObject account, String notFound) {
        for (JsonElement e : store.list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (Req.str(account, "id").equals(Req.str(o, "hcpId")) && value.equals(Req.str(o, field))) {
                return o;
            }
        }
        throw new Reply.Fail(Reply.NOT_FOUND, notFound);
    }

    // ---- a patient's messages (StubServer.patientSends) ----

    /**
     * Hands the patient's message to the patient's doctor through the IM. A purchase request is
     * kept first, unhandled, under its rp.
     */
    static void patientSends(Store store, String consumerId, String objectName, String content)
            throws Exception {
        JsonObject consumer = store.find("consumers", "id", consumerId.replaceFirst("^C_", ""));
        if (PURCHASE_REQUEST.equals(objectName)) {
            JsonObject purchase = new JsonObject();
            purchase.addProperty("rp", Req.str(JsonParser.parseString(content).getAsJsonObject(), "rp"));
            purchase.add("hcpId", consumer.get("hcpId"));
            purchase.add("consumerId", consumer.get("id"));
            purchase.addProperty("handled", false);
            store.list("drugPurchases").add(purchase);
        }
        IMServer.publishPrivate("C_" + Req.str(consumer, "id"),
                AccountRoutes.DOCTOR_ID_PREFIX + Req.str(consumer, "hcpId"), objectName, content);
    }

    // ---- consultations ----

    /** When the chat stops: its end, or its open time plus its length. */
    static long until(JsonObject chat) {
        JsonElement end = chat.get("endTime");
        return end != null && !end.isJsonNull() ? end.getAsLong()
                : chat.get("openTime").getAsLong() + chat.get("minutes").getAsLong() * 60_000L;
    }

    /** The doctor's latest consultation with the patient, or null. */
    static JsonObject latestChat(Store store, JsonObject account, JsonObject consumer) {
        JsonObject latest = null;
        for (JsonElement e : store.list("chats")) {
            JsonObject chat = e.getAsJsonObject();
            if (Req.str(account, "id").equals(Req.str(chat, "hcpId"))
                    && Req.str(consumer, "id").equals(Req.str(chat, "consumerId"))) {
                latest = chat;
            }
        }
        return latest;
    }

    static boolean running(JsonObject chat) {
        return chat != null && until(chat) > System.currentTimeMillis();
    }

    // ---- POST /wmapi/ronYun/getChatStatusList and getChatStatus {"consumers": [...]} ----

    /**
     * The doctor's patients among the ids, each with its consultation state in "msg" (status 1
     * and the expiry while one runs, else 0), under its IM id; the other ids are not bound.
     */
    static Reply chatStatus(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonArray bind = new JsonArray();
        JsonArray notBind = new JsonArray();
        JsonElement ids = req.json().get("consumers");
        for (JsonElement id : ids == null || !ids.isJsonArray() ? new JsonArray() : ids.getAsJsonArray()) {
            JsonObject consumer;
            try {
                consumer = PatientRoutes.consumerOf(store, account, id.getAsString());
            } catch (Reply.Fail notMine) {
                notBind.add(id);
                continue;
            }
            JsonObject chat = latestChat(store, account, consumer);
            boolean running = running(chat);
            JsonObject msg = new JsonObject();
            msg.addProperty("status", running ? 1 : 0);
            msg.addProperty("text", running ? "问诊中" : "已结束");
            msg.addProperty("color", running ? "#29C587" : "#999999");
            msg.addProperty("expiryDate", chat == null ? null : String.valueOf(until(chat)));
            JsonObject entity = consumer.deepCopy();
            entity.addProperty("id", "C_" + Req.str(consumer, "id"));
            entity.add("msg", msg);
            bind.add(entity);
        }
        JsonObject result = new JsonObject();
        result.add("bind", bind);
        result.add("notBind", notBind);
        return Reply.ok(result);
    }

    // ---- GET /wmapi/ronYun/openChat?to= and endChat?to= ----

    /** Opens a consultation of the set length with the patient, unless one runs already. */
    static Reply openChat(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject consumer = PatientRoutes.consumerOf(store, account, req.query("to"));
        if (running(latestChat(store, account, consumer))) {
            return Reply.ok(null, "问诊进行中");
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("id", String.valueOf(store.nextId("chats", "id")));
        chat.addProperty("hcpId", Req.str(account, "id"));
        chat.add("consumerId", consumer.get("id"));
        chat.addProperty("openTime", System.currentTimeMillis());
        chat.add("minutes", store.data.get("chatMinutes"));
        store.list("chats").add(chat);
        return Reply.ok(null, "问诊已开启");
    }

    /**
     * Ends the running consultation with the patient, and the patient's chat gets a notice whose
     * record opens that consultation's history.
     */
    static Reply endChat(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject consumer = PatientRoutes.consumerOf(store, account, req.query("to"));
        JsonObject chat = latestChat(store, account, consumer);
        if (!running(chat)) {
            return Reply.ok(null, "问诊已结束");
        }
        chat.addProperty("endTime", System.currentTimeMillis());
        JsonObject notice = new JsonObject();
        notice.addProperty("content", "本次问诊已结束，查看聊天记录");
        notice.addProperty("highlight", "查看聊天记录");
        notice.addProperty("type", "record");
        JsonObject params = new JsonObject();
        params.add("record", chat.get("id"));
        notice.add("params", params);
        try {
            IMServer.publishPrivate("C_" + Req.str(consumer, "id"), imId(account), "RC:NOTIFY",
                    notice.toString());
        } catch (IllegalStateException notStarted) {
            // No app in this process has started the IM (registered the notice's type).
        }
        return Reply.ok(null, "问诊已结束");
    }

    // ---- GET /sapi/msgs/yz/{userId}?record=&page=&limit= ----

    /**
     * The messages of one consultation (the record) between the doctor and the patient, paged;
     * the system notices (such as the one that ends it) are not among them.
     */
    static Reply chatHistory(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject consumer = PatientRoutes.consumerOf(store, account, req.path("userId"));
        JsonObject chat = store.find("chats", "id", req.query("record"));
        if (chat == null || !Req.str(account, "id").equals(Req.str(chat, "hcpId"))
                || !Req.str(consumer, "id").equals(Req.str(chat, "consumerId"))) {
            throw new Reply.Fail(Reply.NOT_FOUND, "未找到该问诊记录");
        }
        JsonObject doctor = AccountRoutes.doctorOf(account);
        JsonArray all = new JsonArray();
        for (Message m : IMServer.history(imId(account), "C_" + Req.str(consumer, "id"))) {
            if (m.getSentTime() < chat.get("openTime").getAsLong() || m.getSentTime() > until(chat)
                    || "RC:NOTIFY".equals(m.getObjectName())) {
                continue;
            }
            JsonObject content = JsonParser.parseString(
                    new String(m.getContent().encode(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject body = new JsonObject();
            body.add("content", content.get("content"));
            body.addProperty("imageUri", Req.str(content, "remoteUri", "localUri"));
            boolean mine = imId(account).equals(m.getSenderUserId());
            JsonObject item = new JsonObject();
            item.addProperty("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date(m.getSentTime())));
            item.addProperty("time", new SimpleDateFormat("HH:mm").format(new Date(m.getSentTime())));
            item.addProperty("type", "RC:TxtMsg".equals(m.getObjectName()) ? "text"
                    : "RC:ImgMsg".equals(m.getObjectName()) ? "image"
                    : "RC:HQVCMsg".equals(m.getObjectName()) ? "voice" : m.getObjectName());
            item.addProperty("fromName", Req.str(mine ? doctor : consumer, "name"));
            item.addProperty("fromAvatar", Req.str(mine ? doctor : consumer, "avatar", "headImg"));
            item.add("body", body);
            all.add(item);
        }
        return Reply.ok(Store.listData(all, req.queryInt("page", 1), req.queryInt("limit", 20)));
    }

    // ---- GET /wmapi/getServicePrice?consumer= and POST /wmapi/updatePrice?price=&consumer= ----

    /** The patient's own price when one was set, else the doctor's fee (without a patient: the fee). */
    static Reply servicePrice(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonElement price = store.object("servicePrices").get(Req.str(account, "id"));
        if (req.query("consumer") != null) {
            JsonObject consumer = PatientRoutes.consumerOf(store, account, req.query("consumer"));
            price = consumer.has("price") ? consumer.get("price") : price;
        }
        JsonObject result = new JsonObject();
        result.addProperty("price", price == null ? 0 : price.getAsDouble());
        return Reply.ok(result);
    }

    /** Sets the patient's price, or without a patient the doctor's fee: a number from 0 to 1000. */
    static Reply updatePrice(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        double price;
        try {
            price = Double.parseDouble(req.query("price"));
        } catch (RuntimeException e) {
            return Reply.fail(Reply.BAD_REQUEST, "请输入数字");
        }
        if (price < 0 || price > 1000) {
            return Reply.fail(Reply.BAD_REQUEST, "咨询费应在0到1000元之间");
        }
        if (req.query("consumer") == null) {
            store.object("servicePrices").addProperty(Req.str(account, "id"), price);
        } else {
            PatientRoutes.consumerOf(store, account, req.query("consumer")).addProperty("price", price);
        }
        return Reply.ok(null, "设置成功");
    }

    // ---- health managers ----

    /** The manager who assists the doctor; a doctor without one is given the first. */
    static JsonObject healthManagerOf(Store store, JsonObject account) {
        JsonArray managers = store.list("healthManagers");
        for (JsonElement e : managers) {
            if (e.getAsJsonObject().getAsJsonArray("hcpIds").contains(account.get("id"))) {
                return e.getAsJsonObject();
            }
        }
        JsonObject first = managers.get(0).getAsJsonObject();
        first.getAsJsonArray("hcpIds").add(account.get("id"));
        return first;
    }
}
