/*
 * Holds one forecast entry as three strings: a date, a GDU value and a second date form called
 * simpledate. The constructor sets all three, and each has a getter and a setter.
 */
package com.fentenix.gdusampleapp.Model;

public class ModelForecast {
    String date;
    String gdu;
    String simpledate;

    public String getSimpledate() {
        return simpledate;
    }

    public void setSimpledate(String simpledate) {
        this.simpledate = simpledate;
    }

    public ModelForecast(String date, String gdu, String simpledate) {
        this.date = date;
        this.gdu = gdu;
        this.simpledate = simpledate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGdu() {
        return gdu;
    }

    public void setGdu(String gdu) {
        this.gdu = gdu;
    }
}
