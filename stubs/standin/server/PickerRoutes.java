/*
 * Part of the app server stand-in: common pickers: business areas, cities, car brand data.
 * The car data tool (Tools/getBrandList, getSeriesList, getModelList) answers from che300Brands,
 * che300Series and che300Models: brands grouped by their initial, a brand's series grouped by
 * maker, a series' models grouped by year (each group a JSON key holding its rows).
 * Business areas and the dealer's fee-standard cities are served by DealerRoutes.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PickerRoutes {

    static void register(AppServer server) {
        server.route("Tools/getBrandList", r -> grouped(r, "che300Brands", null, null, "initial",
                "brand_id", "brand_name"));
        server.route("Tools/getSeriesList", r -> grouped(r, "che300Series", "brand_id", r.field("brand_id"), "maker",
                "series_id", "series_name"));
        server.route("Tools/getModelList", r -> grouped(r, "che300Models", "series_id", r.field("series_id"), "model_year",
                "model_id", "model_name"));
    }

    /** The rows of the list whose key equals value (all rows when key is null), grouped by groupKey. */
    private static JsonElement grouped(AppServer.Request r, String list, String key, String value, String groupKey,
                                       String idKey, String nameKey) throws AppServer.ApiError {
        if (key != null && value.isEmpty()) {
            throw new AppServer.ApiError(100042, "参数错误");
        }
        JsonObject data = new JsonObject();
        for (JsonElement e : AppServer.array(r.state, list)) {
            JsonObject row = e.getAsJsonObject();
            if (key != null && !value.equals(AppServer.str(row, key))) {
                continue;
            }
            String group = AppServer.str(row, groupKey);
            if (!data.has(group)) {
                data.add(group, new JsonArray());
            }
            JsonObject item = new JsonObject();
            item.addProperty(idKey, AppServer.str(row, idKey));
            item.addProperty(nameKey, AppServer.str(row, nameKey));
            data.getAsJsonArray(group).add(item);
        }
        return data;
    }
}
