/*
 * Shows a three-page intro in a ViewPager. initView inflates every page once into viewList,
 * loading each page's image through GlideUtils. GuideAdapter then serves pages straight from that
 * list. The button on the last page opens HomeActivity when SpUtils reports a login and
 * LoginActivity otherwise, and then finishes. onBackPressed is left empty, so the back key does
 * not leave the screen.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.patriarch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    /**
     * Filled in initView before the adapter is attached; the adapter's page count is this list's
     * size.
     */
    private List<View> viewList = new ArrayList<>();

    public static void open(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void init() {
        ViewPager viewPager = findViewById(R.id.vp_guide_container);
        // Has to run before setAdapter so the adapter sees all three pages from its first count.
        initView();
        viewPager.setAdapter(new GuideAdapter());
    }

    private void initView() {
        // Inflated with no parent; instantiateItem adds each page to the pager only when it is
        // needed.
        View view = LayoutInflater.from(this).inflate(R.layout.guide_normal, null);
        ImageView iv = view.findViewById(R.id.iv_guide_normal);
        GlideUtils.loadWithActivity(R.drawable.guide_first, this, iv);
        viewList.add(view);

        view = LayoutInflater.from(this).inflate(R.layout.guide_normal, null);
        iv = view.findViewById(R.id.iv_guide_normal);
        GlideUtils.loadWithActivity(R.drawable.guide_second, this, iv);
        viewList.add(view);

        view = LayoutInflater.from(this).inflate(R.layout.guide_button, null);
        iv = view.findViewById(R.id.iv_guide_button);
        GlideUtils.loadWithActivity(R.drawable.guide_third, this, iv);
        // Only the third layout has this button, so it is the single way forward out of the guide.
        View btnView = view.findViewById(R.id.iv_guide_third_btn);
        ViewUtils.setOnClickListener(btnView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SpUtils.getInstance().isLogin()){
                    HomeActivity.open(GuideActivity.this);
                } else {
                    LoginActivity.open(GuideActivity.this);
                }
                finish();
            }
        });
        viewList.add(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public IView createView() {
        // Returns null because this screen uses no presenter view.
        return null;
    }

    /**
     * 重写此方法，去掉返回按键事件
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Each page object is the View itself, which is why isViewFromObject compares identities.
     * destroyItem only detaches a view from the container, and the view stays in viewList so
     * paging back can add the same instance again.
     */
    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(viewList.get(position));
        }
    }
}
