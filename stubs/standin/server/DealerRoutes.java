/*
 * Part of the app server stand-in: dealer centre: profile, wallet, custom cars, costs, feedback, settings.
 * The wallet is the dealer's entries (walletEntries) by month of createdtime and plate; its balance
 * at a month is the sum of the entries up to that month's end. App packages (appPackages) are
 * served as files under download/, the address a version record (latestVersion) names.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

class DealerRoutes {

    private static final int PAGE_SIZE = 10;

    static void register(AppServer server) {
        server.route("PersonalInfo/MyInfo", DealerRoutes::myInfo);
        server.route("PersonalInfo/Wallet/MyWallet", DealerRoutes::wallet);
        server.route("PersonalInfo/Wallet/MonthsList", DealerRoutes::walletMonths);
        server.route("PersonalInfo/Feedback/Add", DealerRoutes::feedbackAdd);
        server.route("PersonalInfo/Files/List", r -> {
            r.user();
            return AppServer.array(r.state, "moreFiles");
        });
        server.route("Common/BusinessArea", r -> AppServer.array(r.state, "businessAreas"));
        server.route("PersonalInfo/Vendee/CommercialCities", DealerRoutes::commercialCities);
        server.route("PersonalInfo/Vendee/CommercialCost", r -> costOf(r, "commercialCosts"));
        server.route("PersonalInfo/Vendee/TradeCities", DealerRoutes::tradeCities);
        server.route("PersonalInfo/Vendee/TradeCost", r -> costOf(r, "tradeCosts"));
        server.page("download/", DealerRoutes::download);
    }

    private static JsonElement myInfo(AppServer.Request r) throws AppServer.ApiError {
        JsonObject user = r.user();
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "merchantName", "consult", "placeNo", "address", "onArea",
                "businessCity", "remainingSum", "credit_integral", "linkPhone1"}) {
            data.addProperty(key, AppServer.str(user, key));
        }
        return data;
    }

    /** The dealer's entries of the month (yyyyMM) and plate, newest first, a page of them, and the balance. */
    private static JsonElement wallet(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        String month = r.field("month").replaceAll("\\D", "");
        if (month.length() != 6) {
            throw new AppServer.ApiError(100040, "月份不正确");
        }
        String plate = r.field("plateNum").trim().toUpperCase(Locale.ROOT);
        String type = r.field("type");
        double balance = 0;
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : AppServer.array(r.state, "walletEntries")) {
            JsonObject entry = e.getAsJsonObject();
            if (!userId.equals(AppServer.str(entry, "userId"))) {
                continue;
            }
            String entryMonth = monthOf(entry);
            if (entryMonth.compareTo(month) <= 0) {
                balance += Double.parseDouble(AppServer.str(entry, "money"));
            }
            if (entryMonth.equals(month) && AppServer.str(entry, "plateNum").toUpperCase(Locale.ROOT).contains(plate)
                    && (type.isEmpty() || type.equals(AppServer.str(entry, "type")))) {
                entries.add(entry);
            }
        }
        entries.sort((a, b) -> AppServer.str(b, "createdtime").compareTo(AppServer.str(a, "createdtime")));
        int page = page(r);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(entries.size(), page * PAGE_SIZE); i++) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "type", "content", "money", "createdtime"}) {
                item.addProperty(key, AppServer.str(entries.get(i), key));
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", Math.round(balance));
        data.addProperty("month", month.substring(0, 4) + "-" + month.substring(4));
        data.add("list", list);
        data.addProperty("maxpage", Math.max(1, (entries.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return data;
    }

    /** The months in which the dealer has entries, newest first, paged. */
    private static JsonElement walletMonths(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        TreeSet<String> months = new TreeSet<>();
        for (JsonElement e : AppServer.array(r.state, "walletEntries")) {
            if (userId.equals(AppServer.str(e.getAsJsonObject(), "userId"))) {
                months.add(monthOf(e.getAsJsonObject()));
            }
        }
        JsonArray all = new JsonArray();
        for (String month : months.descendingSet()) {
            JsonObject item = new JsonObject();
            item.addProperty("month", month.substring(0, 4) + "-" + month.substring(4));
            all.add(item);
        }
        return AppServer.page(all.asList(), page(r), PAGE_SIZE);
    }

    private static JsonElement feedbackAdd(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        String content = r.field("content").trim();
        if (content.isEmpty()) {
            throw new AppServer.ApiError(100041, "请输入投诉或建议内容");
        }
        JsonArray feedbacks = AppServer.array(r.state, "feedbacks");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", "fb" + (feedbacks.size() + 1));
        feedback.addProperty("userId", userId);
        feedback.addProperty("content", content);
        feedback.addProperty("createdtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        feedbacks.add(feedback);
        return null;
    }

    /** The dealer's own city first, then every city with a fee standard. */
    private static JsonElement commercialCities(AppServer.Request r) throws AppServer.ApiError {
        JsonObject own = ownCity(r, "commercialCosts");
        JsonArray cities = new JsonArray();
        for (JsonElement e : AppServer.array(r.state, "commercialCosts")) {
            cities.add(city(e.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("registerCityId", own == null ? "" : AppServer.str(own, "cityId"));
        data.addProperty("registerCityName", own == null ? "" : AppServer.str(own, "cityName"));
        data.add("Cities", cities);
        return data;
    }

    /** The dealer's own city first, then the cities with a transfer fee standard by province. */
    private static JsonElement tradeCities(AppServer.Request r) throws AppServer.ApiError {
        JsonObject own = ownCity(r, "tradeCosts");
        JsonArray provinces = new JsonArray();
        for (JsonElement e : AppServer.array(r.state, "tradeCosts")) {
            JsonObject cost = e.getAsJsonObject();
            JsonObject province = null;
            for (JsonElement p : provinces) {
                if (AppServer.str(p.getAsJsonObject(), "id").equals(AppServer.str(cost, "provinceId"))) {
                    province = p.getAsJsonObject();
                }
            }
            if (province == null) {
                province = new JsonObject();
                province.addProperty("id", AppServer.str(cost, "provinceId"));
                province.addProperty("provinceName", AppServer.str(cost, "provinceName"));
                province.add("Cities", new JsonArray());
                provinces.add(province);
            }
            province.getAsJsonArray("Cities").add(city(cost));
        }
        JsonObject data = new JsonObject();
        data.addProperty("registerCityId", own == null ? "" : AppServer.str(own, "cityId"));
        data.addProperty("registerCityName", own == null ? "" : AppServer.str(own, "cityName"));
        data.add("provinceList", provinces);
        return data;
    }

    /** The fee standard of the city asked for, or of the dealer's own city when none is named. */
    private static JsonElement costOf(AppServer.Request r, String key) throws AppServer.ApiError {
        String cityId = r.field("cityId");
        if (cityId.isEmpty()) {
            JsonObject own = ownCity(r, key);
            if (own == null) {
                throw new AppServer.ApiError(100042, "请选择城市");
            }
            return own;
        }
        for (JsonElement e : AppServer.array(r.state, key)) {
            if (cityId.equals(AppServer.str(e.getAsJsonObject(), "cityId"))) {
                return e;
            }
        }
        throw new AppServer.ApiError(100043, "该城市暂未开通");
    }

    private static JsonObject ownCity(AppServer.Request r, String key) throws AppServer.ApiError {
        String city = AppServer.str(r.user(), "businessCity");
        for (JsonElement e : AppServer.array(r.state, key)) {
            if (city.equals(AppServer.str(e.getAsJsonObject(), "cityName"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject city(JsonObject cost) {
        JsonObject city = new JsonObject();
        city.addProperty("id", AppServer.str(cost, "cityId"));
        city.addProperty("name", AppServer.str(cost, "cityName"));
        return city;
    }

    /** download/<name>: the app package of that name. */
    private static AppServer.Raw download(AppServer.Request r) throws AppServer.ApiError {
        String name = r.path.substring("download/".length());
        for (JsonElement e : AppServer.array(r.state, "appPackages")) {
            if (name.equals(AppServer.str(e.getAsJsonObject(), "name"))) {
                return new AppServer.Raw("application/vnd.android.package-archive",
                        AppServer.str(e.getAsJsonObject(), "content").getBytes(StandardCharsets.UTF_8));
            }
        }
        throw new AppServer.ApiError(404, "no package " + name);
    }

    /** yyyyMM of an entry's createdtime (yyyy-MM-dd ...). */
    private static String monthOf(JsonObject entry) {
        String time = AppServer.str(entry, "createdtime");
        return time.substring(0, 4) + time.substring(5, 7);
    }

    private static int page(AppServer.Request r) {
        String page = r.field("page");
        return page.matches("\\d+") && Integer.parseInt(page) > 0 ? Integer.parseInt(page) : 1;
    }
}
