/*
 * The data object of a sign-in answer, also inherited by the register and forgot-password answers:
 * the account's id, Facebook id, username and location, each a string. AccountTest reads the id
 * after registering to activate the account. Unlike the other models it has setters, so it can
 * also be filled by hand.
 */
package com.fentenix.gdusampleapp.Model.LoginResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("fbID")
    @Expose
    private String fbID;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("location")
    @Expose
    private String location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFbID() {
        return fbID;
    }

    public void setFbID(String fbID) {
        this.fbID = fbID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
