/*
 * Shows the shopping cart as two lists, purchasable items above and expired items in a footer list
 * below, and lets the user select, edit, delete, move items to the collection or check out. Data
 * flows one way. onResume asks the shared ShopCartModel to fetch the cart, and each server reply
 * comes back through onEventMainThread. That handler swaps in new cartData and invalidData and
 * builds or refreshes the two adapters. Button handlers read row selections from ShopCartAdapter
 * by position and turn them into comma-joined GOODS_SKU_ID strings for the model.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.ShopCartAdapter;
import com.lansalor.adapter.ShopCartInvalidAdapter;
import com.lansalor.base.BasePauseFragment;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.ShopCartModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.MyXListView;
import com.lansalor.waterfall.PLA_AdapterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopCartFragment extends BasePauseFragment implements View.OnClickListener{
    private Dialog dialog;
    private View view;
    private View footerView;
    /**
     * shopcart_lv holds the valid items; invalidLv lives inside footerView, which is attached to
     * shopcart_lv so the expired list scrolls beneath the valid one.
     */
    private MyXListView shopcart_lv;
    private MyXListView invalidLv;
    private ShopCartAdapter shopcart_adapter;
    private ShopCartInvalidAdapter invalidAdapter;
    private ImageFetcher mImageFetcher;
    private TextView editTv;
    // 有效缓存集合
    private List<HashMap<String, Object>> cartData = new ArrayList<>();
    // 失效缓存集合
    private List<HashMap<String, Object>> invalidData = new ArrayList<>();

    /**
     * Shared singleton that issues the requests whose replies arrive in onEventMainThread;
     * onDestroy tears it down through destoryModel.
     */
    private ShopCartModel shopCartModel;

    // 选中按钮
    private CheckBox selectAllRBtn;
    // 总价格及编辑后的移入收藏按钮
    private Button allPriceBtn;
    // 结算及编辑后的删除按钮
    private Button settlementBtn;

    // 编辑标志
    private boolean isEditFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopCartModel = ShopCartModel.getInstance();
        // The loading dialog is created once here and shown on every resume fetch; only a what ==
        // 1 reply, whether success or failure, dismisses it.
        dialog = DialogUtils.createLoadingDialog(getActivity());
        DialogUtils.diaClick(dialog);

        mImageFetcher = new ImageFetcher(getActivity(), 480);
        mImageFetcher.setExitTasksEarly(false);
        mImageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is re-created, so list state survives; a reused
        // view is first removed from its old parent, because Android refuses to add a view that
        // still has a parent.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_shopcart, container, false);
            initView();
        }else{
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if(viewGroup != null)
                viewGroup.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShopCartFragment");

        // Marks the cart as the current page in a shared constant each time the fragment resumes.
        Constant.FRAGMENT_PAGE = "SHOPCART";
        // Every resume refetches the whole cart; with no connection the user gets a toast and is
        // sent to the network settings, and no dialog is shown.
        if(NetUtils.isConnected(getActivity())){
            dialog.show();
            shopCartModel.getShopCartData();
        } else {
            T.showShort(getActivity(), "当前无网络，请到设置中查看！");
            NetUtils.openSetting(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShopCartFragment");
    }

    private void initView(){
        editTv = (TextView) view.findViewById(R.id.shopcart_edit_tv);
        editTv.setOnClickListener(this);

        shopcart_lv = (MyXListView) view.findViewById(R.id.shopcart_lv);
        shopcart_lv.setPullLoadEnable(false);

        // The footer is built once per fragment instance; onEventMainThread attaches it to the
        // list only while the list has no footer yet.
        if(footerView == null){
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.shopcart_list_footer, null);
            initFooterView();
        }

        selectAllRBtn = (CheckBox) view.findViewById(R.id.shopcart_selectall_btn);
        selectAllRBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                List<Boolean> data = new ArrayList<Boolean>();
                // Select-all reads the view's selected flag, which is flipped on every check
                // change, rather than isChecked, and copies it into one entry per cart row. For
                // example, three rows give [true, true, true] after one flip from false.
                buttonView.setSelected(!buttonView.isSelected());

                for(int i = 0; i < cartData.size(); i++){
                    data.add(buttonView.isSelected());
                }
                if(shopcart_adapter == null)
                    return;
                shopcart_adapter.setCartSelect(data);
                shopcart_adapter.notifyDataSetChanged();
            }
        });

        allPriceBtn = (Button) view.findViewById(R.id.shopcart_price_btn);
        allPriceBtn.setOnClickListener(this);

        settlementBtn = (Button) view.findViewById(R.id.shopcart_buy_btn);
        settlementBtn.setOnClickListener(this);
    }

    private void initFooterView(){
        Button invalidRemoveBtn = (Button) footerView.findViewById(R.id.shopcart_item_removeal_btn);
        invalidRemoveBtn.setOnClickListener(this);

        invalidLv = (MyXListView) footerView.findViewById(R.id.shopcart_invalid_lv);
        invalidLv.setPullLoadEnable(false);
        invalidLv.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shopcart_edit_tv:
                // Before the first load there are no adapters, so editing is ignored.
                if(shopcart_adapter == null || invalidAdapter == null)
                    break;
                isEditFlag = !isEditFlag;
                invalidAdapter.setEditFlag(isEditFlag);
                invalidAdapter.notifyDataSetChanged();
                shopcart_adapter.setEditFlag(isEditFlag);
                shopcart_adapter.notifyDataSetChanged();

                // In edit mode the price button becomes "move to collection" and the settle button
                // "delete". Leaving edit mode resets only the edit label here and calls the
                // adapter's setPriceAndCount for the bottom buttons.
                if(isEditFlag){
                    editTv.setText(getActivity().getResources().getString(R.string.complete));
                    allPriceBtn.setText(getActivity().getResources().getString(R.string.move_collection));
                    settlementBtn.setText(getActivity().getResources().getString(R.string.delete));
                } else {
                    editTv.setText(getActivity().getResources().getString(R.string.edit));
                    shopcart_adapter.setPriceAndCount();
                }
                break;

            case R.id.shopcart_item_removeal_btn: // 清除失效缓存
                // Collects the SKU id of every expired row, skipping rows without one, and sends
                // them as one string. Ids 12 and 34 build "12,34,", and the substring drops the
                // final comma to give "12,34"; if no row had an id, nothing is sent.
                if(invalidData.size() > 0){
                    StringBuilder sb = new StringBuilder();
                    for (HashMap<String, Object> invalidMap : invalidData) {
                        if (invalidMap.containsKey("GOODS_SKU_ID"))
                            sb.append(invalidMap.get("GOODS_SKU_ID").toString() + ",");
                    }

                    if(sb.length() > 0)
                        shopCartModel.deleteGoods(sb.substring(0, sb.length() - 1));
                }
                break;


            case R.id.shopcart_price_btn: // 移入收藏
                // Outside edit mode a tap on this button does nothing.
                if(isEditFlag){
                    StringBuilder stringBuilder = new StringBuilder();
                    List<Boolean> cartSelect = shopcart_adapter.getCartSelect();

                    // Selection index i is used directly as an index into cartData, so the
                    // adapter's selection list must stay in the same order as cartData.
                    for(int i = 0; i < cartSelect.size(); i++){
                        if(cartSelect.get(i)){
                            if(cartData.get(i).containsKey("GOODS_SKU_ID"))
                                stringBuilder.append(cartData.get(i).get("GOODS_SKU_ID").toString() + ",");
                        }
                    }

                    if(stringBuilder.length() > 0){
                        shopCartModel.moveCollection(stringBuilder.substring(0, stringBuilder.length() - 1));
                    }
                }
                break;

            case R.id.shopcart_buy_btn: // 结算及编辑后的删除按钮
                if(shopcart_adapter == null)
                    break;
                // In edit mode the selected SKU ids, joined the same way, are sent for deletion;
                // otherwise the selected row maps are handed to checkout.
                if(isEditFlag){
                    StringBuilder stringBuilder = new StringBuilder();
                    List<Boolean> cartSelect = shopcart_adapter.getCartSelect();

                    for(int i = 0; i < cartSelect.size(); i++){
                        if(cartSelect.get(i)){
                            if(cartData.get(i).containsKey("GOODS_SKU_ID"))
                                stringBuilder.append(cartData.get(i).get("GOODS_SKU_ID").toString() + ",");
                        }
                    }

                    if(stringBuilder.length() > 0){
                        shopCartModel.deleteGoods(stringBuilder.substring(0, stringBuilder.length() - 1));
                    }
                } else {
                    List<HashMap<String, Object>> selectData = new ArrayList<>();
                    // 获取“去结算”可结算集合
                    List<Boolean> cartSelect = shopcart_adapter.getCartSelect();

                    Log.e("cartSelect", "cartSelect" + cartSelect.toString());

                    for(int i = 0; i < cartSelect.size(); i++){
                        if(cartSelect.get(i)){
                            selectData.add(cartData.get(i));
                        }
                    }

                    // With nothing selected the user gets a toast and no screen opens.
                    if(selectData.size() == 0){
                        T.showShort(getActivity(), "当前无可结算商品！");
                        return;
                    }

                    Intent intent = new Intent(getActivity(), OrderConfirmationActivity.class);
                    // The ArrayList of selected row maps is passed whole as a Serializable extra
                    // under SHOPCART_CONFIRM_DATA to OrderConfirmationActivity.
                    intent.putExtra("SHOPCART_CONFIRM_DATA", (Serializable) selectData);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared model when the fragment is destroyed.
        shopCartModel.destoryModel();
    }

    /**
     * Handles each JSON reply from the model on the main thread. "code" defaults to "0" when
     * missing, so a reply without it counts as a failure; what says which request answered.
     */
    public void onEventMainThread(JsonEventBus jeb){
        String result = jeb.getJson();
        String code = JsonUtils.getString(result, "code", "0");
        int what = jeb.getWhat();

        // Any code other than 1 or 0 matches neither case and is ignored.
        switch (Integer.parseInt(code)){
            case 1:
                // Each what == 1 reply builds fresh adapters over the new lists; the footer-count
                // check keeps repeated loads on later resumes from stacking extra footers.
                if(what == 1){
                    cartData = JsonUtils.getJsonList(result, "data", "GOODS_ZC");
                    invalidData = JsonUtils.getJsonList(result, "data", "GOODS_SX");

                    shopcart_adapter = new ShopCartAdapter(getActivity(), shopCartModel, mImageFetcher, cartData);
                    invalidAdapter = new ShopCartInvalidAdapter(getActivity(), shopCartModel, mImageFetcher, invalidData);
                    invalidLv.setAdapter(invalidAdapter);

                    if(footerView != null && shopcart_lv.getFooterViewsCount() < 1)
                        shopcart_lv.addFooterView(footerView);
                    shopcart_lv.setAdapter(shopcart_adapter);
                    dialog.dismiss();
                } else { // 其他操作成功后刷新列表
                    // Replies to other actions carry the refreshed cart, which is pushed into the
                    // existing adapters, so this branch needs an earlier successful what == 1
                    // load.
                    cartData = JsonUtils.getJsonList(result, "data", "GOODS_ZC");
                    invalidData = JsonUtils.getJsonList(result, "data", "GOODS_SX");

                    invalidAdapter.addItem(invalidData);
                    invalidAdapter.notifyDataSetChanged();

                    shopcart_adapter.addItem(cartData);
                    shopcart_adapter.notifyDataSetChanged();

                    // Unchecking select-all fires its listener when the box was checked, which
                    // replaces the per-row selection for the new list.
                    selectAllRBtn.setChecked(false);
                }
                break;

            case 0:
                String error;
                // The fallback message depends on the request: what 1 is the cart load and also
                // closes the loading dialog, what 5 gets the quantity-change message, and anything
                // else the deletion message. A server "error" field overrides each fallback.
                if(what == 1){
                    error = JsonUtils.getString(result, "error", "获取数据失败，请重新尝试！");
                    dialog.dismiss();
                } else if(what == 5){
                    error = JsonUtils.getString(result, "error", "购物车数量修改失败，请重新尝试！");
                } else{
                    error = JsonUtils.getString(result, "error", "删除购物车商品失败，请重新尝试！");
                }
                T.showShort(getActivity(), error);
                break;
        }
    }
}
