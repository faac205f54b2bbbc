/*
 * Header values (car plate, model and date) set once by the constructor and only read afterward;
 * the class has no Gson mapping.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.model;

/**
 * 复检报告头部: 车牌号、车型、日期
 */
public class TopModel {

    private String carNo;

    private String carModel;

    private String date;

    public TopModel(String carNo, String carModel, String date) {
        this.carNo = carNo;
        this.carModel = carModel;
        this.date = date;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getDate() {
        return date;
    }
}
