/*
 * Tests help and feedback, opened from the Me tab after logging in as m1. A valid form stores a
 * feedback row with the chosen type, text, contact and member, then closes the screen, and the
 * hotline icon starts a phone call. A short phone number or empty text is refused with a toast,
 * and nothing is stored.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lansalor.activity.HelpAndFeedbackActivity;
import com.lansalor.activity.MainActivity;

import java.util.Map;

import org.junit.Test;

public class HelpTest extends AppTest {

    private HelpAndFeedbackActivity open() {
        MainActivity main = login("13800000001");
        toTab(main, R.id.main_personal_rbtn);
        assertTrue(waitFor(() -> main.findViewById(R.id.personset_help_tv) != null));
        main.findViewById(R.id.personset_help_tv).performClick();
        return follow(main, HelpAndFeedbackActivity.class);
    }

    private static void fill(HelpAndFeedbackActivity help, String phone, String text) {
        type(help, R.id.activity_help_and_feedback_et_tel, phone);
        type(help, R.id.activity_help_and_feedback_et_yijian, text);
    }

    @Test
    public void feedbackSendsChosenTypeAndTextAndHotlineCalls() throws Exception {
        HelpAndFeedbackActivity help = open();
        fill(help, "13900000000", "图片加载太慢");
        // The second type button is stored as 商品问题. The newest row is read because the table may
        // already hold rows.
        help.findViewById(R.id.activity_help_and_feedback_rb2).performClick();
        help.findViewById(R.id.activity_help_and_feedback_btn).performClick();
        assertTrue(waitFor(() -> help.isFinishing()));
        assertEquals("反馈成功", toast());
        Map<String, Object> fb = table("feedback").get(table("feedback").size() - 1);
        assertEquals("商品问题", fb.get("FEEDBACK_TYPE"));
        assertEquals("图片加载太慢", fb.get("FEEDBACK_CONTENT"));
        assertEquals("13900000000", fb.get("CONTACT_WAY"));
        assertEquals("m1", fb.get("MEMBER_ID"));

        help.findViewById(R.id.help_and_feedback_iv_tel).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The hotline starts ACTION_CALL straight to tel:4000000000.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void wrongPhoneOrEmptyTextIsRefusedWithAMessage() throws Exception {
        HelpAndFeedbackActivity help = open();
        // Row count before submitting, so the refused submits can be shown to store nothing.
        int before = table("feedback").size();
        help.findViewById(R.id.activity_help_and_feedback_rb1).performClick();
        // A seven-digit number is refused with the 11-digit message.
        fill(help, "1390000", "功能建议");
        help.findViewById(R.id.activity_help_and_feedback_btn).performClick();
        assertEquals("请输入11位正确号码", toast());

        fill(help, "13900000000", "");
        help.findViewById(R.id.activity_help_and_feedback_btn).performClick();
        assertTrue(toast("请填写反馈内容"));
        assertFalse(help.isFinishing());
        assertEquals(before, table("feedback").size());
    }
}
