/*
 * Declares the Retrofit service for video categories, one video's info, the video feeds and
 * deletion, each a form-encoded POST returning a Flowable.
 */
package cn.cylaro.jrqx.http.api;

import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.Result;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.publish.entity.VideoCateEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoApi {

    @FormUrlEncoded
    @POST("getVideoCateList")
    Flowable<Result<List<VideoCateEntity>>> getVideoCateList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("getVideoInfo")
    Flowable<Result<HomeVideoEntity>> getShortVideoInfo(@FieldMap Map<String, String> map);

    /**
     * getShortVideoList and getShortVideoList2 hit different paths but return the same Pager of
     * HomeVideoEntity, so callers can switch between them without new parsing.
     */
    @FormUrlEncoded
    @POST("index")
    Flowable<Result<Pager<HomeVideoEntity>>> getShortVideoList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("video/upDown")
    Flowable<Result<Pager<HomeVideoEntity>>> getShortVideoList2(@FieldMap Map<String, String> map);

    /**
     * Raw Result with no payload type.
     */
    @FormUrlEncoded
    @POST("video/del")
    Flowable<Result> deleteVideo(@FieldMap Map<String, String> map);
}
