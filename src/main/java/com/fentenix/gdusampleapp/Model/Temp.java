/*
 * Daily minimum and maximum of a forecast entry's temp block, which gduOfEachDay prefers over main
 * when it is present.
 */
package com.fentenix.gdusampleapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Temp {

    @SerializedName("min")
    @Expose
    private Double min;
    @SerializedName("max")
    @Expose
    private Double max;

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }

}
