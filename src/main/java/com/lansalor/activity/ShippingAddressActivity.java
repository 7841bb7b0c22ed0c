/*
 * Shows the member's shipping addresses in a list and hands a chosen one back to the screen that
 * opened it. Lists are requested by member id through Helper.getStringFromUrl, which is given the
 * handler and a what-code. The handler's code 0 parses the reply into MyAddressInfo entries and
 * rebuilds MyAdapter, while codes 1 (after a delete) and 2 (a refresh) request the list again with
 * code 0. Tapping a row returns that entry under the "address" extra with result code 50. Row
 * buttons edit or delete an entry, the add controls open MyAddAddressActivity, and the back button
 * and back key return addressList's first entry when it has one.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activities.MyAddAddressActivity;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.entity.MyAddressInfo;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;
import com.lansalor.waterfall.Helper;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddressActivity extends Activity implements View.OnClickListener
{
    private ListView      listView;
    private ImageView     backImage;
    private ImageView     addImage;
    /**
     * Filled only by initData's reply, one map per JSON object with every key copied as it came;
     * the list view does not read it.
     */
    private List<HashMap<String, Object>> shippingList=new ArrayList<HashMap<String, Object>>();
    private MyAdapter     adapter;
    /**
     * Set only by handler case 0 and read by row clicks, so row positions line up with the adapter
     * built from the same list.
     */
    private List<MyAddressInfo> address;
    /**
     * Read by the back button and back key; a result is sent only when it holds at least one
     * entry.
     */
    private List<MyAddressInfo> addressList=new ArrayList<MyAddressInfo>();


    /**
     * 处理查询地址相关操作
     */
    private Handler handler=new Handler(){
        // msg.obj is taken as the JSON reply text, and msg.what picks the branch: 0 list reply, 1
        // delete reply, 2 refresh.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            List<MyAddressInfo> address = new ArrayList<MyAddressInfo>();
            MyAddressInfo info;
            String json =(String) msg.obj;
            String state;
            JSONArray arr;
            switch (msg.what){
                case 0:    //查询地址
                    try
                    {
                        JSONObject obj = new JSONObject(json);
                        state = obj.getString("code");
                        arr = obj.getJSONArray("data");
                        // Any code other than "1" leaves the current adapter and address
                        // untouched, so the screen keeps its old rows.
                        if (state.equals("1"))
                        {
                            for (int i = 0; i < arr.length(); i++)
                            {
                                JSONObject ress = arr.getJSONObject(i);
                                info = new MyAddressInfo();
                                // Each missing or JSON-null field becomes an empty string, so the
                                // adapter never sets null text.
                                info.setId(ress.isNull("ADDRESS_ID") ? "" : ress
                                        .getString("ADDRESS_ID"));
                                info.setName(ress.isNull("ADDRESS_LINKMAN") ? ""
                                        : ress.getString("ADDRESS_LINKMAN"));
                                info.setPhone(ress.isNull("ADDRESS_PHONE") ? "" : ress
                                        .getString("ADDRESS_PHONE"));
                                info.setDetail(ress.isNull("ADDRESS_DETAIL") ? "" : ress
                                        .getString("ADDRESS_DETAIL"));
                                info.setCode(ress.isNull("ADDRESS_POSTALCODE") ? ""
                                        : ress.getString("ADDRESS_POSTALCODE"));
                                info.setMember_id(ress.isNull("MEMBER_ID") ? "" : ress
                                        .getString("MEMBER_ID"));
                                info.setCity(ress.isNull("ADDRESS_CITY") ? "" : ress
                                        .getString("ADDRESS_CITY"));
                                // Default status is true only for the string "1"; "0", any other
                                // value or a null field gives false.
                                info.setStatus(ress.isNull("IS_DEFAULT") ? false : ress.getString("IS_DEFAULT")
                                        .equals("1"));
                                address.add(info);
                            }
                            // The field is replaced before the adapter is built so item clicks
                            // index the same list the rows show.
                            ShippingAddressActivity.this.address = address;
                            adapter = new MyAdapter(getBaseContext(),
                                    address);
                            listView.setAdapter(adapter);
                            // An empty data array still installs an empty adapter, clearing old
                            // rows, and passes the prompt to add a new address to T.showShort.
                            if (address == null || address.size() == 0)
                            {
                                T.showShort(ShippingAddressActivity.this,"添加新地址");
                            }
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 1:    //删除地址
                    try {
                        JSONObject obj2 = new JSONObject(json);
                        state = obj2.getString("code");
                        // The "code" value chooses between the delete-succeeded and delete-failed
                        // texts; the list is reloaded in either case.
                        T.showShort(ShippingAddressActivity.this,state.equals("1")?"删除成功":"删除失败");
                        String url = "http://203.0.113.10:8080/lansalor/appaddress/list.do?";
                        url += "MEMBER_ID=" + Constant.memberId;
                        // Reusing what-code 0 routes the new list through case 0, which rebuilds
                        // the rows without the deleted entry.
                        Helper.getStringFromUrl(url,ShippingAddressActivity.this,handler ,0);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 2:    //刷新地址列表
                    try {
                        JSONObject obj2 = new JSONObject(json);
                        // The code is read but does not gate the reload; a reply without "code"
                        // throws first and skips the reload.
                        state = obj2.getString("code");
                        String url = "http://203.0.113.10:8080/lansalor/appaddress/list.do?";
                        url += "MEMBER_ID=" + Constant.memberId;
                        Helper.getStringFromUrl(url,ShippingAddressActivity.this,handler ,0);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);  //setContentView

        // Registration here is balanced by popActivity in onDestroy.
        ScreenManager.getScreenManager().pushActivity(this);  //应用程序生命周期管理类

        // initView must run before setListener, since setListener uses backImage and addImage,
        // which initView assigns.
        initView();       //初始化界面

        setListener();    //绑定监听

        initData();       //初始化数据
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause are reported here to pair with the start and resume calls in
        // onResume.
        MobclickAgent.onPageEnd("ShippingAddressActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("ShippingAddressActivity");
        MobclickAgent.onResume(this);
        // Appends the current member id, e.g. member 42 gives a query ending in MEMBER_ID=42.
        String url = "http://203.0.113.10:8080/lansalor/appaddress/list.do?";
        url += "MEMBER_ID=" + Constant.memberId;
        try
        {
            // Because onResume follows onCreate and onRestart, this request runs each time the
            // screen comes to the front, refreshing rows after MyAddAddressActivity returns.
            Helper.getStringFromUrl(url,ShippingAddressActivity.this,handler ,0);
        } catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestart()
    {
        // Runs before onResume's own list request, so a restart issues both the shippingList
        // request and the row request.
        initData();
        super.onRestart();
    }

    //查询地址列表，再onCreate中执行
    private void initData() {

        // Same list query as onResume, but its reply goes to shippingList instead of the adapter.
        String url = "http://203.0.113.10:8080/lansalor/appaddress/list.do?MEMBER_ID="+Constant.memberId;

        SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, org.apache.http.Header[] headers, byte[] bytes) {
                String json=null;
                try {
                    // The response body is decoded as UTF-8 before JSON parsing.
                    json=new String(bytes,"UTF-8");
                    JSONObject jsonObject=new JSONObject(json);
                    // The code is cast to String, so it is expected as a JSON string such as "1"
                    // and not a number.
                    String code=(String)jsonObject.get("code");

                    if(code.equals("1")){
                        JSONArray data=jsonObject.getJSONArray("data");
                        List<HashMap<String, Object>> list=new ArrayList<HashMap<String, Object>>();
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject item=data.getJSONObject(k);
                            HashMap<String, Object> map=new HashMap<String, Object>();
                            // Copies every key of the object unchanged, so values keep their JSON
                            // types, with a JSON null kept as JSONObject.NULL.
                            Iterator<String> keys=item.keys();
                            while (keys.hasNext()) {
                                String key=keys.next();
                                map.put(key, item.get(key));
                            }
                            list.add(map);
                        }
                        // The whole list is swapped only after all entries parse; a JSONException
                        // midway leaves the previous list.
                        shippingList=list;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, org.apache.http.Header[] headers, byte[] bytes, Throwable throwable) {

                // On failure the request-failed text goes to T.showShort and shippingList is left
                // as it was.
                T.showShort(ShippingAddressActivity.this, "请求失败");
            }
        });
    }

    /**
     * 监听
     */
    private void setListener() {

        backImage.setOnClickListener(this);
        addImage.setOnClickListener(this);
    }


    private void initView() {
        backImage     =(ImageView)findViewById(R.id.shipping_address_back);
        // The whole add-address row and the add icon share one case in onClick.
        RelativeLayout addAddressRl=(RelativeLayout) findViewById(R.id.shipping_address_rl);
        addAddressRl.setOnClickListener(this);

        addImage      =(ImageView)findViewById(R.id.shipping_address_add);
        listView      =(ListView)findViewById(R.id.shipping_address_lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() //item点击设置当前地址
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int curPosition, long id)
            {
                // Builds a map of the tapped entry's fields, leaving out member id and default
                // status.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("ADDRESS_PHONE", address.get(curPosition).getPhone());
                map.put("ADDRESS_POSTALCODE", address.get(curPosition).getCode());
                map.put("ADDRESS_DETAIL", address.get(curPosition).getDetail());
                map.put("ADDRESS_CITY", address.get(curPosition).getCity());
                map.put("ADDRESS_LINKMAN", address.get(curPosition).getName());
                map.put("ADDRESS_ID", address.get(curPosition).getId());
                // putExtra adds the map to the intent that started this screen, and that same
                // intent is sent back as the result.
                Intent in = ShippingAddressActivity.this.getIntent().putExtra("address", map);
                // Result code 50 marks a reply that carries an address; the back key uses 60 when
                // there is none.
                ShippingAddressActivity.this.setResult(50, in);
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.shipping_address_back:
                Intent in=getIntent();
                Map<String,Object> map=new TreeMap<String, Object>();
                // With addressList empty, finish runs without setResult, so the caller gets
                // whatever result was last set.
                if(addressList!=null&&addressList.size()>0){

                    MyAddressInfo info=addressList.get(0);
                    map.put("ADDRESS_PHONE", info.getPhone());
                    map.put("ADDRESS_POSTALCODE", info.getCode());
                    map.put("ADDRESS_DETAIL", info.getDetail());
                    map.put("ADDRESS_CITY", info.getCity());
                    map.put("ADDRESS_LINKMAN", info.getName());
                    map.put("ADDRESS_ID", info.getId());
                    // The TreeMap is cast to Serializable so putExtra stores it as one
                    // serializable extra.
                    in.putExtra("address", (Serializable)map);
                    setResult(50, in);
                }
                finish();
                break;

            case R.id.shipping_address_rl:
            case R.id.shipping_address_add:
                // sta 0 is passed here, while the row edit button passes 11 together with the
                // entry.
                Intent in1=new Intent(this,MyAddAddressActivity.class);
                in1.putExtra("sta",0);
                startActivity(in1);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        /*
         * 防止事件重复执行
         */
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if(addressList!=null&&addressList.size()>0){
                Intent in=getIntent();
                Map<String,Object> map=new TreeMap<String, Object>();
            MyAddressInfo info=addressList.get(0);
            map.put("ADDRESS_PHONE", info.getPhone());
            map.put("ADDRESS_POSTALCODE", info.getCode());
            map.put("ADDRESS_DETAIL", info.getDetail());
            map.put("ADDRESS_CITY", info.getCity());
            map.put("ADDRESS_LINKMAN", info.getName());
            map.put("ADDRESS_ID", info.getId());
            in.putExtra("address", (Serializable)map);
            setResult(50, in);
            }else
            {
                // Result code 60 tells the caller no address came back.
                setResult(60);
            }
            finish();
        }
        // Returns false for every key, including back after finish has been called.
        return false;
    }

    @Override
    protected void onDestroy()
    {
        // Removes the entry added in onCreate before the activity is torn down.
        ScreenManager.getScreenManager().popActivity(this);
        super.onDestroy();
    }

    /**
     * 自定义适配器，
     *
     * 显示默认状态，改地址，删除地址
     */
    class MyAdapter extends BaseAdapter
    {
        private Context context;
        private LayoutInflater inflater;
        private List<MyAddressInfo> data = new ArrayList<MyAddressInfo>();

        public MyAdapter(Context context, List<MyAddressInfo> adv)
        {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            // Keeps a reference to the given list, so getCount and getView follow the list stored
            // in address.
            this.data = adv;
        }

        @Override
        public int getCount()
        {
            return data.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself, not the entry; callers that need the entry read address
            // by position.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // A new row is inflated only when no view is recycled; the ViewHolder in its tag then
            // saves the findViewById lookups on reuse.
            if (convertView == null)
            {
                convertView = inflater.inflate(
                        R.layout.activity_shipping_address_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.shipping_address_iten_tv_name);
                viewHolder.provinces = (TextView) convertView
                        .findViewById(R.id.shipping_address_iten_tv_address);
                viewHolder.phone = (TextView) convertView
                        .findViewById(R.id.shipping_address_iten_tv_tel);
                viewHolder.updete = (Button) convertView
                        .findViewById(R.id.shipping_address_item_btn2);
                viewHolder.del = (Button) convertView
                        .findViewById(R.id.shipping_address_item_btn3);
                viewHolder.moren = (Button) convertView
                        .findViewById(R.id.shipping_address_item_btn1);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Captured as final so the click listeners below act on the entry this row shows now,
            // even after the view is recycled.
            final MyAddressInfo info = data.get(position);
            // The default button is a label only; its text is set further down from the entry's
            // status.
            viewHolder.moren.setClickable(false);
            viewHolder.name.setText(info.getName());
            // City and detail are joined with no separator, e.g. city "Hangzhou" and detail "5
            // West Rd" show "Hangzhou5 West Rd".
            viewHolder.provinces.setText(info.getCity() + info.getDetail());
            viewHolder.phone.setText(info.getPhone());
            viewHolder.del.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v)
                {
                    // Deleting asks for confirmation first; only the positive button sends the
                    // request.
                    AlertDialog dialog = new AlertDialog.Builder(ShippingAddressActivity.this)
                            .setTitle("删除收货地址")
                            .setMessage("确定删除这个收货地址吗?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    String url = "http://203.0.113.10:8080/lansalor/appaddress/delete.do?";
                                    // Uses the entry's own member id, e.g. member 7 and address 12
                                    // give MEMBER_ID=7&ADDRESS_ID=12.
                                    url += "MEMBER_ID=" + info.getMember_id() + "&ADDRESS_ID=" + info.getId();
                                    try
                                    {
                                        // What-code 1 sends the reply to handler case 1, which
                                        // reports the outcome and reloads the list.
                                        Helper.getStringFromUrl(url,context ,handler ,1);
                                    } catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {
                                // The cancel button does nothing beyond closing the dialog.
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            }).create();
                    dialog.show();
                }
            });
            viewHolder.updete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent in = new Intent(context,
                            MyAddAddressActivity.class);
                    // The whole entry goes in the "address" extra with sta 11.
                    in.putExtra("address", info);
                    in.putExtra("sta", 11);
                    startActivity(in);
                }
            });
            // The text shows either default address or set as default, from the entry's status.
            if (info.isStatus())
            {
                viewHolder.moren.setText("默认地址");
            } else
            {
                viewHolder.moren.setText("设为默认");
            }
            return convertView;
        }

        /**
         * Holds the row's views, found once when the row is inflated and reused from the view tag
         * afterwards.
         */
        class ViewHolder
        {
            TextView name;
            TextView street;
            TextView provinces;
            TextView phone;
            Button moren;
            Button updete;
            Button del;
        }
    }

}
