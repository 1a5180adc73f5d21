/*
 * Shows a vertical feed of short videos that starts from one video passed as JSON in the intent's
 * "data" extra, and grows it in both directions by asking the server for the videos before the
 * first item and after the last one. After every successful load, the whole fragment list is
 * rebuilt from dataList, with one ShortVideoDetailFragment per entity that receives the entity
 * re-serialized as its "data" argument. The shared adapter is then notified. Page-change callbacks
 * start a load when the first or last page is reached, provided neither direction is already
 * loading. The refresh layout only bounces at those two ends. A VideoDeleteEvent closes the screen
 * through the back-press path.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.cylaro.jrqx.bus.event.VideoDeleteEvent;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.VideoApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoPager2Activity extends BaseShortVideoPagerActivity {

    /**
     * Built over mFragmentList itself and reused across reloads, so whatever initViewPager puts in
     * that list is what gets paged.
     */
    private BaseFragmentStateAdapter mPagerAdapter;

    /**
     * Index of the page on screen, updated by onPageSelected and used to keep the same video
     * visible after items are prepended.
     */
    private int currentPosition;

    /**
     * Sent as "type" with every request; PAGE_AUTHOR_HOME also makes initViewData fill authorId.
     */
    private int pageType;
    private String authorId;

    /**
     * Ordered top to bottom; index 0 anchors up requests and the last index anchors down requests,
     * and mFragmentList matches it one-to-one after each initViewPager.
     */
    private List<HomeVideoEntity> dataList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();


    /**
     * Taken from the latest response in each direction; once false, reaching that edge no longer
     * requests.
     */
    private boolean hasNextPageDown = true;
    private boolean hasNextPageUp = true;

    private HomeVideoEntity newsEntity;

    /**
     * Set before a request and cleared in both callbacks; either flag being set blocks edge loads
     * in both directions.
     */
    private boolean isDownLoading ;
    private boolean isUpLoading ;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");

        newsEntity = JsonUtils.json2Object(data, HomeVideoEntity.class);
        pageType = intent.getIntExtra("type",0);
        // Only author home pages send an authorId, limiting results to that author.
        if (pageType == PAGE_AUTHOR_HOME && newsEntity != null && newsEntity.getAuthorInfo()!=null){
            authorId = newsEntity.getAuthorInfo().getAuthorId();
        }
        // The opening video is the single seed item from which both startup requests take their
        // anchors.
        dataList.add(newsEntity);

        initViewPager();

        // Created after initViewPager so the adapter starts with the seed fragment.
        mPagerAdapter = new BaseFragmentStateAdapter(mFragmentList, getSupportFragmentManager(), getLifecycle());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        requestDownDataListTask();

        requestUpDataListTask();
    }

    @Override
    protected void setListener() {
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                currentPosition = position;

                // Last page reached; with one seed item this and the position-0 check both match
                // the same page.
                if (position == mFragmentList.size() - 1) {
                    if (hasNextPageDown && !isDownLoading && !isUpLoading) {
                        LogUtils.d(TAG, "加载下面数据");
                        requestDownDataListTask();
                    }
                }

                if (position == 0) {
                    if (hasNextPageUp && !isDownLoading && !isUpLoading) {
                        LogUtils.d(TAG, "加载上面数据");
                        requestUpDataListTask();
                    }
                }
            }
        });


        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The layout only gives an overscroll bounce and finishes almost at once; the
                // actual paging loads come from onPageSelected.
                refreshLayout.finishLoadMore(10);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(10);
            }
        });

        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {

            @Override
            public boolean canRefresh(View content) {
                // Pull is allowed only on the first page and while swiping is enabled, so it
                // cannot take over ordinary page swipes.
                return currentPosition == 0 && mViewPager.isUserInputEnabled();
            }

            @Override
            public boolean canLoadMore(View content) {
                return currentPosition == (mFragmentList.size() - 1)
                        && mViewPager.isUserInputEnabled();
            }
        });
    }


    /**
     * 初始化ViewPager的页面
     */
    private void initViewPager() {
        // Rebuilt from scratch, so every call replaces all existing fragment instances with new
        // ones.
        mFragmentList.clear();
        if (dataList != null && dataList.size() >0) {
            for (int i = 0; i < dataList.size(); i++) {
                ShortVideoDetailFragment mDetailFragment = new ShortVideoDetailFragment();
                HomeVideoEntity entity = dataList.get(i);
                Bundle mBundle = new Bundle();
                mBundle.putString("data",JsonUtils.object2Json(entity));

                mDetailFragment.setArguments(mBundle);

                mFragmentList.add(mDetailFragment);
            }
        }
    }


    @Override
    protected void onClickEvent(View view) {

    }


    //上一页数据
    protected void requestUpDataListTask() {

        Map<String, String> requestMap = new HashMap<>(16);
        requestMap.put("direction","1");

        // Up request: direction "1", anchored on the first item's id.
        HomeVideoEntity newsEntity = dataList.get(0);
        if (newsEntity != null) {
            requestMap.put("videoId",newsEntity.getId());
        }

        requestMap.put("type",pageType +"");
        if (!TextUtils.isEmpty(authorId)) {
            requestMap.put("authorId",authorId);
        }

        isUpLoading = true;
        ApiClient.request(this, ApiFactory.create(VideoApi.class)
                .getShortVideoList2(requestMap), new RxModelSubscriber<Pager<HomeVideoEntity>>() {

            @Override
            protected void onSuccess(Pager<HomeVideoEntity> response) {
                isUpLoading = false;
                hasNextPageUp = response.hasNextPage();

                // Prepending shifts every existing item down by the batch size, e.g. on page 0
                // with 5 new items the pager jumps without animation to 5, the same video.
                dataList.addAll(0,response.getList());
                initViewPager();
                mPagerAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(currentPosition + response.getList().size(),false);
            }

            @Override
            protected void onFailure(int code, String msg) {
                isUpLoading = false;
            }
        });

    }


    //下一页数据
    protected void requestDownDataListTask() {

        Map<String, String> requestMap = new HashMap<>(16);
        requestMap.put("direction","2");

        // Down request: direction "2", anchored on the last item's id.
        HomeVideoEntity newsEntity = dataList.get(dataList.size()-1);
        if (newsEntity != null) {
            requestMap.put("videoId",newsEntity.getId());
        }

        requestMap.put("type",pageType +"");
        if (!TextUtils.isEmpty(authorId)) {
            requestMap.put("authorId",authorId);
        }

        isDownLoading = true;
        ApiClient.request(this, ApiFactory.create(VideoApi.class)
                .getShortVideoList2(requestMap), new RxModelSubscriber<Pager<HomeVideoEntity>>() {

            @Override
            protected void onSuccess(Pager<HomeVideoEntity> response) {
                isDownLoading = false;
                hasNextPageDown = response.hasNextPage();
                // Appending leaves existing indices unchanged, so the pager is put back on
                // currentPosition after the adapter reset.
                dataList.addAll(response.getList());
                initViewPager();
                mPagerAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(currentPosition,false);
            }

            @Override
            protected void onFailure(int code, String msg) {
                isDownLoading = false;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViewData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteRefresh(VideoDeleteEvent event) {
        LogUtils.d(TAG, "收到视频删除的消息" + this);

        // Closing through onBackPressed means that, while a video is full screen, the event only
        // leaves full screen.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the player uses the back press to leave full screen, the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
