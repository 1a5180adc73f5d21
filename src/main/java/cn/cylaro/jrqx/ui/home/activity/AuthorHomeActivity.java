/*
 * Shows one user's profile page. It reads the author id from the launching intent, fetches that
 * user's info and fills the header views. It then builds a two-tab pager of the user's videos and
 * the videos they praised, with tab titles that carry the counts from the same response. The
 * follow and message buttons send users who are not logged in through login first and continue the
 * action on success. authorInfo is set only by a successful fetch and gates following and
 * follow-state updates. The event bus delivers follow changes made elsewhere, and the button is
 * updated when they concern this author.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.ApiRequestUtils;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.ui.base.BaseFragmentStatePagerAdapter;
import cn.cylaro.jrqx.ui.me.LoginHelper;
import cn.cylaro.jrqx.ui.me.fragment.MyPraiseVideoListFragment;
import cn.cylaro.jrqx.ui.me.fragment.MyVideoListFragment;
import cn.cylaro.jrqx.ui.msg.activity.ChatDetailActivity;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.CustomViewPager;
import cn.cylaro.jrqx.widget.FollowButton;
import cn.cylaro.jrqx.widget.share.listener.OnLoginResultListener;
import cn.cylaro.jrqx.widget.tablayout.HomeTabMeNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 用户个人主页
 */
public class AuthorHomeActivity extends BaseCustomActivity {
    MagicIndicator mTabLayout;

    TextView tvFollowNum;
    TextView tvFansNum;
    TextView tvZanNum;
    TextView tvUserName;
    TextView tvUserQxhao;
    TextView mTvIntro;
    TextView tvSchool;
    TextView tvCity;
    TextView mTvAge;
    /**
     * Its selected state shows whether the current user follows this author.
     */
    FollowButton tvFollow;
    TextView tvSendMsg;
    ImageView ivHead;
    CustomViewPager mViewPager;

    private BaseFragmentStatePagerAdapter mPagerAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Placeholder titles. They are replaced by titles that carry counts once the user info loads,
     * before the pager is built.
     */
    private String[] mTitles = {"作品", "赞过"};

    /**
     * Taken from the intent extra "authorId". It is sent in the info request, the chat intent and
     * the arguments of each tab fragment.
     */
    private String authorId;
    /**
     * Null until the info request succeeds. addAttention and followStateChange do nothing while it
     * is null.
     */
    private UserInfoEntity authorInfo;
    private String authorName;

    @Override
    protected void onActivityCreated() {
        // The check prevents registering this activity twice, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setContentView(R.layout.activity_author_home);
        // Must come after setContentView so the lookups find this layout's views.
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        authorId = getIntent().getStringExtra("authorId");
        // The pager is not built here; it is built only after this request succeeds.
        requestUserInfoTask();
    }

    @Override
    protected void setListener() {
        // Both buttons use this activity as their click listener, and onClickEvent dispatches on
        // the view id.
        tvFollow.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_follow:
                // When the user is not logged in, the follow is deferred to the login flow. Only
                // its success callback is overridden, and it then repeats the same action.
                if (!UserHelper.isLogin()) {
                    LoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            addAttention();
                        }
                    });
                } else {
                    addAttention();
                }
                break;
            case R.id.tv_send_msg:
                // Same login gate as following, but it continues into the chat screen.
                if (!UserHelper.isLogin()) {
                    LoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            openChatDetail();
                        }
                    });
                } else {
                    openChatDetail();
                }
                break;
        }
    }


    private void addAttention() {
        // Taps are ignored before the profile loads, because the target id and the current follow
        // flag come from authorInfo.
        if (authorInfo == null) {
            return;
        }
        // Hands over the button and the current follow flag; the last argument is null.
        ApiRequestUtils.requestFollowTask(tvFollow, authorInfo.getId(), authorInfo.isFollowed(), null);
    }

    /**
     * 打开聊天
     */
    private void openChatDetail() {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        // authorName is null until the profile loads, so a chat opened before that carries no
        // name.
        intent.putExtra("authorId", authorId);
        intent.putExtra("authorName", authorName);
        context.startActivity(intent);
    }

    /**
     * 获取用户信息
     */
    private void requestUserInfoTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("authorId", authorId);
        // The request is tied to this activity. A failure is ignored, which leaves the header
        // unfilled and the pager unbuilt.
        ApiClient.request(
                this,
                ApiFactory.create(UserApi.class).getUserInfo(params),
                new RxModelSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onFailure(int code, String msg) {
                    }

                    @Override
                    protected void onSuccess(UserInfoEntity entity) {
                        refreshData(entity);
                        // For example, 12 videos and 3 praised videos give 作品(12) and 赞过(3).
                        // mTitles must be set before initViewPager, which passes it to the adapter
                        // and the navigator.
                        mTitles = new String[]{"作品(" + entity.getMyVideoNum() + ")", "赞过(" + entity.getPraiseVideoNum() + ")"};
                        initViewPager();
                    }
                });

    }

    private void refreshData(UserInfoEntity entity) {
        // Stored first so that later follow taps and bus events can use it.
        authorInfo = entity;
        authorName = authorInfo.getAuthorName();

        ImageLoadHelper.loadCircleHeadImage(context, entity.getAuthorAvatar(), ivHead);

        //用户基本信息
        tvFollowNum.setText(entity.getFollowNum());
        tvFansNum.setText(entity.getFansNum());
        tvZanNum.setText(entity.getPraiseNum());
        tvUserName.setText(entity.getAuthorName());
        tvUserQxhao.setText("汽修号：" + entity.getQxhao());
        // Selected marks the followed state; it stays in sync through followStateChange.
        tvFollow.setSelected(entity.isFollowed());

        //个人简介
        if (!TextUtils.isEmpty(entity.getIntro())) {
            mTvIntro.setVisibility(View.VISIBLE);
            mTvIntro.setText(entity.getIntro());
        } else {
            mTvIntro.setVisibility(View.GONE);
        }

        //性别年龄
        if (TextUtils.isEmpty(entity.getBirthday()) && entity.getSex() == 0) {
            mTvAge.setVisibility(View.GONE);
        } else {
            mTvAge.setVisibility(View.VISIBLE);
            mTvAge.setText(entity.getBirthday());
            if (entity.getSex() == 1) {
                UiHelper.addDrawableLeft(context, mTvAge, R.mipmap.ic_sex_nan);
            } else if (entity.getSex() == 2) {
                UiHelper.addDrawableLeft(context, mTvAge, R.mipmap.ic_sex_nv);
            } else {
                UiHelper.clearDrawable(context, mTvAge);
            }
        }

        // City and school are each hidden when empty, so no blank row shows.
        if (!TextUtils.isEmpty(entity.getCityName())) {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(entity.getCityName());
        } else {
            tvCity.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.getSchool())) {
            tvSchool.setVisibility(View.VISIBLE);
            tvSchool.setText(entity.getSchool());
        } else {
            tvSchool.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        //作品
        MyVideoListFragment myVideoFragment = new MyVideoListFragment();
        // Each fragment gets its own Bundle from getBundle that carries authorId, so both tabs
        // load this author's lists.
        myVideoFragment.setArguments(getBundle());
        //赞过
        MyPraiseVideoListFragment myPraiseFragment = new MyPraiseVideoListFragment();
        myPraiseFragment.setArguments(getBundle());

        // Runs on every successful fetch. The list is cleared and a new adapter is made, so a
        // second call replaces both tabs rather than appending two more.
        mFragmentList.clear();
        mPagerAdapter = null;
        mFragmentList.add(myVideoFragment);
        mFragmentList.add(myPraiseFragment);

        mPagerAdapter = new BaseFragmentStatePagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        //设置Adapter
        mViewPager.setAdapter(mPagerAdapter);
        //MagicIndicator
        CommonNavigator commonNavigator = new HomeTabMeNavigator(context, mViewPager, mTitles);
        // Adjust mode makes the two tabs share the indicator's width.
        commonNavigator.setAdjustMode(true);
        mTabLayout.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll in step with pager swipes.
        ViewPagerHelper.bind(mTabLayout, mViewPager);

        // Always opens on the first tab after a rebuild.
        mViewPager.setCurrentItem(0);
    }

    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("authorId", authorId);
        return bundle;
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
        // Events for other authors, or events that arrive before the profile loads, are ignored.
        if (authorInfo != null && authorInfo.getId().equals(event.getAuthorId())) {
            authorInfo.updateFollowStatus(event.isFollow());
            tvFollow.setSelected(authorInfo.isFollowed());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so no follow events reach this screen
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void bindView() {
        tvFollow = findViewById(R.id.tv_follow);

        tvFollowNum = (TextView) findViewById(R.id.tv_follow_num);
        tvFansNum = (TextView) findViewById(R.id.tv_fans_num);
        tvZanNum = (TextView) findViewById(R.id.tv_zan_num);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserQxhao = (TextView) findViewById(R.id.tv_user_qxhao);
        mTvIntro = (TextView) findViewById(R.id.tv_intro);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvSchool = (TextView) findViewById(R.id.tv_school);

        tvSendMsg = (TextView) findViewById(R.id.tv_send_msg);
        ivHead = (ImageView) findViewById(R.id.iv_head);

        mTabLayout = (MagicIndicator) findViewById(R.id.tabLayout);
        mViewPager = (CustomViewPager) findViewById(R.id.viewPager);
    }


}
