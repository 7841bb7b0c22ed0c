/*
 * Renders one row per order for a buyer's order list, with a nested list of the order's goods and
 * two action buttons that depend on the order's status. Each order is a HashMap read by upper-case
 * keys. getView binds the row through a cached ViewHolder and wires click listeners that either
 * open another activity or call OrderListModel with the order's ORDER_ID. Callers fill the backing
 * LinkedList through the add and clear methods, and must then call notifyDataSetChanged
 * themselves, because none of these methods does so.
 */
package com.lansalor.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.activity.CancelOrderPromptActivity;
import com.lansalor.activity.ChoicePayWayActivity;
import com.lansalor.activity.OrderDetailActivity;
import com.lansalor.model.OrderListModel;
import com.lansalor.tools.ListHeightUtil;
import com.lansalor.waterfall.ImageFetcher;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private FragmentActivity mContext;
    /**
     * Backing data for the rows; getCount, getItem and getView all index into it, so a position is
     * only valid until the list is changed.
     */
    private LinkedList<HashMap<String, Object>> orderList = new LinkedList<HashMap<String, Object>>();

    private OrderListModel orderListModel;
    private ImageFetcher mImageFetcher;

    /**
     * The activity is kept as a FragmentActivity because the cancel button needs
     * startActivityForResult; the ImageFetcher is only handed on to each nested goods adapter.
     */
    public OrderListAdapter(FragmentActivity context,ImageFetcher mImageFetcher,OrderListModel orderListModel) {
        this.mContext = context;
        this.mImageFetcher=mImageFetcher;
        this.orderListModel=orderListModel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as a tag, so findViewById runs only when a
        // row is first inflated.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.orderlist_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //订单编号
        if(orderList.get(position).containsKey("ORDER_CODE")){
            // When ORDER_CODE is missing the text is left alone, so a recycled row keeps the code
            // of whatever order it showed before.
            viewHolder.orderNoTv.setText(orderList.get(position).get("ORDER_CODE").toString());
        }
        // The listener is replaced on every bind and reads orderList at click time using the
        // captured position, so it follows whatever order sits at that index when clicked.
        viewHolder.orderNoFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("ORDER_ID",orderList.get(position).get("ORDER_ID").toString());
                mContext.startActivity(intent);
            }
        });
        //商品画作信息
        if(orderList.get(position).containsKey("ORDER_GOODS")){
            // ORDER_GOODS must hold a List of HashMaps, otherwise this cast throws
            // ClassCastException; the list is passed by reference, so the nested adapter works on
            // the same list object the order map holds.
            List<HashMap<String, Object>>orderDetailList=(List<HashMap<String, Object>>)orderList.get(position).get("ORDER_GOODS");
            OrderListItemListAdapter orderListItemListAdapter=new OrderListItemListAdapter(mContext,mImageFetcher,orderDetailList);
            viewHolder.orderLv.setAdapter(orderListItemListAdapter);
            // Called after setAdapter so that ListHeightUtil sees the new goods rows rather than
            // those of the recycled row.
            ListHeightUtil.setListViewHeightBasedOnChildren(viewHolder.orderLv );
        }
        //订单状态
        if(orderList.get(position).containsKey("ORDER_STATUS")){
            //判断不同的状态展示不同的按钮
            int status = Integer.parseInt(orderList.get(position).get("ORDER_STATUS").toString());
            // ORDER_STATUS must parse as an int, or Integer.parseInt throws NumberFormatException.
            // A status outside 0 to 7 matches no case, so the status text and buttons keep
            // whatever the recycled row showed last.
            switch (status){
                case 0:
                    viewHolder.statueTv.setText(mContext.getResources().getString(R.string.order_statues_cancelled));
                    // Every case sets btnLL explicitly, because a recycled row may still show the
                    // buttons of an order in another status.
                    viewHolder.btnLL.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.statueTv.setText(mContext.getResources().getString(R.string.order_statues_toboepaid));
                    viewHolder.btnLL.setVisibility(View.VISIBLE);
                    viewHolder.firstBtn.setVisibility(View.VISIBLE);
                    viewHolder.firstBtn.setText(mContext.getResources().getString(R.string.cancel_order));
                    viewHolder.firstBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mContext, CancelOrderPromptActivity.class);
                            intent.putExtra("ORDER_ID",orderList.get(position).get("ORDER_ID").toString());
                            // Uses request code 1, so the result is delivered to this activity's
                            // onActivityResult with requestCode 1.
                            mContext.startActivityForResult(intent, 1);
                        }
                    });
                    viewHolder.secondBtn.setText(mContext.getResources().getString(R.string.pay));
                    viewHolder.secondBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mContext, ChoicePayWayActivity.class);
                            // Passes PAYMENT_ORDERTYPE 2, the order code as order_no, ORDER_AMOUNT
                            // as amount, and the goods list as display; ORDER_CODE and
                            // ORDER_AMOUNT must be present, or toString on null throws when the
                            // button is clicked.
                            intent.putExtra("PAYMENT_ORDERTYPE",2);
                            intent.putExtra("order_no",orderList.get(position).get("ORDER_CODE").toString());
                            intent.putExtra("amount",orderList.get(position).get("ORDER_AMOUNT").toString());
                            intent.putExtra("display", (Serializable)orderList.get(position).get("ORDER_GOODS"));
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    viewHolder.statueTv.setText(mContext.getResources().getString(R.string.order_statues_tobeshipped));
                    viewHolder.btnLL.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.statueTv.setText(mContext.getResources().getString(R.string.order_statues_tobereceived));
                    viewHolder.btnLL.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the first button's space, so the second
                    // button stays where it sits when both are shown.
                    viewHolder.firstBtn.setVisibility(View.INVISIBLE);
                    viewHolder.secondBtn.setText(mContext.getResources().getString(R.string.confirm_receipt));
                    viewHolder.secondBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming receipt is handed to OrderListModel with the order's id;
                            // the row itself is not updated here.
                            orderListModel.orderConfirm(orderList.get(position).get("ORDER_ID").toString());
                        }
                    });
                    break;
                case 4:
                    viewHolder.statueTv.setText(mContext.getResources().getString(R.string.order_statues_over));
                    viewHolder.btnLL.setVisibility(View.VISIBLE);
                    viewHolder.firstBtn.setVisibility(View.INVISIBLE);
                    viewHolder.secondBtn.setText(mContext.getResources().getString(R.string.order_statues_returns));
                    viewHolder.secondBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same pattern as the confirm button, but this one calls returnOrder.
                            orderListModel.returnOrder(orderList.get(position).get("ORDER_ID").toString());
                        }
                    });
                    break;
                case 5:
                    viewHolder.statueTv.setText(mContext.getResources().getString(R.string.order_statues_returns));
                    viewHolder.btnLL.setVisibility(View.GONE);
                    break;
                case 6:
                    viewHolder.statueTv.setText(mContext.getResources().getString(R.string.order_statues_failure));
                    viewHolder.btnLL.setVisibility(View.GONE);
                    break;
                case 7:
                    viewHolder.statueTv.setText(mContext.getResources().getString(R.string.order_statues_closec));
                    viewHolder.btnLL.setVisibility(View.GONE);
                    break;
            }
        }
        //订单总金额
        if(orderList.get(position).containsKey("ORDER_AMOUNT")){
            // ORDER_AMOUNT is shown as the map's toString value, with no formatting.
            viewHolder.priceTv.setText(orderList.get(position).get("ORDER_AMOUNT").toString());
        }

        return convertView;
    }
    /**
     * Caches the child views of one orderlist_item layout so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        FrameLayout orderNoFl;
        TextView orderNoTv;
        ImageView orderNoIv;
        ListView orderLv;
        TextView statueTv;
        TextView priceTv;
        LinearLayout btnLL;
        Button firstBtn;
        Button  secondBtn;
        private ViewHolder(View convertView) {
            orderNoFl = (FrameLayout) convertView.findViewById(R.id.orderlist_item_orderno_fl);
            orderNoTv=(TextView)convertView.findViewById(R.id.orderlist_item_orderno_tv);
            orderNoIv=(ImageView)convertView.findViewById(R.id.orderlist_item_orderno_iv);
            orderLv=(ListView)convertView.findViewById(R.id.orderlist_item_lv);
            statueTv=(TextView)convertView.findViewById(R.id.orderlist_item_statue_tv);
            priceTv=(TextView)convertView.findViewById(R.id.orderlist_item_price_tv);
            btnLL=(LinearLayout)convertView.findViewById(R.id.orderlist_item_btn_ll);
            firstBtn=(Button)convertView.findViewById(R.id.orderlist_item_first_btn);
            secondBtn=(Button)convertView.findViewById(R.id.orderlist_item_second_btn);
        }
    }
    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return orderList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        // Every row reports id 0.
        return 0;
    }

    /**
     * Appends after the existing orders, for example when the next page has loaded.
     */
    public void addItemLast(List<HashMap<String, Object>> datas) {
        orderList.addAll(datas);
    }

    /**
     * Replaces all rows with datas, for a refresh; an empty list leaves the adapter empty.
     */
    public void addItem(List<HashMap<String, Object>> datas) {
        orderList.clear();
        orderList.addAll(datas);
    }

    public void clear() {
        orderList.clear();
    }

    /**
     * Each element is pushed to the front in turn, so the batch lands in reverse: adding [a, b, c]
     * to [x] gives [c, b, a, x].
     */
    public void addItemTop(List<HashMap<String, Object>> datas) {
        for (HashMap<String, Object> data : datas) {
            orderList.addFirst(data);
        }
    }
    /**
     * Returns the live backing list, so any change made through it changes what the adapter shows.
     */
    public LinkedList<HashMap<String, Object>> getOrderList() {
        return orderList;
    }

}
