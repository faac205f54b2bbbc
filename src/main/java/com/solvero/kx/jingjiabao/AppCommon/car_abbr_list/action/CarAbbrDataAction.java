/*
 * Builds row lists for a province and plate-abbreviation picker from the app config database, and
 * maps four fixed abbreviations to a code and a full name. Each loader queries one table, puts a
 * synthetic ALL entry first, and adds InnerCutLineModel separator rows, so the returned
 * List<Object> mixes data models and separators for a single adapter. The loaders are independent
 * static calls with no shared state. An empty or missing table yields an empty list with no ALL
 * row.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.action;

import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.CityInfoModel;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.ProInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

public class CarAbbrDataAction {
    /**
     * Label of the synthetic "everything" entry. CheckedCarAbbrInfo compares a selection against
     * it to decide that no filter applies.
     */
    public static final String ALL = "全部";

    public static List<Object> loadProList() {
        List<Object> proList = new ArrayList<>();
        DbUtil dbUtil = AppConfigDbManager.getAppConfigDb();
        // An empty where clause selects every province, ordered by id.
        List<ProInfoModel> tempList = dbUtil.findAll(ProInfoModel.class, "", "id", false);
        if (tempList != null && tempList.size() > 0) {
            // A separator follows every row. For example, three provinces give ALL, sep, P1, sep,
            // P2, sep, P3, sep, which is eight rows.
            proList.add(new ProInfoModel(ALL,"",ALL));
            proList.add(new InnerCutLineModel());
            for (int i = 0; i < tempList.size(); i++) {
                proList.add(tempList.get(i));
                proList.add(new InnerCutLineModel());
            }

        }
        return proList;
    }

    public static List<Object> loadCharsList(String provCode) {
        List<Object> charsList = new ArrayList<>();
        // The where clause is rebuilt on each call from the given province code.
        String where = WhereBuilder.b("prov_code", "=", provCode).toString();
        DbUtil dbUtil = AppConfigDbManager.getAppConfigDb();
        List<CityInfoModel> tempList = dbUtil.findAll(CityInfoModel.class, where, "id", false);
        if (tempList != null && tempList.size() > 0) {
            // Unlike loadProList, no separator follows the ALL row here, so two cities give five
            // rows.
            charsList.add(new CityInfoModel("", ALL, false));
            for (int i = 0; i < tempList.size(); i++) {
                // Only the plate abbreviation is kept, in the name slot with an empty code.
                // Nothing removes duplicates, so cities that share an abbreviation produce
                // repeated rows.
                charsList.add(new CityInfoModel("", tempList.get(i).getCar_no_abbr(), false));
                charsList.add(new InnerCutLineModel());
            }
        }
        return charsList;
    }

    public static List<Object> loadCityList(String provCode) {
        List<Object> cityList = new ArrayList<>();
        String where = WhereBuilder.b("prov_code", "=", provCode).toString();
        DbUtil dbUtil = AppConfigDbManager.getAppConfigDb();
        List<CityInfoModel> tempList = dbUtil.findAll(CityInfoModel.class, where, "id", false);
        if (tempList != null && tempList.size() > 0) {
            cityList.add(new CityInfoModel("", ALL, false));
            for (int i = 0; i < tempList.size(); i++) {
                // Keeps each city's code and name, unlike loadCharsList, which keeps only the
                // abbreviation.
                cityList.add(new CityInfoModel(tempList.get(i).getCity_code(), tempList.get(i).getCity_name(), false));
                cityList.add(new InnerCutLineModel());
            }
        }
        return cityList;
    }

    /**
     * 上海、北京、天津、重庆属于直辖市，车牌简称的city code定义为省code
     */
    public static String getCityCode(String cityCode) {
        // cityCode must not be null, because equals is called on it. Any value other than the four
        // listed is returned unchanged.
        String reCode = cityCode;
        if (cityCode.equals("沪")) {
            reCode = "310000";
        } else if (cityCode.equals("京")) {
            reCode = "110000";
        } else if (cityCode.equals("津")) {
            reCode = "120000";
        } else if (cityCode.equals("渝")) {
            reCode = "500000";
        }
        return reCode;
    }

    public static String getCityName(String cityName) {
        // Checks the same four abbreviations as getCityCode but returns full names. Any other
        // input is returned as given, and null input throws.
        String reCityName = cityName;
        if (cityName.equals("沪")) {
            reCityName = "上海市";
        } else if (cityName.equals("京")) {
            reCityName = "北京市";
        } else if (cityName.equals("津")) {
            reCityName = "天津市";
        } else if (cityName.equals("渝")) {
            reCityName = "重庆市";
        }
        return reCityName;
    }
}
