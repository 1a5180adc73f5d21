/*
 * Holds one user's profile: identity, editable profile fields with setters, display counts, and
 * integer status codes that boolean helpers turn into yes/no answers. The id, counts, verify
 * status and tech-center code have getters or helpers only, so whatever builds the object fills
 * them, not setters in this class.
 */
package cn.cylaro.jrqx.cache.entity;

/**
 * 用户信息（登录用户与作者主页共用）。Flags are ints where only 1 means "on"; counts are strings.
 */
public class UserInfoEntity {
    private String id;
    private String authorName;
    private String authorAvatar;
    private String qxhao;//汽修号
    private String intro;
    private String birthday;
    private int sex;//0 未设置 1 男 2 女
    private String cityId;
    private String cityName;
    private String school;
    private String followNum;
    private String fansNum;
    private String praiseNum;
    private String myVideoNum;
    private String praiseVideoNum;
    private String collectVideoNum;
    private int followStatus;//0 未关注 1 已关注
    private int verifyStatus;//认证 0 未申请 1 已认证 2 审核中 3 未通过
    private int isTechCenter;//1 技术中心

    public String getId() {
        return id;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getQxhao() {
        return qxhao;
    }

    public void setQxhao(String qxhao) {
        this.qxhao = qxhao;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * 1 gives 男 and 2 gives 女; 0 or any other value gives "", so an unset sex shows blank.
     */
    public String getSexStr() {
        if (sex == 1) {
            return "男";
        } else if (sex == 2) {
            return "女";
        }
        return "";
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getFollowNum() {
        return followNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getMyVideoNum() {
        return myVideoNum;
    }

    public String getPraiseVideoNum() {
        return praiseVideoNum;
    }

    public String getCollectVideoNum() {
        return collectVideoNum;
    }

    public boolean isFollowed() {
        return followStatus == 1;
    }

    /**
     * Writes the code form back (true becomes 1, false becomes 0), so isFollowed agrees with the
     * stored field after the change.
     */
    public void updateFollowStatus(boolean follow) {
        followStatus = follow ? 1 : 0;
    }

    /**
     * 已申请认证（已认证或审核中）
     */
    public boolean hasVerify() {
        // For example, 1 and 2 give true, while 0 and 3 give false, so a rejected application
        // counts as not applied.
        return verifyStatus == 1 || verifyStatus == 2;
    }

    /**
     * 认证审核中
     */
    public boolean isChecking() {
        // Only 2 is pending; after approval (1) or rejection (3) this returns false.
        return verifyStatus == 2;
    }

    /**
     * Returns the raw code, while isTechCenter below reduces it to a comparison with 1.
     */
    public int getIsTechCenter() {
        return isTechCenter;
    }

    public boolean isTechCenter() {
        return isTechCenter == 1;
    }
}
