/*
 * Splash screen that plays a GIF and, when the GIF listener reports completion, opens the guide on
 * first run, otherwise home or login depending on stored login state, then closes itself.
 */
package com.ralratro.app.patriarch.ui.home.activity;

import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.R;

public class WelComeActivity extends BaseActivity {

    private ImageView gifIv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public IView createView() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the welcome screen
    }

    @Override
    protected void init() {
        gifIv = findViewById(R.id.iv_gif);
        GlideUtils.loadGif(R.drawable.guide_tip, this, gifIv, new GlideUtils.OnGifListener() {
            @Override
            public void gifPlayComplete() {
                if (SpUtils.getInstance().getBoolean("isFirstRun", true)) {
                    // The flag is cleared before opening the guide, so later launches skip the
                    // guide and take the login check instead.
                    SpUtils.getInstance().putBoolean("isFirstRun", false);
                    GuideActivity.open(WelComeActivity.this);
                } else {
                    if (SpUtils.getInstance().isLogin()) {
                        HomeActivity.open(WelComeActivity.this);
                    } else {
                        LoginActivity.open(WelComeActivity.this);
                    }
                }
                // Finishing after starting the next screen removes the splash from the back stack,
                // so Back there never returns here.
                finish();
            }
        });
    }
}
