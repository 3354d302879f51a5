/*
 * Minimum and maximum of an entry's main block, which gduOfEachDay reads when the entry has no
 * temp, passing the maximum first.
 */
package com.fentenix.gdusampleapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Main {

    @SerializedName("temp_min")
    @Expose
    private Double tempMin;
    @SerializedName("temp_max")
    @Expose
    private Double tempMax;

    public Double getTempMin() {
        return tempMin;
    }

    public Double getTempMax() {
        return tempMax;
    }

}
