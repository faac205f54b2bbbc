/*
 * Part of the app server stand-in: transfer paperwork: certificate applications and intentions, transfer vouchers, file uploads.
 * Trades are trades.json's "trades" (by id, per dealer "userId"; in transfer while statuscode is "50"); this file's data,
 * transfers.json: "certApplications" (per trade: status 20 确认中, 30 申请成功), "certIntentions" (per trade: type 10 立即办证,
 * 20 不确定), "transferVouchers" (per trade: pzStatusCode/auditState 1 待上传, 2 审核通过, 3 审核中, 4 驳回; pzarr photos),
 * "transferMoneyTickets" (the dealer's bank-transfer vouchers), "uploads" (files the app uploaded, kept in memory and served
 * raw under upload/<id>), "voucherPhotoNames" (the photo slots a voucher asks for), "reservedMaterials" (预留手续材料).
 * Writes change the trade's sqStatusCode / pzStatusCode, which the trade list shows.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class TransferRoutes {
    private static final int PAGE_SIZE = 10;
    /** The error code the app's application screens close on: an application exists. */
    static final int APPLICATION_EXISTS = 100025;

    static void register(AppServer server) {
        server.route("Common/UploadFile", r -> upload(server, r));
        server.page("upload/", TransferRoutes::uploaded);

        server.route("CarFiles/Unhandled", TransferRoutes::unhandled);
        server.route("CarFiles/Application/List", TransferRoutes::applicationList);
        server.route("CarFiles/Application/Add", TransferRoutes::applicationAdd);
        server.route("CarFiles/Application/Summary", TransferRoutes::applicationSummary);
        server.route("CarFiles/FilesSummary", TransferRoutes::filesSummary);
        server.route("CarFiles/Intention/List", TransferRoutes::intentionList);
        server.route("CarFiles/Intention/Summary", TransferRoutes::intentionSummary);
        server.route("CarFiles/Intention/Add", TransferRoutes::intentionAdd);

        server.route("TradeCenter/TransferCarTicket/Item", TransferRoutes::voucherItem);
        server.route("TradeCenter/TransferCarTicket/Add", TransferRoutes::voucherAdd);
        server.route("TradeCenter/TransferCarTicket/List", TransferRoutes::voucherPhotoList);

        server.route("TradeCenter/TransferMoneyTicket/List", TransferRoutes::moneyTicketList);
        server.route("TradeCenter/TransferMoneyTicket/Item", TransferRoutes::moneyTicketItem);
        server.route("TradeCenter/TransferMoneyTicket/Add", TransferRoutes::moneyTicketAdd);
    }

    // ---------------------------------------------------------------------------------------------
    // uploads

    /**
     * The parts of a multipart/form-data body: text parts as string fields, file parts as
     * {"filename","type","base64"}.
     */
    static void addMultipart(JsonObject fields, String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 2 > body.length || (body[headersStart] == '-' && body[headersStart + 1] == '-')) {
                return;
            }
            headersStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
            String name = param(headers, "name");
            String filename = param(headers, "filename");
            if (name != null) {
                if (filename == null) {
                    fields.addProperty(name, new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8));
                } else {
                    JsonObject file = new JsonObject();
                    file.addProperty("filename", filename);
                    String type = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase(Locale.US).startsWith("content-type:")) {
                            type = line.substring(13).trim();
                        }
                    }
                    file.addProperty("type", type);
                    byte[] content = new byte[contentEnd - contentStart];
                    System.arraycopy(body, contentStart, content, 0, content.length);
                    file.addProperty("base64", Base64.getEncoder().encodeToString(content));
                    fields.add(name, file);
                }
            }
            start = next;
        }
    }

    private static String param(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.US).startsWith("content-disposition:")) {
                continue;
            }
            for (String item : line.split(";")) {
                String[] pair = item.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase(name)) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Stores the file part "file"; the reply is the URL the stand-in serves it at. */
    private static JsonElement upload(AppServer server, AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = r.user();
        JsonElement file = r.fields.get("file");
        if (file == null || !file.isJsonObject()) {
            throw new AppServer.ApiError(300, "请选择要上传的文件");
        }
        JsonArray uploads = AppServer.array(r.state, "uploads");
        String filename = AppServer.str(file.getAsJsonObject(), "filename");
        int dot = filename.lastIndexOf('.');
        String id = "u" + (uploads.size() + 1) + (dot < 0 ? "" : filename.substring(dot).toLowerCase(Locale.US));
        JsonObject stored = file.getAsJsonObject().deepCopy();
        stored.addProperty("id", id);
        stored.addProperty("userId", AppServer.str(user, "id"));
        uploads.add(stored);
        return new com.google.gson.JsonPrimitive("http://127.0.0.1:" + server.port() + "/upload/" + id);
    }

    private static AppServer.Raw uploaded(AppServer.Request r) throws AppServer.ApiError {
        String id = r.path.substring("upload/".length());
        for (JsonElement e : AppServer.array(r.state, "uploads")) {
            JsonObject file = e.getAsJsonObject();
            if (id.equals(AppServer.str(file, "id"))) {
                return new AppServer.Raw(AppServer.str(file, "type"), Base64.getDecoder().decode(AppServer.str(file, "base64")));
            }
        }
        throw new AppServer.ApiError(404, "文件不存在");
    }

    // ---------------------------------------------------------------------------------------------
    // trades, applications, intentions

    /** The dealer's trades in transfer (statuscode 50), in data order. */
    private static List<JsonObject> transferTrades(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : AppServer.array(r.state, "trades")) {
            JsonObject t = e.getAsJsonObject();
            if (userId.equals(AppServer.str(t, "userId")) && "50".equals(AppServer.str(t, "statuscode"))) {
                rows.add(t);
            }
        }
        return rows;
    }

    private static JsonObject trade(AppServer.Request r, String id) throws AppServer.ApiError {
        for (JsonObject t : transferTrades(r)) {
            if (id.equals(AppServer.str(t, "id"))) {
                return t;
            }
        }
        throw new AppServer.ApiError(300, "该交易不在过户中");
    }

    private static JsonObject byTrade(AppServer.Request r, String key, String tradeId) {
        for (JsonElement e : AppServer.array(r.state, key)) {
            if (tradeId.equals(AppServer.str(e.getAsJsonObject(), "tradeId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A trade as the certificate lists show it. */
    private static JsonObject certItem(JsonObject t) {
        JsonObject item = new JsonObject();
        for (String name : new String[]{"id", "carrank", "title", "endtimes", "iconurl", "signedtime", "transfercartype",
                "bzFinishTime"}) {
            item.addProperty(name, AppServer.str(t, name));
        }
        item.addProperty("tenderpricesequence", t.has("tenderpricesequence") ? t.get("tenderpricesequence").getAsInt() : 0);
        item.addProperty("tenderpriceStr", wan(t, "tenderprice"));
        item.addProperty("bargainPriceStr", wan(t, "bargainPrice"));
        item.addProperty("hasFinishTime", t.has("bzFinishTime"));
        item.addProperty("carno", AppServer.str(t, "carNo"));
        return item;
    }

    /** 86000 → "8.60万" */
    private static String wan(JsonObject t, String name) {
        return String.format(Locale.CHINA, "%.2f万", (t.has(name) ? t.get(name).getAsInt() : 0) / 10000.0);
    }

    /** type 10 待申请 (no application yet), 20 确认中, 30 申请成功 (the application's status). */
    private static JsonElement applicationList(AppServer.Request r) throws AppServer.ApiError {
        String type = r.field("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : transferTrades(r)) {
            JsonObject application = byTrade(r, "certApplications", AppServer.str(t, "id"));
            if (application == null ? "10".equals(type) : type.equals(AppServer.str(application, "status"))) {
                rows.add(certItem(t));
            }
        }
        return AppServer.page(rows, r.page(), PAGE_SIZE);
    }

    private static JsonElement unhandled(AppServer.Request r) throws AppServer.ApiError {
        int noIntention = 0;
        int unapplied = 0;
        for (JsonObject t : transferTrades(r)) {
            String id = AppServer.str(t, "id");
            noIntention += byTrade(r, "certIntentions", id) == null ? 1 : 0;
            unapplied += byTrade(r, "certApplications", id) == null ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("nointention", noIntention);
        data.addProperty("unapplied", unapplied);
        return data;
    }

    /** type 20 自理 (date, ID papers, other request), 10 代办 (date); one application per trade. */
    private static JsonElement applicationAdd(AppServer.Request r) throws AppServer.ApiError {
        JsonObject t = trade(r, r.field("id"));
        if (byTrade(r, "certApplications", r.field("id")) != null) {
            throw new AppServer.ApiError(APPLICATION_EXISTS, "该车辆已提交办证申请");
        }
        String type = r.field("type");
        if (!"10".equals(type) && !"20".equals(type)) {
            throw new AppServer.ApiError(300, "办证方式错误");
        }
        if (r.field("finishTime").isEmpty()) {
            throw new AppServer.ApiError(300, "请选择办证时间");
        }
        JsonArray certTypes = certTypes(r.fields.get("certTypeSet"));
        if ("20".equals(type) && (certTypes.size() == 0 || r.field("otherRequest").equals("0"))) {
            throw new AppServer.ApiError(300, "请选择车主身份证件和其他要求");
        }
        JsonObject application = new JsonObject();
        application.addProperty("tradeId", AppServer.str(t, "id"));
        application.addProperty("userId", AppServer.str(r.user(), "id"));
        application.addProperty("type", type);
        application.addProperty("finishTime", r.field("finishTime"));
        application.add("certTypeSet", certTypes);
        application.addProperty("otherRequest", r.field("otherRequest"));
        application.addProperty("comments", r.field("comments"));
        application.addProperty("status", "20");
        application.addProperty("createtime", now());
        AppServer.array(r.state, "certApplications").add(application);
        t.addProperty("sqStatusCode", "2");
        t.addProperty("sqStatusName", "办证申请正在审核");
        return null;
    }

    /** certTypeSet arrives as a JSON array or as its text. */
    private static JsonArray certTypes(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return new JsonArray();
        }
        if (value.isJsonArray()) {
            return value.getAsJsonArray();
        }
        String text = value.getAsString().trim();
        return text.startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
    }

    private static JsonElement applicationSummary(AppServer.Request r) throws AppServer.ApiError {
        JsonObject t = trade(r, r.field("id"));
        JsonObject application = byTrade(r, "certApplications", r.field("id"));
        if (application == null) {
            throw new AppServer.ApiError(300, "该车辆还没有办证申请");
        }
        String type = AppServer.str(application, "type");
        JsonArray items = new JsonArray();
        items.add(formItem("办证方式", "20".equals(type) ? "自理" : "代办", ""));
        items.add(formItem("办证时间", AppServer.str(application, "finishTime"), ""));
        if ("20".equals(type)) {
            List<String> names = new ArrayList<>();
            for (JsonElement e : application.getAsJsonArray("certTypeSet")) {
                String code = e.getAsString();
                names.add("10".equals(code) ? "原件" : "20".equals(code) ? "复印件" : "30".equals(code) ? "照片" : code);
            }
            items.add(formItem("车主身份证件", String.join("、", names), ""));
            String other = AppServer.str(application, "otherRequest");
            items.add(formItem("其他要求", "10".equals(other) ? "要去" : "20".equals(other) ? "不去" : "", ""));
        }
        if (!AppServer.str(application, "comments").isEmpty()) {
            items.add(formItem("备注", AppServer.str(application, "comments"), ""));
        }
        JsonArray data = new JsonArray();
        data.add(form("申请信息 " + AppServer.str(t, "carNo"), new String[]{"项目", "内容", "经办人"}, items));
        data.add(progress(application));
        return data;
    }

    /** The materials reserved for the trade's transfer, and the application's progress when there is one. */
    private static JsonElement filesSummary(AppServer.Request r) throws AppServer.ApiError {
        trade(r, r.field("id"));
        JsonArray items = new JsonArray();
        for (JsonElement e : AppServer.array(r.state, "reservedMaterials")) {
            JsonObject m = e.getAsJsonObject();
            items.add(formItem(AppServer.str(m, "type"), AppServer.str(m, "status"), AppServer.str(m, "handler")));
        }
        JsonArray data = new JsonArray();
        data.add(form("预留手续材料", new String[]{"材料", "状态", "经办人"}, items));
        JsonObject application = byTrade(r, "certApplications", r.field("id"));
        if (application != null) {
            data.add(progress(application));
        }
        return data;
    }

    private static JsonObject form(String section, String[] titles, JsonArray items) {
        JsonObject form = new JsonObject();
        form.addProperty("type", "form");
        form.addProperty("section", section);
        JsonArray formTitle = new JsonArray();
        for (String title : titles) {
            formTitle.add(title);
        }
        form.add("formTitle", formTitle);
        form.add("formItems", items);
        return form;
    }

    private static JsonObject formItem(String type, String status, String handler) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("status", status);
        item.addProperty("handler", handler);
        return item;
    }

    /** Progress list: a heading row, then the newest step first (the app colours it). */
    private static JsonObject progress(JsonObject application) {
        JsonArray info = new JsonArray();
        info.add(handle("办理进度", "时间"));
        if ("30".equals(AppServer.str(application, "status"))) {
            info.add(handle("办证申请审核通过", AppServer.str(application, "approvetime")));
        } else {
            info.add(handle("办证申请正在审核", AppServer.str(application, "createtime")));
        }
        info.add(handle("提交办证申请（" + ("20".equals(AppServer.str(application, "type")) ? "自理" : "代办") + "）",
                AppServer.str(application, "createtime")));
        JsonObject list = new JsonObject();
        list.addProperty("type", "list");
        list.addProperty("section", "办理进度");
        list.add("handleInfo", info);
        return list;
    }

    private static JsonObject handle(String comments, String date) {
        JsonObject item = new JsonObject();
        item.addProperty("comments", comments);
        item.addProperty("date", date);
        return item;
    }

    /** type 10 待提交 (no intention yet), 20 已提交. */
    private static JsonElement intentionList(AppServer.Request r) throws AppServer.ApiError {
        boolean submitted = "20".equals(r.field("type"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : transferTrades(r)) {
            if ((byTrade(r, "certIntentions", AppServer.str(t, "id")) != null) == submitted) {
                rows.add(certItem(t));
            }
        }
        return AppServer.page(rows, r.page(), PAGE_SIZE);
    }

    private static JsonElement intentionSummary(AppServer.Request r) throws AppServer.ApiError {
        trade(r, r.field("id"));
        JsonObject intention = byTrade(r, "certIntentions", r.field("id"));
        if (intention == null) {
            throw new AppServer.ApiError(300, "该车辆还没有办证意向");
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", Integer.parseInt(AppServer.str(intention, "type")));
        data.addProperty("comments", AppServer.str(intention, "comments"));
        return data;
    }

    private static JsonElement intentionAdd(AppServer.Request r) throws AppServer.ApiError {
        JsonObject t = trade(r, r.field("id"));
        String type = r.field("type");
        if (!"10".equals(type) && !"20".equals(type)) {
            throw new AppServer.ApiError(300, "请选择办证意向");
        }
        if (byTrade(r, "certIntentions", AppServer.str(t, "id")) != null) {
            throw new AppServer.ApiError(300, "该车辆已提交办证意向");
        }
        JsonObject intention = new JsonObject();
        intention.addProperty("tradeId", AppServer.str(t, "id"));
        intention.addProperty("type", type);
        intention.addProperty("comments", r.field("comments"));
        intention.addProperty("createtime", now());
        AppServer.array(r.state, "certIntentions").add(intention);
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // transfer vouchers (过户凭证)

    /** The trade's voucher; a trade without one asks for the slots in voucherPhotoNames. */
    private static JsonObject voucher(AppServer.Request r, JsonObject t) {
        JsonObject voucher = byTrade(r, "transferVouchers", AppServer.str(t, "id"));
        if (voucher != null) {
            return voucher;
        }
        voucher = new JsonObject();
        voucher.addProperty("tradeId", AppServer.str(t, "id"));
        voucher.addProperty("pzStatusCode", "1");
        voucher.addProperty("auditExplain", "");
        voucher.addProperty("supplementaryInstruction", "");
        JsonArray pzarr = new JsonArray();
        for (JsonElement name : AppServer.array(r.state, "voucherPhotoNames")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("name", name.getAsString());
            photo.addProperty("url", "");
            pzarr.add(photo);
        }
        voucher.add("pzarr", pzarr);
        return voucher;
    }

    private static String pzStatusName(String code) {
        switch (code) {
            case "2":
                return "凭证审核通过";
            case "3":
                return "凭证正在审核";
            case "4":
                return "凭证审核未通过";
            default:
                return "上传过户凭证";
        }
    }

    private static JsonElement voucherItem(AppServer.Request r) throws AppServer.ApiError {
        JsonObject t = trade(r, r.field("id"));
        JsonObject voucher = voucher(r, t);
        String code = AppServer.str(voucher, "pzStatusCode");
        JsonObject data = new JsonObject();
        data.addProperty("id", AppServer.str(t, "id"));
        data.addProperty("pzStatusName", pzStatusName(code));
        data.addProperty("auditState", code);
        data.addProperty("auditExplain", AppServer.str(voucher, "auditExplain"));
        data.addProperty("supplementaryInstruction", AppServer.str(voucher, "supplementaryInstruction"));
        data.add("pzarr", voucher.get("pzarr"));
        return data;
    }

    /**
     * Submits the voucher: photoMap [{"name","url"}] (every slot needs an uploaded file) and remark;
     * or the self-transfer form: comments and list of picture URLs. The voucher goes into review.
     */
    private static JsonElement voucherAdd(AppServer.Request r) throws AppServer.ApiError {
        JsonObject t = trade(r, r.field("id"));
        JsonObject voucher = voucher(r, t);
        String code = AppServer.str(voucher, "pzStatusCode");
        if ("2".equals(code) || "3".equals(code)) {
            throw new AppServer.ApiError(300, "凭证已提交，请勿重复提交");
        }
        if (r.fields.has("photoMap")) {
            JsonArray photos = jsonArray(r.fields.get("photoMap"));
            JsonArray pzarr = new JsonArray();
            for (JsonElement slot : voucher.getAsJsonArray("pzarr")) {
                String name = AppServer.str(slot.getAsJsonObject(), "name");
                String url = "";
                for (JsonElement p : photos) {
                    if (name.equals(AppServer.str(p.getAsJsonObject(), "name"))) {
                        url = AppServer.str(p.getAsJsonObject(), "url");
                    }
                }
                if (!isUpload(r, url)) {
                    throw new AppServer.ApiError(300, "请添加(" + name + ")照片");
                }
                JsonObject photo = new JsonObject();
                photo.addProperty("name", name);
                photo.addProperty("url", url);
                pzarr.add(photo);
            }
            voucher.add("pzarr", pzarr);
            voucher.addProperty("supplementaryInstruction", r.field("remark"));
        } else {
            JsonArray pictures = new JsonArray();
            for (JsonElement url : jsonArray(r.fields.get("list"))) {
                if (!isUpload(r, url.getAsString())) {
                    throw new AppServer.ApiError(300, "请上传凭证照片");
                }
                JsonObject picture = new JsonObject();
                picture.addProperty("picurl", url.getAsString());
                pictures.add(picture);
            }
            if (pictures.size() == 0) {
                throw new AppServer.ApiError(300, "请上传凭证照片");
            }
            voucher.add("pictures", pictures);
            t.addProperty("isBzUpload", true);
            voucher.addProperty("supplementaryInstruction", r.field("comments"));
        }
        voucher.addProperty("pzStatusCode", "3");
        voucher.addProperty("auditExplain", "凭证已提交，正在审核");
        voucher.addProperty("submittime", now());
        if (byTrade(r, "transferVouchers", AppServer.str(t, "id")) == null) {
            AppServer.array(r.state, "transferVouchers").add(voucher);
        }
        t.addProperty("pzStatusCode", "3");
        t.addProperty("pzStatusName", pzStatusName("3"));
        return null;
    }

    /** The self-transfer voucher's pictures and remark. */
    private static JsonElement voucherPhotoList(AppServer.Request r) throws AppServer.ApiError {
        JsonObject voucher = voucher(r, trade(r, r.field("id")));
        JsonObject data = new JsonObject();
        data.add("list", voucher.has("pictures") ? voucher.get("pictures") : new JsonArray());
        data.addProperty("comments", AppServer.str(voucher, "supplementaryInstruction"));
        return data;
    }

    /** A URL this stand-in gave out for an upload. */
    private static boolean isUpload(AppServer.Request r, String url) {
        int i = url.indexOf("/upload/");
        if (i < 0) {
            return false;
        }
        String id = url.substring(i + "/upload/".length());
        for (JsonElement e : AppServer.array(r.state, "uploads")) {
            if (id.equals(AppServer.str(e.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray jsonArray(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return new JsonArray();
        }
        if (value.isJsonArray()) {
            return value.getAsJsonArray();
        }
        String text = value.getAsString().trim();
        return text.startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
    }

    // ---------------------------------------------------------------------------------------------
    // bank-transfer vouchers (转账凭证)

    private static JsonElement moneyTicketList(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : AppServer.array(r.state, "transferMoneyTickets")) {
            JsonObject ticket = e.getAsJsonObject();
            if (userId.equals(AppServer.str(ticket, "userId"))) {
                rows.add(moneyTicket(ticket));
            }
        }
        rows.sort((a, b) -> AppServer.str(b, "createdate").compareTo(AppServer.str(a, "createdate")));
        return AppServer.page(rows, r.page(), PAGE_SIZE);
    }

    private static JsonObject moneyTicket(JsonObject ticket) {
        JsonObject row = new JsonObject();
        for (String name : new String[]{"id", "bankaccount", "sheetcode", "status", "createdate", "picur"}) {
            row.addProperty(name, AppServer.str(ticket, name));
        }
        return row;
    }

    /** The ticket; a settled one (充值成功 / 充值失败) also gives its result rows. */
    private static JsonElement moneyTicketItem(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        for (JsonElement e : AppServer.array(r.state, "transferMoneyTickets")) {
            JsonObject ticket = e.getAsJsonObject();
            if (r.field("id").equals(AppServer.str(ticket, "id")) && userId.equals(AppServer.str(ticket, "userId"))) {
                JsonObject data = moneyTicket(ticket);
                JsonArray result = new JsonArray();
                String status = AppServer.str(ticket, "status");
                if ("充值成功".equals(status) || "充值失败".equals(status)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("充值金额", AppServer.str(ticket, "amount"));
                    row.addProperty("处理结果", "充值成功".equals(status) ? "已充值到钱包" : AppServer.str(ticket, "reason"));
                    result.add(row);
                }
                data.add("result", result);
                return data;
            }
        }
        throw new AppServer.ApiError(300, "凭证不存在");
    }

    private static JsonElement moneyTicketAdd(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        if (r.field("account").isEmpty() || r.field("number").isEmpty()) {
            throw new AppServer.ApiError(300, "请填写转账银行账号和回单编号");
        }
        if (!isUpload(r, r.field("picUrl"))) {
            throw new AppServer.ApiError(300, "请上传凭证照片");
        }
        JsonArray tickets = AppServer.array(r.state, "transferMoneyTickets");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", "tm" + (tickets.size() + 1));
        ticket.addProperty("userId", userId);
        ticket.addProperty("bankaccount", r.field("account"));
        ticket.addProperty("sheetcode", r.field("number"));
        ticket.addProperty("status", "待充值");
        ticket.addProperty("createdate", now());
        ticket.addProperty("picur", r.field("picUrl"));
        tickets.add(ticket);
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
