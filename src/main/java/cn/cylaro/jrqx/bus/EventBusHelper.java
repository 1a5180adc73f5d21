/*
 * Each of the nine methods takes one event type and posts it unchanged to EventBus.getDefault().
 * All posters and subscribers therefore share the single default bus, and a subscriber receives an
 * event by registering on that bus for the event's class.
 */
package cn.cylaro.jrqx.bus;

import cn.cylaro.jrqx.bus.event.AdVideoPlayEvent;
import cn.cylaro.jrqx.bus.event.CollectEvent;
import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.bus.event.LoginRefreshEvent;
import cn.cylaro.jrqx.bus.event.LogoutRefreshEvent;
import cn.cylaro.jrqx.bus.event.NewsCollectEvent;
import cn.cylaro.jrqx.bus.event.NewsPraiseEvent;
import cn.cylaro.jrqx.bus.event.PraiseEvent;
import cn.cylaro.jrqx.bus.event.VideoDeleteEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件发送，都发到 EventBus.getDefault()
 */
public class EventBusHelper {

    //关注状态变化
    public static void sendFollowState(FollowEvent event) {
        // The post is not sticky, so a subscriber that registers after this call never sees the
        // event.
        EventBus.getDefault().post(event);
    }

    //广告视频开始播放/跳过
    public static void sendAdVideoPlayEvent(AdVideoPlayEvent event) {
        EventBus.getDefault().post(event);
    }

    //登录
    public static void sendLoginRefreshEvent(LoginRefreshEvent event) {
        EventBus.getDefault().post(event);
    }

    //退出登录
    public static void sendLogoutRefreshEvent(LogoutRefreshEvent event) {
        EventBus.getDefault().post(event);
    }

    //资讯点赞
    public static void sendNewsPraise(NewsPraiseEvent event) {
        EventBus.getDefault().post(event);
    }

    //资讯收藏
    public static void sendNewsCollect(NewsCollectEvent event) {
        EventBus.getDefault().post(event);
    }

    //视频点赞
    public static void sendPraiseEvent(PraiseEvent event) {
        EventBus.getDefault().post(event);
    }

    //视频收藏
    public static void sendCollectEvent(CollectEvent event) {
        EventBus.getDefault().post(event);
    }

    //视频删除
    public static void sendVideoDeleteEvent(VideoDeleteEvent event) {
        EventBus.getDefault().post(event);
    }
}
