/*
 * Part of the app server stand-in: account jobs: log in, one-tap login, register, reset the password, log out.
 * Passwords arrive RSA-encrypted with the app's hard-coded key, which the stand-in can't decrypt:
 * a password is opaque here, only required non-empty, and stored as sent.
 * SMS codes issued by Account/GetMsgCode are kept in smsCodes and checked by Register/FindPwd.
 * One-tap login (Account/LoginAuto) signs in the dealer whose last sign-in came from the same
 * device (the request's uuid).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** ValidateCodeType values the app sends. */
    private static final String TYPE_FIND_PASSWORD = "10";
    private static final String TYPE_REGISTER = "20";

    static void register(AppServer server) {
        server.route("Account/Login", AccountRoutes::login);
        server.route("Account/LoginAuto", AccountRoutes::loginAuto);
        server.route("Account/GetMsgCode", AccountRoutes::msgCode);
        server.route("Account/getUserList", r -> {
            JsonObject data = new JsonObject();
            data.add("list", AppServer.array(r.state, "managerAreas"));
            return data;
        });
        server.route("Account/Register", AccountRoutes::register);
        server.route("Account/FindPwd", AccountRoutes::findPwd);
        server.route("Account/Logout", AccountRoutes::logout);
    }

    private static JsonElement login(AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = userByMobile(r.state, r.field("user_no"));
        if (user == null) {
            throw new AppServer.ApiError(100009, "用户不存在");
        }
        requirePassword(r);
        return signIn(r, user);
    }

    private static JsonElement loginAuto(AppServer.Request r) throws AppServer.ApiError {
        String device = r.field("uuid");
        for (JsonElement e : AppServer.array(r.state, "users")) {
            JsonObject user = e.getAsJsonObject();
            if (!device.isEmpty() && device.equals(AppServer.str(user, "device"))) {
                return signIn(r, user);
            }
        }
        throw new AppServer.ApiError(100030, "本机没有登录过的账号");
    }

    private static JsonElement msgCode(AppServer.Request r) throws AppServer.ApiError {
        String mobile = r.field("mobile");
        String type = r.field("type");
        if (!mobile.matches("1\\d{10}")) {
            throw new AppServer.ApiError(100031, "请输入正确的手机号");
        }
        JsonObject user = userByMobile(r.state, mobile);
        if (TYPE_REGISTER.equals(type) && user != null) {
            throw new AppServer.ApiError(100032, "该手机号已注册");
        }
        if (TYPE_FIND_PASSWORD.equals(type) && user == null) {
            throw new AppServer.ApiError(100009, "用户不存在");
        }
        JsonArray codes = AppServer.array(r.state, "smsCodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject c = codes.get(i).getAsJsonObject();
            if (mobile.equals(AppServer.str(c, "mobile")) && type.equals(AppServer.str(c, "type"))) {
                codes.remove(i);
            }
        }
        JsonObject code = new JsonObject();
        code.addProperty("mobile", mobile);
        code.addProperty("type", type);
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        codes.add(code);
        return null;
    }

    private static JsonElement register(AppServer.Request r) throws AppServer.ApiError {
        String mobile = r.field("mobile");
        if (userByMobile(r.state, mobile) != null) {
            throw new AppServer.ApiError(100032, "该手机号已注册");
        }
        requirePassword(r);
        JsonObject area = null;
        for (JsonElement e : AppServer.array(r.state, "managerAreas")) {
            if (r.field("registerCityCode").equals(AppServer.str(e.getAsJsonObject(), "areaCode"))) {
                area = e.getAsJsonObject();
            }
        }
        if (area == null) {
            throw new AppServer.ApiError(100034, "请选择经营城市");
        }
        JsonObject manager = null;
        for (JsonElement e : area.getAsJsonArray("list")) {
            if (r.field("BMID").equals(AppServer.str(e.getAsJsonObject(), "userId"))) {
                manager = e.getAsJsonObject();
            }
        }
        if (manager == null) {
            throw new AppServer.ApiError(100035, "商户经理不存在");
        }
        useCode(r, mobile, TYPE_REGISTER);

        JsonArray users = AppServer.array(r.state, "users");
        long id = 1000;
        for (JsonElement e : users) {
            id = Math.max(id, Long.parseLong(AppServer.str(e.getAsJsonObject(), "id")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("userNo", mobile);
        user.addProperty("password", r.field("password"));
        user.addProperty("merchantName", "");
        user.addProperty("businessCity", AppServer.str(area, "areaName"));
        user.addProperty("consult", "体验");
        user.addProperty("credit_integral", "0");
        user.addProperty("linkPhone1", mobile);
        user.addProperty("onArea", AppServer.str(area, "areaName"));
        user.addProperty("remainingSum", "0.00");
        user.addProperty("cur_status_ext", "01");
        user.addProperty("curStatus", "0");
        user.addProperty("tyExpiryDay", r.state.get("trialDays").getAsInt());
        user.addProperty("registerCityCode", AppServer.str(area, "areaCode"));
        user.addProperty("BMID", AppServer.str(manager, "userId"));
        JsonObject authentication = new JsonObject();
        authentication.addProperty("type", 0);
        authentication.addProperty("typeName", "");
        authentication.addProperty("status", 10);
        authentication.addProperty("statusName", "未提交");
        authentication.addProperty("applyTime", "");
        authentication.addProperty("rejectReason", "");
        authentication.addProperty("comments", "");
        authentication.addProperty("idCardNo", "");
        authentication.addProperty("message", "");
        authentication.addProperty("maintainStaffMobile", "");
        authentication.addProperty("maintainStaffName", AppServer.str(manager, "userName"));
        authentication.addProperty("autheExpiry", "0");
        authentication.addProperty("winForce", "0");
        user.add("authentication", authentication);
        users.add(user);
        return signIn(r, user);
    }

    private static JsonElement findPwd(AppServer.Request r) throws AppServer.ApiError {
        String mobile = r.field("mobile");
        JsonObject user = userByMobile(r.state, mobile);
        if (user == null) {
            throw new AppServer.ApiError(100009, "用户不存在");
        }
        requirePassword(r);
        useCode(r, mobile, TYPE_FIND_PASSWORD);
        user.addProperty("password", r.field("password"));
        return signIn(r, user);
    }

    /** Ends the session of the request's token, if any; the app ignores the reply. */
    private static JsonElement logout(AppServer.Request r) {
        String token = r.field("token");
        for (JsonElement e : AppServer.array(r.state, "users")) {
            JsonObject user = e.getAsJsonObject();
            if (!token.isEmpty() && token.equals(AppServer.str(user, "token"))) {
                user.addProperty("token", "");
            }
        }
        return null;
    }

    private static void requirePassword(AppServer.Request r) throws AppServer.ApiError {
        if (r.field("password").isEmpty()) {
            throw new AppServer.ApiError(100033, "请输入密码");
        }
    }

    /** The code issued to this number for this purpose must match; it is used up once it does. */
    private static void useCode(AppServer.Request r, String mobile, String type) throws AppServer.ApiError {
        JsonArray codes = AppServer.array(r.state, "smsCodes");
        for (int i = 0; i < codes.size(); i++) {
            JsonObject c = codes.get(i).getAsJsonObject();
            if (mobile.equals(AppServer.str(c, "mobile")) && type.equals(AppServer.str(c, "type"))
                    && !r.field("authCode").isEmpty() && r.field("authCode").equals(AppServer.str(c, "code"))) {
                codes.remove(i);
                return;
            }
        }
        throw new AppServer.ApiError(100036, "验证码错误或已失效");
    }

    private static JsonObject userByMobile(JsonObject state, String mobile) {
        for (JsonElement e : AppServer.array(state, "users")) {
            JsonObject user = e.getAsJsonObject();
            if (!mobile.isEmpty() && mobile.equals(AppServer.str(user, "userNo"))) {
                return user;
            }
        }
        return null;
    }

    /** A new token (ending any earlier session) and the device signed in from; replies the login model. */
    private static JsonObject signIn(AppServer.Request r, JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("device", r.field("uuid"));
        JsonObject model = new JsonObject();
        for (String key : new String[]{"id", "userNo", "token", "merchantName", "businessCity", "consult",
                "credit_integral", "linkPhone1", "onArea", "remainingSum", "cur_status_ext", "curStatus"}) {
            model.addProperty(key, AppServer.str(user, key));
        }
        String days = AppServer.str(user, "tyExpiryDay");
        model.addProperty("tyExpiryDay", days.isEmpty() ? 0 : Integer.parseInt(days));
        return model;
    }
}
