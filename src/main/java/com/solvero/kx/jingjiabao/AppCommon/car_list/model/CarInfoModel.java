/*
 * Holds one selectable row of a brand, series or model list, with an id and name that are set only
 * by the constructor and a checked flag that can change.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list.model;

import java.util.List;

/**
 * 品牌/车系/车型列表的一行: id、名称、选中状态;
 * 车系行带所属厂商 (makerInfo), 品牌行带旗下厂商列表 (makerList)
 */
public class CarInfoModel {
    private String id;
    private String name;
    /**
     * Starts false because the constructor leaves it unset, so every new row is unchecked until
     * setChecked is called.
     */
    private boolean checked;
    private CarInfoModel makerInfo;//所属厂商
    /**
     * setMakerList keeps the caller's list reference itself, and getMakerList hands that same
     * reference back, so later changes to the list show through.
     */
    private List<BrandMaker> makerList;//品牌下的厂商

    public CarInfoModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CarInfoModel getMakerInfo() {
        return makerInfo;
    }

    public void setMakerInfo(CarInfoModel makerInfo) {
        this.makerInfo = makerInfo;
    }

    public List<BrandMaker> getMakerList() {
        return makerList;
    }

    public void setMakerList(List<BrandMaker> makerList) {
        this.makerList = makerList;
    }
}
