/*
 * Hosts the home channels in a ViewPager with a MagicIndicator tab strip. Three
 * MainTabHomeRcmdFragment instances use types 1 to 3 and indexes 0 to 2, and a
 * MainTabHomeDoorFragment is fourth. When a HomeVideoEntity arrives under "data", the screen
 * starts in a jump mode: tabs and search are hidden, top padding is removed, swiping is turned off
 * and the entity goes to the first channel. An AdVideoPlayEvent undoes all four changes. Resume
 * and pause are passed on only to the current child, and only when it is a recommendation
 * fragment.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.bus.event.AdVideoPlayEvent;
import cn.cylaro.jrqx.ui.base.BaseFragmentPagerAdapter;
import cn.cylaro.jrqx.ui.base.SimpleBaseFragment;
import cn.cylaro.jrqx.ui.home.activity.SearchActivity;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.CustomViewPager;
import cn.cylaro.jrqx.widget.tablayout.HomeTabRcmdNavigator;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 *
 */
public class MainTabHomeFragment extends SimpleBaseFragment {

    /**
     * These views are found in bindView, which must run before any of them is used.
     */
    MagicIndicator mTabLayout;
    CustomViewPager mViewPager;
    ImageView mIvSearch;
    RelativeLayout layoutRoot;

    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Titles are matched to mFragmentList by position: recommend, local and follow are the three
     * recommendation channels, and the fourth is the door fragment.
     */
    private String[] mTitles = new String[]{
            "推荐",
            "本地",
            "关注",
            "上门"
    };
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Not null only in jump mode; it is read from the arguments in initViewData.
     */
    private HomeVideoEntity jumpEntity;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab_home, null);
    }

    @Override
    protected void initViewData() {

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Must come before setPadding and the jump-mode check below, because both use the bound
        // views.
        bindView();
        // Moves content below the status bar. Jump mode sets this padding to 0, and
        // adVideoPlayEvent restores it.
        layoutRoot.setPadding(0, UiHelper.getStatusBarHeight(context), 0, 0);

        Bundle bundle = getArguments();
        if (bundle != null) {
            jumpEntity = (HomeVideoEntity) bundle.getSerializable("data");
            if (jumpEntity != null) {
                mTabLayout.setVisibility(View.INVISIBLE);
                mIvSearch.setVisibility(View.INVISIBLE);
                layoutRoot.setPadding(0, 0, 0, 0);
                mViewPager.setNoScroll(true);
            }
        }

        initViewPager();
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        MainTabHomeRcmdFragment fragment1 = new MainTabHomeRcmdFragment();
        // Puts the "type" and "index" arguments on the first channel; the entity is added to this
        // bundle only in jump mode.
        Bundle b1 = getBundle(1, 0);
        if (jumpEntity != null) {
            b1.putSerializable("data", jumpEntity);
        }
        fragment1.setArguments(b1);
        MainTabHomeRcmdFragment fragment2 = new MainTabHomeRcmdFragment();
        fragment2.setArguments(getBundle(2, 1));
        MainTabHomeRcmdFragment fragment3 = new MainTabHomeRcmdFragment();
        fragment3.setArguments(getBundle(3, 2));
        MainTabHomeDoorFragment fragment4 = new MainTabHomeDoorFragment();
        // Clears the old list and adapter so that a repeated initViewData does not leave the pager
        // with stale fragments.
        mFragmentList.clear();
        mPagerAdapter = null;
        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
        mFragmentList.add(fragment3);
        mFragmentList.add(fragment4);

        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getChildFragmentManager());
        // Keeps every channel's view: a recreated channel would not get its video pages back.
        mViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        mViewPager.setAdapter(mPagerAdapter);

        // Builds the tab strip from the same mTitles and binds it to the pager, so tab clicks and
        // page swipes stay in step.
        HomeTabRcmdNavigator commonNavigator = new HomeTabRcmdNavigator(context, mViewPager, mTitles);
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void setListener() {
        mIvSearch.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentIndex changes only through this listener and starts at 0, matching
                // setCurrentItem(0).
                currentIndex = position;
            }
        });
    }

    private int currentIndex;

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(SearchActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Example: getBundle(2, 1) gives a bundle with type 2 and index 1, which is what the local
     * channel receives.
     */
    private Bundle getBundle(int type, int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("index", pos);
        return bundle;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        FragmentManager fragmentManager = getChildFragmentManager();
        // The pager adapter is null before initViewPager has run, and then nothing is forwarded.
        if (fragmentManager == null) {
            return;
        }
        if (mPagerAdapter == null) {
            return;
        }
        // Finds the fragment on screen through the tag the adapter gave to the current page, not
        // through mFragmentList.
        String fragmentTag = mPagerAdapter.getCurrentTag(mViewPager.getCurrentItem());
        if (TextUtils.isEmpty(fragmentTag)) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        // The door fragment fails this check, so it never receives the forwarded resume.
        if (!(fragment instanceof MainTabHomeRcmdFragment)) {
            return;
        }
        MainTabHomeRcmdFragment fragment1 = (MainTabHomeRcmdFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment1 != null) {
            fragment1.onFragmentResume();
        }
    }

    @Override
    public void onFragmentPause() {
        // Mirrors onFragmentResume, so only a recommendation channel on screen is paused.
        super.onFragmentPause();

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (mPagerAdapter == null) {
            return;
        }
        String fragmentTag = mPagerAdapter.getCurrentTag(mViewPager.getCurrentItem());
        if (TextUtils.isEmpty(fragmentTag)) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (!(fragment instanceof MainTabHomeRcmdFragment)) {
            return;
        }
        MainTabHomeRcmdFragment fragment1 = (MainTabHomeRcmdFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment1 != null) {
            fragment1.onFragmentPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops every GSYVideoPlayer video when the home screen is destroyed, covering all child
        // channels together.
        GSYVideoManager.releaseAllVideos();

        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("ALL")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adVideoPlayEvent(AdVideoPlayEvent event) {
        // Brings back the tabs, the search icon, the status-bar padding and swiping, undoing jump
        // mode.
        mTabLayout.setVisibility(View.VISIBLE);
        mIvSearch.setVisibility(View.VISIBLE);
        layoutRoot.setPadding(0, UiHelper.getStatusBarHeight(context), 0, 0);
        mViewPager.setNoScroll(false);
    }

    /**
     * The casts require the layout ids to match these widget types.
     */
    private void bindView() {
        mTabLayout = (MagicIndicator) findViewById(R.id.tabLayout);
        mViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        layoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
    }

}
