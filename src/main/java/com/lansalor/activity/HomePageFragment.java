/*
 * Builds the home screen as a list whose header holds a banner carousel with dot indicators,
 * category shortcuts, a current-exhibition card, an event carousel and up to three topic images,
 * with recommended items below. On resume, if the device is connected and no banner data is held
 * yet, it asks HomePageModel for home data and shows a loading dialog. Replies arrive in
 * onEventMainThread: a what of 1 fills the header data and then requests recommendations, and a
 * what of 7 fills the list and starts auto-scrolling. Auto-scrolling uses a single-thread
 * scheduler that is created in each onResume and shut down in onPause; its task only posts a
 * message to the handler, which advances the banner on the main thread.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.lansalor.R;
import com.lansalor.adapter.HomePageListAdapter;
import com.lansalor.adapter.HomePageSGViewPagerAdapter;
import com.lansalor.adapter.HomePageViewPagerAdapter;
import com.lansalor.base.BasePauseFragment;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.HomePageModel;
import com.lansalor.tools.DateFormatUtils;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.PLA_AdapterView;
import com.lansalor.waterfall.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomePageFragment extends BasePauseFragment implements View.OnClickListener {

    /**
     * Inflated once and kept across onCreateView calls, so the header and its data survive view
     * recreation.
     */
    private View view;
    /**
     * Inflated in initView but added to the list only after the first successful home-data reply.
     */
    private View headerView;//视图添加头
    private ImageView searchIv;//查询
    private ImageView messageIv;//消息

    private ViewPager viewPager;//轮播
    /**
     * Index the auto-advance handler steps from; onPageSelected also updates it so a manual swipe
     * is respected.
     */
    private int viewPagerCurrentItem = 0;//第一个
    /**
     * Banner count captured in initData; stays 0 when there are no banners, which makes the
     * handler do nothing.
     */
    private int viewPagerMaxNumber;//轮播最大值
    private ImageView pointIv;//轮播小点
    /**
     * One dot per banner, indexed the same as the pager pages.
     */
    private ImageView[] imageViews;//轮播小点片
    private LinearLayout pointLL;//轮播小点布局

    private ViewPager sgViewPager;//EVENT轮播
    private LinearLayout sgPointLl;//EVENT轮播小点布局
    private ImageView[] sgImageViews;//EVENT轮播小点片

    private List<HashMap<String, Object>> viewPagerList = new ArrayList<>();//轮播
    private List<HashMap<String, Object>> sgViewPagerList = new ArrayList<>();//EVENT轮播数据
    /**
     * Single exhibition record; keys are checked one by one before use because any of them may be
     * absent.
     */
    private Map<String, Object> showData = new HashMap<>();//展览
    private List<HashMap<String, Object>> activitiesList = new ArrayList<>();//主题列表数据
    private List<HashMap<String, Object>> pushList = new ArrayList<>();//推荐列表数据

    private XListView listView;

    private ImageFetcher mImageFetcher;

    /**
     * Replaced in every onResume because the one from the previous resume was shut down in onPause
     * and cannot accept new tasks.
     */
    private ScheduledExecutorService executorService;

    private HomePageModel homePageModel;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used in onResume and onEventMainThread to request the home and recommendation data.
        homePageModel = HomePageModel.getInstance(getActivity());
        dialog = DialogUtils.createLoadingDialog(getActivity());
        DialogUtils.diaClick(dialog);

        // Shared by both pager adapters, the list adapter and the direct image loads in initData.
        mImageFetcher = new ImageFetcher(getActivity(), 480);
        mImageFetcher.setExitTasksEarly(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a kept view is detached from its old container
        // before being returned again; otherwise adding it would throw IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_homepage, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomePageFragment");
        Constant.FRAGMENT_PAGE = "HOME";

        // Created before the branches below because the cached-data branch schedules on it right
        // away and onEventMainThread may schedule on it later.
        executorService = Executors.newSingleThreadScheduledExecutor();
        //处理友盟推送的deviceToken
        Constant.deviceToken = UmengRegistrar.getRegistrationId(getContext());

        // The unread count is read only when a member id is set; zero unread picks an_xiaoxi,
        // anything else picks an_xiaoxi_n.
        if (Constant.memberId != null) {
            //处理消息
            int number = EMClient.getInstance().chatManager().getUnreadMsgsCount();
            if (number == 0) {
                messageIv.setImageResource(R.drawable.an_xiaoxi);
            } else {
                messageIv.setImageResource(R.drawable.an_xiaoxi_n);
            }
        }

        // Three cases: connected with no banners fetches and shows the dialog; any banners already
        // held reuse them whatever the network state; offline with no banners shows a toast and
        // opens settings.
        if (NetUtils.isConnected(getActivity()) && viewPagerList.size() == 0) {
            //联网加载数据
            homePageModel.getHomePageData();
            dialog.show();
        } else if (viewPagerList.size() > 0) {
            //已有数据
            DialogUtils.calceDia(dialog);
            // First tick after 3 seconds, then 3 seconds between the end of one tick and the start
            // of the next.
            executorService.scheduleWithFixedDelay(new ThreadPoolTask(), 3, 3, TimeUnit.SECONDS);//定时器
        } else {
            T.showShort(getActivity(), "当前无网络，请到设置中查看！");
            //跳转到设置界面
            NetUtils.openSetting(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomePageFragment");
        // Stops auto-scrolling while the page is hidden and cancels any pending tick.
        executorService.shutdownNow();
    }

    /**
     * Called once, from the first onCreateView, so view is already inflated when findViewById runs
     * on it.
     */
    public void initView() {
        if (headerView == null) {
            // Inflated with no parent so the list can adopt it later through addHeaderView.
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_list_header, null);
        }

        searchIv = (ImageView) headerView.findViewById(R.id.homepage_search_iv);
        searchIv.setOnClickListener(this);
        messageIv = (ImageView) headerView.findViewById(R.id.homepage_message_iv);
        messageIv.setOnClickListener(this);

        listView = (XListView) view.findViewById(R.id.homepage_lv);
        // Only the pull-to-load setting is changed here.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ArtDetailActivity.class);
                // The click position is shifted down by one before indexing pushList, so position
                // 1 reads the first recommendation; both ids are read from that same record.
                intent.putExtra("ARTIST_ID", pushList.get(position - 1).get("ARTIST_ID").toString());
                intent.putExtra("GOODS_ID", pushList.get(position - 1).get("GOODS_ID").toString());
                startActivity(intent);
            }
        });
    }

    /**
     * Runs only while the list has no header, so the dots and header bindings are built from the
     * first home-data reply only.
     */
    private void initData() {
        viewPager = (ViewPager) headerView.findViewById(R.id.homepage_viewpager);
        viewPager.setAdapter(new HomePageViewPagerAdapter(getActivity(), mImageFetcher, viewPagerList));
        viewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
        if (viewPagerList.size() > 0) {
            viewPager.setCurrentItem(0);
            // Left unset when the list is empty, so viewPagerMaxNumber stays 0 and auto-advance
            // stays off.
            viewPagerMaxNumber = viewPagerList.size();
        }

        pointLL = (LinearLayout) headerView.findViewById(R.id.homepage_point_ll);
        imageViews = new ImageView[viewPagerList.size()];
        for (int i = 0; i < viewPagerList.size(); i++) {
            pointIv = new ImageView(getActivity());
            // Each dot is square with the configured size; left padding is the only spacing
            // between dots.
            int size = (int) getResources().getDimension(R.dimen.homepage_gallery_point_size);
            pointIv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            int lefrPadding = (int) getResources().getDimension(R.dimen.homepage_gallery_point_padding);
            pointIv.setPadding(lefrPadding, 0, 0, 0);
            imageViews[i] = pointIv;
            // The first dot starts highlighted to match page 0 set above.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.dian_lunbo_n);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.dian_lunbo);
            }
            pointLL.addView(imageViews[i]);
        }

        LinearLayout ysgFl = (LinearLayout) headerView.findViewById(R.id.homepage_ysg_fl);
        LinearLayout sjgFl = (LinearLayout) headerView.findViewById(R.id.homepage_sjg_fl);
        LinearLayout ysjFl = (LinearLayout) headerView.findViewById(R.id.homepage_ysj_fl);//艺术家
        LinearLayout yspFl = (LinearLayout) headerView.findViewById(R.id.homepage_ysp_fl);//艺术品
        ysgFl.setOnClickListener(this);
        ysjFl.setOnClickListener(this);
        sjgFl.setOnClickListener(this);
        yspFl.setOnClickListener(this);

        FrameLayout nextFl = (FrameLayout) headerView.findViewById(R.id.homepage_show_next_fl);//下一个展览
        nextFl.setOnClickListener(this);
        ImageView showIv = (ImageView) headerView.findViewById(R.id.homepage_show_iv);//当下展览
        showIv.setOnClickListener(this);
        TextView showCityTv = (TextView) headerView.findViewById(R.id.homepage_show_city_tv);//展览城市
        TextView showTitleTv = (TextView) headerView.findViewById(R.id.homepage_show_title_tv);//展览标题
        TextView showTimeTv = (TextView) headerView.findViewById(R.id.homepage_show_time_tv);//展览时间

        // The null check and key checks let a partial or missing exhibition still render; without
        // a banner the default exhibition image is shown.
        if (showData != null && showData.containsKey("EXHIBIT_BANNER")) {
            mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + showData.get("EXHIBIT_BANNER").toString(), showIv);
        } else {
            showIv.setImageResource(R.drawable.moren_zhanlan);
        }
        if (showData != null && showData.containsKey("VENUE_CITY")) {
            showCityTv.setText(showData.get("VENUE_CITY").toString());
        }
        if (showData != null && showData.containsKey("EXHIBIT_TITLE")) {
            showTitleTv.setText(showData.get("EXHIBIT_TITLE").toString());
        }
        // Shows "begin-end" only when both dates exist, each formatted by strFormatDate2.
        if (showData != null && showData.containsKey("EXHIBIT_END_TIME") && showData.containsKey("EXHIBIT_BEGIN_TIME")) {
            showTimeTv.setText(DateFormatUtils.strFormatDate2(showData.get("EXHIBIT_BEGIN_TIME").toString()) + "-" + DateFormatUtils.strFormatDate2(showData.get("EXHIBIT_END_TIME").toString()));
        }

        sgViewPager = (ViewPager) headerView.findViewById(R.id.homepage_sg_viewpager);
        sgViewPager.setAdapter(new HomePageSGViewPagerAdapter(getActivity(), mImageFetcher, sgViewPagerList));
        sgViewPager.setOnPageChangeListener(new SGViewPagerPageChangeListener());
        // The event pager is not driven by the handler; it changes only when swiped.
        if (sgViewPagerList.size() > 0) {
            sgViewPager.setCurrentItem(0);
        }

        sgPointLl = (LinearLayout) headerView.findViewById(R.id.homepage_sg_point_ll);
        sgImageViews = new ImageView[sgViewPagerList.size()];
        // Same dot construction as the banner dots, using the event list size.
        for (int i = 0; i < sgViewPagerList.size(); i++) {
            pointIv = new ImageView(getActivity());
            int size = (int) getResources().getDimension(R.dimen.homepage_gallery_point_size);
            pointIv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            int lefrPadding = (int) getResources().getDimension(R.dimen.homepage_gallery_point_padding);
            pointIv.setPadding(lefrPadding, 0, 0, 0);
            sgImageViews[i] = pointIv;
            if (i == 0) {
                sgImageViews[i].setBackgroundResource(R.drawable.dian_lunbo_n);
            } else {
                sgImageViews[i].setBackgroundResource(R.drawable.dian_lunbo);
            }
            sgPointLl.addView(sgImageViews[i]);
        }

        ImageView activitiesIv1 = (ImageView) headerView.findViewById(R.id.homepage_activities_iv);
        ImageView activitiesIv2 = (ImageView) headerView.findViewById(R.id.homepage_activities_iv2);
        ImageView activitiesIv3 = (ImageView) headerView.findViewById(R.id.homepage_activities_iv3);
        activitiesIv1.setOnClickListener(this);
        activitiesIv2.setOnClickListener(this);
        activitiesIv3.setOnClickListener(this);
        // Each topic image loads only if that index exists; with two topics the third image keeps
        // its layout default.
        if (activitiesList.size() > 0 && activitiesList.get(0).containsKey("TOPIC_IMAGE")) {
            mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + activitiesList.get(0).get("TOPIC_IMAGE").toString(), activitiesIv1);
        }
        if (activitiesList.size() > 1 && activitiesList.get(1).containsKey("TOPIC_IMAGE")) {
            mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + activitiesList.get(1).get("TOPIC_IMAGE").toString(), activitiesIv2);
        }
        if (activitiesList.size() > 2 && activitiesList.get(2).containsKey("TOPIC_IMAGE")) {
            mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + activitiesList.get(2).get("TOPIC_IMAGE").toString(), activitiesIv3);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused; each case sets its own target and extras before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.homepage_search_iv://搜索
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.homepage_message_iv://消息
                // Chat opens only for a logged-in member; otherwise a toast asks the user to log
                // in.
                if (Constant.memberId == null) {
                    T.showShort(getActivity(), "请登录后查看聊天！");
                } else {
                    intent.setClass(getActivity(), ChatListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.homepage_ysg_fl:
                // The three goods shortcuts open the same activity and differ only in the sort id
                // and request URL; each asks for page 1 with up to 1000 items and sort mode 0.
                intent.setClass(getContext(), GoodsListActivity01.class);
                intent.putExtra("ART_ID", "084fce7df4914f9bb52d574ccc0cfd0d");//ID
                intent.putExtra("WHAT_PAIXU", 0);//排序
                intent.putExtra("ART_URL", "http://203.0.113.10:8080/lansalor/appGoods/listByType?ARTWORK_SORT_ID=084fce7df4914f9bb52d574ccc0cfd0d&CURRENT_PAGE=1&SHOW_COUNT=1000");
                startActivity(intent);
                break;
            case R.id.homepage_sjg_fl:
                intent.setClass(getContext(), GoodsListActivity01.class);
                intent.putExtra("ART_ID", "16c6a92afd55460b9394acceb35efc54");//ID
                intent.putExtra("WHAT_PAIXU", 0);//排序
                intent.putExtra("ART_URL", "http://203.0.113.10:8080/lansalor/appGoods/listByType?ARTWORK_SORT_ID=16c6a92afd55460b9394acceb35efc54&CURRENT_PAGE=1&SHOW_COUNT=1000");
                startActivity(intent);
                break;
            case R.id.homepage_ysp_fl://艺术品
                intent.setClass(getContext(), GoodsListActivity01.class);
                intent.putExtra("ART_ID", "9ca8204b1de648f8a3e717bd064189dd");//ID
                intent.putExtra("WHAT_PAIXU", 0);//排序
                intent.putExtra("ART_URL", "http://203.0.113.10:8080/lansalor/appGoods/listByType?ARTWORK_SORT_ID=9ca8204b1de648f8a3e717bd064189dd&CURRENT_PAGE=1&SHOW_COUNT=1000");
                startActivity(intent);
                break;
            case R.id.homepage_ysj_fl://艺术家
                intent.setClass(getActivity(), ArtistsActivity.class);
                intent.putExtra("ARTIST_TYPE", 0);
                startActivity(intent);
                break;
            case R.id.homepage_show_next_fl://展览和场地
                intent.setClass(getActivity(), ShowAndSpaceActivity.class);
                startActivity(intent);
                break;
            case R.id.homepage_show_iv://当下展览
                // Without an exhibition id, tapping the card does nothing.
                if (showData.containsKey("EXHIBIT_ID")) {
                    intent.setClass(getActivity(), ShowDetailActivity.class);
                    intent.putExtra("EXHIBIT_ID", showData.get("EXHIBIT_ID").toString());
                    startActivity(intent);
                }
                break;
            case R.id.homepage_activities_iv://活动1
                // Each topic image opens its detail only when that topic exists and has a URL,
                // mirroring the checks in initData.
                if (activitiesList.size() > 0 && activitiesList.get(0).containsKey("TOPIC_URL")) {
                    intent.setClass(getActivity(), ActivitiesDetailActivity.class);
                    intent.putExtra("TOPIC_URL", activitiesList.get(0).get("TOPIC_URL").toString());
                    startActivity(intent);
                }
                break;
            case R.id.homepage_activities_iv2://活动2
                if (activitiesList.size() > 1 && activitiesList.get(1).containsKey("TOPIC_URL")) {
                    intent.setClass(getActivity(), ActivitiesDetailActivity.class);
                    intent.putExtra("TOPIC_URL", activitiesList.get(1).get("TOPIC_URL").toString());
                    startActivity(intent);
                }
                break;
            case R.id.homepage_activities_iv3://活动3
                if (activitiesList.size() > 2 && activitiesList.get(2).containsKey("TOPIC_URL")) {
                    intent.setClass(getActivity(), ActivitiesDetailActivity.class);
                    intent.putExtra("TOPIC_URL", activitiesList.get(2).get("TOPIC_URL").toString());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A missing "code" field defaults to "0", so it is handled as a failure.
     */
    public void onEventMainThread(JsonEventBus jeb) {
        String result = jeb.getJson();
        String code = JsonUtils.getString(result, "code", "0");
        int what = jeb.getWhat();
        switch (Integer.parseInt(code)) {
            case 0://返回失败
                String error = "获取数据失败，请重新尝试！";
                // Only the home-data reply (what 1) shows the server's own error text; other
                // failures show the generic message.
                if (what == 1) {
                    error = JsonUtils.getString(result, "error", "获取数据失败，请重新尝试！");
                }
                dialog.dismiss();
                T.showShort(getActivity(), error);
                break;
            case 1://返回成功

                // The four home data sets are replaced, then recommendations are requested; the
                // dialog stays open until that second reply arrives.
                if (what == 1) {//首页数据
                    viewPagerList = JsonUtils.getJsonList(result, "data", "BANNER");
                    sgViewPagerList = JsonUtils.getJsonList(result, "data", "EVENT");
                    activitiesList = JsonUtils.getJsonList(result, "data", "TOPIC");
                    showData = JsonUtils.getJsonMap(result, "data", "EXHIBIT");

                    // Checking the header count keeps initData and addHeaderView from running
                    // twice on later replies.
                    if (listView.getHeaderViewsCount() == 0) {
                        initData();
                        listView.addHeaderView(headerView);
                    }
                    //加载推荐返回数据
                    homePageModel.getRecommend();
                } else if (what == 7) {//推荐数据
                    // A new adapter is set on every recommendation reply, so the list always
                    // reflects the latest pushList.
                    pushList = JsonUtils.getJsonList(result, "data");
                    listView.setAdapter(new HomePageListAdapter(getActivity(), mImageFetcher, pushList));
                    dialog.dismiss();
                    // Skips scheduling if the page was paused while the request was in flight;
                    // scheduling on a shut-down executor would throw RejectedExecutionException.
                    if (!executorService.isShutdown()) {
                        executorService.scheduleWithFixedDelay(new ThreadPoolTask(), 3, 3, TimeUnit.SECONDS);
                    }
                }
                break;
            default:
                break;
        }
    }

    private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the selected dot and resets all others.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.drawable.dian_lunbo_n);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.dian_lunbo);
                }
            }
            // Syncing the index means auto-advance continues from a swiped page; with 4 banners,
            // swiping to page 2 makes the next tick go to page 3.
            viewPagerCurrentItem = viewPager.getCurrentItem();
        }
    }

    private class SGViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Same dot update as the banner pager, but no index is tracked because nothing
            // auto-advances this pager.
            for (int i = 0; i < sgImageViews.length; i++) {
                sgImageViews[position].setBackgroundResource(R.drawable.dian_lunbo_n);
                if (position != i) {
                    sgImageViews[i].setBackgroundResource(R.drawable.dian_lunbo);
                }
            }
        }
    }

    private class ThreadPoolTask implements Runnable {
        @Override
        public void run() {
            // Runs on the scheduler thread, so it only posts a message and leaves the view change
            // to the handler on the main thread.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the fragment, normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returning on zero also avoids the division by zero that the modulo below would
            // throw.
            if (viewPagerMaxNumber == 0) {
                return;
            }
            // Wraps to the first page; with 3 banners, index 2 becomes (2 + 1) % 3 = 0.
            viewPagerCurrentItem = (viewPagerCurrentItem + 1) % viewPagerMaxNumber;
            viewPager.setCurrentItem(viewPagerCurrentItem);
        }
    };

}
