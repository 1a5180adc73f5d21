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

/**
 * Feed tabs of the home page, drawn over the video: white titles, the others dimmed and smaller,
 * with a short white line under the selected one.
 * A tap on a title shows its page.
 */
public class HomeTabRcmdNavigator extends CommonNavigator {

    public HomeTabRcmdNavigator(Context context, final ViewPager viewPager, final String[] titles) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setTextSize(17);
                titleView.setMinScale(0.88f);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.navigator_rcmd_title_normal));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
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
                indicator.setLineWidth(16 * density);
                indicator.setLineHeight(2 * density);
                indicator.setRoundRadius(density);
                indicator.setYOffset(6 * density);
                indicator.setColors(ContextCompat.getColor(context, R.color.white));
                return indicator;
            }
        });
    }
}
