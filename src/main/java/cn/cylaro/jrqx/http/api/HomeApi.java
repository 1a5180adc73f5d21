/*
 * Declares the Retrofit service behind the home feed, search, private messages, fans and praise
 * lists, and video, comment and news actions. Every method is a form-encoded POST whose map
 * entries become the request fields; Retrofit rejects a null map, key or value. Paged lists come
 * as a Pager, fixed lists as a bare List, and write actions as a raw Result.
 */
package cn.cylaro.jrqx.http.api;

import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.Result;
import cn.cylaro.jrqx.ui.app.entity.FocusEntity;
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;
import cn.cylaro.jrqx.ui.home.entity.CommonNewsEntity;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.home.entity.NewsCategory;
import cn.cylaro.jrqx.ui.home.entity.RcmdCommentEntity;
import cn.cylaro.jrqx.ui.msg.entity.PraiseInfoEntity;
import cn.cylaro.jrqx.ui.msg.entity.PrivateLetterEntity;
import cn.cylaro.jrqx.ui.msg.entity.RedPointEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeApi {

    @FormUrlEncoded
    @POST("news/category")
    Flowable<Result<List<NewsCategory>>> getNewsCategory(@FieldMap Map<String, String> map);

    /**
     * The search path is declared three times, here and in searchResultAuthorList and
     * searchResultVideoList; the reply is parsed into whichever type the method declares, so it
     * must fit that method's type or parsing fails.
     */
    @FormUrlEncoded
    @POST("search")
    Flowable<Result<Pager<HomeVideoEntity>>> searchResult(@FieldMap Map<String, String> map);

    /**
     * Returns plain strings, as does getSearchRecommendList.
     */
    @FormUrlEncoded
    @POST("search/hotWords")
    Flowable<Result<List<String>>> searchHotWords(@FieldMap Map<String, String> map);

    /**
     * Raw Result with no payload type; the caller gets only the wrapper.
     */
    @FormUrlEncoded
    @POST("msg/addLetter")
    Flowable<Result> sendLetter(@FieldMap Map<String, String> map);

    /**
     * Letters come paged here but as a bare List from getChatList, both as PrivateLetterEntity.
     */
    @FormUrlEncoded
    @POST("msg/letterList")
    Flowable<Result<Pager<PrivateLetterEntity>>> getMsgList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("msg/letterContent")
    Flowable<Result<List<PrivateLetterEntity>>> getChatList(@FieldMap Map<String, String> map);

    /**
     * Friends, fans, all followed authors and author search share AuthorInfoEntity pages;
     * recommended authors come as a bare List.
     */
    @FormUrlEncoded
    @POST("msg/friendList")
    Flowable<Result<Pager<AuthorInfoEntity>>> getFriendList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("msg/fansList")
    Flowable<Result<Pager<AuthorInfoEntity>>> getFansMsgList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("msg/redNum")
    Flowable<Result<RedPointEntity>> getRedPoint(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("news/carousel")
    Flowable<Result<List<FocusEntity>>> getNewsFocusList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("news/list")
    Flowable<Result<Pager<CommonNewsEntity>>> getSpecialNewsList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("msg/praiseList")
    Flowable<Result<Pager<PraiseInfoEntity>>> getPraiseList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("msg/recommendUsers")
    Flowable<Result<List<AuthorInfoEntity>>> getRcmdAuthorList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("follow")
    Flowable<Result<Pager<AuthorInfoEntity>>> getAllAuthorList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("search/related")
    Flowable<Result<List<String>>> getSearchRecommendList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("search")
    Flowable<Result<Pager<AuthorInfoEntity>>> searchResultAuthorList(@FieldMap Map<String, String> map);

    /**
     * Same path and signature as searchResult; the two differ only by name.
     */
    @FormUrlEncoded
    @POST("search")
    Flowable<Result<Pager<HomeVideoEntity>>> searchResultVideoList(@FieldMap Map<String, String> map);

    /**
     * Form-encoded like the rest, so it sends only text fields; no file body goes with this
     * request.
     */
    @FormUrlEncoded
    @POST("uploadVideo")
    Flowable<Result> submitVideo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("video/praise")
    Flowable<Result> addVideoPraise(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("video/collect")
    Flowable<Result> addVideoCollect(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("comment/praise")
    Flowable<Result> addCommentPraise(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("comment/add")
    Flowable<Result> setComment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("newsTop/newsZan")
    Flowable<Result> addNewsPraise(@FieldMap Map<String, String> map);

    /**
     * Comments come as one RcmdCommentEntity rather than a List or Pager.
     */
    @FormUrlEncoded
    @POST("comment/list")
    Flowable<Result<RcmdCommentEntity>> getNewCommentList(@FieldMap Map<String, String> map);

    /**
     * The path is sent exactly as written, capitals included, since Retrofit joins it to the base
     * URL unchanged.
     */
    @FormUrlEncoded
    @POST("Comment/Addcollection")
    Flowable<Result> addCollection(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("comment/del")
    Flowable<Result> delOwnCommentInfo(@FieldMap Map<String, String> map);
}
