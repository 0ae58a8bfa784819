// Stand-in for the app's backend (see StubServer): what follows a TCM prescription: its shipment
// (data.json "tcmShipments": carrier, number and trace of an order that left the pharmacy), the
// carriers to choose ("shipCarriers"), the doctor's addresses ("tcmAddresses") and the order
// the doctor pays for a patient. Payment itself is WeChat Pay or Alipay, which do not answer here:
// an order is created and stays unpaid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

final class TcmOrderRoutes {

    static final String ADDRESSES = "tcmAddresses";

    private TcmOrderRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /hapi/ship/shipStatus", TcmOrderRoutes::shipStatus);
        s.route("GET /hapi/ship/shipTrace", (req, store) -> {
            JsonObject shipment = shipment(store, order(req, store));
            if (shipment == null) {
                throw new Reply.Fail(Reply.NOT_FOUND, "暂无物流信息");
            }
            JsonObject out = new JsonObject();
            for (String f : new String[] {"statusText", "shipNo", "address"}) {
                out.add(f, shipment.get(f));
            }
            out.add("ship", shipment.get("traces"));
            out.add("urls", new JsonArray());
            return Reply.ok(out);
        });
        s.route("GET /hapi/ship/list", (req, store) -> Reply.ok(store.list("shipCarriers")));
        s.route("POST /hapi/tcmOrder/editOrderAddress", (req, store) -> {
            deliverTo(payable(req, store), req.json());
            return Reply.ok(null, "修改成功");
        });
        s.route("POST /hapi/tcmOrder/createOrder", TcmOrderRoutes::createOrder);
        s.route("POST /hapi/tcmOrder/createAliPay", TcmOrderRoutes::createOrder);
        s.route("GET /hapi/address/list", TcmOrderRoutes::addresses);
        s.route("POST /hapi/address/add", TcmOrderRoutes::addAddress);
        s.route("DELETE /hapi/address/delete", (req, store) -> {
            JsonObject account = AccountRoutes.requireAccount(req, store);
            store.list(ADDRESSES).remove(TcmRpsRoutes.mineById(store, account, ADDRESSES, "id", req.query("addressId")));
            return Reply.ok(null, "删除成功");
        });
    }

    /** The doctor's prescription whose order is the request's orderId (query or body). */
    static JsonObject order(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String orderId = "GET".equals(req.method) ? req.query("orderId") : Req.str(req.json(), "orderId");
        return TcmRpsRoutes.mineById(store, account, TcmRpsRoutes.RPS, "orderId", orderId);
    }

    static JsonObject shipment(Store store, JsonObject rp) {
        return store.find("tcmShipments", "orderId", Req.str(rp, "orderId"));
    }

    /** Whether the order has left the pharmacy, and if not, why. */
    static Reply shipStatus(Req req, Store store) throws Exception {
        JsonObject rp = order(req, store);
        JsonObject out = new JsonObject();
        boolean shipped = shipment(store, rp) != null;
        out.addProperty("shipStatus", shipped);
        out.addProperty("message", shipped ? "已发货" : "invalid".equals(Req.str(rp, "reviewStatus")) ? "处方已作废"
                : "payable".equals(Req.str(rp, "orderStatusStr")) ? "订单未支付，暂无物流信息" : "药房暂未发货");
        return Reply.ok(out);
    }

    /** An order that can still be paid: not repealed, not paid. */
    static JsonObject payable(Req req, Store store) throws Exception {
        JsonObject rp = order(req, store);
        if ("invalid".equals(Req.str(rp, "reviewStatus")) || !"payable".equals(Req.str(rp, "orderStatusStr"))) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "订单已支付或已失效");
        }
        return rp;
    }

    /** Keeps the address (the app's JSON text {name, phone, fulltext}) and carrier on the order. */
    static void deliverTo(JsonObject rp, JsonObject body) {
        String text = Req.required(body, "address", "请填写收货地址");
        JsonObject address;
        try {
            address = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "收货地址格式不正确");
        }
        rp.addProperty("address", text);
        rp.addProperty("goodsName", Req.str(address, "name"));
        rp.addProperty("goodsPhone", Req.str(address, "phone"));
        rp.addProperty("goodsAddress", Req.str(address, "fulltext"));
        if (Req.str(body, "shipChoose") != null) {
            rp.addProperty("shipChoose", Req.str(body, "shipChoose"));
        }
    }

    /**
     * POST /hapi/tcmOrder/createOrder and createAliPay: the doctor pays the patient's order. The
     * order keeps the address and carrier and is marked as paid by the doctor; it stays "payable"
     * until the payment service confirms, which it never does here. The answer is the payment
     * request for the app's WeChat or Alipay SDK, for the total with freight (payTotal).
     */
    static Reply createOrder(Req req, Store store) throws Exception {
        JsonObject rp = payable(req, store);
        deliverTo(rp, req.json());
        rp.addProperty("payer", "doctor");
        String orderId = Req.str(rp, "orderId");
        String amount = payTotal(store, rp).stripTrailingZeros().toPlainString();
        JsonObject out = new JsonObject();
        if (req.path.endsWith("createAliPay")) {
            out.addProperty("aliPayData", "out_trade_no=" + orderId + "&total_amount=" + amount
                    + "&subject=" + Req.str(rp, "pharmacy"));
        } else {
            out.addProperty("appid", "wx-xzard");
            out.addProperty("partnerid", "xzard");
            out.addProperty("prepayid", "prepay-" + orderId);
            out.addProperty("package", "Sign=WXPay");
            out.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.addProperty("sign", Integer.toHexString((orderId + amount).hashCode()));
        }
        return Reply.ok(out);
    }

    /**
     * What the doctor pays, as the order screen sums it: the prescription's total, plus the chosen
     * carrier's freight unless that total is above the carrier's free-shipping limit.
     */
    static BigDecimal payTotal(Store store, JsonObject rp) {
        JsonObject carrier = store.find("shipCarriers", "shipId", Req.str(rp, "shipChoose"));
        if (carrier == null) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请选择配送方式");
        }
        BigDecimal total = new BigDecimal(Req.str(rp, "total"));
        return total.compareTo(new BigDecimal(Req.str(carrier, "free"))) > 0 ? total
                : total.add(new BigDecimal(Req.str(carrier, "freight")));
    }

    static Reply addresses(Req req, Store store) {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        String key = req.query("queryParams") == null ? "" : req.query("queryParams");
        JsonArray found = new JsonArray();
        for (JsonObject a : TcmRpsRoutes.mine(store, account, ADDRESSES)) {
            if (Req.str(a, "name").contains(key) || Req.str(a, "fulltext").contains(key)) {
                found.add(a);
            }
        }
        TcmRpsRoutes.newestFirst(found);
        return Reply.ok(Store.listData(found, req.queryInt("pageNum", 1), 20));
    }

    static Reply addAddress(Req req, Store store) throws Exception {
        JsonObject account = AccountRoutes.requireAccount(req, store);
        JsonObject body = req.json();
        JsonObject a = new JsonObject();
        a.addProperty("id", "A" + store.nextId(ADDRESSES, "id"));
        a.addProperty("name", Req.required(body, "name", "请填写收货人"));
        String phone = Req.required(body, "phone", "请填写手机号码");
        if (!phone.matches("1\\d{10}")) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "手机号码格式不正确");
        }
        a.addProperty("phone", phone);
        a.addProperty("fulltext", Req.required(body, "fulltext", "请填写详细地址"));
        a.addProperty("hcpId", Req.str(account, "id"));
        store.list(ADDRESSES).add(a);
        return Reply.ok(null, "添加成功");
    }
}
