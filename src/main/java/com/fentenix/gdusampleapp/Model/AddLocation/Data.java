package com.fentenix.gdusampleapp.Model.AddLocation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("fieldName")
    @Expose
    private String fieldName;
    @SerializedName("zipCode")
    @Expose
    private String zipCode;
    @SerializedName("plantingDate")
    @Expose
    private String plantingDate;
    @SerializedName("userID")
    @Expose
    private String userID;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The fieldName
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * @param fieldName The fieldName
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * @return The zipCode
     */
    public String getZipCode() {
        return zipCode;
    }

    /**
     * @param zipCode The zipCode
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * @return The plantingDate
     */
    public String getPlantingDate() {
        return plantingDate;
    }

    /**
     * @param plantingDate The plantingDate
     */
    public void setPlantingDate(String plantingDate) {
        this.plantingDate = plantingDate;
    }

    /**
     * @return The userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * @param userID The userID
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

}
