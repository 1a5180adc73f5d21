/*
 * Names the SharedPreferences file and the keys stored through SharePreferUtil; the values are the
 * stored key names, so changing one hides data saved under the old name. KEY_REFRESH_TIME is built
 * when this interface is initialised, using the version code from App.getContext(). A version code
 * of 120, for example, gives "refresh_time120", so each app version gets a fresh key. The context
 * must be ready before that field is first read.
 */
package cn.cylaro.jrqx.cache.sp;

import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.util.AppUtils;

public interface SpConstant {
    /**
     * Both put and get open this one file, so all keys here share one namespace.
     */
    String SP_FILE_NAME = "jrqx_config_simple";
    //token
    String KEY_TOKEN = "token";
    //设备ID
    String KEY_DEVICE_ID = "device_id";
    //临时用户id
    String KEY_TEMP_USER_ID = "temp_user_id";
    //当前获取的城市信息
    String KEY_CURRENT_CITY = "current_city";
    //当前获取的省份信息
    String KEY_CURRENT_PROVINCE = "current_province";
    //是否选择过省份
    String KEY_IS_SEL_PROVINCE = "is_sel_province";
    //选择省份名
    String KEY_SEL_PROVINCE_NAME = "sel_province_name";
    //账号
    String KEY_LOCAL_USER_NAME = "local_user_name";
    //密码
    String KEY_LOCAL_USER_PASSWORD = "local_user_pass_word";
    //是否设置过主题信息
    String KEY_SHOW_THEME = "show_theme";
    /**
     * Used as a prefix: AppSpHelper appends a version code and a group to it.
     */
    String KEY_VERSION_UPDATE = "version_update";

    /**
     * The two dialog flags are stored as booleans and the private version as an int. Reading any
     * of them with a default of another type would pick a different getter.
     */
    String KEY_PRIVATE_DIALOG = "private_dialog";
    String KEY_PRIVATE_UPDATE_DIALOG = "private_update_dialog";
    String KEY_PRIVATE_VERSION = "private_version";

    //下拉刷新时间 key
    String KEY_REFRESH_TIME = "refresh_time" + AppUtils.getVersionCode(App.getContext());
    String KEY_SHOW_LOCATION_DIALOG = "show_location_dialog";
    String KEY_SELECT_CITY_CHANGED = "select_city_changed";
    String KEY_REFRESH_HOME_DATA = "refresh_home_data";
    String KEY_LONGITUDE = "longitude";
    String KEY_LATITUDE = "latitude";
    //保存动画状态
    String KEY_IS_START_ANIMATE = "is_start_animate";

    String KEY_HOME_UPDATE_TIME = "home_update_time";
    String KEY_HOME_LOCATION_DENIED = "home_location_denied";

    String KEY_PERSONAL_RCMD = "personal_rcmd";
    String KEY_YOUNG_MODE = "young_mode";

    String KEY_ARTICLE_AUTHOR_SELECT = "article_author_select";
    String KEY_ARTICLE_AUTHOR__NAME_SELECT = "article_author_name_select";
    String KEY_ARTICLE_TYPE_SELECT = "article_type_select";
    String KEY_SELF_SAVE = "self_save";

    String KEY_LAST_REFRESH_TIME = "last_refresh_time";
    String KEY_LAST_SEARCH_TIME = "last_search_time";
    String KEY_GUIDE_IMAGE = "guide_image";
    String KEY_GUIDE_TEXT = "guide_text";
    String KEY_LAST_TAB_INDEX_CAR = "last_tab_index_car";
    String KEY_LAST_SCAN_PHOTO_PATH = "last_scan_photo_path";
    String KEY_CHANNEL_NEW_SHORT_VIDEO = "channel_new_short_video";
    String KEY_GUIDE_SCORE = "guide_score";
    String KEY_LAST_TAB_INDEX_VIDEO = "last_tab_index_video";
    String KEY_GUIDE_SEND_PUBLIC_TEST = "guide_send_public_test";
    String KEY_GUIDE_PUBLISH_MICRO_NEWS = "guide_publish_micro_news";
    String KEY_GUIDE_ZHUTI = "guide_add_zhuti";
    String KEY_GUIDE_VOICE = "guide_voice";
    String KEY_GUIDE_NEWS_DETAIL = "guide_news_detail";
    String KEY_DETAIL_FONT_SIZE = "detail_font_size";
    String KEY_FOLLOW_NEW_LAST_REFRESH = "follow_new_last_refresh";
    String KEY_TTK_NEW_LAST_REFRESH = "ttk_new_last_refresh";
    String KEY_VIDEO_FIND_PAGE = "video_find_page";

}
