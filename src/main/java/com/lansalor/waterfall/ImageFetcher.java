/*
 * Loads bitmaps from URLs into ImageViews through one memory cache and a 3-thread pool shared by
 * all instances, downsampling each image near the instance's size. A WeakHashMap remembers the URL
 * each view last asked for. A finished download is shown only if the view still wants that URL, so
 * recycled cells never show another row's image. setExitTasksEarly(true) stops queued work from
 * starting and stops results from being shown.
 */
package com.lansalor.waterfall;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads image URLs into ImageViews on background threads, scaled down to about the given size,
 * through a memory cache shared by all fetchers.
 */
public class ImageFetcher {
	/**
	 * Capped at one eighth of the max heap, measured in bitmap bytes through sizeOf.
	 */
	private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
	/**
	 * Weak keys let views be collected without being removed here.
	 */
	private static final Map<ImageView, String> sTargets = new WeakHashMap<ImageView, String>();

	private final Resources mResources;
	private final int mImageSize;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mLoadingImage;
	private boolean mFadeInBitmap = true;
	private volatile boolean mExitTasksEarly = false;

	public ImageFetcher(Context context, int imageSize) {
		mResources = context.getResources();
		mImageSize = imageSize;
	}

	public ImageFetcher(Context context) {
		// Uses the larger screen side, for example 1920 on a 1080x1920 screen.
		this(context, screenSize(context));
	}

	private static int screenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	public void loadImage(Object data, ImageView imageView) {
		if (data instanceof Integer) {
			// Dropping the view's entry stops a pending download from replacing this resource.
			sTargets.remove(imageView);
			imageView.setImageResource((Integer) data);
			return;
		}
		if (data == null) {
			sTargets.remove(imageView);
			setLoading(imageView);
			return;
		}
		final String url = String.valueOf(data);
		sTargets.put(imageView, url);
		// The size is part of the key, so fetchers with different sizes cache their own copies of
		// one URL.
		final String key = mImageSize + "|" + url;
		Bitmap bitmap = sCache.get(key);
		if (bitmap != null) {
			// Cache hits are shown at once, without the fade.
			imageView.setImageBitmap(bitmap);
			return;
		}
		setLoading(imageView);
		if (mExitTasksEarly) {
			return;
		}
		final ImageView target = imageView;
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (mExitTasksEarly) {
					return;
				}
				final Bitmap result = download(url);
				if (result == null) {
					return;
				}
				sCache.put(key, result);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread after the download. A view that has since
						// asked for another URL keeps its new image, though this bitmap stays
						// cached.
						if (!mExitTasksEarly && url.equals(sTargets.get(target))) {
							setImageBitmap(target, result);
						}
					}
				});
			}
		});
	}

	private void setLoading(ImageView imageView) {
		if (mLoadingImage != 0) {
			imageView.setImageResource(mLoadingImage);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mFadeInBitmap) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(mResources, bitmap) });
			imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private Bitmap download(String url) {
		try {
			byte[] bytes = Helper.getBytesFromUrl(url);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			int sample = 1;
			// Halves while both sides stay at least mImageSize after halving. 2000x1500 with size
			// 400 gives sample 2, a 1000x750 bitmap, since a further halving would leave 375 in
			// height; size 0 keeps full resolution.
			while (mImageSize > 0 && options.outWidth / (sample * 2) >= mImageSize
					&& options.outHeight / (sample * 2) >= mImageSize) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (IOException e) {
			Log.e("ImageFetcher", "load " + url + ": " + e);
			return null;
		}
	}
}
