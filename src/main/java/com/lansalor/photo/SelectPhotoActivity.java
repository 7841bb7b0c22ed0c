/*
 * Queries the media store for each image's file path, newest modified first, and fills a
 * three-column grid whose cells the shared PhotoImageLoader decodes. A tap also closes the screen.
 */
package com.lansalor.photo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lansalor.R;
import com.lansalor.eventbus.PhotoEventBus;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Album picker: shows the device's images; the picked file's path goes out as PhotoEventBus(path, 20).
 */
public class SelectPhotoActivity extends Activity {
	private final List<String> mPaths = new ArrayList<String>();
	private PhotoImageLoader mImageLoader;
	private int mItemSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.photo_select_title);
		// The loader is a singleton, so 3 threads and LIFO apply only if nothing created it
		// earlier; under LIFO, cells just scrolled into view load before those already scrolled
		// past.
		mImageLoader = PhotoImageLoader.getInstance(3, PhotoImageLoader.Type.LIFO);
		// One third of the screen width gives square cells that fill the three columns.
		mItemSize = getResources().getDisplayMetrics().widthPixels / 3;
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the grid empty instead of failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, the only column requested.
				mPaths.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView gridView = new GridView(this);
		gridView.setNumColumns(3);
		gridView.setAdapter(new PhotoAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EventBus.getDefault().post(new PhotoEventBus(mPaths.get(position), 20));
				finish();
			}
		});
		setContentView(gridView);
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return mPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(SelectPhotoActivity.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
			}
			// Clearing the drawable keeps a recycled cell from showing its previous picture while
			// the new one loads.
			imageView.setImageDrawable(null);
			// false routes every path through the file decoder, never the network one.
			mImageLoader.loadImage(mPaths.get(position), imageView, false);
			return imageView;
		}
	}
}
