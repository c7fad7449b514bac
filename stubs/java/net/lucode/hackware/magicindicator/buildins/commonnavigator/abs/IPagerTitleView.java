/*
 * Stand-in for MagicIndicator (not served by any registry here): a title view of the navigator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * 标题视图（须是 View）。
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
