/*
 * Stand-in for MagicIndicator (not served by any registry here): the indicator drawn over the
 * navigator's titles.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/**
 * 指示器视图（须是 View），位置取自标题容器中的各标题。
 */
public interface IPagerIndicator {
    void setTitleContainer(ViewGroup titles);

    /**
     * 指示器位于 position 与 position + 1 之间的 positionOffset 处。
     */
    void onPageScrolled(int position, float positionOffset);
}
