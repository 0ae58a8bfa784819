// Stand-in for the app's backend (see StubServer): the home dashboards and to-dos.
//
// The western home (GET /daoqun-hcp/home) and the TCM home (GET /hapi/home/getHome) are computed
// from what the other areas keep: the doctor's patients (new ones are those bound after the
// patient list was last read, PatientRoutes), renewal requests (WesternRoutes), points
// (CenterRoutes), the college's items (CollegeRoutes) and the platform's activities. data.json
// keys: "homeBanners" (the home pages' banners) and "backlogs" (the TCM doctor's to-dos:
// {id, accountId, type, text, remark, timeRange, isRead}; the backend makes them, see addBacklog).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class HomeRoutes {

    static final String BACKLOGS = "backlogs";
    /** How many items of each kind the home's college section shows. */
    static final int HOT_ITEMS = 5;

    private HomeRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /daoqun-hcp/home", HomeRoutes::home);
        s.route("GET /daoqun-hcp/college/listHot", HomeRoutes::hotCollege);
        s.route("GET /hapi/home/getHome", (req, store) -> {
            JsonObject home = new JsonObject();
            home.add("backlog", backlogsOf(store, AccountRoutes.requireAccount(req, store), 0));
            home.add("banner", store.list("homeBanners"));
            return Reply.ok(home);
        });
        s.route("GET /hapi/home/tcmBacklogList", (req, store) -> Reply.ok(Store.listData(
                backlogsOf(store, AccountRoutes.requireAccount(req, store), req.queryInt("isRead", 0)),
                req.queryInt("pageNum", 1), req.queryInt("pageSize", 10))));
        s.route("GET /hapi/home/backlogRead/{id}", HomeRoutes::readBacklog);
    }

    // ---- GET /daoqun-hcp/home ----

    /** ServiceBean: the counts on the entries, the doctor's card, banners and activities. */
    static Reply home(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject doctor = AccountRoutes.doctorOf(account);
        JsonArray patients = PatientRoutes.consumersOf(store, account);
        String readTime = Req.str(account, "consumersReadTime");
        int newPatients = 0;
        for (JsonElement e : patients) {
            if (readTime == null || Req.str(e.getAsJsonObject(), "createTime").compareTo(readTime) > 0) {
                newPatients++;
            }
        }
        int renewals = 0;
        for (JsonObject rp : WesternRoutes.prescriptionsOf(store, Req.str(account, "id"))) {
            renewals += WesternRoutes.isPendingRenewal(rp) ? 1 : 0;
        }
        JsonObject entries = new JsonObject();
        entries.addProperty("consumers", newPatients);
        entries.addProperty("rpApply", renewals);

        JsonObject hcp = new JsonObject();
        for (String field : new String[] {"name", "avatar", "hospital", "department", "title"}) {
            hcp.addProperty(field, Req.str(doctor, field));
        }
        hcp.addProperty("phone", Req.str(account, "phone"));
        hcp.addProperty("approved", AccountRoutes.isApproved(doctor));
        hcp.addProperty("consumerCount", patients.size());
        hcp.addProperty("bonus", CenterRoutes.points(store, account));
        String joined = Req.str(account, "createTime");
        hcp.addProperty("days", String.valueOf(joined == null ? 1
                : Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(joined.substring(0, 10)), LocalDate.now()) + 1)));

        JsonObject home = new JsonObject();
        home.add("entries", entries);
        home.add("hcp", hcp);
        home.add("banners", store.list("homeBanners"));
        home.add("activities", store.list("activities"));
        return Reply.ok(home);
    }

    // ---- GET /daoqun-hcp/college/listHot ----

    /**
     * HomeCollegeBean: the most read videos and articles of the college, and the parent category
     * of each kind that the home's "more" links open.
     */
    static Reply hotCollege(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject hot = new JsonObject();
        hot.add("video", mostRead(store, account, 2));
        hot.add("information", mostRead(store, account, 3));
        for (JsonElement e : store.list("collegeCategories")) {
            JsonObject c = e.getAsJsonObject();
            String key = Req.toInt(Req.str(c, "type"), 0) == 2 ? "videoDefaultId"
                    : Req.toInt(Req.str(c, "type"), 0) == 3 ? "informationDefaultId" : null;
            if (key != null && !hot.has(key)) {
                hot.addProperty(key, Req.str(c, "bulkCategoryId"));
            }
        }
        return Reply.ok(hot);
    }

    /** The college items of a bulkType, most read first, as the doctor sees them. */
    static JsonArray mostRead(Store store, JsonObject account, int bulkType) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list(CollegeRoutes.ITEMS)) {
            if (CollegeRoutes.num(e.getAsJsonObject(), "bulkType") == bulkType) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort((a, b) -> CollegeRoutes.num(b, "readShow") - CollegeRoutes.num(a, "readShow"));
        JsonArray out = new JsonArray();
        for (JsonObject item : items.subList(0, Math.min(HOT_ITEMS, items.size()))) {
            out.add(CollegeRoutes.view(store, account, item));
        }
        return out;
    }

    // ---- to-dos ----

    /** The doctor's to-dos that are read (1) or not (0), newest first. */
    static JsonArray backlogsOf(Store store, JsonObject account, int isRead) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : store.list(BACKLOGS)) {
            JsonObject b = e.getAsJsonObject();
            if (Req.str(account, "id").equals(Req.str(b, "accountId")) && Req.toInt(Req.str(b, "isRead"), 0) == isRead) {
                mine.add(b);
            }
        }
        TcmRpsRoutes.newestFirst(mine);
        return mine;
    }

    /** GET /hapi/home/backlogRead/{id}: the doctor's to-do is read, once; it stays read. */
    static Reply readBacklog(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject backlog = store.find(BACKLOGS, "id", req.path("id"));
        if (backlog == null || !Req.str(account, "id").equals(Req.str(backlog, "accountId"))) {
            return Reply.fail(Reply.NOT_FOUND, "未找到该待办事项");
        }
        backlog.addProperty("isRead", 1);
        return Reply.ok(null, "已处理");
    }

    /** A new to-do of the doctor, as the backend makes one (see StubServer.addBacklog); answers its id. */
    static String addBacklog(Store store, JsonObject account, String type, String text, String remark) {
        JsonObject b = new JsonObject();
        String id = String.valueOf(store.nextId(BACKLOGS, "id"));
        b.addProperty("id", Long.parseLong(id));
        b.addProperty("accountId", Req.str(account, "id"));
        b.addProperty("type", type);
        b.addProperty("text", text);
        b.addProperty("remark", remark);
        b.addProperty("timeRange", PatientRoutes.now().substring(0, 16));
        b.addProperty("isRead", 0);
        store.list(BACKLOGS).add(b);
        return id;
    }
}
