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

/** E6: the class album and a month's photos. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void theAlbumListsMonthsAndOpensOne() {
        Activity album = ClassLife.fromHome(R.id.ll_home_menu_album);
        assertEquals(BabyAlbumViewActivity.class, album.getClass());
        View list = album.findViewById(R.id.rv_baby_album_picture);
        until(() -> count(list) == 3);
        assertEquals("2026年12月\n3张\n", texts(row(list, 0)));
        assertEquals("2026年10月\n1张\n", texts(row(list, 2)));
        row(list, 1).performClick();
        Intent details = Host.nextStarted(1000);
        assertEquals(BabyAlbumViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2026年11月", details.getStringExtra("title"));
    }
}
