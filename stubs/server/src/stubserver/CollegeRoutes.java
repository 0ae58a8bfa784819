// Stand-in for the app's backend (see StubServer): college news and videos, lectures, comments and quizzes, live broadcasts.
//
// data.json keys: "collegeCategories" (the category tree), "banners" (position = the type asked
// for), "college" (the items: bulkType 1 live with its "roomInfo", 2 video, 3 article; a video may
// hold a "quiz"), and what doctors post: "collegeFavorites" and "collegeLikes" ({accountId,
// bulkId, bulkType, createTime}), "collegeComments", "videoRecords", "collegeSurveys". The lives
// are in LiveRoutes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class CollegeRoutes {

    static final String ITEMS = "college";
    static final String FAVORITES = "collegeFavorites";
    static final String LIKES = "collegeLikes";
    static final String COMMENTS = "collegeComments";
    static final String RECORDS = "videoRecords";
    static final String SURVEYS = "collegeSurveys";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CollegeRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /daoqun-hcp/banner/listBanner", CollegeRoutes::banners);
        s.route("GET /daoqun-hcp/college/bulkCategory", (req, store) -> Reply.ok(store.list("collegeCategories")));
        s.route("GET /daoqun-hcp/college/list", CollegeRoutes::collegeList);
        s.route("GET /daoqun-hcp/college/getCollege", (req, store) -> Reply.ok(
                view(store, AccountRoutes.requireAccount(req, store), item(store, req.query("bulkId")))));
        s.route("PUT /daoqun-hcp/college/editNumberBulk", CollegeRoutes::editNumber);
        s.route("POST /daoqun-hcp/favorites/addFavorites", CollegeRoutes::addFavorite);
        s.route("POST /daoqun-hcp/favorites/removeFavorites", CollegeRoutes::removeFavorite);
        s.route("GET /daoqun-hcp/comment/list", CollegeRoutes::commentList);
        s.route("POST /daoqun-hcp/comment/addComment", CollegeRoutes::addComment);
        s.route("POST /daoqun-hcp/video/record", CollegeRoutes::videoRecord);
        s.route("POST /sapi/survey/{contentId}", CollegeRoutes::survey);
        LiveRoutes.register(s);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static int num(JsonObject o, String name) {
        return Req.toInt(Req.str(o, name), 0);
    }

    /** The college item by bulkId; 404 otherwise. */
    static JsonObject item(Store store, String bulkId) {
        JsonObject item = store.find(ITEMS, "bulkId", bulkId);
        if (item == null) {
            throw new Reply.Fail(Reply.NOT_FOUND, "内容不存在或已下架");
        }
        return item;
    }

    /** The entry of the doctor for the item in the named list (favourites, likes, surveys), or null. */
    static JsonObject entryOf(Store store, String list, JsonObject account, String bulkId) {
        for (JsonElement e : store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (bulkId.equals(Req.str(o, "bulkId")) && Req.str(account, "id").equals(Req.str(o, "accountId"))) {
                return o;
            }
        }
        return null;
    }

    static int countOf(Store store, String list, String bulkId) {
        int n = 0;
        for (JsonElement e : store.list(list)) {
            if (bulkId.equals(Req.str(e.getAsJsonObject(), "bulkId"))) {
                n++;
            }
        }
        return n;
    }

    /**
     * The item as the app reads it (CollegeNewsBean): counts and the doctor's favourite, like and
     * quiz state computed from what is kept; a live carries its RoomInfo.
     */
    static JsonObject view(Store store, JsonObject account, JsonObject item) {
        String bulkId = Req.str(item, "bulkId");
        JsonObject o = item.deepCopy();
        o.remove("quiz");
        o.addProperty("readShow", num(item, "readShow"));
        o.addProperty("shareShow", num(item, "shareShow"));
        o.addProperty("favoriteShow", countOf(store, FAVORITES, bulkId));
        o.addProperty("favoriteStatus", entryOf(store, FAVORITES, account, bulkId) != null);
        o.addProperty("likeStatus", entryOf(store, LIKES, account, bulkId) != null);
        JsonElement quiz = item.get("quiz");
        o.addProperty("examinationStatus", quiz != null);
        if (quiz != null) {
            o.add("questions", quiz.getAsJsonObject().get("questions"));
            o.addProperty("answered", entryOf(store, SURVEYS, account, bulkId) != null);
        }
        if (item.has("roomInfo")) {
            o.add("roomInfo", LiveRoutes.roomView(store, account, item));
        }
        return o;
    }

    // ---- GET /daoqun-hcp/banner/listBanner?type= ----

    static Reply banners(Req req, Store store) {
        String position = req.query("type");
        return Reply.ok(store.where("banners", "position", position));
    }

    // ---- GET /daoqun-hcp/college/list?superId=&sonId=&title=&pageNum=&pageSize= ----

    /** Items of a child category (sonId) or of a whole parent category (superId), by title, newest first. */
    static Reply collegeList(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String superId = req.query("superId");
        String sonId = req.query("sonId");
        String title = req.query("title") == null ? "" : req.query("title").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list(ITEMS)) {
            JsonObject item = e.getAsJsonObject();
            if ((superId == null || superId.equals(Req.str(item, "superId")))
                    && (sonId == null || sonId.equals(Req.str(item, "sonId")))
                    && (superId != null || sonId != null) && Req.str(item, "title").contains(title)) {
                found.add(item);
            }
        }
        found.sort((a, b) -> Req.str(b, "createTime").compareTo(Req.str(a, "createTime")));
        JsonArray views = new JsonArray();
        for (JsonObject item : found) {
            views.add(view(store, account, item));
        }
        return Reply.ok(Store.listData(views, req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
    }

    // ---- PUT /daoqun-hcp/college/editNumberBulk?bulkId=&type= (3 read, 4 shared) ----

    static Reply editNumber(Req req, Store store) {
        AccountRoutes.requireAccount(req, store);
        JsonObject item = item(store, req.query("bulkId"));
        String field = "3".equals(req.query("type")) ? "readShow" : "4".equals(req.query("type")) ? "shareShow" : null;
        if (field == null) {
            return Reply.fail(Reply.BAD_REQUEST, "统计类型不正确");
        }
        item.addProperty(field, num(item, field) + 1);
        return Reply.ok(null);
    }

    // ---- POST /daoqun-hcp/favorites/addFavorites, removeFavorites (favorType 1 like, 2 favourite) ----

    static String favoritesList(JsonObject body) {
        String type = Req.str(body, "favorType");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "操作类型不正确");
        }
        return "1".equals(type) ? LIKES : FAVORITES;
    }

    /** Keeps the doctor's like or favourite of the item (once); answers the item's new count. */
    static Reply addFavorite(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        String list = favoritesList(body);
        JsonObject item = item(store, Req.str(body, "bulkId"));
        String bulkId = Req.str(item, "bulkId");
        if (entryOf(store, list, account, bulkId) == null) {
            JsonObject entry = new JsonObject();
            entry.addProperty("accountId", Req.str(account, "id"));
            entry.addProperty("bulkId", bulkId);
            entry.addProperty("bulkType", num(item, "bulkType"));
            entry.addProperty("createTime", now());
            store.list(list).add(entry);
        }
        return Reply.ok(new JsonPrimitive(countOf(store, list, bulkId)),
                list.equals(LIKES) ? "点赞成功" : "收藏成功");
    }

    /** Drops the doctor's likes or favourites of the items (bulkIds, comma-separated); answers the last item's count. */
    static Reply removeFavorite(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        String list = favoritesList(body);
        String ids = Req.required(body, "bulkIds", "请选择要取消的内容");
        int count = 0;
        for (String id : ids.split(",")) {
            String bulkId = Req.str(item(store, id.trim()), "bulkId");
            JsonObject entry = entryOf(store, list, account, bulkId);
            if (entry != null) {
                store.list(list).remove(entry);
            }
            count = countOf(store, list, bulkId);
        }
        return Reply.ok(new JsonPrimitive(count), list.equals(LIKES) ? "已取消点赞" : "已取消收藏");
    }

    // ---- GET /daoqun-hcp/comment/list?bulkId=&pageNum=&pageSize=, POST .../addComment ----

    static Reply commentList(Req req, Store store) {
        AccountRoutes.requireAccount(req, store);
        String bulkId = Req.str(item(store, req.query("bulkId")), "bulkId");
        JsonArray found = store.where(COMMENTS, "bulkId", bulkId);
        JsonArray all = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            all.add(found.get(i));
        }
        return Reply.ok(Store.listData(all, req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
    }

    /** A comment (or a reply to one) of the token's doctor, who is named as the server knows them. */
    static Reply addComment(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        String content = Req.required(body, "content", "评论内容不能为空");
        JsonObject item = item(store, Req.str(body, "bulkId"));
        JsonObject doctor = AccountRoutes.doctorOf(account);
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", String.valueOf(store.nextId(COMMENTS, "commentId")));
        comment.addProperty("bulkId", Req.str(item, "bulkId"));
        comment.addProperty("bulkType", num(body, "bulkType"));
        comment.addProperty("content", content);
        comment.addProperty("createTime", now());
        comment.addProperty("userId", Req.str(account, "id"));
        comment.addProperty("userName", Req.str(doctor, "name"));
        comment.addProperty("userAvatar", Req.str(doctor, "avatar"));
        comment.addProperty("userType", 1);
        comment.addProperty("hospitalName", Req.str(doctor, "hospital"));
        String replyId = Req.str(body, "replyCommentId");
        if (replyId != null) {
            JsonObject replied = store.find(COMMENTS, "commentId", replyId);
            if (replied == null) {
                return Reply.fail(Reply.NOT_FOUND, "回复的评论不存在");
            }
            comment.addProperty("replyCommentId", replyId);
            comment.addProperty("replyContent", Req.str(replied, "content"));
            comment.addProperty("replyUserId", Req.str(replied, "userId"));
            comment.addProperty("replyUserName", Req.str(replied, "userName"));
            comment.addProperty("replyUserAvatar", Req.str(replied, "userAvatar"));
            comment.addProperty("replyUserType", num(replied, "userType"));
        }
        store.list(COMMENTS).add(comment);
        return Reply.ok(null, "评论成功");
    }

    // ---- POST /daoqun-hcp/video/record {bulkId, videoPlayDate (seconds watched), playType 0 start / 1 progress} ----

    static Reply videoRecord(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        JsonObject item = item(store, Req.str(body, "bulkId"));
        JsonObject record = new JsonObject();
        record.addProperty("accountId", Req.str(account, "id"));
        record.addProperty("bulkId", Req.str(item, "bulkId"));
        record.addProperty("playType", num(body, "playType"));
        record.addProperty("seconds", num(body, "videoPlayDate"));
        record.addProperty("createTime", now());
        store.list(RECORDS).add(record);
        return Reply.ok(null);
    }

    // ---- POST /sapi/survey/{contentId} ----

    /**
     * The doctor has answered every question of the item's quiz right (the app checks each pick
     * against the kept answers before it sends this): the quiz's bonus, once per doctor, credited
     * to the doctor's points (a bonus record, see CenterRoutes).
     */
    static Reply survey(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject item = item(store, req.path("contentId"));
        JsonElement quiz = item.get("quiz");
        if (quiz == null) {
            return Reply.fail(Reply.NOT_FOUND, "该内容没有答题");
        }
        String bulkId = Req.str(item, "bulkId");
        if (entryOf(store, SURVEYS, account, bulkId) != null) {
            return Reply.fail(Reply.CONFLICT, "您已答过该题");
        }
        String bonus = Req.str(quiz.getAsJsonObject(), "bonus");
        JsonObject entry = new JsonObject();
        entry.addProperty("accountId", Req.str(account, "id"));
        entry.addProperty("bulkId", bulkId);
        entry.addProperty("bonus", bonus);
        entry.addProperty("createTime", now());
        store.list(SURVEYS).add(entry);
        CenterRoutes.addBonusRecord(store, account, "答题奖励", "in", Req.toInt(bonus, 0));
        JsonObject reward = new JsonObject();
        reward.addProperty("success", true);
        reward.addProperty("bonus", bonus);
        return Reply.ok(reward, "答题成功");
    }
}
