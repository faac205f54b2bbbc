/*
 * Part of the app server stand-in: breach-of-contract fines and paying them.
 * Fines are start.json's "violations" (per dealer: status 10 待处理, 20 待付款, 30 已处理; state
 * 0 to confirm, -1 appeal in review, 1 confirmed, 21 appeal rejected, 31 appeal passed, 2 paid).
 * Pay orders go to breaches.json's "violationPayOrders". No payment channel pays here: WeChat
 * and Alipay orders stay unpaid; the wallet (kxmoney) pays from the dealer's remainingSum.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves the fine routes from the shared JSON state. list and detail read the dealer's violations,
 * and confirm and appeal change a fine's state and status. pay adds an order to
 * violationPayOrders, and orderStatus reports that order back.
 */
class BreachRoutes {
    private static final int PAGE_SIZE = 10;

    static void register(AppServer server) {
        server.route("TradeCenter/ViolateList", BreachRoutes::list);
        server.route("TradeCenter/ViolateDetails", r -> detail(r, fine(r, r.field("id"))));
        server.route("TradeCenter/ViolateConfirm", BreachRoutes::confirm);
        server.route("TradeCenter/ViolateNoConfirm", BreachRoutes::appeal);
        server.route("TradeCenter/ViolatePay", r -> pay(r, r.field("id")));
        server.route("TradeCenter/BatchViolatePay", r -> pay(r, r.field("ids")));
        server.route("TradeCenter/getKxAccountBalance", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("accountBalance", AppServer.str(r.user(), "remainingSum"));
            return data;
        });
        server.route("TradeCenter/ViolatPayOrderStatus", BreachRoutes::orderStatus);
    }

    /** The dealer's fines of one list type, newest first, within the dates, paged. */
    private static JsonElement list(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        String type = r.field("type");
        String start = r.field("startDate");
        String end = r.field("endDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : AppServer.array(r.state, "violations")) {
            JsonObject v = e.getAsJsonObject();
            String day = AppServer.str(v, "time");
            day = day.length() > 10 ? day.substring(0, 10) : day;
            if (userId.equals(AppServer.str(v, "userId")) && type.equals(AppServer.str(v, "status"))
                    && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                rows.add(v);
            }
        }
        rows.sort((a, b) -> AppServer.str(b, "time").compareTo(AppServer.str(a, "time")));
        rows.replaceAll(BreachRoutes::row);
        return AppServer.page(rows, r.page(), PAGE_SIZE);
    }

    private static JsonObject row(JsonObject v) {
        JsonObject row = new JsonObject();
        for (String name : new String[]{"id", "time", "carNo", "carFamily", "fee", "payTypeCode"}) {
            row.addProperty(name, AppServer.str(v, name));
        }
        row.addProperty("type", Integer.parseInt(AppServer.str(v, "status")));
        int state = v.get("state").getAsInt();
        row.addProperty("state", state);
        row.addProperty("stateName", stateName(state));
        row.addProperty("payType", payTypeName(AppServer.str(v, "payTypeCode")));
        return row;
    }

    private static JsonElement detail(AppServer.Request r, JsonObject v) throws AppServer.ApiError {
        JsonObject user = r.user();
        JsonObject data = row(v);
        data.addProperty("violateType", AppServer.str(v, "type"));
        data.addProperty("hnNo", AppServer.str(user, "userNo"));
        data.addProperty("hnName", AppServer.str(user, "merchantName"));
        data.addProperty("reason", AppServer.str(v, "reason"));
        data.addProperty("rejectReason", AppServer.str(v, "rejectReason"));
        return data;
    }

    /** The dealer confirms a fine still to confirm: it moves to 待付款. */
    private static JsonElement confirm(AppServer.Request r) throws AppServer.ApiError {
        JsonObject v = fine(r, r.field("id"));
        if (v.get("state").getAsInt() != 0) {
            throw new AppServer.ApiError(300, "该违约已处理，请勿重复操作");
        }
        v.addProperty("state", 1);
        v.addProperty("status", "20");
        JsonObject data = new JsonObject();
        data.addProperty("id", AppServer.str(v, "id"));
        data.addProperty("time", AppServer.str(v, "time"));
        data.addProperty("orderCode", "WY" + AppServer.str(v, "id"));
        data.addProperty("imgurl", "");
        data.addProperty("fee", AppServer.str(v, "fee"));
        data.addProperty("type", 20);
        return data;
    }

    /** An appeal with its reason puts the fine in review; a second one is not taken (empty result). */
    private static JsonElement appeal(AppServer.Request r) throws AppServer.ApiError {
        JsonObject v = fine(r, r.field("id"));
        String reason = r.field("reason").trim();
        if (reason.isEmpty()) {
            throw new AppServer.ApiError(300, "请填写申诉理由");
        }
        int state = v.get("state").getAsInt();
        JsonObject data = new JsonObject();
        if (state == -1) {
            data.addProperty("result", "");
        } else if (state != 0) {
            throw new AppServer.ApiError(300, "该违约已处理，不能申诉");
        } else {
            v.addProperty("state", -1);
            v.addProperty("appealReason", reason);
            data.addProperty("result", "申诉已提交");
        }
        return data;
    }

    /**
     * A pay order for the dealer's unpaid fines (ids comma-joined). The wallet pays at once when the
     * balance covers the total; every other channel answers the order to pay, which stays unpaid.
     */
    private static JsonElement pay(AppServer.Request r, String ids) throws AppServer.ApiError {
        JsonObject user = r.user();
        String payType = r.field("payType");
        List<JsonObject> fines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : ids.split(",")) {
            JsonObject v = fine(r, id.trim());
            if (!"20".equals(AppServer.str(v, "status"))) {
                throw new AppServer.ApiError(300, "该违约不是待付款状态");
            }
            fines.add(v);
            total = total.add(new BigDecimal(AppServer.str(v, "fee")));
        }
        JsonArray orders = AppServer.array(r.state, "violationPayOrders");
        String outTradeNo = "WYP" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + String.format(Locale.CHINA, "%04d", orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", outTradeNo);
        order.addProperty("userId", AppServer.str(user, "id"));
        order.addProperty("ids", ids);
        order.addProperty("payType", payType);
        order.addProperty("fee", total.setScale(2).toPlainString());
        order.addProperty("status", "NOTPAY");

        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", outTradeNo);
        String sign = StartRoutes.digest(outTradeNo + ":" + total + ":" + AppServer.str(r.state, "secret"));
        switch (payType) {
            case "kxmoney": {
                BigDecimal balance = new BigDecimal(AppServer.str(user, "remainingSum"));
                if (balance.compareTo(total) < 0) {
                    throw new AppServer.ApiError(300, "钱包余额不足，请选择其他支付方式");
                }
                user.addProperty("remainingSum", balance.subtract(total).setScale(2).toPlainString());
                for (JsonObject v : fines) {
                    v.addProperty("status", "30");
                    v.addProperty("state", 2);
                    v.addProperty("payTypeCode", payType);
                }
                order.addProperty("status", "SUCCESS");
                break;
            }
            // With WeChat Pay the prepay id and its signature come from WeChat's order API, but
            // here prepayid, noncestr and sign are made locally from the order number and a
            // digest. No request leaves this server.
            case "wxpay":
                data.addProperty("appid", AppServer.str(r.state, "wxAppId"));
                data.addProperty("partnerid", AppServer.str(r.state, "wxPartnerId"));
                data.addProperty("prepayid", "wx" + outTradeNo);
                data.addProperty("noncestr", sign.substring(0, 32));
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.addProperty("sign", sign.substring(32));
                break;
            case "alipay":
                data.addProperty("result", "app_id=" + AppServer.str(r.state, "aliAppId")
                        + "&biz_content={\"out_trade_no\":\"" + outTradeNo + "\",\"total_amount\":\"" + total
                        + "\",\"subject\":\"违约金\"}&method=alipay.trade.app.pay&sign=" + sign);
                break;
            // With WeChat and Alipay, the QR code_url comes back from their order-creation calls,
            // but here it is cut from the local digest. Only the wallet branch sets SUCCESS, so
            // these orders stay NOTPAY for orderStatus.
            case "wxsmpay":
                data.addProperty("code_url", "weixin://wxpay/bizpayurl?pr=" + sign.substring(0, 12));
                break;
            case "alismpay":
                data.addProperty("code_url", "https://qr.alipay.com/" + sign.substring(0, 20));
                break;
            default:
                throw new AppServer.ApiError(300, "不支持的支付方式");
        }
        orders.add(order);
        return data;
    }

    /** result_code SUCCESS once the order is paid; nothing but the wallet pays here. */
    private static JsonElement orderStatus(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        for (JsonElement e : AppServer.array(r.state, "violationPayOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (r.field("out_trade_no").equals(AppServer.str(order, "out_trade_no"))
                    && userId.equals(AppServer.str(order, "userId"))) {
                JsonObject data = new JsonObject();
                data.addProperty("out_trade_no", AppServer.str(order, "out_trade_no"));
                data.addProperty("result_code", AppServer.str(order, "status"));
                return data;
            }
        }
        throw new AppServer.ApiError(300, "订单不存在");
    }

    /** One of the dealer's fines. */
    private static JsonObject fine(AppServer.Request r, String id) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        for (JsonElement e : AppServer.array(r.state, "violations")) {
            JsonObject v = e.getAsJsonObject();
            if (!id.isEmpty() && id.equals(AppServer.str(v, "id")) && userId.equals(AppServer.str(v, "userId"))) {
                return v;
            }
        }
        throw new AppServer.ApiError(300, "违约记录不存在");
    }

    private static String stateName(int state) {
        switch (state) {
            case 0:
                return "待确认";
            case -1:
                return "申诉审核中";
            case 1:
                return "待付款";
            case 21:
                return "申诉未通过";
            case 31:
                return "申诉已通过";
            case 2:
                return "已付款";
            default:
                return "";
        }
    }

    private static String payTypeName(String code) {
        switch (code) {
            case "wxpay":
            case "wxsmpay":
                return "微信支付";
            case "alipay":
            case "alismpay":
                return "支付宝支付";
            case "kxmoney":
                return "钱包支付";
            default:
                return "";
        }
    }
}
