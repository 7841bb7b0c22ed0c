/*
 * Lets the user enter an artwork's size in centimetres, pick a packing option and optionally add
 * insurance, then works out the shipping, packing, insurance and total costs for an order.
 * initData reads the order map passed in the launching Intent, taking the order id and the first
 * artwork's price, and initView binds the form widgets. When the submit button is pressed, onClick
 * checks the inputs, getMoney fills the cost fields from the current widget state, and the results
 * go to LogisticsConfirmActivity as string extras along with the unchanged order map.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.tools.T;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class LogisticsEditorActivity extends Activity implements View.OnClickListener{

	
	private EditText longEditText;
	
	private EditText wideEditText;
	
	private EditText heightEditText;
	
	private EditText peopleEditText;
	
	private RadioButton button1;

	private RadioButton button2;

	private RadioButton button3;
	
    private  CheckBox checkBox;
    
    private Button btn;
    
    private Boolean ifSafe=false;
 
  
    
    private String packingMaterial;
    private float price;
    
    /**
     * Raw centimetre values as typed; they are used only to build the SIZE label.
     */
    private float kuan1;
    private float chang1;
    private float heightCm;
    
    /**
     * The same dimensions divided by 100, i.e. in metres, used by every cost formula in getMoney.
     */
    private float kuan;
    private float chang;
    private float heightMeters;
    
    private float transportationMoney;
    private float packMoney;
    private float safeMoney;
    private float all;
    
    
    /**
     * This empty map is replaced in initData by the map from the launching Intent, which is later
     * forwarded unchanged.
     */
    private Map<String,Object> orderParams = new TreeMap<String, Object>();
    
    private String ID;
	
protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_editor);
		
		initData();
		initView();
		
	}
  

  	@Override
	protected void onResume() {
  		
  		super.onResume();
  		MobclickAgent.onPageStart("LogisticsEditorActivity"); 
	   
  		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LogisticsEditorActivity"); 
	    
		MobclickAgent.onPause(this);
	}

	/**
     * 初始化数据
     */
	private void initData() {
		 //获取传递信息
		
		orderParams  = (Map<String, Object>) getIntent().getSerializableExtra("map");
		Log.i("map", orderParams.toString());
		// Expects ARTWORKS to be a non-empty list whose first entry has a numeric ARTWORK_PRICE;
		// only that first price feeds the insurance rule.
		List<Map<String,String>> art = (List<Map<String, String>>) orderParams.get("ARTWORKS");
		price=Float.valueOf(art.get(0).get("ARTWORK_PRICE"));
		ID=(String) orderParams.get("INDENT_ID");
	    
		Log.i("art", art.get(0).toString());
		
	}
	
	/**
	 * 绑定数据
	 */
	private void initView() {
		
		longEditText = (EditText) findViewById(R.id.activity_logistics_editor_et1);
		wideEditText = (EditText) findViewById(R.id.activity_logistics_editor_et2);
		heightEditText = (EditText) findViewById(R.id.activity_logistics_editor_et3);
		peopleEditText = (EditText) findViewById(R.id.activity_logistics_editor_et4);
		
		button1 = (RadioButton) findViewById(R.id.activity_logistics_editor_rb1);
		button1.setOnClickListener(this);
		
		button2 = (RadioButton) findViewById(R.id.activity_logistics_editor_rb2);
		button2.setOnClickListener(this);
		
		button3 = (RadioButton) findViewById(R.id.activity_logistics_editor_rb3);
		button3.setOnClickListener(this);
		
		checkBox = (CheckBox) findViewById(R.id.activity_logistics_editor_cb);
		checkBox.setOnClickListener(this);
		
		
		btn = (Button) findViewById(R.id.activity_logistics_editor_btn);
		btn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_logistics_editor_cb:
			ifSafe=true;
			break;	
		case R.id.activity_logistics_editor_btn:
			
			// The checks run in order, so only the first problem is shown; the insured-person
			// field is never checked, and getMoney expects each size field to parse as a float.
			if (longEditText.getText().toString().equals("")) {
				T.showShort(LogisticsEditorActivity.this, "艺术品长度不能位空");
			}else if (wideEditText.getText().toString().equals("")) {
				T.showShort(LogisticsEditorActivity.this, "艺术品宽度不能位空");
			}else if (heightEditText.getText().toString().equals("")) {
				T.showShort(LogisticsEditorActivity.this, "艺术品高度不能位空");
			}else if (!button1.isChecked() && !button2.isChecked() && !button3.isChecked()) {
				T.showShort(LogisticsEditorActivity.this, "请选择包装方式");
			}else{
				getMoney();
				Intent intent = new Intent();
				// For inputs 50, 40 and 30 this yields "50.0cmx40.0cmx30.0cm", because float
				// string conversion always adds a decimal part.
				intent.putExtra("SIZE", chang1+"cm"+"x"+kuan1+"cm"+"x"+heightCm+"cm");
				intent.putExtra("PACKMONEY",packMoney+"");
				intent.putExtra("SAFEMONEY", safeMoney+"");
				intent.putExtra("TRANSPORTATION_MONEY", transportationMoney+"");
				intent.putExtra("ALL", all+"");
				intent.putExtra("SAFE_PEOPLE", peopleEditText.getText().toString());
				intent.putExtra("INDENT_ID", ID);
				intent.putExtra("PACKINGMATERIAL", packingMaterial);
				intent.putExtra("map", (Serializable) orderParams);
				intent.setClass(LogisticsEditorActivity.this, LogisticsConfirmActivity.class);
				startActivity(intent);
				
			}
			
			break;
		default:
			
			break;
		}
		
	
	}

	
	private void getMoney() {
		// The fields are parsed again here rather than reusing the centimetre values, so both sets
		// always reflect the text present at submit time.
		chang1 = Float.valueOf(longEditText.getText().toString());
		kuan1 = Float.valueOf(wideEditText.getText().toString());
		heightCm = Float.valueOf(heightEditText.getText().toString());
		
		//记住转化为m型数据
		chang = Float.valueOf(longEditText.getText().toString())/100;
		kuan = Float.valueOf(wideEditText.getText().toString())/100;
		heightMeters = Float.valueOf(heightEditText.getText().toString())/100;
		
		float transportationCostPerKilogram=20;//公斤运费
		float weight =167f;//每立方米的重量
		// For 50x40x30 cm: (0.5+0.1)*(0.4+0.1)*(0.3+0.18) = 0.6*0.5*0.48 = 0.144 cubic metres.
		float volume = (chang+0.1f)*(kuan+0.1f)*(heightMeters+0.18f);//加包装箱后的体积
		
		// Continuing the example, 0.144 * 167 * 20 = 480.96.
		transportationMoney = volume*weight*transportationCostPerKilogram;
		
		
		
		
		
		
		float burlapPrice = 55;//麻袋价
		float carpetPrice = 145;//地毯价
		// Surface area of the unpadded box in square metres; for 0.5x0.4x0.3 it is
		// 2*(0.2+0.15+0.12) = 0.94, so carpet costs 136.3 and burlap 51.7.
		float area = 2 * (chang*kuan+chang*heightMeters+kuan*heightMeters);
		if (button1.isChecked()) {
			packMoney = carpetPrice*area;
			 packingMaterial = button1.getText().toString();
		}else if(button2.isChecked()){
			packMoney = burlapPrice*area;
			packingMaterial = button2.getText().toString();
		}else if (button3.isChecked()) {
			packingMaterial = button3.getText().toString();
			packMoney = 0;
		}
		
		
		// A price of 60000 or less gives a flat 150; above that it is 0.35% cut to a whole number,
		// e.g. 100000 gives 350.
		if (checkBox.isChecked()) {
			if (price<=60000) {
				
			safeMoney=150;
			}else{
				
				safeMoney=(int) (price*0.35f/100);
			}
		}else{
			
			safeMoney = 0;
		}
		
		
		float p =transportationMoney + packMoney + safeMoney;
		// US symbols keep the decimal separator a dot, so Float.valueOf can read the result on any
		// device locale; the ".00" pattern rounds to two places, and a value below 1 formats as
		// ".50", which still parses.
		DecimalFormat decimalFormat = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));//格式化float
		String s=decimalFormat.format(p);
		all=Float.valueOf(s);
		
		
		Log.i("transportationMoney-----", transportationMoney+"");
		Log.i("packMoney----", packMoney+"");
		Log.i("safeMoney-----", safeMoney+"");
		Log.i("all------", all+"");
	}
	
	
	
}
