/*
 * Shows a searchable, paged grid of artists that can be filtered by category, and opens a
 * different space screen for each artist depending on membership level and apply status. The
 * network calls go through the ArtistModel singleton, and the replies come back as
 * ResponseInfoEventBus events to onEventMainThread. The `what` code 5 carries the categories and 1
 * carries one page of artists. The category reply must arrive first: it builds the popup and
 * requests page 1. Searching, choosing a category and scrolling to the end all share current_page,
 * memberName, memverLevelId and isLoadFinished, and each one triggers the next getArtistData call.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.adapter.ArtistGridViewAdapter;
import com.lansalor.base.BasePauseFragment;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.ResponseInfoEventBus;
import com.lansalor.model.ArtistModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtistFragment extends BasePauseFragment implements View.OnClickListener {
    private View view;
    private FrameLayout choiseFl;
    private ImageView choiseIv;
    private EditText adEt;
    private FrameLayout searchFl;
    private ImageView searchIv;
    private GridView gridView;

    private Activity activity;
    private ArtistModel artistModel;
    /**
     * Last page number requested; every request pre-increments it, so a reset to 0 makes the next
     * request ask for page 1.
     */
    private int current_page = 0;
    private String memberName = "";
    /**
     * ARTISTSORT_ID of the selected category; empty means no category filter, the same value the
     * synthetic "all" entry carries.
     */
    private String memverLevelId = "";
    /**
     * Set once a page returns fewer than 10 items, which stops the scroll listener from requesting
     * more until a new search or category resets it.
     */
    private boolean isLoadFinished;
    private ArtistGridViewAdapter adapter;
    /**
     * Rows as parsed from JSON; while more pages may exist, the last element is a null placeholder
     * for the adapter's footer.
     */
    private List<HashMap<String, Object>> artistList = new ArrayList<HashMap<String, Object>>();
    private ListView categoryList;
    private PopupWindow popWindow;
    /**
     * Category rows for the popup, with the synthetic "all" entry first; filled only by the
     * category reply.
     */
    private List<HashMap<String, Object>> artistCategory = new ArrayList<HashMap<String, Object>>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Only the category request is sent here; the first artist page is requested after the
        // category reply arrives, so the grid stays empty until then.
        artistModel = ArtistModel.getInstance();
        artistModel.getArtistCategory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation so the loaded list and scroll state
        // survive; when reused, it is detached from its old parent first, because a view cannot be
        // added to two parents.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_artist, container, false);
            choiseFl = (FrameLayout) view.findViewById(R.id.artist_choise_fl);
            choiseFl.setOnClickListener(this);
            choiseIv = (ImageView) view.findViewById(R.id.artist_choise_iv);
            adEt = (EditText) view.findViewById(R.id.artist_name_et);
            searchFl = (FrameLayout) view.findViewById(R.id.artist_search_fl);
            searchFl.setOnClickListener(this);
            searchIv = (ImageView) view.findViewById(R.id.artist_search_iv);
            gridView = (GridView) view.findViewById(R.id.artist_lazyscrollview);
            initGridView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initPop() {
        // Builds the category dropdown; it runs only after the category list is filled, so
        // popWindow stays null before that and the choice button does nothing.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.popwindow_view, null);
        categoryList = (ListView) menuView.findViewById(R.id.artist_category_lv);
        categoryList.setAdapter(new PopAdapter());
        int width = (int) (getResources().getDimension(R.dimen.artist_pop_width));
        popWindow = new PopupWindow(menuView, width, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
    }

    private void initGridView() {
        adapter = new ArtistGridViewAdapter(activity, artistList);
        // The fragment is also the footer's click listener, so a footer click goes to onClick,
        // which ignores unknown ids.
        adapter.setOnFooterViewClickListener(this);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once scrolling stops at the last item, unless the footer is already loading
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1) && !isLoadFinished
                        && adapter.getFooterView().getStatus() != 2) {
                    // Asks for the page after current_page with the current name and category
                    // filters, 10 items per page, the same size onEventMainThread uses to detect
                    // the last page.
                    artistModel.getArtistData(memberName, memverLevelId, ++current_page, 10);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions at or beyond the list size are ignored.
                if (position < artistList.size()) {
                    // The row is the logged-in member's own entry only when a member id is set and
                    // matches the row's MEMBER_ID; own entries open editable spaces without
                    // extras, others open view-only spaces that get image, id and nickname.
                    if (!TextUtils.isEmpty(Constant.memberId)
                            && TextUtils.equals(Constant.memberId,
                                    artistList.get(position).get("MEMBER_ID").toString())) {
                        // Level "1" with apply status "0" opens the visitor space, level "1" with
                        // status "1" the not-yet-authenticated seller space, and level "2" the
                        // authenticated artist space; any other combination only shows a toast.
                        if (TextUtils
                                .equals("1", artistList.get(position).get("MEMBER_LEVEL").toString())
                                && TextUtils.equals("0", artistList.get(position).get("MEMBER_APPLY_STATUS")
                                        .toString())) {
                            intent.putExtra("WHAT", "visitor");
                            intent.setClass(activity, VisitorSpaceActivity.class);
                            startActivity(intent);
                        } else if (TextUtils.equals("1",
                                artistList.get(position).get("MEMBER_LEVEL").toString())
                                && TextUtils.equals("1", artistList.get(position).get("MEMBER_APPLY_STATUS")
                                        .toString())) {
                            intent.putExtra("WHAT", "seller");
                            intent.setClass(activity, ArtistNotAuthenticationSpaceFragmentActivity.class);
                            startActivity(intent);
                        } else if (TextUtils.equals("2",
                                artistList.get(position).get("MEMBER_LEVEL").toString())) {
                            intent.setClass(activity, ArtistAuthenticationSpaceFragmentActivity.class);
                            startActivity(intent);
                        } else {
                            T.showShort(activity, "信息错误，请重新获取！");
                        }
                    } else {
                        // For another member, level "1" with status "0" only shows a toast, while
                        // status "1" and level "2" open the matching view-only screens.
                        if (TextUtils
                                .equals("1", artistList.get(position).get("MEMBER_LEVEL").toString())
                                && TextUtils.equals("0", artistList.get(position).get("MEMBER_APPLY_STATUS")
                                        .toString())) {
                            T.showShort(activity, "此用户为不同用户,非卖家或艺术家");
                        } else if (TextUtils.equals("1",
                                artistList.get(position).get("MEMBER_LEVEL").toString())
                                && TextUtils.equals("1", artistList.get(position).get("MEMBER_APPLY_STATUS")
                                        .toString())) {
                            intent.setClass(activity, VisitorCheckVisitorSpaceFragmentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("MEMBER_IMAGE", artistList.get(position).get("MEMBER_IMAGE").toString());
                            bundle.putString("MEMBER_ID", artistList.get(position).get("MEMBER_ID").toString());
                            bundle.putString("MEMBER_NICKNAME", artistList.get(position).get("MEMBER_NICKNAME")
                                    .toString());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (TextUtils.equals("2",
                                artistList.get(position).get("MEMBER_LEVEL").toString())) {
                            intent.setClass(activity, VisitorCheckAuthenticationArtistSpaceFragmentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("MEMBER_IMAGE", artistList.get(position).get("MEMBER_IMAGE").toString());
                            bundle.putString("MEMBER_ID", artistList.get(position).get("MEMBER_ID").toString());
                            bundle.putString("MEMBER_NICKNAME", artistList.get(position).get("MEMBER_NICKNAME")
                                    .toString());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            T.showShort(activity, "信息错误，请重新获取！");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles every reply of the model; `what` tells the requests apart, 1 for an artist page and
     * 5 for the category list.
     */
    public void onEventMainThread(ResponseInfoEventBus event) {
        String jsonString = (String) event.getResponseInfo().result;
        int what = event.getWhat();
        // A missing "code" defaults to "0", so such a reply is treated as a failure and only shows
        // the toast.
        String code = JsonUtils.getString(jsonString, "code", "0");
        switch (Integer.parseInt(code)) {
            case 0:
                T.showShort(activity, "获取数据失败，请重试！");
                break;
            case 1:
                if (what == 1) {
                    List<HashMap<String, Object>> tempList = JsonUtils.getJsonList(jsonString, "data");
                    // Drops the old footer placeholder before appending, so the null stays only at
                    // the end of the list.
                    if (adapter.isFooterViewEnable() && artistList.size() != 0) {
                        artistList.remove(artistList.get(artistList.size() - 1));
                    }
                    // For example, a first page of 10 rows gives 10 rows plus the null and turns
                    // the footer on; a next page of 4 removes the null, gives 14 rows and marks
                    // loading finished.
                    if (tempList.size() < 10) {
                        isLoadFinished = true;
                        artistList.addAll(tempList);
                        adapter.setFootreViewEnable(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        artistList.addAll(tempList);
                        // placeholder entry for the footer view
                        artistList.add(null);
                        adapter.setFootreViewEnable(true);
                        adapter.notifyDataSetChanged();
                    }
                } else if (what == 5) {
                    // The synthetic "all" entry has an empty id, which clears the category filter
                    // when it is chosen.
                    HashMap<String, Object> tempMap = new HashMap<String, Object>();
                    tempMap.put("ARTISTSORT_ID", "");
                    tempMap.put("ARTIST_SORT_NAME", activity.getString(R.string.all));
                    artistCategory.add(tempMap);
                    artistCategory.addAll(JsonUtils.getJsonList(jsonString, "data"));
                    // The popup is built only after the categories are in the list, and only then
                    // is page 1 of the unfiltered data requested.
                    initPop();
                    artistModel.getArtistData(memberName, memverLevelId, ++current_page, 10);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.artist_choise_fl:
                int left = (int) getResources().getDimension(R.dimen.artist_pop_leftmargin);
                int top = (int) getResources().getDimension(R.dimen.artist_pop_topmargin);
                if (popWindow != null) {
                    // Drops the popup below the choice icon, offset by the configured margins.
                    popWindow.showAsDropDown(choiseIv, left, top);
                }
                break;
            case R.id.artist_search_fl:
                // A new search starts again from page 1 and keeps the current category filter; the
                // cleared list is drawn again only when the reply calls notifyDataSetChanged.
                artistList.clear();
                current_page = 0;
                isLoadFinished = false;
                memberName = adEt.getText().toString();
                artistModel.getArtistData(memberName, memverLevelId, ++current_page, 10);
                break;
            default:
                break;
        }
    }

    /**
     * Feeds artistCategory into the popup list, one text row per category; a tap on a row applies
     * that category as the filter.
     */
    private class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return artistCategory.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read directly from artistCategory, so getItem is not used for them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.popwindow__item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.groupItem = (TextView) convertView.findViewById(R.id.artist_category_tv);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (artistCategory.get(position).containsKey("ARTIST_SORT_NAME")) {
                holder.groupItem.setText(artistCategory.get(position).get("ARTIST_SORT_NAME").toString());
            }
            // The listener is set again on every bind so that it captures the current position,
            // because recycled views would otherwise keep the listener for an old row.
            holder.groupItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Choosing the category that is already active does nothing and leaves the
                    // popup open; for example, "all" with its empty id matches the starting
                    // filter, so tapping it first is a no-op.
                    if (!(artistCategory.get(position).containsKey("ARTISTSORT_ID")
                            && TextUtils.equals(memverLevelId, artistCategory.get(position).get("ARTISTSORT_ID")
                                    .toString()))) {
                        if (artistCategory.get(position).containsKey("ARTISTSORT_ID")) {
                            memverLevelId = artistCategory.get(position).get("ARTISTSORT_ID").toString();
                        }
                        artistList.clear();
                        current_page = 0;
                        isLoadFinished = false;
                        // Like a search, a new category resets paging to page 1 but keeps the
                        // typed name filter.
                        artistModel.getArtistData(memberName, memverLevelId, ++current_page, 10);
                        popWindow.dismiss();
                    }
                }
            });
            return convertView;
        }

        private final class ViewHolder {
            TextView groupItem;
        }
    }

}
