/*
 * Builds a sorted list of brands from a string array resource in a background task and lets the
 * user pick one. Each name is converted to pinyin and wrapped in a Brand, and the list is sorted
 * by code before the adapter is set. A picked brand opens AirStepKnownActivity; when that returns
 * RESULT_OK, this activity hands the same data back to its own caller and finishes.
 */
package com.example.intelligenthome.hwb;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import ui.brand.BrandListAdapter;
import model.Brand;
import util.pinyin.PinyinHelper;

public class HwbSelectModeActivity extends BaseFragmentActivity {

	public static final int		REQUEST_SELECT_MODE	= 301;

	int				uid;
	private SideBar	sideBar;
	private TextView		positionText;
	private ListView		listView					= null;
	private BrandListAdapter brandAdapter = null;

	private LoadBrandsTask	loadTask					= null;

	@Override public void handleDefMessage(Message msg) {
	}

	@Override protected void initData() {
		uid = getIntent().getExtras().getInt("uid");
		
		// A new load starts only when there is none or the last one has finished, so a repeat call
		// does not start a second load while one is running.
		if ((loadTask == null) || loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			loadTask = new LoadBrandsTask();
			loadTask.execute();
		}

	}

	@Override protected int initLayoutId() {
		return R.layout.activity_hwb_select_mode;
	}

	@Override protected void initListener() {
		// listView is assigned in initUi, so initUi must have run first or this call hits a null.
		listView.setOnItemClickListener(new BrandClickListener(this));

	}

	@Override protected void initUi() {
		setPageTitle("型号");
		listView = (ListView) findViewById(android.R.id.list);
		sideBar = (SideBar) this.findViewById(R.id.sideBar);
		positionText = (TextView) this.findViewById(R.id.tv_position);
		sideBar.setTextView(positionText);
		sideBar.setListView(listView);
	}

	class LoadBrandsTask extends AsyncTask<String, Void, Void> {
		ArrayList<Brand>	brands	= new ArrayList<Brand>();

		@Override protected Void doInBackground(String... params) {
			int len = getResources().getStringArray(R.array.strs_air_brand).length;
			for (int i = 0; i < len; i++) {

				String csName = getResources().getStringArray(R.array.strs_air_brand)[i];
				// A name that fails pinyin conversion is skipped by the catch below; the rest of
				// the list still loads.
				try {
					String etName = PinyinHelper.toPinyin(csName);
					// Two conversions that come back with both readings in brackets are replaced
					// by a single reading; the match ignores letter case.
					if (etName.toLowerCase(Locale.getDefault()).equals("zhanghong(changhong)")) {
						etName = "changhong";
					} else if (etName.toLowerCase(Locale.getDefault()).equals("zhangling(changling)")) {
						etName = "changling";
					}
					Log.i("ETPYin", etName);
					// i, the position in the resource array, goes into the Brand; the sort below
					// reorders the list but not this value.
					brands.add(new Brand(csName, etName, i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			hideInnerLoadView();
			// With no brands the adapter is never set and the list stays empty; the loading view
			// is hidden either way.
			if (!brands.isEmpty()) {
				Collections.sort(brands, new BrandNameComparator());
				brandAdapter = new BrandListAdapter(HwbSelectModeActivity.this, brands);
				listView.setAdapter(brandAdapter);
			}
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();
			displayInnerLoadView();
		}

	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode){
		case RESULT_OK:
			switch (requestCode){
			case REQUEST_SELECT_MODE:
				setResult(RESULT_OK, data);
				finish();
				break;
			
			}
			break;
		}
		
		
	}
	
	//按品牌首字母排序
	public class BrandNameComparator implements Comparator<Object> {
		/**
		 * Codes are compared in upper case under the default locale, so letter case does not
		 * change the order.
		 */
		public int compareByName(Brand lhs, Brand rhs) {
			return lhs.getCode().toUpperCase(Locale.getDefault())
					.compareTo(rhs.getCode().toUpperCase(Locale.getDefault()));
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByName((Brand) lhs, (Brand) rhs);
		}
	}

}
