/*
 * Lets the user confirm or edit the delivery address for a won product and submit it against an
 * order. onCreate reads the product name and order id from the intent. loadData fetches the stored
 * address on a worker thread into the string fields, and bindAddress copies them into the form on
 * the UI thread. Tapping the address field opens SelectPicPopupWindow with request code 7, and its
 * result fills the picked-region fields. The submit button validates the form, builds an
 * IndianaTakeEntity from the form plus the picked region (or else the stored region), posts it off
 * the UI thread, and closes the screen on success.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IndianaAddrEntity;
import com.obroza.live.entity.IndianaTakeEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.TextCodeUtil;
import com.obroza.live.util.ToastUtils;

public class IndianaAddressActivity extends ListBaseActivity {

	private RelativeLayout rl_back;
	private EditText et_address, et_post, et_name, et_phone, et_detail;
	private ImageView btn_tijiao;
	private Context mContext;
	/**
	 * id is the stored address id from loadData and stays 0 when none came back; order_id comes
	 * from the "orderId" extra and is sent with the submission.
	 */
	int id = 0, order_id = 0;
	/**
	 * Stored address values, written by the loading thread and read by bindAddress and the submit
	 * thread; any of them can stay null.
	 */
	String name = null, phone = null, provice = null, city = null, area = null,
			addr = null, detail = null, post = null;
	/**
	 * Region chosen in the picker; it stays null until a picker result arrives, so the submit
	 * falls back to the stored region.
	 */
	String proviceName, cityName, districtName;

	private TextView tv_product_name;

	private ProgressDialog mProgressDialog;
	String productName;
	/**
	 * Result of the last submit call; when it is false the screen stays open and shows no message.
	 */
	boolean ret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_indiana_address);
		mContext = this;
		mProgressDialog = new ProgressDialog(mContext);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {

			productName = extras.getString("name");
			order_id = extras.getInt("orderId");
		}
		// loadData runs before initView, but bindAddress only touches views from a runnable posted
		// to the UI thread, which cannot run until onCreate has returned and initView has set the
		// views.
		loadData();

		initView();
	}

	private void loadData() {
		mProgressDialog.setMessage(getResources().getString(
				R.string.xlistview_header_hint_loading));
		mProgressDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// This network call runs off the UI thread. If it throws, bindAddress is
					// skipped and the form stays empty, but the finally block still dismisses the
					// dialog.
					IndianaAddrEntity en = NetBiz.getIndianaAddr();
					if (en != null) {
						id = en.getAddressId();
						name = en.getReceiveName();
						phone = en.getMobile();
						provice = en.getProvince();
						city = en.getCity();
						area = en.getArea();
						detail = en.getStreet();
						post = en.getPostCode();
					}
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bindAddress();
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mProgressDialog.dismiss();
						}
					});

				}

			}
		}).start();

	}

	private void bindAddress() {
		tv_product_name.setText(productName);
		// The joined string is shown only when all three parts are set; province "A", city "B" and
		// area null would give "A B null", so the field is cleared instead.
		addr = provice + " " + city + " " + area;
		if (provice != null && city != null && area != null)
			et_address.setText(addr);
		else
			et_address.setText("");
		// A null or empty value leaves that field's current text untouched.
		if (post != null && !post.equals(""))
			et_post.setText(post);
		if (name != null && !name.equals(""))
			et_name.setText(name);
		if (detail != null && !detail.equals(""))
			et_detail.setText(detail);
		if (phone != null && !phone.equals(""))
			et_phone.setText(phone);

	}

	@Override
	protected void initView() {
		super.initView();
		rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IndianaAddressActivity.this.finish();

			}
		});

		tv_product_name = (TextView) this
				.findViewById(R.id.zhongjiangshangp_detiel);
		et_name = (EditText) findViewById(R.id.linaxiren_detiel);
		et_address = (EditText) findViewById(R.id.et_address);
		et_detail = (EditText) findViewById(R.id.et_detiel);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_post = (EditText) findViewById(R.id.et_post);
		btn_tijiao = (ImageView) findViewById(R.id.btn_tijiao);

		et_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent datas = new Intent(IndianaAddressActivity.this,
						SelectPicPopupWindow.class);
				startActivityForResult(datas, 7);

			}
		});
		btn_tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and only the first failure is toasted: name, phone
				// present, phone format, region, street, postcode present, postcode format.
				if (et_name.getText().toString() == null
						|| et_name.getText().toString().equals("")) {
					ToastUtils.show(mContext, R.string.no_rec);
				} else if (et_phone.getText().toString() == null
						|| et_phone.getText().toString().equals("")) {
					ToastUtils.show(mContext, R.string.no_rec_phone);
				} else if (!TextCodeUtil.isMobileNO(et_phone.getText()
						.toString())) {
					ToastUtils.show(mContext, R.string.phone_not_match);
				} else if (et_address.getText().toString() == null
						|| et_address.getText().toString().equals("")) {
					ToastUtils.show(mContext, R.string.no_addr);
				} else if (et_detail.getText().toString() == null
						|| et_detail.getText().toString().equals("")) {
					ToastUtils.show(mContext, R.string.no_rec_detail);
				} else if (et_post.getText().toString() == null
						|| et_post.getText().toString().equals("")) {
					ToastUtils.show(mContext, R.string.no_rec_postcode);
				} else if (!TextCodeUtil.isPostCode(et_post.getText()
						.toString())) {
					ToastUtils.show(mContext, R.string.error_rec_postcode);
				} else {
					mProgressDialog.setMessage(getResources().getString(
							R.string.xlistview_header_hint_loading));
					// The submit thread dismisses this dialog in its finally block whatever the
					// outcome.
					mProgressDialog.show();
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								IndianaTakeEntity en = new IndianaTakeEntity();
								en.setOrderId(order_id);
								// The address id is 0 when no stored address was loaded.
								en.setAddressId(id);
								if (et_name.getText().toString() != null) {
									en.setReceiveName(et_name.getText()
											.toString());
								}
								if (et_phone.getText().toString() != null) {
									en.setMobile(et_phone.getText().toString());
								}
								// A region picked in the dialog wins over the stored address
								if (proviceName != null) {
									en.setProvince(proviceName);
								} else if (provice != null) {
									en.setProvince(provice);
								}
								if (cityName != null) {
									en.setCity(cityName);
								} else if (city != null) {
									en.setCity(city);
								}
								if (districtName != null) {
									en.setArea(districtName);
								} else if (area != null) {
									en.setArea(area);
								}
								if (et_detail.getText().toString() != null) {
									en.setStreet(et_detail.getText().toString());
								}
								if (et_post.getText().toString() != null) {
									en.setPostCode(et_post.getText().toString());
								}
								// A false result neither toasts nor finishes; only an exception
								// shows the failure message.
								ret = NetBiz.IndianaTake(en);
								if (ret) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtils.show(
													IndianaAddressActivity.this,
													R.string.indiana_addr_s);
											IndianaAddressActivity.this.finish();
										}
									});
								}

							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtils.show(
												IndianaAddressActivity.this,
												R.string.indiana_addr_f);
									}
								});

							} finally {
								((Activity) mContext)
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												mProgressDialog.dismiss();
											}
										});
							}
						}
					}).start();
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 7:
			if (resultCode == RESULT_OK) {

				proviceName = data.getStringExtra("proviceName");
				cityName = data.getStringExtra("cityName");
				districtName = data.getStringExtra("districtName");
				// When the picker returns all three names they replace the field text. Otherwise
				// the picked fields are reset to the stored region, so a partial pick never
				// reaches the submit.
				if (proviceName != null && cityName != null
						&& districtName != null) {
					String str = proviceName + " " + cityName + " "
							+ districtName;
					et_address.setText(str);
				} else {
					proviceName = provice;
					cityName = city;
					districtName = area;
				}

			}
		default:
			break;
		}
	}
}
