/*
 * Hosts an exhibit browser whose lower area holds one child fragment at a time. Each of the three
 * radio buttons replaces the content of fragment_show_fl with an OnDisplayFragment built for one
 * exhibit-list URL, and the first button is checked and loaded as soon as the views are wired.
 * Tapping the city label fetches the city list, stores it in cityList and opens a full-screen grid
 * popup over it. Picking a city closes the popup, loads that city's type-1 exhibits into the same
 * container and writes the city name on the label.
 */
package com.lansalor.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.http.Header;

public class ShowFragment extends Fragment implements View.OnClickListener{

    private View view;
    private TextView tv;
    private RadioButton button1;
    private RadioButton button2;
    private RadioButton button3;
    private RadioGroup group;
    private FrameLayout frameLayout;
    /**
     * The three list URLs differ only in EXHIBIT_TYPE (1, 2 or 3), which onClick matches to the
     * first, second and third radio buttons; each asks for page 1 with a large SHOW_COUNT.
     */
    private String url1 = "http://203.0.113.10:8080/lansalor/appExhibit/list?CURRENT_PAGE=1&SHOW_COUNT=10000&EXHIBIT_TYPE=1";
    private String url2 = "http://203.0.113.10:8080/lansalor/appExhibit/list?CURRENT_PAGE=1&SHOW_COUNT=10000&EXHIBIT_TYPE=2";
    private String url3 = "http://203.0.113.10:8080/lansalor/appExhibit/list?CURRENT_PAGE=1&SHOW_COUNT=11000&EXHIBIT_TYPE=3";
    /**
     * The city request fills this with one map per city, holding the keys "city" and "num". The
     * popup's adapter reads this field on every call, so it must be set before the popup is
     * created.
     */
    private ArrayList<HashMap> cityList;
    ChoiceCityPopuwindow shaiXuanWindow;
    private Context context;

    public ShowFragment() {

    }
    /**
     * A fragment recreated by the framework goes through the no-arg constructor, which leaves
     * context null, so the city popup takes the fragment's activity instead.
     */
    @SuppressLint("ValidFragment")
    public ShowFragment(Context context) {
        this.context = context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_show,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView commits a fragment transaction through getFragmentManager, so it runs here,
        // after the view exists and the fragment is attached.
        initView();
    }

    private void initView() {
        group = view.findViewById(R.id.fragment_show_rg);
        button1= view.findViewById(R.id.fragment_show_rb1);
        button1.setOnClickListener(this);
        button1.setChecked(true);
        // Checking the first button and loading its list here makes type 1 the default. The target
        // container is inside this fragment's already inflated view.
        startFragment(new OnDisplayFragment(url1));
        button2= view.findViewById(R.id.fragment_show_rb2);
        button2.setOnClickListener(this);
        button3= view.findViewById(R.id.fragment_show_rb3);
        button3.setOnClickListener(this);
        tv = view.findViewById(R.id.fragment_show_spinner);
        tv.setOnClickListener(this);
        frameLayout = view.findViewById(R.id.fragment_show_fl);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so analytics can measure time
        // on this screen.
        MobclickAgent.onPageStart("ShowFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowFragment");
    }
    @Override
    public void onClick(View v) {
        // A click on a radio button that is already checked still lands here and builds a new
        // child fragment, which reloads that list.
        switch (v.getId()){
            case R.id.fragment_show_spinner:
                initCityData(v);
                break;
            case R.id.fragment_show_rb1:
                startFragment(new OnDisplayFragment(url1));
                break;
            case R.id.fragment_show_rb2:
                startFragment(new OnDisplayFragment(url2));
                break;
            case R.id.fragment_show_rb3:
                startFragment(new OnDisplayFragment(url3));
                break;
        }
    }

    private void initCityData(View v) {
        String url = "http://203.0.113.10:8080/lansalor/appVenue/listCity?";
        SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A fragment that the user has left has no activity to show the answer in.
                if (!isAdded()) {
                    return;
                }
                try {
                    // The body is decoded as UTF-8 and carries a numeric "code": 0 shows the
                    // server's "error" text, 1 carries a "data" object, and any other number does
                    // nothing.
                    String json = new String(bytes,"UTF-8");
                    JSONObject jsonObject = JSONObject.fromObject(json);
                    String code = jsonObject.optString("code");
                    switch (Integer.parseInt(code)) {
                        case 0:
                            T.showShort(getActivity(), jsonObject.optString("error").toString());
                            break;
                        case 1:
                            JSONObject  jsonObj = jsonObject.optJSONObject("data");
                            cityList = new ArrayList<>();
                                // Every key of "data" is a city and its value a count. For
                                // example, {"CityA":"3","CityB":"5"} becomes two maps,
                                // {city=CityA, num=3} and {city=CityB, num=5}, in the object's key
                                // order.
                                Iterator cityIterator = jsonObj.keys();
                                while(cityIterator.hasNext()){
                                    String secKey = (String)cityIterator.next();
                                    String num = jsonObj.optString(secKey);
                                    HashMap<String, Object> cityMap = new HashMap<String,Object>();
                                    cityMap.put("city",secKey);
                                    cityMap.put("num",num);
                                    cityList.add(cityMap);
                                    Log.e("cityList1111",cityList.toString());
                                }
                            // The popup is built only after cityList is filled, because its
                            // adapter's getCount reads that list once the grid lays out. Both
                            // constructor arguments are the activity: one for the window and one
                            // for inflating grid cells.
                            shaiXuanWindow = new ChoiceCityPopuwindow(getActivity(), getActivity());
                            // This replaces the transparent background that the popup's
                            // constructor set.
                            shaiXuanWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_line));
                            // The anchor is looked up in the activity's view hierarchy and only
                            // supplies a window token; the popup is centered on screen.
                            shaiXuanWindow.showAtLocation((View) getActivity().findViewById(R.id.fragment_show_spinner), Gravity.CENTER, 0, 0);
                            break;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    private void startFragment(Fragment fragment) {
        // replace removes the child fragment currently in fragment_show_fl before adding the new
        // one, so only one list shows at a time. commit applies the change asynchronously.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragment_show_fl,fragment).commit();
    }
    private class ChoiceCityPopuwindow extends PopupWindow {

        private View paiXuView;
        private GridView shaiXuanGv;
        Context context;
        /**
         * The first context backs the window and inflates its layout; the second is kept for
         * inflating grid cells in the adapter.
         */
        public ChoiceCityPopuwindow(Context context, Context context1) {
            super(context);
            this.context = context1;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            paiXuView = inflater.inflate(R.layout.popu_goods_list_type_choice, null);
            shaiXuanGv = (GridView) paiXuView.findViewById(R.id.popu_goods_list_choice_gv);
            shaiXuanGv.setAdapter(new ChoiceCityAdapter());
            // 设置Popupwindowd的内容
            this.setContentView(paiXuView);
            this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.AnimBottom);
            this.setOutsideTouchable(true);
            // A background drawable is what lets outside touches and the back key close a
            // PopupWindow on older platform versions. A fully transparent one adds no visible
            // frame.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            this.setBackgroundDrawable(dw);//点击其余部分是否自动消失
        }

        /**
         * Feeds the grid directly from cityList, one cell per city, and gives each cell a click
         * handler that applies that city.
         */
        private class ChoiceCityAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return cityList.size();
            }

            @Override
            public Object getItem(int position) {
                return cityList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GvItemViewHolder gvViweHolder;
                // Cells are recycled. A new cell is inflated and given a holder only when the grid
                // has none to reuse; otherwise the holder stored in the tag is reused.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.popu_goods_list_choice_item, null);
                    gvViweHolder = new GvItemViewHolder();
                    gvViweHolder.tv = (TextView) convertView.findViewById(R.id.popu_goods_list_choice_item_tv);
                    convertView.setTag(gvViweHolder);


                } else {
                    gvViweHolder = (GvItemViewHolder) convertView.getTag();
                }
                final String choiceCity = cityList.get(position).get("city").toString();
                gvViweHolder.tv.setText(cityList.get(position).get("city").toString());
                // The listener is set again on every bind, so a recycled cell always applies the
                // city of its current position.
                gvViweHolder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The city name goes into VENUE_CITY as it is and the type is fixed at 1,
                        // so a picked city lists type-1 exhibits whichever radio button is
                        // checked.
                        String urlItem = "http://203.0.113.10:8080/lansalor/appExhibit/list?VENUE_CITY="+choiceCity+"&CURRENT_PAGE=1&SHOW_COUNT=10000&EXHIBIT_TYPE=1";
                        ChoiceCityPopuwindow.this.dismiss();
                        startFragment(new OnDisplayFragment(urlItem));
                        tv.setText(choiceCity);
                    }
                });
                return convertView;
            }


            class GvItemViewHolder {
                TextView tv;
            }
        }




    }
}
