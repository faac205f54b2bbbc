/*
 * Wraps the code, message and untyped payload of an HTTP response, and converts that payload on
 * demand into JSON, primitives, model objects or paged lists. The fields never change, and each
 * getter converts again on every call. Model conversion first looks on the target class for a
 * static method annotated with @ParserMethod and calls it by reflection, then falls back to
 * JsonUtil. List conversion tries an array-level parser before parsing item by item. JSON and
 * reflection failures are printed and turn into null or skipped items, but the long, boolean and
 * double getters throw on bad input.
 */
package com.solvero.appbase.util.http;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.appbase.util.json.ParserMethod;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResult {

    private final int mCode;
    private final String mMsg;
    private final Object mData;

    public HttpResult(int code, String msg, Object data) {
        mCode = code;
        mMsg = msg;
        mData = data;
    }

    /**
     * Takes code and message from the ErrorCode, so the result reads the same as one built from
     * raw values; errorCode must be non-null.
     */
    public HttpResult(ErrorCode errorCode, Object data) {
        mCode = errorCode.getCode();
        mMsg = errorCode.getMsg();
        mData = data;
    }

    /**
     * Uses 200, the only code that isSuccess accepts.
     */
    public static HttpResult createSuccessResult(String msg, Object data) {
        return new HttpResult(200, msg, data);
    }

    public boolean isSuccess() {
        return mCode == 200;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public Object getData() {
        return mData;
    }

    /**
     * A string that is not a JSON object is printed and yields null, as does any payload type
     * other than String or JSONObject, so callers must null-check.
     */
    public JSONObject getDataAsJSONObject() {
        if (mData == null) {
            return null;
        }

        if (mData instanceof String) {
            try {
                return new JSONObject((String)mData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mData instanceof JSONObject) {
            return (JSONObject)mData;
        }

        return null;
    }

    public JSONArray getDataAsJSONArray() {
        return toJsonArray(mData);
    }

    /**
     * Unlike getDataAsJSONObject, a null input yields an empty array rather than null, while an
     * unparseable string or another type yields null. For example null gives [], "[1,2]" gives two
     * elements and "{}" gives null.
     */
    private static JSONArray toJsonArray(Object obj) {
        if (obj == null) {
            return new JSONArray();
        }

        if (obj instanceof String) {
            try {
                return new JSONArray((String) obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (obj instanceof JSONArray) {
            return (JSONArray)obj;
        }

        return null;
    }

    public int getDataAsInteger() {
        return ParserUtil.getAsInteger(mData);
    }

    /**
     * Goes through the text form, so Integer 42 becomes "42" and then 42L; a null payload becomes
     * "null" and, like "12.5", throws NumberFormatException.
     */
    public long getDataAsLong() {
        return Long.parseLong(String.valueOf(mData));
    }

    /**
     * Unboxes directly, so a null or non-Boolean payload throws instead of defaulting to false.
     */
    public boolean getDataAsBoolean() {
        return (boolean)mData;
    }

    /**
     * Integer and Float are widened; anything else must be a Double, so a Long or String payload
     * throws ClassCastException and null throws NullPointerException.
     */
    public double getDataAsDouble() {
        if (mData instanceof Integer) {
            return (int)mData;
        } else if (mData instanceof Float) {
            return (float)mData;
        }
        return (double)mData;
    }

    /**
     * String.valueOf turns null into "null", which is mapped to ""; a payload whose text is "null"
     * in any case, such as "NULL", also gives "".
     */
    public String getDataAsString() {
        String s = String.valueOf(mData);
        if ("null".equalsIgnoreCase(s)) {
            return "";
        }
        return s;
    }

    /**
     * When a parser method is found, its return value is used as is, even if it is null; JsonUtil
     * runs only when no method matches or the call throws. The first invoke argument is ignored
     * because the matched method is static.
     */
    public <T> T getDataAsModel(Class<T> clazz) {
        // 尝试调用@ParserMethod解析
        Method method = findParserJSONObjectMethod(clazz);
        if (method != null) {
            try {
                method.setAccessible(true);
                return (T) method.invoke(clazz, getDataAsJSONObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 使用JsonUtil解析
        return JsonUtil.fromJSONObject(getDataAsJSONObject(), clazz);
    }

    public <T> List<T> getDataAsList(Class<T> clazz) {
        return jsonArray2List(clazz, getDataAsJSONArray());
    }

    /**
     * Static so arrays outside a HttpResult can be converted too. Never returns null: a null
     * array, a failed parse or an empty array all give an empty list.
     */
    public static <T> List<T> jsonArray2List(Class<T> clazz, JSONArray array) {
        List<T> list = null;
        if (array != null) {
            // 尝试调用@ParserMethod解析
            Method method = findParserJSONArrayMethod(clazz);
            if (method != null) {
                try {
                    method.setAccessible(true);
                    list = (List<T>)method.invoke(clazz, array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached when no array parser exists, it threw, or it returned null.
            if (list == null) {
                list = new ArrayList<>();

                Method method2 = findParserJSONObjectMethod(clazz);

                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null for entries that are not objects, so [{"id":1},
                    // 5] yields at most one item.
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        T obj = null;

                        // 优先使用@ParserMethod注解解析
                        if (method2 != null) {
                            try {
                                method2.setAccessible(true);
                                obj = (T) method2.invoke(clazz, item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Unlike getDataAsModel, a null from the parser method also falls back to
                        // JsonUtil, and an item that still parses to null is dropped.
                        if (obj == null) {
                            // 使用JsonUtil解析
                            obj = JsonUtil.fromJSONObject(item, clazz);
                        }

                        // 确保obj不为null
                        if (obj != null) {
                            list.add(obj);
                        }
                    }
                }
            }
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }


    /**
     * A payload that already is a DataList is returned without checking its element type against
     * clazz.
     */
    public <T> DataList<T> getDataAsDataList(Class<T> clazz) {
        if (mData instanceof  DataList) {
            return (DataList<T>)mData;
        }

        JSONObject obj = getDataAsJSONObject();
        if (obj != null) {
            DataList<T> dataList = new DataList<>();

            // A missing "list" key gives null from opt, which toJsonArray turns into an empty
            // array, so the page gets an empty list; a "list" value that is neither a string nor
            // an array gives null and setList is skipped.
            JSONArray array = toJsonArray(obj.opt("list"));
            if (array != null) {
                List<T> list = null;

                // 尝试调用@ParserMethod解析
                Method method = findParserJSONArrayMethod(clazz);
                if (method != null) {
                    try {
                        method.setAccessible(true);
                        list = (List<T>)method.invoke(clazz, array);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same per-item fallback as jsonArray2List: non-object entries are skipped and
                // null results dropped.
                if (list == null) {
                    list = new ArrayList<>();

                    Method method2 = findParserJSONObjectMethod(clazz);

                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            T obj2 = null;

                            // 优先使用@ParserMethod注解解析
                            if (method2 != null) {
                                try {
                                    method2.setAccessible(true);
                                    obj2 = (T) method2.invoke(clazz, item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (obj2 == null) {
                                // 使用JsonUtil解析
                                obj2 = JsonUtil.fromJSONObject(item, clazz);
                            }

                            // 确保obj2不为null
                            if (obj2 != null) {
                                list.add(obj2);
                            }
                        }
                    }
                }

                dataList.setList(list);
            }

            // optInt yields 0 for a missing or non-numeric key, so absent paging fields read as 0.
            dataList.setCurrentPage(obj.optInt("currentpage"));
            dataList.setMaxPage(obj.optInt("maxpage"));
            dataList.setPageSize(obj.optInt("pagesize"));
            dataList.setMaxCount(obj.optInt("maxcount"));

            return dataList;
        }

        // Reached when the payload is null, or is neither a JSON object nor a string holding one.
        return null;
    }

    private static <T> Method findParserJSONArrayMethod(Class<T> clazz) {
        Method[] methods = clazz.getDeclaredMethods();
        int length = methods == null ? 0 : methods.length;
        for (int i = 0; i < length; ++i) {
            Method method = methods[i];

            boolean isStatic = Modifier.isStatic(method.getModifiers());
            boolean isParentMethod = method.getAnnotation(ParserMethod.class) != null;

            if (isStatic && isParentMethod) {
                Class<?>[] parameters = method.getParameterTypes();
                Type retType = method.getGenericReturnType();
                Class<?> retClass = method.getReturnType();

                int paramCount = parameters == null ? 0 : parameters.length;

                if (paramCount == 1 && parameters[0] == JSONArray.class) {
                    if (retType != null && retClass != null) {
                        if (List.class.isAssignableFrom(retClass)) {
                            if (retType instanceof ParameterizedType) {
                                ParameterizedType pType = (ParameterizedType)retType;
                                if (pType.getActualTypeArguments() != null &&
                                        pType.getActualTypeArguments().length == 1) {
                                    if (pType.getActualTypeArguments()[0] == clazz) {
                                        return method;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same search for a single-object parser: one JSONObject parameter and a return type exactly
     * equal to clazz, so methods returning a supertype or subtype are ignored.
     */
    private static <T> Method findParserJSONObjectMethod(Class<T> clazz) {
        Method[] methods = clazz.getDeclaredMethods();
        int length = methods == null ? 0 : methods.length;
        for (int i = 0; i < length; ++i) {
            Method method = methods[i];

            boolean isStatic = Modifier.isStatic(method.getModifiers());
            boolean isParentMethod = method.getAnnotation(ParserMethod.class) != null;

            if (isStatic && isParentMethod) {
                Class<?>[] parameters = method.getParameterTypes();
                Class<?> retClass = method.getReturnType();

                int paramCount = parameters == null ? 0 : parameters.length;

                if (paramCount == 1 && parameters[0] == JSONObject.class) {
                    if (retClass != null) {
                        if (retClass == clazz) {
                            return method;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "mCode=" + mCode +
                ", mMsg='" + mMsg + '\'' +
                ", mData=" + mData +
                '}';
    }
}
