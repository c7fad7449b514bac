/*
 * Stand-in for Android-PickerView (not served by any registry here): picks one to three linked
 * options.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 联动选项：第二级取自第一级所选项，第三级取自前两级所选项；没有的级不显示。
 * 条目文字取 IPickerViewData.getPickerViewText()，否则 toString()。
 */
public class OptionsPickerView extends BasePickerView {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 3; i++) {
            wheels[i] = addWheel();
        }
        // Resets the lower levels to index 0 on each change; by default the library keeps the
        // previous lower index, moved to the last item when the new list is shorter.
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(wheels[1], level2(), 0);
            fill(wheels[2], level3(), 0);
        });
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fill(wheels[2], level3(), 0));
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items2 = options2Items;
        items3 = options3Items;
        fill(wheels[0], options1Items, options.option1);
        fill(wheels[1], level2(), options.option2);
        fill(wheels[2], level3(), options.option3);
        wheels[1].setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(items3 == null ? View.GONE : View.VISIBLE);
    }

    private List<?> level2() {
        int i = wheels[0].getValue();
        return items2 == null || i >= items2.size() ? null : items2.get(i);
    }

    private List<?> level3() {
        int i = wheels[0].getValue();
        List<? extends List<?>> lists = items3 == null || i >= items3.size() ? null : items3.get(i);
        int j = wheels[1].getValue();
        return lists == null || j >= lists.size() ? null : lists.get(j);
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] names = new String[Math.max(count, 1)];
        names[0] = "";
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(selected, names.length - 1));
    }

    @Override
    public void returnData() {
        // The library passes the clicked view here, if any; this stub always passes null.
        options.optionsSelectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), null);
    }
}
