/*
 * Part of the app server stand-in: the paths the app's start calls (update check, clock, notice,
 * config chips, certification status, breach reminder, video-call signature).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class StartRoutes {

    static void register(AppServer server) {
        // 有新版本时返回版本信息, 否则 null
        server.route("Common/CheckUpdate", r -> r.state.has("upgrade") ? r.state.get("upgrade") : JsonNull.INSTANCE);
        server.route("System/getSystemTime", r -> new JsonPrimitive(System.currentTimeMillis()));
        server.route("Message/NoticeMsg", r -> r.state.has("notice") ? r.state.get("notice") : JsonNull.INSTANCE);
        server.route("Common/GetConfigUpdate", StartRoutes::configUpdate);
        server.route("PersonalInfo/Authentication/Status", r -> r.user().get("authentication"));
        server.route("TradeCenter/ViolateExpireRemind", StartRoutes::violateExpireRemind);
        server.route("Common/getUserSig", StartRoutes::userSig);
        // Weex 配置: 各 JS 页面包的最低版本与签名, 由 weexBundles 给出
        server.route("weex/api/config", r -> AppServer.array(r.state, "weexBundles"));
    }

    /** The chips the device lacks or holds in an older version (by modify_time). */
    private static JsonElement configUpdate(AppServer.Request r) {
        Map<String, Long> held = new HashMap<>();
        String config = r.field("config");
        if (config.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(config).getAsJsonArray()) {
                JsonObject chip = e.getAsJsonObject();
                held.put(AppServer.str(chip, "name"), chip.get("modify_time").getAsLong());
            }
        }
        JsonArray newer = new JsonArray();
        for (JsonElement e : AppServer.array(r.state, "chips")) {
            JsonObject chip = e.getAsJsonObject();
            Long version = held.get(AppServer.str(chip, "name"));
            if (version == null || chip.get("modify_time").getAsLong() > version) {
                newer.add(chip);
            }
        }
        return newer;
    }

    /** Remind when one of the dealer's breaches is still to handle (status 10) and due by tomorrow. */
    private static JsonElement violateExpireRemind(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
        boolean remind = false;
        for (JsonElement e : AppServer.array(r.state, "violations")) {
            JsonObject v = e.getAsJsonObject();
            if (userId.equals(AppServer.str(v, "userId")) && "10".equals(AppServer.str(v, "status"))
                    && AppServer.str(v, "expireTime").compareTo(tomorrow) <= 0) {
                remind = true;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isRemind", remind);
        return data;
    }

    /** The video-call signature of the dealer named by userNo: a digest of the number and the server's secret. */
    private static JsonElement userSig(AppServer.Request r) throws AppServer.ApiError {
        String userNo = r.field("userNo");
        for (JsonElement e : AppServer.array(r.state, "users")) {
            if (!userNo.isEmpty() && userNo.equals(AppServer.str(e.getAsJsonObject(), "userNo"))) {
                JsonObject data = new JsonObject();
                data.addProperty("sdkAppId", r.state.get("sdkAppId").getAsInt());
                data.addProperty("userSig", digest(userNo + ":" + AppServer.str(r.state, "secret")));
                return data;
            }
        }
        throw new AppServer.ApiError(100009, "用户不存在");
    }

    static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
