/*
 * Blank placeholder screen whose only content is the title passed to open() as the "title" extra.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.R;

public class EmptyActivity extends BaseActivity {

    public static void open(Context context, String title) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    /**
     * Returns null because this screen has no presenter callbacks to receive.
     */
    @Override
    public IView createView() {
        return null;
    }
}
