/*
 * Holds one home-feed article or video item as the client receives it, with its video, author,
 * counters, location and picture URLs, on top of the jump data from BaseJumpEntity. Collect,
 * praise and comment flags are kept as ints and read through boolean helpers that compare them
 * with 1, while setCollect and setPraise write them back as 1 or 0. Counts are stored as strings
 * and are never parsed here. The home fragment receives an instance under the "data" argument and
 * passes it on to its first channel.
 */
package cn.cylaro.jrqx.ui.home.entity;

import cn.cylaro.jrqx.ui.app.entity.BaseJumpEntity;
import cn.cylaro.jrqx.ui.app.entity.VideoInfo;

import java.util.List;

public class HomeVideoEntity extends BaseJumpEntity {
    private String intro;
    private String publishTime;
    private VideoInfo videoInfo;
    private AuthorInfoEntity authorInfo;
    /**
     * A list of AuthorInfoEntity kept under the name ttk; the class only stores it and returns it.
     */
    private List<AuthorInfoEntity> ttk;
    private int collectStatus;
    private String collectNum;
    private int praiseStatus;
    private String praiseNum;
    private String commentNum;
    private String playNum;
    /**
     * Starts at 1, so an entity whose comment flag is never set still lets canReply return true.
     */
    private int canComment = 1;//0不能评论 1能评论
    private int articleType;//0普通文章 1直接跳转
    private int jumpType;//跳转类型 3 视频详情
    private int stickType;//置顶类型 默认0不排序固定 1自动排序模式 自动姜前置
    private int status;//文章状态

    private AddressEntity address;
    private int newsType;//1图文 2视频
    /**
     * Picture URLs for the item; the array is returned and stored as the same reference, not
     * copied.
     */
    private String[] picUrlList;


    public String[] getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(String[] picUrlList) {
        this.picUrlList = picUrlList;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public AuthorInfoEntity getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(AuthorInfoEntity authorInfo) {
        this.authorInfo = authorInfo;
    }

    public List<AuthorInfoEntity> getTtk() {
        return ttk;
    }

    public void setTtk(List<AuthorInfoEntity> ttk) {
        this.ttk = ttk;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    /**
     * Only the value 1 counts as collected, so 0 and any other value, such as 2 or -1, give false.
     */
    public boolean hasCollect() {
        return collectStatus == 1;
    }

    /**
     * Follows the same rule as hasCollect: praiseStatus must be exactly 1.
     */
    public boolean hasPraise() {
        return praiseStatus == 1;
    }

    public int getCanComment() {
        return canComment;
    }

    public void setCanComment(int canComment) {
        this.canComment = canComment;
    }

    /**
     * Gives true only when canComment is 1; any other value turns replies off.
     */
    public boolean canReply() {
        return canComment == 1;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Turns the boolean into the 1 or 0 that hasCollect and getCollectStatus read back. It does
     * not change collectNum, so the caller must update the count separately.
     */
    public void setCollect(boolean collect) {
        if (collect)
            collectStatus = 1;
        else
            collectStatus = 0;
    }

    /**
     * Works like setCollect for the praise flag and likewise leaves praiseNum unchanged.
     */
    public void setPraise(boolean praise) {
        if (praise)
            praiseStatus = 1;
        else
            praiseStatus = 0;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }


    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getStickType() {
        return stickType;
    }

    public void setStickType(int stickType) {
        this.stickType = stickType;
    }

    public AddressEntity getAddress() {
        return address;
    }

    public void setAddress(AddressEntity address) {
        this.address = address;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Treats status 3 as the only value that counts as checking; the other status values are not
     * named in this class.
     */
    public boolean isChecking() {
        return status == 3;
    }

}
