package cn.cylaro.jrqx.widget.tablayout;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tabs of the works/praised/collected lists (me page, author page): larger titles, the selected one
 * black, with a blue line under it.
 */
public class HomeTabMeNavigator extends CustomNavigator {

    public HomeTabMeNavigator(Context context, ViewPager viewPager, String[] titles) {
        super(context, viewPager, titles);
    }

    @Override
    protected ColorTransitionPagerTitleView createTitleView(Context context) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setTextSize(16);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.text_main_title_gray));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.black));
        return titleView;
    }

    @Override
    protected void styleIndicator(LinePagerIndicator indicator, float density) {
        indicator.setLineWidth(28 * density);
        indicator.setLineHeight(3 * density);
        indicator.setRoundRadius(1.5f * density);
        indicator.setYOffset(4 * density);
        indicator.setColors(ContextCompat.getColor(getContext(), R.color.app_main_color));
    }
}
