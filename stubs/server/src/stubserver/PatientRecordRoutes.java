// Stand-in for the app's backend (see StubServer): the medical records the doctor writes for a
// patient (data.json "medicalRecords"; sex kept as "1" male / "2" female, answered as 男 / 女).
package stubserver;

import com.google.gson.JsonArray;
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
