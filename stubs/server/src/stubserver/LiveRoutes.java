// Stand-in for the app's backend (see StubServer): the doctor's live broadcasts, registered by
// CollegeRoutes. A live is a college item of bulkType 1 (data.json "college") whose "roomInfo"
// holds the room: status 1 on air, 2 reserved, 3 replay, 4 ended; a reserved live whose time has
// passed by more than half an hour without starting is overdue.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class LiveRoutes {

    /** A reserved room opens half an hour before its time and stays startable half an hour after it. */
    static final long OPEN_SECONDS = 30 * 60;
    /** Reserved lives (not started, not overdue) a doctor may hold at once. */
    static final int MAX_PENDING = 3;
    private static final DateTimeFormatter PARSE = DateTimeFormatter.ofPattern("yyyy-M-d H:m[:s]");

    private LiveRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /daoqun-hcp/live/isCanReserveLive", (req, store) -> {
            requireCanReserve(store, AccountRoutes.requireAccount(req, store), req.query("livePersonsId"));
            return Reply.ok(null);
        });
        s.route("GET /daoqun-hcp/live/isCanStartLive", (req, store) -> {
            startable(store, AccountRoutes.requireAccount(req, store), req.query("livePersonsId"), req.query("roomNumber"));
            return Reply.ok(null);
        });
        s.route("POST /daoqun-hcp/live/reserveLive", LiveRoutes::reserve);
        s.route("POST /daoqun-hcp/live/startLive", LiveRoutes::start);
        s.route("POST /daoqun-hcp/live/closeLive", LiveRoutes::close);
        s.route("GET /daoqun-hcp/live/myReserveLive", LiveRoutes::myLives);
    }

    static JsonObject room(JsonObject item) {
        return item.getAsJsonObject("roomInfo");
    }

    static int status(JsonObject item) {
        return CollegeRoutes.num(room(item), "status");
    }

    static LocalDateTime parseTime(String text) {
        try {
            return text == null ? null : LocalDateTime.parse(text.trim(), PARSE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Seconds from now to the live's time (negative once it has passed). */
    static long secondsTo(JsonObject item) {
        LocalDateTime time = parseTime(Req.str(room(item), "liveTime"));
        return time == null ? 0 : Duration.between(LocalDateTime.now(), time).getSeconds();
    }

    static boolean pending(JsonObject item) {
        return status(item) == 2 && secondsTo(item) >= -OPEN_SECONDS;
    }

    static boolean overdue(JsonObject item) {
        return status(item) == 2 && secondsTo(item) < -OPEN_SECONDS;
    }

    /** The RoomInfo of a live item as the app reads it. */
    static JsonObject roomView(Store store, JsonObject account, JsonObject item) {
        String bulkId = Req.str(item, "bulkId");
        JsonObject o = room(item).deepCopy();
        o.addProperty("bulkId", bulkId);
        o.addProperty("likeShow", CollegeRoutes.countOf(store, CollegeRoutes.LIKES, bulkId));
        o.addProperty("likeStatus", CollegeRoutes.entryOf(store, CollegeRoutes.LIKES, account, bulkId) != null);
        o.addProperty("shareShow", CollegeRoutes.num(item, "shareShow"));
        o.addProperty("timeToBroadcast", status(item) == 2 ? Math.max(0, secondsTo(item)) : 0);
        return o;
    }

    static List<JsonObject> livesOf(Store store, JsonObject account) {
        List<JsonObject> lives = new ArrayList<>();
        for (JsonElement e : store.list(CollegeRoutes.ITEMS)) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("roomInfo") && Req.str(account, "id").equals(Req.str(room(item), "livePersonsId"))) {
                lives.add(item);
            }
        }
        return lives;
    }

    /** A certified doctor acting for themself (livePersonsId, when sent, is their id); 403 otherwise. */
    static void requireLiveDoctor(JsonObject account, String livePersonsId) {
        if (!AccountRoutes.isApproved(AccountRoutes.doctorOf(account))) {
            throw new Reply.Fail(Reply.FORBIDDEN, "请先完成医生认证");
        }
        if (livePersonsId != null && !livePersonsId.isEmpty() && !livePersonsId.equals(Req.str(account, "id"))) {
            throw new Reply.Fail(Reply.FORBIDDEN, "只能预约或开启自己的直播");
        }
    }

    static void requireCanReserve(Store store, JsonObject account, String livePersonsId) {
        requireLiveDoctor(account, livePersonsId);
        if (livesOf(store, account).stream().filter(LiveRoutes::pending).count() >= MAX_PENDING) {
            throw new Reply.Fail(Reply.CONFLICT, "最多可同时预约" + MAX_PENDING + "场直播");
        }
    }

    /**
     * Checks that the doctor may go on air now: none of their lives is on air, and a reserved room
     * (roomNumber) is theirs, not started, and open. Answers that reserved live, or null.
     */
    static JsonObject startable(Store store, JsonObject account, String livePersonsId, String roomNumber) {
        requireLiveDoctor(account, livePersonsId);
        JsonObject reserved = null;
        for (JsonObject live : livesOf(store, account)) {
            if (status(live) == 1) {
                throw new Reply.Fail(Reply.CONFLICT, "您有正在进行的直播，请先结束");
            }
            if (roomNumber != null && roomNumber.equals(Req.str(room(live), "roomNumber"))) {
                reserved = live;
            }
        }
        if (roomNumber == null || roomNumber.isEmpty()) {
            return null;
        }
        if (reserved == null) {
            throw new Reply.Fail(Reply.NOT_FOUND, "直播不存在");
        }
        if (status(reserved) != 2) {
            throw new Reply.Fail(Reply.CONFLICT, "该直播已开播或已结束");
        }
        if (overdue(reserved)) {
            throw new Reply.Fail(Reply.CONFLICT, "该直播已过期");
        }
        if (secondsTo(reserved) > OPEN_SECONDS) {
            throw new Reply.Fail(Reply.CONFLICT, "直播间可提前半小时进入");
        }
        return reserved;
    }

    /**
     * A new live item of the doctor with its room, kept in "college" under the first live category
     * (type 1) of "collegeCategories", so that the college's live list shows it.
     */
    static JsonObject newLive(Store store, JsonObject account, String title, String introduction, int status,
                              String time, int liveType) {
        String bulkId = String.valueOf(store.nextId(CollegeRoutes.ITEMS, "bulkId"));
        String roomNumber = "room_" + bulkId;
        JsonObject doctor = AccountRoutes.doctorOf(account);
        JsonObject room = new JsonObject();
        room.addProperty("roomNumber", roomNumber);
        room.addProperty("title", title);
        room.addProperty("livePersonsId", Req.str(account, "id"));
        room.addProperty("livePersons", Req.str(doctor, "name"));
        room.addProperty("livePersonsImage", Req.str(doctor, "avatar"));
        room.addProperty("liveType", liveType);
        room.addProperty("introduction", introduction);
        room.addProperty("liveTime", time);
        room.addProperty("status", status);
        room.addProperty("livePushUrl", "rtmp://127.0.0.1/live/" + roomNumber);
        room.addProperty("livePlayUrlFlv", "http://127.0.0.1/live/" + roomNumber + ".flv");
        room.addProperty("liveAddress", "http://127.0.0.1/live/share/" + roomNumber);
        room.addProperty("readNum", 0);
        JsonObject item = new JsonObject();
        item.addProperty("bulkId", bulkId);
        item.addProperty("bulkType", 1);
        for (JsonElement c : store.list("collegeCategories")) {
            for (JsonElement child : c.getAsJsonObject().getAsJsonArray("child")) {
                if (CollegeRoutes.num(child.getAsJsonObject(), "type") == 1 && !item.has("sonId")) {
                    item.add("superId", child.getAsJsonObject().get("superId"));
                    item.add("sonId", child.getAsJsonObject().get("bulkCategoryId"));
                    item.add("bulkCategoryName", child.getAsJsonObject().get("name"));
                }
            }
        }
        item.addProperty("title", title);
        item.addProperty("introduction", introduction);
        item.addProperty("createTime", CollegeRoutes.now());
        item.add("roomInfo", room);
        store.list(CollegeRoutes.ITEMS).add(item);
        return item;
    }

    // ---- POST /daoqun-hcp/live/reserveLive (YuYueLiveRequest; liveType 0 live, 1 recorded) ----

    static Reply reserve(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        requireCanReserve(store, account, Req.str(body, "livePersonsId"));
        String persons = Req.required(body, "livePersons", "请填写预约人");
        String title = Req.required(body, "title", "请填写直播主题");
        LocalDateTime time = parseTime(Req.required(body, "liveTime", "请选择直播时间"));
        if (time == null) {
            return Reply.fail(Reply.BAD_REQUEST, "直播时间格式不正确");
        }
        if (!time.isAfter(LocalDateTime.now())) {
            return Reply.fail(Reply.BAD_REQUEST, "预约时间已过，请重新选择");
        }
        JsonObject live = newLive(store, account, title, Req.str(body, "introduction"), 2,
                time.format(CollegeRoutes.TIME), "1".equals(Req.str(body, "liveType")) ? 4 : 1);
        room(live).addProperty("livePersons", persons);
        return Reply.ok(null, "预约成功");
    }

    // ---- POST /daoqun-hcp/live/startLive (CreateLiveRequestInfo) -> RoomInfo ----

    /** A reserved room (roomNumber) goes on air, or, without one, a new live starts now. */
    static Reply start(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        JsonObject live = startable(store, account, Req.str(body, "livePersonsId"), Req.str(body, "roomNumber"));
        if (live == null) {
            String title = Req.str(body, "title");
            live = newLive(store, account, title != null ? title : Req.str(AccountRoutes.doctorOf(account), "name") + "的直播",
                    Req.str(body, "introduction"), 1, CollegeRoutes.now(), Req.toInt(Req.str(body, "liveType"), 1));
        }
        room(live).addProperty("status", 1);
        return Reply.ok(roomView(store, account, live), "开播成功");
    }

    // ---- POST /daoqun-hcp/live/closeLive ----

    /** Ends the token's doctor's live on air. */
    static Reply close(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        boolean closed = false;
        for (JsonObject live : livesOf(store, account)) {
            if (status(live) == 1) {
                room(live).addProperty("status", 4);
                closed = true;
            }
        }
        return closed ? Reply.ok(new JsonObject(), "直播已结束") : Reply.fail(Reply.NOT_FOUND, "没有进行中的直播");
    }

    // ---- GET /daoqun-hcp/live/myReserveLive?livePersonsId=&type=&pageNum=&pageSize= ----

    /** type 1 and 4: reserved lives by time; 2: lives broadcast, newest first; 3: overdue ones. */
    static Reply myLives(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String personsId = req.query("livePersonsId");
        if (personsId != null && !personsId.equals(Req.str(account, "id"))) {
            return Reply.fail(Reply.FORBIDDEN, "只能查看自己的直播");
        }
        int type = req.queryInt("type", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject live : livesOf(store, account)) {
            boolean broadcast = status(live) == 3 || status(live) == 4;
            if ((type == 1 || type == 4) && pending(live) || type == 2 && broadcast || type == 3 && overdue(live)) {
                found.add(live);
            }
        }
        if (type < 1 || type > 4) {
            return Reply.fail(Reply.BAD_REQUEST, "列表类型不正确");
        }
        Comparator<JsonObject> byTime = Comparator.comparing(l -> Req.str(room(l), "liveTime"));
        found.sort(type == 2 ? byTime.reversed() : byTime);
        JsonArray views = new JsonArray();
        for (JsonObject live : found) {
            views.add(roomView(store, account, live));
        }
        return Reply.ok(Store.listData(views, req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
    }
}
