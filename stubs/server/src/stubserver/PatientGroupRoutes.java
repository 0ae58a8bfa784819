// Stand-in for the app's backend (see StubServer): the doctor's patient groups (data.json
// "groups": groupId, hcpId, groupName, consumers = patient ids), the messages the doctor sends to
// many patients at once ("massMessages") and the discounted products that such a message can
// carry ("promotions", seeded; "status" other than "on" means no longer offered).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.imlib.IMServer;

import java.util.LinkedHashSet;
import java.util.Set;

final class PatientGroupRoutes {

    private PatientGroupRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /wmapi/group/getGroupList", (req, store) -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : groupsOf(store, AccountRoutes.requireAccount(req, store))) {
                out.add(summary(g.getAsJsonObject()));
            }
            return Reply.ok(out);
        });
        s.route("GET /wmapi/group/getGroupDetailList", PatientGroupRoutes::groupDetailList);
        s.route("GET /wmapi/group/getGroupDetail/{groupId}", (req, store) -> {
            JsonObject account = AccountRoutes.requireAccount(req, store);
            JsonObject group = groupOf(store, account, req.path("groupId"));
            JsonObject detail = new JsonObject();
            detail.addProperty("name", Req.str(group, "groupName"));
            detail.add("consumers", members(store, account, group));
            return Reply.ok(detail);
        });
        s.route("POST /wmapi/group/addGroup", (req, store) -> {
            JsonObject account = AccountRoutes.requireAccount(req, store);
            JsonObject group = new JsonObject();
            group.addProperty("groupId", String.valueOf(store.nextId("groups", "groupId")));
            group.addProperty("hcpId", Req.str(account, "id"));
            group.addProperty("groupName", checkedName(store, account, req.json(), null));
            group.add("consumers", new JsonArray());
            store.list("groups").add(group);
            return Reply.ok(null);
        });
        s.route("POST /wmapi/group/updateGroup", PatientGroupRoutes::updateGroup);
        s.route("DELETE /wmapi/group/deleteGroup/{groupId}", (req, store) -> {
            JsonObject group = groupOf(store, AccountRoutes.requireAccount(req, store), req.path("groupId"));
            store.list("groups").remove(group);
            return Reply.ok(null);
        });
        s.route("POST /daoqun-hcp/massMessage/send", PatientGroupRoutes::send);
        s.route("GET /daoqun-hcp/massMessage/list", PatientGroupRoutes::history);
        s.route("GET /sapi/massMessage/{msgId}/promotions", (req, store) -> {
            JsonObject account = AccountRoutes.requireAccount(req, store);
            for (JsonElement m : store.list("massMessages")) {
                JsonObject message = m.getAsJsonObject();
                if (Req.str(account, "id").equals(Req.str(message, "hcpId"))
                        && Req.str(message, "massMessageId").equals(req.path("msgId"))) {
                    return Reply.ok(promotions(store, message.getAsJsonArray("promotions")));
                }
            }
            throw new Reply.Fail(Reply.NOT_FOUND, "群发消息不存在");
        });
        s.route("GET /sapi/promotion", (req, store) -> {
            AccountRoutes.requireAccount(req, store);
            JsonArray offered = new JsonArray();
            for (JsonElement p : store.list("promotions")) {
                if ("on".equals(Req.str(p.getAsJsonObject(), "status"))) {
                    offered.add(p);
                }
            }
            return Reply.ok(Store.listData(offered, req.queryInt("page", 1), req.queryInt("limit", 10)));
        });
        s.route("POST /sapi/promotion/checkStatus", PatientGroupRoutes::checkStatus);
    }

    static JsonArray groupsOf(Store store, JsonObject account) {
        return store.where("groups", "hcpId", Req.str(account, "id"));
    }

    static JsonObject groupOf(Store store, JsonObject account, String groupId) {
        for (JsonElement e : groupsOf(store, account)) {
            if (Req.str(e.getAsJsonObject(), "groupId").equals(groupId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Reply.Fail(Reply.NOT_FOUND, "分组不存在");
    }

    /** GroupBean: groupId, groupName and the number of members. */
    static JsonObject summary(JsonObject group) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", Req.str(group, "groupId"));
        o.addProperty("groupName", Req.str(group, "groupName"));
        o.addProperty("count", group.getAsJsonArray("consumers").size());
        return o;
    }

    /**
     * The group's members as patients (those still bound to the doctor), each with its IM id
     * ("C_2001") as id: the app uses a member's id as the chat's target (GroupSendMedicineActivity,
     * ConsumerDetailFragment) and its monitoring pages cut the "C_" off.
     */
    static JsonArray members(Store store, JsonObject account, JsonObject group) {
        JsonArray out = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("consumers")) {
            for (JsonElement c : PatientRoutes.consumersOf(store, account)) {
                if (id.getAsString().equals(Req.str(c.getAsJsonObject(), "id"))) {
                    JsonObject member = PatientRoutes.view(store, c.getAsJsonObject());
                    member.addProperty("id", "C_" + id.getAsString());
                    out.add(member);
                }
            }
        }
        return out;
    }

    /** The trimmed name of the body; 400 when blank, 409 when another group of the doctor has it. */
    static String checkedName(Store store, JsonObject account, JsonObject body, JsonObject self) {
        String name = Req.required(body, "name", "请输入分组名称");
        for (JsonElement e : groupsOf(store, account)) {
            if (e != self && name.equals(Req.str(e.getAsJsonObject(), "groupName"))) {
                throw new Reply.Fail(Reply.CONFLICT, "分组名称已存在");
            }
        }
        return name;
    }

    // ---- POST /wmapi/group/updateGroup (AddGroupBean: groupId, name, consumers) ----

    /** Renames the group and sets its members (each one of the doctor's patients, once). */
    static Reply updateGroup(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        JsonObject group = groupOf(store, account, Req.str(body, "groupId"));
        String name = checkedName(store, account, body, group);
        Set<String> ids = new LinkedHashSet<>();
        if (body.get("consumers") instanceof JsonArray) {
            for (JsonElement id : body.getAsJsonArray("consumers")) {
                ids.add(Req.str(PatientRoutes.consumerOf(store, account, id.getAsString()), "id"));
            }
        }
        JsonArray consumers = new JsonArray();
        ids.forEach(consumers::add);
        group.addProperty("groupName", name);
        group.add("consumers", consumers);
        return Reply.ok(null);
    }

    // ---- GET /wmapi/group/getGroupDetailList ----

    /** Every group with its members, then "未分组" with the patients in no group (GroupExBean). */
    static Reply groupDetailList(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonArray out = new JsonArray();
        Set<String> grouped = new LinkedHashSet<>();
        for (JsonElement g : groupsOf(store, account)) {
            JsonObject group = summary(g.getAsJsonObject());
            JsonArray members = members(store, account, g.getAsJsonObject());
            group.addProperty("count", members.size());
            group.add("consumers", members);
            for (JsonElement m : members) {
                grouped.add(Req.str(m.getAsJsonObject(), "consumerId"));
            }
            out.add(group);
        }
        JsonArray rest = new JsonArray();
        for (JsonElement c : PatientRoutes.consumersOf(store, account)) {
            if (!grouped.contains(Req.str(c.getAsJsonObject(), "id"))) {
                rest.add(PatientRoutes.view(store, c.getAsJsonObject()));
            }
        }
        JsonObject ungrouped = new JsonObject();
        ungrouped.addProperty("groupName", "未分组");
        ungrouped.addProperty("count", rest.size());
        ungrouped.add("consumers", rest);
        out.add(ungrouped);
        return Reply.ok(out);
    }

    // ---- mass messages ----

    /** The promotions of the ids, as the app's MedicationSuggestBean; 404 for an unknown id. */
    static JsonArray promotions(Store store, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject p = store.find("promotions", "id", id.getAsString());
            if (p == null) {
                throw new Reply.Fail(Reply.NOT_FOUND, "商品不存在");
            }
            out.add(p);
        }
        return out;
    }

    /**
     * POST /sapi/promotion/checkStatus (form: promotions, repeated): no data when every product
     * is still offered, else a title and the products that are not.
     */
    static Reply checkStatus(Req req, Store store) throws Exception {
        AccountRoutes.requireAccount(req, store);
        JsonArray ids = new JsonArray();
        req.formAll("promotions").forEach(ids::add);
        JsonArray off = new JsonArray();
        for (JsonElement p : promotions(store, ids)) {
            if (!"on".equals(Req.str(p.getAsJsonObject(), "status"))) {
                JsonObject product = new JsonObject();
                product.addProperty("name", Req.str(p.getAsJsonObject(), "name"));
                product.addProperty("specification", Req.str(p.getAsJsonObject(), "specification"));
                off.add(product);
            }
        }
        if (off.size() == 0) {
            return Reply.ok(null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("title", "以下商品已下架");
        result.add("products", off);
        return Reply.ok(result);
    }

    /**
     * POST /daoqun-hcp/massMessage/send (GroupMessageModel: consumerId, text, promotions): keeps
     * the message to the doctor's patients named and sends its text to each of them through the IM,
     * from the doctor. It needs a patient, and a text or a product
     * still offered. A message with products answers status 0, a text alone 200, as the screens
     * that send each kind check.
     */
    static Reply send(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        JsonArray to = new JsonArray();
        if (body.get("consumerId") instanceof JsonArray) {
            for (JsonElement id : body.getAsJsonArray("consumerId")) {
                JsonObject c = PatientRoutes.consumerOf(store, account, id.getAsString());
                JsonObject bean = new JsonObject();
                bean.addProperty("id", Req.str(c, "id"));
                bean.addProperty("name", Req.str(c, "name"));
                to.add(bean);
            }
        }
        if (to.size() == 0) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请选择患者");
        }
        JsonArray ids = body.get("promotions") instanceof JsonArray ? body.getAsJsonArray("promotions") : new JsonArray();
        String text = Req.str(body, "text");
        if (text == null && ids.size() == 0) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请输入消息内容");
        }
        for (JsonElement p : promotions(store, ids)) {
            if (!"on".equals(Req.str(p.getAsJsonObject(), "status"))) {
                throw new Reply.Fail(Reply.CONFLICT, Req.str(p.getAsJsonObject(), "name") + "已下架");
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("massMessageId", String.valueOf(store.nextId("massMessages", "massMessageId")));
        message.addProperty("hcpId", Req.str(account, "id"));
        message.addProperty("text", text == null ? "" : text);
        message.add("consumer", to);
        message.add("promotions", ids);
        message.addProperty("date", PatientRoutes.now());
        store.list("massMessages").add(message);
        if (text != null) {
            JsonObject content = new JsonObject();
            content.addProperty("content", text);
            try {
                for (JsonElement c : to) {
                    IMServer.publishPrivate(ChatRoutes.imId(account),
                            "C_" + Req.str(c.getAsJsonObject(), "id"), "RC:TxtMsg", content.toString());
                }
            } catch (IllegalStateException notStarted) {
                // No app in this process has started the IM (registered the text type).
            }
        }
        return ids.size() > 0 ? Reply.ok(null) : Reply.okWith(Reply.OK_200, null, "success");
    }

    /** GET /daoqun-hcp/massMessage/list?pageNum=&pageSize=: the doctor's messages, newest first. */
    static Reply history(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonArray mine = new JsonArray();
        JsonArray all = store.list("massMessages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject message = all.get(i).getAsJsonObject();
            if (Req.str(account, "id").equals(Req.str(message, "hcpId"))) {
                JsonObject view = message.deepCopy();
                view.add("promotions", promotions(store, message.getAsJsonArray("promotions")));
                mine.add(view);
            }
        }
        return Reply.ok(Store.listData(mine, req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
    }
}
