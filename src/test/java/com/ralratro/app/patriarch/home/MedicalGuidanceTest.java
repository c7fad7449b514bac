/*
 * Drives the medical guidance screens from the home menu: the screen reached from the medical menu
 * entry, its tip dialog, the category list, one category's articles and one article's web content.
 * The steps run in order, each starting the Intent that the previous click produced and then
 * idling with Host.idle before views are read. A second test opens a category that has no articles
 * straight through MedicalListActivity.open.
 */
package com.ralratro.app.patriarch.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.dialog.MedicalMeasureTipDialog;
import com.ralratro.app.patriarch.ui.home.activity.HomeActivity;
import com.ralratro.app.patriarch.ui.home.activity.MedicalArticleDetailsActivity;
import com.ralratro.app.patriarch.ui.home.activity.MedicalListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Medical guidance: categories, a category's articles, an article; the tip once. */
@RunWith(RobolectricTestRunner.class)
public class MedicalGuidanceTest {

    /**
     * Clicks the row by its position among the list's laid-out children and answers the next
     * started Intent; unlike HomeSupport.clickStarts it does not check for null, so a click that
     * starts nothing fails later at the caller.
     */
    private static Intent clickRow(Activity activity, int list, int row) {
        ((ViewGroup) activity.findViewById(list)).getChildAt(row).performClick();
        return Host.nextStarted(1000);
    }

    @Test
    public void categoriesListAndArticleWithTheTipShownOnce() {
        HomeActivity home = HomeSupport.home(Host.PHONE);
        Activity medical = Host.start(HomeSupport.clickStarts(home, R.id.ll_home_menu_medical_measurement));
        // The tip is expected only after the medical tab is selected, so the idle below lets it
        // appear before the latest dialog is read.
        medical.findViewById(R.id.rb_medical_measurement_medical).performClick();
        Host.idle(1000);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof MedicalMeasureTipDialog && tip.isShowing());
        tip.findViewById(R.id.tv_dialog_medical_measure_confirm).performClick();
        assertFalse(tip.isShowing());
        // Going to the measure tab and back must not build a new tip: assertSame below compares
        // the dialog object itself, so a second tip instance fails the test even if it is never
        // shown.
        medical.findViewById(R.id.rb_medical_measurement_measure).performClick();
        medical.findViewById(R.id.rb_medical_measurement_medical).performClick();
        Host.idle(300);
        assertSame(tip, ShadowDialog.getLatestDialog());
        // HomeSupport.texts walks the list's views depth first, so the order here is the on-screen
        // row order of the four categories.
        assertEquals(Arrays.asList("发热", "咳嗽", "腹泻", "皮疹"), HomeSupport.texts(medical.findViewById(R.id.rv_medical), R.id.tv_adapter_medical));

        // Row 0 is the first category, which the list activity receives as cateId 1.
        Intent open = clickRow(medical, R.id.rv_medical, 0);
        assertEquals(1, open.getIntExtra("cateId", -1));
        Activity list = Host.start(open);
        Host.idle(1000);
        assertEquals(Arrays.asList("宝宝发烧了怎么办", "正确测量体温的方法"), HomeSupport.texts(list.findViewById(R.id.rv_medical_list), R.id.tv_adapter_medical_list_title));
        assertEquals(Arrays.asList("0-6岁", "0-6岁"), HomeSupport.texts(list.findViewById(R.id.rv_medical_list), R.id.tv_adapter_medical_list_age));

        // Row 1 is the second article, so the details screen must show the second title asserted
        // above.
        Activity article = Host.start(clickRow(list, R.id.rv_medical_list, 1));
        Host.idle(1000);
        assertEquals(MedicalArticleDetailsActivity.class, article.getClass());
        assertEquals("正确测量体温的方法", ((TextView) article.findViewById(R.id.tv_medical_article_details_title)).getText().toString());
        WebView content = article.findViewById(R.id.wv_medical_article_details_content);
        // The body is checked in the HTML handed to loadDataWithBaseURL, not in a loaded URL.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>腋下测温需夹紧五分钟，测量前擦干腋下汗液。</p>"));
    }

    @Test
    public void aCategoryWithoutArticlesListsNothing() {
        // Category 4 is the last one in the list asserted above; the title bar takes the name
        // passed here, and zero children in the list means no row was laid out.
        MedicalListActivity.open(HomeSupport.home(Host.PHONE), "皮疹", 4);
        Activity list = Host.start(Host.nextStarted(1000));
        Host.idle(1000);
        assertEquals("皮疹", ((TextView) list.findViewById(R.id.tv_common_mid)).getText().toString());
        assertEquals(0, ((ViewGroup) list.findViewById(R.id.rv_medical_list)).getChildCount());
    }
}
