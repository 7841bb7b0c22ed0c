/*
 * Turns a flat ListAdapter into rows by wrapping it in RowAdapter, which the underlying list sees
 * instead. Each row is a LinearLayout of equal-weight FrameLayout cells holding the item views.
 * Cell taps come back through performItemClick with header-offset positions, which
 * getItemAtPosition maps to the caller's adapter.
 */
package com.lansalor.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows the adapter's items in rows of mColumnNumber columns. Positions given to the item click
 * listener and to getItemAtPosition count the header views first, then the items.
 */
public class MultiColumnListView extends PLA_AbsListView {

	public static int DEFAULT_COLUMN_NUMBER = 2;
	/**
	 * Static, so all instances share one column count; getColumnNumber treats values below 1 as 1.
	 */
	public static int mColumnNumber = 2;

	private ListAdapter mItemAdapter;

	public MultiColumnListView(Context context) {
		super(context);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected int getColumnNumber() {
		return Math.max(1, mColumnNumber);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mItemAdapter = adapter;
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	@Override
	public Object getItemAtPosition(int position) {
		// With one header, position 3 is item 2; headers and positions past the items give null.
		int index = position - getHeaderViewsCount();
		if (mItemAdapter == null || index < 0 || index >= mItemAdapter.getCount()) {
			return null;
		}
		return mItemAdapter.getItem(index);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		int index = position - getHeaderViewsCount();
		// Returns false, with no sound and no callback, for headers, out-of-range positions, or
		// when no listener is set.
		if (mOnItemClickListener == null || mItemAdapter == null || index < 0 || index >= mItemAdapter.getCount()) {
			return false;
		}
		playSoundEffect(SoundEffectConstants.CLICK);
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	private class RowAdapter implements ListAdapter {
		private final ListAdapter items;

		RowAdapter(ListAdapter items) {
			this.items = items;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			int columns = getColumnNumber();
			LinearLayout rowView;
			// A recycled row is reused only when it has the current column count, so a changed
			// mColumnNumber rebuilds rows instead of mixing layouts.
			if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columns) {
				rowView = (LinearLayout) convertView;
			} else {
				rowView = new LinearLayout(getContext());
				rowView.setBaselineAligned(false);
				for (int c = 0; c < columns; c++) {
					rowView.addView(new FrameLayout(getContext()),
							new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				}
			}
			for (int c = 0; c < columns; c++) {
				final int index = row * columns + c;
				FrameLayout cell = (FrameLayout) rowView.getChildAt(c);
				if (index >= items.getCount()) {
					// INVISIBLE rather than GONE keeps the empty cell's width, so the last row's
					// items stay in their columns.
					cell.setVisibility(View.INVISIBLE);
					continue;
				}
				cell.setVisibility(View.VISIBLE);
				View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
				final View item = items.getView(index, old, cell);
				if (item != old) {
					cell.removeAllViews();
					// A view can have only one parent, so the adapter's view is detached from its
					// old parent before being added.
					if (item.getParent() != null) {
						((ViewGroup) item.getParent()).removeView(item);
					}
					cell.addView(item);
				}
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						performItemClick(item, getHeaderViewsCount() + index, items.getItemId(index));
					}
				});
			}
			return rowView;
		}

		@Override
		public int getCount() {
			int columns = getColumnNumber();
			// Rounds up: 5 items in 2 columns give 3 rows, the last with one empty cell.
			return (items.getCount() + columns - 1) / columns;
		}

		@Override
		public Object getItem(int row) {
			return null;
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public int getItemViewType(int row) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isEmpty() {
			return items.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int row) {
			// Every row reports disabled; taps are handled by the cell listeners set in getView.
			return false;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the wrapped adapter, so its data changes refresh the rows.
			items.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			items.unregisterDataSetObserver(observer);
		}
	}
}
