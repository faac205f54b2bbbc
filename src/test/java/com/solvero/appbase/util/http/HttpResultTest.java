/*
 * Builds HttpResult objects directly from JSON, with no HTTP, to check how the data payload is
 * converted. A paged object becomes a DataList through Gson, and an array becomes a list through
 * the item type's @ParserMethod. A payload that is not an object gives no DataList, and a null
 * payload reads as empty text. reply() copies code, msg and data the same way for every test.
 */
package com.solvero.appbase.util.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvero.appbase.util.json.ParserMethod;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HttpResultTest {

    public static class Car {
        @Expose
        @SerializedName("name")
        String name;
    }

    public static class Hall {
        String title;

        @ParserMethod
        static Hall parse(JSONObject obj) {
            Hall hall = new Hall();
            hall.title = obj.optString("hallName");
            return hall;
        }
    }

    private static HttpResult reply(String json) throws Exception {
        JSONObject obj = new JSONObject(json);
        // The opt methods do not throw when a key is missing, so replies without msg still build.
        return new HttpResult(obj.optInt("code"), obj.optString("msg"), obj.opt("data"));
    }

    @Test
    public void pagedDataBecomesADataListThroughGson() throws Exception {
        // The list holds three entries, but 7 is not an object and is dropped, which leaves two
        // Cars. maxpage 3 comes from the paging fields.
        DataList<Car> page = reply("{\"code\":200,\"data\":{\"list\":[{\"name\":\"A4\"},{\"name\":\"X5\"},7],"
                + "\"currentpage\":1,\"maxpage\":3,\"pagesize\":2,\"maxcount\":5}}").getDataAsDataList(Car.class);
        assertEquals(3, page.getMaxPage());
        assertEquals(2, page.getList().size());
        assertEquals("X5", page.getList().get(1).name);
    }

    @Test
    public void aParserMethodIsPreferredForEachItem() throws Exception {
        List<Hall> halls = reply("{\"code\":200,\"data\":[{\"hallName\":\"北京\"},{\"hallName\":\"上海\"}]}")
                .getDataAsList(Hall.class);
        assertEquals("上海", halls.get(1).title);
    }

    @Test
    public void dataThatIsNoObjectGivesNoDataList() throws Exception {
        // An array payload has no paging fields, so no DataList is returned. getDataAsString turns
        // a null payload into an empty string.
        assertNull(reply("{\"code\":200,\"data\":[1,2]}").getDataAsDataList(Car.class));
        assertEquals("", reply("{\"code\":200,\"data\":null}").getDataAsString());
    }
}
