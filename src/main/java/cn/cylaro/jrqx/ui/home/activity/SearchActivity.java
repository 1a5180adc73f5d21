/*
 * Runs the search screen. Typing shows suggested words from the server and hides any results, and
 * clearing the box hides both. Picking a hot word, a history entry or a suggestion, or submitting
 * a non-empty keyword, goes through showSearchResult. That method saves the keyword to the search
 * cache, reloads the history section from that cache and rebuilds the two result tabs (videos,
 * authors) for the keyword. The history section is also reloaded from the cache on every resume.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.entity.SearchHistoryEntity;
import cn.cylaro.jrqx.cache.object.SearchCacheHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.app.listener.OnItemClickListener;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.ui.base.BaseFragmentStatePagerAdapter;
import cn.cylaro.jrqx.ui.home.adapter.SearchHistoryAdapter;
import cn.cylaro.jrqx.ui.home.adapter.SearchHotAdapter;
import cn.cylaro.jrqx.ui.home.adapter.SearchRelatedAdapter;
import cn.cylaro.jrqx.ui.home.fragment.SearchResultAuthorFragment;
import cn.cylaro.jrqx.ui.home.fragment.SearchResultVideoFragment;
import cn.cylaro.jrqx.ui.home.listener.SearchListener;
import cn.cylaro.jrqx.ui.home.view.CommonSearchView;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.flow.TagFlowLayout;
import cn.cylaro.jrqx.widget.tablayout.CustomNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * @Description 搜索页面
 */
public class SearchActivity extends BaseCustomActivity {

    /**
     * Its layout margins are adjusted in initViewData, and it drives the whole flow through the
     * SearchListener set in setListener.
     */
    CommonSearchView mCommonSearchView;

    LinearLayout mLayoutHistory;
    TextView mTvCleanHistory;                               //清空历史纪录
    ListView mHistoryListView;                              //历史搜索
    private SearchHistoryAdapter mHistoryAdapter;

    TagFlowLayout mHotTagLayout;                            //热搜
    private SearchHotAdapter mHotAdapter;

    LinearLayout mLayoutResult;
    ListView mRelatedWordListView;                          //联想词
    private SearchRelatedAdapter mRelatedAdapter;

    MagicIndicator mTabLayout;
    ViewPager mViewPager;
    /**
     * Rebuilt on each search. Its order must match mTitles: the video fragment first, the author
     * fragment second.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private String[] mTitles = new String[]{ "视频", "作者"};
    private BaseFragmentStatePagerAdapter mPagerAdapter;

    /**
     * Filled only by showHistoryList and emptied by the clear button. The history adapter shares
     * this list instance, so changes must be followed by notifyDataSetChanged.
     */
    private List<SearchHistoryEntity> mHistoryList = new ArrayList<>();
    private List<String> mHotWordList = new ArrayList<>();          //热搜列表
    private List<String> mRelatedWordList = new ArrayList<>();      //联想词列表

    @Override
    protected void onActivityCreated() {
        // Dark status-bar icons are requested here, and the search view is pushed down by the
        // status-bar height in initViewData.
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .init();
        setContentView(R.layout.activity_search);
        // Every view field is null until this lookup runs, so initViewData and setListener rely on
        // it having happened first.
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        LinearLayout.LayoutParams searchParams = (LinearLayout.LayoutParams) mCommonSearchView.getLayoutParams();
        // The top margin equals the status-bar height, so the search bar starts below the status
        // bar.
        searchParams.setMargins(0, UiHelper.getStatusBarHeight(context), 0, 0);

        mHotAdapter = new SearchHotAdapter(mHotWordList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads from mHotWordList, the same list requestHotWordList refills, so position
                // matches what the adapter shows.
                String keyword = mHotWordList.get(position);
                mCommonSearchView.setText(keyword);
                showSearchResult(keyword);
            }
        });
        mHotTagLayout.setAdapter(mHotAdapter);
        mHotTagLayout.setMaxLines(3);

        mHistoryAdapter = new SearchHistoryAdapter(context, mHistoryList);
        mHistoryListView.setAdapter(mHistoryAdapter);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = mHistoryList.get(position).getContent();
                mCommonSearchView.setText(keyword);
                showSearchResult(keyword);
            }
        });
        //热门搜索
        requestHotWordList();

        mRelatedAdapter = new SearchRelatedAdapter(context, mRelatedWordList);
        mRelatedWordListView.setAdapter(mRelatedAdapter);
        // Created once over the shared mFragmentList. Each search swaps that list's contents and
        // calls notifyDataSetChanged instead of creating a new adapter.
        mPagerAdapter = new BaseFragmentStatePagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        CommonNavigator mNavigator = new CustomNavigator(this, mViewPager, mTitles);
        // Adjust mode spreads the two tabs evenly across the indicator width instead of letting
        // them scroll.
        mNavigator.setAdjustMode(true);
        mTabLayout.setNavigator(mNavigator);
        // Keeps the tab indicator in step with the pager's scrolling and page selection.
        ViewPagerHelper.bind(mTabLayout, mViewPager);

    }

    @Override
    protected void setListener() {
        mTvCleanHistory.setOnClickListener(this);

        mCommonSearchView.setSearchListener(new SearchListener() {
            @Override
            public void onEditStateChange(String keyword) {
                // Any non-empty text, including spaces only, counts as editing. The result pages
                // are hidden so the suggestion list is visible while typing.
                if (!TextUtils.isEmpty(keyword)) {
                    mRelatedWordListView.setVisibility(View.VISIBLE);
                    hideSearchResult();

                    //联想词
                    requestRecommendWordList(keyword);
                } else {
                    //关键词为空时  隐藏联想词列表
                    hideRelatedWord();
                    //隐藏结果页
                    hideSearchResult();
                }
            }

            @Override
            public void searchResult(String keyword) {
                searchClick(keyword);
            }

            @Override
            public void searchCancel() {
                onBackPressed();
            }

            @Override
            public boolean contentKey(int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press searches once rather
                // than again on release. Returning true consumes the key.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == MotionEvent.ACTION_DOWN){
                    // Trimmed before the empty check, so "   " becomes "" and shows the prompt
                    // toast instead of searching.
                    String keyword = mCommonSearchView.getContent().trim();
                    searchClick(keyword);
                    return true;
                }
                return false;
            }
        });

        mRelatedWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = mRelatedWordList.get(position);
                mCommonSearchView.setText(keyword);
                showSearchResult(keyword);
            }
        });

    }

    @Override
    protected void onClickEvent(View view) {
        if(view.getId() == R.id.tv_clean_history){
            //清空所有历史
            mHistoryList.clear();
            mHistoryAdapter.notifyDataSetChanged();
            SearchCacheHelper.clearSearchHistory();
            mLayoutHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索联想词接口
     */
    private void requestRecommendWordList(String keyword) {
        // The keyword is sent as the single "keyword" parameter. The initial capacity of 16 only
        // sizes the map.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("keyword", keyword);

        ApiClient.request(this,
                ApiFactory.create(HomeApi.class).getSearchRecommendList(params), new RxModelSubscriber<List<String>>() {
                    @Override
                    protected void onSuccess(List<String> data) {
                        // The list is replaced, not appended to, so only the suggestions for the
                        // latest response stay on screen.
                        mRelatedWordList.clear();
                        mRelatedWordList.addAll(data);
                        mRelatedAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int errorCode, String message) {

                    }
                });
    }

    private void showHistoryList() {
        List<SearchHistoryEntity> list = SearchCacheHelper.getSearchHistoryList();
        // A null or empty cache hides the whole history section. Otherwise the cached entries
        // replace the shown ones.
        if(list != null && list.size() > 0){
            mHistoryList.clear();
            mHistoryList.addAll(list);
            mLayoutHistory.setVisibility(View.VISIBLE);
            mHistoryAdapter.notifyDataSetChanged();
        }else{
            mLayoutHistory.setVisibility(View.GONE);
        }
    }

    private void searchClick(String keyword) {
        if(TextUtils.isEmpty(keyword)){
            // Only reached with an empty keyword: the search is not run and a toast prompts for
            // input.
            ToastUtils.showShort(R.string.search_keyword);
        }else{
            showSearchResult(keyword);
        }
    }

    private void showSearchResult(String keyword) {
        //隐藏键盘
        UiHelper.hideSoftKeyboard(this);

        //保存搜索历史
        SearchCacheHelper.saveSearchHistory(keyword);

        // Runs after saving, so the keyword just searched is read back from the cache into the
        // history list.
        showHistoryList();
        hideRelatedWord();
        mLayoutResult.setVisibility(View.VISIBLE);

        // New fragments are made for every search, each given its own Bundle holding the keyword.
        // Old ones are dropped from the list before the adapter is notified.
        mFragmentList.clear();
        //搜索结果
        SearchResultVideoFragment videoFragment = new SearchResultVideoFragment();
        videoFragment.setArguments(getBundle(keyword));
        mFragmentList.add(videoFragment);

        SearchResultAuthorFragment authorFragment = new SearchResultAuthorFragment();
        authorFragment.setArguments(getBundle(keyword));
        mFragmentList.add(authorFragment);
        mPagerAdapter.notifyDataSetChanged();
        // Always returns to the first (video) tab, even if the author tab was open before this
        // search.
        mViewPager.setCurrentItem(0);
    }

    private Bundle getBundle(String keyword) {
        // A fresh Bundle is built per fragment, so the two fragments never share an arguments
        // object.
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        return bundle;
    }

    /**
     * 隐藏搜索结果
     */
    private void hideSearchResult() {
        mLayoutResult.setVisibility(View.GONE);
    }

    /**
     * 隐藏联想词
     */
    private void hideRelatedWord() {
        // Clearing the data as well as hiding the view means a stale suggestion list does not
        // flash when the list is shown again.
        mRelatedWordList.clear();
        mRelatedAdapter.notifyDataSetChanged();
        mRelatedWordListView.setVisibility(View.GONE);
    }

    /**
     * 热门词汇接口
     */
    private void requestHotWordList() {
        HashMap<String, String> params = new HashMap<>(16);

        ApiClient.request(this,
                ApiFactory.create(HomeApi.class).searchHotWords(params), new RxModelSubscriber<List<String>>() {
                    @Override
                    protected void onSuccess(List<String> data) {
                        mHotWordList.clear();
                        mHotWordList.addAll(data);
                        mHotAdapter.notifyDataChanged();
                    }

                    @Override
                    protected void onFailure(int errorCode, String message) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the history from the cache each time the screen returns to the foreground.
        showHistoryList();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked. Every event on this path is still passed to super,
        // so the tap reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The focused view is non-null and an EditText whenever this is true, so the calls
            // below can use it directly.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Clearing focus after hiding the keyboard stops the field from keeping its
                    // cursor and reopening input.
                    v.clearFocus();
                    onWindowFocusChanged(true);
                }
            }
            return super.dispatchTouchEvent(ev);

        } else if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Non-EditText or null focus returns false, so the keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The bounds are in window coordinates, the same space as the activity-level event.
            // For example, left 40 and width 600 give right 640, so a tap at x 640 is outside and
            // hides the keyboard.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    private void bindView(){
        mCommonSearchView = (CommonSearchView) findViewById(R.id.commonSearchView);
        mLayoutHistory = (LinearLayout) findViewById(R.id.layout_history);
        mTvCleanHistory = (TextView) findViewById(R.id.tv_clean_history);
        mHistoryListView = (ListView) findViewById(R.id.historyListView);
        mHotTagLayout = (TagFlowLayout) findViewById(R.id.hotTagLayout);
        mLayoutResult  =(LinearLayout) findViewById(R.id.layout_result);
        mRelatedWordListView = (ListView) findViewById(R.id.relateWordListView);
        mTabLayout = (MagicIndicator) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }


}
