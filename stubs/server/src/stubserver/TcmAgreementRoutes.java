// Stand-in for the app's backend (see StubServer): the doctor's agreement prescriptions
// (协定方, data.json "tcmAgreementPrescriptions"): granule prescriptions a patient buys by scanning
// their QR code. Kept, listed, changed, marked bought and deleted here; the QR code is made with
// ZXing and answered as a base64 JPEG, as the app decodes it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

final class TcmAgreementRoutes {

    static final String AGREEMENTS = "tcmAgreementPrescriptions";

    private TcmAgreementRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST /hapi/agreement/addTcmAgreementRp", (req, store) -> save(req, store, false));
        s.route("POST /hapi/agreement/updateTcmAgreementRp", (req, store) -> save(req, store, true));
        s.route("GET /hapi/agreement/getTcmAgreementRpList", (req, store) -> {
            JsonArray found = new JsonArray();
            TcmRpsRoutes.mine(store, AccountRoutes.requireAccount(req, store), AGREEMENTS).forEach(found::add);
            TcmRpsRoutes.newestFirst(found);
            return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), req.queryInt("pageSize", 20)));
        });
        s.route("GET /hapi/agreement/getTcmAgreementRpDetail", (req, store) -> Reply.ok(
                TcmRpsRoutes.detail(store, agreement(req, store))));
        s.route("GET /hapi/agreement/tcmAgreementRpImageUrl", (req, store) -> Reply.ok(new JsonPrimitive(
                qrCode(req.baseUrl() + "/agreement/buy?agreementRpId=" + Req.str(agreement(req, store), "agreementRpId")))));
        s.route("GET /hapi/agreement/updateBuyStatus", (req, store) -> {
            JsonObject agreement = agreement(req, store);
            int status = req.queryInt("buyStatus", 0);
            if (status != 1 && status != 2) {
                throw new Reply.Fail(Reply.BAD_REQUEST, "购药状态不正确");
            }
            agreement.addProperty("buyStatus", status);
            return Reply.ok(new JsonPrimitive(status == 1 ? "已购药" : "未购药"));
        });
        s.route("GET /hapi/agreement/delTcmAgreementRp", (req, store) -> {
            store.list(AGREEMENTS).remove(agreement(req, store));
            return Reply.ok(null, "删除成功");
        });
    }

    static JsonObject agreement(Req req, Store store) {
        return TcmRpsRoutes.mineById(store, AccountRoutes.requireAccount(req, store), AGREEMENTS,
                "agreementRpId", req.query("agreementRpId"));
    }

    /**
     * Keeps a new agreement prescription, or (update) the changes to one of the doctor's: a name,
     * a diagnosis, an effect and herbs with grams, all of which the pharmacy must have.
     */
    static Reply save(Req req, Store store, boolean update) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        Req.required(body, "partiesName", "请填写协定方名称");
        Req.required(body, "diagnoses", "请填写诊断");
        Req.required(body, "effect", "请填写功效");
        JsonObject centre = TcmRoutes.centre(store, Req.str(body, "decoctionId"), null);
        JsonArray herbs = TcmRoutes.herbsAt(store, centre, body.getAsJsonArray("tcmList"));
        List<String> lacking = TcmRoutes.lackingHerbs(herbs);
        if (!lacking.isEmpty()) {
            throw new Reply.Fail(Reply.BAD_REQUEST, Req.str(centre, "decoctionName") + "药房暂无" + String.join("、", lacking));
        }
        JsonObject agreement = body.deepCopy();
        agreement.add("tcmList", herbs);
        agreement.addProperty("hcpId", Req.str(account, "id"));
        agreement.addProperty("pharmacy", Req.str(centre, "decoctionName"));
        agreement.addProperty("decoctionId", Req.str(centre, "decoctionId"));
        agreement.addProperty("tcmPrice", TcmRoutes.dosePrice(herbs).multiply(java.math.BigDecimal.valueOf(
                Math.max(Req.toInt(Req.str(body, "prescriptionCount"), 1), 1))).setScale(2, java.math.RoundingMode.HALF_UP).doubleValue());
        agreement.addProperty("updateTime", TcmRpsRoutes.now());
        if (update) {
            JsonObject old = TcmRpsRoutes.mineById(store, account, AGREEMENTS, "agreementRpId", Req.str(body, "agreementRpId"));
            for (String kept : new String[] {"prescriptionId", "createTime"}) {
                agreement.add(kept, old.get(kept));
            }
            if (!agreement.has("agreementUrl") || agreement.get("agreementUrl").isJsonNull()) {
                agreement.add("agreementUrl", old.get("agreementUrl"));
            }
            store.list(AGREEMENTS).set(TcmRpsRoutes.indexOf(store.list(AGREEMENTS), old), agreement);
            return Reply.ok(null, "保存成功");
        }
        long n = store.nextId(AGREEMENTS, "agreementRpId");
        agreement.addProperty("agreementRpId", "AG" + n);
        agreement.addProperty("prescriptionId", "AP" + n);
        agreement.addProperty("buyStatus", 2);
        agreement.addProperty("createTime", Req.str(agreement, "updateTime"));
        store.list(AGREEMENTS).add(agreement);
        JsonObject result = new JsonObject();
        result.addProperty("agreementRpId", "AG" + n);
        result.addProperty("prescriptionId", "AP" + n);
        return Reply.ok(result, "保存成功");
    }

    /** The text as a QR code: a JPEG, base64, with the prefix the app strips. */
    static String qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return "data:image/jpg;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
