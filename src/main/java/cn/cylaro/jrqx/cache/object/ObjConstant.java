/*
 * Names the entries that the object cache helpers pass to FileHelper. Each value is used verbatim
 * as the storage key, so changing a value leaves data saved under the old name unread.
 */
package cn.cylaro.jrqx.cache.object;

public interface ObjConstant {
    //用户信息
    String KEY_USER_INFO = "user_info.obj";
    //hot
    String KEY_HOME_NEWS_LIST = "home_news_list_.obj";
    //视频
    String KEY_VIDEO_NEWS_LIST = "video_news_list_.obj";
    //视频推荐
    String KEY_VIDEO_RCMD_LIST = "video_rcmd_list.obj";
    //视频发现
    String KEY_VIDEO_DISCOVERY = "video_discovery.obj";
    //自媒体
    String KEY_VIDEO_CHANNEL = "video_channel.obj";
    //topic
    String KEY_TTK_NEWS_LIST = "ttk_news_list";
    //关注
    String KEY_FOLLOW_NEWS_LIST = "follow_news_list";
    //关注汽车资讯
    String KEY_HOME_FOCUS_CAR_LIST = "home_focus_car_list_.obj";
    //关注资讯
    String KEY_HOME_FOCUS_LIST = "home_focus_list_.obj";
    //首页您可能喜欢
    String KEY_HOME_COMMON_SEARCH = "home_common_search.obj";
    //首页话题列表
    String KEY_HOME_TTK_LIST = "home_ttk_list.obj";
    //话题页头部列表
    String KEY_HOME_COLUMN_LIST = "home_column_list.obj";
    //话题页非头部列表
    String KEY_UN_SELECT_COLUMN_LIST = "home_un_select_column_list.obj";
    //搜索历史
    String KEY_SEARCH_HISTORY = "search_history.obj";
    //文章状态列表配置
    String KEY_ARTICLE_STATUS_LIST = "article_status_list";
    //选择直接跳转的频道
    String KEY_GO_THIS_CHANNEL = "go_this_channel.obj";
    //发布页，编辑频道
    String KEY_EDITOR_CHANNEL_SELECT = "editor_channel_select";
    //品牌订阅数据
    String KEY_BRAND_SUBSCRIBE = "brand_subscribe_list";
    /**
     * CarCacheHelper uses this value on its own and also as a prefix with a car type appended,
     * which gives keys such as "choose_car_brand.obj1".
     */
    String CHOOSE_CAR_BRAND = "choose_car_brand.obj";
    String CHOOSE_CAR_BRAND_NEW_ENERGY = "choose_car_brand_new_energy.obj";
    String CHOOSE_CAR_ENERGY_HOT = "choose_car_energy_hot.obj";
    String CHOOSE_CAR_BRAND_MODEL = "choose_car_brand_model.obj";
    /**
     * Holds the compare list of CarStyleInfo entries; the CarModelEntity list is kept under
     * CHOOSE_CAR_LIVE instead.
     */
    String CHOOSE_CAR_COMPARE = "choose_car_compare.obj";
    /**
     * CityCacheHelper reads and writes this key. Unlike the car keys it has no ".obj" suffix, and
     * keys are matched exactly, so adding one would point at a different entry.
     */
    String TOTAL_PROVINCE_INFO = "total_province_data";
    String CHOOSE_CAR_LIVE = "choose_car_live.obj";
    String CAR_CONDITION_CACHE = "car_condition.obj";
    //TTK话题作者
    String KEY_HOME_TTK_TOPIC_AUTHOR = "home_ttk_author.obj";
    //闪屏广告数据
    String KEY_SPLASH_AD = "splash_ad.obj";
}
