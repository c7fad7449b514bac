/*
 * Pages a fixed list of fragments and calls onLazyLoad on a BaseFragment once per view life: the
 * first time it is the current page and has a view. setPrimaryItem records the current page.
 * finishUpdate fires the load after the transaction commits. destroyItem forgets the page, so it
 * loads again when shown later.
 */
package com.ralratro.app.common.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralratro.app.common.base.BaseFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 懒加载的 Fragment 适配器：页面首次成为当前页时调用 {@link BaseFragment#onLazyLoad()}
 */
public class LazyViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;
    /**
     * Pages already loaded during their current view; Set.add returning false keeps a second call
     * away.
     */
    private final Set<Object> loaded = new HashSet<>();
    private Object primary;

    public LazyViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        primary = object;
    }

    /**
     * Runs after the pending transaction is committed, so the primary page has its view. A page
     * whose view was destroyed (detached) loads again when it is shown next.
     */
    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        // The add comes last, so a page of another type or without a view is never marked as
        // loaded.
        if (primary instanceof BaseFragment && ((Fragment) primary).getView() != null && loaded.add(primary)) {
            ((BaseFragment) primary).onLazyLoad();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        loaded.remove(object);
    }
}
