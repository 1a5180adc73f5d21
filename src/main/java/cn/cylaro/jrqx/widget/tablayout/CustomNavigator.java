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
 * Tabs on a white bar: gray titles, the selected one black, with a short blue line under it.
 * A tap on a title shows its page.
 */
public class CustomNavigator extends CommonNavigator {

    public CustomNavigator(Context context, final ViewPager viewPager, final String[] titles) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = createTitleView(context);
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
                styleIndicator(indicator, density);
                return indicator;
            }
        });
    }

    protected ColorTransitionPagerTitleView createTitleView(Context context) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setTextSize(15);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.text_gray));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.text_black));
        return titleView;
    }

    protected void styleIndicator(LinePagerIndicator indicator, float density) {
        indicator.setLineWidth(20 * density);
        indicator.setLineHeight(3 * density);
        indicator.setRoundRadius(1.5f * density);
        indicator.setColors(ContextCompat.getColor(getContext(), R.color.app_main_color));
    }
}
