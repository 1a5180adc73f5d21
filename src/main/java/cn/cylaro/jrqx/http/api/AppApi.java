/*
 * Declares the Retrofit service for app-level requests: splash ad, upgrade notice, tokens, city
 * list and share info. Each method posts its map as form fields to a path relative to the base
 * URL.
 */
package cn.cylaro.jrqx.http.api;

import cn.cylaro.jrqx.http.parser.Result;
import cn.cylaro.jrqx.ui.app.entity.ProvinceGroupEntity;
import cn.cylaro.jrqx.ui.app.entity.SplashEntity;
import cn.cylaro.jrqx.ui.app.entity.Token;
import cn.cylaro.jrqx.ui.app.entity.VersionEntity;
import cn.cylaro.jrqx.widget.share.ShareInfoBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * App通用接口，主要是APP功能相关接口入口
 */
public interface AppApi {

    @FormUrlEncoded
    @POST("ad/open")
    Flowable<Result<SplashEntity>> getSplashAd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("upgradeNotice")
    Flowable<Result<VersionEntity>> updateApk(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("token/getQiniuToken")
    Flowable<Result<Token>> getQiniuToken(@FieldMap Map<String, String> map);

    /**
     * Unlike the rest, returns a plain Call, so it can be run synchronously with execute() or
     * queued with enqueue(); a Call runs once, and clone() is needed to send it again.
     */
    @FormUrlEncoded
    @POST("getToken")
    Call<Result<Token>> refreshToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("getCityList")
    Flowable<Result<List<ProvinceGroupEntity>>> getCityList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("getShareInfo")
    Flowable<Result<ShareInfoBean>> getShareInfo(@FieldMap Map<String, String> map);

}
