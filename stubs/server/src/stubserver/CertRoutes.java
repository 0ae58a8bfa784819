// Stand-in for the app's backend (see StubServer): certification, the ID card and the profile,
// with the OSS stand-in. The basic info (name, hospital, department, title, price) is kept in the
// account's "append" entry and copied onto the doctor; each document (halfLength, workPermit,
// physicianLicense, idCard) in doctor.identification as {status, names}, "waiting" once
// submitted. Districts, hospitals, departments and the OSS buckets come from data.json. The OSS
// stand-in: the assumeRole answer names this server as the bucket's endpoint and hands out a
// fresh STS credential for the token's doctor; the OSS SDK then PUTs each object to
// /{bucket}/{key} with it, and the object is kept and served back by GET at that path.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.UUID;

final class CertRoutes {

    private CertRoutes() {
    }

    /** The document types of POST /wmapi/profile and GET /wmapi/getIdentification. */
    static final String[] DOCUMENTS = {"halfLength", "workPermit", "physicianLicense", "idCard"};
    /** Hospitals a page of GET /wmapi/queryHospital holds. */
    static final int HOSPITAL_PAGE_SIZE = 10;
    /** How long an STS credential of assumeRole stays valid. */
    static final long CREDENTIAL_TTL_MS = 60 * 60 * 1000L;

    static void register(StubServer s) {
        s.route("GET /daoqun-hcp/hcp/certification", CertRoutes::certification);
        s.route("GET /wmapi/getAppendInfo", CertRoutes::appendInfo);
        s.route("POST /wmapi/append", CertRoutes::append);
        s.route("POST /wmapi/profile", CertRoutes::profile);
        s.route("GET /wmapi/getIdentification", CertRoutes::identification);
        s.route("POST /wmapi/updateAccount", CertRoutes::updateAccount);
        s.route("GET /wmapi/hcp/getDistricts", (req, store) -> Reply.ok(store.list("districts")));
        s.route("GET /wmapi/queryHospital", CertRoutes::queryHospital);
        s.route("GET /wmapi/getDepartments", (req, store) -> Reply.ok(
                store.list("TCM".equals(req.query("hcp")) ? "tcmDepartments" : "departments")));
        s.route("GET /wmapi/assumeRole", CertRoutes::assumeRole);
        s.route("PUT /{bucket}/{*key}", CertRoutes::putObject);
    }

    static JsonObject identificationOf(JsonObject doctor) {
        JsonElement idf = doctor.get("identification");
        if (idf == null || !idf.isJsonObject()) {
            doctor.add("identification", new JsonObject());
        }
        return doctor.getAsJsonObject("identification");
    }

    // ---- GET /daoqun-hcp/hcp/certification ----

    /** CertificationBean, status 200 as the screen checks: basic info given, each document. */
    static Reply certification(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject doctor = AccountRoutes.doctorOf(account);
        JsonObject profile = new JsonObject();
        profile.addProperty("appended", Req.str(doctor, "hospital") != null);
        JsonObject bean = new JsonObject();
        bean.add("profile", profile);
        bean.add("identification", identificationOf(doctor).deepCopy());
        return Reply.okWith(Reply.OK_200, bean, "success");
    }

    // ---- GET /wmapi/getAppendInfo, POST /wmapi/append ----

    /**
     * AccountAppendInfo of what the doctor appended, the ids and names also as nested objects; no
     * data before the first time.
     */
    static Reply appendInfo(Req req, Store store) {
        JsonElement append = AccountRoutes.requireAccount(req, store).get("append");
        if (append == null) {
            return Reply.ok(null);
        }
        JsonObject info = append.getAsJsonObject().deepCopy();
        info.add("hospital", ref(info, "hospitalId", "hospitalName", "name"));
        info.add("department", ref(info, "subjectId", "departmentName", "label"));
        info.add("title", ref(info, "titleId", "titleName", "name"));
        return Reply.ok(info);
    }

    /** {"id": info[idField], nameAs: info[nameField]}. */
    private static JsonObject ref(JsonObject info, String idField, String nameField, String nameAs) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Req.str(info, idField));
        o.addProperty(nameAs, Req.str(info, nameField));
        return o;
    }

    /** Keeps the basic info when the hospital, department and title name known entries. */
    static Reply append(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        String name = Req.required(body, "name", "请输入姓名");
        JsonObject hospital = store.find("hospitals", "id", Req.required(body, "hospital", "请选择医院"));
        if (hospital == null) {
            return Reply.fail(Reply.BAD_REQUEST, "未找到该医院");
        }
        JsonObject department = findDepartment(store.list(
                "TCM".equals(Req.str(account, "roleType")) ? "tcmDepartments" : "departments"),
                Req.required(body, "department", "请选择科室"));
        if (department == null) {
            return Reply.fail(Reply.BAD_REQUEST, "未找到该科室");
        }
        String titleId = Req.required(body, "title", "请选择职称");
        JsonObject title = null;
        for (JsonElement e : store.object("dictionaries").getAsJsonArray("doctor_title")) {
            if (titleId.equals(Req.str(e.getAsJsonObject(), "dictValue"))) {
                title = e.getAsJsonObject();
            }
        }
        if (title == null) {
            return Reply.fail(Reply.BAD_REQUEST, "未找到该职称");
        }
        float price = -1;
        try {
            price = Float.parseFloat(Req.required(body, "price", "请输入问诊价格"));
        } catch (NumberFormatException e) {
            // answered below
        }
        if (!(price >= 0)) {
            return Reply.fail(Reply.BAD_REQUEST, "问诊价格格式不正确");
        }

        JsonObject info = new JsonObject();
        info.addProperty("id", Req.str(account, "id"));
        info.addProperty("name", name);
        info.addProperty("hospitalId", Req.str(hospital, "id"));
        info.addProperty("hospitalName", Req.str(hospital, "name"));
        info.addProperty("subjectId", Req.str(department, "id"));
        info.addProperty("departmentName", Req.str(department, "label"));
        info.addProperty("titleId", titleId);
        info.addProperty("titleName", Req.str(title, "dictLabel"));
        info.addProperty("price", price);
        account.add("append", info);

        JsonObject doctor = AccountRoutes.doctorOf(account);
        doctor.addProperty("name", name);
        doctor.addProperty("hospital", Req.str(hospital, "name"));
        doctor.addProperty("department", Req.str(department, "label"));
        doctor.addProperty("title", Req.str(title, "dictLabel"));
        return Reply.ok(null, "提交成功");
    }

    /** A second-level department (the picker returns one) by id, or null. */
    static JsonObject findDepartment(JsonArray tree, String id) {
        for (JsonElement e : tree) {
            JsonArray children = e.getAsJsonObject().getAsJsonArray("children");
            for (JsonElement c : children == null ? new JsonArray() : children) {
                if (id.equals(Req.str(c.getAsJsonObject(), "id"))) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- POST /wmapi/profile, GET /wmapi/getIdentification ----

    /**
     * ProfileInfo {names, type}: the document's objects, each put to the OSS stand-in by this
     * doctor; the document is then under review ("waiting").
     */
    static Reply profile(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        String type = Req.str(body, "type");
        if (type == null || !java.util.Arrays.asList(DOCUMENTS).contains(type)) {
            return Reply.fail(Reply.BAD_REQUEST, "证件类型不正确");
        }
        JsonArray names = new JsonArray();
        JsonArray given = body.getAsJsonArray("names");
        for (JsonElement e : given == null ? new JsonArray() : given) {
            if (e.isJsonNull() || e.getAsString().trim().isEmpty()) {
                continue;
            }
            JsonObject object = store.find("ossObjects", "key", e.getAsString());
            if (object == null || !Req.str(account, "id").equals(Req.str(object, "accountId"))) {
                return Reply.fail(Reply.BAD_REQUEST, "图片未上传，请重新上传");
            }
            names.add(e.getAsString());
        }
        if (names.size() == 0) {
            return Reply.fail(Reply.BAD_REQUEST, "请上传图片");
        }
        JsonObject document = new JsonObject();
        document.addProperty("status", "waiting");
        document.add("names", names);
        identificationOf(AccountRoutes.doctorOf(account)).add(type, document);
        return Reply.ok(null, "提交成功，请等待审核");
    }

    /** UploadImgs {imgs}: the addresses of the document's objects, in the order submitted. */
    static Reply identification(Req req, Store store) {
        JsonObject doctor = AccountRoutes.doctorOf(AccountRoutes.requireAccount(req, store));
        String type = req.query("type");
        JsonObject document = type == null ? null : identificationOf(doctor).getAsJsonObject(type);
        JsonArray names = document == null ? null : document.getAsJsonArray("names");
        JsonArray imgs = new JsonArray();
        for (JsonElement name : names == null ? new JsonArray() : names) {
            JsonObject object = store.find("ossObjects", "key", name.getAsString());
            if (object != null) {
                imgs.add(req.baseUrl() + Req.str(object, "path"));
            }
        }
        JsonObject result = new JsonObject();
        result.add("imgs", imgs);
        return Reply.ok(result);
    }

    // ---- POST /wmapi/updateAccount?desc=&skill= ----

    /** Keeps the doctor's introduction and skills; both are needed, as the screen asks. */
    static Reply updateAccount(Req req, Store store) {
        JsonObject doctor = AccountRoutes.doctorOf(AccountRoutes.requireAccount(req, store));
        String desc = req.query("desc");
        String skill = req.query("skill");
        if (desc == null || desc.trim().isEmpty() || skill == null || skill.trim().isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "内容不允许为空");
        }
        doctor.addProperty("desc", desc);
        doctor.addProperty("skill", skill);
        return Reply.ok(null, "保存成功");
    }

    // ---- GET /wmapi/hcp/getDistricts, /wmapi/queryHospital?q=&district=&pageNum= ----

    /**
     * HospitalBean {recordList}: a page of the hospitals whose name holds q, in the district given
     * (a province or city code takes the districts under it: "110100" takes "110105").
     */
    static Reply queryHospital(Req req, Store store) {
        String q = req.query("q") == null ? "" : req.query("q").trim();
        String district = req.query("district") == null ? "" : req.query("district").trim();
        String prefix = district.replaceAll("(00)+$", "");
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (Req.str(h, "name").contains(q) && Req.str(h, "district").startsWith(prefix)) {
                JsonObject hospital = new JsonObject();
                hospital.addProperty("id", Req.str(h, "id"));
                hospital.addProperty("name", Req.str(h, "name"));
                found.add(hospital);
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("recordList", Store.page(found, req.queryInt("pageNum", 1), HOSPITAL_PAGE_SIZE));
        return Reply.ok(bean);
    }

    // ---- the OSS stand-in: GET /wmapi/assumeRole?key=, PUT /{bucket}/{key} ----

    /** OSSInfo: a fresh STS credential of the token's doctor, and the bucket at this server. */
    static Reply assumeRole(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String key = req.query("key");
        JsonObject bucket = key == null ? null : store.object("ossBuckets").getAsJsonObject(key);
        if (bucket == null) {
            return Reply.fail(Reply.NOT_FOUND, "未找到存储空间");
        }
        JsonObject credential = new JsonObject();
        credential.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        credential.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        credential.addProperty("SecurityToken", UUID.randomUUID().toString());
        credential.addProperty("Expiration",
                Instant.ofEpochMilli(System.currentTimeMillis() + CREDENTIAL_TTL_MS).toString());
        JsonObject kept = credential.deepCopy();
        kept.addProperty("accountId", Req.str(account, "id"));
        kept.addProperty("bucket", Req.str(bucket, "name"));
        store.list("ossCredentials").add(kept);

        JsonObject bucketInfo = new JsonObject();
        bucketInfo.addProperty("region", Req.str(bucket, "region"));
        bucketInfo.addProperty("name", Req.str(bucket, "name"));
        bucketInfo.addProperty("cdn", req.baseUrl());
        JsonObject info = new JsonObject();
        info.add("token", credential);
        info.add("bucket", bucketInfo);
        return Reply.ok(info);
    }

    /**
     * PutObject as OSS answers it: the credential (x-oss-security-token and the access key of
     * "Authorization: OSS key:signature") must be one assumeRole gave for this bucket and still
     * valid; the object is kept, served back at its path, and the answer carries its ETag.
     */
    static Reply putObject(Req req, Store store) throws Exception {
        String bucket = req.path("bucket");
        String key = req.path("key");
        JsonObject credential = store.find("ossCredentials", "SecurityToken",
                req.header("x-oss-security-token"));
        String authorization = req.header("Authorization");
        if (credential == null || authorization == null
                || !authorization.startsWith("OSS " + Req.str(credential, "AccessKeyId") + ":")
                || Instant.parse(Req.str(credential, "Expiration")).isBefore(Instant.now())) {
            return Reply.http(403, "InvalidAccessKeyId");
        }
        if (!bucket.equals(Req.str(credential, "bucket"))) {
            return Reply.http(403, "AccessDenied");
        }
        byte[] bytes = req.bodyBytes();
        StringBuilder path = new StringBuilder("/" + bucket);
        for (String segment : key.split("/", -1)) {
            path.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        store.keepFile(path.toString(), bytes, req.header("Content-Type"));
        JsonObject object = store.find("ossObjects", "key", key);
        if (object == null) {
            object = new JsonObject();
            store.list("ossObjects").add(object);
        }
        object.addProperty("key", key);
        object.addProperty("path", path.toString());
        object.addProperty("accountId", Req.str(credential, "accountId"));
        StringBuilder etag = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            etag.append(String.format("%02X", b));
        }
        return Reply.ok(null).header("ETag", "\"" + etag + "\"")
                .header("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
    }
}
