/*
 * Shows a list of artists or brands, picked by the ARTIST_TYPE intent extra (default 1), with a
 * letter side bar for jumping through the list. When online, onCreate asks the shared ArtistsModel
 * for the data and shows a loading dialog. The JSON reply arrives later in onEventMainThread,
 * which builds the adapter through initData. The side bar and the scroll listener both use the
 * adapter's section lookups to move between rows and letters. Tapping a row opens the detail
 * screen with that row's ARTIST_ID. When offline, no request is sent, so the adapter stays null.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.ArtistsAdapter;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.ArtistsModel;
import com.lansalor.tools.CharacterParser;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.PinyinComparator;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.view.SideBar;

import java.util.HashMap;
import java.util.List;

/**
 * 艺术家或者品牌界面
 */
public class ArtistsActivity extends BasePauseActivity implements View.OnClickListener {
    /**
     * Shared model instance from getInstance. Its getArtistsData starts the fetch whose reply
     * comes back as a JsonEventBus message.
     */
    private ArtistsModel artistsModel;
    /**
     * 展示Dialog对象
     */
    private TextView showDialog;
    /**
     * 右侧快速定位视图对象
     */
    private SideBar sideBar;
    /**
     * 待排序ListView对象
     */
    private ListView listView;
    /**
     * 艺术家或者品牌适配器对象
     */
    private ArtistsAdapter adapter;

    CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * 进度对话框
     */
    private Dialog dialog;

    //类型
    private int artistsType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artists);

        //类型
        artistsType = getIntent().getIntExtra("ARTIST_TYPE", 1);

        artistsModel = ArtistsModel.getInstance();

        dialog = DialogUtils.createLoadingDialog(this);
        DialogUtils.diaClick(dialog);

        initViews();

        // The request and the dialog depend on connectivity. Offline, a toast is shown and the
        // system network settings are opened instead.
        if (NetUtils.isConnected(this)) {
            //自动加载数据
            artistsModel.getArtistsData(artistsType);
            // The dialog stays up until onEventMainThread receives a reply with code 0 or 1.
            dialog.show();
        } else {
            T.showShort(this, "当前无网络，请到设置中查看！");
            NetUtils.openSetting(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics agent records each visible period of
        // this screen.
        MobclickAgent.onPageStart("ArtistsActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArtistsActivity");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
        backFl.setOnClickListener(this);
        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        FrameLayout searchFl = (FrameLayout) findViewById(R.id.search_fl);
        searchFl.setOnClickListener(this);
        ImageView searchIv = (ImageView) findViewById(R.id.search_iv);
        searchIv.setOnClickListener(this);
        sideBar = (SideBar) findViewById(R.id.artists_sidebar);
        // Touching a letter scrolls the list to the first row of that section. Before the data
        // arrives the adapter is null, so touches are ignored.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // Only the first character is used. For example, touching "B" passes 'B', and the
                // adapter returns the first row in section B, or -1 if no row has it.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView = (ListView) findViewById(R.id.artists_lv);
        // Each row map must hold ARTIST_NAME and ARTIST_ID, because both are read with toString.
        // The name goes to a toast and the id goes to the detail screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                Toast.makeText(getApplication(), ((HashMap) adapter.getItem(position)).get("ARTIST_NAME").toString(), Toast.LENGTH_SHORT).show();
                // The detail screen reads ARTIST_ID as a string extra, which is why the id is
                // converted with toString.
                Intent intent = new Intent(ArtistsActivity.this, ArtistsOrBrandDetailActivity.class);
                intent.putExtra("ARTIST_ID", ((HashMap) adapter.getItem(position)).get("ARTIST_ID").toString());
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化填充数据
     *
     * @param data 数据源
     */
    private void initData(List<HashMap<String, Object>> data) {
        // Each call builds a new adapter and a new scroll listener over the given list, replacing
        // any earlier ones.
        adapter = new ArtistsAdapter(this, data, artistsType);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Keeps the side bar's highlighted letter matched to the first visible row. The
                // totalItemCount check skips the lookup while the list is empty.
                if (firstVisibleItem != -1) {
                    if (totalItemCount > 0) {
                        String sortString = adapter.getSortForPosition(firstVisibleItem);
                        sideBar.setChoose(sortString);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back and search each have a frame id and an icon id, so both hit areas give the same
        // action.
        switch (v.getId()) {
            case R.id.back_fl:
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_fl:
            case R.id.search_iv:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 接收消息
     *
     * @param jeb Json消息
     */
    public void onEventMainThread(JsonEventBus jeb) {
        String result = jeb.getJson();

        // A reply with no "code" falls back to "0" and is treated as a failure.
        String code = JsonUtils.getString(result, "code", "0");

        switch (Integer.parseInt(code)) {
            case 0:
                String error = JsonUtils.getString(result, "error", "获取数据失败，请重新尝试！");
                T.showShort(this, error);
                dialog.dismiss();
                break;
            case 1:
                // Code 1 means success: the "data" array becomes row maps, which are bound to the
                // list.
                List<HashMap<String, Object>> tempMap = JsonUtils.getJsonList(result, "data");
                initData(tempMap);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
