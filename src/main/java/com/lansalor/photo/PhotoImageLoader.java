/*
 * Each ImageView's tag records the last path requested for it. A finished decode is applied only
 * if the tag still matches, so a recycled view never shows an older picture. Decoding reads the
 * image bounds first, then picks a power-of-two sample size from the view's size.
 */
package com.lansalor.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.lansalor.waterfall.Helper;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files (or http URLs) scaled to the ImageView on a thread pool; pending loads
 * are taken in FIFO or LIFO order; results are cached in memory and set on the main thread.
 */
public class PhotoImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static PhotoImageLoader mInstance;

	/**
	 * Capacity is counted in bytes through sizeOf: one eighth of the heap limit, e.g. 32 MB of
	 * bitmaps under a 256 MB limit before the least recently used are dropped.
	 */
	private final LruCache<String, Bitmap> mLruCache;
	private final ExecutorService mThreadPool;
	private final LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();
	private final Type mType;
	private final Handler mUIHandler = new Handler(Looper.getMainLooper());

	private PhotoImageLoader(int threadCount, Type type) {
		mThreadPool = Executors.newFixedThreadPool(threadCount);
		mType = type;
		mLruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/**
	 * threadCount and type matter only on the first call; later calls get the existing loader
	 * whatever they pass.
	 */
	public static PhotoImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			synchronized (PhotoImageLoader.class) {
				if (mInstance == null) {
					mInstance = new PhotoImageLoader(threadCount, type);
				}
			}
		}
		return mInstance;
	}

	public void loadImage(final String path, final ImageView imageView, boolean isFromNet) {
		// The tag is set before the cache check so that a cache hit also supersedes any load still
		// pending for this view.
		imageView.setTag(path);
		Bitmap bm = mLruCache.get(path);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			return;
		}
		DisplayMetrics dm = imageView.getResources().getDisplayMetrics();
		// A view not yet laid out reports 0, so the screen size becomes the target.
		final int reqWidth = imageView.getWidth() > 0 ? imageView.getWidth() : dm.widthPixels;
		final int reqHeight = imageView.getHeight() > 0 ? imageView.getHeight() : dm.heightPixels;
		final boolean fromUrl = isFromNet && path.startsWith("http");
		addTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fromUrl ? decodeUrl(path, reqWidth, reqHeight)
						: decodeFile(path, reqWidth, reqHeight);
				// A failed decode caches nothing and leaves the view as it was, so a later request
				// tries again.
				if (bitmap == null) {
					return;
				}
				mLruCache.put(path, bitmap);
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private void addTask(Runnable task) {
		synchronized (mTaskQueue) {
			mTaskQueue.add(task);
		}
		// Adds and pool jobs are paired one to one, so the queue is never empty when a job removes
		// an entry. A job takes whichever entry the order selects, not the one added with it, so
		// under LIFO the newest request runs first.
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable next;
				synchronized (mTaskQueue) {
					next = mType == Type.FIFO ? mTaskQueue.removeFirst() : mTaskQueue.removeLast();
				}
				next.run();
			}
		});
	}

	private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		// A 4000x3000 image for a 360x360 target tries 2 (2000x1500), 4 (1000x750) and 8
		// (500x375), stops at 16 because 250 < 360, and returns 8.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	private static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static Bitmap decodeUrl(String url, int reqWidth, int reqHeight) {
		try {
			byte[] bytes = Helper.getBytesFromUrl(url);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (IOException e) {
			Log.e("PhotoImageLoader", "load " + url + ": " + e);
			return null;
		}
	}
}
