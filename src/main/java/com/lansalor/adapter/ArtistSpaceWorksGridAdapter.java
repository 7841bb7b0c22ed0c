/*
 * Backs an editable grid of the member's own artworks, one string-keyed map per cell. getView
 * binds name, price and image, then sets three handlers. The image opens ArtDetailActivity2. The
 * change button opens ArtistSpaceEditWorksActivity with the artwork id and image path. The delete
 * button asks for confirmation, sends a GET delete request for that artwork id with HttpUtils, and
 * on a success code removes the item locally and refreshes the grid. The list passed to the
 * constructor is changed in place by deletions, so the caller's list shrinks too.
 */
package com.lansalor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lansalor.R;
import com.lansalor.activities.ArtDetailActivity2;
import com.lansalor.activities.ArtistSpaceEditWorksActivity;
import com.lansalor.constant.Constant;
import com.lansalor.tools.T;
import com.lansalor.tools.UtilX;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistSpaceWorksGridAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> artistSpaceList;
	Context context;
	/**
	 * Holds the most recent delete address; it is written on each confirmation and read right away
	 * by the request, so only the latest value matters.
	 */
	String url;

	/** 带参数的构造方法 */
	public ArtistSpaceWorksGridAdapter(Context context, List<HashMap<String, Object>> artistSpaceList) {
		this.context = context;
		this.artistSpaceList = artistSpaceList;
	}

	public ArtistSpaceWorksGridAdapter() {

	}

	@Override
	public int getCount() {
		return artistSpaceList.size();
	}

	@Override
	public Object getItem(int position) {
		return artistSpaceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WorksViewHolder holder = null;
		// Inflation and child lookups happen once per new cell; recycled cells supply the holder
		// through getTag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_artist_space_works_item, null);
			holder = new WorksViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.fragment_artist_space_works_item_iv);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.fragment_artist_space_works_item_tv);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.fragment_artist_space_works_item_price_tv);
			holder.rmbTextView = (TextView) convertView.findViewById(R.id.fragment_artist_space_works_item_rmb_tv);
			holder.changeBtn = (Button) convertView.findViewById(R.id.fragment_artist_space_works_item_btn_change);
			holder.deleteBtn = (Button) convertView.findViewById(R.id.fragment_artist_space_works_item_btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (WorksViewHolder) convertView.getTag();
		} 

		HashMap<String, Object> mWork = artistSpaceList.get(position);
		// ARTWORK_NAME, ARTWORK_PRICE and ARTWORK_IMAGE are required keys; a missing one makes
		// toString throw during binding.
		holder.nameTextView.setText(mWork.get("ARTWORK_NAME").toString());
		holder.priceTextView.setText(mWork.get("ARTWORK_PRICE").toString());
		mWork.get("ARTWORK_IMAGE").toString();

		UtilX.getInstance(context).getBitmapUtil()
				.displayImage("http://203.0.113.10:8080/art/" + mWork.get("ARTWORK_IMAGE").toString(), holder.imageView, UtilX.getInstance(context).getDefaultOptions());

		// All three listeners are reassigned on each bind, so every button in a recycled cell acts
		// on the row currently shown.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HashMap<String, Object> m = artistSpaceList.get(position);
				Intent intent = new Intent();
				intent.putExtra("ARTWORK_ID", m.get("ARTWORK_ID").toString());
				intent.putExtra("MEMBER_ID", Constant.memberId);
				intent.setClass(context, ArtDetailActivity2.class);
				context.startActivity(intent);
			}
		});
		holder.changeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The edit screen receives ARTWORK_ID and ARTWORK_IMAGE as strings read from the
				// row at click time.
				HashMap<String, Object> hashMap = artistSpaceList.get(position);
				Intent mIntent = new Intent(context, ArtistSpaceEditWorksActivity.class);
				mIntent.putExtra("ARTWORK_ID", hashMap.get("ARTWORK_ID").toString());
				mIntent.putExtra("ARTWORK_IMAGE", hashMap.get("ARTWORK_IMAGE").toString());
				context.startActivity(mIntent);
			}
		});
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog();
			}

			// Builds the confirm dialog on the adapter's context; the negative button only
			// dismisses it, so only the positive button sends a request.
			private void dialog() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("确定删除吗？");

				builder.setTitle("提示");

				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The id is concatenated as a query parameter; for example ARTWORK_ID 57
						// gives a request ending in "delete?ARTWORK_ID=57".
						url = "http://203.0.113.10:8080/art/appartwork/delete?ARTWORK_ID=" + artistSpaceList.get(position).get("ARTWORK_ID");
						// 创建httputils对象
						HttpUtils httpUtils = new HttpUtils();
						httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									// The body must be a JSON object with a string "code": "0"
									// shows a failure message, "1" deletes locally, and any other
									// value does nothing visible.
									JSONObject jsonObject = new JSONObject(arg0.result);
									String retCode = jsonObject.getString("code");
									if (retCode.equals("0")) {
										T.showShort(context, "删除失败");
									} else if (retCode.equals("1")) {
										T.showShort(context, "删除成功");
										// Removal uses the position captured when the cell was
										// bound, then notifyDataSetChanged makes the grid rebind,
										// so later cells shift up and pick up the new positions.
										artistSpaceList.remove(position);
										notifyDataSetChanged();
									}
								} catch (JSONException e) {
									// A body that is not JSON, or has no "code", ends here with
									// only a stack trace and no message to the user.
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// A transport failure shows the same message as a "0" code, and
								// the list is left unchanged.
								T.showShort(context, "删除失败");
							}
						});
					}
				});

				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}

		});
		return convertView;
	}

	static class WorksViewHolder {
		private TextView nameTextView;
		private TextView priceTextView;
		private TextView rmbTextView;
		private Button changeBtn;
		private Button deleteBtn;
		private ImageView imageView;
	}

}
