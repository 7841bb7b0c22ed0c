package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lansalor.activity.HelpAndFeedbackActivity;
import com.lansalor.activity.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class HelpTest extends AppTest {

    /** The feedback the backend replacement has stored. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> stored() throws Exception {
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(server);
        Method t = s.getClass().getDeclaredMethod("t", String.class);
        t.setAccessible(true);
        synchronized (s) {
            return (List<Map<String, Object>>) t.invoke(s, "feedback");
        }
    }

    private HelpAndFeedbackActivity open() {
        MainActivity main = ChatTest.login("13800000001");
        main.findViewById(R.id.main_personal_rbtn).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.personset_help_tv) != null));
        main.findViewById(R.id.personset_help_tv).performClick();
        return follow(main, HelpAndFeedbackActivity.class);
    }

    private static void fill(HelpAndFeedbackActivity help, String phone, String text) {
        ((EditText) help.findViewById(R.id.activity_help_and_feedback_et_tel)).setText(phone);
        ((EditText) help.findViewById(R.id.activity_help_and_feedback_et_yijian)).setText(text);
    }

    @Test
    public void feedbackSendsChosenTypeAndTextAndHotlineCalls() throws Exception {
        HelpAndFeedbackActivity help = open();
        fill(help, "13900000000", "图片加载太慢");
        help.findViewById(R.id.activity_help_and_feedback_rb2).performClick();
        help.findViewById(R.id.activity_help_and_feedback_btn).performClick();
        assertTrue(waitFor(() -> help.isFinishing()));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> fb = stored().get(stored().size() - 1);
        assertEquals("商品问题", fb.get("FEEDBACK_TYPE"));
        assertEquals("图片加载太慢", fb.get("FEEDBACK_CONTENT"));
        assertEquals("13900000000", fb.get("CONTACT_WAY"));
        assertEquals("m1", fb.get("MEMBER_ID"));

        help.findViewById(R.id.help_and_feedback_iv_tel).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void wrongPhoneOrEmptyTextIsRefusedWithAMessage() throws Exception {
        HelpAndFeedbackActivity help = open();
        int before = stored().size();
        help.findViewById(R.id.activity_help_and_feedback_rb1).performClick();
        fill(help, "1390000", "功能建议");
        help.findViewById(R.id.activity_help_and_feedback_btn).performClick();
        assertEquals("请输入11位正确号码", ShadowToast.getTextOfLatestToast());

        fill(help, "13900000000", "");
        help.findViewById(R.id.activity_help_and_feedback_btn).performClick();
        assertTrue(waitFor(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(help.isFinishing());
        assertEquals(before, stored().size());
    }
}
