/*
 * Builds the three picker levels from the app config database synchronously: each method runs its
 * queries and calls the callback on the calling thread before returning. Level one lists valid
 * brands grouped by first character, and each brand carries its maker list. Level two shows each
 * valid maker of a brand as a header followed by its valid series. Level three lists a series's
 * valid styles under one header. Rows are CarAndCityGroupModel headers and CarInfoModel items in
 * one list, with no GroupSplitModel separators.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list.action;

import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.kx.jingjiabao.AppCommon.car_list.CarAndCityGroupViewHolder.CarAndCityGroupModel;
import com.solvero.kx.jingjiabao.AppCommon.car_list.action.CarModelDataAction.CarDataCallBack;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.BrandMaker;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CarInfoModel;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CarStyle;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.MBrand;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.Series;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

public class DbCarData implements ILoadCarData {

    /**
     * 加载车辆列表
     */
    @Override
    public void loadFirstLevelData(final CarDataCallBack callBack) {
        List<Object> dataList = new ArrayList<>();
        // Starts empty, so the first brand opens a group unless its first_char is also empty.
        String firstChar = "";
        DbUtil dbUtil = AppConfigDbManager.getAppConfigDb();
        String where = WhereBuilder.b("VALIDITY", "=", 1).toString();
        // Ordering by FIRST_CHAR keeps brands with the same first character next to each other.
        // Unordered rows would give one letter several headers.
        List<MBrand> tempCarList = dbUtil.findAll(MBrand.class, where, "FIRST_CHAR", false);
        if (tempCarList != null && tempCarList.size() > 0) {
            for (int i = 0; i < tempCarList.size(); i++) {
                // Example: first chars A, A, B give header A, brand, brand, header B, brand.
                if (!firstChar.equals(tempCarList.get(i).getFirst_char())) {
                    firstChar = tempCarList.get(i).getFirst_char();
                    dataList.add(new CarAndCityGroupModel(firstChar));
                }
                CarInfoModel carModel = new CarInfoModel(tempCarList.get(i).getMbrand_id(), tempCarList.get(i).getName());
                String makerWhere = WhereBuilder.b("BRAND_CODE", "=", carModel.getId()).toString();
                // One extra query per brand. Unlike loadSecondLevelData, this maker query does not
                // filter on VALIDITY.
                List<BrandMaker> carMakers = dbUtil.findAll(BrandMaker.class, makerWhere, "MAKER_BRAND_CODE", false);
                carModel.setMakerList(carMakers);
                dataList.add(carModel);
            }
        }
        // An empty or missing table still answers the callback, with an empty list.
        callBack.onResult(dataList);
    }

    /**
     * 加载车系信息
     */
    @Override
    public void loadSecondLevelData(final CarInfoModel carInfoModel, final CarDataCallBack callBack) {
        List<Object> data = new ArrayList<>();
        DbUtil dbUtil = AppConfigDbManager.getAppConfigDb();
        // Only makers that are valid and belong to the given brand's id.
        String makerWhere = WhereBuilder.b("VALIDITY", "=", 1)
                .and("BRAND_CODE", "=", carInfoModel.getId()).toString();
        List<BrandMaker> carMakers = dbUtil.findAll(BrandMaker.class, makerWhere, "BRAND_CODE", false);
        if (carMakers != null && carMakers.size() > 0) {
            for (int i = 0; i < carMakers.size(); i++) {
                BrandMaker carMakerModel = carMakers.get(i);
                // The header id is the maker's mbrand_id, not its brand_maker_id.
                data.add(new CarAndCityGroupModel(carMakerModel.getName(), carMakerModel.getMbrand_id()));//添加分组
                // Series are linked to the maker through MAKER_BRAND_CODE equal to brand_maker_id,
                // and ordered by FAMILY_CODE. A maker with no series still keeps its header.
                String seriesWhere = WhereBuilder.b("VALIDITY", "=", 1)
                        .and("MAKER_BRAND_CODE", "=", carMakerModel.getBrand_maker_id()).toString();
                List<Series> carSeries = dbUtil.findAll(Series.class, seriesWhere, "FAMILY_CODE", false);
                if (carSeries != null && carSeries.size() > 0) {
                    for (int j = 0; j < carSeries.size(); j++) {
                        CarInfoModel carSeriesModel = new CarInfoModel(carSeries.get(j).getSeries_id(), carSeries.get(j).getName());
                        // A new maker model is built for each series, so every series row carries
                        // its own makerInfo.
                        CarInfoModel carMaker = new CarInfoModel(carMakerModel.getBrand_maker_id(), carMakerModel.getName());
                        carSeriesModel.setMakerInfo(carMaker);
                        data.add(carSeriesModel);
                    }
                }
            }
        }
        callBack.onResult(data);
    }


    @Override
    public void loadThirdLevelData(final CarInfoModel carSecondInfoModel, final CarDataCallBack callBack) {
        List<Object> data = new ArrayList<>();
        DbUtil dbUtil = AppConfigDbManager.getAppConfigDb();
        String seriesWhere = WhereBuilder.b("FAMILY_CODE", "=", carSecondInfoModel.getId())
                .and("VALIDITY", "=", 1).toString();
        // Sorted by STYLE_NAME with the flag set to true, while the other queries pass false.
        List<CarStyle> carStyles = dbUtil.findAll(CarStyle.class, seriesWhere, "STYLE_NAME", true);
        if (carStyles != null && carStyles.size() > 0) {
            // A single header, added only when at least one style exists. No styles gives an empty
            // list.
            data.add(new CarAndCityGroupModel("年款"));

            for (int i = 0; i < carStyles.size(); i++) {
                CarStyle carStyleModel = carStyles.get(i);
                CarInfoModel carInfoModel = new CarInfoModel(carStyleModel.getStyle_code(), carStyleModel.getStyle_name());
                data.add(carInfoModel);
            }
        }
        callBack.onResult(data);
    }

}
