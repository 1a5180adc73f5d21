/*
 * Declares the Retrofit service for car brands and models and for door service requests, their
 * status, detail and technicians. Each call posts its map as form fields and returns a Flowable
 * that sends the request when subscribed.
 */
package cn.cylaro.jrqx.http.api;

import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.Result;
import cn.cylaro.jrqx.ui.home.entity.DoorServiceEntity;
import cn.cylaro.jrqx.ui.me.entity.TechnicianEntity;
import cn.cylaro.jrqx.ui.publish.entity.CarBrandEntity;
import cn.cylaro.jrqx.ui.publish.entity.CarSeriesEntity;
import cn.cylaro.jrqx.ui.publish.entity.VideoCateEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CarApi {

    @FormUrlEncoded
    @POST("car/getBrandList")
    Flowable<Result<List<CarBrandEntity>>> getBrandList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("car/getModelList")
    Flowable<Result<List<CarSeriesEntity>>> getCarModelList(@FieldMap Map<String, String> map);

    /**
     * Fault categories come back as VideoCateEntity, the same type the video category list uses.
     */
    @FormUrlEncoded
    @POST("door/fault")
    Flowable<Result<List<VideoCateEntity>>> getCarFaultCateList(@FieldMap Map<String, String> map);

    /**
     * Raw Result: the reply has no declared payload type, so only the wrapper itself is typed.
     */
    @FormUrlEncoded
    @POST("door/submit")
    Flowable<Result> doorSubmit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("door/home")
    Flowable<Result<List<DoorServiceEntity>>> getHomeDoorList(@FieldMap Map<String, String> map);

    /**
     * Same entity as getHomeDoorList, but wrapped in a Pager instead of a bare List.
     */
    @FormUrlEncoded
    @POST("door/admin")
    Flowable<Result<Pager<DoorServiceEntity>>> getDoorServiceList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("door/status")
    Flowable<Result> updateDoorStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("door/detail")
    Flowable<Result<DoorServiceEntity>> getDoorInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("door/technician")
    Flowable<Result<List<TechnicianEntity>>> getTechnicianList(@FieldMap Map<String, String> map);
}
