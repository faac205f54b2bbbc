/*
 * Carries one location result: coordinates and an address, plus the province and city codes and
 * names it maps to, and a display name. Fields are filled through setters after the no-argument
 * constructor, or the two-argument constructor sets a city code and display name together.
 * Coordinates and address have setters only, and toString is the one member that reads them back.
 */
package com.solvero.kx.jingjiabao.AppCommon.lbs;

/**
 * 定位结果: 经纬度、地址, 以及对应的本地省市 (name 为 "省-市")
 */
public class LocationData {
    private double latitude;
    private double longitude;
    private String address;
    private String name;//显示名称
    private String city_code;
    private String city_name;
    private String province_code;
    private String province_name;

    public LocationData() {
    }

    /**
     * Fills only the city code and display name, so coordinates stay 0.0 and address, city name
     * and province fields stay null.
     */
    public LocationData(String city_code, String name) {
        this.city_code = city_code;
        this.name = name;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    @Override
    public String toString() {
        // Builds a debug string of all eight fields and quotes the string values, so a null field
        // prints as the word null inside quotes, for example name='null'.
        return "LocationData{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", city_code='" + city_code + '\'' +
                ", city_name='" + city_name + '\'' +
                ", province_code='" + province_code + '\'' +
                ", province_name='" + province_name + '\'' +
                '}';
    }
}
