/*
 * The same status, message and data shape as the GDU history answer, but data holds this package's
 * own Datum type, not the GDU record. Gson fills the fields, and there are no setters.
 */
package com.fentenix.gdusampleapp.Model.ManageLocation;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelManageLocation {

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
