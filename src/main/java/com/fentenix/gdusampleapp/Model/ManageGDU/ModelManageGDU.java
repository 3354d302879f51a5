/*
 * Gson target for the GDU history answer: status, message, and the list of Datum records that
 * FragmentHistory passes to its adapter. A missing data key leaves the list null.
 */
package com.fentenix.gdusampleapp.Model.ManageGDU;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelManageGDU {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

}
