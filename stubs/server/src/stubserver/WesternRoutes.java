// Stand-in for the app's backend (see StubServer): western medicine: diagnoses, drugs, favourites, prescription templates, usages, prescriptions and renewals.
// data.json: "wmCategories" (first categories with their "children"), "wmMerchandise" (drugs; a
// child categoryId; "recommend" marks the discounted ones), "wmDiagnoses", "wmUsages" (type 2 how
// taken, 3 frequency, 4 unit; those with an accountId are a doctor's own), "wmFavorites",
// "wmTemplates", "wmPrescriptions" (a renewal request is a prescription with "renewal": 1 until the
// doctor issues it, then 2). Prescription items keep merchandiseId, num, usage and remark; the rest
// of a drug comes from the catalogue.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class WesternRoutes {

    /** A prescription's state as the words the app's UiUtils.getOrderState shows for it. */
    private static final Map<String, String> STATUS_WORDS = Map.of("refunded", "已退款", "havePay", "已支付",
            "payable", "待支付", "expired", "已失效", "delivered", "已发货", "signFor", "已签收", "uncheck", "未审方",
            "approved", "审方通过", "rejected", "审方拒绝", "invalid", "已作废");

    private WesternRoutes() {
    }

    /** The words a user reads for the prescription's state. */
    static String statusWord(JsonObject rp) {
        return STATUS_WORDS.getOrDefault(Req.str(rp, "status"), "未知");
    }

    static void register(StubServer s) {
        s.route("GET /wmapi/pharmacy/getFirstCategory", (req, store) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("wmCategories")) {
                out.add(category(e.getAsJsonObject()));
            }
            return ok(out);
        });
        s.route("GET /wmapi/pharmacy/getMerchandiseByCategory", WesternRoutes::byCategory);
        s.route("GET /wmapi/pharmacy/myFavorite", WesternRoutes::myFavorite);
        s.route("POST /wmapi/pharmacy/addCommonMerchandise", WesternRoutes::addFavorite);
        s.route("DELETE /wmapi/pharmacy/delCommonMerchandise", WesternRoutes::delFavorite);
        s.route("GET /wmapi/pharmacy/getMerchandise", WesternRoutes::searchMerchandise);
        s.route("GET /wmapi/pharmacy/getMerchandiseDetail", WesternRoutes::merchandiseDetail);
        s.route("POST /wmapi/pharmacy/addHcpCommonRp", (req, store) -> saveTemplate(req, store, false));
        s.route("PUT /wmapi/pharmacy/updateHcpCommonRp", (req, store) -> saveTemplate(req, store, true));
        s.route("DELETE /wmapi/pharmacy/deleteHcpCommonRp", WesternRoutes::deleteTemplate);
        s.route("GET /wmapi/diagnoses/list", WesternRoutes::searchDiagnoses);
        s.route("GET /wmapi/diagnoses/commonDiagnoses", WesternRoutes::commonDiagnoses);
        s.route("GET /wmapi/usage/getUsage", WesternRoutes::usages);
        s.route("POST /wmapi/usage/addUsage", WesternRoutes::addUsage);
        s.route("GET /wmapi/rp/getWmRpDetail", (req, store) -> ok(rpDetails(store,
                prescription(store, accountId(req, store), req.query("wmRpId")))));
        s.route("POST /wmapi/rp/addRp", WesternRoutes::addRp);
        s.route("GET /wmapi/rp/getWesternMedicine/{pageNum}/{pageSize}", (req, store) -> records(req, store,
                null, null, Req.toInt(req.path("pageNum"), 1), Req.toInt(req.path("pageSize"), 10)));
        s.route("GET /hapi/pharmacy/getWesternMedicine", (req, store) -> records(req, store,
                req.query("status"), req.query("queryParams"), req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
        s.route("GET /daoqun-hcp/wmRp/rpApply", WesternRoutes::renewals);
        s.route("GET /sapi/rp/consumer/{userId}", WesternRoutes::consumerRecords);
        s.route("GET /sapi/rp/consumer/detail/{id}", WesternRoutes::consumerRecordDetail);
        s.route("GET /wmapi/pharmacy/getRecommendCategory", WesternRoutes::recommendCategories);
        s.route("GET /wmapi/pharmacy/listRecommendMerchandise", (req, store) -> recommended(req, store,
                firstCategory(store, req.query("categoryId")), ""));
        s.route("GET /wmapi/pharmacy/listRecommendMerchandiseByName", (req, store) -> recommended(req, store,
                null, req.query("name") == null ? "" : req.query("name").trim()));
    }

    /** Success as the pharmacy screens, the drug search, the diagnoses and the prescription detail check it. */
    static Reply ok(JsonElement data) {
        return Reply.okWith(Reply.OK_200, data, "success");
    }

    static String accountId(Req req, Store store) {
        return Req.str(AccountRoutes.requireAccount(req, store), "id");
    }

    static JsonObject category(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("categoryId", Req.str(c, "categoryId"));
        o.addProperty("name", Req.str(c, "name"));
        return o;
    }

    static JsonObject merchandise(Store store, String merchandiseId) {
        JsonObject m = store.find("wmMerchandise", "merchandiseId", merchandiseId);
        if (m == null) {
            throw new Reply.Fail(Reply.NOT_FOUND, "未找到该药品");
        }
        return m;
    }

    static boolean isFavorite(Store store, String accountId, String merchandiseId) {
        return favorite(store, accountId, merchandiseId) != null;
    }

    static JsonObject favorite(Store store, String accountId, String merchandiseId) {
        for (JsonElement e : store.list("wmFavorites")) {
            JsonObject f = e.getAsJsonObject();
            if (accountId.equals(Req.str(f, "accountId")) && merchandiseId.equals(Req.str(f, "merchandiseId"))) {
                return f;
            }
        }
        return null;
    }

    /** A drug as the app's Product: the catalogue entry with the doctor's favourite flag. */
    static JsonObject product(Store store, JsonObject m, String accountId) {
        JsonObject p = m.deepCopy();
        p.remove("categoryId");
        p.remove("recommend");
        p.remove("introduction");
        p.addProperty("commonUse", accountId != null && isFavorite(store, accountId, Req.str(m, "merchandiseId")));
        return p;
    }

    /** A kept prescription item (merchandiseId, num, usage, remark) completed from the catalogue. */
    static JsonObject item(Store store, JsonObject kept) {
        JsonObject p = product(store, merchandise(store, Req.str(kept, "merchandiseId")), null);
        p.addProperty("num", Req.toInt(Req.str(kept, "num"), 1));
        JsonObject usage = p.getAsJsonObject("usage");
        if (kept.has("usage") && kept.get("usage").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : kept.getAsJsonObject("usage").entrySet()) {
                usage.add(e.getKey(), e.getValue());
            }
        }
        if (Req.str(kept, "remark") != null) {
            p.addProperty("remark", Req.str(kept, "remark"));
        }
        return p;
    }

    static JsonArray items(Store store, JsonArray kept) {
        JsonArray out = new JsonArray();
        for (JsonElement e : kept) {
            out.add(item(store, e.getAsJsonObject()));
        }
        return out;
    }

    /** What is kept of posted products: id, quantity, usage and remark. */
    static JsonArray keptItems(Store store, JsonArray posted) {
        JsonArray out = new JsonArray();
        for (JsonElement e : posted) {
            JsonObject p = e.getAsJsonObject();
            JsonObject k = new JsonObject();
            k.addProperty("merchandiseId", Req.str(merchandise(store, Req.str(p, "merchandiseId")), "merchandiseId"));
            k.addProperty("num", Req.toInt(Req.str(p, "num"), 1));
            if (p.has("usage") && p.get("usage").isJsonObject()) {
                k.add("usage", p.get("usage"));
            }
            if (Req.str(p, "remark") != null) {
                k.addProperty("remark", Req.str(p, "remark"));
            }
            out.add(k);
        }
        return out;
    }

    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject group(String name, String type, String field, JsonArray data) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("type", type);
        g.add(field, data);
        return g;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject firstCategory(Store store, String categoryId) {
        JsonObject first = store.find("wmCategories", "categoryId", categoryId);
        if (first == null) {
            throw new Reply.Fail(Reply.NOT_FOUND, "未找到该分类");
        }
        return first;
    }

    // ---- GET /wmapi/pharmacy/getMerchandiseByCategory?source=&categoryId=&accountId= ----

    /** One group a second category of the first category, with its drugs. */
    static Reply byCategory(Req req, Store store) {
        String accountId = accountId(req, store);
        JsonObject first = firstCategory(store, req.query("categoryId"));
        JsonArray groups = new JsonArray();
        for (JsonElement c : array(first, "children")) {
            String childId = Req.str(c.getAsJsonObject(), "categoryId");
            JsonArray drugs = new JsonArray();
            for (JsonElement m : store.list("wmMerchandise")) {
                if (childId.equals(Req.str(m.getAsJsonObject(), "categoryId"))) {
                    drugs.add(product(store, m.getAsJsonObject(), accountId));
                }
            }
            groups.add(group(Req.str(c.getAsJsonObject(), "name"), "category", "merchandise", drugs));
        }
        return ok(groups);
    }

    // ---- GET /wmapi/pharmacy/myFavorite?source=&consumerId=&accountId= ----

    /**
     * The doctor's own groups: source "1" (choosing drugs for a prescription) the favourite drugs;
     * "2" (home) and "3" (chat) also the templates, and "3" first the patient's prescriptions.
     */
    static Reply myFavorite(Req req, Store store) {
        String accountId = accountId(req, store);
        String source = req.query("source");
        JsonArray groups = new JsonArray();
        if ("3".equals(source)) {
            JsonArray history = new JsonArray();
            JsonObject consumer = PatientRoutes.consumerOf(store, AccountRoutes.requireAccount(req, store),
                    req.query("consumerId"));
            for (JsonObject rp : prescriptionsOf(store, accountId)) {
                if (Req.str(consumer, "id").equals(Req.str(rp, "consumerId")) && !isPendingRenewal(rp)) {
                    JsonObject h = new JsonObject();
                    h.addProperty("rpId", Req.str(rp, "wrId"));
                    h.addProperty("wrId", Req.str(rp, "wrId"));
                    h.addProperty("name", Req.str(rp, "name"));
                    h.addProperty("sex", Req.str(rp, "sex"));
                    h.addProperty("date", Req.str(rp, "date"));
                    h.add("diagnosis", array(rp, "diagnoses"));
                    h.add("products", items(store, array(rp, "products")));
                    history.add(h);
                }
            }
            groups.add(group("历史处方", "history", "data", history));
        }
        if (!"1".equals(source)) {
            JsonArray templates = new JsonArray();
            for (JsonElement e : store.list("wmTemplates")) {
                JsonObject t = e.getAsJsonObject();
                if (accountId.equals(Req.str(t, "accountId"))) {
                    templates.add(recipeItem(store, t));
                }
            }
            groups.add(group("我的处方", "hcpRp", "data", templates));
        }
        JsonArray drugs = new JsonArray();
        for (JsonElement e : store.list("wmFavorites")) {
            JsonObject f = e.getAsJsonObject();
            if (accountId.equals(Req.str(f, "accountId"))) {
                JsonObject p = product(store, merchandise(store, Req.str(f, "merchandiseId")), accountId);
                p.addProperty("merchandiseCommonUse", true);
                p.addProperty("editable", true);
                drugs.add(p);
            }
        }
        groups.add(group("常用药", "hcpProduct", "data", drugs));
        return ok(groups);
    }

    /** A template as the app's RecipeItem. */
    static JsonObject recipeItem(Store store, JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("hcpRpId", Req.str(t, "hcpRpId"));
        o.addProperty("createdAt", Req.str(t, "createdAt"));
        o.addProperty("editable", true);
        o.add("diagnosesMap", array(t, "diagnoses"));
        o.add("wmRpOrderDetailList", items(store, array(t, "products")));
        return o;
    }

    // ---- favourites: POST addCommonMerchandise {accountId, merchandiseId},
    //      DELETE delCommonMerchandise?accountId=&merchandiseId= ----

    static Reply addFavorite(Req req, Store store) throws Exception {
        String accountId = accountId(req, store);
        String merchandiseId = Req.str(merchandise(store, Req.required(req.json(), "merchandiseId", "请选择药品")),
                "merchandiseId");
        if (!isFavorite(store, accountId, merchandiseId)) {
            JsonObject f = new JsonObject();
            f.addProperty("accountId", accountId);
            f.addProperty("merchandiseId", merchandiseId);
            store.list("wmFavorites").add(f);
        }
        return ok(null);
    }

    static Reply delFavorite(Req req, Store store) {
        JsonObject f = favorite(store, accountId(req, store), String.valueOf(req.query("merchandiseId")));
        if (f == null) {
            throw new Reply.Fail(Reply.NOT_FOUND, "该药品不在常用药中");
        }
        store.list("wmFavorites").remove(f);
        return ok(null);
    }

    // ---- GET /wmapi/pharmacy/getMerchandise?accountId=&pageNum=&name=&pageSize= ----

    /** Drugs whose brand or common name holds the name searched, paged. */
    static Reply searchMerchandise(Req req, Store store) {
        String accountId = accountId(req, store);
        String name = req.query("name") == null ? "" : req.query("name").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("wmMerchandise")) {
            JsonObject m = e.getAsJsonObject();
            if (Req.str(m, "name").contains(name) || Req.str(m, "commonName").contains(name)) {
                found.add(product(store, m, accountId));
            }
        }
        return ok(Store.listData(found, req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
    }

    // ---- GET /wmapi/pharmacy/getMerchandiseDetail?merchandiseId= ----

    static Reply merchandiseDetail(Req req, Store store) {
        AccountRoutes.requireAccount(req, store);
        JsonObject m = merchandise(store, req.query("merchandiseId"));
        JsonObject d = new JsonObject();
        for (String f : new String[]{"name", "commonName", "specification", "price", "delimitPrice", "introduction"}) {
            d.add(f, m.get(f));
        }
        JsonArray banners = new JsonArray();
        banners.add(Req.str(m, "picture"));
        d.add("bannerList", banners);
        d.addProperty("discountStatus", Req.str(m, "discountExplain") != null);
        d.addProperty("discountExplain", Req.str(m, "discountExplain"));
        return ok(d);
    }

    // ---- templates: POST addHcpCommonRp / PUT updateHcpCommonRp (RecipeRequest),
    //      DELETE deleteHcpCommonRp?hcpRpId= ----

    /** Keeps a template; one with the same diagnoses and drugs as another of the doctor's is refused. */
    static Reply saveTemplate(Req req, Store store, boolean update) throws Exception {
        String accountId = accountId(req, store);
        JsonObject body = req.json();
        JsonObject template = update ? template(store, accountId, Req.str(body, "hcpRpId")) : new JsonObject();
        JsonArray diagnoses = requireDiagnoses(body);
        JsonArray products = keptItems(store, requireProducts(body));
        String key = templateKey(diagnoses, products);
        for (JsonElement e : store.list("wmTemplates")) {
            JsonObject t = e.getAsJsonObject();
            if (t != template && accountId.equals(Req.str(t, "accountId"))
                    && key.equals(templateKey(array(t, "diagnoses"), array(t, "products")))) {
                throw new Reply.Fail(Reply.CONFLICT, "已有相同的处方");
            }
        }
        if (!update) {
            template.addProperty("hcpRpId", String.valueOf(store.nextId("wmTemplates", "hcpRpId")));
            template.addProperty("accountId", accountId);
            template.addProperty("createdAt", now());
            store.list("wmTemplates").add(template);
        }
        template.add("diagnoses", diagnoses);
        template.add("products", products);
        return ok(null);
    }

    static JsonObject template(Store store, String accountId, String hcpRpId) {
        JsonObject t = store.find("wmTemplates", "hcpRpId", hcpRpId);
        if (t == null || !accountId.equals(Req.str(t, "accountId"))) {
            throw new Reply.Fail(Reply.NOT_FOUND, "未找到该处方");
        }
        return t;
    }

    /** The diagnosis names and drug ids of a template, in no order. */
    static String templateKey(JsonArray diagnoses, JsonArray products) {
        TreeSet<String> names = new TreeSet<>();
        for (JsonElement e : diagnoses) {
            names.add(Req.str(e.getAsJsonObject(), "name"));
        }
        TreeSet<String> ids = new TreeSet<>();
        for (JsonElement e : products) {
            ids.add(Req.str(e.getAsJsonObject(), "merchandiseId"));
        }
        return names + "|" + ids;
    }

    static JsonArray requireDiagnoses(JsonObject body) {
        JsonArray diagnoses = new JsonArray();
        for (JsonElement e : array(body, "diagnoses")) {
            String name = Req.str(e.getAsJsonObject(), "name");
            if (name != null) {
                JsonObject d = new JsonObject();
                d.addProperty("code", Req.str(e.getAsJsonObject(), "code"));
                d.addProperty("name", name);
                diagnoses.add(d);
            }
        }
        if (diagnoses.size() == 0) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请填写疾病诊断");
        }
        return diagnoses;
    }

    static JsonArray requireProducts(JsonObject body) {
        JsonArray products = array(body, "products");
        if (products.size() == 0) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请添加药品");
        }
        return products;
    }

    static Reply deleteTemplate(Req req, Store store) {
        store.list("wmTemplates").remove(template(store, accountId(req, store), req.query("hcpRpId")));
        return ok(null);
    }

    // ---- diagnoses: GET /wmapi/diagnoses/list?name=, GET /wmapi/diagnoses/commonDiagnoses ----

    static Reply searchDiagnoses(Req req, Store store) {
        AccountRoutes.requireAccount(req, store);
        String name = req.query("name") == null ? "" : req.query("name").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("wmDiagnoses")) {
            JsonObject d = e.getAsJsonObject();
            if (Req.str(d, "name").contains(name) || Req.str(d, "code").startsWith(name.toUpperCase())) {
                found.add(d);
            }
        }
        return ok(found);
    }

    /** The diagnoses of the doctor's templates and prescriptions, each once. */
    static Reply commonDiagnoses(Req req, Store store) {
        String accountId = accountId(req, store);
        Map<String, JsonElement> byName = new LinkedHashMap<>();
        for (JsonElement e : store.list("wmTemplates")) {
            if (accountId.equals(Req.str(e.getAsJsonObject(), "accountId"))) {
                for (JsonElement d : array(e.getAsJsonObject(), "diagnoses")) {
                    byName.putIfAbsent(Req.str(d.getAsJsonObject(), "name"), d);
                }
            }
        }
        for (JsonObject rp : prescriptionsOf(store, accountId)) {
            for (JsonElement d : array(rp, "diagnoses")) {
                byName.putIfAbsent(Req.str(d.getAsJsonObject(), "name"), d);
            }
        }
        JsonArray out = new JsonArray();
        byName.values().forEach(out::add);
        return ok(out);
    }

    // ---- usages: GET /wmapi/usage/getUsage?type=, POST /wmapi/usage/addUsage {type, decoctionMethod} ----

    static boolean usageVisible(JsonObject u, String accountId, String type) {
        String owner = Req.str(u, "accountId");
        return type.equals(Req.str(u, "type")) && (owner == null || owner.equals(accountId));
    }

    static Reply usages(Req req, Store store) {
        String accountId = accountId(req, store);
        String type = String.valueOf(req.queryInt("type", 0));
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("wmUsages")) {
            if (usageVisible(e.getAsJsonObject(), accountId, type)) {
                out.add(e);
            }
        }
        return Reply.ok(out);
    }

    /** Keeps a doctor's own usage, frequency or unit, once per type. */
    static Reply addUsage(Req req, Store store) throws Exception {
        String accountId = accountId(req, store);
        JsonObject body = req.json();
        String text = Req.required(body, "decoctionMethod", "输入的内容不能为空");
        String type = String.valueOf(Req.toInt(Req.str(body, "type"), 0));
        for (JsonElement e : store.list("wmUsages")) {
            if (usageVisible(e.getAsJsonObject(), accountId, type) && text.equals(Req.str(e.getAsJsonObject(), "decoctionMethod"))) {
                return Reply.ok(null, "已保存");
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("decoctionMethodId", "u" + store.nextId("wmUsages", "decoctionMethodId"));
        u.addProperty("type", Integer.parseInt(type));
        u.addProperty("decoctionMethod", text);
        u.addProperty("accountId", accountId);
        store.list("wmUsages").add(u);
        return Reply.ok(null, "已保存");
    }

    // ---- prescriptions ----

    /** The doctor's prescriptions, newest first. */
    static List<JsonObject> prescriptionsOf(Store store, String accountId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("wmPrescriptions")) {
            if (accountId.equals(Req.str(e.getAsJsonObject(), "hcpId"))) {
                mine.add(0, e.getAsJsonObject());
            }
        }
        return mine;
    }

    /** The doctor's issued prescriptions of the patient (not pending renewals), newest first. */
    static List<JsonObject> issuedTo(Store store, String accountId, String consumerId) {
        List<JsonObject> issued = new ArrayList<>();
        for (JsonObject rp : prescriptionsOf(store, accountId)) {
            if (Req.str(rp, "consumerId").equals(consumerId) && !isPendingRenewal(rp)) {
                issued.add(rp);
            }
        }
        return issued;
    }

    /** A patient's renewal request the doctor has not issued yet. */
    static boolean isPendingRenewal(JsonObject rp) {
        return Req.toInt(Req.str(rp, "renewal"), 0) == 1;
    }

    static BigDecimal total(JsonArray items) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : items) {
            JsonObject p = e.getAsJsonObject();
            total = total.add(new BigDecimal(Req.str(p, "price")).multiply(new BigDecimal(Req.str(p, "num"))));
        }
        return total;
    }

    static JsonObject prescription(Store store, String accountId, String wrId) {
        JsonObject rp = store.find("wmPrescriptions", "wrId", wrId);
        if (rp == null || !accountId.equals(Req.str(rp, "hcpId"))) {
            throw new Reply.Fail(Reply.NOT_FOUND, "未找到该处方");
        }
        return rp;
    }

    /** A prescription as the app's RpDetails. */
    static JsonObject rpDetails(Store store, JsonObject rp) {
        JsonObject doctor = AccountRoutes.doctorOf(store.accountById(Req.str(rp, "hcpId")));
        JsonArray items = items(store, array(rp, "products"));
        JsonObject d = new JsonObject();
        for (String f : new String[]{"wrId", "date", "consumerId", "name", "age", "sex", "rpRemark", "status", "oldRp"}) {
            d.add(f, rp.get(f));
        }
        d.addProperty("id", Req.str(rp, "wrId"));
        d.addProperty("number", "RP" + Req.str(rp, "date").replaceAll("\\D", "").substring(0, 8) + Req.str(rp, "wrId"));
        d.addProperty("department", Req.str(doctor, "department"));
        d.add("diagnoses", array(rp, "diagnoses"));
        d.add("diagnosesMap", array(rp, "diagnoses"));
        d.add("products", items);
        d.addProperty("total", total(items));
        d.addProperty("hcp", Req.str(doctor, "name"));
        d.addProperty("hcpSign", Req.str(rp, "date"));
        d.addProperty("hcpSignature", Req.str(doctor, "signature"));
        return d;
    }

    // ---- POST /wmapi/rp/addRp (RenewRecipeRequest) ----

    /**
     * Issues a prescription to one of the doctor's patients; with a wrId, the renewal request it
     * answers. Needs a diagnosis, and for each drug how and how often it is taken.
     */
    static Reply addRp(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String accountId = Req.str(account, "id");
        JsonObject body = req.json();
        JsonObject consumer = PatientRoutes.consumerOf(store, account, Req.str(body, "to"));
        JsonArray diagnoses = requireDiagnoses(body);
        JsonArray products = keptItems(store, requireProducts(body));
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            JsonObject usage = p.has("usage") ? p.getAsJsonObject("usage") : null;
            if (Req.str(usage, "usage") == null || Req.str(usage, "frequency") == null) {
                throw new Reply.Fail(Reply.BAD_REQUEST, "请填写"
                        + Req.str(merchandise(store, Req.str(p, "merchandiseId")), "commonName") + "的用法用量");
            }
        }
        JsonObject rp;
        if (Req.str(body, "wrId") != null) {
            rp = prescription(store, accountId, Req.str(body, "wrId"));
            if (!isPendingRenewal(rp)) {
                throw new Reply.Fail(Reply.CONFLICT, "该续方申请已处理");
            }
            rp.addProperty("renewal", 2);
        } else {
            rp = new JsonObject();
            rp.addProperty("wrId", String.valueOf(store.nextId("wmPrescriptions", "wrId")));
            rp.addProperty("hcpId", accountId);
            if (Req.str(body, "oldRp") != null) {
                rp.addProperty("oldRp", Req.str(prescription(store, accountId, Req.str(body, "oldRp")), "wrId"));
            }
            store.list("wmPrescriptions").add(rp);
        }
        rp.addProperty("consumerId", Req.str(consumer, "id"));
        rp.addProperty("name", Req.str(body, "consumerName") == null ? Req.str(consumer, "name") : Req.str(body, "consumerName"));
        rp.addProperty("sex", Req.str(body, "sex"));
        rp.addProperty("age", Req.toInt(Req.str(body, "age"), 0));
        rp.add("diagnoses", diagnoses);
        rp.add("products", products);
        rp.addProperty("rpRemark", Req.str(body, "rpRemark"));
        rp.addProperty("status", "uncheck");
        rp.addProperty("date", now());
        return Reply.ok(rpDetails(store, rp));
    }

    // ---- records: GET /wmapi/rp/getWesternMedicine/{pageNum}/{pageSize},
    //      GET /hapi/pharmacy/getWesternMedicine?status=&queryParams=&pageNum=&pageSize= ----

    /** A prescription as the app's record row (TCMMedicinePreRerodBean). */
    static JsonObject record(Store store, JsonObject rp) {
        JsonArray items = items(store, array(rp, "products"));
        JsonObject r = new JsonObject();
        for (String f : new String[]{"orderId", "consumerId", "name", "sex", "age", "status", "orderStatus", "date", "oldRp"}) {
            r.add(f, rp.get(f));
        }
        r.addProperty("id", Req.str(rp, "wrId"));
        r.addProperty("hcpDate", Req.str(rp, "date"));
        StringBuilder diagnoses = new StringBuilder();
        for (JsonElement e : array(rp, "diagnoses")) {
            diagnoses.append(diagnoses.length() == 0 ? "" : "，").append(Req.str(e.getAsJsonObject(), "name"));
        }
        StringBuilder drugs = new StringBuilder();
        for (JsonElement e : items) {
            JsonObject p = e.getAsJsonObject();
            drugs.append(drugs.length() == 0 ? "" : "，").append(Req.str(p, "commonName")).append("x").append(Req.str(p, "num"));
        }
        r.addProperty("diagnosesStr", diagnoses.toString());
        r.addProperty("productsStr", drugs.toString());
        r.addProperty("total", total(items));
        r.add("diagnosesMap", array(rp, "diagnoses"));
        r.add("wmRpOrderDetailList", items);
        return r;
    }

    /**
     * A prescription as a row of the patient's prescription records (TCMRecordListBean): rpType 2,
     * the wrId as rpsId, its state as the order state; the drugs are its scheme and its plan.
     */
    static JsonObject patientRecord(Store store, JsonObject rp) {
        JsonObject r = record(store, rp);
        JsonObject row = new JsonObject();
        for (String f : new String[]{"name", "sex", "age", "hcpDate", "total"}) {
            row.add(f, r.get(f));
        }
        row.addProperty("rpType", 2);
        row.addProperty("rpsId", Req.str(rp, "wrId"));
        row.addProperty("to", "C_" + Req.str(rp, "consumerId"));
        row.addProperty("orderStatusStr", Req.str(rp, "status"));
        row.addProperty("diagnoses", Req.str(r, "diagnosesStr"));
        row.addProperty("scheme", Req.str(r, "productsStr"));
        row.addProperty("prescription", Req.str(r, "productsStr"));
        return row;
    }

    /**
     * The doctor's issued prescriptions, newest first, paged; a status other than "0" keeps those
     * in that state, and queryParams those whose patient, diagnoses or drugs hold it.
     */
    static Reply records(Req req, Store store, String status, String query, int page, int size) {
        String accountId = accountId(req, store);
        JsonArray found = new JsonArray();
        for (JsonObject rp : prescriptionsOf(store, accountId)) {
            if (isPendingRenewal(rp)
                    || status != null && !status.isEmpty() && !"0".equals(status) && !status.equals(Req.str(rp, "status"))) {
                continue;
            }
            JsonObject r = record(store, rp);
            if (query == null || query.trim().isEmpty() || (Req.str(r, "name") + Req.str(r, "diagnosesStr")
                    + Req.str(r, "productsStr")).contains(query.trim())) {
                found.add(r);
            }
        }
        return Reply.ok(Store.listData(found, page, size));
    }

    // ---- a patient's prescriptions: GET /sapi/rp/consumer/{userId}?page=&limit=,
    //      GET /sapi/rp/consumer/detail/{id} ----

    /**
     * The doctor's issued prescriptions of the patient (its id, or its IM id "C_2001" as the group
     * members give it), newest first, paged, as the app's ConsumerMedicineRecordBean (and
     * RenewRecipeEntery, which the same address fills); status is sent as its words, which both
     * screens show as they come.
     */
    static Reply consumerRecords(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String consumerId = Req.str(PatientRoutes.consumerOf(store, account, req.path("userId")), "id");
        JsonArray found = new JsonArray();
        for (JsonObject rp : issuedTo(store, Req.str(account, "id"), consumerId)) {
            JsonObject r = record(store, rp);
            r.addProperty("rpId", Req.str(rp, "wrId"));
            r.addProperty("wrId", Req.str(rp, "wrId"));
            r.add("diagnosis", r.get("diagnosesMap"));
            r.add("products", r.get("wmRpOrderDetailList"));
            r.addProperty("status", statusWord(rp));
            found.add(r);
        }
        return Reply.ok(Store.listData(found, req.queryInt("page", 1), req.queryInt("limit", 10)));
    }

    /**
     * One of the doctor's prescriptions as the app's ConsumerRpDetailBean: to is the patient's
     * picture, chatId its IM id; reviewStatus is false (the remark shown) only when a review
     * remark is kept. 404 for another doctor's.
     */
    static Reply consumerRecordDetail(Req req, Store store) {
        JsonObject rp = prescription(store, accountId(req, store), req.path("id"));
        JsonObject d = rpDetails(store, rp);
        d.addProperty("chatId", "C_" + Req.str(rp, "consumerId"));
        d.addProperty("to", Req.str(store.find("consumers", "id", Req.str(rp, "consumerId")), "headImg"));
        d.addProperty("reviewStatus", Req.str(rp, "reviewRemark") == null);
        d.addProperty("reviewRemark", Req.str(rp, "reviewRemark"));
        d.addProperty("status", statusWord(rp));
        return Reply.ok(d);
    }

    // ---- GET /daoqun-hcp/wmRp/rpApply?pageNum=&pageSize=&status= (1 waiting, 2 processed) ----

    static Reply renewals(Req req, Store store) {
        String accountId = accountId(req, store);
        int status = req.queryInt("status", 1);
        JsonArray found = new JsonArray();
        for (JsonObject rp : prescriptionsOf(store, accountId)) {
            if (Req.toInt(Req.str(rp, "renewal"), 0) == status) {
                found.add(record(store, rp));
            }
        }
        return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
    }

    // ---- discounted drugs: GET getRecommendCategory, GET listRecommendMerchandise?categoryId=
    //      &pageNum=&pageSize=, GET listRecommendMerchandiseByName?name=&pageNum=&pageSize= ----

    /** The first category a drug's second category belongs to. */
    static String firstCategoryOf(Store store, JsonObject m) {
        for (JsonElement c : store.list("wmCategories")) {
            for (JsonElement child : array(c.getAsJsonObject(), "children")) {
                if (Req.str(child.getAsJsonObject(), "categoryId").equals(Req.str(m, "categoryId"))) {
                    return Req.str(c.getAsJsonObject(), "categoryId");
                }
            }
        }
        return null;
    }

    /** The first categories that hold discounted drugs. */
    static Reply recommendCategories(Req req, Store store) {
        AccountRoutes.requireAccount(req, store);
        JsonArray out = new JsonArray();
        for (JsonElement c : store.list("wmCategories")) {
            for (JsonElement m : store.list("wmMerchandise")) {
                if (m.getAsJsonObject().get("recommend").getAsBoolean()
                        && Req.str(c.getAsJsonObject(), "categoryId").equals(firstCategoryOf(store, m.getAsJsonObject()))) {
                    out.add(category(c.getAsJsonObject()));
                    break;
                }
            }
        }
        return Reply.ok(out);
    }

    /** Discounted drugs of the first category (any, when null) whose names hold the name, paged. */
    static Reply recommended(Req req, Store store, JsonObject category, String name) {
        String accountId = accountId(req, store);
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("wmMerchandise")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("recommend").getAsBoolean()
                    && (category == null || Req.str(category, "categoryId").equals(firstCategoryOf(store, m)))
                    && (Req.str(m, "name").contains(name) || Req.str(m, "commonName").contains(name))) {
                found.add(product(store, m, accountId));
            }
        }
        return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
    }
}
