/*
 * One entry of a weather answer's list array: dt in seconds since the epoch, its text form, and a
 * main or temp block. gduOfEachDay uses temp when it is present, otherwise main.
 */
package com.fentenix.gdusampleapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class List {

    @SerializedName("dt")
    @Expose
    private Long dt;
    @SerializedName("dt_txt")
    @Expose
    private String dtTxt;
    @SerializedName("main")
    @Expose
    private Main main;
    @SerializedName("temp")
    @Expose
    private Temp temp;

    public Long getDt() {
        return dt;
    }

    public String getDtTxt() {
        return dtTxt;
    }

    public Main getMain() {
        return main;
    }

    public Temp getTemp() {
        return temp;
    }

}
