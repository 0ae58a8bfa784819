// Stand-in for the app's backend (see StubServer): inquiry forms (InquiryRoutes), TCM books and
// herbs, invitations, notices and activities. Seeded in data.json: "tcmBooks", "herbEncyclopedia",
// "notices", "activities"; kept: "bookCollections" ({accountId, bookId}: the doctor's collected
// books) and "noticeReads" ({accountId, noticeId}).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

final class ContentRoutes {

    /** Where a patient's scan of the doctor's QR code leads (InvitePatientsActivity's share page). */
    static final String PATIENT_INVITE_LINK = "https://share-host.example/share?id=%s";
    /** Where a colleague's scan leads (TCMInviteColleaguesActivity's share link). */
    static final String COLLEAGUE_INVITE_LINK = "https://app.example/register/doctor?hcpId=%s";

    private ContentRoutes() {
    }

    static void register(StubServer s) {
        InquiryRoutes.register(s);
        s.route("GET /hapi/hcp/getInvitationQrCode", (req, store) -> Reply.okWith(Reply.OK_200,
                new JsonPrimitive(inviteQr(req, store, PATIENT_INVITE_LINK, "patient")), "success"));
        // The app reads the image's address from the message (the data is Void).
        s.route("GET /hapi/home/inviteAccompany", (req, store) ->
                Reply.ok(null, inviteQr(req, store, COLLEAGUE_INVITE_LINK, "colleague")));

        s.route("GET /hapi/herbalMedicine/detail", (req, store) -> Reply.ok(Store.listData(
                items(req, store, req.query("type")), req.queryInt("pageNum", 1), req.queryInt("pageSize", 10))));
        s.route("GET /hapi/home/getTCMBook/{type}/{pageNum}/{pageSize}", (req, store) -> Reply.ok(Store.listData(
                items(req, store, req.path("type")), Req.toInt(req.path("pageNum"), 1), Req.toInt(req.path("pageSize"), 10))));
        s.route("GET /hapi/herbalMedicine/TCMDetail/{tcmId}", (req, store) -> {
            JsonObject herb = store.find("herbEncyclopedia", "tcmId", req.path("tcmId"));
            return herb == null ? Reply.fail(Reply.NOT_FOUND, "未找到该药材") : Reply.ok(herb);
        });
        s.route("GET /hapi/collection/collectionBook/{id}", ContentRoutes::collectBook);
        s.route("POST /hapi/collection/deleteCollection", ContentRoutes::deleteCollection);

        s.route("GET /hapi/home/getNotice/{pageNum}/{pageSize}", (req, store) -> Reply.ok(Store.listData(
                store.list("notices"), Req.toInt(req.path("pageNum"), 1), Req.toInt(req.path("pageSize"), 10))));
        s.route("POST /hapi/tcmHcpNotice/insertBatch", ContentRoutes::readNotices);
        s.route("GET /hapi/home/listHcpNotice", ContentRoutes::noticeReadState);
        s.route("GET /daoqun-hcp/activity/list", (req, store) -> Reply.ok(Store.listData(
                store.list("activities"), req.queryInt("pageNum", 1), req.queryInt("pageSize", 10))));
    }

    // ---- invitations ----

    /**
     * Makes the QR code image of the token's doctor's invitation link, keeps it as a PNG file and
     * answers its address.
     */
    static String inviteQr(Req req, Store store, String link, String kind) throws IOException {
        String accountId = Req.str(AccountRoutes.requireAccount(req, store), "id");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(String.format(link, accountId), BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return req.baseUrl() + store.keepFile("/files/qr/" + kind + "-" + accountId + ".png", png.toByteArray(), "image/png");
    }

    // ---- books and herbs ----

    /**
     * The list of a type: "book" (each with isCollection for the token's doctor), "tcm" (the
     * herbs whose name, alias or pinyin holds searchValue, when given) or "classic" (TcmRoutes).
     */
    static JsonArray items(Req req, Store store, String type) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonArray out = new JsonArray();
        if ("book".equals(type)) {
            for (JsonElement e : store.list("tcmBooks")) {
                JsonObject book = e.getAsJsonObject().deepCopy();
                book.addProperty("isCollection", collectionOf(store, account, Req.str(book, "id")) == null ? 0 : 1);
                out.add(book);
            }
        } else if ("tcm".equals(type)) {
            String search = req.query("searchValue") == null ? "" : req.query("searchValue").trim();
            for (JsonElement e : store.list("herbEncyclopedia")) {
                JsonObject herb = e.getAsJsonObject();
                for (String field : new String[] {"tcmName", "tcmAlias", "phonetic"}) {
                    String value = Req.str(herb, field);
                    if (value != null && value.toLowerCase().contains(search.toLowerCase())) {
                        out.add(herb);
                        break;
                    }
                }
            }
        } else if ("classic".equals(type)) {
            return TcmRoutes.classics(req, store);
        } else {
            throw new Reply.Fail(Reply.BAD_REQUEST, "不支持的类型: " + type);
        }
        return out;
    }

    /** The doctor's collection entry of the book, or null. */
    static JsonObject collectionOf(Store store, JsonObject account, String bookId) {
        for (JsonElement e : store.list("bookCollections")) {
            JsonObject c = e.getAsJsonObject();
            if (Req.str(account, "id").equals(Req.str(c, "accountId")) && bookId.equals(Req.str(c, "bookId"))) {
                return c;
            }
        }
        return null;
    }

    /** GET /hapi/collection/collectionBook/{id}: a book collected again stays collected once. */
    static Reply collectBook(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String bookId = req.path("id");
        if (store.find("tcmBooks", "id", bookId) == null) {
            return Reply.fail(Reply.NOT_FOUND, "未找到该典籍");
        }
        if (collectionOf(store, account, bookId) != null) {
            return Reply.ok(null, "已收藏");
        }
        JsonObject c = new JsonObject();
        c.addProperty("accountId", Req.str(account, "id"));
        c.addProperty("bookId", Integer.parseInt(bookId));
        store.list("bookCollections").add(c);
        return Reply.ok(null, "收藏成功");
    }

    /** POST /hapi/collection/deleteCollection, ids = book ids joined by commas. */
    static Reply deleteCollection(Req req, Store store) throws IOException {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String ids = req.form("ids");
        if (ids == null || ids.trim().isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "请选择要取消收藏的典籍");
        }
        for (String bookId : ids.split(",")) {
            store.list("bookCollections").remove(collectionOf(store, account, bookId.trim()));
        }
        return Reply.ok(null, "已取消收藏");
    }

    // ---- notices ----

    static boolean isRead(Store store, JsonObject account, String noticeId) {
        for (JsonElement e : store.list("noticeReads")) {
            JsonObject r = e.getAsJsonObject();
            if (Req.str(account, "id").equals(Req.str(r, "accountId")) && noticeId.equals(Req.str(r, "noticeId"))) {
                return true;
            }
        }
        return false;
    }

    /** POST /hapi/tcmHcpNotice/insertBatch, one noticeIdStr field an id: each notice read once. */
    static Reply readNotices(Req req, Store store) throws IOException {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        List<String> ids = req.formAll("noticeIdStr");
        if (ids.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "请选择公告");
        }
        for (String id : ids) {
            if (store.find("notices", "id", id) != null && !isRead(store, account, id)) {
                JsonObject r = new JsonObject();
                r.addProperty("accountId", Req.str(account, "id"));
                r.addProperty("noticeId", id);
                store.list("noticeReads").add(r);
            }
        }
        return Reply.ok(null, "success");
    }

    /**
     * GET /hapi/home/listHcpNotice: whether all notices are read, and the unread ones' ids; with
     * them the number of the doctor's prescription drafts (the TCM home's badge).
     */
    static Reply noticeReadState(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonArray unread = new JsonArray();
        for (JsonElement e : store.list("notices")) {
            String id = Req.str(e.getAsJsonObject(), "id");
            if (!isRead(store, account, id)) {
                unread.add(id);
            }
        }
        JsonObject state = new JsonObject();
        state.addProperty("isRead", unread.size() == 0);
        state.add("noticeId", unread);
        int drafts = 0;
        for (JsonObject rp : TcmRpsRoutes.mine(store, account, TcmRpsRoutes.RPS)) {
            drafts += TcmRpsRoutes.isDraft(rp) ? 1 : 0;
        }
        state.addProperty("draftCount", drafts);
        return Reply.ok(state);
    }
}
