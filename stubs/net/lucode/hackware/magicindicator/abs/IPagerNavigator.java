// Stand-in for MagicIndicator's IPagerNavigator: what MagicIndicator hosts and forwards page events to.
package net.lucode.hackware.magicindicator.abs;

/**
 * 由 MagicIndicator 承载的导航器
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
