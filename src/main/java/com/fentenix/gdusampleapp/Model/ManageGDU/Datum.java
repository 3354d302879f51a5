/*
 * One saved GDU record from the server's history answer, every value a string: field name,
 * location, save date, planting date, location id and ten daily GDU values. FragmentHistory shows
 * fieldName and date in its rows. It forwards every field to DetailsActivity, location as zipCode
 * and day1 to day10 as gdu1 to gdu10. Gson fills the fields by reflection, and a missing key
 * leaves its getter returning null.
 */
package com.fentenix.gdusampleapp.Model.ManageGDU;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("fieldName")
    @Expose
    private String fieldName;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Shown in the history rows; FragmentFieldInfo dates the ten days from today, not from this
     * value.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("plantingDate")
    @Expose
    private String plantingDate;
    @SerializedName("locationID")
    @Expose
    private String locationID;
    /**
     * day1 to day10 are text, so FragmentFieldInfo parses them when it sums; day1 is shown against
     * today.
     */
    @SerializedName("day1")
    @Expose
    private String day1;
    @SerializedName("day2")
    @Expose
    private String day2;
    @SerializedName("day3")
    @Expose
    private String day3;
    @SerializedName("day4")
    @Expose
    private String day4;
    @SerializedName("day5")
    @Expose
    private String day5;
    @SerializedName("day6")
    @Expose
    private String day6;
    @SerializedName("day7")
    @Expose
    private String day7;
    @SerializedName("day8")
    @Expose
    private String day8;
    @SerializedName("day9")
    @Expose
    private String day9;
    @SerializedName("day10")
    @Expose
    private String day10;

    public String getFieldName() {
        return fieldName;
    }

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    public String getPlantingDate() {
        return plantingDate;
    }

    public String getLocationID() {
        return locationID;
    }

    public String getDay1() {
        return day1;
    }

    public String getDay2() {
        return day2;
    }

    public String getDay3() {
        return day3;
    }

    public String getDay4() {
        return day4;
    }

    public String getDay5() {
        return day5;
    }

    public String getDay6() {
        return day6;
    }

    public String getDay7() {
        return day7;
    }

    public String getDay8() {
        return day8;
    }

    public String getDay9() {
        return day9;
    }

    public String getDay10() {
        return day10;
    }

}
