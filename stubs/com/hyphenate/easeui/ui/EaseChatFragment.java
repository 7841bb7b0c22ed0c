// Small replacement for EaseUI's chat screen (chat UI kit, not served): a title, the conversation's messages, an EditText
// and a Send button built in code; the peer is the "userId" argument; showing the conversation marks it read.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * Builds its screen in code and lists each message as plain "sender: text"; a send ignores empty
 * text, and each send or onResume reloads the whole list and marks the conversation read, while
 * onBackPressed only finishes the activity.
 */
public class EaseChatFragment extends Fragment {

	private String toChatUsername;
	private TextView titleView;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		toChatUsername = getArguments().getString("userId");
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(getActivity());
		root.addView(titleView);
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout inputBar = new LinearLayout(getActivity());
		final EditText editText = new EditText(getActivity());
		inputBar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button sendButton = new Button(getActivity());
		sendButton.setText("发送");
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editText.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
					editText.setText("");
					refresh();
				}
			}
		});
		inputBar.addView(sendButton);
		root.addView(inputBar);
		updateTitile();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		adapter.clear();
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			for (EMMessage message : conversation.getAllMessages()) {
				adapter.add(message.getFrom() + ": " + message.getBody().getMessage());
			}
		}
	}

	public void updateTitile() {
		if (titleView != null) {
			titleView.setText(toChatUsername);
		}
	}

	public void onBackPressed() {
		getActivity().finish();
	}
}
