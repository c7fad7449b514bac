/*
 * Robolectric tests for the parent app's interaction-video screen, the audio-story category and
 * list screens, and the audio player, run against the seeded backend in Host. Each test logs in
 * through the ClassLife helpers and takes each next screen's intent from Host.nextStarted. It then
 * starts that screen itself, or only inspects the intent's extras. It waits with until for lists
 * that backend replies fill, then asserts on row texts, extras or player state. Watch and listen
 * counts are read back from the backend with ClassLife.video, so the expected labels follow
 * whatever the seed holds. The player tests register durations with ShadowMediaPlayer before
 * starting the screen and record each created player's shadow, so each track's player can be
 * checked in creation order.
 */
package com.ralratro.app.patriarch.classlife;

import static com.ralratro.app.patriarch.classlife.ClassLife.count;
import static com.ralratro.app.patriarch.classlife.ClassLife.row;
import static com.ralratro.app.patriarch.classlife.ClassLife.text;
import static com.ralratro.app.patriarch.classlife.ClassLife.texts;
import static com.ralratro.app.patriarch.classlife.ClassLife.until;
import static com.ralratro.app.patriarch.classlife.ClassLife.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.tab.QMUITabView;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.InteractionBean;
import com.ralratro.app.patriarch.ui.home.activity.AudioStoreActivity;
import com.ralratro.app.patriarch.ui.home.activity.AudioStoreListActivity;
import com.ralratro.app.patriarch.ui.home.activity.AudioStorePlayActivity;
import com.ralratro.app.patriarch.ui.home.activity.InteractionDetailsActivity;
import com.ralratro.app.patriarch.ui.home.activity.ParentChildInteractionActivity;
import com.ralratro.app.patriarch.widget.AudioProgressBar;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The interaction videos, the audio stories and their players. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Walks the tree depth first and adds each QMUITabView to the given list, which it returns. A
     * tab view's own children are not searched. The list's order follows child order, so index 0
     * is the first tab in the layout.
     */
    private static List<View> tabs(View view, List<View> into) {
        if (view instanceof QMUITabView) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tabs(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Opens the bedtime stories' list (category 3) as the story categories screen does. */
    private static View storyList(Activity from) {
        // Going through the list screen's static opener, not the categories screen, gives the same
        // extras without that screen's round trip. Host.nextStarted picks up the intent the opener
        // fired and ClassLife.start launches it. Each call builds a new list screen that loads
        // afresh from the backend.
        AudioStoreListActivity.open(from, "睡前故事", 3, Host.BACKEND.placeholder("category3"), "温柔的声音陪孩子入睡。");
        View list = ClassLife.start(Host.nextStarted(1000)).findViewById(R.id.rv_audio_store_list_audio_list);
        // Category 3 has three tracks, the ones summed as videos 31, 32 and 33 in
        // audioStoryCategoriesOpenTheirLists, so callers may use rows 0 to 2.
        until(() -> count(list) == 3);
        return list;
    }

    @Test
    public void interactionTabsListVideosAndWatchingRaisesTheCount() {
        Activity screen = ClassLife.fromHome(R.id.ll_home_menu_parent_child_interaction);
        assertEquals(ParentChildInteractionActivity.class, screen.getClass());
        View list = screen.findViewById(R.id.rv_parent_child_interaction_container);
        // The first tab lists both seeded videos before any tab is tapped.
        until(() -> count(list) == 2);
        assertEquals("纸杯传球", text(row(list, 0), R.id.tv_adapter_interaction_title));
        // The tabs are taken from the tab bar's tree because the test reaches them through views
        // only, one per video type.
        List<View> tabs = tabs(screen.findViewById(R.id.tab_parent_child_interaction_type), new ArrayList<>());
        assertEquals(2, tabs.size());

        // Switching to the second tab reloads the list down to the one video that the later checks
        // read as backend id 21.
        ClassLife.tap(tabs.get(1));
        until(() -> count(list) == 1);
        // The count comes from the backend instead of a literal. If the seed holds 4, the row must
        // read the title, then "4次观看".
        int watched = video(21).get("watchCount").getAsInt();
        assertEquals("折纸小船\n" + watched + "次观看\n", texts(row(list, 0)));
        // One click both starts the details screen and reports a watch. The list row picks up the
        // new count without the tab being tapped again.
        row(list, 0).performClick();
        Intent details = Host.nextStarted(2000);
        assertEquals(InteractionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("折纸小船", details.getStringExtra("title"));
        // The details intent carries the full media URL of video 21, so only its ending is
        // compared.
        assertTrue(details.getStringExtra("videoUrl").endsWith("/files/media/21-6.wav"));
        // until is needed because the watch report and the refreshed count arrive from backend
        // threads.
        until(() -> text(row(list, 0), R.id.tv_adapter_interaction_count).equals((watched + 1) + "次观看"));
        // The backend's own count rose as well, so the label does not just show a local increment.
        assertEquals(watched + 1, video(21).get("watchCount").getAsInt());

        // Leaving the tab and coming back reloads tab 1 from the backend. The label still shows
        // watched + 1, so the increment persisted.
        ClassLife.tap(tabs.get(0));
        until(() -> count(list) == 2);
        ClassLife.tap(tabs.get(1));
        until(() -> count(list) == 1);
        assertEquals((watched + 1) + "次观看", text(row(list, 0), R.id.tv_adapter_interaction_count));
    }

    @Test
    public void aVideoPlaysGoesFullScreenAndComesBack() {
        // Row 1 is used here, a different video from the one the first test watches, so the two
        // tests' count changes do not meet.
        View list = ClassLife.fromHome(R.id.ll_home_menu_parent_child_interaction).findViewById(R.id.rv_parent_child_interaction_container);
        until(() -> count(list) == 2);
        row(list, 1).performClick();
        Intent intent = Host.nextStarted(2000);
        // The media info must be registered before the screen starts, or the player would have no
        // duration for this URL. ClassLife.media also sets a 200 ms prepare.
        ClassLife.media(intent.getStringExtra("videoUrl"), 10000);
        InteractionDetailsActivity details = Host.start(intent);
        assertTrue(Host.screen(details).contains("亲子瑜伽"));
        assertTrue(Host.screen(details).contains("跟着音乐一起伸展身体。"));
        StandardGSYVideoPlayer player = details.findViewById(R.id.llv_interaction_details);
        ViewGroup inline = (ViewGroup) player.getParent();
        // The stand-in's layers: picture, thumb, title bar, play button, full-screen button.
        player.getChildAt(3).performClick();
        // After the play-button click, the player only reports the registered 10000 ms once the
        // 200 ms prepare has run, hence the wait.
        until(() -> player.getDuration() == 10000);
        assertTrue(player.isInPlayingState());
        // Child 1 is hidden once playback runs.
        assertEquals(View.GONE, player.getChildAt(1).getVisibility());

        // Full screen moves the same player view into the activity's content frame and asks for
        // landscape.
        player.getFullscreenButton().performClick();
        assertSame(details.findViewById(android.R.id.content), player.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, details.getRequestedOrientation());
        // The first back press only leaves full screen: the player returns to its recorded inline
        // parent in portrait and the activity keeps running. Only the second press finishes it.
        details.onBackPressed();
        assertSame(inline, player.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, details.getRequestedOrientation());
        assertFalse(details.isFinishing());
        details.onBackPressed();
        assertTrue(details.isFinishing());
    }

    @Test
    public void audioStoryCategoriesOpenTheirLists() {
        Activity store = ClassLife.fromHome(R.id.ll_home_menu_audio_story);
        assertEquals(AudioStoreActivity.class, store.getClass());
        // The category list reuses the interaction screen's list id.
        View list = store.findViewById(R.id.rv_parent_child_interaction_container);
        until(() -> count(list) == 2);
        // A category row shows the sum of its tracks' counts. For example, track counts of 5, 7
        // and 2 make row 0 read "睡前故事\n14次观看\n".
        int listened = video(31).get("watchCount").getAsInt() + video(32).get("watchCount").getAsInt()
                + video(33).get("watchCount").getAsInt();
        assertEquals("睡前故事\n" + listened + "次观看\n", texts(row(list, 0)));
        assertEquals("成语故事", text(row(list, 1), R.id.tv_adapter_interaction_title));
        // Tapping a category passes its title, id 3 and intro, the same values storyList hands the
        // opener directly.
        row(list, 0).performClick();
        Intent next = Host.nextStarted(1000);
        assertEquals(AudioStoreListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("睡前故事", next.getStringExtra("title"));
        assertEquals(3, next.getIntExtra("categoryId", 0));
        assertEquals("温柔的声音陪孩子入睡。", next.getStringExtra("intro"));
    }

    @Test
    public void anAudioListShowsTracksAndListeningRaisesTheCount() {
        // The home screen is kept so that storyList can open the list twice from it.
        Activity home = ClassLife.login();
        View list = storyList(home);
        int listened = video(32).get("watchCount").getAsInt();
        // A track row reads its 1-based number ("2" for index 1), the title, the listen count and
        // the duration.
        assertEquals("2\n三只小猪\n" + listened + "\n00:25\n", texts(row(list, 1)));
        // The tap hands the player all three tracks and the tapped index.
        row(list, 1).performClick();
        Intent play = Host.nextStarted(1000);
        assertEquals(AudioStorePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getParcelableArrayListExtra("audioList").size());
        assertEquals(1, play.getIntExtra("position", -1));
        // The player screen is never started here, so the backend count for video 32 rises from
        // the list tap itself.
        until(() -> video(32).get("watchCount").getAsInt() == listened + 1);

        // A new list screen reloads from the backend, so its row shows the raised count.
        View later = storyList(home);
        assertEquals(String.valueOf(listened + 1), text(row(later, 1), R.id.tv_adapter_audio_list_listen_count));
    }

    @Test
    public void theAudioPlayerPlaysPausesSeeksAndSwitchesTracks() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener adds each MediaPlayer's shadow in creation order. players.get(i) is
        // therefore the i-th player the screen made, and each track switch adds one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Row 0 starts the player at the first track, so "last" begins disabled.
        row(storyList(ClassLife.login()), 0).performClick();
        Intent intent = Host.nextStarted(1000);
        List<InteractionBean.DataBean> tracks = intent.getParcelableArrayListExtra("audioList");
        for (InteractionBean.DataBean track : tracks) {
            // Only the seconds after "mm:" are parsed, so "00:25" becomes 25 * 1000 = 25000 ms.
            // The minutes digits play no part.
            ClassLife.media(track.getUrl(), Integer.parseInt(track.getDuration().substring(3)) * 1000);
        }
        Activity screen = ClassLife.start(intent);
        AudioProgressBar bar = screen.findViewById(R.id.pb_audio_store_play_progress);
        View play = screen.findViewById(R.id.iv_audio_store_play_pause);
        View last = screen.findViewById(R.id.iv_audio_store_play_last);
        View next = screen.findViewById(R.id.iv_audio_store_play_next);
        assertEquals("小熊过河", text(screen.getWindow().getDecorView(), R.id.tv_audio_store_play_title));
        assertFalse(last.isEnabled());
        assertTrue(next.isEnabled());
        // The bar's progress runs 0 to 100, as the x arithmetic below assumes. Reaching 5 shows
        // playback has advanced.
        until(() -> bar.getProgress() >= 5);
        assertEquals(State.STARTED, players.get(0).getState());

        // Pausing takes effect during the click itself, and the bar then stays put through 2 s of
        // looper time.
        play.performClick();
        assertEquals(State.PAUSED, players.get(0).getState());
        int paused = bar.getProgress();
        Host.idle(2000);
        assertEquals(paused, bar.getProgress());
        // Drags the time label to the middle of the bar.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The drag must start on the time label, which sits at the progress fraction of the width.
        // For example, a 400 px bar at 10 gives 10 * 400 / 100 + 2 = 42. The 2 px lands inside the
        // label rather than on its edge.
        float from = paused * bar.getWidth() / 100f + 2;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f + 2, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f + 2, 1, 0));
        Host.idle(200);
        // Because the player is paused, the raw position is exactly the seek target. Half the bar
        // maps to 10000 ms.
        assertEquals(10000, players.get(0).getCurrentPositionRaw());
        // A drag that a scrolling parent cancels ends too: a later press beside the label moves nothing.
        float label = bar.getWidth() / 2f + 2;
        // The label is now at the middle. DOWN there followed by CANCEL must end the drag, as UP
        // would.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, label, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, label, 1, 0));
        // This press starts at x = 1, away from the label. If the cancelled drag were still live,
        // dragging to the end would seek there, but the position must stay 10000.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth() - 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() - 1, 1, 0));
        Host.idle(200);
        assertEquals(10000, players.get(0).getCurrentPositionRaw());
        // Resuming continues from the seek point, so progress soon passes 50.
        play.performClick();
        assertEquals(State.STARTED, players.get(0).getState());
        until(() -> bar.getProgress() >= 50);

        // "next" changes the title and enables "last" during the click. Playback of track 1 starts
        // on a second player whose data source is that track's URL.
        next.performClick();
        assertEquals("三只小猪", text(screen.getWindow().getDecorView(), R.id.tv_audio_store_play_title));
        assertTrue(last.isEnabled());
        until(() -> players.size() == 2 && players.get(1).getState() == State.STARTED);
        assertEquals(DataSource.toDataSource(tracks.get(1).getUrl()), players.get(1).getDataSource());
        // Going back to the first track disables "last" again and creates a third player rather
        // than reusing the first.
        last.performClick();
        assertEquals("小熊过河", text(screen.getWindow().getDecorView(), R.id.tv_audio_store_play_title));
        assertFalse(last.isEnabled());
        until(() -> players.size() == 3 && players.get(2).getState() == State.STARTED);
    }

    @Test
    public void aTrackWithoutAnAddressStopsTheTrackBefore() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        row(storyList(ClassLife.login()), 0).performClick();
        Intent intent = Host.nextStarted(1000);
        ArrayList<InteractionBean.DataBean> tracks = intent.getParcelableArrayListExtra("audioList");
        // Only track 0 gets media info. Track 1's URL is cleared below, so it never needs any.
        ClassLife.media(tracks.get(0).getUrl(), 10000);
        Gson gson = new Gson();
        // The bean goes through a Gson tree so its url can be set to "". The rebuilt bean replaces
        // entry 1, and the list is put back on the intent before the screen starts.
        JsonObject silent = gson.toJsonTree(tracks.get(1)).getAsJsonObject();
        silent.addProperty("url", "");
        tracks.set(1, gson.fromJson(silent, InteractionBean.DataBean.class));
        Activity screen = ClassLife.start(intent.putParcelableArrayListExtra("audioList", tracks));
        until(() -> players.size() == 1 && players.get(0).getState() == State.STARTED);

        // Moving to the track without a URL still shows its title and stops the first player. No
        // second player is created.
        screen.findViewById(R.id.iv_audio_store_play_next).performClick();
        Host.idle(500);
        assertEquals("三只小猪", text(screen.getWindow().getDecorView(), R.id.tv_audio_store_play_title));
        assertNotEquals(State.STARTED, players.get(0).getState());
        assertEquals(1, players.size());
    }
}
