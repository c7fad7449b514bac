/*
 * Checks the class menu entries of the home screen. For the shared account's child 101, it
 * compares the sign-in calendar's marked days with the backend seed. It also reads the morning
 * check values and checks that the growth pages get URLs built from school type, child id and
 * token. For a fresh parent whose child has school type 3, every class entry only toasts and
 * starts nothing. HomeSupport.clickStarts gives the intent that an entry's click starts.
 */
package com.ralratro.app.patriarch.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ralratro.app.Host;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.activity.HomeActivity;
import com.ralratro.app.patriarch.ui.home.activity.NoShareBottomMenuWebViewActivity;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign-in calendar, the morning check, the growth pages, the class menu of a child not enrolled. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signInCalendarMarksTheChildsDaysOfThisMonth() {
        HomeActivity home = HomeSupport.home(Host.PHONE);
        Activity signIn = Host.start(HomeSupport.clickStarts(home, R.id.ll_home_menu_sign_in));
        Host.idle(1000);
        LocalDate today = LocalDate.now();
        // The header shows year and month, which are the first seven characters of an ISO date in
        // yyyy-MM form.
        assertEquals(today.toString().substring(0, 7), text(signIn, R.id.tv_sign_date));

        Map<String, Integer> expected = new HashMap<>();
        // Seed days are given as days before today, so they land near the current date on every
        // run.
        for (JsonElement day : Host.BACKEND.seed.getAsJsonObject("home").getAsJsonObject("signed").getAsJsonArray("101")) {
            LocalDate date = today.minusDays(day.getAsJsonObject().get("daysAgo").getAsInt());
            String type = day.getAsJsonObject().get("type").getAsString();
            // The calendar shows only the current month, so seed days from an earlier month are
            // left out of the expected map.
            if (date.getMonth() == today.getMonth()) {
                // Each type maps to its own drawable: 签到 to 1fa62b, 迟到 to d12020, and any other
                // type to eda900.
                expected.put(String.valueOf(date.getDayOfMonth()), "签到".equals(type) ? R.drawable.shape_oval_1fa62b
                        : "迟到".equals(type) ? R.drawable.shape_oval_d12020 : R.drawable.shape_oval_eda900);
            }
        }
        Map<String, Integer> marked = new HashMap<>();
        ViewGroup cells = signIn.findViewById(R.id.rv_sign_date);
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView cell = cells.getChildAt(i).findViewById(R.id.tv_adapter_sign_date);
            // Only marked cells have a background; getCreatedFromResId tells which drawable it was
            // built from.
            if (cell.getBackground() != null) {
                marked.put(cell.getText().toString(), shadowOf(cell.getBackground()).getCreatedFromResId());
            }
        }
        assertEquals(expected, marked);
        // Today must be a plain sign-in, so the seed needs an entry with daysAgo 0 and type 签到.
        assertEquals(R.drawable.shape_oval_1fa62b, (int) marked.get(String.valueOf(today.getDayOfMonth())));
    }

    @Test
    public void morningCheckShowsTheChildsMeasures() {
        HomeActivity home = HomeSupport.home(Host.PHONE);
        Activity check = Host.start(HomeSupport.clickStarts(home, R.id.ll_home_menu_medical_measurement));
        Host.idle(1000);
        assertEquals("王小明", text(check, R.id.tv_measure_name));
        // The age text depends on today's date, so only its form is checked: years, then months.
        assertTrue(text(check, R.id.tv_measure_time).matches("\\d+岁\\d+个月"));
        // A value and its unit or rating share one text, separated by a newline.
        assertEquals("36.6\n正常", text(check, R.id.tv_measure_body_info_body_temperature));
        assertEquals("112.5\ncm", text(check, R.id.tv_measure_body_info_height));
        assertEquals("19.8\nkg", text(check, R.id.tv_measure_body_info_weight));
        assertEquals("正常", text(check, R.id.tv_measure_body_info_mouth));
        assertEquals("异常", text(check, R.id.tv_measure_body_info_cough));
        assertEquals("过长", text(check, R.id.tv_measure_body_info_fingernail));
    }

    @Test
    public void growthArchiveAndPerformanceOpenTheChildsPages() {
        HomeActivity home = HomeSupport.home(Host.PHONE);
        String token = SpUtils.getInstance().getString("access_token", "");
        Intent performance = HomeSupport.clickStarts(home, R.id.ll_home_menu_performance);
        // The path carries school type 1, child 101 and then the access token.
        assertEquals("https://h5.app.example/#/performance/1/101/" + token, performance.getStringExtra("url"));
        Intent growth = HomeSupport.clickStarts(home, R.id.ll_home_menu_growth_archives);
        assertEquals(NoShareBottomMenuWebViewActivity.class.getName(), growth.getComponent().getClassName());
        assertEquals("https://h5.app.example/#/growrecord/1/101/" + token, growth.getStringExtra("url"));

        Activity page = Host.start(growth);
        assertEquals("成长档案", text(page, R.id.tv_common_mid));
        // The SDK's WebView wraps a platform WebView; getView returns it, so Robolectric's shadow
        // can report the last loaded URL.
        View web = ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.wv_no_share_bottom_menu_container)).getView();
        assertEquals(growth.getStringExtra("url"), shadowOf((WebView) web).getLastLoadedUrl());
    }

    @Test
    public void aChildNotEnrolledGetsNotSettledFromTheClassMenu() {
        String phone = HomeSupport.newParent();
        HomeActivity home = HomeSupport.home(phone);
        // The fresh parent's child has school type 3, which here is the not-enrolled case.
        assertEquals(3, Constants.SCHOOLTYPE);
        assertEquals(Host.parent(phone).children.get(0).get("id").getAsInt(), Constants.STUID);
        int[] classItems = {R.id.ll_home_menu_sign_in, R.id.ll_home_menu_album, R.id.ll_home_menu_medical_measurement,
                R.id.ll_home_menu_recipes, R.id.ll_home_menu_school_timetable, R.id.ll_home_menu_class_circle,
                R.id.ll_home_menu_growth_archives, R.id.ll_home_menu_performance};
        // Each entry must add exactly one toast and start no screen. getNextStartedActivity also
        // removes what it returns, so a stray start cannot carry over to the next entry.
        for (int item : classItems) {
            int toasts = ShadowToast.shownToastCount();
            home.findViewById(item).performClick();
            Host.idle(100);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("该功能暂未开通", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(Host.app()).getNextStartedActivity());
        }
    }
}
