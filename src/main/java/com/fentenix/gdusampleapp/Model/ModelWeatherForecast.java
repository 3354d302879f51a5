/*
 * Root of a weather answer; java.util.List is spelled out because this package's List is the entry
 * type.
 */
package com.fentenix.gdusampleapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelWeatherForecast {

    @SerializedName("list")
    @Expose
    private java.util.List<List> list;

    public java.util.List<List> getList() {
        return list;
    }

}
