// Stand-in for the app's backend (see StubServer): the patients ("consumers") of the token's
// doctor, seeded in data.json under "consumers" (hcpId = the doctor's account id); their health
// files ("healthFiles": groups of uploaded pictures of one patient). Groups and messages to many
// patients are in PatientGroupRoutes, records and monitoring in PatientRecordRoutes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

final class PatientRoutes {

    private PatientRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /wmapi/consumer/getConsumerList", PatientRoutes::consumerList);
        // Asked by its IM id ("C_2001", as the IM's user-info lookup asks), the patient answers with
        // that id, which the IM keeps the name and avatar under.
        s.route("GET /wmapi/consumer/getConsumerDetail", (req, store) -> {
            String asked = req.query("consumerId");
            JsonObject v = view(store, consumerOf(store, AccountRoutes.requireAccount(req, store), asked));
            if (asked.startsWith("C_")) {
                v.addProperty("id", asked);
            }
            return Reply.ok(v);
        });
        // The patient list was seen: patients bound after consumersReadTime count as new.
        s.route("GET /wmapi/consumersRead", (req, store) -> {
            AccountRoutes.requireAccount(req, store).addProperty("consumersReadTime", now());
            return Reply.ok(null);
        });
        s.route("GET /wmapi/consumer/getConsumerRelation", PatientRoutes::relation);
        s.route("POST /wmapi/updateConsumerRemark", (req, store) -> {
            consumerOf(store, AccountRoutes.requireAccount(req, store), req.query("consumer"))
                    .addProperty("remark", req.query("remark") == null ? "" : req.query("remark").trim());
            return Reply.ok(null);
        });
        s.route("POST /wmapi/consumer/updateConsumer", PatientRoutes::updateConsumer);
        s.route("GET /wmapi/healthFile/list", PatientRoutes::healthFileList);
        s.route("GET /daoqun-hcp/getHealthFile", PatientRoutes::healthRecords);
        s.route("POST /daoqun-hcp/addHealthFile", (req, store) -> {
            JsonObject body = req.json();
            JsonObject c = consumerOf(store, AccountRoutes.requireAccount(req, store), Req.str(body, "consumerId"));
            if (!(body.get("files") instanceof JsonArray) || body.getAsJsonArray("files").size() == 0) {
                throw new Reply.Fail(Reply.BAD_REQUEST, "请上传图片");
            }
            addHealthFile(store, Req.str(c, "id"), body.getAsJsonArray("files"), Req.str(body, "text"));
            return Reply.okWith(Reply.OK_200, null, "success");
        });
        PatientGroupRoutes.register(s);
        PatientRecordRoutes.register(s);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Binds a new patient to the doctor (see StubServer.addConsumer); answers its id. */
    static String addConsumer(Store store, JsonObject account, String name) {
        JsonObject c = new JsonObject();
        String id = String.valueOf(Math.max(store.nextId("consumers", "id"), 3001));
        c.addProperty("id", id);
        c.addProperty("hcpId", Req.str(account, "id"));
        c.addProperty("name", name);
        c.addProperty("sex", "女");
        c.addProperty("age", 30);
        c.addProperty("phone", "139" + String.format("%08d", Long.parseLong(id)));
        c.addProperty("remark", "");
        c.addProperty("createTime", now());
        c.addProperty("wechatUser", "0");
        c.addProperty("relation", "本人");
        store.list("consumers").add(c);
        return id;
    }

    /**
     * The patient as the app reads it: consumerId (the id the patient's chat, files and records
     * go by), the pictures of its health files, and what its doctor did for it: rpCount (issued
     * prescriptions: western ones but pending renewals, TCM ones but drafts) and serviceCount
     * (consultations opened).
     */
    static JsonObject view(Store store, JsonObject consumer) {
        JsonObject v = consumer.deepCopy();
        String id = Req.str(consumer, "id");
        String hcpId = Req.str(consumer, "hcpId");
        v.addProperty("consumerId", id);
        JsonArray urls = new JsonArray();
        for (JsonElement g : healthFilesOf(store, id)) {
            for (JsonElement f : g.getAsJsonObject().getAsJsonArray("files")) {
                urls.add(Req.str(f.getAsJsonObject(), "url"));
            }
        }
        v.add("healthFiles", urls);
        v.addProperty("healthFileCount", urls.size());
        int rps = WesternRoutes.issuedTo(store, hcpId, id).size();
        for (JsonElement e : store.where(TcmRpsRoutes.RPS, "hcpId", hcpId)) {
            JsonObject rp = e.getAsJsonObject();
            rps += id.equals(TcmRpsRoutes.consumerOf(Req.str(rp, "to"))) && !TcmRpsRoutes.isDraft(rp) ? 1 : 0;
        }
        v.addProperty("rpCount", rps);
        int chats = 0;
        for (JsonElement e : store.where("chats", "hcpId", hcpId)) {
            chats += id.equals(Req.str(e.getAsJsonObject(), "consumerId")) ? 1 : 0;
        }
        v.addProperty("serviceCount", chats);
        return v;
    }

    /** The doctor's patients, in the order they were bound. */
    static JsonArray consumersOf(Store store, JsonObject account) {
        return store.where("consumers", "hcpId", Req.str(account, "id"));
    }

    /** One of the doctor's patients by id ("2001" or the IM form "C_2001"); 404 otherwise. */
    static JsonObject consumerOf(Store store, JsonObject account, String consumerId) {
        String id = consumerId == null ? null : consumerId.replaceFirst("^C_", "");
        for (JsonElement e : consumersOf(store, account)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Reply.Fail(Reply.NOT_FOUND, "未找到该患者");
    }

    // ---- GET /wmapi/consumer/getConsumerList?name=&pageNum=&pageSize= ----

    /** The doctor's patients whose name, remark or phone holds the text searched, paged. */
    static Reply consumerList(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String name = req.query("name") == null ? "" : req.query("name").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : consumersOf(store, account)) {
            JsonObject c = e.getAsJsonObject();
            String remark = Req.str(c, "remark");
            if (Req.str(c, "name").contains(name) || remark != null && remark.contains(name)
                    || Req.str(c, "phone").contains(name)) {
                found.add(view(store, c));
            }
        }
        return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), req.queryInt("pageSize", 20)));
    }

    // ---- GET /wmapi/consumer/getConsumerRelation?consumerId=&wechatUser= ----

    /** The patient and the family members bound under the same phone, the patient first. */
    static Reply relation(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject patient = consumerOf(store, account, req.query("consumerId"));
        JsonArray members = new JsonArray();
        members.add(view(store, patient));
        for (JsonElement e : consumersOf(store, account)) {
            if (e != patient && Req.str(patient, "phone").equals(Req.str(e.getAsJsonObject(), "phone"))) {
                members.add(view(store, e.getAsJsonObject()));
            }
        }
        return Reply.ok(members);
    }

    // ---- health files ----

    static JsonArray healthFilesOf(Store store, String consumerId) {
        return store.where("healthFiles", "consumerId", consumerId);
    }

    /** True for the files the patient handed in at the first visit (seeded; the doctor keeps them). */
    static boolean firstVisit(JsonObject group) {
        return group.has("firstVisit") && group.get("firstVisit").getAsBoolean();
    }

    /** A new group of the patient's health files; answers it. */
    static JsonObject addHealthFile(Store store, String consumerId, JsonArray files, String text) {
        JsonObject g = new JsonObject();
        g.addProperty("healthFileId", String.valueOf(store.nextId("healthFiles", "healthFileId")));
        g.addProperty("consumerId", consumerId);
        g.addProperty("text", text == null ? "" : text);
        g.add("files", files);
        g.addProperty("createTime", now());
        store.list("healthFiles").add(g);
        return g;
    }

    /**
     * GET /daoqun-hcp/getHealthFile?consumerId=&page=&limit=: the patient's health files, newest
     * first, as diagnosis records (text, date, firstVisit, files).
     */
    static Reply healthRecords(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonArray groups = healthFilesOf(store, Req.str(consumerOf(store, account, req.query("consumerId")), "id"));
        JsonArray records = new JsonArray();
        for (int i = groups.size() - 1; i >= 0; i--) {
            JsonObject g = groups.get(i).getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("text", Req.str(g, "text") == null ? "" : Req.str(g, "text"));
            r.addProperty("date", Req.str(g, "createTime"));
            r.addProperty("firstVisit", firstVisit(g));
            r.add("files", g.get("files"));
            records.add(r);
        }
        return Reply.ok(Store.listData(records, req.queryInt("page", 1), req.queryInt("limit", 10)));
    }

    /** GET /wmapi/healthFile/list?consumerId=: the groups, and the files of the first visit. */
    static Reply healthFileList(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String id = Req.str(consumerOf(store, account, req.query("consumerId")), "id");
        JsonObject result = new JsonObject();
        JsonArray firstVisit = new JsonArray();
        JsonArray groups = healthFilesOf(store, id);
        for (JsonElement g : groups) {
            if (firstVisit(g.getAsJsonObject())) {
                for (JsonElement f : g.getAsJsonObject().getAsJsonArray("files")) {
                    firstVisit.add(Req.str(f.getAsJsonObject(), "name"));
                }
            }
        }
        result.add("healthFiles", groups);
        result.add("firstVisitUrlName", firstVisit);
        return Reply.ok(result);
    }

    // ---- POST /wmapi/consumer/updateConsumer (ConsumerBaseInfoRequest) ----

    /**
     * Keeps the patient's habits, allergies and history; editHealthFiles gives the files each
     * existing group keeps (files of the first visit always stay), addHealthFiles a new group.
     */
    static Reply updateConsumer(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        JsonObject c = consumerOf(store, account, Req.required(body, "consumerId", "请选择患者"));
        for (String field : new String[] {"unhealthDesc", "allergiesDesc", "medicalHistoryDesc"}) {
            if (body.has(field)) {
                c.addProperty(field, Req.str(body, field) == null ? "" : Req.str(body, field));
            }
        }
        String id = Req.str(c, "id");
        if (body.get("editHealthFiles") instanceof JsonArray) {
            for (JsonElement e : body.getAsJsonArray("editHealthFiles")) {
                JsonObject edit = e.getAsJsonObject();
                for (JsonElement g : healthFilesOf(store, id)) {
                    JsonObject group = g.getAsJsonObject();
                    if (!firstVisit(group) && Req.str(group, "healthFileId").equals(Req.str(edit, "healthFileId"))
                            && edit.get("files") instanceof JsonArray) {
                        group.add("files", edit.getAsJsonArray("files"));
                    }
                }
            }
        }
        JsonElement add = body.get("addHealthFiles");
        if (add instanceof JsonObject && add.getAsJsonObject().get("files") instanceof JsonArray
                && add.getAsJsonObject().getAsJsonArray("files").size() > 0) {
            addHealthFile(store, id, add.getAsJsonObject().getAsJsonArray("files"), null);
        }
        return Reply.ok(new JsonPrimitive(id));
    }
}
