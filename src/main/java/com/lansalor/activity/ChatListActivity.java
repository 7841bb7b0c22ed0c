/*
 * Lists every chat conversation known to the EMClient chat manager. Each row shows the
 * conversation id with its unread count and the text of the last message. The list is rebuilt on
 * every onResume, and tapping a row opens ChatActivity with that conversation id as ARTIST_ID.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会话列表，点击打开聊天界面
 */
public class ChatListActivity extends Activity {
	private ListView listView;
	/**
	 * Rebuilt in onResume; the item click listener reads it by position, so it must stay in the
	 * same order as the adapter rows.
	 */
	private List<HashMap<String, Object>> chatList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatlist);
		ScreenManager.getScreenManager().pushActivity(this);
		findViewById(R.id.chatlist_back_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.chatlist_lv);
		// The empty view is shown whenever there are no conversations.
		listView.setEmptyView(findViewById(R.id.chatlist_empty_tv));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChatListActivity.this, ChatActivity.class);
				// The conversation id is the peer's user id and is passed on as ARTIST_ID.
				intent.putExtra("ARTIST_ID", chatList.get(position).get("USER_ID").toString());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChatListActivity");
		MobclickAgent.onResume(this);
		// Cleared and refilled each time the screen resumes, so unread counts and last messages
		// are fresh after returning from a chat.
		chatList.clear();
		for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
			EMMessage last = conversation.getLastMessage();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("USER_ID", conversation.conversationId());
			int unread = conversation.getUnreadMsgCount();
			// For conversation "u42" with 3 unread messages the title reads "u42 (3)". With 0
			// unread it is just "u42".
			map.put("NAME", conversation.conversationId() + (unread > 0 ? " (" + unread + ")" : ""));
			// Only text bodies are shown. A null last message or a non-text body such as an image
			// gives an empty second line.
			map.put("MESSAGE", last != null && last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
			chatList.add(map);
		}
		// A new adapter is set on every resume instead of notifying the old one.
		listView.setAdapter(new SimpleAdapter(this, chatList, android.R.layout.simple_list_item_2,
				new String[] { "NAME", "MESSAGE" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChatListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
