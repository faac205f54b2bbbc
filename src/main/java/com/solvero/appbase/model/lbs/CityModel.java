/*
 * Serializable city record pairing a code with a display name; @SerializedName and @Expose map
 * both fields to the city_code and city_name JSON keys, so it round-trips through Gson even when
 * only exposed fields are serialized.
 */
package com.solvero.appbase.model.lbs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityModel implements Serializable {
    @SerializedName("city_code")
    @Expose
    private String city_code;
    @SerializedName("city_name")
    @Expose
    private String city_name;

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

    /**
     * Returns a new instance on each call, so callers can modify it without affecting other
     * callers.
     */
    public  static CityModel getDefaultCity(){
        return new CityModel("110000","北京");

    }

    public CityModel() {
    }

    public CityModel(String city_code, String city_name) {
        this.city_code = city_code;
        this.city_name = city_name;
    }

    @Override
    public String toString() {
        return "CityModel{" +
                "city_code='" + city_code + '\'' +
                ", city_name='" + city_name + '\'' +
                '}';
    }
}
