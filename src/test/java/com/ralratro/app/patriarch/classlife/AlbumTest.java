/*
 * Exercises the class album from the home menu: the month list, one month's photo grid, the
 * big-image dialog and saving a photo through DCIMDownloadService. Lists are read with ClassLife's
 * row, count, texts and until helpers, and until waits for the backend's data to appear. The save
 * test runs the download service by hand with Robolectric. It then compares the file written under
 * DCIM byte for byte with what the backend serves, and checks the media scanner broadcast.
 */
package com.ralratro.app.patriarch.classlife;

import static com.ralratro.app.patriarch.classlife.ClassLife.count;
import static com.ralratro.app.patriarch.classlife.ClassLife.row;
import static com.ralratro.app.patriarch.classlife.ClassLife.texts;
import static com.ralratro.app.patriarch.classlife.ClassLife.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.dialog.ViewBigImgDialog;
import com.ralratro.app.patriarch.service.DCIMDownloadService;
import com.ralratro.app.patriarch.ui.home.activity.BabyAlbumViewActivity;
import com.ralratro.app.patriarch.ui.home.activity.BabyAlbumViewDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The class album, a month's photos, the big image and saving a photo. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void theAlbumListsMonthsAndOpensOne() {
        Activity album = ClassLife.fromHome(R.id.ll_home_menu_album);
        assertEquals(BabyAlbumViewActivity.class, album.getClass());
        View list = album.findViewById(R.id.rv_baby_album_picture);
        // The backend holds three months of photos. Rows are listed newest first, each with its
        // month title and photo count.
        until(() -> count(list) == 3);
        assertEquals("2026年12月\n3张\n", texts(row(list, 0)));
        assertEquals("2026年10月\n1张\n", texts(row(list, 2)));
        // Clicking the middle row passes that month's title to the details screen as its title
        // extra.
        row(list, 1).performClick();
        Intent details = Host.nextStarted(1000);
        assertEquals(BabyAlbumViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2026年11月", details.getStringExtra("title"));
    }

    @Test
    public void aPhotoOpensBigAndIsSavedToTheAlbumFolder() throws Exception {
        // Saving into the public DCIM folder needs this permission, so it is granted before any
        // click.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BabyAlbumViewDetailsActivity.open(ClassLife.login(), "2026年12月");
        Activity month = ClassLife.start(Host.nextStarted(1000));
        View grid = month.findViewById(R.id.rv_baby_album_details);
        until(() -> count(grid) == 3);
        // Clicking the second photo opens the big-image dialog on the same index: page 1 of the
        // month's 3 photos.
        row(grid, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ViewBigImgDialog && dialog.isShowing());
        ViewPager pager = dialog.findViewById(R.id.vp_dialog_baby_album_img);
        Host.idle(300);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The pager adds the current page first.
        pager.getChildAt(0).findViewById(R.id.iv_adapter_baby_album_img_download).performClick();

        // The download click starts DCIMDownloadService with the photo's URL; it does not save the
        // file itself.
        Intent download = shadowOf(Host.app()).getNextStartedService();
        assertEquals(DCIMDownloadService.class.getName(), download.getComponent().getClassName());
        String url = download.getStringExtra("url");
        assertEquals(Host.BACKEND.placeholder("photo2"), url);
        // Robolectric does not run started services on its own, so the test builds the
        // IntentService and delivers the intent with startCommand.
        Robolectric.buildIntentService(DCIMDownloadService.class, download).create().startCommand(0, 1);
        // The file is expected in DCIM as photo2.png, and the success toast must carry its
        // absolute path.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo2.png");
        String done = "下载完毕，保存至" + saved.getAbsolutePath();
        // Any toast shown, not the latest: the download's thread toasts its start too.
        until(() -> ShadowToast.showedToast(done) || ShadowToast.showedToast("下载失败，请检查您的网络连接"));
        // The wait above also ends on the failure toast, so this assertion shows which of the two
        // toasts came.
        assertTrue(ShadowToast.showedToast(done));
        // The saved bytes are compared with a fresh read of the same URL from the backend.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The last broadcast must ask the media scanner to index exactly the saved file.
        Intent scan = shadowOf(Host.app()).getBroadcastIntents().get(shadowOf(Host.app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }
}
