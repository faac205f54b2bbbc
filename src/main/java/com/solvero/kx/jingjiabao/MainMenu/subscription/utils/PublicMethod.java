/*
 * Static helpers for the subscription screens: they format end times, mileage and prices for
 * display, convert brand, plate and hall models to and from org.json arrays, group car make, model
 * and style lists by group name, pack a map into a delimited string, measure text, and open
 * phone-call and map-navigation intents. Most methods work only on their arguments. The one shared
 * state is the static text line count, which getTextLineCount(TextView) fills in later from the
 * view's message queue. Each JSON writer and reader pair uses the same keys. getSortList gives
 * each make a letter group, the DifferentGroupList methods keep one item per group, and the
 * GroupChildList methods return the items of one group.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.BrandModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.CarNumModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.HallModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.MakeModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.ModelModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.StyleModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicMethod {

    /**
     * 需求 结束日期处理
     */
    public static String getEndTime(String endTDate) {
        // 结束时间
        String endTimeDate = endTDate.substring(5, 10);
        // The input must be shaped like "yyyy-MM-dd HH:mm" and have at least 10 characters, or
        // substring throws. Characters 5 to 9 give "MM-dd", and everything from index 10 on,
        // including its leading space, is kept as the time part.
        String endTimeTime = endTDate.substring(10, endTDate.length());

        // values[0] is the month and values[1] is the day; test1 and test2 hold their first
        // digits.
        String values[] = endTimeDate.split("-");
        String test1 = values[0].substring(0, 1);
        String test2 = values[1].substring(0, 1);

        // A leading zero is dropped by keeping only the second digit, so month "03" and day "15"
        // give "3月15日" followed by the time part. Two-digit values such as "10" are kept whole.
        if (test1.equals("0")) {
            if (test2.equals("0")) {
                endTimeDate = values[0].substring(1, 2) + "月" + values[1].substring(1, 2) + "日" + endTimeTime;
            } else {
                endTimeDate = values[0].substring(1, 2) + "月" + values[1] + "日" + endTimeTime;
            }

        } else {
            if (test2.equals("0")) {
                endTimeDate = values[0] + "月" + values[1].substring(1, 2) + "日" + endTimeTime;
            } else {
                endTimeDate = values[0] + "月" + values[1] + "日" + endTimeTime;
            }

        }
        return endTimeDate;
    }

    /**
     * 车源 车辆里程处理
     */
    public static String getCarmileage(String totalMileage) {
        // Null or empty input gives an empty string rather than a parse error.
        if (totalMileage == null || totalMileage.equals(""))
            return "";
        // The text must be a whole number, because parseLong throws NumberFormatException on text
        // such as "12.5".
        Long totalMil = Long.parseLong(totalMileage);
        Long temp = (long) 10000;
        // Dividing by 10000 gives the value in units of 10,000 km. For example, "123456" gives
        // 12.3456, which is formatted to two decimals as "12.35万公里".
        double carmileage = (double) totalMil / temp;
        totalMileage = String.format("%.2f", carmileage) + "万公里";
        return totalMileage;
    }

    /**
     * 车源 车辆价格处理
     */
    public static String getPrice(String price) {
        // Null or empty input gives an empty string.
        if (price == null || price.equals(""))
            return "";
        Long priceValue = Long.parseLong(price);

        Long temp = (long) 10000;
        // The price is expressed in units of 10,000 yuan, rounded to two decimals, and then
        // trimmed by formatDouble. For example, "150000" gives "15.00", then "15", then "15万元",
        // while "123456" gives "12.35万元".
        double locationPrice = (double) priceValue / temp;
        String locationPriceValue = formatDouble(String.format("%.2f", locationPrice));
        price = locationPriceValue + "万元";
        return price;
    }

    /**
     * 需求 double 转 String
     */
    public static String formatDouble(String s) {

        double d = Double.parseDouble(s);

        // Math.round(d) equals d only for whole numbers, so "15.00" prints as "15". Any other
        // value uses Double's own text, so "12.50" prints as "12.5".
        if ((Math.round(d) - d) == 0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    /**
     * 已选品牌list 转 JSON 字符串
     */
    public static String getBrandJSONArrayString(ArrayList<BrandModel> list) {
        JSONObject jsonObject;
        // Each BrandModel becomes one object with six keys that getBrandList reads back, so a key
        // renamed here must also be renamed there.
        JSONArray jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        for (int i = 0; i < list.size(); i++) {
            try {
                // A new object is made for each item so that array entries do not share one
                // instance.
                jsonObject = new JSONObject();
                jsonObject.put("groupName", list.get(i).getGroupName());
                jsonObject.put("modelId", list.get(i).getModelId());
                jsonObject.put("modelName", list.get(i).getModelName());
                jsonObject.put("selected", list.get(i).isSelected());
                jsonObject.put("makeId", list.get(i).getMakeId());
                jsonObject.put("makeName", list.get(i).getMakeName());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSONException the loop stops, and only the items written so far are
                // returned.
                break;
            }
        }
        return jsonArray.toString();
    }

    /**
     * JSON 转 已选品牌list
     */
    public static ArrayList<BrandModel> getBrandList(JSONArray array) {
        // Reads each element with the same six keys written by getBrandJSONArrayString.
        ArrayList<BrandModel> list = new ArrayList<>();
        int size = array.length();

        for (int i = 0; i < size; i++) {
            BrandModel model = null;

            try {
                model = new BrandModel();
                model.setGroupName(array.getJSONObject(i).getString("groupName"));
                model.setModelId(array.getJSONObject(i).getString("modelId"));
                model.setModelName(array.getJSONObject(i).getString("modelName"));
                model.setSelected(array.getJSONObject(i).getBoolean("selected"));
                model.setMakeId(array.getJSONObject(i).getString("makeId"));
                model.setMakeName(array.getJSONObject(i).getString("makeName"));
                list.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }

        return list;
    }

    /**
     * 车牌list 转 JSON 字符串
     */
    public static String getCarNumJSONArrayString(ArrayList<CarNumModel> list) {
        JSONObject jsonObject;
        // Each CarNumModel becomes one object with five keys that getCarNumList reads back.
        JSONArray jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        for (int i = 0; i < list.size(); i++) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("city", list.get(i).getCity());
                jsonObject.put("license", list.get(i).getLicense());
                jsonObject.put("licenseId", list.get(i).getLicenseId());
                jsonObject.put("province", list.get(i).getProvince());
                jsonObject.put("selected", list.get(i).isSelected());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSONException the loop stops, and the items already put are returned.
                break;
            }
        }
        return jsonArray.toString();
    }

    /**
     * JSON 转 车牌list
     */
    public static ArrayList<CarNumModel> getCarNumList(JSONArray array) {
        // Reads each element with the same five keys written by getCarNumJSONArrayString.
        ArrayList<CarNumModel> list = new ArrayList<>();
        int size = array.length();

        for (int i = 0; i < size; i++) {
            CarNumModel model = null;

            try {
                model = new CarNumModel();
                model.setCity(array.getJSONObject(i).getString("city"));
                model.setLicense(array.getJSONObject(i).getString("license"));
                model.setLicenseId(array.getJSONObject(i).getString("licenseId"));
                model.setSelected(array.getJSONObject(i).getBoolean("selected"));
                model.setProvince(array.getJSONObject(i).getString("province"));
                list.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
                // Parsing stops at the first element that lacks a key, and the models read before
                // it are returned.
                break;
            }
        }

        return list;
    }

    /**
     * 需求 获取 hall 列表
     */
    public static List<HallModel> getHallList(JSONArray array) {
        // All four fields, count included, are read through getString and stored as strings.
        List<HallModel> list = new ArrayList<>();
        int size = array.length();

        for (int i = 0; i < size; i++) {
            HallModel model = null;
            try {
                model = new HallModel();
                model.setHallValue(array.getJSONObject(i).getString("hallValue"));
                model.setHallName(array.getJSONObject(i).getString("hallName"));
                model.setIsRed(array.getJSONObject(i).getString("isRed"));
                model.setCount(array.getJSONObject(i).getString("count"));
                list.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
                // The first element that fails to parse ends the loop, and only the earlier models
                // are returned.
                break;
            }
        }

        return list;
    }

    /**
     * 需求 获取最小和最大价格
     */
    public static String getMinToMaxValue(int a, int b) {
        // Lists every integer from a to b inclusive, separated by commas. For example, (3, 6)
        // gives "3,4,5,6", and a > b leaves the string empty.
        String str = "";
        for (; a <= b; a++) {
            str += (a + ",");
        }
        // Removes the trailing comma left by the loop; an empty result has none to remove.
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * 需求 获取最小和最大价格
     */
    public static int[] getMinToMaxValue(String a) {
        // The result is {min, max}, and it stays {0, 0} unless there are at least two parts.
        int[] ints = new int[2];
        String[] split = a.split(",");
        // Only the first and last parts are parsed, so "3,4,5,6" gives {3, 6}. A single value such
        // as "5" or an empty string gives {0, 0}, and a non-numeric end part throws
        // NumberFormatException.
        if (split.length > 1) {
            String min = split[0];
            String max = split[split.length - 1];
            ints[0] = Integer.parseInt(min);
            ints[1] = Integer.parseInt(max);
        }
        return ints;
    }

    /**
     * 需求 获取 json 文件里面的 String
     */
    public static String getJson(String fileName, Context context) {
        // Reads a file from the app's assets and joins its lines with no line breaks, which is
        // harmless for JSON.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // The reader is closed when the block ends.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On an IOException, such as a missing asset, whatever was read so far is returned,
            // which may be an empty string.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 需求 车型数据排序加分组
     */
    public static List<MakeModel> getSortList(List<MakeModel> list) {
        // Builds copies rather than changing the input models, and keeps the input order.
        List<MakeModel> sortList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            MakeModel makeModel = new MakeModel();
            makeModel.setMakeName(list.get(i).getMakeName());
            makeModel.setMakeId(list.get(i).getMakeId());
            makeModel.setLogoUrl(list.get(i).getLogoUrl());
            // This group name is replaced below by the first pinyin letter.
            makeModel.setGroupName(list.get(i).getGroupName());
            makeModel.setChecked(list.get(i).isChecked());

            String pinyin = CharacterParser.getInstance().getSelling(list.get(i).getMakeName());
            // If getSelling returns an empty string, substring(0, 1) throws.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                makeModel.setGroupName(sortString.toUpperCase());
            } else {
                // Any first character outside A to Z, such as a digit, is grouped under "#".
                makeModel.setGroupName("#");
            }

            sortList.add(makeModel);

        }
        return sortList;
    }

    /**
     * 需求 去除 <list-group>中重复的 group
     */
    public static List<MakeModel> getMakeDifferentGroupList(List<MakeModel> list) {
        List<MakeModel> differentList = new ArrayList<>();
        // Works on a copy so that the caller's list keeps all its items.
        differentList.addAll(list);

        // Keeps the first item of each group name and removes later ones. j runs from the end
        // down, so removing index j never shifts an index that is still to be checked. For
        // example, groups [A, B, A, C, B] become [A, B, C, B] after i = 0 and [A, B, C] after i =
        // 1.
        for (int i = 0; i < differentList.size() - 1; i++) { // 外循环是循环的次数
            for (int j = differentList.size() - 1; j > i; j--) { // 内循环是 外循环一次比较的次数
                if (differentList.get(j).getGroupName().equals(differentList.get(i).getGroupName())) {
                    differentList.remove(j);
                }
            }
        }
        return differentList;
    }

    /**
     * 需求 list 数据 筛选
     *
     * @param groupIndex group 的名称
     * @param oldList    list 总数据源
     * @return 筛选后的 list
     */
    public static List<MakeModel> getMakeGroupChildList(String groupIndex, List<MakeModel> oldList) {
        // Returns copies of the items whose group name equals groupIndex, in input order.
        List<MakeModel> childList = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {

            // A null or empty groupIndex matches nothing and gives an empty list. Items with an
            // empty group name are skipped.
            if ((!TextUtils.isEmpty(groupIndex) && !TextUtils.isEmpty(oldList.get(i).getGroupName()))) {
                if (groupIndex.equals(oldList.get(i).getGroupName())) {

                    MakeModel childModel = new MakeModel();
                    childModel.setMakeName(oldList.get(i).getMakeName());
                    childModel.setMakeId(oldList.get(i).getMakeId());
                    childModel.setLogoUrl(oldList.get(i).getLogoUrl());
                    childModel.setGroupName(oldList.get(i).getGroupName());
                    childModel.setChecked(oldList.get(i).isChecked());
                    // Count is copied here, but the Model and Style versions below do not copy it.
                    childModel.setCount(oldList.get(i).getCount());

                    childList.add(childModel);
                }
            }

        }
        return childList;
    }

    /**
     * 需求 去除 <list-group>中重复的 group
     */
    public static List<ModelModel> getModelDifferentGroupList(List<ModelModel> list) {
        // Same first-wins removal of repeated group names as getMakeDifferentGroupList, on a copy
        // of the input.
        List<ModelModel> sortList = new ArrayList<>();
        sortList.addAll(list);

        for (int i = 0; i < sortList.size() - 1; i++) { // 外循环是循环的次数
            for (int j = sortList.size() - 1; j > i; j--) { // 内循环是 外循环一次比较的次数
                if (sortList.get(j).getGroupName().equals(sortList.get(i).getGroupName())) {
                    sortList.remove(j);
                }
            }
        }
        return sortList;
    }

    /**
     * 需求 list 数据 筛选
     *
     * @param groupIndex group 的名称
     * @param oldList    list 总数据源
     * @return 筛选后的 list
     */
    public static List<ModelModel> getModelGroupChildList(String groupIndex, List<ModelModel> oldList) {
        // Copies name, id, group and checked state of each matching ModelModel; an empty
        // groupIndex gives an empty list.
        List<ModelModel> childList = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {

            if ((!TextUtils.isEmpty(groupIndex) && !TextUtils.isEmpty(oldList.get(i).getGroupName()))) {
                if (groupIndex.equals(oldList.get(i).getGroupName())) {

                    ModelModel childModel = new ModelModel();
                    childModel.setModelName(oldList.get(i).getModelName());
                    childModel.setModelId(oldList.get(i).getModelId());
                    childModel.setGroupName(oldList.get(i).getGroupName());
                    childModel.setChecked(oldList.get(i).isChecked());

                    childList.add(childModel);
                }
            }

        }
        return childList;
    }

    /**
     * 需求 去除 <list-group>中重复的 group
     */
    public static List<StyleModel> getStyleDifferentGroupList(List<StyleModel> list) {
        // Keeps the first StyleModel of each group name, using the same backward inner loop so
        // removals do not skip items.
        List<StyleModel> differentList = new ArrayList<>();
        differentList.addAll(list);

        for (int i = 0; i < differentList.size() - 1; i++) { // 外循环是循环的次数
            for (int j = differentList.size() - 1; j > i; j--) { // 内循环是 外循环一次比较的次数
                if (differentList.get(j).getGroupName().equals(differentList.get(i).getGroupName())) {
                    differentList.remove(j);
                }
            }
        }
        return differentList;
    }

    /**
     * 需求 list 数据 筛选
     *
     * @param groupIndex group 的名称
     * @param oldList    list 总数据源
     * @return 筛选后的 list
     */
    public static List<StyleModel> getStyleGroupChildList(String groupIndex, List<StyleModel> oldList) {
        // Returns copies of the StyleModels in group groupIndex, in input order.
        List<StyleModel> childList = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {

            if ((!TextUtils.isEmpty(groupIndex) && !TextUtils.isEmpty(oldList.get(i).getGroupName()))) {
                if (groupIndex.equals(oldList.get(i).getGroupName())) {

                    StyleModel childModel = new StyleModel();
                    childModel.setStyleName(oldList.get(i).getStyleName());
                    childModel.setStyleId(oldList.get(i).getStyleId());
                    childModel.setGroupName(oldList.get(i).getGroupName());
                    childModel.setChecked(oldList.get(i).isChecked());

                    childList.add(childModel);
                }
            }

        }
        return childList;
    }

    /**
     * Map 转 String
     */
    public static String transMapToString(HashMap map) {
        // Each entry is written as key'value and entries are joined by "^", with a null value
        // written as empty. For example, {a=1, b=null} gives "a'1^b'", in HashMap iteration order.
        StringBuffer sb = new StringBuffer();
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            sb.append(entry.getKey().toString()).append("'").append(null == entry.getValue() ? "" : entry.getValue().toString()).append(iter.hasNext() ? "^" : "");
        }
        return sb.toString();
    }

    /**
     * String 转 map
     */
    public static HashMap transStringToMap(String mapString) {
        // Reverses transMapToString. A key or value that contains "^" or "'" splits in the wrong
        // place.
        HashMap map = new HashMap();
        java.util.StringTokenizer items;
        // The for-update runs after the body, so each "^" segment is split on "'" before put reads
        // its key and optional value. A segment like "b'" has no value token, so it maps to null,
        // and an empty value therefore also comes back as null.
        for (StringTokenizer entrys = new StringTokenizer(
                mapString, "^"); entrys.hasMoreTokens(); map.put(items
                .nextToken(), items.hasMoreTokens() ? items.nextToken()
                : null)) {
            items = new StringTokenizer(entrys.nextToken(), "'");
        }

        return map;
    }

    /**
     * Shared by every caller and updated only when a posted getTextLineCount(TextView) task runs.
     */
    private static int textLineCount;

    public static int getTextLineCount() {
        return textLineCount;
    }

    public static void setTextLineCount(int count) {
        textLineCount = count;
    }

    /**
     * The count is read inside post so that it runs on the view's queue after earlier layout work.
     * A read of getTextLineCount() made straight after this call can still see the old value. A
     * null view does nothing.
     */
    public void getTextLineCount(final TextView textView) {
        if (textView != null) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("lineCount= ", "" + textView.getLineCount());
                    PublicMethod.setTextLineCount(textView.getLineCount());
                }
            });
        }
    }

    /**
     * 除dp的高度（用于控制文本高度的变化）
     */
    public static float getMaxLineHeight(Context context, TextView textView, String str, int spaceDp, int textSize) {
        // 获取设备宽度（px）
        int deviceWidth = textView.getMeasuredWidth();
        // The device width and padding read here do not enter the returned height.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        deviceWidth = dm.widthPixels;
        // textView左右内边距的像素值
        int paddingLeft = ((RelativeLayout) textView.getParent()).getPaddingLeft();
        // The text view's parent must be a RelativeLayout, or the cast throws ClassCastException.
        int paddingRight = ((RelativeLayout) textView.getParent()).getPaddingRight();
        // 行间距
        float spaceHeight = 0;
        // getLineSpacingExtra needs API 16, so older devices use 0 for spacing.
        if (Build.VERSION.SDK_INT >= 16) {
            spaceHeight = textView.getLineSpacingExtra();
        }
        // 字的高度
        float textHeight = textView.getPaint().getFontMetrics().descent - textView.getPaint().getFontMetrics().ascent;
        // 控件的高度（最大行数为最大高度）
        float height = (textSize + 1) * textHeight + (textSize + 1) * spaceHeight;
        // The height treats textSize as a line count: (textSize + 1) × (font height + extra
        // spacing). For example, a font height of 40 px, spacing of 8 px and textSize 2 give 3 ×
        // 48 = 144 px.
        Log.e("height= ", "" + height);
        return height;
    }

    /**
     * 获取textview的文字宽度
     *
     * @param dp      文字的大小(sp)
     */
    public static float getTextWidth(Context context, String str, int dp) {
        // A new default paint is used, so the width ignores any typeface set on a view.
        TextPaint textPaint = new TextPaint(); // 获取字体具体尺寸
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // scaledDensity turns the sp size into pixels. For example, 14 sp at scaledDensity 3 is 42
        // px, and measureText returns the width in pixels.
        float px = dp * dm.scaledDensity;
        textPaint.setTextSize(px);
        return textPaint.measureText(str); // 字体的宽度
    }

    /**
     * 拨打免费咨询电话
     */
    public static void MFZX(Context context) {
        // Shows the call confirmation dialog for a fixed number.
        doCallPhoneDialog(context, "4000000000");
    }

    /**
     * 打电话对话框
     */
    public static void doCallPhoneDialog(Context context, final String phoneNumber) {
        // The dialog asks for confirmation, and nothing is dialled unless the positive button is
        // pressed.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage("您确定呼叫" + phoneNumber + "号码？");
        builder.setPositiveButton("呼叫",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials at once rather than opening the dialer, so the app
                        // must hold the CALL_PHONE permission when this runs.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + phoneNumber));
                        context.startActivity(intent);
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        Dialog dialog = builder.show();
        // Applied after show, so a tap outside the dialog does not close it and only the buttons
        // do.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Latitude is passed before longitude to both navigation helpers.
     */
    public static void selectMapDialog(final Context context, final String latitude, final String longitude) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择以下地图导航");
        final String[] items = {"百度地图", "高德地图"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index in items: 0 opens Baidu Maps and 1 opens Amap.
                if (which == 0) {//百度地图
                    try {
                        openBaiduNavi(context, latitude, longitude);
                    } catch (ActivityNotFoundException e) {
                        Toast.s("您尚未安装百度地图");
                    }
                } else if (which == 1) {//高德地图
                    try {
                        openGaoDeNavi(context, latitude, longitude);
                    } catch (ActivityNotFoundException e) {
                        Toast.s("您尚未安装高德地图");
                    }
                }
            }
        });
        builder.show();
    }


    /**
     * 谷歌地图在web上的开启方式
     *
     * @param lat 终点纬度
     * @param lng 终点经度
     */
    private void openWebGoogleNavi(Context context, String lat, String lng) {
        // Opens a Google Maps web page with the point given as "lat,lng" in any app that handles
        // the URL.
        StringBuffer stringBuffer = new StringBuffer("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=")
                .append(lat)
                .append(",")
                .append(lng);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        context.startActivity(intent);
    }

    /**
     * 百度地图 纬度,经度
     * 39.98871,116.43234
     */
    private static void openBaiduNavi(Context context, String lat, String lng) {
        // The location is "lat,lng" in that order.
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/navi?location=")
                .append(lat)
                .append(",")
                .append(lng)
                .append("&type=TIME");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // Pins the intent to Baidu Maps, so startActivity throws ActivityNotFoundException when it
        // is not installed.
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }

    /**
     * 高德地图 纬度,经度
     * 39.90403,116.407525
     */
    private static void openGaoDeNavi(Context context, String lat, String lng) {
        // Latitude and longitude go in separate lat and lon parameters, and dev and style take
        // fixed values.
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                .append("yitu8_driver")
                .append("&lat=")
                .append(lat)
                .append("&lon=")
                .append(lng)
                .append("&dev=")
                .append(1)
                .append("&style=")
                .append(0);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        intent.addCategory("android.intent.category.DEFAULT");
        // Pins the intent to Amap, so a missing app throws ActivityNotFoundException, which
        // selectMapDialog catches.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 谷歌地图 纬度,经度
     */
    private void openGoogleNavi(Context context, String lat, String lng) {
        // The destination is "lat,lng".
        StringBuffer stringBuffer = new StringBuffer("google.navigation:q=")
                .append(lat)
                .append(",")
                .append(lng)
                .append("&mode=d");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // Restricting the intent to the Google Maps package makes startActivity throw
        // ActivityNotFoundException if Google Maps is absent.
        intent.setPackage("com.google.android.apps.maps");
        context.startActivity(intent);
    }

    /**
     * 判断APP是否安装（根据包名推测）
     */
    private static boolean isInstallByread(String packageName) {
        // Returns true only if the package's data directory path exists as seen from this process.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 提示并跳转应用市场下载地图应用
     */
    public void MapInstallCheck(Context context) {
        // Runs all three steps in a row with no check: for each map app it shows a toast and then
        // opens its store page. If no app handles market: URIs, the first startActivity throws
        // ActivityNotFoundException and the rest do not run.
        Toast.s("您尚未安装百度地图");
        Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
        Toast.s("您尚未安装高德地图");
        uri = Uri.parse("market://details?id=com.autonavi.minimap");
        intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
        Toast.s("您尚未安装谷歌地图");
        uri = Uri.parse("market://details?id=com.google.android.apps.maps");
        intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

}
