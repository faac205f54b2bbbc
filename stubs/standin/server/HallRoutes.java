/*
 * Part of the app server stand-in: auction halls, car lists and the bidding list, from halls and
 * cars. A car belongs to one hall; it ends endsInMinutes after the server starts (kept as endAt)
 * and is listed until then; bids and readBy name the dealers who bid on it or opened it. Besides
 * the paths, the state changes that other dealers and the auction clock make (a bid, a hall's last
 * five minutes, a new car) are methods that push the events the app listens to (PushServer).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class HallRoutes {

    private static final long MINUTE = 60 * 1000L;
    private static final String SUBSCRIPTION_HALL = "50";

    static void register(AppServer server) {
        JsonObject state = server.state();
        long now = System.currentTimeMillis();
        for (JsonElement e : AppServer.array(state, "cars")) {
            setEnd(e.getAsJsonObject(), now);
        }
        // the remote-config chips of the sort and city popups
        AppServer.array(state, "chips").addAll(AppServer.array(state, "hallChips"));

        server.route("Common/getHall", HallRoutes::halls);
        server.route("CarsShow/CarsList_v204", HallRoutes::carsList);
        server.route("AuctionCenter/List_v204", HallRoutes::auctionList);
    }

    /** The halls, each with the number of its cars listed and a red point when one is new and unread. */
    private static JsonElement halls(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : AppServer.array(r.state, "halls")) {
            JsonObject hall = e.getAsJsonObject().deepCopy();
            int count = 0;
            boolean red = false;
            for (JsonObject car : listed(r.state)) {
                if (AppServer.str(hall, "hallValue").equals(AppServer.str(car, "hall"))) {
                    count++;
                    red |= car.get("newAdded").getAsBoolean() && !has(car.getAsJsonArray("readBy"), userId);
                }
            }
            hall.addProperty("count", String.valueOf(count));
            hall.addProperty("isRed", String.valueOf(red));
            out.add(hall);
        }
        return out;
    }

    /** The hall's cars (all halls for the subscription hall) that pass the filter, sorted; or their number (countOnly). */
    private static JsonElement carsList(AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = r.user();
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : listed(r.state)) {
            if (carsListMatches(car, r, user)) {
                cars.add(car);
            }
        }
        if ("true".equals(r.field("countOnly"))) {
            return new JsonPrimitive(cars.size());
        }
        return list(cars, r.field("sort"), AppServer.str(user, "id"));
    }

    /**
     * Whether a car passes the filter of a car-list request: its hall is the request's type (any
     * hall for the subscription hall "50"), its city the business city asked ("10" the dealer's own,
     * "20" another), and it passes the brand, plate, mileage, age, gearbox and body filters
     * (SubscriptionRoutes.matches).
     */
    static boolean carsListMatches(JsonObject car, AppServer.Request r, JsonObject user) {
        String type = r.field("type");
        return (SUBSCRIPTION_HALL.equals(type) || type.equals(AppServer.str(car, "hall")))
                && inBusinessCity(car, r.field("businessCity"), user)
                && SubscriptionRoutes.matches(car, r);
    }

    /** The auction cars (on show or in auction) the dealer has not bid on (type 10) or has (type 20), in the city asked, sorted. */
    private static JsonElement auctionList(AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = r.user();
        String userId = AppServer.str(user, "id");
        boolean bid = "20".equals(r.field("type"));
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : listed(r.state)) {
            String status = AppServer.str(car, "status");
            if (("竞拍".equals(status) || "预展".equals(status)) && bidders(car).contains(userId) == bid
                    && inBusinessCity(car, r.field("businessCity"), user)) {
                cars.add(car);
            }
        }
        return list(cars, r.field("sort"), userId);
    }

    private static boolean inBusinessCity(JsonObject car, String businessCity, JsonObject user) {
        boolean local = AppServer.str(car, "city").equals(AppServer.str(user, "businessCity"));
        return businessCity.isEmpty() || ("10".equals(businessCity) == local);
    }

    /** {"list":[...]} of the cars as the app reads them, for this dealer, in the order of the sort value. */
    private static JsonObject list(List<JsonObject> cars, String sort, String userId) {
        Comparator<JsonObject> order;
        switch (sort) {
            case "20": // 车龄最短
                order = Comparator.comparing((JsonObject c) -> AppServer.str(c, "registerdate")).reversed();
                break;
            case "30": // 里程最少
                order = Comparator.comparingLong(c -> Long.parseLong(AppServer.str(c, "carmileage")));
                break;
            case "40": // 评级最高
                order = Comparator.comparing(c -> AppServer.str(c, "carrank"));
                break;
            default: // 即将结束的在前
                order = Comparator.comparingLong(c -> c.get("endAt").getAsLong());
                break;
        }
        cars.sort(order.thenComparing(c -> AppServer.str(c, "id")));
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject car : cars) {
            list.add(item(car, userId, now));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static JsonObject item(JsonObject car, String userId, long now) {
        JsonObject item = car.deepCopy();
        long left = car.get("endAt").getAsLong() - now;
        boolean canBid = "竞拍".equals(AppServer.str(car, "status")) && car.get("iscanpai").getAsBoolean();
        item.addProperty("endtimes", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(car.get("endAt").getAsLong())));
        item.addProperty("last5minutes", left <= 5 * MINUTE);
        item.addProperty("lastminutes", left);
        item.addProperty("readed", has(car.getAsJsonArray("readBy"), userId));
        item.addProperty("cantender", canBid);
        item.addProperty("tenders", tenders(car));
        for (String key : new String[]{"hall", "city", "endAt", "endsInMinutes", "readBy", "bids"}) {
            item.remove(key);
        }
        return item;
    }

    /** The bid text of a car's card: how many dealers bid on it. */
    private static String tenders(JsonObject car) {
        int n = bidders(car).size();
        return n == 0 ? "" : "已有" + n + "人出价";
    }

    private static Set<String> bidders(JsonObject car) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : car.getAsJsonArray("bids")) {
            ids.add(AppServer.str(e.getAsJsonObject(), "userId"));
        }
        return ids;
    }

    /** The cars not ended yet. */
    private static List<JsonObject> listed(JsonObject state) {
        long now = System.currentTimeMillis();
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement e : AppServer.array(state, "cars")) {
            if (e.getAsJsonObject().get("endAt").getAsLong() > now) {
                cars.add(e.getAsJsonObject());
            }
        }
        return cars;
    }

    private static JsonObject car(JsonObject state, String id) {
        for (JsonElement e : AppServer.array(state, "cars")) {
            if (id.equals(AppServer.str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no car " + id);
    }

    private static void setEnd(JsonObject car, long now) {
        if (!car.has("endAt")) {
            car.addProperty("endAt", now + car.get("endsInMinutes").getAsLong() * MINUTE);
        }
    }

    private static boolean has(JsonArray array, String value) {
        return array.contains(new JsonPrimitive(value));
    }

    //------------------------------------------------------------------ state changes that push events

    /**
     * A dealer bids on a car (what the car's detail page does): the bid is kept, the car counts as
     * opened by the dealer, and the car's event carries its new bid text to the app.
     */
    public static void bid(AppServer server, String carId, String userId, String price) {
        JsonObject push = new JsonObject();
        synchronized (server.state()) {
            JsonObject car = car(server.state(), carId);
            JsonObject bid = new JsonObject();
            bid.addProperty("userId", userId);
            bid.addProperty("price", price);
            car.getAsJsonArray("bids").add(bid);
            if (!has(car.getAsJsonArray("readBy"), userId)) {
                car.getAsJsonArray("readBy").add(userId);
            }
            push.addProperty("eventtype", "tender");
            push.addProperty("askPriceNo", String.valueOf(car.getAsJsonArray("bids").size()));
            push.addProperty("msgcontent", tenders(car));
        }
        PushServer.emit(carId, push);
    }

    /** A hall's auction enters its last five minutes: its cars in auction end in five minutes, and the app is told. */
    public static void lastFiveMinutes(AppServer server, String hallValue) {
        JsonObject push = new JsonObject();
        JsonArray ids = new JsonArray();
        synchronized (server.state()) {
            long end = System.currentTimeMillis() + 5 * MINUTE;
            for (JsonObject car : listed(server.state())) {
                if (hallValue.equals(AppServer.str(car, "hall")) && "竞拍".equals(AppServer.str(car, "status"))) {
                    car.addProperty("endAt", end);
                    JsonObject id = new JsonObject();
                    id.addProperty("id", AppServer.str(car, "id"));
                    ids.add(id);
                }
            }
        }
        push.addProperty("countdown", 5 * MINUTE);
        push.add("CarShowList", ids);
        PushServer.emit("Last5MinutesEvent", push);
    }

    /** A new car (fields as in the data file) is put up in its hall, and the app is told that the hall list changed. */
    public static void addCar(AppServer server, JsonObject car) {
        JsonObject push = new JsonObject();
        synchronized (server.state()) {
            setEnd(car, System.currentTimeMillis());
            AppServer.array(server.state(), "cars").add(car);
            String hallName = "";
            for (JsonElement e : AppServer.array(server.state(), "halls")) {
                if (AppServer.str(car, "hall").equals(AppServer.str(e.getAsJsonObject(), "hallValue"))) {
                    hallName = AppServer.str(e.getAsJsonObject(), "hallName");
                }
            }
            push.addProperty("eventtype", "newcar");
            push.addProperty("msgtitle", "新车上架");
            push.addProperty("msgcontent", hallName + "新上架1辆车，点击刷新");
        }
        PushServer.emit("CarShowListEvent", push);
    }
}
