package com.fentenix.gdusampleapp.Model;

/**
 * The GDU of one forecast entry, or of one day, with the day's offset from today as a String.
 */
public class ModelResult {
    Double result;
    String day;

    public ModelResult(Double result, String day) {
        this.result = result;
        this.day = day;
    }

    public Double getResult() {
        return result;
    }

    public String getDay() {
        return day;
    }
}
