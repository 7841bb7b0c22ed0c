/*
 * Drives a two-level expandable list. There is one group row per entry in the group-name list, and
 * each group row shows that name in an inflated list_item layout. When a non-empty entry list is
 * present, expanding a group gives one child row holding a grid. That grid gets an
 * ExpandInfoAdapter02ChildAdapter built from the name-and-id list, the shared entry list and the
 * group position. The constructor keeps the caller's lists by reference, so later edits to them
 * show up here once notifyDataSetChanged is called.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lansalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandInfoAdapter02 extends BaseExpandableListAdapter {
	private List<String> TwoTypeIdList = new ArrayList<String>();
	private List<String> TwoTypeNameList = new ArrayList<String>();
	private List<String> TwoTypeNameAndIdList = new ArrayList<String>();
	private List<HashMap<String, Object>> artAndDesignList = new ArrayList<HashMap<String, Object>>();
	Context context;
	LayoutInflater mInflater;
	Bitmap mIcon1;
	private LayoutInflater layoutInflater;
	private SimpleAdapter simperAdapter;
	private GridView threeGrid;


	public ExpandInfoAdapter02(
			Context context,
			ArrayList<String> TwoTypeId,
			ArrayList<String> TwoTypeName,
			ArrayList<String> TwoTypeNameAndId,
			ArrayList<HashMap<String, Object>> ArtAndDesign)
	{

		super();
		this.context = context;
		// Plain assignment replaces the empty default lists with the caller's own instances, so no
		// copy is taken and the caller keeps ownership.
		TwoTypeIdList=TwoTypeId;
		TwoTypeNameList=TwoTypeName;
		TwoTypeNameAndIdList=TwoTypeNameAndId;
		artAndDesignList=ArtAndDesign;
		mInflater = LayoutInflater.from(context);
		mIcon1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);

		for(int i=0;i<ArtAndDesign.size();i++){

			HashMap<String, Object>  map =new HashMap<String, Object>();
			Log.e("list=-",ArtAndDesign.toString());

			Log.e("map",ArtAndDesign.get(i).toString());

		}
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition is ignored, so every group returns the same entry for a given child index.
		// Because getChildrenCount reports at most one child, only index 0 is requested.
		return artAndDesignList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which matches hasStableIds returning false below.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has a single child row, whose grid shows all entries.
		return artAndDesignList.isEmpty() ? 0 : 1;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused, so each call inflates a fresh grid and builds a new child
		// adapter over the whole shared entry list.
		View view = layoutInflater.inflate(R.layout.expand_lv_item_gv, null);
		threeGrid = (GridView) view.findViewById(R.id.GridView_toolbar);

		Log.w("SB----",artAndDesignList.toString());
		// The group position goes to the child adapter as its position argument. The grid's cell
		// count comes from the full entry list, not from the group.
		threeGrid.setAdapter(new ExpandInfoAdapter02ChildAdapter(context,TwoTypeNameAndIdList,artAndDesignList,groupPosition));
		threeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});
		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group label is the name at that index. Group count follows the name list alone, so
		// the other lists are not checked against it.
		return TwoTypeNameList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return TwoTypeNameList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(
			int groupPosition,
			boolean isExpanded,
			View convertView,
			ViewGroup parent)
	{

		// A new row is inflated on every call rather than recycling convertView.
		RelativeLayout parent_layout = (RelativeLayout) View.inflate(context,
				R.layout.list_item, null);
		TextView parent_text = (TextView) parent_layout
				.findViewById(R.id.parentitem);
		parent_text.setText(getGroup(groupPosition).toString());

		ImageView image1 = (ImageView) parent_layout
				.findViewById(R.id.arrow);
		return parent_layout;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// This returns false because ids are positions, and positions change meaning whenever the
		// caller's lists change.
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}


	static class ViewHolder {
		TextView text;
		ImageView icon;

	}


	private class ExpandInfoGvAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
		
	}
}
