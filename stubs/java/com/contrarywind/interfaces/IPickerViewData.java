/*
 * Stand-in for Android-PickerView's wheel view (not served by any registry here): an item that
 * gives its own text for a picker wheel.
 */
package com.contrarywind.interfaces;

/**
 * 选择器条目的显示文字；未实现此接口的条目显示 toString()。
 */
public interface IPickerViewData {
    String getPickerViewText();
}
