/*
 * Checks the feedback screen opened from a fresh parent's home. Emoji in the text is refused and
 * cleared, and a picture comes in through a simulated picker. A failed send leaves the screen
 * open. A retried send finishes it and stores the type, the text and one image on the backend
 * parent.
 */
package com.ralratro.app.patriarch.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.mine.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback: type, text (emoji refused) and an image. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackWithAnImageIsSentAndEmojiIsRefused() {
        FeedbackActivity.open(Mine.newParent());
        FeedbackActivity feedback = Mine.next();
        ((RadioButton) feedback.findViewById(R.id.rb_feedback_opinion)).setChecked(true);
        EditText content = feedback.findViewById(R.id.et_feedback_content);
        // Text with an emoji is rejected at once: the next two checks expect a toast and an
        // emptied field.
        content.setText("首页打不开😀");
        assertEquals("暂不支持Emoji表情", ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
        content.setText("首页有时加载很慢");

        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Row 0 of the voucher list holds the add cell; its click asks the screen for a picture,
        // which pickImage answers with a 40 by 40 PNG.
        Mine.row(feedback.findViewById(R.id.rv_feedback_upload_voucher), 0).findViewById(R.id.fl_adapter_voucher_add).performClick();
        Mine.pickImage(feedback);
        Host.idle(300);
        assertTrue(feedback.findViewById(R.id.tv_common_right).isEnabled());
        // a send that fails can be tried again
        Host.failing("/api/ucenter/feedback", () -> {
            feedback.findViewById(R.id.tv_common_right).performClick();
            Host.idle(1000);
        });
        // The failed attempt left the screen open, so the same button is clicked again below.
        assertFalse(feedback.isFinishing());
        feedback.findViewById(R.id.tv_common_right).performClick();
        Host.waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        JsonObject sent = Mine.parent().state.getAsJsonArray("feedback").get(0).getAsJsonObject();
        // Type 3 is what the checked opinion button sends.
        assertEquals(3, sent.get("type").getAsInt());
        assertEquals("首页有时加载很慢", sent.get("content").getAsString());
        assertEquals(1, sent.getAsJsonArray("images").size());
    }
}
