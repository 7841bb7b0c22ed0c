/*
 * Pages through products in a ViewPager, each page a WebView loading the product detail page for
 * that entry's GOODS_ID. Links tapped inside the page are not followed; a WebViewClient reads a
 * FLAG and an ID from the link's query parts and opens a native screen instead. The flag selects a
 * gallery image, an artist or brand page, the scene preview with the product cover, or a chat with
 * the product's member after the share link is sent.
 */
package com.lansalor.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lansalor.R;
import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.ArtistsOrBrandDetailActivity;
import com.lansalor.activity.ChatActivity;
import com.lansalor.activity.CustomViewActivity;
import com.lansalor.activity.TransitionActivity;
import com.lansalor.constant.Constant;
import com.lansalor.model.ArtDetailModel;
import com.lansalor.tools.T;

import java.util.HashMap;
import java.util.List;

/**
 * 艺术品详情
 * 详情展示adapter
 */
public class ArtDetailViewPagerAdapter extends PagerAdapter {
	private ArtDetailActivity activity;
	private List<HashMap<String, Object>> viewPagerList;
	private ArtDetailModel artDetailModel;
	
	public ArtDetailViewPagerAdapter(ArtDetailActivity activity,
			ArtDetailModel artDetailModel,
			List<HashMap<String, Object>> viewPagerList) {
	    this.activity = activity;
	    this.artDetailModel = artDetailModel;
		this.viewPagerList = viewPagerList;	
	}

	@Override
	public void destroyItem(View v, int position, Object object) {
		((ViewPager) v).removeView((View) object);
	}

	@Override
	public int getCount() {
		return viewPagerList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup v, int position) {
		View view = LayoutInflater.from(activity).inflate(R.layout.artdetail_item, null);
		// Each page's map must hold GOODS_ID; a missing key throws when toString is called.
		String url = "http://203.0.113.10:8080/lansalor/appGoods/getDetail?GOODS_ID="+viewPagerList.get(position).get("GOODS_ID").toString();
		WebView webView = (WebView) view.findViewById(R.id.artdetail_webview);
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		/**
		 * 拦截网页中的链接，按FLAG跳转到对应界面
		 */
		webView.setWebViewClient(new WebViewClient() {  
		    // Returning true for every link keeps the WebView from navigating, so an unknown flag
		    // does nothing. The link is split on '&', and FLAG and ID are each the text after the
		    // first '=' of their part; parts "x?FLAG=3" and "ID=img.jpg" give flag 3 and id
		    // img.jpg.
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        String[] tempUrl = url.split("&");
		        String flag = null;
		        String id = null;
		        if(tempUrl[0].contains("FLAG")){
		            flag = tempUrl[0].split("=")[1];
		        }
		        if(tempUrl.length > 1 && tempUrl[1].contains("ID")){
                    id = tempUrl[1].split("=")[1];
                }
                //跳转自定义画廊
		        if(TextUtils.equals("2", flag)){
		            Intent intent = new Intent(activity, CustomViewActivity.class);
		            intent.putExtra("IMAGE", "http://203.0.113.10:8080/lansalor/"+id);
		            activity.startActivity(intent);
		        }else if(TextUtils.equals("1", flag)){
		            Intent intent = new Intent(activity,ArtistsOrBrandDetailActivity.class);
                    intent.putExtra("ARTIST_ID", id);
                    activity.startActivity(intent);
		        }else if(TextUtils.equals("3", flag)){
		            Intent intent = new Intent(activity,TransitionActivity.class);
                    intent.putExtra("GOODS_COVER", "http://203.0.113.10:8080/lansalor/"+id);
                    // With this extra set, TransitionActivity only finishes on back instead of
                    // opening MainActivity.
                    intent.putExtra("IS_DEFAULT_TO_SCENE", true);
                    activity.startActivity(intent);
		        }else if(TextUtils.equals("4", flag)){
		            // A non-null Constant.memberId is taken as logged in; the share link for the
		            // current product is sent as a text message to the product's MEMBER_ID before
		            // the chat screen opens.
		            if(Constant.memberId != null){
		            	/**
		            	 * 说明已经登录
		            	 */
		            	String urlStr = "http://lansalor.example:8080/lansalor/appGoods/sharePage?GOODS_ID="+activity.getGoodsId();
		            	//创建一条文本消息，content为消息文字内容，toChatUsername为接收者的username
		    			EMMessage message = EMMessage.createTxtSendMessage(urlStr, activity.getGoodsData().get("MEMBER_ID").toString());
		    			//发送消息
		    			EMClient.getInstance().chatManager().sendMessage(message);
		            	Intent intent = new Intent(activity,ChatActivity.class);
		    			intent.putExtra("ARTIST_ID", activity.getGoodsData().get("MEMBER_ID").toString());
		    			activity.startActivity(intent);
		            }else{
		            	/**
		            	 * 说明没有登录
		            	 */
		            	T.showShort(activity, "当前未登录账户，请登录后再进行聊天！");
		            }
		        }
		        return true;  
		    }  
		});
		v.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}
	
}
