/*
 * Shows a vertically paged feed of short videos, one ShortVideoDetailFragment per HomeVideoEntity,
 * each page getting its entity as a JSON string. The arguments give the channel type, the channel
 * index and an optional lead entity. A lead entity is shown first with swiping locked until a skip
 * click or an AdVideoPlayEvent unlocks it. Pages come from the video API in pageNum order and are
 * appended to dataList, and the whole page list is rebuilt after each load; the next fetch starts
 * when the user reaches the second-to-last page. Resume and pause are forwarded by hand to the
 * visible child page, and type 3 without a login hides the feed behind a login prompt.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.bus.EventBusHelper;
import cn.cylaro.jrqx.bus.event.AdVideoPlayEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.sp.CitySpHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.ParameterUtils;
import cn.cylaro.jrqx.http.api.VideoApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.ui.base.BaseFragmentStateAdapter;
import cn.cylaro.jrqx.ui.base.SimpleBaseFragment;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.me.LoginHelper;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.util.LocationUtil;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.widget.share.listener.OnLoginResultListener;

import com.baidu.location.BDLocation;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabHomeRcmdFragment extends SimpleBaseFragment {

    /**
     * View fields are filled by bindView, which initViewData calls before anything else touches
     * them.
     */
    SmartRefreshLayout mRefreshLayout;
    ViewPager2 mViewPager;
    TextView mTvSkip, mTvJumpDetail;

    private BaseFragmentStateAdapter mPagerAdapter;
    /**
     * dataList is the source of truth; mFragmentList is rebuilt from it with one page per entity
     * at the same index.
     */
    private List<HomeVideoEntity> dataList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();

    private boolean hasNextPage = true;
    /**
     * One-based page number sent as "page"; it advances only when the server reports another page.
     */
    private int pageNum = 1;
    /**
     * Last selected page, used to restore the pager after a reload and by the scroll boundary
     * decider.
     */
    private int currentPosition;
    //视频类型,2本地(需定位),3需登录
    private int type = 1;
    /**
     * Compared with the parent's current index in isCurrentChannel.
     */
    private int channelIndex = 0;
    /**
     * Set while a list request is in flight so onPageSelected and onFragmentResume do not start a
     * second one.
     */
    private boolean isLoading;
    /**
     * Optional lead item from the "data" argument; it also supplies the title and url for the
     * detail button.
     */
    private HomeVideoEntity jumpEntity;

    //未登录view
    LinearLayout mLayoutLogin;
    TextView mTvLogin;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab_home_rcmd, null);
        return view;
    }

    @Override
    protected void initViewData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindView();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without "type" sets type to 0
            // rather than keeping the default of 1.
            type = bundle.getInt("type");
            channelIndex = bundle.getInt("index");
            jumpEntity = (HomeVideoEntity) bundle.getSerializable("data");
        }

        mPagerAdapter = new BaseFragmentStateAdapter(mFragmentList, getChildFragmentManager(), this.getLifecycle());
        mViewPager.setAdapter(mPagerAdapter);
        // Saving is disabled so the pager does not restore saved page state; pages are always
        // rebuilt from dataList.
        mViewPager.setSaveEnabled(false);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        // With a lead entity there is one page at once, locked, and the first server page is
        // appended behind it.
        if (jumpEntity != null) {
            dataList.add(jumpEntity);
            initViewPager();
            canViewPagerScroll(false);
            requestDataListTask();
            mTvSkip.setVisibility(View.VISIBLE);
            mTvJumpDetail.setVisibility(View.VISIBLE);
        } else {
            mTvSkip.setVisibility(View.GONE);
            mTvJumpDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every page fragment from dataList, discarding the old instances, and leaves the
     * adapter notification to the caller. For example, a load of 10 items onto 10 existing ones
     * produces 20 new fragments.
     */
    private void initViewPager() {
        mFragmentList.clear();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ShortVideoDetailFragment fragment = new ShortVideoDetailFragment();
                HomeVideoEntity entity = dataList.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("data", JsonUtils.object2Json(entity));
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }
        }
    }

    @Override
    protected void setListener() {
        mTvSkip.setOnClickListener(this);
        mTvJumpDetail.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // Prefetch trigger: with 10 pages, selecting index 8 starts the next request.
                // hasNextPage stops it after the last page, and isLoading stops a duplicate.
                if (position == mFragmentList.size() - 2 && hasNextPage && !isLoading) {
                    LogUtils.d(TAG, "加载数据");
                    requestDataListTask();
                }
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Refresh and load-more finish after 10 ms, so the pull only gives the bounce and
                // no data is reloaded.
                refreshLayout.finishLoadMore(10);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(10);
            }
        });
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return currentPosition == 0 && mViewPager.isUserInputEnabled();
            }

            @Override
            public boolean canLoadMore(View content) {
                return currentPosition == mFragmentList.size() - 1 && mViewPager.isUserInputEnabled();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // The event is also received by this fragment, which unlocks swiping and hides
                // both buttons; then the lead entity at index 0 is dropped and the pages are
                // rebuilt. This relies on the button being visible only while the lead entity is
                // still first.
                EventBusHelper.sendAdVideoPlayEvent(new AdVideoPlayEvent());
                dataList.remove(0);
                initViewPager();
                mPagerAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_jump_detail:
                // jumpEntity is non-null here because this button is only shown when a lead entity
                // was passed.
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("title", jumpEntity.getTitle());
                intent.putExtra("url", jumpEntity.getUrl());
                context.startActivity(intent);
                break;
            case R.id.tv_login:
                LoginHelper.openLogin(context, new OnLoginResultListener() {
                    @Override
                    protected void onLoginSuccess() {
                        // After a successful login the list is fetched with the current pageNum.
                        requestDataListTask();
                    }
                });
                break;
        }
    }

    /**
     * Sends page, type and the saved local city, filtered through ParameterUtils. isLoading is set
     * before the request and cleared on both outcomes. On success the new items are appended, all
     * pages are rebuilt, and pageNum advances only when another page exists: page 1 with a next
     * page becomes 2.
     */
    protected void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        map.put("page", "" + pageNum);
        map.put("type", "" + type);
        map.put("cityName", CitySpHelper.getLocalCity());
        ParameterUtils.filterParameter(map);
        isLoading = true;
        ApiClient.request(this, ApiFactory.create(VideoApi.class).getShortVideoList(map), new RxModelSubscriber<Pager<HomeVideoEntity>>() {
            @Override
            protected void onSuccess(Pager<HomeVideoEntity> videoEntityPager) {
                isLoading = false;
                dataList.addAll(videoEntityPager.getList());
                initViewPager();
                hasNextPage = videoEntityPager.hasNextPage();
                if (videoEntityPager.hasNextPage()) {
                    pageNum++;
                }
                mPagerAdapter.notifyDataSetChanged();
                // Puts the pager back on the page the user was viewing after the full page-list
                // refresh.
                mViewPager.setCurrentItem(currentPosition);
            }

            @Override
            protected void onFailure(int code, String msg) {
                isLoading = false;
            }
        });
    }

    public void canViewPagerScroll(boolean enable) {
        // Besides blocking swipes, this flag gates pull-to-refresh through the scroll boundary
        // decider.
        mViewPager.setUserInputEnabled(enable);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The first resume with no data triggers the load, unless it is already on its way. Later
        // resumes are forwarded to the visible page, found by the "f" + item id tag
        // FragmentStateAdapter gives.
        if (dataList == null || dataList.isEmpty()) {
            if (!isLoading) {
                requestDataListTask();
            }
        } else {
            FragmentManager fm = getChildFragmentManager();
            if (fm != null) {
                ShortVideoDetailFragment fragment = (ShortVideoDetailFragment) fm.findFragmentByTag("f" + mPagerAdapter.getItemId(mViewPager.getCurrentItem()));
                if (fragment != null) {
                    fragment.onResume();
                }
            }
        }


        // After one second, the local channel (type 2) requests location at most once per hour
        // across the app: 60 * 60 * 1000 = 3,600,000 ms since App.lastLocationTime. The timestamp
        // is set before the request, so a denial or failure also waits the full hour.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == 2 && System.currentTimeMillis() - App.lastLocationTime > 60 * 60 * 1000) {
                    //本地频道需要定位
                    //处理定位之前被拒绝的情况,首页定位被拒绝后不再进行定位
                    App.lastLocationTime = System.currentTimeMillis();
                    requestLocation();
                }
            }
        }, 1000);

        // The login check runs on every resume so a logout is picked up.
        showLoginView();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pause is forwarded to the visible page using the same tag lookup as onFragmentResume.
        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            ShortVideoDetailFragment fragment = (ShortVideoDetailFragment) fm.findFragmentByTag("f" + mPagerAdapter.getItemId(mViewPager.getCurrentItem()));
            if (fragment != null) {
                fragment.onPause();
            }
        }
    }

    private void requestLocation() {
        // Once a home location denial has been recorded, this returns at once on every later call;
        // the denial callback is what records it.
        if (CitySpHelper.isHomeLocationDenied()) {
            return;
        }
        LocationUtil.requestLocation(context, new LocationUtil.LocationResultListener() {

            @Override
            public void onLocationDenied(String[] deniedPermissions, boolean needRequest) {
                CitySpHelper.setHomeLocationDenied();
            }

            @Override
            public void onLocationFailure(int errCode) {

            }

            @Override
            public void onLocationResult(BDLocation location) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login check is repeated here so it also runs on the host lifecycle resume, not only
        // on onFragmentResume.
        showLoginView();
    }

    /**
     * For type 3 without a login, this clears the page fragments but keeps dataList, then shows
     * the prompt. Otherwise it only hides the prompt and does not rebuild pages; the request after
     * login does that.
     */
    private void showLoginView() {
        if (type == 3 && !UserHelper.isLogin()) {
            mFragmentList.clear();
            mPagerAdapter.notifyDataSetChanged();
            mLayoutLogin.setVisibility(View.VISIBLE);
            return;
        }
        mLayoutLogin.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all GSYVideoPlayer playback and unregisters from EventBus so no events arrive
        // after destruction.
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adVideoPlayEvent(AdVideoPlayEvent event) {
        canViewPagerScroll(true);
        mTvSkip.setVisibility(View.GONE);
        mTvJumpDetail.setVisibility(View.GONE);
    }

    public boolean isCurrentChannel() {
        // Returns false when there is no parent; otherwise it is true only when the parent's
        // current index equals channelIndex.
        MainTabHomeFragment parentFragment = (MainTabHomeFragment) getParentFragment();
        if (parentFragment != null && channelIndex == parentFragment.getCurrentIndex()) {
            return true;
        }
        return false;
    }

    private void bindView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mViewPager = findViewById(R.id.viewPager);
        mTvSkip = findViewById(R.id.tv_skip);
        mTvJumpDetail = findViewById(R.id.tv_jump_detail);
        mLayoutLogin = findViewById(R.id.layout_login);
        mTvLogin = findViewById(R.id.tv_login);
    }
}
