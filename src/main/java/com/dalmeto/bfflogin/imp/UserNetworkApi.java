/*
 * Retrofit routes for login, registration, verification codes, guest binding, password reset and
 * related account calls. Every method is a url-encoded form POST that returns a Call of the login
 * BaseResult, so nothing is sent until the caller executes or enqueues it. Login-style routes take
 * a device_push string plus a FieldMap, whose entries are added as further form fields beside the
 * named ones.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.CheckAccountResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The login BFF calls of UserImpService. extra is the region the caller sends along.
 */
interface UserNetworkApi {

    /**
     * The password goes out exactly as passed; nothing here transforms it. Retrofit rejects a null
     * FieldMap, or one holding a null key or value, with IllegalArgumentException before anything
     * is sent.
     */
    @FormUrlEncoded
    @POST("/v1/user/login/password")
    Call<BaseResult<LoginResult>> passwordLogin(@Field("account") String account,
            @Field("password") String password, @Field("device_push") String devicePush,
            @Field("extra") String extra, @FieldMap Map<String, Object> params);

    /**
     * Phone login also registers; the answer tells a new account by LoginResult's is_new.
     */
    @FormUrlEncoded
    @POST("/v1/user/login/phone")
    Call<BaseResult<LoginResult>> regLoginByPhone(@Field("phone") String phone,
            @Field("code") String code, @Field("device_push") String devicePush,
            @Field("extra") String extra, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/user/login/onekey")
    Call<BaseResult<LoginResult>> oneClickLogin(@Field("sdk_token") String sdkToken,
            @Field("device_push") String devicePush, @Field("extra") String extra,
            @FieldMap Map<String, Object> params);

    /**
     * Sends only account, extra and mock to the send-code path and leaves is_phone out.
     */
    @FormUrlEncoded
    @POST("/v1/user/account/send/code")
    Call<BaseResult<SendCodeResult>> sendCode(@Field("account") String phone,
            @Field("extra") String extra, @Field("mock") int mock);

    /**
     * Same route as sendCode, plus an is_phone flag that Retrofit sends as the text true or false.
     */
    @FormUrlEncoded
    @POST("/v1/user/account/send/code")
    Call<BaseResult<SendCodeResult>> sendCodeWhenAccountExists(@Field("account") String account,
            @Field("is_phone") boolean isPhone, @Field("extra") String extra, @Field("mock") int mock);

    /**
     * fastLogin and fastLoginAdvanced post the same fields to the same route, so the server cannot
     * tell them apart.
     */
    @FormUrlEncoded
    @POST("/v1/user/login/fast")
    Call<BaseResult<LoginResult>> fastLogin(@Field("refresh_token") String refreshToken,
            @Field("device_push") String devicePush, @Field("extra") String extra,
            @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/user/login/fast")
    Call<BaseResult<LoginResult>> fastLoginAdvanced(@Field("refresh_token") String refreshToken,
            @Field("device_push") String devicePush, @Field("extra") String extra,
            @FieldMap Map<String, Object> params);

    /**
     * Unlike the other logins this one sends no extra field. The app id goes out as 3rd_app_id,
     * and uid_type as the decimal text of the int.
     */
    @FormUrlEncoded
    @POST("/v1/user/login/3rd")
    Call<BaseResult<LoginResult>> thirdLogin(@Field("secret") String secret,
            @Field("open_id") String openId, @Field("3rd_app_id") String appId,
            @Field("uid_type") int uidType, @Field("nick") String nick,
            @Field("device_push") String devicePush, @FieldMap Map<String, Object> params);

    /**
     * Sends the union channel's uid and secret together with an existing nid, and both ints,
     * guest_login_version and login_channel, as decimal text.
     */
    @FormUrlEncoded
    @POST("/v1/user/login/union")
    Call<BaseResult<LoginResult>> unionChannelLogin(@Field("uid") String uid,
            @Field("secret") String secret, @Field("nid") String nid,
            @Field("guest_login_version") int guestLoginVersion,
            @Field("login_channel") int loginChannel, @Field("device_push") String devicePush,
            @Field("extra") String extra, @FieldMap Map<String, Object> params);

    /**
     * Data maps to the empty CheckAccountResult, so only code and info carry the outcome.
     */
    @FormUrlEncoded
    @POST("/v1/user/account/exists")
    Call<BaseResult<CheckAccountResult>> checkAccountExists(@Field("union_id") String unionId);

    /**
     * The data type is Void, so only code and info of the answer are of use.
     */
    @FormUrlEncoded
    @POST("/v1/user/guest/canbind")
    Call<BaseResult<Void>> canGuestBind(@Field("account") String account);

    /**
     * is_guest goes out as true or false, and the app id rides in the field named extra.
     */
    @FormUrlEncoded
    @POST("/v1/user/guest/bind/phone")
    Call<BaseResult<BindPhoneResult>> bindPhone(@Field("nid") String nid,
            @Field("token") String token, @Field("phone") String phone,
            @Field("code") String code, @Field("is_guest") boolean isGuest,
            @Field("extra") String appId);

    /**
     * The new password is sent under the field name password, together with the verification code.
     */
    @FormUrlEncoded
    @POST("/v1/user/account/password/reset")
    Call<BaseResult<Void>> resetPassword(@Field("account") String account,
            @Field("password") String newPassword, @Field("code") String code);

    /**
     * Returns the youth state for an already signed-in nid and token rather than a LoginResult.
     */
    @FormUrlEncoded
    @POST("/v1/user/youth/checklogin")
    Call<BaseResult<YouthMsgResult>> checkLogin(@Field("nid") String nid,
            @Field("token") String token, @Field("extra") String appId);

    /**
     * Email registration answers like a login, but it sends no extra field.
     */
    @FormUrlEncoded
    @POST("/v1/user/register/email")
    Call<BaseResult<LoginResult>> registerByEmail(@Field("email") String email,
            @Field("code") String code, @Field("nick") String nick,
            @Field("password") String password, @Field("device_push") String devicePush,
            @FieldMap Map<String, Object> params);

    /**
     * Sends both extra_app_id and extra, and the answer is parsed as a LoginResult.
     */
    @FormUrlEncoded
    @POST("/v1/user/channel/extra")
    Call<BaseResult<LoginResult>> getChannelExtra(@Field("channel_name") String channelName,
            @Field("extra_app_id") String appId, @Field("extra") String extra,
            @Field("uid") String uid);

    /**
     * type is free text, while subs_type goes out as the decimal text of the int.
     */
    @FormUrlEncoded
    @POST("/v1/user/subscribe/email")
    Call<BaseResult<Void>> subscribeByEmail(@Field("email") String email,
            @Field("type") String type, @Field("subs_type") int subsType);
}
