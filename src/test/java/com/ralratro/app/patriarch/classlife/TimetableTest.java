/*
 * Robolectric tests for the timetable screen: one weekday's courses in morning and afternoon
 * lists, or an empty tip. open() stores the screen and its three views in fields, and each test
 * calls it first. The tests switch weekdays and wait for exact texts. They check the selected
 * day's color, half-empty and fully empty days, and a day tap with Constants.SCHOOLTYPE at -1. A
 * course request that fails after the screen is closed must not crash.
 */
package com.ralratro.app.patriarch.classlife;

import static com.ralratro.app.patriarch.classlife.ClassLife.count;
import static com.ralratro.app.patriarch.classlife.ClassLife.texts;
import static com.ralratro.app.patriarch.classlife.ClassLife.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.activity.ClassScheduleCardViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The class timetable by weekday. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    /**
     * These fields are set by open() and read only after it.
     */
    private Activity table;
    private View am;
    private View pm;
    private View empty;

    /** Opens the timetable and waits for today's courses (or the tip on a day without any). */
    private void open() {
        table = ClassLife.fromHome(R.id.ll_home_menu_school_timetable);
        assertEquals(ClassScheduleCardViewActivity.class, table.getClass());
        am = table.findViewById(R.id.rv_class_schedule_card_am);
        pm = table.findViewById(R.id.rv_class_schedule_card_pm);
        empty = table.findViewById(R.id.etv_class_schedule_card_empty);
        // Either condition will do, since the seeded course data for today, whatever weekday that
        // is, may be empty.
        until(() -> count(am) + count(pm) > 0 || empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aWeekdayShowsItsCoursesInTimeOrder() {
        open();
        TextView monday = table.findViewById(R.id.tv_class_schedule_card_monday);
        monday.performClick();
        // Each course reads its time span, then its name. Morning courses come in start-time
        // order.
        until(() -> texts(am).equals("08:30-09:10\n语言\n09:20-10:00\n数学\n"));
        assertEquals("14:20-15:00\n美术\n15:00-15:40\n户外活动\n", texts(pm));
        // The selected day's label turns white. Unselected days use 0xFF333333.
        assertEquals(Color.WHITE, monday.getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) table.findViewById(R.id.tv_class_schedule_card_sunday)).getCurrentTextColor());
    }

    @Test
    public void aHalfDayWithoutCoursesShowsNoneAndADayWithoutAnyShowsTheTip() {
        open();
        table.findViewById(R.id.tv_class_schedule_card_monday).performClick();
        // Monday is loaded first so that the Thursday wait below starts from a known state.
        until(() -> count(am) == 2);
        table.findViewById(R.id.tv_class_schedule_card_thursday).performClick();
        until(() -> texts(pm).equals("14:20-15:00\n游泳\n15:20-16:00\n绘本\n"));
        // Thursday has afternoon courses only, so the morning list is empty.
        assertEquals(0, count(am));
        table.findViewById(R.id.tv_class_schedule_card_friday).performClick();
        until(() -> texts(am).equals("08:30-09:10\n英语\n"));
        assertEquals(0, count(pm));
        // The tip stays hidden while either half has a course.
        assertEquals(View.GONE, empty.getVisibility());

        table.findViewById(R.id.tv_class_schedule_card_sunday).performClick();
        until(() -> empty.getVisibility() == View.VISIBLE);
        // On a day without courses, the containers of both lists are hidden as well.
        assertEquals(View.GONE, ((View) am.getParent()).getVisibility());
        assertEquals(View.GONE, ((View) pm.getParent()).getVisibility());
    }

    @Test
    public void noSchoolTypeClosesTheLoadingDialogAndAFailureAfterLeavingIsIgnored() {
        open();
        // SCHOOLTYPE is static, so it is saved and restored before the request below, which needs
        // the real value.
        int schoolType = Constants.SCHOOLTYPE;
        Constants.SCHOOLTYPE = -1;
        table.findViewById(R.id.tv_class_schedule_card_monday).performClick();
        // With no school type, the tap must leave no loading dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Constants.SCHOOLTYPE = schoolType;

        // Host.failing makes the course endpoint fail. The screen is closed before the reply, and
        // 1 s of idling lets the failure arrive. Host.crashes must then return an empty list.
        Host.failing("/api/course/index", () -> assertEquals(List.of(), Host.crashes(() -> {
            table.findViewById(R.id.tv_class_schedule_card_tuesday).performClick();
            Host.close(table);
            Host.idle(1000);
        })));
    }
}
