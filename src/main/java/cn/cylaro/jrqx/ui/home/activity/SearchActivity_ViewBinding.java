/*
 * Binds nine views of a SearchActivity: the search input, a history panel with its list and clear
 * action, a tag layout, and a result panel with a word list, tab indicator and pager. All lookups
 * run in the constructor against one root view, and unbind() nulls the same nine fields, throwing
 * if called again.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.view.CommonSearchView;
import cn.cylaro.jrqx.widget.flow.TagFlowLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view is only a valid root once the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing ID or a view of a different class makes ButterKnife throw IllegalStateException
   * naming the quoted field.
   */
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mCommonSearchView = Utils.findRequiredViewAsType(source, R.id.commonSearchView, "field 'mCommonSearchView'", CommonSearchView.class);
    target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'mLayoutHistory'", LinearLayout.class);
    target.mTvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_clean_history, "field 'mTvCleanHistory'", TextView.class);
    target.mHistoryListView = Utils.findRequiredViewAsType(source, R.id.historyListView, "field 'mHistoryListView'", ListView.class);
    target.mHotTagLayout = Utils.findRequiredViewAsType(source, R.id.hotTagLayout, "field 'mHotTagLayout'", TagFlowLayout.class);
    target.mLayoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'mLayoutResult'", LinearLayout.class);
    target.mRelatedWordListView = Utils.findRequiredViewAsType(source, R.id.relateWordListView, "field 'mRelatedWordListView'", ListView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    // Here viewPager must be the androidx ViewPager, while other screens bind the same ID to other
    // pager classes; each layout decides which class it provides.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target after this line lets a repeated unbind() be caught by the check above.
    this.target = null;

    target.mCommonSearchView = null;
    target.mLayoutHistory = null;
    target.mTvCleanHistory = null;
    target.mHistoryListView = null;
    target.mHotTagLayout = null;
    target.mLayoutResult = null;
    target.mRelatedWordListView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
