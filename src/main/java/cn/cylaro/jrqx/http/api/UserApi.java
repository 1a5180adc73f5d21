/*
 * Declares the Retrofit service for accounts: registration, the login variants, SMS codes, profile
 * edits, the user's own video lists, following, log-off, feedback and verification. Each method
 * posts its map as form fields and yields a Flowable whose subscription sends the request.
 */
package cn.cylaro.jrqx.http.api;

import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.Result;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {

    /**
     * Register, the three login calls, selectAccount and getUserInfo all return UserInfoEntity, so
     * they share one result type.
     */
    @FormUrlEncoded
    @POST("Users/getRegMessage")
    Flowable<Result<UserInfoEntity>> register(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Users/getLoginMessage")
    Flowable<Result<UserInfoEntity>> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Users/getThirdLoginMessage")
    Flowable<Result<UserInfoEntity>> thirdPartLogin(@FieldMap Map<String, String> map);

    /**
     * Raw Result, so the reply carries no typed payload.
     */
    @FormUrlEncoded
    @POST("me/getMsgCode")
    Flowable<Result> getSmsCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("me/codeLogin")
    Flowable<Result<UserInfoEntity>> codeLogin(@FieldMap Map<String, String> map);

    /**
     * Posts to Users/login, a different path from login, which uses Users/getLoginMessage.
     */
    @FormUrlEncoded
    @POST("Users/login")
    Flowable<Result<UserInfoEntity>> selectAccount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("me/getUserInfo")
    Flowable<Result<UserInfoEntity>> getUserInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("me/editInfo")
    Flowable<Result> editUserInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("me/recommendStatus")
    Flowable<Result> modifyRecommendStatus(@FieldMap Map<String, String> map);

    /**
     * myVideo, myPraise, myCollect and myHistory share a Pager of HomeVideoEntity, so the same
     * element type serves all four.
     */
    @FormUrlEncoded
    @POST("me/myVideo")
    Flowable<Result<Pager<HomeVideoEntity>>> myVideo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("me/myPraise")
    Flowable<Result<Pager<HomeVideoEntity>>> myPraise(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("me/myCollect")
    Flowable<Result<Pager<HomeVideoEntity>>> myCollect(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("me/follow")
    Flowable<Result> addAttention(@FieldMap Map<String, String> map);

    /**
     * Unlike the other three, this path sits under video/ rather than me/.
     */
    @FormUrlEncoded
    @POST("video/history")
    Flowable<Result<Pager<HomeVideoEntity>>> myHistory(@FieldMap Map<String, String> map);

    /**
     * Raw Result with no payload type.
     */
    @FormUrlEncoded
    @POST("me/logoff")
    Flowable<Result> unregister(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("me/feedback")
    Flowable<Result> feedBack(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("me/applyVerify")
    Flowable<Result> applyVerify(@FieldMap Map<String, String> map);
}
