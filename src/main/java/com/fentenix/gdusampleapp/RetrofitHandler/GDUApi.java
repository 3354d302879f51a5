/*
 * Declares the Retrofit endpoints the app calls; Retrofit generates the implementation from these
 * annotations. The first four methods take a full URL through @Url and return a raw ResponseBody,
 * which callers must parse themselves. The rest post form fields to relative paths, which resolve
 * against the base URL set when Retrofit is built, and most are typed to model reply classes. Each
 * method returns a Call that sends nothing until it is executed or enqueued.
 */
package com.fentenix.gdusampleapp.RetrofitHandler;

import com.fentenix.gdusampleapp.Model.AddLocation.ModelAddLocation;
import com.fentenix.gdusampleapp.Model.ForgotPassword.ModelForgotPassword;
import com.fentenix.gdusampleapp.Model.LoginResponse.ModelLoginResponse;
import com.fentenix.gdusampleapp.Model.ManageGDU.ModelManageGDU;
import com.fentenix.gdusampleapp.Model.ManageLocation.ModelManageLocation;
import com.fentenix.gdusampleapp.Model.Register.ModelRegister;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface GDUApi {

    /**
     * The annotation has no path, so the entire request URL comes from the url argument.
     */
    @POST
    Call<ResponseBody> getWeatherForecast(@Url String url);

    /**
     * getHistoric and getForecast differ only in name: both issue a GET to whatever full URL the
     * caller passes.
     */
    @GET
    Call<ResponseBody> getHistoric(@Url String url);

    @GET
    Call<ResponseBody> getForecast(@Url String url);

    /**
     * Posts the caller-built RequestBody unchanged, including its media type, to graphUrl.
     */
    @POST
    Call<ResponseBody> generateGraph(@Body RequestBody requestBody, @Url String graphUrl);

    @FormUrlEncoded
    @POST("user")
    Call<ModelLoginResponse> login(@Field("fbID") String fbId,
                                   @Field("username") String userName,
                                   @Field("location") String location);

    /**
     * The pin is sent under the key activationCode, and the reply type is the same as register's.
     */
    @FormUrlEncoded
    @POST("user/checkactivation")
    Call<ModelRegister> activation(@Field("userID") String userId,
                                   @Field("activationCode") String pinCode);

    @FormUrlEncoded
    @POST("user/register")
    Call<ModelRegister> register(@Field("email") String email,
                                 @Field("password") String password,
                                 @Field("username") String username);

    @FormUrlEncoded
    @POST("user/login")
    Call<ModelLoginResponse> loginNormal(@Field("email") String email,
                                         @Field("password") String password);

    /**
     * Posts only userID, as getGDUHistory also does.
     */
    @FormUrlEncoded
    @POST("user/managelocation")
    Call<ModelManageLocation> manageLocation(@Field("userID") String userId);

    @FormUrlEncoded
    @POST("user/addlocation")
    Call<ModelAddLocation> addLocation(@Field("userID") String userId,
                                       @Field("fieldName") String fieldName,
                                       @Field("zipCode") String zipCode,
                                       @Field("plantingDate") String plantingDate);

    @FormUrlEncoded
    @POST("user/manageGdu")
    Call<ModelManageGDU> getGDUHistory(@Field("userID") String userId);

    /**
     * Here the pin is sent under the key pinCode, not activationCode as in activation.
     */
    @FormUrlEncoded
    @POST("user/changepassword")
    Call<ModelRegister> changePassword(@Field("userID") String userId,
                                       @Field("password") String password,
                                       @Field("pinCode") String pinCode);


    @FormUrlEncoded
    @POST("user/forgetpassword")
    Call<ModelForgotPassword> forgotPassword(@Field("email") String email);

    /**
     * Sends sixteen form fields, bound by position, so day1 through day10 must be passed in order.
     * Retrofit leaves out any field whose value is null, and the reply comes back as an unparsed
     * ResponseBody.
     */
    @FormUrlEncoded
    @POST("user/addGdu")
    Call<ResponseBody> addGdu(@Field("userID") String userId,
                                         @Field("location") String location,
                                         @Field("gduValue") String gduValue,
                                         @Field("date") String date,
                                         @Field("day1") String day1,
                                         @Field("day2") String day2,
                                         @Field("day3") String day3,
                                         @Field("day4") String day4,
                                         @Field("day5") String day5,
                                         @Field("day6") String day6,
                                         @Field("day7") String day7,
                                         @Field("day8") String day8,
                                         @Field("day9") String day9,
                                       @Field("day10") String day10,
                                         @Field("plantingDate") String plantingDate,
                                         @Field("locationID") String locationID);



}
