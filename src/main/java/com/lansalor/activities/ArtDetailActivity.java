/*
 * Shows one artwork's details. onCreate asks a shared ArtDetailModel for the work whose ID came in
 * the launching intent. Results come back as ResponseInfoEventBus events, sorted by a request code
 * `what` and a JSON `code`. A successful detail load replaces artDetailData, and initHeaderView
 * then fills the list header and the comment list. Click handlers read that same map to allow or
 * refuse cart, purchase, chat, collect, praise, share and navigation. Praise and collect toggles
 * go through the model, and the map and icons are flipped only when the success response arrives;
 * onDestroy releases the model.
 */
package com.lansalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lansalor.R;
import com.lansalor.adapter.ArtDetailCommentListAdapter;
import com.lansalor.adapter.ArtDetailViewPagerAdapter;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.MessageEventBus;
import com.lansalor.eventbus.ResponseInfoEventBus;
import com.lansalor.latter.ChatActivity;
import com.lansalor.latter.User;
import com.lansalor.latter.UserDao;
import com.lansalor.model.ArtDetailModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.ShareSDKUtil;
import com.lansalor.tools.T;
import com.lansalor.tools.UtilX;
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能说明	：美术作品详情
 *
 */
@SuppressWarnings("deprecation")
public class ArtDetailActivity extends BasePauseActivity implements View.OnClickListener{

	/**
	 * Read from the intent's "ARTWORK_ID" extra; reused in every model request and passed on to
	 * the comment and scene screens.
	 */
	private String artWorkId;//作品ID
	/**
	 * Its requests answer through ResponseInfoEventBus events, which onEventMainThread dispatches
	 * by the request's `what` value.
	 */
	private ArtDetailModel artDetailModel;
	private ListView listView;
	private View headerView;
	/**
	 * Replaced as a whole by the parsed "data" object on a successful what-1 response. Until then
	 * every containsKey check fails, so guarded click handlers fall through to their toasts.
	 */
	private HashMap<String,Object> artDetailData = new HashMap<String, Object>();//作品详情Map, 加载前为空
	/**
	 * Starts empty so the pager, enlarge, share and scene checks work before data arrives;
	 * initHeaderView swaps in the server list when the key is present.
	 */
	private List<HashMap<String, Object>> artdetailImage = new ArrayList<HashMap<String, Object>>();//作品图片列表
	private ViewPager viewPager;//主界面滑动控件
	private ImageView pointIv;//点点
	/**
	 * Kept in step with the pager by ViewPagerPageChangeListener; the enlarge button uses it to
	 * pick which image to open.
	 */
	private int currentItem = 0;//默认展示第几个item
	private ImageFetcher mImageFetcher;//ImageLoader
	private ArtDetailCommentListAdapter adapter;//评论的adapter
	/**
	 * Both are assigned in initHeaderView and later switched in place when a collect or praise
	 * response succeeds.
	 */
	private ImageView collectionIv,praiseIv;//收藏的imageVIew控件,点赞的imageVIew控件
	private TextView praiseTv;//点赞数文本控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_artdetail);
		artWorkId = getIntent().getStringExtra("ARTWORK_ID");
		artDetailModel = ArtDetailModel.getInstance();//获取MODEL的实例
		// Only issues the request; the result is applied when its event is delivered, and that
		// event handler calls initHeaderView.
		artDetailModel.getArtDetailData(artWorkId);//请求作品详情
		// Used only for the owner's avatar in initHeaderView, configured once here.
		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setExitTasksEarly(false);
		mImageFetcher.setImageFadeIn(true);
		// Wires only the list header and the two bottom buttons; header content waits for the
		// detail data.
		initView();
	}

	//初始化控件
	private void initView() {
		listView = (ListView) findViewById(R.id.artdetail_list);
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_artdetail_header, null);
		
		// The header is added before any adapter is set, which ListView requires on older
		// platforms; the adapter comes later in initHeaderView.
		listView.addHeaderView(headerView);
		Button addCartBtn = (Button) findViewById(R.id.artdetail_addshopcart_btn);
		addCartBtn.setOnClickListener(this);
		Button payBtn = (Button) findViewById(R.id.artdetail_pay_btn);
		payBtn.setOnClickListener(this);
		
	}
	
	//头部控件内容显示
	@SuppressWarnings("unchecked")
	private void initHeaderView(){
		// 返回按钮
		ImageView back_iBtn = (ImageView) headerView.findViewById(R.id.back_iBtn);
		back_iBtn.setOnClickListener(this);
		
		//获取图片列表信息
		if(artDetailData.containsKey("ARTWORK_IMAGE_LIST")){
			// Unchecked cast of the parsed JSON array; without the key the empty list from the
			// field stays in place.
			artdetailImage = (List<HashMap<String, Object>>) artDetailData.get("ARTWORK_IMAGE_LIST");
		}
		
		viewPager = (ViewPager) headerView.findViewById(R.id.artdetail_viewpager);
		pointIv = (ImageView) headerView.findViewById(R.id.artdetail_point_iv);
		// With no image list the adapter gets the empty list, so the pager simply has no pages.
		viewPager.setAdapter(new ArtDetailViewPagerAdapter(this,(List<HashMap<String, Object>>) artdetailImage));
		viewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());

		// Skipped for an empty list because there is no page to select.
		if (artdetailImage.size() > 0) {
			viewPager.setCurrentItem(currentItem);
		}

		// Sets the dot indicator to its first-dot image for 2 to 5 images only; 0, 1 or more than
		// 5 leave the layout's image. Example: 3 images selects a3.
		switch (artdetailImage.size()) {// 根据集合大小判断需要展示哪张图表示当前所在的页面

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

		}

		//售罄
		TextView sellTextView = (TextView) findViewById(R.id.artdetail_sell_tv);
		// Status 4 marks the work sold. The value is parsed from its string form, and the same
		// test later blocks the cart and pay buttons.
		if(artDetailData.containsKey("ARTWORK_STATUS")&&4==Integer.parseInt(artDetailData.get("ARTWORK_STATUS").toString())){//是否已经售出了
			sellTextView.setVisibility(View.VISIBLE);
		}
		// 头像
		CircleImageView userImage = (CircleImageView) headerView.findViewById(R.id.artdetail_userimage);
		userImage.setOnClickListener(this);
		if (artDetailData.containsKey("MEMBER_IMAGE")) {
			// Server image paths are relative; the same base prefix is added for the chat avatar,
			// enlarge, share and scene images.
			String path = "http://203.0.113.10:8080/art/" + artDetailData.get("MEMBER_IMAGE").toString();
			UtilX.getInstance(this);
			mImageFetcher.loadImage(path, userImage);
		} else {
			userImage.setImageResource(R.drawable.user);
		}
		// 昵称
		TextView userNameTv = (TextView) headerView.findViewById(R.id.artdetial_username);
		if (artDetailData.containsKey("MEMBER_NICKNAME")) {
			userNameTv.setText(artDetailData.get("MEMBER_NICKNAME").toString());
		}

		// 作品价格信息
		TextView moneyTv = (TextView) headerView.findViewById(R.id.artdetail_money_tv);
		if(artDetailData.containsKey("PRICE_STATUS")){
			// PRICE_STATUS picks the price text: 0 shows the price, 1 shows a display-only label,
			// 2 shows negotiable; any other value keeps the layout text.
			switch (Integer.parseInt(artDetailData.get("PRICE_STATUS").toString())) {
			case 0:// 有价格
				// With status 0 but no ARTWORK_PRICE the text is left as it is.
				if(artDetailData.containsKey("ARTWORK_PRICE"))
				moneyTv.setText("￥："+artDetailData.get("ARTWORK_PRICE").toString());
				break;

			case 1:// 无售卖价格
				moneyTv.setText("展示艺术品");
				break;
			case 2:// 价格待议
				moneyTv.setText("￥：议价");
				break;
			}
		}
		// 作品名称
		TextView nameTv = (TextView) headerView.findViewById(R.id.artdetail_name_tv);
		if (artDetailData.containsKey("ARTWORK_NAME")) {
			// Example: a name of "Spring" is shown as 作品：<<Spring>>.
			nameTv.setText("作品："+"<<" + artDetailData.get("ARTWORK_NAME").toString()
							+ ">>");
		}
		// 作品尺寸、材质
		TextView sizeTv = (TextView) headerView.findViewById(R.id.artdetail_size_tv);
		// Both size and material share one line; if only one key is present, only that part is
		// shown.
		if (artDetailData.containsKey("ARTWORK_NORMS")&&artDetailData.containsKey("ARTWORK_TEXTURE")) {
			sizeTv.setText("尺寸："+artDetailData.get("ARTWORK_NORMS").toString()+"  "+"材质："+artDetailData.get("ARTWORK_TEXTURE").toString());
		}else if (artDetailData.containsKey("ARTWORK_TEXTURE")) {
			sizeTv.setText("材质："+artDetailData.get("ARTWORK_TEXTURE").toString());
		}else if (artDetailData.containsKey("ARTWORK_NORMS")) {
			sizeTv.setText("尺寸："+artDetailData.get("ARTWORK_NORMS").toString());
		}
		
		// 创作时间
		TextView createTv = (TextView) headerView.findViewById(R.id.artdetail_create_tv);
		if (artDetailData.containsKey("ARTWORK_CREATE_DATE")) {
			createTv.setText("创作年份："+artDetailData.get("ARTWORK_CREATE_DATE").toString());
		}
		//私信
		Button privateBtn = (Button) headerView.findViewById(R.id.artdetail_private_btn);
		privateBtn.setOnClickListener(this);
		//放大展示
		ImageView bigIv = (ImageView) headerView.findViewById(R.id.artdetail_big_iv);
		bigIv.setOnClickListener(this);
		//收藏
		collectionIv = (ImageView) headerView.findViewById(R.id.artdetail_collection_iv);
		collectionIv.setOnClickListener(this);
		//判断艺术品是否已经被收藏了
		if(null!= Constant.memberId&&"1".equals(artDetailData.get("COLLECT_STATUS").toString())){
			// The filled icon appears only when a member is logged in and COLLECT_STATUS is "1";
			// "2" or any other value shows the empty icon.
			collectionIv.setImageResource(R.drawable.collection);
		}else{
			collectionIv.setImageResource(R.drawable.nocollection);
		}
		//分享
		ImageView shareIv = (ImageView) headerView.findViewById(R.id.artdetail_share_iv);
		shareIv.setOnClickListener(this);
		//场景展示
		ImageView sceneIv = (ImageView) headerView.findViewById(R.id.artdetail_scene_iv);
		sceneIv.setOnClickListener(this);
		//点赞按钮
		praiseIv = (ImageView) headerView.findViewById(R.id.artdetail_praise_iv);
		praiseTv = (TextView) headerView.findViewById(R.id.artdetail_praise_tv);
		praiseIv.setOnClickListener(this);
		//判断艺术品是否已经被点赞了
		if(artDetailData.containsKey("PRAISE_STATUS")&&null!= Constant.memberId
				&& "1".equals(artDetailData.get("PRAISE_STATUS").toString())){
			// Same rule as collect: filled only for a logged-in member with PRAISE_STATUS "1",
			// empty otherwise or when the key is missing.
			praiseIv.setImageResource(R.drawable.praise);
		}else{
			praiseIv.setImageResource(R.drawable.nopraise);
		}
		if(artDetailData.containsKey("PRAISE_COUNT")){
			// Shown as received; later praise responses overwrite both the map entry and this
			// text.
			praiseTv.setText(artDetailData.get("PRAISE_COUNT").toString());
		}
		
		//更多评论
		LinearLayout commentLl = (LinearLayout) headerView.findViewById(R.id.artdetail_morecomment_ll);
		commentLl.setOnClickListener(this);
		ImageView commentiBtn = (ImageView) headerView.findViewById(R.id.artdetail_morecomment_ibtn);
		commentiBtn.setOnClickListener(this);

		//评论列表
		if (artDetailData.containsKey("ART_COMMENTS")) {
			// A new adapter is built from the comment list each time detail data is loaded.
			adapter = new ArtDetailCommentListAdapter(ArtDetailActivity.this, (List<HashMap<String, Object>>) artDetailData.get("ART_COMMENTS"));
			listView.setAdapter(adapter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with getInstance in onCreate so the shared model drops this screen's data work.
		artDetailModel.destoryModel();//销毁数据相关的操作
	}
	
	/**
	 * 自定义消息分发，从上一层保证是UI线程
	 * @param ries
	 */
	public void onEventMainThread(ResponseInfoEventBus ries){
		// The response body is a JSON string; a missing "code" defaults to "0" and is handled as
		// failure.
		String result = (String) ries.getResponseInfo().result;
		int what = ries.getWhat();
		String code = JsonUtils.getString(result, "code", "0");
		// Code 0 is failure and 1 is success; 3 and 4 matter only for the cart request (what 6).
		// Any other code is ignored.
		switch (Integer.parseInt(code)) {
		case 0: // 失败的情况
			if (what == 1) {
				T.showShort(this, "获取数据失败！请重新尝试！");
			} else if (what == 3) {//点赞,取消点赞
				T.showShort(this, "操作失败！请重新尝试！");
			} else if (what == 8) {//收藏
				T.showShort(this, "操作失败！请重新尝试！");
			} else if (what == 6) {//添加到购物车
				T.showShort(this, "加入购物车失败！请重新尝试！");
			}
			break;
		case 1:
			if (what == 1) {
				// 获取数据
				artDetailData = (HashMap<String, Object>) JsonUtils.parseKeyAndValueToMap(result, "data");
				initHeaderView();//初始化数据
			}else if (what == 3) {//点赞，取消点赞
				// A previous status of "1" means this request removed the praise, so it becomes
				// "2"; otherwise it becomes "1". The next click sends this stored status again.
				if("1".equals(artDetailData.get("PRAISE_STATUS").toString())){//取消点赞
					artDetailData.put("PRAISE_STATUS", "2");
					praiseIv.setImageResource(R.drawable.nopraise);
					//点赞数重新计算
					if(artDetailData.containsKey("PRAISE_COUNT")){
						// The new count is taken from the response's "data" field; the locally
						// computed value is used only when "data" is absent. Example: data "9"
						// stores "9".
						String praiseNumber = JsonUtils.getString(result, "data", Integer.parseInt(artDetailData.get("PRAISE_COUNT").toString())+1+"");
						artDetailData.put("PRAISE_COUNT", praiseNumber);
					}
				}else{//点赞
					artDetailData.put("PRAISE_STATUS", "1");
					praiseIv.setImageResource(R.drawable.praise);
					//点赞数重新计算
					if(artDetailData.containsKey("PRAISE_COUNT")){
						String praiseNumber = JsonUtils.getString(result, "data", Integer.parseInt(artDetailData.get("PRAISE_COUNT").toString())-1+"");
						artDetailData.put("PRAISE_COUNT", praiseNumber);
					}
				}
				// Shows whichever count was stored in the branch above.
				praiseTv.setText(artDetailData.get("PRAISE_COUNT").toString());
			}else if (what == 8) {//收藏
				// Same flip as praise: "1" becomes "2" with the empty icon; anything else becomes
				// "1" with the filled icon.
				if("1".equals(artDetailData.get("COLLECT_STATUS").toString())){//取消收藏
					artDetailData.put("COLLECT_STATUS", "2");
					collectionIv.setImageResource(R.drawable.nocollection);
				}
				else{//收藏
					artDetailData.put("COLLECT_STATUS", "1");
					collectionIv.setImageResource(R.drawable.collection);
				}
			}else if (what == 6) {//添加到购物车
				// After the item is added, the screen moves to the cart and closes itself. Codes 3
				// (already in the cart) and 4 (cart full) do the same with their own toasts.
				T.showShort(this, "成功加入购物车！");
				Intent intent = new Intent(this,ShopCartActivity.class);
				startActivity(intent);
				finish();
			}
			break;

		case 3:
			if (what == 6) {//购物车已经添加了该物品
				T.showShort(this, "物品已添加到购物车，无需再次加入！");
				Intent intent = new Intent(this,ShopCartActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case 4:
			if (what == 6) {//购物车满了
				T.showShort(this, "购物车已满！");
				Intent intent = new Intent(this,ShopCartActivity.class);
				startActivity(intent);
				finish();
			}
			break;

		}
	}

	/**
	 * Share results arrive as a Message; only arg1 9 produces a toast, and other arg1 values are
	 * ignored.
	 */
	public void onEventMainThread(MessageEventBus mes){
		Message msg = mes.getMessage();
		switch (msg.what) {
			case 0:// 分享失败
				switch(msg.arg1){
					case 9:
						T.showShort(this, "分享失败，请重试！");
						break;
				}
				break;

			case 1:// 分享成功
				switch(msg.arg1){
					case 9:
						T.showShort(this, "分享成功，请重试！");
						break;
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by the branches below, each setting its own target class and
		// extras.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_iBtn://返回按钮
			finish();
			break;
		case R.id.artdetail_addshopcart_btn://加入购物车按钮
			// A null memberId is treated as logged out, both here and in every later gate.
			if(null== Constant.memberId){
				T.showShort(this, "登录后才可以将物品添加到购物车哦！");
			}else{
				//加载数据的时候当前作品已经是售罄的状态
				if(artDetailData.containsKey("ARTWORK_STATUS")&&4==Integer.parseInt(artDetailData.get("ARTWORK_STATUS").toString())){//是否已经售出了
					T.showShort(this, "此物品已售出！");
				}else{
					// The sold check uses the status captured at load time, not a fresh query.
					if(artDetailData.containsKey("PRICE_STATUS")){
						// Fixed-price and negotiable works may go into the cart; the result
						// returns as what 6. Display-only works are refused with a toast.
						switch (Integer.parseInt(artDetailData.get("PRICE_STATUS").toString())) {
						case 0://有价格
						case 2://价格待议
							artDetailModel.addShopCart(artWorkId);
							break;
						case 1://无售卖价格
							T.showShort(this, "当前为展示艺术品！");
							break;
						}
					}
				}
			}
			break;
		case R.id.artdetail_pay_btn:
			if(null== Constant.memberId){
				T.showShort(this, "登录后才可以购买哦！");
			}else{
				//加载数据的时候当前作品已经是售罄的状态
				if(artDetailData.containsKey("ARTWORK_STATUS")&&4==Integer.parseInt(artDetailData.get("ARTWORK_STATUS").toString())){//是否已经售出了
					T.showShort(this, "此物品已售出！");
				}else{
					if(artDetailData.containsKey("PRICE_STATUS")){
						switch (Integer.parseInt(artDetailData.get("PRICE_STATUS").toString())) {
						case 0://有价格
							// Only fixed-price works can be bought directly. The detail map is
							// wrapped in a one-element list as the order screen's input, and this
							// screen finishes.
							List<HashMap<String, Object>> selectData = new ArrayList<HashMap<String, Object>>();
							selectData.add(artDetailData);						
							intent.setClass(this, OrderConfirmationActivity.class);
							intent.putExtra("SHOPCART_CONFIRM_DATA", (Serializable)selectData);
							startActivity(intent);
							finish();
							break;
						case 1://无售卖价格
							T.showShort(this, "当前为展示艺术品！");
							break;
						case 2://价格待议
							T.showShort(this, "当前艺术品尚未确定价格，请私信艺术家进行洽谈！");
							break;
						}
					}
				}
			}
			break;
		case R.id.artdetail_userimage://头像按钮
			// 先要判断是不是本人
			if (!TextUtils.isEmpty(Constant.memberId)&& TextUtils.equals(Constant.memberId, artDetailData.get("MEMBER_ID").toString())) {// 本人
				// 访客或者待审批艺术家空间
				if (TextUtils.equals("1", artDetailData.get("MEMBER_LEVEL").toString()) && TextUtils.equals("0", artDetailData.get("MEMBER_APPLY_STATUS").toString()))
				{
					// The own-space screens get no MEMBER_ID extra, unlike the visitor branches
					// below.
					intent.setClass(this, ArtistNotAuthenticationSpaceFragmentActivity.class);
					startActivity(intent);
				} else if (TextUtils.equals("1", artDetailData.get("MEMBER_LEVEL").toString())
						&& TextUtils.equals("1",artDetailData.get("MEMBER_APPLY_STATUS").toString()))
				{
					intent.setClass(this, ArtistNotAuthenticationSpaceFragmentActivity.class);
					startActivity(intent);
				} else if (TextUtils.equals("2", artDetailData.get("MEMBER_LEVEL").toString())) {
					intent.setClass( this,ArtistAuthenticationSpaceFragmentActivity.class);
					startActivity(intent);
				}
				else{
					T.showShort(this, "信息错误，请重新获取！");
				}
			} else {// 他人
				// 访客或者待审批艺术家空间,查看访客
				if (TextUtils.equals("1", artDetailData.get("MEMBER_LEVEL").toString()) && TextUtils.equals("0", artDetailData.get("MEMBER_APPLY_STATUS").toString())) {
					// Visitor branches pass the owner's MEMBER_ID so the target screen shows that
					// member's space.
					intent.setClass(this,VisitorCheckVisitorSpaceFragmentActivity.class);
					intent.putExtra("MEMBER_ID", artDetailData.get("MEMBER_ID").toString());
					startActivity(intent);
				} 
				else if (TextUtils.equals("1", artDetailData.get("MEMBER_LEVEL").toString())
						&& TextUtils.equals("1",artDetailData.get("MEMBER_APPLY_STATUS").toString())) {
					intent.setClass(this,VisitorCheckVisitorSpaceFragmentActivity.class);
					intent.putExtra("MEMBER_ID", artDetailData.get("MEMBER_ID").toString());
					startActivity(intent);
				}
				else if (TextUtils.equals("2", artDetailData.get("MEMBER_LEVEL").toString())) {
					// 查看已认证艺术家空间
					intent.setClass( this,VisitorCheckAuthenticationArtistSpaceFragmentActivity.class);
					intent.putExtra("MEMBER_ID", artDetailData.get("MEMBER_ID").toString());
					startActivity(intent);
				}
				else{
					T.showShort(this, "信息错误，请重新获取！");
				}
			}
			break;
		case R.id.artdetail_private_btn://私信
			if(Constant.memberId!=null){
				//环信登陆
				loginLater(Constant.memberId,"CHAT_PASSWORD");


				// Replaces the shared intent with one that targets the chat screen directly.
				intent = new Intent(this,ChatActivity.class);
				intent.putExtra("userId", artDetailData.get("MEMBER_ID").toString());
				intent.putExtra("username", artDetailData.get("MEMBER_NICKNAME").toString());

				// The user's own nickname and avatar come from SharedPreferences; a missing value
				// becomes an empty string before being passed on.
				String mynick = (String) SPUtils.get(this,"MEMBER_NICKNAME");
				String myurl = (String) SPUtils.get(this,"MEMBER_IMAGE");
				if(myurl==null){
					myurl="";
				}
				if(mynick==null){
					mynick="";
				}
				intent.putExtra("myurl",myurl);
				intent.putExtra("mynick",mynick);
				//维护数据库
				User u = new User();
				// Stores the peer's ID, nickname and avatar through UserDao.ifAdd so chat screens
				// can show them.
				u.setUsername(artDetailData.get("MEMBER_ID").toString());
				u.setNick(artDetailData.get("MEMBER_NICKNAME").toString());
				if (artDetailData.containsKey("MEMBER_IMAGE"))
				u.setAvatar("http://203.0.113.10:8080/art/" + artDetailData.get("MEMBER_IMAGE").toString());
				UserDao dao = new UserDao(this);
				dao.ifAdd(u);

				startActivity(intent);
			}else{
				T.showShort(this, "当前未登录账户，请登录后再进行沟通");
			}
			break;
		case R.id.artdetail_big_iv://放大展示
			// Checks both the index bound and the URL key before opening the enlarged image.
			if(currentItem < artdetailImage.size() && artdetailImage.get(currentItem).containsKey("IMAGEURL")){
				intent.setClass(this, CustomViewActivity.class);
				intent.putExtra("IMAGEURL", "http://203.0.113.10:8080/art/"+artdetailImage.get(currentItem).get("IMAGEURL").toString());
				startActivity(intent);
			}else{
				T.showShort(this, "暂无图片，请选择之后再进入放大状态查看！");
			}
			break;
		case R.id.artdetail_collection_iv://收藏
			if(null!= Constant.memberId&&artDetailData.containsKey("COLLECT_STATUS")){
				// Sends the current status, and the model chooses the action; the icon changes
				// only when the what-8 response succeeds.
				artDetailModel.collection(artWorkId,artDetailData.get("COLLECT_STATUS").toString());
			}else{
				T.showShort(this, "当前未登录账户，请登录后再进行收藏");
			}
			break;
		case R.id.artdetail_share_iv://分享
			// Sharing needs a login, a name and a first image with a URL; a failure of any of
			// these shows the same not-logged-in toast.
			if(null!= Constant.memberId&&artDetailData.containsKey("ARTWORK_NAME")&&!artdetailImage.isEmpty()&&artdetailImage.get(0).containsKey("IMAGEURL")){
				ShareSDKUtil.share(ArtDetailActivity.this, artDetailData.get("ARTWORK_NAME").toString(), "http://203.0.113.10:8080/art/"+artdetailImage.get(0).get("IMAGEURL").toString());
			}else{
				T.showShort(this, "当前未登录账户，请登录后再进行分享");
			}
			break;
		case R.id.artdetail_scene_iv://场景展示
			// The scene view needs the first image, so with no images the click does nothing.
			if(artdetailImage.isEmpty()) break;
			intent.setClass(this, TransitionActivity.class);
			intent.putExtra("ARTWORK_ID", artWorkId);
			intent.putExtra("ARTWORK_PATH", "http://203.0.113.10:8080/art/"+artdetailImage.get(0).get("IMAGEURL").toString());
			intent.putExtra("detail", true);
			startActivity(intent);
			break;
		case R.id.artdetail_praise_iv://点赞，取消点赞
			if(null!= Constant.memberId&&artDetailData.containsKey("PRAISE_STATUS")){
				// Sends the current praise status; the icon and count are updated only from the
				// what-3 response.
				artDetailModel.praise(artWorkId,artDetailData.get("PRAISE_STATUS").toString());
			}else{
				T.showShort(this, "当前未登录账户，请登录后再进行点赞");
			}
			break;
		// Both the row and its arrow open the full comment screen for this work.
		case R.id.artdetail_morecomment_ll://评论
		case R.id.artdetail_morecomment_ibtn://评论
			intent.setClass(this, ArtCommentActivity.class);
			intent.putExtra("ARTWORK_ID", artWorkId);
			startActivity(intent);
			break;
		}
	}

	private void loginLater(String id,String pwd){
		// The chat SDK is set up on each call, before the login request below.
		EMChat.getInstance().init(this);
		EMChat.getInstance().setAppInited();
		EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);//后台时不显示通知
		// 登录
		EMChatManager.getInstance().login(Constant.memberId, "CHAT_PASSWORD", new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						//加载所有的群聊和会话，不是好友
						EMGroupManager.getInstance().loadAllGroups();//加载所有的群聊到内存
						EMChatManager.getInstance().loadAllConversations();//加载所有会话到内存
						Log.d("main","登陆聊天服务器成功！");
					}
				});

			}
			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int code, String message) {
				// Failure is only logged; the chat screen has already been started by then.
				Log.d("main","登陆聊天服务器失败！");
			}
		});
	}

	/**
	 * 页面改变监听
	 */
	private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// The indicator is updated on scroll-state changes, which also refreshes currentItem.
			// Example: with 4 images on page index 2, pointIv shows c4.
			currentItem = viewPager.getCurrentItem();
			// Image counts outside 2 to 5 leave the indicator unchanged.
			switch (artdetailImage.size()) {
			case 2:
				if (viewPager.getCurrentItem() == 0) {
					pointIv.setImageResource(R.drawable.a2);
				} else if (viewPager.getCurrentItem() == 1) {
					pointIv.setImageResource(R.drawable.b2);
				}
				break;
			case 3:
				if (viewPager.getCurrentItem() == 0) {
					pointIv.setImageResource(R.drawable.a3);
				} else if (viewPager.getCurrentItem() == 1) {
					pointIv.setImageResource(R.drawable.b3);
				} else if (viewPager.getCurrentItem() == 2) {
					pointIv.setImageResource(R.drawable.c3);
				}
				break;
			case 4:
				if (viewPager.getCurrentItem() == 0) {
					pointIv.setImageResource(R.drawable.a4);
				} else if (viewPager.getCurrentItem() == 1) {
					pointIv.setImageResource(R.drawable.b4);
				} else if (viewPager.getCurrentItem() == 2) {
					pointIv.setImageResource(R.drawable.c4);
				} else if (viewPager.getCurrentItem() == 3) {
					pointIv.setImageResource(R.drawable.d4);
				}
				break;
			case 5:
				if (viewPager.getCurrentItem() == 0) {
					pointIv.setImageResource(R.drawable.a5);
				} else if (viewPager.getCurrentItem() == 1) {
					pointIv.setImageResource(R.drawable.b5);
				} else if (viewPager.getCurrentItem() == 2) {
					pointIv.setImageResource(R.drawable.c5);
				} else if (viewPager.getCurrentItem() == 3) {
					pointIv.setImageResource(R.drawable.d5);
				} else if (viewPager.getCurrentItem() == 4) {
					pointIv.setImageResource(R.drawable.e5);
				}
				break;
			}

		}
		/**
		 * Unused callbacks; all page tracking happens in onPageScrollStateChanged.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
		}

	}

}
