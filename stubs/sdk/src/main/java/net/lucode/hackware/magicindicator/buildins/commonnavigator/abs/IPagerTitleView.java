// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, as the app calls it): no registry serves it.
// IPagerTitleView: a tab title; the navigator tells it when its page is selected or no longer selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
