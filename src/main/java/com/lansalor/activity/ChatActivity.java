/*
 * Hosts a single-chat fragment for the peer id given in the ARTIST_ID extra and forwards title
 * refreshes and the back key to it. The activity registers itself with EventBus in onCreate and
 * unregisters in onDestroy. Between the two, an UpdateEventBus event with what 14 makes the
 * fragment update its title.
 */
package com.lansalor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.eventbus.UpdateEventBus;
import com.ypy.eventbus.EventBus;

/**
 * 聊天界面
 */
public class ChatActivity extends FragmentActivity
{
	
    private EaseChatFragment chatFragment;
    /**
     * The default is replaced in onCreate by the ARTIST_ID extra, which becomes the userId
     * argument of the chat fragment.
     */
    String toChatUsername = "demo_user";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ScreenManager.getScreenManager().pushActivity(this);
        EventBus.getDefault().register(this);
        PushAgent.getInstance(this).onAppStart();
        toChatUsername = getIntent().getStringExtra("ARTIST_ID");
        Log.e("username",toChatUsername);
        chatFragment = new EaseChatFragment();
        Bundle args = new Bundle();
        // 单聊
        args.putInt("chatType", 1);
        args.putString("userId", toChatUsername);
        chatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }
    
   

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("ChatActivity");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("ChatActivity");
	}



	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
		EventBus.getDefault().unregister(this);
	}



	public void onEventMainThread(UpdateEventBus event)
	{
		int what = event.getWhat();
		// Only what 14 is handled; other update events are ignored.
		if(14 == what)
		{
			chatFragment.updateTitile();
		}
	}



	@Override
    public void onBackPressed() 
    {
        // super is not called, so whether the screen closes is left entirely to the fragment.
        chatFragment.onBackPressed();
    }
    
    /**
     * Returns the peer id read from the intent in onCreate.
     */
    public String getToChatUsername(){
        return toChatUsername;
    }
}
