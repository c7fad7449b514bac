/*
 * Stand-in for MagicIndicator (not served by any registry here): moves the indicator to a
 * selected page with an animation.
 */
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * 页面切换时选中标题，并在 duration 内按 interpolator 把指示线移过去。
 */
public class FragmentContainerHelper {
    /**
     * Calls onPageSelected at once, then animates a float from the old index to the new one and
     * passes its floor and fraction to onPageScrolled.
     */
    private final MagicIndicator indicator;
    private final ValueAnimator animator = new ValueAnimator();
    private int lastIndex;

    public FragmentContainerHelper(MagicIndicator indicator) {
        this.indicator = indicator;
        animator.setDuration(150);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            int position = (int) Math.floor(value);
            indicator.onPageScrolled(position, value - position, 0);
        });
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    public void handlePageSelected(int selectedIndex) {
        if (selectedIndex == lastIndex) {
            return;
        }
        animator.cancel();
        indicator.onPageSelected(selectedIndex);
        animator.setFloatValues(lastIndex, selectedIndex);
        lastIndex = selectedIndex;
        animator.start();
    }
}
