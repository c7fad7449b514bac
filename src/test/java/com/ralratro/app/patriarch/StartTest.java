/*
 * Tests where the welcome screen routes on launch, based on the first-run flag and login status in
 * SpUtils, and where the guide's last page leads. routeFromLaunch launches the app, waits for the
 * next started intent, checks the welcome GIF and that the welcome screen is finishing, and
 * returns the target class name. Stored preferences persist between calls within a test, which is
 * how a second launch sees the first run as done.
 */
package com.ralratro.app.patriarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ralratro.app.Host;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.ui.home.activity.GuideActivity;
import com.ralratro.app.patriarch.ui.home.activity.HomeActivity;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;
import com.ralratro.app.patriarch.ui.home.activity.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start-up routing and the first-run guide, launched as the host launches the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Waits up to 10 s for the welcome screen to start its successor. next is null if nothing
     * starts, and the getComponent call then fails the test.
     */
    private static String routeFromLaunch() {
        Activity welcome = Host.launch();
        assertEquals(WelComeActivity.class, welcome.getClass());
        ImageView gif = welcome.findViewById(R.id.iv_gif);
        Intent next = Host.nextStarted(10000);
        // Routing waits for guide_tip, which stays in the view once played.
        assertTrue(gif.getDrawable() instanceof GifDrawable);
        // At least two frames shows that an animated GIF was decoded, not a single still image.
        assertTrue(((GifDrawable) gif.getDrawable()).getFrameCount() >= 2);
        assertTrue(welcome.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunGoesToTheGuideAndOnlyOnce() {
        // The first launch is expected to mark the first run as done, so the second launch in the
        // same test goes to login instead of the guide.
        assertEquals(GuideActivity.class.getName(), routeFromLaunch());
        assertEquals(LoginActivity.class.getName(), routeFromLaunch());
    }

    @Test
    public void loggedInGoesHome() {
        // Both conditions for going home are set: the first run is over and the parent is logged
        // in.
        SpUtils.getInstance().putBoolean("isFirstRun", false);
        SpUtils.getInstance().putLoginStatus(true);
        assertEquals(HomeActivity.class.getName(), routeFromLaunch());
    }

    @Test
    public void guidesLastPageButtonGoesToLoginOrHome() {
        for (boolean loggedIn : new boolean[]{false, true}) {
            SpUtils.getInstance().putLoginStatus(loggedIn);
            GuideActivity guide = Host.start(new Intent(Host.app(), GuideActivity.class));
            ViewPager pager = guide.findViewById(R.id.vp_guide_container);
            assertEquals(3, pager.getAdapter().getCount());
            // The third page's button is not in the view tree until that page has been created.
            assertNull(guide.findViewById(R.id.iv_guide_third_btn));
            // Jumps to the last of the three pages without animation, then gives the pager time to
            // attach that page.
            pager.setCurrentItem(2, false);
            Host.idle(100);
            guide.findViewById(R.id.iv_guide_third_btn).performClick();
            Class<?> expected = loggedIn ? HomeActivity.class : LoginActivity.class;
            assertEquals(expected.getName(), Host.nextStarted(1000).getComponent().getClassName());
            assertTrue(guide.isFinishing());
        }
    }
}
