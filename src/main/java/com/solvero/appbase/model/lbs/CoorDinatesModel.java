/*
 * Holds a latitude and longitude pair set once in the constructor; Gson writes both under their
 * own names, and there are no getters.
 */
package com.solvero.appbase.model.lbs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 经纬度
 */
public class CoorDinatesModel {

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    public CoorDinatesModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
