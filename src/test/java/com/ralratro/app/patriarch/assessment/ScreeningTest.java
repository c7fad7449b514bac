/*
 * Walks the symptom screener's three levels (categories, one category's sub-items, an item's
 * details) and the screening guideline page with its media item, logging into the shared account
 * each time. Each step clicks a list row, then starts the launched intent through next() and
 * matches the text from Host.screen. The guideline test also fetches the media URL from the
 * backend to prove the file is served.
 */
package com.ralratro.app.patriarch.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.ScreenGuidelineActivity;
import com.ralratro.app.patriarch.ui.home.activity.SymptomScreenerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.Period;

/** The symptom screener and the screening guideline videos. */
@RunWith(RobolectricTestRunner.class)
public class ScreeningTest {

    /**
     * Starts the activity the last action launched and idles 800 ms, so its list or web content
     * has loaded before the test reads it.
     */
    private static Activity next() {
        Activity screen = Host.start(Host.nextStarted(2000));
        Host.idle(800);
        return screen;
    }

    @Test
    public void screenerOpensACategoryItsSubItemsAndTheDetails() {
        SymptomScreenerActivity.open(Host.login(Host.PHONE, Host.PASSWORD));
        Activity categories = next();
        // Checks that the two categories appear one after the other, in this order.
        assertTrue(Host.screen(categories).contains("语言发育\n  行为情绪"));

        Assess.item(categories, R.id.rv_symptom_screener, 0).performClick();
        Activity child = next();
        assertTrue(Host.screen(child).contains("语言发育\n  说话晚\n  口吃"));
        // The sub-item screen lists only the chosen category's items, so an item from another
        // category must be absent.
        assertFalse(Host.screen(child).contains("注意力不集中"));

        Assess.item(child, R.id.rv_symptom_screeer_child, 1).performClick();
        Activity details = next();
        assertTrue(Host.screen(details).contains("口吃"));
        // The regex keeps only the HTML between the body tags, so the check ignores the wrapper
        // the page puts around the detail text.
        assertEquals("<h3>口吃</h3><p>说话急时重复字词较常见，持续半年以上建议就诊。</p>",
                Assess.web(details, R.id.wv_milestone_answer_result_container).getLastLoadDataWithBaseURL().data
                        .replaceAll(".*<body>(.*)</body>.*", "$1"));
    }

    @Test
    public void guidelineShowsTheChildsAgeAndPlaysAVideo() throws IOException {
        ScreenGuidelineActivity.open(Host.login(Host.PHONE, Host.PASSWORD));
        Activity guideline = next();
        // The expected age is computed from the shared child's birth date against today, so the
        // test holds on any day. Period splits the age into the years and months shown by the two
        // views.
        Period age = Period.between(LocalDate.parse("2021-05-01"), LocalDate.now());
        assertEquals(String.valueOf(age.getYears()), ((TextView) guideline.findViewById(R.id.tv_screen_guideline_age_year)).getText().toString());
        assertEquals(String.valueOf(age.getMonths()), ((TextView) guideline.findViewById(R.id.tv_screen_guideline_age_month)).getText().toString());
        assertTrue(Host.screen(guideline).contains("如何观察孩子的大运动\n  语言发育怎么看"));

        Assess.item(guideline, R.id.rv_screen_guideline_audio, 1).performClick();
        Intent play = Host.nextStarted(2000);
        // The second guideline item must hand over a URL under the backend's files, and opening
        // that URL must return HTTP 200.
        assertEquals(Host.BACKEND.url() + "files/media/2-10.wav", play.getStringExtra("videoUrl"));
        assertEquals(200, ((HttpURLConnection) new URL(play.getStringExtra("videoUrl")).openConnection()).getResponseCode());
        // Starting the play intent shows the item's title, its intro heading and its description.
        Activity details = Host.start(play);
        assertTrue(Host.screen(details).contains("语言发育怎么看\n  简介\n  从听懂到会说，家长可以这样观察。"));
    }
}
