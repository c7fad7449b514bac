/*
 * Robolectric test for the weekly recipes screen: a seven-day strip, each day's meals loaded from
 * the backend, and a dish dialog holding the whole meal. The test opens the screen from home and
 * waits for meals, taps days and waits for the expected meal texts, then opens the dialog from a
 * lunch dish. A dish without portions is checked inside Host.crashes. Last, Constants.SCHOOLTYPE
 * is set to -1 to check that a day tap then shows no loading dialog.
 */
package com.ralratro.app.patriarch.classlife;

import static com.ralratro.app.patriarch.classlife.ClassLife.count;
import static com.ralratro.app.patriarch.classlife.ClassLife.row;
import static com.ralratro.app.patriarch.classlife.ClassLife.texts;
import static com.ralratro.app.patriarch.classlife.ClassLife.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.dialog.BusinessElementsDialog;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.activity.EveryWeekRecipesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The weekly recipes and a meal's dishes. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

    @Test
    public void aDayShowsItsMealsAndADishOpensTheMealsDishes() {
        Activity recipes = ClassLife.fromHome(R.id.ll_home_menu_recipes);
        assertEquals(EveryWeekRecipesActivity.class, recipes.getClass());
        View days = recipes.findViewById(R.id.rv_every_week_recipes_date);
        View meals = recipes.findViewById(R.id.rv_every_week_recipes_content);
        until(() -> count(meals) > 0);
        // The strip starts on Sunday, so index 1 is Monday, 2 Tuesday, 5 Friday and 6 Saturday.
        assertEquals("周日\n周一\n周二\n周三\n周四\n周五\n周六\n", texts(days));
        // Tuesday, then Monday: whatever today is, the second tap shows Monday.
        row(days, 2).performClick();
        // Tuesday's breakfasts are no other day's.
        until(() -> texts(meals).startsWith("早餐\n牛奶麦片\n牛奶 150克\n鸡蛋饼\n面粉 40克\n早加餐\n香蕉\n"));
        // Monday is compared by its opening lines, which differ from Tuesday's, so the wait cannot
        // pass on the previous day's data.
        row(days, 1).performClick();
        until(() -> texts(meals).startsWith("早餐\n小米粥\n小米 30克\n鸡蛋饼\n面粉 40克\n早加餐\n苹果\n苹果 80克\n"));
        assertEquals(4, count(meals));
        ((RecyclerView) meals).scrollToPosition(3);
        // row() needs a bound view holder, so the list is scrolled to its last meal before rows 2
        // and 3 are read.
        Host.idle(300);
        // A meal row reads the meal name, then each dish with its portion line.
        assertEquals("午餐\n番茄炒蛋\n番茄 60克\n清蒸鲈鱼\n鲈鱼 60克\n米饭\n大米 50克\n", texts(row(meals, 2)));
        assertEquals("午加餐\n酸奶\n酸奶 100克\n", texts(row(meals, 3)));

        // Each meal row holds its own dish list. Row 1 of the lunch list is the second dish.
        View lunch = row(meals, 2).findViewById(R.id.rv_adapter_every_week_recipes_content_dietary_supplement);
        row(lunch, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BusinessElementsDialog && dialog.isShowing());
        ViewPager pages = dialog.findViewById(R.id.vp_business_elements);
        // texts only sees pages the ViewPager has created. Waiting for three children makes all
        // three lunch dishes readable, one page per dish of the meal.
        ClassLife.until(() -> pages.getChildCount() == 3);
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(texts(pages).contains("清蒸鲈鱼\n鲈鱼 60克\n姜 2克\n"));
        assertTrue(texts(pages).contains("米饭\n大米 50克\n"));
        dialog.dismiss();

        // Saturday's supper is a dish without portions; it shows, and so does its dialog
        assertEquals(List.of(), Host.crashes(() -> {
            // The tap, wait, scroll and dish tap all run inside Host.crashes, so binding a dish
            // without portions and opening its dialog must raise nothing. The result must be an
            // empty list.
            row(days, 6).performClick();
            until(() -> texts(meals).contains("晚餐\n水果拼盘\n"));
            ((RecyclerView) meals).scrollToPosition(count(meals) - 1);
            Host.idle(300);
            // This taps the first dish of Saturday's last meal, found after scrolling so that row
            // is bound.
            row(row(meals, count(meals) - 1).findViewById(R.id.rv_adapter_every_week_recipes_content_dietary_supplement), 0).performClick();
            Host.idle(300);
        }));
        // The dialog opened inside the block is still up and shows that dish.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.vp_business_elements)).contains("水果拼盘"));
        ShadowDialog.getLatestDialog().dismiss();

        // with no school type there is nothing to ask: the tap leaves no loading dialog
        Constants.SCHOOLTYPE = -1;
        // The earlier dialog was dismissed, so a loading dialog shown by this tap would now be the
        // latest one. It must not be showing.
        row(days, 5).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
