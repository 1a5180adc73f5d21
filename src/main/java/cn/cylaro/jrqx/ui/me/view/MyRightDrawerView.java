/*
 * Side drawer menu that inflates a fixed layout of six text entries and routes each tap, after
 * closing the drawer, to a screen or an action. The order entry picks between two service screens
 * by the cached user's tech-center flag, the share entry asks the server for app share info, and
 * the about entry opens a generic web view with a fixed address and title. Every constructor
 * funnels into init, so the view works whether it is created in code or inflated from XML.
 */
package cn.cylaro.jrqx.ui.me.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.http.ApiRequestUtils;
import cn.cylaro.jrqx.http.WebUrlConfig;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.ui.me.activity.DoorServiceListActivity;
import cn.cylaro.jrqx.ui.me.activity.DoorServiceManagerActivity;
import cn.cylaro.jrqx.ui.me.activity.FeedBackActivity;
import cn.cylaro.jrqx.ui.me.activity.SettingsActivity;
import cn.cylaro.jrqx.ui.me.activity.WatchHistoryActivity;
import cn.cylaro.jrqx.widget.share.ShareType;

/**
 * 抽屉布局的侧边栏
 */
public class MyRightDrawerView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept for starting activities and for the cast in onClick, which throws ClassCastException
     * unless the view is hosted in MainTabActivity.
     */
    private Context context;

    public MyRightDrawerView(Context context) {
        super(context);
        init(context);
    }

    public MyRightDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyRightDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates into this FrameLayout itself, so the child lookups below search within this
        // view.
        inflate(context, R.layout.view_my_right_drawer, this);
        TextView tvMyOrder = findViewById(R.id.tv_my_order);
        TextView tvHistory = findViewById(R.id.tv_history);
        TextView tvAppShare = findViewById(R.id.tv_app_share);
        TextView tvAboutUs = findViewById(R.id.tv_about_us);
        TextView tvFeedBack = findViewById(R.id.tv_feed_back);
        TextView tvSettings = findViewById(R.id.tv_settings);
        tvMyOrder.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        tvAppShare.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ((MainTabActivity) context).closeDrawerLayout();
        // The drawer has already been closed at this point, even for a tap whose id matches no
        // case.
        switch (v.getId()) {
            case R.id.tv_my_order:
                // Tech-center users get the manager screen and everyone else the plain list;
                // UserHelper must return non-null user info here.
                if (UserHelper.getUserInfo().isTechCenter()) {
                    context.startActivity(new Intent(context, DoorServiceManagerActivity.class));
                } else {
                    context.startActivity(new Intent(context, DoorServiceListActivity.class));
                }
                break;
            case R.id.tv_history:
                context.startActivity(new Intent(context, WatchHistoryActivity.class));
                break;
            case R.id.tv_app_share:
                // The share content is fetched by the helper, so nothing is opened directly here.
                ApiRequestUtils.requestShareInfoTask(context, "0", ShareType.APP, null);
                break;
            case R.id.tv_settings:
                context.startActivity(new Intent(context, SettingsActivity.class));
                break;
            case R.id.tv_about_us:
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                // The web page gets its address, title and a showShare flag of false through
                // extras read by CommonWebViewActivity.
                intent.putExtra("url", WebUrlConfig.ABOUT_US);
                intent.putExtra("title", "关于我们");
                intent.putExtra("showShare", false);
                context.startActivity(intent);
                break;
            case R.id.tv_feed_back:
                context.startActivity(new Intent(context, FeedBackActivity.class));
                break;
        }
    }

}
