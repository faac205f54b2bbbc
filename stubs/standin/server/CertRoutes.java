/*
 * Part of the app server stand-in: dealer certification, face verification, bank account and contract signing.
 * The dealer's certification status is the user's "authentication" object (answered by StartRoutes);
 * what the dealer submitted is the application (dealerCertifications, one per userId). Personal path:
 * Submit keeps status 10 until the face result; Account/idcardFaceVerify opens a face order
 * (faceOrders); Account/getFaceAuthResult closes it: the submitted name and ID number found in the
 * identity authority's register (idRegistry) give 50 (approved, to sign), else 20 (manual review).
 * Enterprise path: Submit gives 20 (in review). OCR answers are the recognised fields stored in
 * ocrImages under the SHA-256 of the uploaded image's bytes (the file part "file", as TransferRoutes
 * reads multipart bodies). Banks: certBanks; the bound account is kept on the application.
 * Signing: Account/zqSignProtocol gives the address of the contract page this server serves under
 * sign/; signing there sets 60 (signed, no re-sign due) and ends at a previewSign page.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/**
 * Serves dealer certification from the shared JSON state. submit writes the application and sets
 * the authentication status, and faceVerify and faceResult move a personal dealer from 10 or 30 to
 * 50 or 20. signProtocol and signPage take an approved dealer to 60, while the OCR route answers
 * stored fields and the bank routes fill in the account beside them.
 */
class CertRoutes {

    static void register(AppServer server) {
        server.route("PersonalInfo/Authentication/Detail", CertRoutes::detail);
        server.route("PersonalInfo/Authentication/Summary", CertRoutes::summary);
        server.route("PersonalInfo/Authentication/Submit", CertRoutes::submit);
        server.route("PersonalInfo/Authentication/BindBank", CertRoutes::bindBank);
        server.route("PersonalInfo/selectShbankInfoList", r -> {
            r.user();
            return AppServer.array(r.state, "certBanks");
        });
        server.route("base/getBsStaticDatas", CertRoutes::staticData);
        server.route("Account/identity3VcodeSender", CertRoutes::identityCode);
        server.route("Account/idcardFaceVerify", CertRoutes::faceVerify);
        server.route("Account/getFaceAuthResult", CertRoutes::faceResult);
        server.route("Common/IdCardInfo", r -> ocr(r, "idcard"));
        server.route("Common/BankCardInfo", r -> ocr(r, "bankcard"));
        server.route("Account/zqSignProtocol", r -> signProtocol(server, r));
        server.page("sign/", r -> signPage(server, r));
    }

    // ---------------------------------------------------------------- records

    private static JsonObject auth(JsonObject user) {
        if (!user.has("authentication") || !user.get("authentication").isJsonObject()) {
            JsonObject auth = new JsonObject();
            auth.addProperty("type", 0);
            auth.addProperty("typeName", "未认证");
            auth.addProperty("status", 10);
            auth.addProperty("statusName", "未认证");
            user.add("authentication", auth);
        }
        return user.getAsJsonObject("authentication");
    }

    private static int status(JsonObject user) {
        JsonElement e = auth(user).get("status");
        return e == null || e.isJsonNull() ? 10 : e.getAsInt();
    }

    private static void setStatus(JsonObject user, int status, String statusName) {
        JsonObject auth = auth(user);
        auth.addProperty("status", status);
        auth.addProperty("statusName", statusName);
    }

    /** The user's application; created empty when create is set, else null when there is none. */
    private static JsonObject application(AppServer.Request r, JsonObject user, boolean create) {
        String userId = AppServer.str(user, "id");
        for (JsonElement e : AppServer.array(r.state, "dealerCertifications")) {
            if (userId.equals(AppServer.str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        if (!create) {
            return null;
        }
        JsonObject app = new JsonObject();
        app.addProperty("userId", userId);
        app.addProperty("BMName", AppServer.str(auth(user), "maintainStaffName"));
        app.addProperty("BMPhone", AppServer.str(auth(user), "maintainStaffMobile"));
        AppServer.array(r.state, "dealerCertifications").add(app);
        return app;
    }

    private static final String[] DETAIL_KEYS = {"name", "IDNumber", "IDCardFrontPicUrl", "IDCardBackPicUrl",
            "IDCardOwnerPicUrl", "companyName", "companyIDNumber", "companyIDPicUrl", "authorizationPicUrl",
            "applyTime", "rejectReason", "bankName", "bankType", "boshBankName", "bankAuthPicUrl",
            "bankAccountName", "bankAccount", "BMName", "BMPhone", "pdfUrl"};

    private static JsonObject address(JsonObject app, String key) {
        JsonElement e = app.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /** What the dealer submitted, with the type, status reason and pictures' host. */
    private static JsonElement detail(AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = r.user();
        JsonObject app = application(r, user, false);
        JsonObject data = new JsonObject();
        data.addProperty("picsHost", AppServer.str(r.state, "picsHost"));
        data.addProperty("type", auth(user).has("type") ? auth(user).get("type").getAsInt() : 0);
        data.addProperty("merchantName", AppServer.str(user, "merchantName"));
        data.addProperty("merchantDpmTel", AppServer.str(user, "linkPhone1"));
        data.addProperty("isLegalPerson", app != null && app.has("isLegalPerson") ? app.get("isLegalPerson").getAsInt() : -1);
        for (String key : DETAIL_KEYS) {
            data.addProperty(key, app == null ? "" : AppServer.str(app, key));
        }
        data.addProperty("rejectReason", AppServer.str(auth(user), "rejectReason"));
        data.add("officeAddress", app == null ? new JsonObject() : address(app, "officeAddress"));
        data.add("registerAddress", app == null ? new JsonObject() : address(app, "registerAddress"));
        return data;
    }

    /** The application's summary with the status name (the bank form reads the bound account from it). */
    private static JsonElement summary(AppServer.Request r) throws AppServer.ApiError {
        JsonObject data = detail(r).getAsJsonObject();
        JsonObject auth = auth(r.user());
        data.addProperty("typeName", AppServer.str(auth, "typeName"));
        data.addProperty("statusName", AppServer.str(auth, "statusName"));
        data.addProperty("comments", AppServer.str(auth, "comments"));
        return data;
    }

    /** A list field sent as a JSON array (or its text); empty when absent. */
    private static JsonArray list(AppServer.Request r, String name) {
        JsonElement e = r.fields.get(name);
        if (e == null || e.isJsonNull()) {
            return new JsonArray();
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        String text = e.getAsString().trim();
        return text.startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
    }

    /** [provinceCode, cityCode, "province,city[,detail]", detail] → {province, provinceId, city, cityId, detail}. */
    private static JsonObject toAddress(JsonArray list) throws AppServer.ApiError {
        if (list.size() < 4) {
            throw new AppServer.ApiError(100040, "请填写完整的地址");
        }
        String[] names = list.get(2).getAsString().split(",");
        JsonObject address = new JsonObject();
        address.addProperty("provinceId", list.get(0).getAsString());
        address.addProperty("province", names[0]);
        address.addProperty("cityId", list.get(1).getAsString());
        address.addProperty("city", names.length > 1 ? names[1] : "");
        address.addProperty("detail", list.get(3).getAsString());
        return address;
    }

    private static void require(AppServer.Request r, String... names) throws AppServer.ApiError {
        for (String name : names) {
            if (r.field(name).trim().isEmpty()) {
                throw new AppServer.ApiError(100040, "认证信息不完整: " + name);
            }
        }
    }

    /**
     * Stores the application. Personal (type 0): status stays 10 (unsubmitted) until the face
     * result; enterprise (type 1): 20 (in review). Not while in review, approved or signed.
     */
    private static JsonElement submit(AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = r.user();
        int status = status(user);
        if (status == 20 || status == 21 || status == 40 || status == 5 || status == 6 || status == 50 || status == 60) {
            throw new AppServer.ApiError(100048, "认证信息已提交，请勿重复提交");
        }
        int type = "1".equals(r.field("type")) ? 1 : 0;
        if (type == 0) {
            require(r, "name", "idNumber", "idFrontUrl", "idBackUrl", "idHandUrl");
        } else {
            require(r, "name", "companyName", "companyIDNumber", "companyIDPicUrl");
        }
        String smsCode = r.field("smsCode");
        if (!smsCode.isEmpty() && !smsCode.equals(AppServer.str(user, "identityVcode"))) {
            throw new AppServer.ApiError(100041, "验证码不正确");
        }
        JsonObject app = application(r, user, true);
        app.addProperty("name", r.field("name"));
        app.addProperty("IDNumber", r.field("idNumber"));
        app.add("officeAddress", toAddress(list(r, "officeAddress")));
        JsonArray register = list(r, "registerAddress");
        app.add("registerAddress", type == 1 ? toAddress(register) : new JsonObject());
        app.addProperty("IDCardFrontPicUrl", r.field("idFrontUrl"));
        app.addProperty("IDCardBackPicUrl", r.field("idBackUrl"));
        app.addProperty("IDCardOwnerPicUrl", r.field("idHandUrl"));
        app.addProperty("companyName", r.field("companyName"));
        app.addProperty("companyIDNumber", r.field("companyIDNumber"));
        app.addProperty("companyIDPicUrl", r.field("companyIDPicUrl"));
        app.addProperty("authorizationPicUrl", r.field("authorizationPicUrl"));
        app.addProperty("isLegalPerson", r.field("isLegalPerson").matches("-?\\d+") ? Integer.parseInt(r.field("isLegalPerson")) : -1);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        app.addProperty("applyTime", today);

        JsonObject auth = auth(user);
        auth.addProperty("type", type);
        auth.addProperty("typeName", type == 1 ? "企业" : "个人");
        auth.addProperty("applyTime", today);
        auth.addProperty("idCardNo", r.field("idNumber"));
        auth.addProperty("rejectReason", "");
        if (type == 1) {
            setStatus(user, 20, "企业信息待审核");
        } else {
            setStatus(user, 10, "待刷脸认证");
        }
        return null;
    }

    /** Binds the settlement account to the application (created if the dealer has none yet). */
    private static JsonElement bindBank(AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = r.user();
        String account = r.field("account").trim();
        if (r.field("accountName").trim().isEmpty() || r.field("bankName").trim().isEmpty()) {
            throw new AppServer.ApiError(100040, "银行卡信息不完整");
        }
        if (!account.matches("\\d{16,19}")) {
            throw new AppServer.ApiError(100040, "银行卡号位数不正确");
        }
        JsonObject app = application(r, user, true);
        app.addProperty("bankAccountName", r.field("accountName").trim());
        app.addProperty("bankAccount", account);
        app.addProperty("bankName", r.field("bankName").trim());
        app.addProperty("boshBankName", r.field("bankName").trim());
        app.addProperty("bankType", "1".equals(r.field("bankType")) ? "1" : "0");
        app.addProperty("bankAuthPicUrl", r.field("bankAuthPicUrl"));
        return null;
    }

    /** One entry of the static dictionary (certStaticDatas) by code_type. */
    private static JsonElement staticData(AppServer.Request r) throws AppServer.ApiError {
        r.user();
        String codeType = r.field("code_type");
        for (JsonElement e : AppServer.array(r.state, "certStaticDatas")) {
            if (codeType.equals(AppServer.str(e.getAsJsonObject(), "code_type"))) {
                return e;
            }
        }
        return null;
    }

    /** Name, ID number and the dealer's phone checked together; a code is "sent" to that phone. */
    private static JsonElement identityCode(AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = r.user();
        if (!registered(r, r.field("name").trim(), r.field("idCard").trim())) {
            throw new AppServer.ApiError(100042, "姓名与身份证号不一致");
        }
        String digest = StartRoutes.digest(AppServer.str(user, "id") + ":" + System.nanoTime()).replaceAll("\\D", "");
        user.addProperty("identityVcode", (digest + "000000").substring(0, 6));
        return null;
    }

    private static boolean registered(AppServer.Request r, String name, String idNumber) {
        for (JsonElement e : AppServer.array(r.state, "idRegistry")) {
            JsonObject person = e.getAsJsonObject();
            if (name.equals(AppServer.str(person, "name")) && idNumber.equalsIgnoreCase(AppServer.str(person, "idNumber"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- face verification

    /** Opens a face order for the submitted personal application; 100048 when already past that step. */
    private static JsonElement faceVerify(AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = r.user();
        int status = status(user);
        if (status != 10 && status != 30) {
            throw new AppServer.ApiError(100048, "认证信息已提交审核");
        }
        JsonObject app = application(r, user, false);
        if (app == null || AppServer.str(app, "IDNumber").isEmpty()) {
            throw new AppServer.ApiError(100040, "请先提交认证信息");
        }
        JsonArray orders = AppServer.array(r.state, "faceOrders");
        String userId = AppServer.str(user, "id");
        String orderNo = "FO" + userId + "-" + (orders.size() + 1);
        String appId = AppServer.str(r.state, "webankAppId");
        String nonce = StartRoutes.digest(orderNo + ":nonce:" + System.nanoTime()).substring(0, 32);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("userId", userId);
        order.addProperty("result", "");
        orders.add(order);

        JsonObject data = new JsonObject();
        data.addProperty("faceId", "FACE" + StartRoutes.digest(orderNo).substring(0, 24));
        data.addProperty("randomStr", nonce);
        data.addProperty("orderNo", orderNo);
        data.addProperty("appId", appId);
        data.addProperty("faceAuthSign", StartRoutes.digest(appId + orderNo + nonce + userId + AppServer.str(r.state, "secret")));
        data.addProperty("webankUserid", "U" + userId);
        return data;
    }

    /**
     * The result of a face order: the authority's comparison of the submitted name and ID number
     * passes → 50 (approved, to sign), else → 20 (manual review).
     */
    private static JsonElement faceResult(AppServer.Request r) throws AppServer.ApiError {
        // No face capture is checked here, unlike a real face verification, which compares a live
        // face. The first call for an order's result decides it from idRegistry alone, and later
        // calls return the stored result.
        JsonObject user = r.user();
        String orderNo = r.field("orderNo");
        JsonObject order = null;
        for (JsonElement e : AppServer.array(r.state, "faceOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (orderNo.equals(AppServer.str(o, "orderNo")) && AppServer.str(user, "id").equals(AppServer.str(o, "userId"))) {
                order = o;
            }
        }
        if (order == null) {
            throw new AppServer.ApiError(100043, "刷脸订单不存在");
        }
        if (AppServer.str(order, "result").isEmpty()) {
            JsonObject app = application(r, user, false);
            boolean passed = app != null && registered(r, AppServer.str(app, "name"), AppServer.str(app, "IDNumber"));
            order.addProperty("result", passed ? "pass" : "review");
            if (passed) {
                setStatus(user, 50, "认证通过，待签约");
            } else {
                setStatus(user, 20, "人工审核中");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", orderNo);
        data.addProperty("result", AppServer.str(order, "result"));
        return data;
    }

    // ---------------------------------------------------------------- OCR

    /** The recognised fields stored for the uploaded image (by the SHA-256 of its bytes). */
    private static JsonElement ocr(AppServer.Request r, String kind) throws AppServer.ApiError {
        r.user();
        JsonElement file = r.fields.get("file");
        if (file == null || !file.isJsonObject()) {
            throw new AppServer.ApiError(100040, "请上传图片");
        }
        // No image recognition runs here. An upload is recognised only when its bytes match a
        // stored ocrImages entry of the same kind exactly, so any other photo gives 100044.
        String sha = sha256(Base64.getDecoder().decode(AppServer.str(file.getAsJsonObject(), "base64")));
        for (JsonElement e : AppServer.array(r.state, "ocrImages")) {
            JsonObject stored = e.getAsJsonObject();
            if (sha.equals(AppServer.str(stored, "sha256")) && kind.equals(AppServer.str(stored, "kind"))) {
                JsonObject fields = stored.getAsJsonObject("fields").deepCopy();
                if ("idcard".equals(kind) && !r.field("side").equals(AppServer.str(stored, "side"))) {
                    throw new AppServer.ApiError(100044, "请上传身份证" + ("back".equals(r.field("side")) ? "国徽面" : "人像面"));
                }
                return fields;
            }
        }
        throw new AppServer.ApiError(100044, "idcard".equals(kind) ? "身份证识别失败" : "银行卡识别失败");
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- signing

    /**
     * The signing page's address for the dealer named by key (the user number): when approved (50;
     * an enterprise 5 or 6) or when the signed contract has to be signed again (autheExpiry "1").
     */
    private static JsonElement signProtocol(AppServer server, AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = r.user();
        if (!r.field("key").equals(AppServer.str(user, "userNo"))) {
            throw new AppServer.ApiError(100009, "用户不存在");
        }
        int status = status(user);
        if (status != 50 && status != 5 && status != 6 && !"1".equals(AppServer.str(auth(user), "autheExpiry"))) {
            throw new AppServer.ApiError(100045, "当前认证状态不能签约");
        }
        JsonObject app = application(r, user, true);
        JsonArray contracts = AppServer.array(r.state, "dealerContracts");
        String contractNo = "HT" + AppServer.str(user, "id") + "-" + (contracts.size() + 1);
        JsonObject contract = new JsonObject();
        contract.addProperty("contractNo", contractNo);
        contract.addProperty("userId", AppServer.str(user, "id"));
        contract.addProperty("name", AppServer.str(app, "companyName").isEmpty()
                ? AppServer.str(app, "name") : AppServer.str(app, "companyName"));
        contract.addProperty("signed", false);
        contracts.add(contract);
        String page = host(server) + "sign/" + contractNo;
        JsonObject data = new JsonObject();
        data.addProperty("shortUrl", page.replace("/", "\\/"));
        data.addProperty("longUrl", page + "?view=full");
        return data;
    }

    /**
     * sign/<no>: the contract with its 签署 link; sign/<no>/confirm: signs it (status 60, no
     * re-sign due) and moves on to sign/<no>/previewSign; sign/<no>/contract.pdf: the signed file.
     */
    private static AppServer.Raw signPage(AppServer server, AppServer.Request r) throws AppServer.ApiError {
        String[] parts = r.path.substring("sign/".length()).split("/");
        JsonObject contract = null;
        for (JsonElement e : AppServer.array(r.state, "dealerContracts")) {
            if (parts[0].equals(AppServer.str(e.getAsJsonObject(), "contractNo"))) {
                contract = e.getAsJsonObject();
            }
        }
        if (contract == null) {
            throw new AppServer.ApiError(404, "合同不存在");
        }
        String no = parts[0];
        String action = parts.length > 1 ? parts[1] : "";
        String title = "商户合作协议 " + no;
        if (action.isEmpty()) {
            return html(title, "<p>甲方：本平台</p><p>乙方：" + AppServer.str(contract, "name") + "</p>"
                    + "<p>乙方作为签约商户参与平台竞价，遵守平台交易规则。</p>"
                    + "<p><a id=\"sign\" href=\"/sign/" + no + "/confirm\">签署</a></p>");
        }
        if ("confirm".equals(action)) {
            if (!contract.get("signed").getAsBoolean()) {
                contract.addProperty("signed", true);
                contract.addProperty("signedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                for (JsonElement e : AppServer.array(r.state, "users")) {
                    JsonObject user = e.getAsJsonObject();
                    if (AppServer.str(user, "id").equals(AppServer.str(contract, "userId"))) {
                        setStatus(user, 60, "已签约");
                        auth(user).addProperty("autheExpiry", "0");
                        auth(user).addProperty("winForce", "0");
                        application(r, user, true).addProperty("pdfUrl", host(server) + "sign/" + no + "/contract.pdf");
                    }
                }
            }
            String next = "/sign/" + no + "/previewSign";
            return html(title, "<meta http-equiv=\"refresh\" content=\"0;url=" + next + "\">"
                    + "<p><a href=\"" + next + "\">查看合同</a></p>");
        }
        if ("previewSign".equals(action) && contract.get("signed").getAsBoolean()) {
            return html(title, "<p>签署完成</p><p>签署时间：" + AppServer.str(contract, "signedTime") + "</p>");
        }
        if ("contract.pdf".equals(action) && contract.get("signed").getAsBoolean()) {
            return new AppServer.Raw("application/pdf", pdf(title.replaceAll("[^\\x20-\\x7E]", "").trim()));
        }
        throw new AppServer.ApiError(404, "页面不存在");
    }

    /** This server's address, as the app reaches it. */
    private static String host(AppServer server) {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    private static AppServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new AppServer.Raw("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF showing one line of (ASCII) text. */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 40 780 Td (Dealer contract " + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
