/*
 * Part of the app server stand-in: car filters and subscriptions, brand/series/style and plate pickers.
 * Makes, models (series), styles and licence plates come from cusMakes, cusModels, cusStyles and
 * cusPlates; a make's group letter (the pickers' letter index) is the pinyin initial of its name
 * (pinyin4j), its count the number of listed cars whose title names it. A dealer's subscriptions
 * (saved car filters) are kept in customCarFilters with the owner's user id. matches() tells
 * whether a car passes the filter fields of a CarsShow/CarsList_v204 request (a hall filter or a
 * subscription).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class SubscriptionRoutes {

    private static final String[] BRAND_KEYS = {"groupName", "makeId", "makeName", "modelId", "modelName"};
    private static final String[] CARNUM_KEYS = {"city", "license", "licenseId", "province"};
    private static final String[] TEXT_KEYS = {"carage", "carAgeDesc", "carmileage", "carMileageDesc", "gearbox", "skeleton"};

    static void register(AppServer server) {
        server.route("cus/MakeList", SubscriptionRoutes::makes);
        server.route("cus/MakeDataList", SubscriptionRoutes::makes);
        server.route("cus/ModelList", r -> sortedByGroup(select(r.state, "cusModels", "makeId", r.field("makeId"))));
        server.route("cus/StyleList", r -> sortedByGroup(select(r.state, "cusStyles", "modelId", r.field("modelId"))));
        server.route("cus/LicensePlateList", SubscriptionRoutes::plates);
        server.route("PersonalInfo/CustomCarFilters/List", SubscriptionRoutes::list);
        server.route("PersonalInfo/CustomCarFilters/Item", r -> item(r, find(r)));
        server.route("PersonalInfo/CustomCarFilters/Add_v201", SubscriptionRoutes::add);
        server.route("PersonalInfo/CustomCarFilters/Add", SubscriptionRoutes::addCustomCar);
        server.route("PersonalInfo/CustomCarFilters/Delete", SubscriptionRoutes::delete);
    }

    //------------------------------------------------------------------ pickers

    /** All makes with their group letter and car count, ordered by group letter then pinyin. */
    private static JsonElement makes(AppServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : AppServer.array(r.state, "cusMakes")) {
            JsonObject make = e.getAsJsonObject().deepCopy();
            String name = AppServer.str(make, "makeName");
            String pinyin = pinyin(name);
            String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
            make.addProperty("groupName", letter.matches("[A-Z]") ? letter : "#");
            make.addProperty("count", String.valueOf(carCount(r.state, name)));
            make.addProperty("sortKey", pinyin);
            list.add(make);
        }
        list.sort(Comparator.comparing((JsonObject m) -> AppServer.str(m, "groupName"))
                .thenComparing(m -> AppServer.str(m, "sortKey")));
        JsonArray out = new JsonArray();
        for (JsonObject make : list) {
            make.remove("sortKey");
            out.add(make);
        }
        return out;
    }

    /** Chinese characters to their first pinyin reading (lower case, no tone); other characters kept. */
    static String pinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            sb.append(readings != null && readings.length > 0 ? readings[0].replaceAll("[0-9]", "") : String.valueOf(c).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }

    private static int carCount(JsonObject state, String makeName) {
        int count = 0;
        for (JsonElement e : AppServer.array(state, "cars")) {
            if (AppServer.str(e.getAsJsonObject(), "title").contains(makeName)) {
                count++;
            }
        }
        return count;
    }

    private static List<JsonObject> select(JsonObject state, String key, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : AppServer.array(state, key)) {
            if (value.equals(AppServer.str(e.getAsJsonObject(), field))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonArray sortedByGroup(List<JsonObject> list) {
        list.sort(Comparator.comparing(o -> AppServer.str(o, "groupName")));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** license "" → the plate provinces (first characters) in data order; else that province's plates. */
    private static JsonElement plates(AppServer.Request r) {
        String license = r.field("license");
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : AppServer.array(r.state, "cusPlates")) {
            JsonObject plate = e.getAsJsonObject();
            String l = AppServer.str(plate, "license");
            if (license.isEmpty() && !seen.contains(l)) {
                seen.add(l);
                out.add(l);
            } else if (!license.isEmpty() && license.equals(l)) {
                out.add(plate);
            }
        }
        return out;
    }

    //------------------------------------------------------------------ subscriptions

    /** The dealer's subscriptions of the car type (cartype = the customCarType they were saved with). */
    private static JsonElement list(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : AppServer.array(r.state, "customCarFilters")) {
            JsonObject f = e.getAsJsonObject();
            if (userId.equals(AppServer.str(f, "userId")) && r.field("cartype").equals(AppServer.str(f, "cartype"))) {
                JsonObject car = new JsonObject();
                car.addProperty("id", AppServer.str(f, "id"));
                car.addProperty("title", title(f));
                car.addProperty("iconurl", "");
                car.addProperty("location", f.getAsJsonArray("carnums").size() > 0 ? names(f.getAsJsonArray("carnums"), "city")
                        : names(parse(f.get("carLocations")), "value"));
                car.addProperty("mile", AppServer.str(f, "carMileageDesc"));
                car.addProperty("level", "");
                car.addProperty("emission", "");
                car.addProperty("color", "");
                out.add(car);
            }
        }
        return out;
    }

    private static String title(JsonObject f) {
        List<String> parts = new ArrayList<>();
        for (JsonElement e : f.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            parts.add((AppServer.str(b, "makeName") + " " + AppServer.str(b, "modelName")).trim());
        }
        // the older form (addCustomCar) keeps its brand and series as sent
        String older = (AppServer.str(f, "brandName") + " " + AppServer.str(f, "seriesName")).trim();
        if (parts.isEmpty() && !older.isEmpty()) {
            parts.add(older);
        }
        return parts.isEmpty() ? "全部品牌" : String.join("、", parts);
    }

    private static String names(JsonArray array, String key) {
        List<String> parts = new ArrayList<>();
        for (JsonElement e : array) {
            parts.add(AppServer.str(e.getAsJsonObject(), key));
        }
        return String.join("、", parts);
    }

    /** The dealer's subscription named by id (and cartype); 100404 when there is none. */
    private static JsonObject find(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        for (JsonElement e : AppServer.array(r.state, "customCarFilters")) {
            JsonObject f = e.getAsJsonObject();
            if (userId.equals(AppServer.str(f, "userId")) && r.field("id").equals(AppServer.str(f, "id"))
                    && (r.field("cartype").isEmpty() || r.field("cartype").equals(AppServer.str(f, "cartype")))) {
                return f;
            }
        }
        throw new AppServer.ApiError(100404, "订阅信息不存在");
    }

    /** The saved filter, with brand/carnum under both the singular and plural keys the app reads. */
    private static JsonElement item(AppServer.Request r, JsonObject f) {
        JsonObject data = new JsonObject();
        data.addProperty("id", AppServer.str(f, "id"));
        data.add("brand", f.get("brands").deepCopy());
        data.add("brands", f.get("brands").deepCopy());
        data.add("carnum", f.get("carnums").deepCopy());
        data.add("carnums", f.get("carnums").deepCopy());
        for (String key : TEXT_KEYS) {
            data.addProperty(key, AppServer.str(f, key));
        }
        return data;
    }

    /**
     * Saves the dealer's subscription of the request's customCarType: a dealer keeps one per car
     * type, so saving again replaces the conditions of the one held (same id).
     */
    private static JsonElement add(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        String cartype = r.field("customCarType").isEmpty() ? "10" : r.field("customCarType");
        JsonArray filters = AppServer.array(r.state, "customCarFilters");
        JsonObject f = null;
        for (JsonElement e : filters) {
            JsonObject old = e.getAsJsonObject();
            if (userId.equals(AppServer.str(old, "userId")) && cartype.equals(AppServer.str(old, "cartype"))) {
                f = old;
            }
        }
        if (f == null) {
            f = new JsonObject();
            f.addProperty("id", "cf" + (filters.size() + 1) + "-" + System.nanoTime() % 100000);
            f.addProperty("userId", userId);
            f.addProperty("cartype", cartype);
            filters.add(f);
        }
        f.addProperty("type", r.field("type"));
        f.add("brands", list(r, "brands", BRAND_KEYS));
        f.add("carnums", list(r, "carnums", CARNUM_KEYS));
        for (String key : TEXT_KEYS) {
            f.addProperty(key, r.field(key));
        }
        return null;
    }

    /** A JSON array sent as text (or as an array), each entry completed with every key and selected. */
    private static JsonArray list(AppServer.Request r, String name, String[] keys) throws AppServer.ApiError {
        JsonElement value = r.fields.get(name);
        JsonArray in = new JsonArray();
        try {
            if (value != null && value.isJsonArray()) {
                in = value.getAsJsonArray();
            } else if (value != null && !value.isJsonNull() && value.getAsString().trim().startsWith("[")) {
                in = JsonParser.parseString(value.getAsString()).getAsJsonArray();
            }
        } catch (RuntimeException e) {
            throw new AppServer.ApiError(100005, "参数格式错误: " + name);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject();
            JsonObject entry = new JsonObject();
            for (String key : keys) {
                entry.addProperty(key, AppServer.str(o, key));
            }
            entry.addProperty("selected", !o.has("selected") || o.get("selected").getAsBoolean());
            out.add(entry);
        }
        return out;
    }

    /** The older form (FilterManager fields): kept as a subscription whose fields are stored as sent. */
    private static JsonElement addCustomCar(AppServer.Request r) throws AppServer.ApiError {
        String userId = AppServer.str(r.user(), "id");
        JsonArray filters = AppServer.array(r.state, "customCarFilters");
        JsonObject f = new JsonObject();
        f.addProperty("id", "cf" + (filters.size() + 1) + "-" + System.nanoTime() % 100000);
        f.addProperty("userId", userId);
        f.addProperty("cartype", r.field("customCarType").isEmpty() ? "10" : r.field("customCarType"));
        f.add("brands", new JsonArray());
        f.add("carnums", new JsonArray());
        for (String key : TEXT_KEYS) {
            f.addProperty(key, "");
        }
        for (String key : new String[]{"maker", "brandName", "seriesName", "carAbbrs", "carLocations", "color",
                "carStatus", "carLevel", "mileage", "age", "emission", "isAuthenticationCar"}) {
            f.addProperty(key, r.field(key));
        }
        filters.add(f);
        return null;
    }

    private static JsonElement delete(AppServer.Request r) throws AppServer.ApiError {
        JsonObject f = find(r);
        AppServer.array(r.state, "customCarFilters").remove(f);
        return null;
    }

    //------------------------------------------------------------------ car list filter

    /**
     * Whether a car passes the filter fields of a car-list request: brands (make, and series when
     * given, named in the title), carnums (plate city = the car's registration city; "不限" = any),
     * carmileage (万公里) and carage (years) as "min,…,max" ranges read with their descriptions
     * ("不限…" = any, "…以上" = no upper bound), gearbox and skeleton ("不限" or empty = any).
     */
    static boolean matches(JsonObject car, AppServer.Request r) {
        String title = AppServer.str(car, "title");
        JsonArray brands = parse(r.fields.get("brands"));
        if (brands.size() > 0) {
            boolean any = false;
            for (JsonElement e : brands) {
                JsonObject b = e.getAsJsonObject();
                any |= title.contains(AppServer.str(b, "makeName"))
                        && title.contains(AppServer.str(b, "modelName"));
            }
            if (!any) {
                return false;
            }
        }
        JsonArray carnums = parse(r.fields.get("carnums"));
        if (carnums.size() > 0) {
            boolean any = false;
            for (JsonElement e : carnums) {
                String city = AppServer.str(e.getAsJsonObject(), "city");
                any |= "不限".equals(city) || city.equals(AppServer.str(car, "registerlocation"));
            }
            if (!any) {
                return false;
            }
        }
        if (!inRange(number(AppServer.str(car, "carmileage")) / 10000, r.field("carmileage"), r.field("carMileageDesc"))) {
            return false;
        }
        if (!inRange(years(AppServer.str(car, "registerdate")), r.field("carage"), r.field("carAgeDesc"))) {
            return false;
        }
        return any(r.field("gearbox"), AppServer.str(car, "gearbox"))
                && any(r.field("skeleton"), AppServer.str(car, "skeleton"));
    }

    private static JsonArray parse(JsonElement value) {
        try {
            if (value != null && value.isJsonArray()) {
                return value.getAsJsonArray();
            }
            if (value != null && !value.isJsonNull() && value.getAsString().trim().startsWith("[")) {
                return JsonParser.parseString(value.getAsString()).getAsJsonArray();
            }
        } catch (RuntimeException ignored) {
            // not a list: no condition
        }
        return new JsonArray();
    }

    private static boolean inRange(double value, String range, String desc) {
        if (range.isEmpty() || desc.startsWith("不限")) {
            return true;
        }
        String[] bounds = range.split(",");
        double min = number(bounds[0]);
        double max = number(bounds[bounds.length - 1]);
        return value >= min && (desc.endsWith("以上") || value <= max);
    }

    private static boolean any(String wanted, String value) {
        return wanted.isEmpty() || "不限".equals(wanted) || value.contains(wanted);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whole years since a "yyyy-MM-dd" registration date (0 when unknown). */
    private static double years(String date) {
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return 0;
        }
        java.time.LocalDate reg = java.time.LocalDate.parse(date.substring(0, 10));
        return java.time.Period.between(reg, java.time.LocalDate.now()).getYears();
    }
}
