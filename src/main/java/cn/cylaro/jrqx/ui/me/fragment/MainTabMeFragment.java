/*
 * Profile tab that shows the logged-in user's cached details and then refreshes them from the
 * server. It also hosts a three-tab pager of the user's own, praised and collected videos.
 * initViewData registers with EventBus, binds the views and calls refreshData; refreshData also
 * runs on every onResume and onFragmentResume and does nothing while logged out. A successful info
 * request saves the info, redraws the header, rebuilds the tab titles with counts and rebuilds the
 * pager. Login and logout events only set or clear loginRefresh, which the resume callbacks log
 * and reset.
 */
package cn.cylaro.jrqx.ui.me.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.bus.event.LoginRefreshEvent;
import cn.cylaro.jrqx.bus.event.LogoutRefreshEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.base.BaseCustomFragment;
import cn.cylaro.jrqx.ui.base.BaseFragmentPagerAdapter;
import cn.cylaro.jrqx.ui.me.activity.AccountCenterActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyFansListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyFollowListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyPraiseListActivity;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.CustomViewPager;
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
 * 主页 - 我的
 */
public class MainTabMeFragment extends BaseCustomFragment {
    /**
     * Pager pages in tab order; initViewPager clears and refills this list on every rebuild.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Titles without counts, used until the first successful info request replaces them with
     * titles that include counts.
     */
    private String[] mTitles = {"作品", "赞过", "收藏"};
    /**
     * Set by a login event and cleared by a logout event or by the next resume; here it only
     * controls a log line.
     */
    private boolean loginRefresh;

    TextView tvEditInfo;
    TextView tvFollowNum;
    TextView tvFansNum;
    TextView tvZanNum;
    TextView tvUserName;
    TextView tvUserQxhao;
    TextView mTvIntro;
    TextView mTvAge;
    TextView tvCity;
    TextView tvSchool;
    ImageView ivHead;
    ImageView ivSettings;
    LinearLayout layoutFollow;
    LinearLayout layoutFans;
    LinearLayout layoutPraise;

    MagicIndicator mTabLayout;
    CustomViewPager mViewPager;
    private BaseFragmentPagerAdapter mPagerAdapter;


    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the inflated view does not take layout parameters from the container.
        return inflater.inflate(R.layout.fragment_main_tab_me, null);
    }

    @Override
    protected void initViewData() {
        // The check lets initViewData run again without registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The views must be bound first, because refreshData writes cached user data into them.
        bindView();

        refreshData();
    }

    @Override
    protected void setListener() {
        // The fragment itself is the listener for each view; onClickEvent picks the action from
        // the clicked view's id.
        tvEditInfo.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        layoutFollow.setOnClickListener(this);
        layoutFans.setOnClickListener(this);
        layoutPraise.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.tv_edit_info:
                startActivity(AccountCenterActivity.class);
                break;
            case R.id.iv_settings:
                ((MainTabActivity)getActivity()).openDrawer();
                break;
            case R.id.layout_follow:
                startActivity(MyFollowListActivity.class);
                break;
            case R.id.layout_fans:
                startActivity(MyFansListActivity.class);
                break;
            case R.id.layout_praise:
                startActivity(MyPraiseListActivity.class);
                break;
            default:
                break;
        }
    }

    private void refreshData() {
        // While logged out nothing is redrawn, so the views keep whatever they last showed.
        if (UserHelper.isLogin()) {
            setUserViewInfo();
            requestUserInfoTask();
        }
    }

    private void setUserViewInfo() {
        if (UserHelper.isLogin()) {
            // A logged-in user is expected to have cached info here; the fields below are read
            // from it without a null check.
            UserInfoEntity userInfoEntity = UserHelper.getUserInfo();
            ImageLoadHelper.loadCircleHeadImage(context,userInfoEntity.getAuthorAvatar(),ivHead);
            tvFollowNum.setText(userInfoEntity.getFollowNum());
            tvFansNum.setText(userInfoEntity.getFansNum());
            tvZanNum.setText(userInfoEntity.getPraiseNum());
            tvUserName.setText(userInfoEntity.getAuthorName());
            tvUserQxhao.setText("汽修号：" + userInfoEntity.getQxhao());
            if (!TextUtils.isEmpty(userInfoEntity.getIntro())) {
                mTvIntro.setVisibility(View.VISIBLE);
                mTvIntro.setText(userInfoEntity.getIntro());
            } else {
                mTvIntro.setVisibility(View.GONE);
            }
            // The age row is shown when a birthday is present or sex is non-zero. Sex 1 and 2 each
            // get their own icon, and any other value clears it. For example, an empty birthday
            // with sex 2 gives a visible row with empty text and the ic_sex_nv icon.
            if (!TextUtils.isEmpty(userInfoEntity.getBirthday()) || userInfoEntity.getSex() != 0) {
                mTvAge.setVisibility(View.VISIBLE);
                mTvAge.setText(userInfoEntity.getBirthday());
                if (userInfoEntity.getSex() == 1) {
                    UiHelper.addDrawableLeft(context, mTvAge, R.mipmap.ic_sex_nan);
                } else if (userInfoEntity.getSex() == 2) {
                    UiHelper.addDrawableLeft(context, mTvAge, R.mipmap.ic_sex_nv);
                } else {
                    UiHelper.clearDrawable(context, mTvAge);
                }
            } else {
                mTvAge.setVisibility(View.GONE);
            }
            // City and school are each hidden when empty, so no blank row is left in the header.
            if (!TextUtils.isEmpty(userInfoEntity.getCityName())) {
                tvCity.setVisibility(View.VISIBLE);
                tvCity.setText(userInfoEntity.getCityName());
            } else {
                tvCity.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfoEntity.getSchool())) {
                tvSchool.setVisibility(View.VISIBLE);
                tvSchool.setText(userInfoEntity.getSchool());
            } else {
                tvSchool.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void requestUserInfoTask() {
        // The map is sent empty, so the request carries no explicit parameters.
        HashMap<String, String> params = new HashMap<>(16);

        ApiClient.request(this, ApiFactory.create(UserApi.class).getUserInfo(params), new RxModelSubscriber<UserInfoEntity>() {
            @Override
            protected void onSuccess(UserInfoEntity userInfoEntity) {
                // The info is saved before setUserViewInfo, because that method reads the user
                // back from UserHelper, not from this response.
                UserHelper.saveUserInfo(userInfoEntity);
                setUserViewInfo();

                // Each title includes its count, for example 5 own videos gives "作品(5)".
                mTitles = new String[]{"作品(" + userInfoEntity.getMyVideoNum() + ")", "赞过(" + userInfoEntity.getPraiseVideoNum() + ")", "收藏(" + userInfoEntity.getCollectVideoNum() + ")"};
                // The pager is rebuilt on every successful fetch, and a fetch runs on every
                // resume. The tabs first appear only after a fetch succeeds.
                initViewPager();
            }

            // A failure is ignored: the cached header stays, and the pager stays unbuilt if no
            // fetch has ever succeeded.
            @Override
            protected void onFailure(int type, String message) {
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // New page instances are made on each rebuild; their order must match the three titles.
        Fragment myVideoListFragment = new MyVideoListFragment();
        Fragment myPraiseVideoListFragment = new MyPraiseVideoListFragment();
        Fragment myCollectVideoListFragment = new MyCollectVideoListFragment();
        mFragmentList.clear();
        mPagerAdapter = null;
        mFragmentList.add(myVideoListFragment);
        mFragmentList.add(myPraiseVideoListFragment);
        mFragmentList.add(myCollectVideoListFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        // The navigator gets the same title array as the adapter, so the tab labels match the page
        // titles.
        CommonNavigator commonNavigator = new HomeTabMeNavigator(context, mViewPager, mTitles);
        commonNavigator.setAdjustMode(true); //设置每个标题平分宽度
        mTabLayout.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with page swipes and selection.
        ViewPagerHelper.bind(mTabLayout, mViewPager);

        // Each rebuild resets the selection to the first tab.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume redraws cached data and refetches the user info when logged in.
        refreshData();
        if (loginRefresh) {
            LogUtils.d(TAG, "登录刷新" + this);
            loginRefresh = false;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        refreshData();
        // 通知ViewPager的下面Fragment做刷新
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null && mPagerAdapter != null) {
            String mVTag = mPagerAdapter.getCurrentTag(mViewPager.getCurrentItem());
            // An empty tag returns early, which also skips the loginRefresh reset below.
            if (TextUtils.isEmpty(mVTag)){
                return;
            }
            // The cast expects the page found by this tag to be a BaseCustomFragment.
            BaseCustomFragment fragment = (BaseCustomFragment) fragmentManager.findFragmentByTag(mVTag);
            if (fragment != null) {
                fragment.onFragmentResume();
            }
        }
        if (loginRefresh) {
            LogUtils.d(TAG, "登录刷新" + this);
            loginRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in initViewData, so events stop arriving once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRefresh(LoginRefreshEvent event) {
        LogUtils.d(TAG, "收到登录刷新消息" + this);
        loginRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutRefresh(LogoutRefreshEvent event) {
        LogUtils.d(TAG, "收到退出刷新消息" + this);
        // Logout only clears the flag; the header views are not cleared here.
        loginRefresh = false;
    }

    /**
     * Each id must exist in fragment_main_tab_me; a missing id leaves its field null.
     */
    private void bindView() {
        tvEditInfo = findViewById(R.id.tv_edit_info);
        tvFollowNum = findViewById(R.id.tv_follow_num);
        tvFansNum = findViewById(R.id.tv_fans_num);
        tvZanNum = findViewById(R.id.tv_zan_num);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserQxhao = findViewById(R.id.tv_user_qxhao);
        mTvIntro = findViewById(R.id.tv_intro);
        mTvAge = findViewById(R.id.tv_age);
        tvCity = findViewById(R.id.tv_city);
        tvSchool = findViewById(R.id.tv_school);
        ivHead = findViewById(R.id.iv_head);
        ivSettings = findViewById(R.id.iv_settings);
        layoutFollow = findViewById(R.id.layout_follow);
        layoutFans = findViewById(R.id.layout_fans);
        layoutPraise = findViewById(R.id.layout_praise);

        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
    }
}
