// Stand-in for the app's backend (see StubServer): the medical records the doctor writes for a
// patient (data.json "medicalRecords"; sex kept as "1" male / "2" female, answered as 男 / 女);
// the patient's health file and monitoring: the projects ("monitorProjects": categories, each
// with its "basic" projects and their indicators), the readings the patient's devices upload
// ("monitorRecords": consumerId, monitorId, name = indicator, value, unit, date in ms) and the
// check reports ("monitorReports").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class PatientRecordRoutes {

    private PatientRecordRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /wmapi/medicalRecord/getList", PatientRecordRoutes::medicalRecords);
        s.route("POST /wmapi/medicalRecord/add", (req, store) -> {
            JsonObject account = AccountRoutes.requireAccount(req, store);
            JsonObject record = new JsonObject();
            record.addProperty("medicalRecordId", String.valueOf(store.nextId("medicalRecords", "medicalRecordId")));
            record.addProperty("hcpId", Req.str(account, "id"));
            keepRecord(store, account, record, req.json());
            store.list("medicalRecords").add(record);
            return Reply.ok(new JsonPrimitive(Req.str(record, "medicalRecordId")));
        });
        s.route("POST /wmapi/medicalRecord/update", (req, store) -> {
            JsonObject account = AccountRoutes.requireAccount(req, store);
            JsonObject body = req.json();
            JsonObject record = store.find("medicalRecords", "medicalRecordId", Req.str(body, "medicalRecordId"));
            if (record == null || !Req.str(account, "id").equals(Req.str(record, "hcpId"))) {
                throw new Reply.Fail(Reply.NOT_FOUND, "病历不存在");
            }
            keepRecord(store, account, record, body);
            return Reply.ok(new JsonPrimitive(Req.str(record, "medicalRecordId")));
        });
        s.route("GET /wmapi/consumer/getConsumerProfile/{id}", (req, store) -> {
            JsonObject c = PatientRoutes.consumerOf(store, AccountRoutes.requireAccount(req, store), req.path("id"));
            JsonObject base = new JsonObject();
            for (String field : new String[] {"name", "sex", "birthday", "phone"}) {
                base.addProperty(field, Req.str(c, field));
            }
            return Reply.ok(base);
        });
        s.route("GET /sapi/consumer/{id}/detail", (req, store) -> {
            JsonObject c = PatientRoutes.consumerOf(store, AccountRoutes.requireAccount(req, store), req.path("id"));
            JsonObject detail = new JsonObject();
            detail.addProperty("height", Req.str(c, "height"));
            detail.addProperty("weight", Req.str(c, "weight"));
            detail.addProperty("bloodText", Req.str(c, "blood") == null ? null : Req.str(c, "blood") + "型");
            detail.addProperty("medicalInsuranceText", Req.str(c, "medicalInsurance"));
            detail.add("allergiesText", items(Req.str(c, "allergiesDesc")));
            detail.add("habit", items(Req.str(c, "unhealthDesc")));
            detail.add("medicalHistoryText", items(Req.str(c, "medicalHistoryDesc")));
            return Reply.ok(detail);
        });
        s.route("GET /sapi/monitorProject", (req, store) -> {
            AccountRoutes.requireAccount(req, store);
            return Reply.ok(store.list("monitorProjects"));
        });
        s.route("GET /sapi/monitorRecord/{consumerid}/report", PatientRecordRoutes::reports);
        s.route("GET /sapi/monitorRecord/{consumerid}/{monitorid}/chart", PatientRecordRoutes::chart);
        s.route("GET /sapi/monitorRecord/{consumerid}/{monitorid}", PatientRecordRoutes::readings);
    }

    /** The parts of a description ("a，b、c"), or null when it holds none. */
    static JsonArray items(String text) {
        if (text == null) {
            return null;
        }
        JsonArray out = new JsonArray();
        for (String part : text.split("[，,、；;]")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out.size() == 0 ? null : out;
    }

    /** Keeps a reading of the patient's device (see StubServer.addReading). */
    static void addReading(Store store, String consumerId, String monitorId, String name, float value, long date) {
        JsonObject project = project(store, monitorId);
        JsonObject reading = new JsonObject();
        reading.addProperty("consumerId", consumerId);
        reading.addProperty("monitorId", monitorId);
        reading.addProperty("name", name);
        reading.addProperty("value", value);
        for (JsonElement i : project.getAsJsonArray("indicators")) {
            if (name.equals(Req.str(i.getAsJsonObject(), "name"))) {
                reading.addProperty("unit", Req.str(i.getAsJsonObject(), "unit"));
            }
        }
        reading.addProperty("date", date);
        store.list("monitorRecords").add(reading);
    }

    static JsonObject project(Store store, String monitorId) {
        for (JsonElement category : store.list("monitorProjects")) {
            for (JsonElement p : category.getAsJsonObject().getAsJsonArray("basic")) {
                if (Req.str(p.getAsJsonObject(), "id").equals(monitorId)) {
                    return p.getAsJsonObject();
                }
            }
        }
        throw new Reply.Fail(Reply.NOT_FOUND, "监测项目不存在");
    }

    /** The patient's readings of the project between start and end (ms, both optional), oldest first. */
    static JsonArray readingsOf(Req req, Store store) {
        JsonObject c = PatientRoutes.consumerOf(store, AccountRoutes.requireAccount(req, store), req.path("consumerid"));
        project(store, req.path("monitorid"));
        long start = req.query("start") == null ? Long.MIN_VALUE : Long.parseLong(req.query("start"));
        long end = req.query("end") == null ? Long.MAX_VALUE : Long.parseLong(req.query("end"));
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("monitorRecords")) {
            JsonObject r = e.getAsJsonObject();
            long date = r.get("date").getAsLong();
            if (Req.str(c, "id").equals(Req.str(r, "consumerId")) && req.path("monitorid").equals(Req.str(r, "monitorId"))
                    && date >= start && date <= end) {
                found.add(r);
            }
        }
        return found;
    }

    /** GET .../{consumerid}/{monitorid}/chart?start=&end=: each indicator with its readings. */
    static Reply chart(Req req, Store store) {
        JsonArray readings = readingsOf(req, store);
        JsonArray out = new JsonArray();
        for (JsonElement i : project(store, req.path("monitorid")).getAsJsonArray("indicators")) {
            String name = Req.str(i.getAsJsonObject(), "name");
            JsonArray data = new JsonArray();
            for (JsonElement r : readings) {
                if (name.equals(Req.str(r.getAsJsonObject(), "name"))) {
                    data.add(r);
                }
            }
            JsonObject indicator = new JsonObject();
            indicator.addProperty("id", Req.str(i.getAsJsonObject(), "id"));
            indicator.addProperty("name", name);
            indicator.add("data", data);
            out.add(indicator);
        }
        return Reply.ok(out);
    }

    /**
     * GET .../{consumerid}/{monitorid}?page=&limit=&start=&end=: the readings as a table, newest
     * first; tableHeaders name the columns (time, indicator when there are several, value).
     */
    static Reply readings(Req req, Store store) {
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        readingsOf(req, store).forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("date").getAsLong(),
                a.getAsJsonObject().get("date").getAsLong()));
        JsonArray newest = new JsonArray();
        sorted.forEach(newest::add);
        JsonObject page = Store.listData(newest, req.queryInt("page", 1), req.queryInt("limit", 10));
        JsonArray headers = new JsonArray();
        headers.add("时间");
        if (project(store, req.path("monitorid")).getAsJsonArray("indicators").size() > 1) {
            headers.add("指标");
        }
        headers.add("数值");
        page.add("tableHeaders", headers);
        return Reply.ok(page);
    }

    /** GET /sapi/monitorRecord/{consumerid}/report?page=&limit=: the patient's reports, newest first. */
    static Reply reports(Req req, Store store) {
        JsonObject c = PatientRoutes.consumerOf(store, AccountRoutes.requireAccount(req, store), req.path("consumerid"));
        JsonArray found = new JsonArray();
        JsonArray all = store.list("monitorReports");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (Req.str(c, "id").equals(Req.str(all.get(i).getAsJsonObject(), "consumerId"))) {
                found.add(all.get(i));
            }
        }
        return Reply.ok(Store.listData(found, req.queryInt("page", 1), req.queryInt("limit", 10)));
    }

    /** Copies the record fields of the body (DiagnosisRecordBean) into the kept record. */
    static void keepRecord(Store store, JsonObject account, JsonObject record, JsonObject body) {
        String patient = Req.str(PatientRoutes.consumerOf(store, account,
                Req.required(body, "consumersId", "请选择患者")), "id");
        Req.required(body, "name", "请输入患者姓名");
        if (!"1".equals(Req.str(body, "sex")) && !"2".equals(Req.str(body, "sex"))) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请选择患者性别");
        }
        if (Req.toInt(Req.str(body, "age"), 0) <= 0) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请输入患者年龄");
        }
        Req.required(body, "diagnoses", "请输入诊断");
        for (String field : new String[] {"name", "sex", "age", "medicalDate", "chiefComplaint",
                "medicalPresent", "medicalHistory", "diagnoses", "prescription"}) {
            record.addProperty(field, Req.str(body, field) == null ? "" : Req.str(body, field));
        }
        record.addProperty("consumersId", patient);
        record.add("medicalRecordUrl", body.get("medicalRecordUrl") instanceof JsonArray
                ? body.getAsJsonArray("medicalRecordUrl") : new JsonArray());
    }

    /** GET /wmapi/medicalRecord/getList?consumersId=&pageNum=&pageSzie=: newest first. */
    static Reply medicalRecords(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String patient = Req.str(PatientRoutes.consumerOf(store, account, req.query("consumersId")), "id");
        JsonArray found = new JsonArray();
        JsonArray all = store.list("medicalRecords");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (patient.equals(Req.str(r, "consumersId")) && Req.str(account, "id").equals(Req.str(r, "hcpId"))) {
                JsonObject view = r.deepCopy();
                view.addProperty("sex", "1".equals(Req.str(r, "sex")) ? "男" : "女");
                view.addProperty("age", Req.toInt(Req.str(r, "age"), 0));
                found.add(view);
            }
        }
        return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), req.queryInt("pageSzie", 10)));
    }
}
