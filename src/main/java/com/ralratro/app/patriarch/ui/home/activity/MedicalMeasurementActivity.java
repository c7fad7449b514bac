/*
 * Hosts a measurement page and a medical page in a ScrollViewPager, and a RadioGroup switches both
 * the visible page and the screen title. The first switch to the medical tab shows an explanatory
 * dialog, and a flag stored through SpUtils keeps it from appearing again.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.base.BaseTitle1FA62BActivity;
import com.ralratro.app.patriarch.dialog.MedicalMeasureTipDialog;
import com.ralratro.app.patriarch.ui.home.fragment.MeasureFragment;
import com.ralratro.app.patriarch.ui.home.fragment.MedicalFragment;
import com.ralratro.app.patriarch.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MedicalMeasurementActivity extends BaseTitle1FA62BActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, MedicalMeasurementActivity.class));
    }

    /**
     * Order matters: index 0 must be MeasureFragment and index 1 MedicalFragment, to match the
     * setCurrentItem calls in the listener.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_measurement;
    }

    @Override
    protected void init() {
        // The initial title matches page 0, which the pager shows first.
        setMidTitle(R.string.every_day_morning_check);
        fragmentList.add(MeasureFragment.newInstance());
        fragmentList.add(MedicalFragment.newInstance());

        ScrollViewPager containerVp = findViewById(R.id.vp_medical_measurement_container);
        containerVp.setAdapter(new LazyViewPagerAdapter(getSupportFragmentManager(), fragmentList));

        RadioGroup medicalMenuRg = findViewById(R.id.rg_medical_measurement_menu);
        medicalMenuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_medical_measurement_measure:
                        setMidTitle(R.string.every_day_morning_check);
                        // Passing false switches pages without the scroll animation.
                        containerVp.setCurrentItem(0, false);
                        break;
                    case R.id.rb_medical_measurement_medical:
                        // 首次切换时显示说明弹窗
                        if (!SpUtils.getInstance().getBoolean("isShowDesc", false)) {
                            SpUtils.getInstance().putBoolean("isShowDesc", true);
                            new MedicalMeasureTipDialog(mContext).show();
                        }
                        setMidTitle(R.string.medical);
                        containerVp.setCurrentItem(1, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returns null; the base class is extended raw, with no model, view or presenter types.
     */
    @Override
    public IView createView() {
        return null;
    }


}
