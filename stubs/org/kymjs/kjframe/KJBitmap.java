// Small working replacement for KJFrame's KJBitmap: loads and decodes the image URL off the main thread, then shows it in the view.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import org.kymjs.kjframe.http.SimpleHttp;

public class KJBitmap {

	public void display(final View view, final String url) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					byte[] data = SimpleHttp.read(url);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap == null) {
						return;
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							if (view instanceof ImageView) {
								((ImageView) view).setImageBitmap(bitmap);
							} else {
								view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
							}
						}
					});
				} catch (Exception e) {
					Log.e("KJBitmap", url, e);
				}
			}
		}.start();
	}
}
