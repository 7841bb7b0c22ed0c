/*
 * Fetches the artist or brand list for one ARTIST_TYPE and posts the UTF-8 reply as a JsonEventBus
 * built without a tag, so subscribers see what as 0. One shared instance is created lazily through
 * the private constructor and dropped by destoryModel.
 */
package com.lansalor.model;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class ArtistsModel {

	private static ArtistsModel artistsModel;

	private ArtistsModel() {

	}

	public static ArtistsModel getInstance() {
		if (artistsModel == null) {
			artistsModel = new ArtistsModel();
		}
		return artistsModel;
	}

	public void destoryModel() {
		artistsModel = null;
		System.gc();
	}

	/**
	 * 艺术家列表数据
	 */
	public void getArtistsData(int artistsType) {
		// The type number is sent unchanged as ARTIST_TYPE.
		String url = "http://203.0.113.10:8080/lansalor/appArtistbrand/listArtistbrand?ARTIST_TYPE=" + artistsType;
		Log.e("url", url);
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// Nothing is posted on failure, so a waiting screen receives no event.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}

}
