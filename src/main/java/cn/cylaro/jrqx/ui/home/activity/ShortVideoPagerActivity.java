/*
 * Pages vertically through a fixed list of short videos, given as a JSON array in the "data"
 * extra, starting at the "index" extra. The fragments are built once, one ShortVideoDetailFragment
 * per entity, and nothing more is loaded. The refresh layout only bounces at the first and last
 * page. Fragments can switch the back icon and lock swiping through the two overridden hooks.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.BaseFragmentStateAdapter;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.home.fragment.ShortVideoDetailFragment;
import cn.cylaro.jrqx.util.JsonUtils;

import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoPagerActivity extends BaseShortVideoPagerActivity {

    private BaseFragmentStateAdapter mPagerAdapter;

    private List<HomeVideoEntity> dataList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();

    private int currentPosition;


    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        // Defaults to 0 and is stored before paging starts, so the scroll-boundary checks are
        // right before the first onPageSelected.
        currentPosition = intent.getIntExtra("index",0);

        // Replaces the field's initial list; a null result makes initViewPager leave mFragmentList
        // empty.
        dataList = JsonUtils.json2Object(data,new TypeToken<List<HomeVideoEntity>>(){}.getType());

        initViewPager();

        mPagerAdapter = new BaseFragmentStateAdapter(mFragmentList, getSupportFragmentManager(), getLifecycle());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Must follow setAdapter; false jumps straight to the chosen video without scrolling
        // through the earlier ones.
        mViewPager.setCurrentItem(currentPosition,false);
    }


    /**
     * 初始化ViewPager的页面
     */
    private void initViewPager() {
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
    protected void setListener() {
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                // Only tracked for the boundary decider; no loading happens here.
                currentPosition = position;
            }
        });


        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Finishes almost at once because this list never grows; the layout is used only
                // for its overscroll bounce.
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
                return currentPosition == 0 && mViewPager.isUserInputEnabled();
            }

            @Override
            public boolean canLoadMore(View content) {
                // With a single video, both pull directions are allowed on that one page.
                return currentPosition == (mFragmentList.size() - 1) && mViewPager.isUserInputEnabled();
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    public void setTitleBackBlack(boolean isBack) {
        // true selects ic_title_back and false selects the white variant.
        if (isBack) {
            titleBar.setLeftIcon(R.mipmap.ic_title_back);
        } else {
            titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
        }
    }

    @Override
    public void canViewPagerScroll(boolean isScroll) {
        // Turning input off also makes both boundary checks return false, so pull gestures stop
        // while paging is locked.
        mViewPager.setUserInputEnabled(isScroll);
    }

    @Override
    public void onBackPressed() {
        // A full-screen player takes the back press to exit full screen and keeps the activity
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
