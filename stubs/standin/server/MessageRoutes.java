/*
 * Part of the app server stand-in: messages, push and sharing.
 * Message/MsgList: the dealer's messages (messages, userId) newest first, paged, with hasnewmsg
 * counting the unread ones per kind (announcement, carsshow, trade).
 * Message/MsgItem: one of the dealer's messages, now read, with the car it is about (carShowId,
 * as carshowinfo) or the trade (tradeId) or breach fine (violationId) as transferinfo.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class MessageRoutes {

    static void register(AppServer server) {
        server.route("Message/MsgList", MessageRoutes::msgList);
        server.route("Message/MsgItem", MessageRoutes::msgItem);
    }

    private static JsonElement msgList(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        JsonObject hasNew = new JsonObject();
        for (String kind : new String[]{"announcement", "carsshow", "trade"}) {
            hasNew.addProperty(kind, 0);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : AppServer.array(r.state, "messages")) {
            JsonObject msg = e.getAsJsonObject();
            if (!userId.equals(AppServer.str(msg, "userId"))) {
                continue;
            }
            mine.add(msg);
            String kind = AppServer.str(msg, "type");
            if (hasNew.has(kind) && !msg.get("readed").getAsBoolean()) {
                hasNew.addProperty(kind, hasNew.get(kind).getAsInt() + 1);
            }
        }
        mine.sort((a, b) -> AppServer.str(b, "publishtime").compareTo(AppServer.str(a, "publishtime")));
        int pageSize = r.field("pageSize").matches("[1-9]\\d*") ? Integer.parseInt(r.field("pageSize")) : 10;
        int page = r.field("page").matches("[1-9]\\d*") ? Integer.parseInt(r.field("page")) : 1;
        JsonObject data = AppServer.page(mine, page, pageSize);
        data.add("hasnewmsg", hasNew);
        return data;
    }

    private static JsonElement msgItem(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        JsonObject msg = null;
        for (JsonElement e : AppServer.array(r.state, "messages")) {
            JsonObject m = e.getAsJsonObject();
            if (userId.equals(AppServer.str(m, "userId")) && AppServer.str(m, "id").equals(r.field("id"))) {
                msg = m;
            }
        }
        if (msg == null) {
            throw new AppServer.ApiError(300, "消息不存在");
        }
        msg.addProperty("readed", true);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "title", "publishtime", "content"}) {
            data.addProperty(key, AppServer.str(msg, key));
        }
        JsonObject car = find(r.state, "cars", AppServer.str(msg, "carShowId"), null);
        if (car != null) {
            // the car's end is fixed when first asked for, as the hall list does
            if (!car.has("endAt")) {
                car.addProperty("endAt", System.currentTimeMillis() + car.get("endsInMinutes").getAsLong() * 60000L);
            }
            JsonObject card = car.deepCopy();
            card.addProperty("endtimes", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(car.get("endAt").getAsLong())));
            for (String key : new String[]{"hall", "city", "endAt", "endsInMinutes", "readBy", "bids"}) {
                card.remove(key);
            }
            card.addProperty("readed", car.getAsJsonArray("readBy").contains(new JsonPrimitive(userId)));
            data.add("carshowinfo", card);
        }
        JsonObject trade = find(r.state, "trades", AppServer.str(msg, "tradeId"), userId);
        if (trade != null) {
            data.add("transferinfo", TradeRoutes.item(trade));
        }
        JsonObject fine = find(r.state, "violations", AppServer.str(msg, "violationId"), userId);
        if (fine != null) {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"id", "time", "carNo", "carFamily", "fee", "reason"}) {
                info.addProperty(key, AppServer.str(fine, key));
            }
            info.addProperty("violateType", AppServer.str(fine, "type"));
            info.addProperty("state", fine.get("state").getAsInt());
            data.add("transferinfo", info);
        }
        return data;
    }

    /** The entry of the state's array with this id (and this owner, when given), or null. */
    private static JsonObject find(JsonObject state, String array, String id, String userId) {
        for (JsonElement e : AppServer.array(state, array)) {
            JsonObject o = e.getAsJsonObject();
            if (!id.isEmpty() && id.equals(AppServer.str(o, "id"))
                    && (userId == null || userId.equals(AppServer.str(o, "userId")))) {
                return o;
            }
        }
        return null;
    }
}
