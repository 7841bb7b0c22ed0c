/*
 * Collects a search keyword and, when it is not empty, opens SearchPullActivity with it in the
 * "SEARCH_ET_DATA" extra and closes itself. Page timing is reported to MobclickAgent in onResume
 * and onPause, and the shared SearchModel is released in onDestroy.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.model.SearchModel;
import com.lansalor.tools.T;

public class SearchDialogActivity extends Activity {
	
	private EditText searchEt;
	private SearchModel searchModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_dialog);
		searchModel = SearchModel.getInstance();
		searchEt = (EditText) findViewById(R.id.search_et);
		TextView searchIv = (TextView) findViewById(R.id.search_iv);
		searchIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// TextUtils.isEmpty is true only for null or "", so input of spaces still starts a
				// search.
				if(TextUtils.isEmpty(searchEt.getText().toString())){
					T.showShort(SearchDialogActivity.this, "输入检索信息后，再进行检索！");
				}else{
					Intent intent = new Intent(SearchDialogActivity.this, SearchPullActivity.class);
					intent.putExtra("SEARCH_ET_DATA",searchEt.getText().toString());
					startActivity(intent);
					// Finishing removes this screen, so going back from the results skips the
					// input screen.
					finish();
				}
			}
		});
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchDialogActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchDialogActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		searchModel.destoryModel();
	}
}
