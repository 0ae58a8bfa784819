// Stand-in for the app's backend (see StubServer): the patients ("consumers") of the token's
// doctor, seeded in data.json under "consumers" (hcpId = the doctor's account id).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PatientRoutes {

    private PatientRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /wmapi/consumer/getConsumerList", PatientRoutes::consumerList);
        s.route("GET /wmapi/consumer/getConsumerDetail", (req, store) -> Reply.ok(
                consumerOf(store, AccountRoutes.requireAccount(req, store), req.query("consumerId"))));
        s.route("POST /wmapi/updateConsumerRemark", PatientRoutes::updateRemark);
    }

    /** The doctor's patients, in the order they were bound. */
    static JsonArray consumersOf(Store store, JsonObject account) {
        JsonArray mine = new JsonArray();
        String hcpId = Req.str(account, "id");
        for (JsonElement e : store.list("consumers")) {
            if (hcpId.equals(Req.str(e.getAsJsonObject(), "hcpId"))) {
                mine.add(e);
            }
        }
        return mine;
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

    /** The doctor's patients whose name or remark holds the name searched, paged. */
    static Reply consumerList(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String name = req.query("name") == null ? "" : req.query("name").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : consumersOf(store, account)) {
            JsonObject c = e.getAsJsonObject();
            String remark = Req.str(c, "remark");
            if (Req.str(c, "name").contains(name) || remark != null && remark.contains(name)) {
                found.add(c);
            }
        }
        return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), req.queryInt("pageSize", 20)));
    }

    // ---- POST /wmapi/updateConsumerRemark?consumer=&remark= ----

    /** Keeps the remark on the doctor's patient. */
    static Reply updateRemark(Req req, Store store) {
        JsonObject c = consumerOf(store, AccountRoutes.requireAccount(req, store), req.query("consumer"));
        c.addProperty("remark", req.query("remark"));
        return Reply.ok(null);
    }
}
