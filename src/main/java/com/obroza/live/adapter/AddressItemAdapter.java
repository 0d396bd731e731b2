/*
 * Lists shipping addresses, one per row, with receiver name, phone, full address, postcode and ID
 * card number. Checking a row's box sets that address as default through NetBiz on a background
 * thread, then refreshes AddressActivity.instance and hides the progress dialog on the UI thread.
 * Tapping a row hands the address back to a caller that started the screen for a result, or opens
 * AddressEditActivity otherwise. The edit button always opens the editor, and the delete button
 * asks for confirmation before deleting through NetBiz. mContext must be an Activity, and an
 * AddressActivity for deletion, because both casts are made.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.AddressActivity;
import com.obroza.live.ui.activity.AddressEditActivity;
import com.obroza.live.util.DensityUtil;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class AddressItemAdapter extends BaseAdapter {
	private Context mContext;

	private LayoutInflater mInflater;

	List<AddrEntity> mDatas = null;
	protected static final int MSG_FAVORITRE_SUCCESS = 1;
	protected static final int MSG_FAVORITRE_FAILED = 2;
	AddrEntity en = new AddrEntity();
	private ResultEntity ret;
	/**
	 * One dialog shared by every row, created once in the constructor with a loading message; each
	 * default-address request shows it and the UI-thread callbacks hide it.
	 */
	private ProgressDialog mProgressDialog;

	public AddressItemAdapter(Context context, List<AddrEntity> datas) {
		this.mContext = context;
		this.mDatas = datas;
		mInflater = LayoutInflater.from(mContext);
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(mContext.getResources().getString(
				R.string.xlistview_header_hint_loading));
	}

	/**
	 * Replaces the list by reference only; nothing here notifies the list view.
	 */
	public void setDatas(List<AddrEntity> datas) {
		this.mDatas = datas;

	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Builds a new row when there is no recycled view or its tag is not this adapter's
		// ViewHolder.
		if (convertView == null || convertView.getTag().getClass() != ViewHolder.class) {

			convertView = mInflater.inflate(R.layout.activity_address_item,
					null);
			holder = new ViewHolder();
			holder.id_ly = (RelativeLayout) convertView.findViewById(R.id.id_ly);
			holder.btn_del = (RadioButton) convertView.findViewById(R.id.btn_del);

			holder.mName = (TextView) convertView.findViewById(R.id.id_name);
			holder.mPhone = (TextView) convertView.findViewById(R.id.id_phone);
			holder.mAddr = (TextView) convertView.findViewById(R.id.id_addr);
			holder.checkBox1 = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			holder.btn_edit = (RadioButton) convertView.findViewById(R.id.btn_edit);

			holder.tv_postcode = (TextView) convertView
					.findViewById(R.id.tv_postcode);
			holder.tv_idcard = (TextView) convertView
					.findViewById(R.id.tv_idcard);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the listeners below capture this row's address; every bind attaches new
		// listeners, replacing those of the address the recycled row showed before.
		final AddrEntity en = mDatas.get(position);

		if (holder.mName != null) {
			holder.mName.setText(en.getReceiveName());
		}

		if (holder.mPhone != null) {
			holder.mPhone.setText(en.getMobile());
		}

		if (holder.mAddr != null) {
			holder.mAddr.setText(en.getFullAddr());
		}

		// The listener from the previous binding is detached first, so this reset cannot fire it
		// for the previous address.
		holder.checkBox1.setOnCheckedChangeListener(null);
		holder.checkBox1.setChecked(false);
		if (holder.checkBox1 != null) {

			// Any isDefault above zero counts as default; zero or below leaves the box unchecked.
			if (en != null && en.getIsDefault() > 0) {
				holder.checkBox1.setChecked(true);
			} else {
				holder.checkBox1.setChecked(false);
			}

		}

		// Attached after the checked state is set, so binding never sends a request; only later
		// user taps reach this listener.
		holder.checkBox1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton viewButton,
							boolean isChecked) {
						// The progress dialog appears only when the box is checked, which is when
						// a request is sent.
						// 目前仅做了选中状态默认转换的设置功能，没有做将原有的默认地址调整的功能
						if (isChecked == true) {
							mProgressDialog.show();
							// The network call runs off the UI thread, and every view update is
							// posted back through runOnUiThread on the cast Activity.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										// This local ret shadows the field, and it is the one
										// every runnable below reads.
										ResultEntity ret = NetBiz
												.setDefaultShippingAddr(en
														.getAddrId());
										// 通知UI线程
										Activity act = (Activity) mContext;

										// A null result shows no toast on the UI thread.
										if (ret == null || "".equals(ret)) {
											act.runOnUiThread(new Runnable() {

												@Override
												public void run() {

													mProgressDialog.hide();
													AddressActivity.instance
															.refreshAddr();

													if (ret != null) {
														ToastUtils.show(
																mContext,
																new StringBuilder()
																		.append(ret.getDescript())
																		.toString());
													}

												}

											});

										} else {
											act.runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													// Only result code 1 refreshes the list from this
													// branch; the dialog is hidden whatever the code.
													if (ret.getCode() == 1) {
														AddressActivity.instance
																.refreshAddr();
													}

													mProgressDialog.hide();
												}
											});
										}

									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													// The finally block posts one more refresh and hide
													// whatever happened above, including an exception
													// from the request, so the list is reloaded and the
													// dialog hidden in every outcome.
													@Override
													public void run() {
														AddressActivity.instance
																.refreshAddr();
														mProgressDialog.hide();

													}
												});
									}

								}
							}).start();
						}
					}
				});
		// 点击进入更新
		if (holder.id_ly != null) {
			holder.id_ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Activity act = (Activity) mContext;
					// 下单页选择地址 (AddressActivity.launcher): 交回所选的地址
					if (act.getCallingActivity() != null) {
						// The caller gets the address id, full address, receiver name and phone
						// under the keys id, address, name and phone, with RESULT_OK, and this
						// screen closes without opening the editor.
						Intent result = new Intent();
						result.putExtra("id", en.getAddrId());
						result.putExtra("address", en.getFullAddr());
						result.putExtra("name", en.getReceiveName());
						result.putExtra("phone", en.getMobile());
						act.setResult(Activity.RESULT_OK, result);
						act.finish();
						return;
					}
					// With no calling activity, the row opens the editor with every field it
					// prefills, using the same keys as the edit button below.
					Intent intent = new Intent(mContext,
							AddressEditActivity.class);
					intent.putExtra("id", en.getAddrId());
					intent.putExtra("addr", en.getAddr());
					intent.putExtra("name", en.getReceiveName());
					intent.putExtra("phone", en.getMobile());
					intent.putExtra("provice", en.getProvice());
					intent.putExtra("city", en.getCity());
					intent.putExtra("area", en.getArea());
					intent.putExtra("postCode", en.getPostCode());
					intent.putExtra("idCardNo", en.getIdCardNo());
					act.startActivity(intent);
				}
			});
		}

		// 删除
		if (holder.btn_del != null) {
			// Deletion goes through a confirmation dialog; nothing is sent until the user
			// confirms.
			holder.btn_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					deleteAddr(en.getAddrId());
				}
			});
		}

		// Postcode and ID card text are set only when non-null; a null value leaves the text the
		// view already holds.
		if (en.getPostCode() != null) {
			holder.tv_postcode.setText(en.getPostCode());
		}

		if (en.getIdCardNo() != null) {
			holder.tv_idcard.setText(en.getIdCardNo());
		}
		
		// The pixel value that DensityUtil.dip2px gives for 17 dp is passed as all four sides to
		// expandViewTouchDelegate for the edit button.
		final int DIP = 17;
		int px = DensityUtil.dip2px(mContext, DIP);
		DensityUtil.expandViewTouchDelegate(holder.btn_edit, px, px, px, px);
		holder.btn_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Activity act = (Activity) mContext;
				Intent intent = new Intent(mContext,
						AddressEditActivity.class);
				intent.putExtra("id", en.getAddrId());
				intent.putExtra("addr", en.getAddr());
				intent.putExtra("name", en.getReceiveName());
				intent.putExtra("phone", en.getMobile());
				intent.putExtra("provice", en.getProvice());
				intent.putExtra("city", en.getCity());
				intent.putExtra("area", en.getArea());
				intent.putExtra("postCode", en.getPostCode());
				intent.putExtra("idCardNo", en.getIdCardNo());
				act.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Shows a confirm dialog for deleting the address with this id; the AddressActivity cast
	 * happens before anything else.
	 */
	void deleteAddr(final int addrid) {
		final AddressActivity act = (AddressActivity) mContext;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);

		alertDialog.setTitle(act.getString(R.string.del_info));

		// Cancelling the dialog, for example with back, only closes it.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});
		// Labels are crossed with the button roles: the positive button carries the cancel text
		// and does nothing, while the negative one carries the OK text and performs the delete.
		alertDialog.setPositiveButton(act.getString(R.string.btn_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialog.setNegativeButton(act.getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The delete request runs on a new thread; on success the toast and list
						// refresh are posted to the UI thread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									boolean deleted = NetBiz
											.delShippingAddr(addrid);

									if (deleted) {

										act.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												act.showToast(R.string.del_ok);
												act.refreshAddr();
											}
										});

									} else {
										// A false result shows the failure toast, and any
										// exception from the request shows the network-error
										// toast.
										act.showToast(R.string.del_bad);
									}
								} catch (Exception e) {
									act.showToast(R.string.net_err);

								}
							}
						}).start();
					}

				});
		alertDialog.show();
	}

	/**
	 * Cached row views: btn_edit and id_ly both lead to the editor, and btn_del starts deletion.
	 */
	private final class ViewHolder {
		RadioButton btn_del;
		public RadioButton btn_edit;
		TextView mName;
		TextView mAddr;
		TextView mPhone;
		CheckBox checkBox1;
		RelativeLayout id_ly;
		public TextView tv_postcode;
		public TextView tv_idcard;
	}
}
