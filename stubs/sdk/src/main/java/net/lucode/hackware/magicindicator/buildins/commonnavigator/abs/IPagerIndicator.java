// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, as the app calls it): no registry serves it.
// IPagerIndicator: the mark under the selected title; the navigator gives it the title views (whose bounds it
// follows) and the page changes.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<View> titleViews);
}
