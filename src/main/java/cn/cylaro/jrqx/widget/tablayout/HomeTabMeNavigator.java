package cn.cylaro.jrqx.widget.tablayout;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tabs of the works/praised/collected lists (me page, author page): larger titles, the selected one
 * black, with a blue line under it.
 * A tap on a title shows its page.
 */
public class HomeTabMeNavigator extends CommonNavigator {

    public HomeTabMeNavigator(Context context, final ViewPager viewPager, final String[] titles) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setTextSize(16);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.text_main_title_gray));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.black));
                titleView.setText(titles[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(28 * density);
                indicator.setLineHeight(3 * density);
                indicator.setRoundRadius(1.5f * density);
                indicator.setYOffset(4 * density);
                indicator.setColors(ContextCompat.getColor(context, R.color.app_main_color));
                return indicator;
            }
        });
    }
}
