// Stand-in for the app's backend (see StubServer), part of ContentRoutes: the doctor's inquiry
// forms (data.json "inquiries": inquiryId, hcpAccountId, sysDefault, inquiryDetails {title,
// question}, defaultType = the default slots 1 adult man, 2 adult woman, 3 child the form is set
// for) and the forms patients answered ("consumerInquiries": consumerInquiryId, consumerId,
// hcpAccountId, answerTime, the patient's data and pictures, inquiryDetails {title, answer}).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class InquiryRoutes {

    /** The default slots of FormSettingActivity. */
    static final int[] DEFAULT_TYPES = {1, 2, 3};

    private InquiryRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /daoqun-hcp/inquiry/list", (req, store) ->
                Reply.ok(formsOf(store, AccountRoutes.requireAccount(req, store))));
        s.route("GET /daoqun-hcp/inquiry/details", (req, store) ->
                Reply.ok(formOf(store, AccountRoutes.requireAccount(req, store), req.query("inquiryId"))));
        s.route("POST /daoqun-hcp/inquiry/add", InquiryRoutes::add);
        s.route("PUT /daoqun-hcp/inquiry/updateInquiry", InquiryRoutes::update);
        s.route("DELETE /daoqun-hcp/inquiry/delete", InquiryRoutes::delete);
        s.route("GET /daoqun-hcp/inquiry/getDefaultTypeInquiryList", InquiryRoutes::defaultList);
        s.route("PUT /daoqun-hcp/inquiry/updateDefaultType", InquiryRoutes::setDefault);
        s.route("PUT /daoqun-hcp/hcp/updateDefaultInquiry", InquiryRoutes::switchDefaultInquiry);
        s.route("GET /daoqun-hcp/inquiry/consumer/list", InquiryRoutes::consumerList);
        s.route("GET /daoqun-hcp/inquiry/getConsumerInquiryDetails", InquiryRoutes::consumerDetails);
        s.route("GET /daoqun-hcp/inquiry/lastConsumerInquiry", InquiryRoutes::lastConsumerInquiry);
    }

    /** The doctor's forms, in the order they were made. */
    static JsonArray formsOf(Store store, JsonObject account) {
        return store.where("inquiries", "hcpAccountId", Req.str(account, "id"));
    }

    /** One of the doctor's forms; 404 otherwise. */
    static JsonObject formOf(Store store, JsonObject account, String inquiryId) {
        for (JsonElement e : formsOf(store, account)) {
            if (e.getAsJsonObject().get("inquiryId").getAsString().equals(inquiryId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Reply.Fail(Reply.NOT_FOUND, "未找到该问诊单");
    }

    /**
     * The form's title and questions as posted, checked as AddFormActivity and
     * EditQuestionActivity check them: a title, at least one question, each with its text, and
     * two options or more for a choice question (trg 1 single, 2 multiple; 3 short answer).
     */
    static JsonObject details(JsonObject body) {
        JsonElement d = body.get("inquiryDetails");
        JsonObject in = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        String title = Req.required(in, "title", "请输入问诊单标题");
        JsonElement q = in.get("question");
        if (q == null || !q.isJsonArray() || q.getAsJsonArray().size() == 0) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请新增问诊单题目");
        }
        for (JsonElement e : q.getAsJsonArray()) {
            JsonObject question = e.getAsJsonObject();
            Req.required(question, "question", "请输入题目");
            int trg = Req.toInt(Req.str(question, "trg"), 0);
            JsonElement options = question.get("option");
            if ((trg == 1 || trg == 2)
                    && (options == null || !options.isJsonArray() || options.getAsJsonArray().size() < 2)) {
                throw new Reply.Fail(Reply.BAD_REQUEST, "选项不能少于两个");
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("title", title);
        out.add("question", q);
        return out;
    }

    // ---- POST /daoqun-hcp/inquiry/add, PUT .../updateInquiry, DELETE .../delete?inquiryId= ----

    static Reply add(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject details = details(req.json());
        JsonObject form = new JsonObject();
        form.addProperty("inquiryId", String.valueOf(store.nextId("inquiries", "inquiryId")));
        form.addProperty("hcpAccountId", Req.str(account, "id"));
        form.addProperty("sysDefault", false);
        form.add("inquiryDetails", details);
        form.add("defaultType", new JsonArray());
        store.list("inquiries").add(form);
        return Reply.ok(new JsonPrimitive(form.get("inquiryId").getAsString()), "保存成功");
    }

    /** Replaces the title and questions of one of the doctor's forms; its defaults stay. */
    static Reply update(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        JsonObject form = formOf(store, account, Req.str(body, "inquiryId"));
        form.add("inquiryDetails", details(body));
        return Reply.ok(new JsonPrimitive(form.get("inquiryId").getAsString()), "修改成功");
    }

    /** Deletes one of the doctor's forms; the default slots it held are then unset. */
    static Reply delete(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject form = formOf(store, account, req.query("inquiryId"));
        store.list("inquiries").remove(form);
        return Reply.ok(new JsonPrimitive(form.get("inquiryId").getAsString()), "删除成功");
    }

    // ---- default forms ----

    /** One row a slot: its number and the form set for it (inquiryId and title null when none). */
    static Reply defaultList(Req req, Store store) {
        JsonArray forms = formsOf(store, AccountRoutes.requireAccount(req, store));
        JsonArray rows = new JsonArray();
        for (int type : DEFAULT_TYPES) {
            JsonObject row = new JsonObject();
            row.addProperty("defaultType", type);
            row.add("inquiryId", null);
            row.add("title", null);
            for (JsonElement e : forms) {
                JsonObject form = e.getAsJsonObject();
                if (form.getAsJsonArray("defaultType").contains(new JsonPrimitive(type))) {
                    row.addProperty("inquiryId", Req.str(form, "inquiryId"));
                    row.addProperty("title", Req.str(form.getAsJsonObject("inquiryDetails"), "title"));
                }
            }
            rows.add(row);
        }
        return Reply.ok(rows);
    }

    /** Sets the slot to one of the doctor's forms, taking it from the form that held it. */
    static Reply setDefault(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        int type = req.queryInt("defaultType", 0);
        if (type < 1 || type > DEFAULT_TYPES.length) {
            return Reply.fail(Reply.BAD_REQUEST, "默认类型不正确");
        }
        JsonObject chosen = formOf(store, account, req.query("inquiryId"));
        JsonPrimitive slot = new JsonPrimitive(type);
        for (JsonElement e : formsOf(store, account)) {
            e.getAsJsonObject().getAsJsonArray("defaultType").remove(slot);
        }
        chosen.getAsJsonArray("defaultType").add(slot);
        return Reply.ok(new JsonPrimitive(Req.str(chosen, "inquiryId")), "设置成功");
    }

    /** PUT /daoqun-hcp/hcp/updateDefaultInquiry?defaultInquiry=true|false: kept in DoctorInfo. */
    static Reply switchDefaultInquiry(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String value = req.query("defaultInquiry");
        if (!"true".equals(value) && !"false".equals(value)) {
            return Reply.fail(Reply.BAD_REQUEST, "defaultInquiry应为true或false");
        }
        AccountRoutes.doctorOf(account).addProperty("defaultInquiry", Boolean.parseBoolean(value));
        return Reply.ok(new JsonPrimitive(value), "true".equals(value) ? "已开启" : "已关闭");
    }

    // ---- the forms patients answered ----

    /** The answered forms of one of the doctor's patients, newest first. */
    static JsonArray answeredBy(Store store, JsonObject account, String consumerId) {
        String id = Req.str(PatientRoutes.consumerOf(store, account, consumerId), "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("consumerInquiries")) {
            JsonObject answered = e.getAsJsonObject();
            if (id.equals(Req.str(answered, "consumerId"))
                    && Req.str(account, "id").equals(Req.str(answered, "hcpAccountId"))) {
                found.add(answered);
            }
        }
        found.sort(Comparator.comparing((JsonObject o) -> Req.str(o, "answerTime")).reversed());
        JsonArray newestFirst = new JsonArray();
        found.forEach(newestFirst::add);
        return newestFirst;
    }

    /** GET .../consumer/list?consumerId=&pageNum=&pageSize=: rows of TCMRecordListBean. */
    static Reply consumerList(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonArray rows = new JsonArray();
        for (JsonElement e : answeredBy(store, account, req.query("consumerId"))) {
            JsonObject answered = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("consumerInquiryId", Req.str(answered, "consumerInquiryId"));
            row.addProperty("answerTime", Req.str(answered, "answerTime"));
            row.addProperty("name", Req.str(answered, "name"));
            row.addProperty("sex", "1".equals(Req.str(answered, "sex")) ? "男" : "女");
            row.add("age", answered.get("age"));
            rows.add(row);
        }
        return Reply.ok(Store.listData(rows, req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
    }

    /** GET .../getConsumerInquiryDetails?consumerInquiryId=: with allAnswer, the answers as text. */
    static Reply consumerDetails(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject answered = store.find("consumerInquiries", "consumerInquiryId", req.query("consumerInquiryId"));
        if (answered == null || !Req.str(account, "id").equals(Req.str(answered, "hcpAccountId"))) {
            return Reply.fail(Reply.NOT_FOUND, "未找到该问诊单");
        }
        JsonObject detail = answered.deepCopy();
        JsonObject form = detail.getAsJsonObject("inquiryDetails");
        StringBuilder all = new StringBuilder();
        for (JsonElement e : form.getAsJsonArray("answer")) {
            JsonObject qa = e.getAsJsonObject();
            all.append(all.length() == 0 ? "" : "\n").append(Req.str(qa, "question")).append("：")
                    .append(Req.str(qa, "answer"));
        }
        form.addProperty("allAnswer", all.toString());
        return Reply.ok(detail);
    }

    /** GET .../lastConsumerInquiry?consumerId=: the newest answered form's id, or none with a message. */
    static Reply lastConsumerInquiry(Req req, Store store) {
        JsonArray answered = answeredBy(store, AccountRoutes.requireAccount(req, store), req.query("consumerId"));
        if (answered.size() == 0) {
            return Reply.ok(null, "该患者暂未填写问诊单");
        }
        return Reply.ok(answered.get(0).getAsJsonObject().get("consumerInquiryId"), "success");
    }
}
