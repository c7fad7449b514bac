/*
 * Checks three list screens of the mine tab against a fresh parent's seeded data. The first shows
 * the experts behind paid orders. The second shows guidance files grouped by year, with an opinion
 * that is sent to the teacher. The third shows collected articles, one of which is cancelled. Each
 * test waits for the adapter to fill before counting, because rows arrive after the screen starts,
 * and reads rows through Mine.row and Mine.texts.
 */
package com.ralratro.app.patriarch.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ralratro.app.Host;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.EducationExpertDetailsActivity;
import com.ralratro.app.patriarch.ui.home.activity.WebViewActivity;
import com.ralratro.app.patriarch.ui.mine.activity.CollectionArticleActivity;
import com.ralratro.app.patriarch.ui.mine.activity.GuidanceFileActivity;
import com.ralratro.app.patriarch.ui.mine.activity.GuidanceFileDetailsActivity;
import com.ralratro.app.patriarch.ui.mine.activity.MyExpertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My experts, guidance files and collected articles. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    @Test
    public void myExpertsAreTheExpertsOfPaidOrders() {
        MyExpertActivity.open(Mine.newParent());
        MyExpertActivity experts = Mine.next();
        RecyclerView list = experts.findViewById(R.id.rv_my_expert);
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Three experts are expected from the seeded orders; rows 0 and 2 are read below.
        assertEquals(3, list.getAdapter().getItemCount());
        String row = Mine.texts(Mine.row(list, 0));
        // The served count is matched with \d+, so only the name, title and institution fields are
        // fixed; the fields are joined by "|" as Mine.texts builds them.
        assertTrue(row, row.matches("孙丽\\|高级幼儿教师\\|阳光早教中心\\|已服务\\d+人"));
        assertTrue(Mine.texts(Mine.row(list, 2)).startsWith("赵敏|副主任医师|首都儿科研究所 发育行为科"));
        Mine.row(list, 0).performClick();
        // Only the started intent's class is checked; the expert screen itself is not started.
        assertEquals(EducationExpertDetailsActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void aGuidanceOpinionIsReadAndSentToTheTeacher() {
        Activity home = Mine.newParent();
        GuidanceFileActivity.open(home);
        RecyclerView years = ((Activity) Mine.next()).findViewById(R.id.rv_guidance_files);
        Host.waitFor(() -> years.getAdapter().getItemCount() > 0);
        // Two year groups are expected; each year row carries its own nested list of files, and
        // the first file of the first year is opened.
        assertEquals(2, years.getAdapter().getItemCount());
        RecyclerView firstYear = Mine.row(years, 0).findViewById(R.id.rv_adapter_guidance_file_item);
        assertTrue(Mine.texts(Mine.row(firstYear, 0)).endsWith("孩子走路常摔跤"));
        Mine.row(firstYear, 0).performClick();
        GuidanceFileDetailsActivity details = Mine.next();
        Host.waitFor(() -> !Mine.texts(details.findViewById(R.id.tv_guidance_file_details_child_name)).isEmpty());
        assertEquals("李小红", Mine.texts(details.findViewById(R.id.tv_guidance_file_details_child_name)));
        assertEquals("女", Mine.texts(details.findViewById(R.id.tv_guidance_file_details_sex)));
        assertEquals("赵敏", Mine.texts(details.findViewById(R.id.tv_guidance_file_details_doctor_name)));
        assertEquals("发育行为科", Mine.texts(details.findViewById(R.id.tv_guidance_file_details_department)));
        View send = details.findViewById(R.id.tv_guidance_file_details_send);
        assertEquals("发送给老师", Mine.texts(send));
        send.performClick();
        // The send button turning disabled marks the request as done, before the toast and the
        // backend are checked.
        Host.waitFor(() -> !send.isEnabled());
        assertEquals("已发送给老师", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isEnabled());
        // Mine.orders(5) finds the parent's use_status 5 order, whose opinion must now be flagged
        // as sent on the backend.
        assertTrue(Mine.orders(5).get(0).getAsJsonObject("opinion").get("sent").getAsBoolean());

        // Starting the same intent again builds a new details screen, which must show the sent
        // state from loaded data: disabled, with its own label.
        GuidanceFileDetailsActivity again = Host.start(details.getIntent());
        Host.waitFor(() -> !again.findViewById(R.id.tv_guidance_file_details_send).isEnabled());
        assertEquals("已发送老师", Mine.texts(again.findViewById(R.id.tv_guidance_file_details_send)));
    }

    @Test
    public void collectedArticlesAreListedAndOneIsCancelled() {
        Activity home = Mine.newParent();
        for (String article : new String[]{"2", "5"}) {
            // Articles 2 and 5 are collected through the API with the stored access token before
            // the list opens.
            Host.post(SpUtils.getInstance().getString("access_token", ""), "api/index/articleCollect", "articleId", article);
        }
        CollectionArticleActivity.open(home);
        RecyclerView list = ((Activity) Mine.next()).findViewById(R.id.rv_collection_article);
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Mine.texts(Mine.row(list, 0)).startsWith("幼儿睡眠的那些事|张医生|2026-12-03"));
        Mine.row(list, 0).findViewById(R.id.tv_adapter_my_collection_cancel_collect).performClick();
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        JsonArray collected = Mine.parent().state.getAsJsonArray("collected");
        assertEquals(1, collected.size());
        // Only article 5 remains collected, so the cancelled row 0 was article 2.
        assertEquals(5, collected.get(0).getAsInt());
        ((View) Mine.row(list, 0).findViewById(R.id.iv_adapter_my_collection_thumb).getParent()).performClick();
        // A click on the thumbnail's parent view opens the article in WebViewActivity; only the
        // intent is checked.
        assertEquals(WebViewActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
    }
}
