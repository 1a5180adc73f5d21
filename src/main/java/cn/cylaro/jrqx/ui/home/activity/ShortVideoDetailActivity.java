/*
 * Shows short videos in a vertically swiped ViewPager2, with one ShortVideoDetailFragment per
 * entry in dataList. The list is seeded only from the JSON "data" extra, so it holds at most one
 * video. Refresh and load-more are allowed only at the first or last page while swiping is
 * enabled, and both finish after a 10 ms delay without loading anything. A VideoDeleteEvent
 * received on the main thread leaves the screen through onBackPressed.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.bus.event.VideoDeleteEvent;
import cn.cylaro.jrqx.ui.base.BaseFragmentStateAdapter;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.home.fragment.ShortVideoDetailFragment;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.util.LogUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoDetailActivity extends BaseShortVideoPagerActivity {

    private BaseFragmentStateAdapter mPagerAdapter;
    private List<HomeVideoEntity> dataList = new ArrayList<>();

    private int currentPosition;
    private HomeVideoEntity newsEntity;

    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // EventBus throws if an object registers twice, so registration is skipped when it is
        // already in place.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        String data = getIntent().getStringExtra("data");
        // When the extra is missing or fails to parse, the result is null and nothing is added, so
        // the pager has no pages.
        newsEntity = JsonUtils.json2Object(data, HomeVideoEntity.class);
        if(newsEntity != null){
            dataList.add(newsEntity);
        }
        // Runs before the adapter is built, so the adapter starts with the fragments already in
        // the list.
        initViewPager();
        mPagerAdapter = new BaseFragmentStateAdapter(mFragmentList, getSupportFragmentManager(), getLifecycle());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
    }

    private void initViewPager() {
        mFragmentList.clear();
        if(dataList != null && dataList.size() > 0){
            for (int i = 0; i < dataList.size(); i++) {
                ShortVideoDetailFragment fragment = new ShortVideoDetailFragment();
                HomeVideoEntity entity = dataList.get(i);
                Bundle bundle = new Bundle();
                // Each fragment gets its own entity, serialized back to JSON under the same "data"
                // key.
                bundle.putString("data", JsonUtils.object2Json(entity));
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }
        }
    }

    @Override
    protected void setListener() {
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Kept up to date so the boundary decider below knows whether the first or last
                // page is showing.
                currentPosition = position;
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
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
                // With a single page, both this check and canLoadMore are true at position 0. With
                // no pages, canLoadMore compares 0 against -1 and stays false.
                return currentPosition == 0 && mViewPager.isUserInputEnabled();
            }

            @Override
            public boolean canLoadMore(View content) {
                return currentPosition == mFragmentList.size() - 1 && mViewPager.isUserInputEnabled();
            }
        });
    }

    @Override
    public void setTitleBackBlack(boolean isBlack) {
        if(isBlack){
            titleBar.setLeftIcon(R.mipmap.ic_title_back);
        }else{
            titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
        }
    }


    @Override
    public void canViewPagerScroll(boolean enable){
        // Also switches off refresh and load-more, because the boundary decider checks
        // isUserInputEnabled.
        mViewPager.setUserInputEnabled(enable);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteRefresh(VideoDeleteEvent videoDeleteEvent) {
        LogUtils.d(TAG, "收到视频删除的消息" + this);
        // Goes through the override below, so if a video is in window fullscreen, the first call
        // only leaves fullscreen and the screen stays open.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // True when the player was in window fullscreen and has left it. The back press is then
        // used up and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
