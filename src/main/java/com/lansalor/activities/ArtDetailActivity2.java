/*
 * Shows one artwork's detail page. onCreate asks ArtDetailModel for the artwork named by the
 * ARTWORK_ID extra, and the reply arrives later in onEventMainThread(JsonEventBus), tagged by a
 * request code in what. A successful what==1 reply replaces artDetailData and calls
 * initHeaderView, which fills the image pager, artist info, price label, collect and praise icons,
 * and the grid of the artist's other works. Tapping a grid item reloads the page in place with a
 * new id. onClick reads the same map; praise, collect and cart requests go back through the model,
 * and their replies (what 3, 8 and 6) update the map and icons or move to the cart screen.
 */
package com.lansalor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.LeadViewPagerAdapter;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.eventbus.MessageEventBus;
import com.lansalor.activity.ChatActivity;
import com.lansalor.activity.OrderConfirmationActivity;
import com.lansalor.activity.TransitionActivity;
import com.lansalor.db.User;
import com.lansalor.db.UserDao;
import com.lansalor.model.ArtDetailModel;
import com.lansalor.tools.ButtonUtils;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.ShareSDKUtil;
import com.lansalor.tools.T;
import com.lansalor.view.CircleImageView;
import com.lansalor.view.CustomViewPager;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.PLA_AdapterView;
import com.lansalor.waterfall.ScaleImageView;
import com.lansalor.waterfall.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 物品详情  艺术家的作品
 */
public class ArtDetailActivity2 extends BasePauseActivity implements View.OnClickListener {
	/**
	 * Pull list whose only header is headerView; it gets an adapter only when a detail reply
	 * carries ARTWORKS.
	 */
	private XListView listView;
	private View headerView;
	/**
	 * headerview变量
	 */
	private CustomViewPager viewPager;
	private ImageView pointIv;
	private ImageView praiseIv;
	private TextView praiseTv;
	private ImageView collectionIv;
	/**
	 * Replaced as a whole by each what==1 reply, and also changed in place by praise and collect
	 * replies, which flip PRAISE_STATUS and COLLECT_STATUS between "1" and "2".
	 */
	private HashMap<String, Object> artDetailData = new HashMap<String, Object>();// 加载前为空
	/**
	 * Taken from ARTWORK_IMAGE_LIST; a reply without that key leaves the previous list in place.
	 * The share and scene clicks use its first entry.
	 */
	private List<HashMap<String, Object>> artdetailImage=new ArrayList<HashMap<String, Object>>();
	/**
	 * Works of the same artist from the ARTWORKS key; the grid adapter is built on this list, not
	 * on a copy made here.
	 */
	private List<HashMap<String, Object>> artPushData=new ArrayList<HashMap<String, Object>>();
	private PushArtAdpater adapter;
	private LeadViewPagerAdapter viewPagerAdapter;
	/**
	 * The pager page index is kept by the page listener and reapplied in initHeaderView. It is
	 * reset when another artwork is loaded from the list, so the new pager opens at its first
	 * page.
	 */
	private int currentItem=0;
	/**
	 * Overwritten when a grid item is tapped, so later praise, collect, cart, comment and scene
	 * actions use the reloaded artwork's id.
	 */
	private String artWorkId;//艺术品Id
	private ArtDetailModel artDetailModel;
	private Dialog dialog;
	/**
	 * Black is used for normal prices and the offline colour for delisted or sold works; both are
	 * read once in onCreate.
	 */
	private ColorStateList price_color;
	private ColorStateList price_offline_color;
	/**
	 * Shared by the header pager images and the grid cells.
	 */
	private ImageFetcher mImageFetcher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_artdetail2);
		Intent intent=getIntent();
		artWorkId=intent.getStringExtra("ARTWORK_ID");
		artDetailModel=ArtDetailModel.getInstance();
		// Without a network the request is never sent and the settings screen opens instead, so no
		// what==1 reply arrives and the header stays unfilled.
		if(NetUtils.isConnected(this)){
			artDetailModel.getArtDetailData2(artWorkId);
		}else{
			T.showShort(this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(this);
		}
		price_color=getResources().getColorStateList(R.color.black);
		price_offline_color=getResources().getColorStateList(R.color.price_offline);
		// The loading dialog is shown only here, when a network is available, and dismissed on a
		// what==1 response, success or failure. Reloads started from the list therefore run without it.
		dialog=DialogUtils.createLoadingDialog(this);
		DialogUtils.diaClick(dialog);
		if(NetUtils.isConnected(this))
		dialog.show();
		mImageFetcher=new ImageFetcher(this, 640);
        mImageFetcher.setExitTasksEarly(false);
        mImageFetcher.setImageFadeIn(true);
		// Wires only the list and the two bottom buttons; header views get their data and
		// listeners later, in initHeaderView.
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page time covers only the visible
		// period.
		MobclickAgent.onPageStart("ArtDetailActivity2");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArtDetailActivity2");
	}
	private void initView() {
		listView=(XListView) findViewById(R.id.artdetail_list2);
		// Inflated once and added as the list header once; every later load finds its views again
		// inside this same header, so a reload updates them rather than adding a second header.
		headerView=LayoutInflater.from(this).inflate(R.layout.activity_artdetail_header2, null);
		// Before the first load the map is empty, so the buttons wired below stop after the login
		// check: no key matches and PRICE_STATUS is absent.
		listView.addHeaderView(headerView);
		
		 //“加入购物车”按钮
	    Button addCartBtn=(Button) findViewById(R.id.artdetail_addshopcart_btn2);
	    addCartBtn.setOnClickListener(this);
	   //"购买"按钮
	    Button payBtn=(Button) findViewById(R.id.artdetail_pay_btn2);
	    payBtn.setOnClickListener(this);
	}
	private void initHeaderView() {
		ImageView back_iBtn=(ImageView) headerView.findViewById(R.id.back_iBtn);//返回按钮
		back_iBtn.setOnClickListener(this);
		// Called after each successful detail reply. It builds a new pager adapter and repaints
		// the header views from artDetailData.
		if (artDetailData.containsKey("ARTWORK_IMAGE_LIST")) {
			artdetailImage = (List<HashMap<String, Object>>) artDetailData.get("ARTWORK_IMAGE_LIST");
		}
		viewPager=(CustomViewPager) headerView.findViewById(R.id.artdetail_viewpager2);
		pointIv=(ImageView) headerView.findViewById(R.id.artdetail_point_iv2);
		//加载图片
		ArrayList<View> imageViews=new ArrayList<View>();
		for(HashMap<String, Object> image:artdetailImage){
			ImageView imageView=new ImageView(this);
			mImageFetcher.loadImage("http://203.0.113.10:8080/art/"+image.get("IMAGEURL"), imageView);
			imageViews.add(imageView);
		}
		viewPagerAdapter=new LeadViewPagerAdapter(imageViews);
		viewPager.setAdapter(viewPagerAdapter);
	    viewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
		// Restores the page kept by the page listener; currentItem is 0 after a reload from the
		// grid.
		if(artdetailImage.size()>0){
			viewPager.setCurrentItem(currentItem);
		}
		// The dot strip exists only for 2 to 5 images; with 1 image or more than 5, pointIv keeps
		// the image it already had.
		switch (artdetailImage.size()) {
		case 2:
			pointIv.setImageResource(R.drawable.a2);
			break;
		case 3:
			pointIv.setImageResource(R.drawable.a3);
			break;
		case 4:
			pointIv.setImageResource(R.drawable.a4);
			break;
		case 5:
			pointIv.setImageResource(R.drawable.a5);
			break;
		default:
			break;
		}
		//用户信息
		CircleImageView userImage=(CircleImageView) headerView.findViewById(R.id.artdetail_userimage2);
		userImage.setOnClickListener(this);//用户头像点击事件
		// Avatar comes from MEMBER_IMAGE when present; otherwise the bundled user drawable is
		// shown.
		if(artDetailData.containsKey("MEMBER_IMAGE")){
			String path="http://203.0.113.10:8080/art/"+artDetailData.get("MEMBER_IMAGE").toString();
			KJBitmap kb =new KJBitmap();
			kb.display(userImage, path);
		}else{
			userImage.setImageResource(R.drawable.user);
		}
		TextView userNameTv=(TextView) headerView.findViewById(R.id.artdetial_username2);
		if(artDetailData.containsKey("MEMBER_NICKNAME"))
		userNameTv.setText(artDetailData.get("MEMBER_NICKNAME").toString());
		TextView numberTv=(TextView) headerView.findViewById(R.id.artdetial_number2);
		// With both counts, for example 12 and 30, the text reads "12件作品    /    30位粉丝"; with
		// neither key the view keeps its previous text.
		if(artDetailData.containsKey("COUNT_ZP")&&artDetailData.containsKey("COUNT_FS")){
			numberTv.setText(artDetailData.get("COUNT_ZP").toString()+"件作品"+"    /    "+artDetailData.get("COUNT_FS").toString()+"位粉丝");
		}else if(artDetailData.containsKey("COUNT_ZP")&&!artDetailData.containsKey("COUNT_FS")){
			numberTv.setText(artDetailData.get("COUNT_ZP").toString()+"件作品");
		}else if(!artDetailData.containsKey("COUNT_ZP")&&artDetailData.containsKey("COUNT_FS")){
			numberTv.setText(artDetailData.get("COUNT_FS").toString()+"位粉丝");
		}
		TextView moneyTv=(TextView) headerView.findViewById(R.id.artdetail_money_tv2);
		// Labels are chosen in order: delisted (ARTWORK_IS_DELETE 1), then sold (ARTWORK_STATUS
		// 4), then PRICE_STATUS. A work with both delete 1 and status 4 shows "已下架".
		// Integer.parseInt throws NumberFormatException if a value is not numeric.
		if(artDetailData.containsKey("ARTWORK_IS_DELETE")&&1 == Integer.parseInt(artDetailData.get("ARTWORK_IS_DELETE").toString())){
			moneyTv.setText("已下架");
			moneyTv.setTextColor(price_offline_color);
		}else if(artDetailData.containsKey("ARTWORK_STATUS")&&4 == Integer.parseInt(artDetailData.get("ARTWORK_STATUS").toString())){
			moneyTv.setText("已售");
			moneyTv.setTextColor(price_offline_color);
		}else if(artDetailData.containsKey("PRICE_STATUS")){
			// PRICE_STATUS 0 shows "￥" plus ARTWORK_PRICE, 1 shows "展示" and 2 shows "议价"; any
			// other value leaves the label as it was.
			switch (Integer.parseInt(artDetailData.get("PRICE_STATUS").toString())) {
			case 0:
				if(artDetailData.containsKey("ARTWORK_PRICE")){
					moneyTv.setText("￥"+artDetailData.get("ARTWORK_PRICE").toString());
					moneyTv.setTextColor(price_color);
				}
				break;
			case 1:
				moneyTv.setText("展示");
				moneyTv.setTextColor(price_color);
				break;
			case 2:
				moneyTv.setText("议价");
				moneyTv.setTextColor(price_color);
				break;
			default:
				break;
			}
		}
		//画作信息
		TextView nameTv=(TextView) headerView.findViewById(R.id.artdetail_name_tv2);
		if(artDetailData.containsKey("ARTWORK_NAME"))
		nameTv.setText(artDetailData.get("ARTWORK_NAME").toString());
		TextView sizeTv=(TextView) headerView.findViewById(R.id.artdetail_size_tv2);
		if(artDetailData.containsKey("ARTWORK_NORMS"))
		sizeTv.setText("尺寸："+artDetailData.get("ARTWORK_NORMS").toString());
		TextView textureTv=(TextView) headerView.findViewById(R.id.artdetail_texture_tv2);
		if(artDetailData.containsKey("ARTWORK_TEXTURE"))
		textureTv.setText("材质："+artDetailData.get("ARTWORK_TEXTURE").toString());
		TextView createTv=(TextView) headerView.findViewById(R.id.artdetail_create_tv2);
		if(artDetailData.containsKey("ARTWORK_CREATE_DATE"))
		createTv.setText("创作年份："+artDetailData.get("ARTWORK_CREATE_DATE").toString());
		//私信按钮监听
	    Button privateBtn=(Button) headerView.findViewById(R.id.artdetail_private_btn2);
	    privateBtn.setOnClickListener(this);
	    //收藏、分享、场景
	    collectionIv=(ImageView) headerView.findViewById(R.id.artdetail_collection_iv2);
	    collectionIv.setOnClickListener(this);
	    // The collected icon needs a logged-in member and COLLECT_STATUS "1"; any other value,
	    // including "2" written after an un-collect reply, shows the empty icon.
	    if(!(Constant.memberId==null)&&artDetailData.containsKey("COLLECT_STATUS")&&"1".equals(artDetailData.get("COLLECT_STATUS").toString())){
	    	collectionIv.setImageResource(R.drawable.collection2);
	    }else{
	    	collectionIv.setImageResource(R.drawable.nocollection2);
	    }
	    ImageView shareIv=(ImageView) headerView.findViewById(R.id.artdetail_share_iv2);
	    shareIv.setOnClickListener(this);
	    ImageView sceneIv=(ImageView) headerView.findViewById(R.id.artdetail_scene_iv2);
	    sceneIv.setOnClickListener(this);
	    //评论与点赞
	    praiseIv=(ImageView) headerView.findViewById(R.id.artdetail_praise_iv2);
	    praiseTv=(TextView) headerView.findViewById(R.id.artdetail_praise_tv2);
	    praiseIv.setOnClickListener(this);
	    // Same rule as the collect icon: only a logged-in member with PRAISE_STATUS "1" sees the
	    // praised icon.
	    if(artDetailData.containsKey("PRAISE_STATUS")&&Constant.memberId!=null&&"1".equals(artDetailData.get("PRAISE_STATUS").toString())){
	    	praiseIv.setImageResource(R.drawable.praise2);
	    }else{
	    	praiseIv.setImageResource(R.drawable.nopraise2);
	    }
	    if(artDetailData.containsKey("PRAISE_COUNT")){
	    	praiseTv.setText(artDetailData.get("PRAISE_COUNT").toString());
	    }
	    LinearLayout commentLl=(LinearLayout) headerView.findViewById(R.id.artdetail_morecomment_ll2);
	    commentLl.setOnClickListener(this);
	    ImageView commentiBtn=(ImageView) headerView.findViewById(R.id.artdetail_morecomment_ibtn2);
	    commentiBtn.setOnClickListener(this);
	    //艺术家其他艺术品推送数据
	    if(artDetailData.containsKey("ARTWORKS")){
	    	 artPushData=(List<HashMap<String, Object>>) artDetailData.get("ARTWORKS");
	    	 adapter=new PushArtAdpater(ArtDetailActivity2.this,artPushData);
	    	 listView.setmIsFooterReady(true);
			 listView.setAdapter(adapter);
			 listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(PLA_AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped map must hold ARTWORK_ID, or toString on the missing value
						// throws NullPointerException. The new request goes out without the
						// loading dialog, and its what==1 reply rebuilds this header.
						HashMap<String, Object> info=(HashMap<String, Object>) parent.getItemAtPosition(position);
						artWorkId=info.get("ARTWORK_ID").toString();
						currentItem=0;
						artDetailModel.getArtDetailData2(artWorkId);
					}
				});
	    }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the model and empties the map.
		artDetailModel.destoryModel();
		if(artDetailData!=null){
			artDetailData.clear();
		}
	}
	/**
	 * 网络请求通知方法
	 * @param ries
	 */
	public void onEventMainThread(JsonEventBus ries){
		String result=ries.getJson();
		int what=ries.getWhat();
		// A missing "code" defaults to "0", so it takes the failure branch. what names the
		// request: 1 detail, 3 praise, 8 collect, 6 add to cart. Codes 3 and 4 matter only for
		// what 6, and other codes are ignored.
		String code=JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		case 1://成功通知方法
			if(what==1){
				// The server map replaces the local one, so any status flipped locally by earlier
				// praise or collect replies is overwritten.
				artDetailData=JsonUtils.parseKeyAndValueToMap(result, "data");
				initHeaderView();
				dialog.dismiss();
			}else if(what==3){//点赞
				// PRAISE_STATUS is present here because the praise click sends only when the key
				// exists. The new count is taken from the reply's data field; if that is absent,
				// it is derived locally. Example: status "1", count "5" and no data gives status
				// "2" and count "4".
				if("1".equals(artDetailData.get("PRAISE_STATUS").toString())){
					artDetailData.put("PRAISE_STATUS", "2");
					praiseIv.setImageResource(R.drawable.nopraise);
					if(artDetailData.containsKey("PRAISE_COUNT")){
						String praiseNumber=JsonUtils.getString(result, "data", (Integer.parseInt(artDetailData.get("PRAISE_COUNT").toString())-1)+"");
						artDetailData.put("PRAISE_COUNT", praiseNumber);
					}
				}else{
					artDetailData.put("PRAISE_STATUS", "1");
					praiseIv.setImageResource(R.drawable.praise);
					if(artDetailData.containsKey("PRAISE_COUNT")){
						String praiseNumber=JsonUtils.getString(result, "data", (Integer.parseInt(artDetailData.get("PRAISE_COUNT").toString())+1)+"");
						artDetailData.put("PRAISE_COUNT", praiseNumber);
					}
				}
				// Needs PRAISE_COUNT in the map; toString on a missing value throws
				// NullPointerException.
				praiseTv.setText(artDetailData.get("PRAISE_COUNT").toString());
			}else if(what==8){//收藏
				// Collect state flips only after the server confirms; the click itself changes
				// nothing locally.
				if("1".equals(artDetailData.get("COLLECT_STATUS").toString())){
					artDetailData.put("COLLECT_STATUS", "2");
					collectionIv.setImageResource(R.drawable.nocollection);
				}else{
					artDetailData.put("COLLECT_STATUS", "1");
					collectionIv.setImageResource(R.drawable.collection);
				}
			}else if (what==6) {
				T.showShort(this, "成功加入购物车！");
				Intent intent=new Intent(this,ShopCartActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case 0://失败通知方法
			if(what==1){
				T.showShort(this, "获取数据失败！请重新尝试！");
				dialog.dismiss();
			}else if(what==3){
				T.showShort(this, "操作失败！请重新尝试！");
			}else if(what==8){
				T.showShort(this, "操作失败！请重新尝试！");
			}else if(what==6){
				T.showShort(this, "加入购物车失败！请重新尝试！");
			}
			break;
		case 3://已加入购物车
			if (what==6) {
				T.showShort(this, "物品已添加到购物车，无需再次加入！");
				Intent intent=new Intent(this,ShopCartActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case 4://购物车已满
			if(what==6){
				T.showShort(this, "购物车已满！");
				Intent intent=new Intent(this,ShopCartActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
	public void onEventMainThread(MessageEventBus mes) {
		Message msg=mes.getMessage();
		// Share results are told apart by arg1 9; msg.what 0 is the failure path and 1 the success
		// path.
		switch (msg.what) {
		case 0:
			if(msg.arg1==9){
				T.showShort(this, "分享失败，请重试！");
			}
			break;
		case 1:
			if(msg.arg1==9){
				T.showShort(this, "分享成功，请重试！");
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Created up front so the branches that navigate can fill it in.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.back_iBtn://顶部返回按钮
			finish();
			break;
		case R.id.artdetail_addshopcart_btn2://加入购物车
			// Applies the same delisted-then-sold order as the price label. PRICE_STATUS 0 and 2
			// both send addShopCart, 1 shows a toast, and other values do nothing.
			if(Constant.memberId==null){
				T.showShort(this, "登录后才可以将物品添加到购物车哦！");
			}else
				if(artDetailData.containsKey("ARTWORK_IS_DELETE")&&1 == Integer.parseInt(artDetailData.get("ARTWORK_IS_DELETE").toString())){
					T.showShort(this, "此物品已下架！");
				}else if(artDetailData.containsKey("ARTWORK_STATUS")&&4 == Integer.parseInt(artDetailData.get("ARTWORK_STATUS").toString())){
					T.showShort(this, "此物品已售出！");
			}else{
				if(artDetailData.containsKey("PRICE_STATUS")){
					switch (Integer.parseInt(artDetailData.get("PRICE_STATUS").toString())) {
					case 0:
					case 2:
						artDetailModel.addShopCart(artWorkId);
						break;
					case 1:
						T.showShort(this, "当前艺术品为展示商品，请勿购买！");
						break;
					}
				}
			}
			break;
		case R.id.artdetail_pay_btn2://购买
			// Only PRICE_STATUS 0 proceeds: the whole detail map becomes a one-item list passed as
			// a Serializable extra, and this page closes.
			if(Constant.memberId==null){
				T.showShort(this, "登录后才可以购买哦！");
			}else if(artDetailData.containsKey("ARTWORK_IS_DELETE")&&1 == Integer.parseInt(artDetailData.get("ARTWORK_IS_DELETE").toString())){
				T.showShort(this, "此物品已下架！");
			}else if(artDetailData.containsKey("ARTWORK_STATUS")&&4 == Integer.parseInt(artDetailData.get("ARTWORK_STATUS").toString())){
				T.showShort(this, "此物品已售出！");
		}else{
				if(artDetailData.containsKey("PRICE_STATUS")){
					switch (Integer.parseInt(artDetailData.get("PRICE_STATUS").toString())) {
					case 0:
						List<HashMap<String, Object>> selectData=new ArrayList<HashMap<String,Object>>();
						selectData.add(artDetailData);
						intent.setClass(ArtDetailActivity2.this, OrderConfirmationActivity.class);
						intent.putExtra("SHOPCART_CONFIRM_DATA", (Serializable)selectData);
						startActivity(intent);
						finish();
						break;
					case 1:
						T.showShort(this, "当前艺术品为展示商品，请勿购买！");
						break;
					case 2:
						T.showShort(this, "当前艺术品尚未确定价格，请私信艺术家进行洽谈！");
						break;
					}
				}
			}
			break;
		case R.id.artdetail_collection_iv2://收藏
			// Sends the current COLLECT_STATUS; the model's what==8 reply flips it.
			if(!(Constant.memberId==null)&&artDetailData.containsKey("COLLECT_STATUS")){
				artDetailModel.collection(artWorkId, artDetailData.get("COLLECT_STATUS").toString());
			}else T.showShort(this, "当前未登录账户，请登录后再进行收藏");
			break;
		case R.id.artdetail_share_iv2://分享
			// Needs login, a name and a first image with IMAGEURL; the same login toast appears
			// when any one of them is missing.
			if(!(Constant.memberId==null)&&artDetailData.containsKey("ARTWORK_NAME")&&!artdetailImage.isEmpty()&&artdetailImage.get(0).containsKey("IMAGEURL")){
				ShareSDKUtil.share(ArtDetailActivity2.this, artDetailData.get("ARTWORK_NAME").toString(),"http://203.0.113.10:8080/art/"+artdetailImage.get(0).get("IMAGEURL").toString());
			}else T.showShort(this, "当前未登录账户，请登录后再进行分享");
			break;
		case R.id.artdetail_scene_iv2://查看场景
			// Passes the first image as the cover and asks TransitionActivity to open straight on
			// the scene view.
			if(artdetailImage.isEmpty()) break;
			intent.setClass(ArtDetailActivity2.this, TransitionActivity.class);
			intent.putExtra("ARTWORK_ID", artWorkId);
			intent.putExtra("GOODS_COVER", "http://203.0.113.10:8080/art/"+artdetailImage.get(0).get("IMAGEURL").toString());
			intent.putExtra("IS_DEFAULT_TO_SCENE",true);
			startActivity(intent);
			break;
		case R.id.artdetail_praise_iv2://点赞
			// ButtonUtils.isFastClick drops repeated taps before any request is sent.
			if(!ButtonUtils.isFastClick()){
				if(Constant.memberId!=null&&artDetailData.containsKey("PRAISE_STATUS")){
					artDetailModel.praise(artWorkId, artDetailData.get("PRAISE_STATUS").toString());
				}else T.showShort(this, "当前未登录账户，请登录后再进行点赞");
			}
			break;
		case R.id.artdetail_private_btn2://私信
			// Chat login runs asynchronously and ChatActivity starts at once without waiting for
			// it. MEMBER_ID and MEMBER_NICKNAME must be in the map, or toString on a missing value
			// throws NullPointerException.
			if(Constant.memberId!=null){
				loginLater(Constant.memberId, "CHAT_PASSWORD_PLACEHOLDER");
				intent=new Intent(ArtDetailActivity2.this,ChatActivity.class);
				intent.putExtra("ARTIST_ID", artDetailData.get("MEMBER_ID").toString());
				intent.putExtra("username", artDetailData.get("MEMBER_NICKNAME").toString());
				String mynick=null;
				if(SPUtils.contains(ArtDetailActivity2.this, "MEMBER_NICKNAME")){
					mynick = (String) SPUtils.get(ArtDetailActivity2.this,"MEMBER_NICKNAME");
				}
				String myurl =null;
				if (SPUtils.contains(ArtDetailActivity2.this, "MEMBER_IMAGE")) {
					myurl= (String) SPUtils.get(ArtDetailActivity2.this, "MEMBER_IMAGE");
				}
				// Missing nickname or avatar in preferences are sent as empty strings, never null.
				if(myurl==null){
					myurl="";
				}
				if(mynick==null){
					mynick="";
				}
				intent.putExtra("myurl", myurl);
				intent.putExtra("mynick", mynick);
				User u=new User();
				u.setUsername(artDetailData.get("MEMBER_ID").toString());
				u.setNick(artDetailData.get("MEMBER_NICKNAME").toString());
				if(artDetailData.containsKey("MEMBER_IMAGE"))
				u.setAvatar("http://203.0.113.10:8080/art/"+artDetailData.get("MEMBER_IMAGE").toString());
				// Stores the artist as a chat contact through UserDao.ifAdd before the chat opens.
				UserDao dao=new UserDao(ArtDetailActivity2.this);
				dao.ifAdd(u);
				startActivity(intent);
			}else T.showShort(this, "当前未登录账户，请登录后再进行沟通");
			break;
		case R.id.artdetail_morecomment_ibtn2://更多评论
		case R.id.artdetail_morecomment_ll2:
			intent.setClass(ArtDetailActivity2.this, ArtCommentActivity.class);
			intent.putExtra("ARTWORK_ID", artWorkId);
			startActivity(intent);
			break;
		case R.id.artdetail_userimage2://用户头像
			// Branches on whether the viewer owns the artwork; a logged-out viewer counts as a
			// visitor. For a visitor, level 1 with apply status 0 does nothing, level 1 with
			// status 1 opens the visitor space, and level 2 opens the authenticated artist space.
			// For the owner, the same three cases open the member's own spaces.
			if(TextUtils.isEmpty(Constant.memberId)||!TextUtils.equals(Constant.memberId, artDetailData.get("MEMBER_ID").toString())){
				if(TextUtils.equals("1", artDetailData.get("MEMBER_LEVEL").toString())&&TextUtils.equals("0", artDetailData.get("MEMBER_APPLY_STATUS").toString())){
				}else if(TextUtils.equals("1", artDetailData.get("MEMBER_LEVEL").toString())&&TextUtils.equals("1", artDetailData.get("MEMBER_APPLY_STATUS").toString())){
					intent.setClass(this, VisitorCheckVisitorSpaceFragmentActivity.class);
					intent.putExtra("MEMBER_ID", artDetailData.get("MEMBER_ID").toString());
					startActivity(intent);
					
				}else if(TextUtils.equals("2", artDetailData.get("MEMBER_LEVEL").toString())){
					intent.setClass(this, VisitorCheckAuthenticationArtistSpaceFragmentActivity.class);
					intent.putExtra("MEMBER_ID", artDetailData.get("MEMBER_ID").toString());
					startActivity(intent);
				}else {
					T.showShort(this, "信息错误，请重新获取！");
				}
			}else{
				if(TextUtils.equals("1", artDetailData.get("MEMBER_LEVEL").toString())&&TextUtils.equals("0", artDetailData.get("MEMBER_APPLY_STATUS").toString())){
					intent.setClass(this, VisitorSpaceActivity.class);
					intent.putExtra("WHAT", "visitor");
					intent.putExtra("SHOW_WHAT","FS");
					startActivity(intent);
				}else if(TextUtils.equals("1", artDetailData.get("MEMBER_LEVEL").toString())&&TextUtils.equals("1", artDetailData.get("MEMBER_APPLY_STATUS").toString())){
					intent.setClass(this, ArtistNotAuthenticationSpaceFragmentActivity.class);
					intent.putExtra("WHAT", "seller");
					intent.putExtra("SHOW_WHAT","ZP");
					startActivity(intent);
				}else if(TextUtils.equals("2", artDetailData.get("MEMBER_LEVEL").toString())){
					intent.setClass(this, ArtistAuthenticationSpaceFragmentActivity.class);
					intent.putExtra("SHOW_WHAT","ZP");
					startActivity(intent);
				}else {
					T.showShort(this, "信息错误，请重新获取！");
				}
			}
			break;
		}
	}
	/**
	 * 登录聊天服务器
	 * @param id 用户id
	 * @param pwd 密码
	 */
	private void loginLater(String id, String pwd) {
		// The SDK is initialised before login. A successful login loads groups and conversations
		// through runOnUiThread so they run on the main thread, while a failure is only logged.
		EMChat.getInstance().init(this);
		EMChat.getInstance().setAppInited();
		EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
		EMChatManager.getInstance().login(Constant.memberId, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//加载群组和会话
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						Log.d("main", "登陆聊天服务器成功！");
					}
				});
			}
			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int code, String message) {
				Log.d("main", "登陆聊天服务器失败！");
			}
		});
	}
	/**
	 * 推送列表适配器
	 */
	private final class PushArtAdpater extends BaseAdapter{
		private List<HashMap<String, Object>> tempList=new ArrayList<HashMap<String,Object>>();
		private Context context;
		/**
		 * Holds the caller's list itself, so it shows whatever the list contains when the grid
		 * redraws.
		 */
		public PushArtAdpater(Context context,List<HashMap<String, Object>> tempList) {
			this.context=context;
			this.tempList=tempList;
		}
		@Override
		public int getCount() {
            // Caps the grid at six cells: 10 works give 6 cells and 4 works give 4.
            return tempList.size()<6 ? tempList.size():6;
		}
		@Override
		public Object getItem(int position) {
			return tempList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every item reports id 0; clicks use the position instead.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, Object> tempMap=tempList.get(position);
			ViewHolder holder=null;
			// Inflates a cell only when there is no recycled view; recycled cells reuse the
			// ViewHolder stored in their tag.
			if(convertView==null){
				convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_artdetail_artpush_item2, null);
				holder=new ViewHolder();
				holder.imageView=(ScaleImageView) convertView.findViewById(R.id.artdetail_pushart_item_image);
				holder.nameView=(TextView) convertView.findViewById(R.id.artdetail_pushart_item_name_text);
				holder.priceView=(TextView) convertView.findViewById(R.id.artdetail_pushart_item_price_text);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			int itemWidth=(int) getResources().getDimension(R.dimen.artdetail_push_item_width2);
			// Width is fixed at 200, and PBLHEIGHT above 720 is halved: 1000 becomes 500, while
			// 720 stays 720.
			holder.imageView.setImageWidth(200);
			if(tempMap.containsKey("PBLHEIGHT")){
				int height=Integer.parseInt(tempMap.get("PBLHEIGHT").toString());
				if(height>720){
					height=height/2;
				}
				holder.imageView.setImageHeight(height);
			}
			if(tempMap.containsKey("PBLIMAGE"))
			mImageFetcher.loadImage("http://203.0.113.10:8080/art/"+tempMap.get("PBLIMAGE").toString(), holder.imageView);
			if(tempMap.containsKey("ARTWORK_NAME"))
			holder.nameView.setText(tempMap.get("ARTWORK_NAME").toString());
			// A sold work shows "已售"; otherwise the label follows PRICE_STATUS as in the header,
			// and unknown values leave the recycled cell's old text.
			if(tempMap.containsKey("ARTWORK_STATUS")&&4 == Integer.parseInt(tempMap.get("ARTWORK_STATUS").toString())){
				holder.priceView.setText("已售");
			}else if(tempMap.containsKey("PRICE_STATUS")){
				switch (Integer.parseInt(tempMap.get("PRICE_STATUS").toString())) {
				case 0:
					if(tempMap.containsKey("ARTWORK_PRICE"))
					holder.priceView.setText("￥"+tempMap.get("ARTWORK_PRICE").toString());
					break;
				case 1:
					holder.priceView.setText("展示");
					break;
				case 2:
					holder.priceView.setText("议价");
					break;
				}
			}
			return convertView;
		}
		class ViewHolder{
			ScaleImageView imageView;
			TextView nameView;
			TextView priceView;
		}
	}
	private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Updates run on scroll-state changes rather than onPageSelected. Each one records the
			// page for initHeaderView and picks the dot image matching the page count and index;
			// counts outside 2 to 5 change nothing.
			currentItem=viewPager.getCurrentItem();
			switch (artdetailImage.size()) {
			case 2:
				if(viewPager.getCurrentItem()==0){
					pointIv.setImageResource(R.drawable.a2);
				}else if (viewPager.getCurrentItem()==1) {
					pointIv.setImageResource(R.drawable.b2);
				}
				break;
			case 3:
				if(viewPager.getCurrentItem()==0){
					pointIv.setImageResource(R.drawable.a3);
				}else if (viewPager.getCurrentItem()==1) {
					pointIv.setImageResource(R.drawable.b3);
				}else if (viewPager.getCurrentItem()==2) {
					pointIv.setImageResource(R.drawable.c3);
				}
				break;
			case 4:
				if(viewPager.getCurrentItem()==0){
					pointIv.setImageResource(R.drawable.a4);
				}else if (viewPager.getCurrentItem()==1) {
					pointIv.setImageResource(R.drawable.b4);
				}else if (viewPager.getCurrentItem()==2) {
					pointIv.setImageResource(R.drawable.c4);
				}else if (viewPager.getCurrentItem()==3) {
					pointIv.setImageResource(R.drawable.d4);
				}
				break;
			case 5:
				if(viewPager.getCurrentItem()==0){
					pointIv.setImageResource(R.drawable.a5);
				}else if (viewPager.getCurrentItem()==1) {
					pointIv.setImageResource(R.drawable.b5);
				}else if (viewPager.getCurrentItem()==2) {
					pointIv.setImageResource(R.drawable.c5);
				}else if (viewPager.getCurrentItem()==3) {
					pointIv.setImageResource(R.drawable.d5);
				}else if (viewPager.getCurrentItem()==4) {
					pointIv.setImageResource(R.drawable.e5);
				}
				break;
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
		}
	}
}
