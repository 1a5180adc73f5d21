package cn.cylaro.jrqx.widget.tablayout;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Feed tabs of the home page, drawn over the video: white titles, the others dimmed and smaller,
 * with a short white line under the selected one.
 */
public class HomeTabRcmdNavigator extends CustomNavigator {

    public HomeTabRcmdNavigator(Context context, ViewPager viewPager, String[] titles) {
        super(context, viewPager, titles);
    }

    @Override
    protected ColorTransitionPagerTitleView createTitleView(Context context) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        titleView.setTextSize(17);
        titleView.setMinScale(0.88f);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.navigator_rcmd_title_normal));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
        return titleView;
    }

    @Override
    protected void styleIndicator(LinePagerIndicator indicator, float density) {
        indicator.setLineWidth(16 * density);
        indicator.setLineHeight(2 * density);
        indicator.setRoundRadius(density);
        indicator.setYOffset(6 * density);
        indicator.setColors(ContextCompat.getColor(getContext(), R.color.white));
    }
}
