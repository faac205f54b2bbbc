/*
 * Part of the app server stand-in: trade centre: summary, lists, details, price confirmation, costs, recheck reports, bid history.
 * Trades (trades) belong to a dealer by userId; a trade's status code, price-confirm flag, contract and
 * messages change as the dealer confirms or gives up a price, confirms a settlement or signs the contract.
 * Costs are summed from the trade's payItems and balanceItems; recheck reports are built from the trade's
 * recheck items in the shape each report screen reads. The bid log (tenderedLog) is filtered by date and
 * by the make and series of the picker. The contract is signed on pages under contract/ (sign page, its
 * previewSign answer) and served as the PDF file contract.pdf beside the data files.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the trade-centre calls for the requesting dealer: it matches trades to the user's id,
 * shapes each one through item() for the list, detail and cost screens, and pages lists by
 * descending end time. The price, settlement and contract-sign actions check the trade's status
 * code and flags before setting fields on the trade object they look up. Recheck reports use the
 * trade's recheck data in two layouts, and bid-log entries are filtered by dates, make and series.
 */
class TradeRoutes {

    /** The app's API host (R.string.API_HOST): the pages and the PDF are served from it. */
    static final String HOST = "http://127.0.0.1:" + AppServer.DEFAULT_PORT + "/";

    private static final int PAGE_SIZE = 10;
    private static final int NOT_FOUND = 100041;
    private static final int NOT_ALLOWED = 100042;

    /** Status codes of the trade centre menu, in menu order, with their names. */
    private static final Map<String, String> STATUS = new LinkedHashMap<>();

    static {
        STATUS.put("10", "竞价中");
        STATUS.put("20", "待确认");
        STATUS.put("30", "待签约");
        STATUS.put("40", "待付款");
        STATUS.put("50", "过户中");
        STATUS.put("70", "待对账");
        STATUS.put("80", "跟进中");
        STATUS.put("90", "失败结束");
    }

    private static final String[] DIFFERENCE_TYPES = {"类型程度不准确", "原报告未描述"};
    private static final String[] REFERENCES = {"实车", "记录", "路试"};
    private static final String[] JUDGE_TYPES = {"外观", "内饰", "机械", "骨架", "识别", "手续"};
    private static final String[] PUNISH_TYPES = {"A1", "A2", "B1", "B2", "B3", "B4", "C1", "C2"};

    static void register(AppServer server) {
        server.route("TradeCenter/Summary", TradeRoutes::summary);
        server.route("TradeCenter/List", TradeRoutes::list);
        server.route("TradeCenter/Item", r -> item(trade(r)));
        server.route("TradeCenter/CarCost/Detail", TradeRoutes::costDetail);
        server.route("AuctionCenter/ConfirmBiddendPrice", r -> answerPrice(r, 1));
        server.route("AuctionCenter/CancelBiddendPrice", r -> answerPrice(r, 2));
        server.route("TradeCenter/ConfirmSettlement", TradeRoutes::confirmSettlement);
        server.route("TradeCenter/TenderedLogList_v210", TradeRoutes::bidLog);
        server.route("jcb/getReCheckInfoByAskPriceNoNew", TradeRoutes::recheckNew);
        server.route("jcb/getReCheckInfoByAskPriceNo", TradeRoutes::recheckOld);
        server.route("Account/zqH5SignAuto", TradeRoutes::signUrl);
        server.page("contract/", TradeRoutes::contractPage);
    }

    //------------------------------------------------------------------ lists

    /** Per menu status: its name and how many of the dealer's trades have it. */
    private static JsonElement summary(AppServer.Request r) throws AppServer.ApiError {
        List<JsonObject> mine = trades(r);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> status : STATUS.entrySet()) {
            int number = 0;
            for (JsonObject t : mine) {
                if (status.getKey().equals(AppServer.str(t, "statuscode"))) {
                    number++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("code", status.getKey());
            item.addProperty("name", status.getValue());
            item.addProperty("number", number);
            out.add(item);
        }
        return out;
    }

    /** The dealer's trades of a status ("" = all), ended within the dates if given, newest first. */
    private static JsonElement list(AppServer.Request r) throws AppServer.ApiError {
        String status = r.field("status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : trades(r)) {
            if ((status.isEmpty() || status.equals(AppServer.str(t, "statuscode")))
                    && inDates(AppServer.str(t, "endtimes"), r.field("startDate"), r.field("endDate"))) {
                found.add(t);
            }
        }
        found.sort((a, b) -> AppServer.str(b, "endtimes").compareTo(AppServer.str(a, "endtimes")));
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject t : found) {
            items.add(item(t));
        }
        return AppServer.page(items, r.page(), PAGE_SIZE);
    }

    /** The dealer's bids, filtered by end date and by the picked make and series. */
    private static JsonElement bidLog(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : AppServer.array(r.state, "tenderedLog")) {
            JsonObject bid = e.getAsJsonObject();
            if (userId.equals(AppServer.str(bid, "userId"))
                    && inDates(AppServer.str(bid, "endtimes"), r.field("startDate"), r.field("endDate"))
                    && (r.field("maker").isEmpty() || r.field("maker").equals(AppServer.str(bid, "makeId")))
                    && (r.field("seriesName").isEmpty() || r.field("seriesName").equals(AppServer.str(bid, "seriesName")))) {
                found.add(bid);
            }
        }
        found.sort((a, b) -> AppServer.str(b, "endtimes").compareTo(AppServer.str(a, "endtimes")));
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject bid : found) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "carrank", "tag", "iconurl", "curlocation", "registerlocation",
                    "endtimes", "status", "bidStatus"}) {
                item.addProperty(key, AppServer.str(bid, key));
            }
            item.addProperty("tenderpriceStr", wan(bid.get("tenderprice").getAsInt()));
            items.add(item);
        }
        return AppServer.page(items, r.page(), PAGE_SIZE);
    }

    private static boolean inDates(String time, String startDate, String endDate) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        return (startDate.isEmpty() || day.compareTo(startDate) >= 0) && (endDate.isEmpty() || day.compareTo(endDate) <= 0);
    }

    //------------------------------------------------------------------ one trade

    private static List<JsonObject> trades(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : AppServer.array(r.state, "trades")) {
            if (userId.equals(AppServer.str(e.getAsJsonObject(), "userId"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    /** The dealer's trade named by the request's id. */
    private static JsonObject trade(AppServer.Request r) throws AppServer.ApiError {
        for (JsonObject t : trades(r)) {
            if (AppServer.str(t, "id").equals(r.field("id"))) {
                return t;
            }
        }
        throw new AppServer.ApiError(NOT_FOUND, "交易不存在");
    }

    /** A trade as the list, detail and cost screens read it. */
    static JsonObject item(JsonObject t) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "iconurl", "carrank", "endtimes", "statuscode", "tag", "carNo",
                "merContractNo", "signedtime", "sqStatusCode", "pzStatusCode", "transfercartype", "transfercarshow",
                "peakPriceMessage", "feeCleanMessage", "merFeeCleanTime", "transferMessage", "bzFinishTime",
                "payMoneyMessage", "comfirmPayTime", "surePriceMessage", "auditPriceTime"}) {
            item.addProperty(key, AppServer.str(t, key));
        }
        String code = AppServer.str(t, "statuscode");
        item.addProperty("statusname", t.has("statusname") ? AppServer.str(t, "statusname") : STATUS.getOrDefault(code, ""));
        item.addProperty("statuscode2", integer(t, "statuscode2"));
        item.addProperty("isConfirmPrice", integer(t, "isConfirmPrice"));
        item.addProperty("tenderpricesequence", integer(t, "tenderpricesequence"));
        item.addProperty("transfercarcountdown", integer(t, "transfercarcountdown"));
        item.addProperty("transfercardelayed", t.has("transfercardelayed") && t.get("transfercardelayed").getAsBoolean());
        item.addProperty("tenderpriceStr", wan(integer(t, "tenderprice")));
        item.addProperty("bargainPriceStr", wan(integer(t, "bargainPrice")));
        boolean signed = t.has("signed") && t.get("signed").getAsBoolean();
        item.addProperty("signed", signed);
        item.addProperty("pdfUrl", signed ? HOST + "contract/" + AppServer.str(t, "merContractNo") + ".pdf" : "");
        item.addProperty("haveReRpt", t.has("recheck") ? 1 : 0);
        item.addProperty("hasFinishTime", t.has("bzFinishTime"));
        item.addProperty("isBzUpload", t.has("isBzUpload") && t.get("isBzUpload").getAsBoolean());
        int deposit = 0;
        int cost = 0;
        for (JsonElement e : items(t, "balanceItems")) {
            int money = e.getAsJsonObject().get("money").getAsInt();
            if (money > 0) {
                deposit += money;
            } else {
                cost -= money;
            }
        }
        item.addProperty("depositStr", yuan(deposit));
        item.addProperty("costStr", yuan(cost));
        item.addProperty("balance", deposit - cost);
        item.addProperty("balanceStr", yuan(Math.abs(deposit - cost)));
        return item;
    }

    /** type "10": what the dealer pays; "20": the settlement (payments and the deposit's refund). */
    private static JsonElement costDetail(AppServer.Request r) throws AppServer.ApiError {
        JsonObject t = trade(r);
        JsonObject data = item(t);
        data.add("payedinfo", costs(items(t, "payItems")));
        if ("20".equals(r.field("type"))) {
            data.add("balanceinfo", costs(items(t, "balanceItems")));
        }
        return data;
    }

    private static JsonObject costs(JsonArray items) {
        JsonObject info = new JsonObject();
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonElement e : items) {
            JsonObject cost = e.getAsJsonObject();
            total += cost.get("money").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("type", AppServer.str(cost, "type"));
            row.addProperty("money", yuan(cost.get("money").getAsInt()));
            row.addProperty("time", AppServer.str(cost, "time"));
            list.add(row);
        }
        info.addProperty("total", yuan(total));
        info.add("itemlist", list);
        return info;
    }

    //------------------------------------------------------------------ actions

    /** The dealer answers the owner's price of a trade waiting for it: 1 confirms, 2 gives it up. */
    private static JsonElement answerPrice(AppServer.Request r, int answer) throws AppServer.ApiError {
        JsonObject t = trade(r);
        if (!"20".equals(AppServer.str(t, "statuscode")) || integer(t, "isConfirmPrice") != 0) {
            throw new AppServer.ApiError(NOT_ALLOWED, "该车辆价格已处理，请刷新后查看");
        }
        t.addProperty("isConfirmPrice", answer);
        t.addProperty("surePriceMessage", answer == 1
                ? "您已确认价格，成交价" + wan(integer(t, "bargainPrice")) + "，等待平台处理。"
                : "您已放弃该价格。");
        t.addProperty("auditPriceTime", now());
        return null;
    }

    /** The dealer agrees to the settlement of a trade in reconciliation; it is then being settled. */
    private static JsonElement confirmSettlement(AppServer.Request r) throws AppServer.ApiError {
        JsonObject t = trade(r);
        if (!"70".equals(AppServer.str(t, "statuscode")) || "结算中".equals(AppServer.str(t, "statusname"))) {
            throw new AppServer.ApiError(NOT_ALLOWED, "该车辆已确认对账");
        }
        t.addProperty("statusname", "结算中");
        t.addProperty("feeCleanMessage", "您已确认对账，" + (item(t).get("balance").getAsInt() >= 0 ? "退费" : "欠款")
                + AppServer.str(item(t), "balanceStr") + "，平台结算中。");
        t.addProperty("merFeeCleanTime", now());
        return null;
    }

    //------------------------------------------------------------------ contract

    /** The signing page of the dealer's contract still to sign (userId: the dealer's userNo). */
    private static JsonElement signUrl(AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = r.user();
        JsonObject t = contract(r, r.field("contractNo"));
        if (!AppServer.str(user, "id").equals(AppServer.str(t, "userId")) || !r.field("userId").equals(AppServer.str(user, "userNo"))) {
            throw new AppServer.ApiError(NOT_FOUND, "合同不存在");
        }
        if (t.has("signed") && t.get("signed").getAsBoolean()) {
            throw new AppServer.ApiError(NOT_ALLOWED, "该合同已签署");
        }
        String url = HOST + "contract/sign?contractNo=" + AppServer.str(t, "merContractNo");
        JsonObject data = new JsonObject();
        data.addProperty("shortUrl", url);
        data.addProperty("longUrl", url);
        return data;
    }

    private static JsonObject contract(AppServer.Request r, String contractNo) throws AppServer.ApiError {
        for (JsonElement e : AppServer.array(r.state, "trades")) {
            JsonObject t = e.getAsJsonObject();
            if (!contractNo.isEmpty() && contractNo.equals(AppServer.str(t, "merContractNo"))) {
                return t;
            }
        }
        throw new AppServer.ApiError(NOT_FOUND, "合同不存在");
    }

    /**
     * contract/sign: the contract with a sign button, which posts to contract/previewSign; that signs
     * it (the trade then waits for payment) and shows the signed contract. contract/&lt;no&gt;.pdf: the
     * signed contract's file.
     */
    private static AppServer.Raw contractPage(AppServer.Request r) throws AppServer.ApiError {
        String html = "text/html;charset=UTF-8";
        if (r.path.endsWith(".pdf")) {
            JsonObject t = contract(r, r.path.substring("contract/".length(), r.path.length() - ".pdf".length()));
            if (!t.has("signed") || !t.get("signed").getAsBoolean()) {
                throw new AppServer.ApiError(NOT_FOUND, "合同未签署");
            }
            try {
                return new AppServer.Raw("application/pdf", Files.readAllBytes(
                        Paths.get(System.getProperty("server.data", "stubs/server-data"), "contract.pdf")));
            } catch (IOException e) {
                throw new AppServer.ApiError(NOT_FOUND, "合同文件不存在");
            }
        }
        JsonObject t = contract(r, r.field("contractNo"));
        String no = AppServer.str(t, "merContractNo");
        String body;
        if (r.path.equals("contract/sign")) {
            body = "<h3>车辆买卖合同 " + no + "</h3><p>" + AppServer.str(t, "title") + "，成交价"
                    + wan(integer(t, "bargainPrice")) + "。</p>"
                    + "<form method=\"post\" action=\"previewSign?contractNo=" + no + "\"><button>确认签署</button></form>";
        } else if (r.path.equals("contract/previewSign")) {
            if (!t.has("signed") || !t.get("signed").getAsBoolean()) {
                t.addProperty("signed", true);
                t.addProperty("signedtime", now().substring(0, 10));
                t.addProperty("statuscode", "40");
                t.addProperty("statuscode2", 0);
                t.addProperty("payMoneyMessage", "合同已签署，请于3个工作日内付清车款。");
            }
            body = "<h3>车辆买卖合同 " + no + "</h3><p>已签署 " + AppServer.str(t, "signedtime") + "</p>";
        } else {
            throw new AppServer.ApiError(NOT_FOUND, "页面不存在");
        }
        return new AppServer.Raw(html, ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    //------------------------------------------------------------------ recheck reports

    private static JsonObject recheck(AppServer.Request r) throws AppServer.ApiError {
        JsonObject t = trade(r);
        if (!t.has("recheck")) {
            throw new AppServer.ApiError(NOT_FOUND, "该车辆没有复检报告");
        }
        return t;
    }

    /** The report as key/value lists: the car, then per difference its type, references, judgement and punishment. */
    private static JsonElement recheckNew(AppServer.Request r) throws AppServer.ApiError {
        JsonObject t = recheck(r);
        JsonObject report = t.getAsJsonObject("recheck");
        JsonArray main = new JsonArray();
        main.add(pair("carNo", "车牌号", AppServer.str(t, "carNo")));
        main.add(pair("carType", "车型", AppServer.str(t, "title")));
        main.add(pair("checkDate", "复检日期", AppServer.str(report, "checkDate")));
        main.add(pair("checker", "复检人员", AppServer.str(report, "checker")));
        JsonObject mainBody = new JsonObject();
        mainBody.addProperty("type", "");
        mainBody.addProperty("titleName", "复检信息");
        mainBody.add("listKeyAndValue", main);

        JsonArray details = new JsonArray();
        int n = 0;
        for (JsonElement e : report.getAsJsonArray("items")) {
            JsonObject diff = e.getAsJsonObject();
            n++;
            JsonObject judge = options("radio", "差异(" + n + ") " + AppServer.str(diff, "part"), JUDGE_TYPES, 1,
                    AppServer.str(diff, "judgeType"));
            JsonObject extend = new JsonObject();
            extend.addProperty("judgeContent", AppServer.str(diff, "content"));
            JsonArray pics = new JsonArray();
            int p = 0;
            for (JsonElement photo : diff.getAsJsonArray("photos")) {
                pics.add(pair(String.valueOf(++p), photo.getAsString(), ""));
            }
            extend.add("picUrlList", pics);
            judge.add("extendMap", extend);
            details.add(judge);
            details.add(options("radio", "差异类型", DIFFERENCE_TYPES, 0, AppServer.str(diff, "differenceType")));
            JsonObject refs = options("checkBox", "复检参照", REFERENCES, 1, "");
            JsonArray ticks = diff.getAsJsonArray("reference");
            for (int i = 0; i < REFERENCES.length; i++) {
                refs.getAsJsonArray("listKeyAndValue").get(i).getAsJsonObject()
                        .addProperty("whetherTick", "1".equals(ticks.get(i).getAsString()));
            }
            details.add(refs);
            JsonObject punish = options("radio", "处罚类型", PUNISH_TYPES, -1, AppServer.str(diff, "punish"));
            details.add(punish);
        }
        JsonObject maps = new JsonObject();
        maps.addProperty("commitType", "1");
        JsonObject reMapAll = new JsonObject();
        reMapAll.add("recheckTaskDetailList", details);
        reMapAll.add("maps", maps);
        JsonObject reInfo = new JsonObject();
        reInfo.add("reMapAll", reMapAll);
        JsonArray reInfoList = new JsonArray();
        reInfoList.add(reInfo);
        JsonObject task = new JsonObject();
        task.add("model", taskModel(report));
        task.add("reInfoList", reInfoList);

        JsonObject data = new JsonObject();
        data.add("mainBodyList", mainBody);
        data.add("recheckTask", task);
        return data;
    }

    /** The older report: the car, then per difference its codes, judgement and photos. */
    private static JsonElement recheckOld(AppServer.Request r) throws AppServer.ApiError {
        JsonObject t = recheck(r);
        JsonObject report = t.getAsJsonObject("recheck");
        JsonObject carInfo = new JsonObject();
        carInfo.addProperty("carType", AppServer.str(t, "title"));
        carInfo.addProperty("carNo", AppServer.str(t, "carNo"));
        carInfo.addProperty("bookTradeTime", AppServer.str(t, "endtimes"));
        JsonObject task = taskModel(report);
        task.addProperty("commit_type", "1");
        JsonArray list = new JsonArray();
        for (JsonElement e : report.getAsJsonArray("items")) {
            JsonObject diff = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("difference_type", AppServer.str(diff, "differenceType"));
            for (int i = 0; i < REFERENCES.length; i++) {
                row.addProperty("difference_fuc_" + (i + 1), diff.getAsJsonArray("reference").get(i).getAsString());
            }
            row.addProperty("judge_type", AppServer.str(diff, "judgeType"));
            row.addProperty("judge_content", AppServer.str(diff, "content"));
            row.addProperty("final_punish_type", AppServer.str(diff, "punish"));
            JsonArray pics = new JsonArray();
            for (JsonElement photo : diff.getAsJsonArray("photos")) {
                JsonObject pic = new JsonObject();
                pic.addProperty("pic_url", photo.getAsString());
                pics.add(pic);
            }
            row.add("recheck_task_detail_pic_list", pics);
            list.add(row);
        }
        task.add("recheck_task_detail_list", list);
        JsonObject data = new JsonObject();
        data.add("carInfo", carInfo);
        data.add("recheckTask", task);
        return data;
    }

    private static JsonObject taskModel(JsonObject report) {
        JsonObject model = new JsonObject();
        model.addProperty("recheck_task_id", AppServer.str(report, "taskId"));
        model.addProperty("checker_no", AppServer.str(report, "checker"));
        model.addProperty("dispatch_status", "20");
        model.addProperty("remark", "");
        model.addProperty("re_auc_check_flg", "0");
        model.addProperty("task_type", "1");
        return model;
    }

    /** Options keyed by their code (from first, or the label itself when first &lt; 0), the chosen one ticked. */
    private static JsonObject options(String type, String title, String[] labels, int first, String chosen) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < labels.length; i++) {
            String key = first < 0 ? labels[i] : String.valueOf(first + i);
            JsonObject option = pair(key, labels[i], "");
            option.addProperty("whetherTick", key.equals(chosen));
            list.add(option);
        }
        JsonObject base = new JsonObject();
        base.addProperty("type", type);
        base.addProperty("titleName", title);
        base.add("listKeyAndValue", list);
        return base;
    }

    private static JsonObject pair(String key, String value, String actualValue) {
        JsonObject pair = new JsonObject();
        pair.addProperty("key", key);
        pair.addProperty("value", value);
        pair.addProperty("actualValue", actualValue);
        pair.addProperty("whetherTick", false);
        return pair;
    }

    //------------------------------------------------------------------ formats

    private static JsonArray items(JsonObject trade, String name) {
        return trade.has(name) ? trade.getAsJsonArray(name) : new JsonArray();
    }

    private static int integer(JsonObject obj, String name) {
        JsonElement e = obj.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** 125000 → "12.50万" */
    private static String wan(int yuan) {
        return String.format(Locale.CHINA, "%.2f万", yuan / 10000.0);
    }

    /** 4700 → "4700.00元" */
    private static String yuan(int yuan) {
        return String.format(Locale.CHINA, "%.2f元", (double) yuan);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
