// Stand-in for the app's backend (see StubServer): TCM prescribing: herbs, decoction centres,
// prescriptions and drafts, agreement prescriptions, records, logistics, orders and addresses;
// and the dictionaries (data.json "dictionaries": type -> [{dictLabel, dictValue}]).
// Herbs ("tcmHerbs"), decoction centres ("decoctionCenters": the dosage forms each makes, its
// price rate and the herbs it lacks), herb conflicts ("tcmConflicts"), diseases ("tcmDiseases"),
// accessories and decoction methods come from data.json; the prescriptions live in TcmRpsRoutes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TcmRoutes {

    private TcmRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /hapi/sysDictData/type/{dictType}", (req, store) -> {
            JsonElement entries = store.object("dictionaries").get(req.path("dictType"));
            return Reply.ok(entries == null ? new JsonArray() : entries);
        });
        s.route("GET /hapi/sysDictData/getTCMDisease/{searchValue}/{pageNum}/{pageSize}", TcmRoutes::diseases);
        s.route("GET /hapi/sysDictData/getSupplementaryMaterial", (req, store) -> Reply.ok(store.list("accessories")));
        s.route("GET /hapi/pharmacy/getHcpPrice", TcmRoutes::hcpPrices);
        s.route("POST /hapi/pharmacy/getDecoctionCenterByType", TcmRoutes::centresByType);
        s.route("POST /hapi/pharmacy/getDecoctionCenterTcmComplete", TcmRoutes::completeCentres);
        s.route("GET /hapi/tcm/queryEsTcm", TcmRoutes::searchHerbs);
        s.route("GET /hapi/tcm/getConflictTcm", (req, store) -> Reply.ok(store.object("tcmConflicts")));
        s.route("GET /hapi/pharmacy/getByHcpIdTcut", TcmRoutes::commonHerbs);
        s.route("POST /hapi/tcm/checkImportTcm", TcmRoutes::importHerbs);
        s.route("GET /hapi/hcp/getDecoctionMethod", TcmRoutes::decoctionMethods);
        s.route("POST /hapi/hcp/addDecoctionMethod", TcmRoutes::addDecoctionMethod);
        s.route("DELETE /hapi/hcp/delDecoctionMethod", TcmRoutes::deleteDecoctionMethod);
        s.route("GET /hapi/herbalMedicine/classicDetail/{id}", (req, store) -> {
            JsonObject classic = store.find("tcmClassicPrescriptions", "tcmClassicPrescriptionId", req.path("id"));
            if (classic == null) {
                throw new Reply.Fail(Reply.NOT_FOUND, "方剂不存在");
            }
            return Reply.ok(classic(store, classic));
        });
        TcmRpsRoutes.register(s);
        TcmOrderRoutes.register(s);
        TcmAgreementRoutes.register(s);
    }

    // ---- dictionaries and fees ----

    /** Diseases whose name holds the search value, as dictionary entries, paged. */
    static Reply diseases(Req req, Store store) {
        String key = req.path("searchValue").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("tcmDiseases")) {
            if (e.getAsString().contains(key)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("dictLabel", e.getAsString());
                entry.addProperty("dictValue", e.getAsString());
                found.add(entry);
            }
        }
        return Reply.ok(Store.page(found, Req.toInt(req.path("pageNum"), 1), Req.toInt(req.path("pageSize"), 20)));
    }

    /** The doctor's service fee choices up to the computed fee: none, a quarter, half, three quarters, all. */
    static Reply hcpPrices(Req req, Store store) {
        AccountRoutes.requireAccount(req, store);
        int max = Math.max(req.queryInt("hcpPrice", 0), 0);
        JsonArray options = new JsonArray();
        for (int quarter = 0; quarter <= 4; quarter++) {
            JsonPrimitive fee = new JsonPrimitive(String.valueOf(max * quarter / 4));
            if (!options.contains(fee)) {
                options.add(fee);
            }
        }
        return Reply.ok(options);
    }

    // ---- herbs and decoction centres ----

    static JsonObject herb(Store store, String tcmId, String name) {
        for (JsonElement e : store.list("tcmHerbs")) {
            JsonObject h = e.getAsJsonObject();
            if (Req.str(h, "tcmId").equals(tcmId) || Req.str(h, "herbsName").equals(name)) {
                return h;
            }
        }
        return null;
    }

    /** The centre by id or by its herb code (tcmEs); the first centre when neither is given or known. */
    static JsonObject centre(Store store, String decoctionId, String tcmEs) {
        JsonArray all = store.list("decoctionCenters");
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            if (Req.str(c, "decoctionId").equals(decoctionId) || Req.str(c, "tcmEs").equals(tcmEs)
                    || Req.str(c, "decoctionName").equals(decoctionId)) {
                return c;
            }
        }
        return all.get(0).getAsJsonObject();
    }

    static boolean lacks(JsonObject centre, JsonObject herb) {
        return herb == null || centre.getAsJsonArray("lacks").contains(herb.get("tcmId"));
    }

    static double num(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty()) {
            return 0;
        }
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static BigDecimal dec(double d) {
        return new BigDecimal(Double.toString(d));
    }

    /**
     * A herb as the centre sells it (the app's TCMDrugBean): its price there, "2" as tcmStatus when
     * the centre lacks it, and the grams, method and marks the doctor gave (from `given`, if any).
     */
    static JsonObject herbAt(Store store, JsonObject centre, JsonObject given) {
        JsonObject h = herb(store, Req.str(given, "tcmId"), Req.str(given, "herbsName", "name"));
        JsonObject out = given == null ? new JsonObject() : given.deepCopy();
        if (h != null) {
            out.addProperty("tcmId", Req.str(h, "tcmId"));
            out.addProperty("herbsName", Req.str(h, "herbsName"));
            out.addProperty("tcmName", Req.str(h, "herbsName"));
            out.addProperty("tcmSpecifications", Req.str(h, "tcmSpecifications"));
            out.addProperty("highestDosage", num(h, "highestDosage"));
            out.addProperty("herbsPrice", dec(num(h, "herbsPrice")).multiply(dec(num(centre, "priceRate")))
                    .setScale(4, RoundingMode.HALF_UP).doubleValue());
        }
        out.addProperty("tcmStatus", lacks(centre, h) ? "2" : "1");
        out.addProperty("decoctionId", Req.str(centre, "decoctionId"));
        out.addProperty("defaultGramWeight", 1.0);
        out.addProperty("conversionFactor", "1");
        out.addProperty("conversionGrams", String.valueOf(num(out, "herbsGrams")));
        return out;
    }

    static JsonArray herbsAt(Store store, JsonObject centre, JsonArray given) {
        JsonArray out = new JsonArray();
        if (given != null) {
            for (JsonElement e : given) {
                out.add(herbAt(store, centre, e.getAsJsonObject()));
            }
        }
        return out;
    }

    /**
     * Refuses a herb list that is empty or has a herb without grams; answers the names of the
     * herbs that the centre lacks.
     */
    static List<String> lackingHerbs(JsonArray herbs) {
        if (herbs.size() == 0) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请填写药材信息");
        }
        List<String> lacking = new ArrayList<>();
        for (JsonElement e : herbs) {
            JsonObject h = e.getAsJsonObject();
            if (num(h, "herbsGrams") <= 0) {
                throw new Reply.Fail(Reply.BAD_REQUEST, Req.str(h, "herbsName") + "缺少克数");
            }
            if ("2".equals(Req.str(h, "tcmStatus"))) {
                lacking.add(Req.str(h, "herbsName"));
            }
        }
        return lacking;
    }

    /** Price of one dose of the herbs: the sum of grams times price. */
    static BigDecimal dosePrice(JsonArray herbs) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : herbs) {
            JsonObject h = e.getAsJsonObject();
            sum = sum.add(new BigDecimal(Req.str(h, "conversionGrams")).multiply(dec(num(h, "herbsPrice"))));
        }
        return sum;
    }

    /**
     * The centre's entry for one dosage form (the app's DrugFactoryBean), with the given herbs
     * priced there, the names of those it lacks, and what `count` doses of them cost.
     */
    static JsonObject centreEntry(Store store, JsonObject centre, String reagentType, JsonArray given, int count) {
        JsonObject type = centre.getAsJsonObject("types").getAsJsonObject(reagentType);
        JsonObject out = new JsonObject();
        for (String f : new String[] {"decoctionId", "decoctionName", "decoctionUrl", "tcmEs", "totalHcpCut"}) {
            out.add(f, centre.get(f));
        }
        out.addProperty("detailId", Req.str(centre, "decoctionId") + "-" + reagentType);
        out.add("processingPrice", type.get("processingPrice"));
        out.add("remark", type.get("remark"));
        out.add("detailStringName", type.has("children") ? type.get("children") : new JsonArray());
        JsonArray herbs = herbsAt(store, centre, given);
        List<String> lacking = new ArrayList<>();
        for (JsonElement e : herbs) {
            if ("2".equals(Req.str(e.getAsJsonObject(), "tcmStatus"))) {
                lacking.add(Req.str(e.getAsJsonObject(), "herbsName"));
            }
        }
        out.add("tcpHerbsNew", herbs);
        out.addProperty("lackOfMedicine", String.join("、", lacking));
        out.addProperty("singlePay", dosePrice(herbs).multiply(BigDecimal.valueOf(Math.max(count, 1)))
                .setScale(2, RoundingMode.HALF_UP).toPlainString());
        return out;
    }

    /** The centres that make the dosage form, those lacking fewest of the herbs first. */
    static List<JsonObject> centresFor(Store store, String reagentType, JsonArray herbs, int count) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("decoctionCenters")) {
            JsonObject c = e.getAsJsonObject();
            if (reagentType != null && c.getAsJsonObject("types").has(reagentType)) {
                out.add(centreEntry(store, c, reagentType, herbs, count));
            }
        }
        out.sort((a, b) -> Integer.compare(lackCount(a), lackCount(b)));
        return out;
    }

    static int lackCount(JsonObject entry) {
        String lack = Req.str(entry, "lackOfMedicine");
        return lack == null ? 0 : lack.split("、").length;
    }

    /**
     * POST /hapi/pharmacy/getDecoctionCenterByType (DrugFactoryUpLoadBean): the centres for the
     * dosage form; with type 2 or 3 the typeId names a centre (a draft's, a chosen
     * prescription's), which then comes first.
     */
    static Reply centresByType(Req req, Store store) throws Exception {
        AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        List<JsonObject> found = centresFor(store, Req.str(body, "reagentType"), body.getAsJsonArray("tcmHerbs"),
                Req.toInt(Req.str(body, "prescriptionCount"), 1));
        String typeId = Req.str(body, "typeId");
        if (!"1".equals(Req.str(body, "type"))) {
            found.sort((a, b) -> Boolean.compare(!Req.str(a, "decoctionId").equals(typeId),
                    !Req.str(b, "decoctionId").equals(typeId)));
        }
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return Reply.ok(out);
    }

    /** How many centres make the dosage form and have every herb. */
    static Reply completeCentres(Req req, Store store) throws Exception {
        JsonObject body = req.json();
        int complete = 0;
        for (JsonObject c : centresFor(store, Req.str(body, "reagentType"), body.getAsJsonArray("tcmHerbs"), 1)) {
            if (lackCount(c) == 0) {
                complete++;
            }
        }
        return Reply.ok(new JsonPrimitive(String.valueOf(complete)));
    }

    /**
     * GET /hapi/tcm/queryEsTcm?name=&tcmEs=&searchType=&pageNum=: herbs of the centre with that
     * code whose initials start with the name ("simple", the letter keyboard), or whose name holds
     * it or whose pinyin starts with it ("spelling").
     */
    static Reply searchHerbs(Req req, Store store) {
        String name = req.query("name") == null ? "" : req.query("name").trim().toLowerCase();
        JsonObject centre = centre(store, null, req.query("tcmEs"));
        boolean simple = "simple".equals(req.query("searchType"));
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("tcmHerbs")) {
            JsonObject h = e.getAsJsonObject();
            boolean match = simple ? Req.str(h, "py").startsWith(name)
                    : Req.str(h, "herbsName").contains(name) || Req.str(h, "spelling").startsWith(name);
            if (!name.isEmpty() && match) {
                JsonObject given = new JsonObject();
                given.addProperty("tcmId", Req.str(h, "tcmId"));
                found.add(herbAt(store, centre, given));
            }
        }
        return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), 20));
    }

    /** The herbs the doctor prescribes most (in prescriptions and common prescriptions), priced at the centre. */
    static Reply commonHerbs(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject centre = centre(store, req.query("decoctionId"), null);
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (JsonObject rp : TcmRpsRoutes.mine(store, account, "tcmPrescriptions")) {
            countHerbs(uses, rp.getAsJsonArray("tcmList"));
        }
        for (JsonObject rp : TcmRpsRoutes.mine(store, account, "tcmCommonPrescriptions")) {
            countHerbs(uses, rp.getAsJsonArray("tcmCommonlyUsedRpsTcm"));
        }
        List<String> ids = new ArrayList<>(uses.keySet());
        ids.sort((a, b) -> uses.get(b) - uses.get(a));
        JsonArray found = new JsonArray();
        for (String id : ids) {
            JsonObject given = new JsonObject();
            given.addProperty("tcmId", id);
            found.add(herbAt(store, centre, given));
        }
        return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), 20));
    }

    static void countHerbs(Map<String, Integer> uses, JsonArray herbs) {
        if (herbs != null) {
            for (JsonElement e : herbs) {
                String id = Req.str(e.getAsJsonObject(), "tcmId");
                if (id != null) {
                    uses.merge(id, 1, Integer::sum);
                }
            }
        }
    }

    /** The herbs among `names` that conflict with the named herb (data.json "tcmConflicts"). */
    static List<String> conflicts(Store store, String herbName, List<String> names) {
        List<String> out = new ArrayList<>();
        JsonElement against = store.object("tcmConflicts").get(herbName);
        if (against != null) {
            for (JsonElement e : against.getAsJsonArray()) {
                if (names.contains(e.getAsString())) {
                    out.add(e.getAsString());
                }
            }
        }
        return out;
    }

    /**
     * POST /hapi/tcm/checkImportTcm: the imported herbs joined to the ones typed (priced at the
     * named centre); imported herbs already typed are left out and named in repeatTcm, and the
     * conflicts among the joined herbs are named in repelTcm.
     */
    static Reply importHerbs(Req req, Store store) throws Exception {
        AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        JsonObject centre = centre(store, Req.str(body, "decoctionName"), null);
        JsonArray list = herbsAt(store, centre, body.getAsJsonArray("inputTcmList"));
        List<String> names = new ArrayList<>();
        list.forEach(e -> names.add(Req.str(e.getAsJsonObject(), "herbsName")));
        JsonArray repeat = new JsonArray();
        for (JsonElement e : herbsAt(store, centre, body.getAsJsonArray("importTcmList"))) {
            String name = Req.str(e.getAsJsonObject(), "herbsName");
            if (names.contains(name)) {
                repeat.add(name);
            } else {
                list.add(e);
                names.add(name);
            }
        }
        JsonObject repel = new JsonObject();
        for (int i = 0; i < names.size(); i++) {
            List<String> with = conflicts(store, names.get(i), names.subList(i + 1, names.size()));
            if (!with.isEmpty()) {
                repel.add(names.get(i), StubServer.GSON.toJsonTree(with));
            }
        }
        JsonObject out = new JsonObject();
        out.add("tcmList", list);
        out.add("repeatTcm", repeat);
        out.add("repelTcm", repel);
        return Reply.ok(out);
    }

    // ---- the classic prescriptions (data.json "tcmClassicPrescriptions") ----

    /**
     * The "classic" type of GET /hapi/herbalMedicine/detail (ContentRoutes.items), with
     * searchValue and name: the classic prescriptions of a category (classic_type's dictValue;
     * all without one) whose name holds the name searched.
     */
    static JsonArray classics(Req req, Store store) {
        String category = req.query("searchValue");
        String name = req.query("name") == null ? "" : req.query("name").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("tcmClassicPrescriptions")) {
            JsonObject c = e.getAsJsonObject();
            if ((category == null || category.isEmpty() || category.equals(Req.str(c, "prescriptionType")))
                    && Req.str(c, "name").contains(name)) {
                found.add(classic(store, c));
            }
        }
        return found;
    }

    /** A classic prescription with its herbs as the first centre sells them and its composition spelled out. */
    static JsonObject classic(Store store, JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonArray herbs = herbsAt(store, centre(store, null, null), c.getAsJsonArray("tcmHerbs"));
        out.add("tcmHerbs", herbs);
        out.addProperty("prescriptionComposition", TcmRpsRoutes.scheme(herbs));
        return out;
    }

    // ---- decoction methods: the common ones (type 1, no id: not the doctor's to delete) and the
    // doctor's own (type 2) ----

    static Reply decoctionMethods(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonArray all = new JsonArray();
        for (JsonElement e : store.list("decoctionMethods")) {
            JsonObject m = new JsonObject();
            m.addProperty("type", 1);
            m.addProperty("decoctionMethod", e.getAsString());
            all.add(m);
        }
        for (JsonObject m : TcmRpsRoutes.mine(store, account, "tcmDecoctionMethods")) {
            all.add(m);
        }
        return Reply.ok(Store.listData(all, 1, all.size()));
    }

    static Reply addDecoctionMethod(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String method = Req.required(req.json(), "decoctionMethod", "请输入煎法");
        JsonObject m = new JsonObject();
        m.addProperty("type", 2);
        m.addProperty("decoctionMethodId", "HM" + store.nextId("tcmDecoctionMethods", "decoctionMethodId"));
        m.addProperty("decoctionMethod", method);
        m.addProperty("hcpId", Req.str(account, "id"));
        store.list("tcmDecoctionMethods").add(m);
        return Reply.ok(new JsonPrimitive(Req.str(m, "decoctionMethodId")), "添加成功");
    }

    static Reply deleteDecoctionMethod(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject m = TcmRpsRoutes.mineById(store, account, "tcmDecoctionMethods", "decoctionMethodId",
                req.query("decoctionMethodId"));
        store.list("tcmDecoctionMethods").remove(m);
        return Reply.ok(new JsonPrimitive(Req.str(m, "decoctionMethodId")), "删除成功");
    }
}
