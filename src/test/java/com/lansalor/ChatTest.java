/*
 * Tests private messages between shop members: a goods detail's message button opens a chat with
 * the seller, the Me tab leads to the conversation list, and unread counts are seen from the
 * seller's side. The helpers read the chat fragment by child position: the container's first child
 * is the chat screen, holding title, messages and input row at fixed indexes. messageSeller, row,
 * position and openChat are static and take the screen they work on. login() takes a phone number
 * and returns the main screen; 13800000001 sends as m1 in the first test.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.ChatActivity;
import com.lansalor.activity.ChatListActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.constant.Constant;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChatTest extends AppTest {

    /** Opens the goods detail and presses its message button; returns the chat it opens. */
    static ChatActivity messageSeller(String goodsId, String artistId) {
        ArtDetailActivity art = goodsDetail(goodsId, artistId).get();
        // The message button needs the seller's MEMBER_ID from the loaded goods data, so the tap
        // waits for it.
        assertTrue(waitFor(() -> art.getGoodsData().containsKey("MEMBER_ID")));
        art.findViewById(R.id.artdetail_private_letter_btn).performClick();
        return follow(art, ChatActivity.class);
    }

    /** The chat fragment's screen: 0 title, 1 messages, 2 input row (text, send). */
    static ViewGroup chat(ChatActivity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
    }

    static ListView messages(ChatActivity a) {
        return (ListView) chat(a).getChildAt(1);
    }

    static String last(ListView list) {
        // Items are strings of the form "sender: text", and the last one is the newest.
        return (String) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    static void send(ChatActivity a, String text) {
        ViewGroup row = (ViewGroup) chat(a).getChildAt(2);
        ((EditText) row.getChildAt(0)).setText(text);
        row.getChildAt(1).performClick();
    }

    /** The conversation list's row for the given peer: {NAME, MESSAGE}, or null. */
    static HashMap<?, ?> row(ChatListActivity list, String peer) {
        int at = position(list, peer);
        // position gives -1 when no row has that USER_ID, which becomes null here.
        return at < 0 ? null : (HashMap<?, ?>) ((ListView) list.findViewById(R.id.chatlist_lv)).getAdapter().getItem(at);
    }

    static int position(ChatListActivity list, String peer) {
        ListView lv = (ListView) list.findViewById(R.id.chatlist_lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (peer.equals(((HashMap<?, ?>) lv.getAdapter().getItem(i)).get("USER_ID"))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the peer's conversation in the list; returns the chat it opens. */
    static ChatActivity openChat(ChatListActivity list, String peer) {
        ListView lv = (ListView) list.findViewById(R.id.chatlist_lv);
        int at = position(list, peer);
        // The row view is taken at the adapter position, which holds while that row is on screen.
        lv.performItemClick(lv.getChildAt(at), at, 0);
        return follow(list, ChatActivity.class);
    }

    @Test
    public void messageButtonOpensChatWithSellerWhereSentTextStays() {
        MainActivity main = login("13800000001");
        ChatActivity chat = messageSeller("g1", "a1");
        // The title names the peer, m2, the seller of goods g1.
        assertEquals("m2", ((TextView) chat(chat).getChildAt(0)).getText().toString());
        ListView list = messages(chat);
        // Opening the chat from a goods detail first sends that goods' share page link as m1.
        assertEquals("m1: http://app.example:8080/lansalor/appGoods/sharePage?GOODS_ID=g1", last(list));
        int before = list.getAdapter().getCount();
        send(chat, "还能便宜吗");
        // The sent text is listed at once as one more item.
        assertEquals(before + 1, list.getAdapter().getCount());
        assertEquals("m1: 还能便宜吗", last(list));
        chat.onBackPressed();
        assertTrue(chat.isFinishing());

        // Me tab -> the conversation list -> the same conversation
        main.findViewById(R.id.main_personal_rbtn).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.personal_message_iv) != null));
        main.findViewById(R.id.personal_message_iv).performClick();
        ChatListActivity conversations = follow(main, ChatListActivity.class);
        // The list row names the peer and shows its latest message.
        assertEquals("m2", row(conversations, "m2").get("NAME"));
        assertEquals("还能便宜吗", row(conversations, "m2").get("MESSAGE"));
        ChatActivity again = openChat(conversations, "m2");
        // Reopening the conversation shows the same history, still before + 1 items.
        assertEquals(before + 1, messages(again).getAdapter().getCount());
        assertEquals("m1: 还能便宜吗", last(messages(again)));
    }

    @Test
    public void unreadCountsOnlyForTheReceiverUntilReadAndHomeAsksForLogin() {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> guest.findViewById(R.id.homepage_message_iv) != null));
        guest.findViewById(R.id.homepage_message_iv).performClick();
        // Logged out, the home message icon only shows a toast and starts nothing.
        assertEquals("请登录后查看聊天！", toast());
        assertEquals(null, nextStarted());

        Constant.memberId = "m1"; // logged in to the shop but not to chat, as after registering: nothing is sent
        send(messageSeller("g4", "b1"), "在吗");

        login("13800000005");
        // m5 opens the chat with the seller of g4, which sends the share link, then leaves.
        messageSeller("g4", "b1").onBackPressed();

        MainActivity seller = login("13800000004");
        assertTrue(waitFor(() -> seller.findViewById(R.id.homepage_message_iv) != null));
        seller.findViewById(R.id.homepage_message_iv).performClick();
        // The list screen is built under its own controller from the started intent, so it can be
        // paused and resumed below.
        ActivityController<ChatListActivity> screen = Robolectric.buildActivity(ChatListActivity.class, nextStarted()).setup();
        ChatListActivity conversations = screen.get();
        assertEquals(1, ((ListView) conversations.findViewById(R.id.chatlist_lv)).getAdapter().getCount());
        // Only m5's link reached the seller, so the count is (1) and the message is that link.
        assertEquals("m5 (1)", row(conversations, "m5").get("NAME"));
        assertEquals("http://app.example:8080/lansalor/appGoods/sharePage?GOODS_ID=g4", row(conversations, "m5").get("MESSAGE"));
        ChatActivity chat = openChat(conversations, "m5");
        assertEquals("m5: http://app.example:8080/lansalor/appGoods/sharePage?GOODS_ID=g4", last(messages(chat)));
        // After the chat has been opened, pausing and resuming the list reloads it and the unread
        // suffix is gone.
        screen.pause().resume();
        assertEquals("m5", row(conversations, "m5").get("NAME"));
    }
}
