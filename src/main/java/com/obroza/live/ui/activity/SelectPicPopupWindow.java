/*
 * Lets the user pick a province, city and district from three lists and returns the three names as
 * the result. onCreate calls readRegions once to load the raw file into a nested ordered map. A
 * province tap fills the city list, a city tap fills the district list, and a district tap returns
 * all three names with RESULT_OK. Cancel returns RESULT_CANCELED with no data.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obroza.live.R;
import com.obroza.live.util.ToastUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择省、市、区县 (startActivityForResult); 结果的 proviceName, cityName, districtName 是名称.
 * 地区数据在 res/raw/regions.txt, 每行 "省|市|区县,区县,..."
 */
public class SelectPicPopupWindow extends Activity {

	/**
	 * 省 -> 市 -> 区县, 按文件中的顺序
	 */
	private final Map<String, Map<String, List<String>>> mRegions = new LinkedHashMap<String, Map<String, List<String>>>();

	private ArrayAdapter<String> mCityAdapter;
	private ArrayAdapter<String> mDistrictAdapter;
	private String mProvince;
	private String mCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_region);
		try {
			readRegions();
		} catch (Exception e) {
			e.printStackTrace();
			// A read failure only shows a toast; any lines read before it are kept, and the lists
			// may be partial or empty.
			ToastUtils.show(this, R.string.region_read_failed);
		}

		ListView lvProvince = (ListView) findViewById(R.id.lv_region_province);
		ListView lvCity = (ListView) findViewById(R.id.lv_region_city);
		ListView lvDistrict = (ListView) findViewById(R.id.lv_region_district);
		final ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, new ArrayList<String>(mRegions.keySet()));
		mCityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		mDistrictAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lvProvince.setAdapter(provinceAdapter);
		lvCity.setAdapter(mCityAdapter);
		lvDistrict.setAdapter(mDistrictAdapter);

		lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mProvince = provinceAdapter.getItem(position);
				// A new province clears the city and empties the district list, so a city from the
				// previous province cannot be returned with it.
				mCity = null;
				mCityAdapter.clear();
				mCityAdapter.addAll(mRegions.get(mProvince).keySet());
				mDistrictAdapter.clear();
			}
		});
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCity = mCityAdapter.getItem(position);
				mDistrictAdapter.clear();
				// mProvince is already set here, because the city list only has entries after a
				// province tap.
				mDistrictAdapter.addAll(mRegions.get(mProvince).get(mCity));
			}
		});
		lvDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("proviceName", mProvince);
				data.putExtra("cityName", mCity);
				data.putExtra("districtName", mDistrictAdapter.getItem(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		findViewById(R.id.tv_region_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void readRegions() throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				getResources().openRawResource(R.raw.regions), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Skips blank lines and lines starting with #, then lines with fewer than three
				// |-separated parts.
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\\|");
				if (parts.length < 3) {
					continue;
				}
				// A province that appears on several lines gets a single entry with its cities in
				// file order; a repeated city under the same province replaces its district list.
				Map<String, List<String>> cities = mRegions.get(parts[0]);
				if (cities == null) {
					cities = new LinkedHashMap<String, List<String>>();
					mRegions.put(parts[0], cities);
				}
				List<String> districts = new ArrayList<String>();
				// Districts are trimmed and empty ones dropped, so "a, ,b" gives [a, b]. Any parts
				// after the third are ignored.
				for (String d : parts[2].split(",")) {
					if (d.trim().length() > 0) {
						districts.add(d.trim());
					}
				}
				cities.put(parts[1], districts);
			}
		} finally {
			// Closed in finally, so a read error still releases the resource stream.
			reader.close();
		}
	}
}
