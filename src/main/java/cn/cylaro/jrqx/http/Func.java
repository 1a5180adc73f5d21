/*
 * Holds string constants with relative paths of server actions, such as "Video/ttkList", which
 * carry no host or version prefix.
 */
package cn.cylaro.jrqx.http;

/**
 * @说明: 各种接口
 */
public interface Func {

     String VIDEO_TTKLIST = "Video/ttkList";


    String CAR_CONDITION_SCREEN = "NewappCar/getconditionlist";

    String SCREEN_CAR = "NewappCar/searchcarlist";


    String TTK_AUTHER_LIST_URL="Userttk/getThirdPartyUserList";

    String VIDEO_TTK_VIDEO_LIST ="Video/ttkVideoList";

    String VIDEO_GOCHANNEL_LIST ="Video/goChannelList";

    String VIDEO_CHANNEL_VIDEO_LIST ="videoClass/channelVideoList";

    String MY_AUTHOR_LIST ="Author/getMyAuthorList";



}
