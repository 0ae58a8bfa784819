// Stand-in for the app's backend (see StubServer): the TCM prescriptions a doctor writes, kept in
// data.json "tcmPrescriptions" (drafts too, with "draft": true): add, drafts, detail, records,
// repeal, delete, the patient's chat images; and the doctor's common prescriptions
// ("tcmCommonPrescriptions"). Prices are worked out here from the decoction centre's herb prices
// (TcmRoutes), not taken from the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TcmRpsRoutes {

    static final String RPS = "tcmPrescriptions";
    static final String COMMON = "tcmCommonPrescriptions";

    private TcmRpsRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST /hapi/pharmacy/addTcmRps", (req, store) -> add(req, store, false));
        s.route("POST /hapi/pharmacy/addTcmRpsDraft", (req, store) -> add(req, store, true));
        s.route("POST /hapi/pharmacy/takingPicturesTcmRps", TcmRpsRoutes::photoPrescription);
        s.route("GET /hapi/pharmacy/listTcmRpsDraft", TcmRpsRoutes::drafts);
        s.route("GET /hapi/pharmacy/delTcmRpsDraft", TcmRpsRoutes::deleteDrafts);
        s.route("GET /hapi/pharmacy/getRecipeDetail/{rpsId}", (req, store) -> Reply.ok(
                detail(store, rp(store, AccountRoutes.requireAccount(req, store), req.path("rpsId")))));
        s.route("GET /hapi/pharmacy/getTcmRps", (req, store) -> records(req, store, null, false));
        s.route("GET /hapi/pharmacy/getHistoryRp", (req, store) -> records(req, store, req.query("consumerId"), false));
        s.route("GET /hapi/pharmacy/getConsumerRp", (req, store) -> records(req, store, req.query("to"), true));
        s.route("PUT /hapi/tcmRps/invalid", TcmRpsRoutes::repeal);
        s.route("DELETE /hapi/tcmRps/del", (req, store) -> {
            JsonObject rp = rp(store, AccountRoutes.requireAccount(req, store), req.query("rpsId"));
            if (!"invalid".equals(Req.str(rp, "reviewStatus")) && !"expired".equals(Req.str(rp, "orderStatusStr"))) {
                throw new Reply.Fail(Reply.BAD_REQUEST, "只能删除已作废或已失效的处方");
            }
            store.list(RPS).remove(rp);
            return Reply.ok(null, "删除成功");
        });
        s.route("GET /hapi/pharmacy/getHistoryChatImage", TcmRpsRoutes::chatImages);
        s.route("POST /hapi/pharmacy/addCommonlyUserRps", (req, store) -> saveCommon(req, store, false));
        s.route("POST /hapi/pharmacy/upCommonlyUserRps", (req, store) -> saveCommon(req, store, true));
        s.route("GET /hapi/pharmacy/getByHcpIdComUsedRps", TcmRpsRoutes::commons);
        s.route("POST /hapi/pharmacy/deleteCommonlyUserRps", (req, store) -> {
            JsonObject account = AccountRoutes.requireAccount(req, store);
            store.list(COMMON).remove(mineById(store, account, COMMON, "tcurId", req.query("tcurId")));
            return Reply.ok(null, "删除成功");
        });
    }

    // ---- helpers ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The entries of the collection that belong to the account (hcpId = its id). */
    static List<JsonObject> mine(Store store, JsonObject account, String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.where(collection, "hcpId", Req.str(account, "id"))) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The account's entry whose field has the value; 404 otherwise. */
    static JsonObject mineById(Store store, JsonObject account, String collection, String field, String id) {
        for (JsonObject o : mine(store, account, collection)) {
            if (Req.str(o, field).equals(id)) {
                return o;
            }
        }
        throw new Reply.Fail(Reply.NOT_FOUND, "记录不存在");
    }

    static JsonObject rp(Store store, JsonObject account, String rpsId) {
        return mineById(store, account, RPS, "rpsId", rpsId);
    }

    static String consumerOf(String to) {
        return to == null ? null : to.replaceFirst("^C_", "");
    }

    static BigDecimal money(double d) {
        return new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP);
    }

    static String reagentTypeName(String type, String child) {
        Map<String, String> names = new LinkedHashMap<>();
        names.put("decoction", "中药饮片");
        names.put("granule", "颗粒剂");
        names.put("paste", "膏方");
        names.put("pill", "丸剂");
        names.put("powder", "散剂");
        names.put("concentratedPill", "浓缩丸");
        names.put("waterGenericPill", "水丸");
        names.put("smallHoneyPill", "小蜜丸");
        names.put("bigHoneyPill", "大蜜丸");
        names.put("beatPowder", "打粉");
        names.put("teaBag", "茶包");
        names.put("footBathKit", "足浴包");
        String name = names.get(child != null && names.containsKey(child) ? child : type);
        return name == null ? "" : name;
    }

    /** "黄芪10g 党参12g" from the herbs and their grams. */
    static String scheme(JsonArray herbs) {
        List<String> parts = new ArrayList<>();
        if (herbs != null) {
            for (JsonElement e : herbs) {
                JsonObject h = e.getAsJsonObject();
                parts.add(Req.str(h, "herbsName") + new BigDecimal(Double.toString(TcmRoutes.num(h, "herbsGrams")))
                        .stripTrailingZeros().toPlainString() + "g");
            }
        }
        return String.join(" ", parts);
    }

    // ---- POST /hapi/pharmacy/addTcmRps and addTcmRpsDraft (OnLinePrescriptionRequestBody) ----

    /**
     * Keeps the prescription (or draft). A body naming one of the doctor's drafts (rpsId)
     * replaces that draft. A prescription needs the patient's name, a diagnosis and herbs that all
     * have grams, and every herb in stock at the decoction centre. Its prices are worked out here:
     * herbs at the centre's prices times the doses (one for paste), then the order total with the
     * processing fee, accessories, consultation fee and the doctor's fee.
     */
    static Reply add(Req req, Store store, boolean draft) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        JsonObject old = null;
        String rpsId = Req.str(body, "rpsId");
        if (rpsId != null) {
            old = rp(store, account, rpsId);
            if (!isDraft(old)) {
                throw new Reply.Fail(Reply.BAD_REQUEST, "该处方已开出");
            }
        }
        JsonObject centre = TcmRoutes.centre(store, Req.str(body, "decoctionId"), null);
        JsonArray herbs = TcmRoutes.herbsAt(store, centre, body.getAsJsonArray("tcmList"));
        if (!draft) {
            Req.required(body, "name", "请填写患者姓名");
            Req.required(body, "diagnoses", "请填写诊断");
            List<String> lacking = TcmRoutes.lackingHerbs(herbs);
            if (!lacking.isEmpty()) {
                throw new Reply.Fail(Reply.BAD_REQUEST, Req.str(centre, "decoctionName") + String.join("、", lacking)
                        + "暂缺，请更换药房或药材");
            }
        }
        JsonObject rp = body.deepCopy();
        rp.add("tcmList", herbs);
        rp.addProperty("draft", draft);
        rp.addProperty("hcpId", Req.str(account, "id"));
        rp.addProperty("from", Req.str(AccountRoutes.doctorOf(account), "id"));
        rp.addProperty("pharmacy", Req.str(centre, "decoctionName"));
        rp.addProperty("decoctionId", Req.str(centre, "decoctionId"));
        int doses = "paste".equals(Req.str(body, "reagentType")) ? 1 : Math.max(Req.toInt(Req.str(body, "prescriptionCount"), 1), 1);
        BigDecimal tcmPrice = TcmRoutes.dosePrice(herbs).multiply(BigDecimal.valueOf(doses)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = tcmPrice.add(money(TcmRoutes.num(body, "processingPrice")))
                .add(money(TcmRoutes.num(body, "accessoriesPrice")))
                .add(money(TcmRoutes.num(body, "diagnosesFee")))
                .add(money(TcmRoutes.num(body, "hcpPrice")));
        rp.addProperty("tcmPrice", tcmPrice.doubleValue());
        rp.addProperty("oldTotal", total.doubleValue());
        rp.addProperty("total", total.doubleValue());
        String time = now();
        if (old != null) {
            rp.addProperty("rpsId", rpsId);
            rp.addProperty("prescriptionId", Req.str(old, "prescriptionId"));
            rp.addProperty("createTime", Req.str(old, "createTime"));
            store.list(RPS).remove(old);
        } else {
            long n = store.nextId(RPS, "rpsId");
            rp.addProperty("rpsId", "RP" + n);
            rp.addProperty("prescriptionId", "P" + n);
            rp.addProperty("createTime", time);
        }
        rp.addProperty("updateTime", time);
        if (!draft) {
            rp.addProperty("orderId", "O" + Req.str(rp, "rpsId").substring(2));
            rp.addProperty("hcpDate", time);
            rp.addProperty("reviewStatus", "uncheck");
            rp.addProperty("orderStatusStr", "payable");
        }
        store.list(RPS).add(rp);
        if (draft) {
            return Reply.ok(null, "已保存至草稿箱");
        }
        JsonObject result = new JsonObject();
        for (String f : new String[] {"rpsId", "orderId", "prescriptionId"}) {
            result.addProperty(f, Req.str(rp, f));
        }
        return Reply.ok(result, "开方成功");
    }

    /**
     * POST /hapi/pharmacy/takingPicturesTcmRps (TakePhotoPrescriptionRequestBody): a prescription
     * the doctor wrote on paper, sent as photos (rpsUrl, comma-joined) for one of the doctor's
     * patients; kept with the other prescriptions (source 2), to be priced by the pharmacy.
     */
    static Reply photoPrescription(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        JsonObject patient = PatientRoutes.consumerOf(store, account, Req.str(body, "to"));
        String photos = Req.required(body, "rpsUrl", "请上传照片");
        long n = store.nextId(RPS, "rpsId");
        JsonObject rp = new JsonObject();
        rp.addProperty("rpsId", "RP" + n);
        rp.addProperty("prescriptionId", "P" + n);
        rp.addProperty("orderId", "O" + n);
        rp.addProperty("hcpId", Req.str(account, "id"));
        rp.addProperty("from", Req.str(AccountRoutes.doctorOf(account), "id"));
        rp.addProperty("to", "C_" + Req.str(patient, "id"));
        for (String f : new String[] {"name", "sex", "age"}) {
            rp.add(f, body.get(f));
        }
        rp.addProperty("rpsUrl", photos);
        JsonArray images = new JsonArray();
        for (String url : photos.split(",")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", url);
            images.add(image);
        }
        rp.add("caseImages", images);
        rp.add("tcmList", new JsonArray());
        rp.addProperty("source", 2);
        rp.addProperty("diagnoses", "拍照开方");
        rp.addProperty("total", 0);
        rp.addProperty("draft", false);
        rp.addProperty("createTime", now());
        rp.addProperty("updateTime", Req.str(rp, "createTime"));
        rp.addProperty("hcpDate", Req.str(rp, "createTime"));
        rp.addProperty("reviewStatus", "uncheck");
        rp.addProperty("orderStatusStr", "payable");
        store.list(RPS).add(rp);
        return Reply.ok(new com.google.gson.JsonPrimitive(Req.str(rp, "rpsId")), "拍照开方发送成功");
    }

    /** GET /hapi/pharmacy/listTcmRpsDraft?pageNum=&pageSize=: the doctor's drafts, newest first, naming their dosage form. */
    static Reply drafts(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonArray found = new JsonArray();
        for (JsonObject rp : mine(store, account, RPS)) {
            if (isDraft(rp)) {
                JsonObject d = new JsonObject();
                for (String f : new String[] {"rpsId", "prescriptionId", "name", "diagnoses", "reagentType", "pillSon",
                        "source", "updateTime"}) {
                    d.add(f, rp.get(f));
                }
                d.addProperty("consumerId", consumerOf(Req.str(rp, "to")));
                d.addProperty("reagentType", reagentTypeName(Req.str(rp, "reagentType"), Req.str(rp, "pillSon")));
                found.add(d);
            }
        }
        newestFirst(found);
        return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), req.queryInt("pageSize", 20)));
    }

    /** The list in reverse: entries are kept in the order they were written, so newest first. */
    static void newestFirst(JsonArray list) {
        List<JsonElement> items = new ArrayList<>();
        list.forEach(items::add);
        java.util.Collections.reverse(items);
        while (list.size() > 0) {
            list.remove(0);
        }
        items.forEach(list::add);
    }

    static boolean isDraft(JsonObject rp) {
        return rp.has("draft") && rp.get("draft").getAsBoolean();
    }

    /** GET /hapi/pharmacy/delTcmRpsDraft?rpsId=: deletes that draft, or every draft without rpsId ("清空"). */
    static Reply deleteDrafts(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String rpsId = req.query("rpsId");
        if (rpsId != null && !isDraft(rp(store, account, rpsId))) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "该处方不是草稿");
        }
        for (JsonObject rp : mine(store, account, RPS)) {
            if (isDraft(rp) && (rpsId == null || rpsId.equals(Req.str(rp, "rpsId")))) {
                store.list(RPS).remove(rp);
            }
        }
        return Reply.ok(null, rpsId == null ? "草稿已清空" : "删除成功");
    }

    // ---- detail and records ----

    /** Splits the chosen words of a dictionary from the doctor's own text ("饭后、睡前、自定义"). */
    static void splitByDictionary(Store store, String dictType, String text, JsonObject into, String field) {
        JsonArray chosen = new JsonArray();
        List<String> own = new ArrayList<>();
        JsonElement dict = store.object("dictionaries").get(dictType);
        if (text != null) {
            for (String part : text.split("、")) {
                boolean inDict = false;
                for (JsonElement e : dict.getAsJsonArray()) {
                    inDict |= part.equals(Req.str(e.getAsJsonObject(), "dictLabel"));
                }
                if (inDict) {
                    chosen.add(part);
                } else if (!part.isEmpty()) {
                    own.add(part);
                }
            }
        }
        into.add(field, chosen);
        into.addProperty(field + "NoDictionary", String.join("、", own));
    }

    /**
     * The prescription as the app's TCMPreRecordBean: herbs as columns, names of codes filled in,
     * its number, and the doctor's name and stored signature address.
     */
    static JsonObject detail(Store store, JsonObject rp) {
        JsonObject d = rp.deepCopy();
        d.add("columns", rp.get("tcmList"));
        d.add("accessoriesList", rp.get("accessories"));
        d.remove("accessories");
        d.addProperty("reagentTypeName", reagentTypeName(Req.str(rp, "reagentType"), Req.str(rp, "pillSon")));
        int prescriptionType = Req.toInt(Req.str(rp, "prescriptionType"), 0);
        d.addProperty("prescriptionTypes", prescriptionType == 1 ? "内服" : prescriptionType == 2 ? "外用" : "");
        d.addProperty("markTypes", !"decoction".equals(Req.str(rp, "reagentType")) ? ""
                : Req.toInt(Req.str(rp, "markType"), 1) == 2 ? "自行煎煮" : "代煎");
        JsonObject special = new JsonObject();
        splitByDictionary(store, "tcm_frequency", Req.str(rp, "prescriptionMethod"), special, "prescriptionMethod");
        splitByDictionary(store, "medicine_taboo", Req.str(rp, "prescriptionTaboo"), special, "prescriptionTaboo");
        d.add("hcpRpsSpecialInstructions", special);
        d.addProperty("scheme", scheme(rp.getAsJsonArray("tcmList")));
        JsonObject doctor = AccountRoutes.doctorOf(store.accountById(Req.str(rp, "hcpId")));
        d.addProperty("number", Req.str(rp, "prescriptionId"));
        d.addProperty("hcp", Req.str(doctor, "name"));
        d.addProperty("signature", Req.str(doctor, "signature"));
        return d;
    }

    /**
     * The doctor's prescriptions (not drafts), newest first, for one patient when `consumer` is
     * given, with the doctor's western ones for that patient (not pending renewals) when
     * `western`; queryParams filters by patient name or diagnosis, status by order status. A row
     * names its dosage form, and its herbs are its plan (prescription).
     */
    static Reply records(Req req, Store store, String consumer, boolean western) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String key = req.query("queryParams");
        String status = req.query("status");
        JsonArray found = new JsonArray();
        for (JsonObject rp : mine(store, account, RPS)) {
            if (isDraft(rp)
                    || consumer != null && !consumerOf(consumer).equals(consumerOf(Req.str(rp, "to")))
                    || key != null && !key.isEmpty() && !(String.valueOf(Req.str(rp, "name")).contains(key)
                    || String.valueOf(Req.str(rp, "diagnoses")).contains(key))
                    || status != null && !status.equals(Req.str(rp, "orderStatusStr"))) {
                continue;
            }
            JsonObject d = detail(store, rp);
            d.addProperty("rpType", 1);
            d.addProperty("reagentType", Req.str(d, "reagentTypeName"));
            d.addProperty("prescription", Req.str(d, "scheme"));
            found.add(d);
        }
        newestFirst(found);
        if (western) {
            List<JsonElement> rows = new ArrayList<>();
            found.forEach(rows::add);
            for (JsonObject rp : WesternRoutes.issuedTo(store, Req.str(account, "id"), consumerOf(consumer))) {
                rows.add(WesternRoutes.patientRecord(store, rp));
            }
            rows.sort(java.util.Comparator.comparing((JsonElement r) -> Req.str(r.getAsJsonObject(), "hcpDate")).reversed());
            found = new JsonArray();
            rows.forEach(found::add);
        }
        return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), req.queryInt("pageSize", 20)));
    }

    /** PUT /hapi/tcmRps/invalid?rpsId=: repeals a prescription that is not paid yet. */
    static Reply repeal(Req req, Store store) {
        JsonObject rp = rp(store, AccountRoutes.requireAccount(req, store), req.query("rpsId"));
        if ("invalid".equals(Req.str(rp, "reviewStatus"))) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "处方已作废");
        }
        if (!"payable".equals(Req.str(rp, "orderStatusStr"))) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "处方已支付，不能作废");
        }
        rp.addProperty("reviewStatus", "invalid");
        rp.addProperty("orderStatusStr", "invalid");
        rp.addProperty("updateTime", now());
        return Reply.ok(null, "作废成功");
    }

    /**
     * GET /hapi/pharmacy/getHistoryChatImage?consumerId=: the case pictures of the doctor's
     * earlier prescriptions for the patient, one group a day, newest first.
     */
    static Reply chatImages(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String consumer = consumerOf(req.query("consumerId"));
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        for (JsonObject rp : mine(store, account, RPS)) {
            JsonElement images = rp.get("caseImages");
            if (!consumer.equals(consumerOf(Req.str(rp, "to"))) || images == null || !images.isJsonArray()) {
                continue;
            }
            String day = Req.str(rp, "createTime").substring(0, 10);
            for (JsonElement e : images.getAsJsonArray()) {
                JsonObject image = new JsonObject();
                image.addProperty("date", day);
                image.addProperty("imageUrl", Req.str(e.getAsJsonObject(), "url"));
                image.add("oss", e);
                byDay.computeIfAbsent(day, k -> new JsonArray()).add(image);
            }
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> day : byDay.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("date", day.getKey());
            g.add("ossImage", day.getValue());
            groups.add(g);
        }
        newestFirst(groups);
        return Reply.ok(Store.listData(groups, 1, groups.size()));
    }

    // ---- common prescriptions (PrescriptionRequest) ----

    /** Keeps (or, with its tcurId, updates) a common prescription: a diagnosis and herbs with grams. */
    static Reply saveCommon(Req req, Store store, boolean update) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        Req.required(body, "diagnoses", "请填写诊断");
        JsonArray herbs = body.getAsJsonArray("tcmCommonlyUsedRpsTcm");
        if (herbs == null || herbs.size() == 0) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请填写药材信息");
        }
        JsonObject rp = body.deepCopy();
        JsonObject centre = TcmRoutes.centre(store, Req.str(body, "decoctionId"), null);
        rp.add("tcmCommonlyUsedRpsTcm", TcmRoutes.herbsAt(store, centre, herbs));
        rp.addProperty("hcpId", Req.str(account, "id"));
        rp.addProperty("decoctionName", Req.str(centre, "decoctionName"));
        rp.addProperty("updateTime", now());
        if (update) {
            JsonObject old = mineById(store, account, COMMON, "tcurId", Req.str(body, "tcurId"));
            rp.add("createTime", old.get("createTime"));
            store.list(COMMON).set(indexOf(store.list(COMMON), old), rp);
        } else {
            long n = store.nextId(COMMON, "tcurId");
            rp.addProperty("tcurId", "TU" + n);
            rp.addProperty("id", n);
            rp.addProperty("createTime", Req.str(rp, "updateTime"));
            store.list(COMMON).add(rp);
        }
        return Reply.ok(null, "保存成功");
    }

    /** The doctor's common prescriptions whose name (diagnoses) holds the text searched, newest first. */
    static Reply commons(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String key = req.query("diagnoses") == null ? "" : req.query("diagnoses").trim();
        JsonArray found = new JsonArray();
        for (JsonObject c : mine(store, account, COMMON)) {
            if (Req.str(c, "diagnoses").contains(key)) {
                JsonObject out = c.deepCopy();
                out.addProperty("scheme", scheme(c.getAsJsonArray("tcmCommonlyUsedRpsTcm")));
                out.addProperty("reagentTypes", reagentTypeName(Req.str(c, "reagentType"), Req.str(c, "pillSon")));
                found.add(out);
            }
        }
        newestFirst(found);
        return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), req.queryInt("pageSize", 20)));
    }

    static int indexOf(JsonArray list, JsonElement item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }
}
