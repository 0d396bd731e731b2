/*
 * Builds a screen where the user writes a post about a purchased product, attaches up to six
 * cropped photos, can tag it with country and province, and submits it. onCreate sets up the
 * upload helper, fetches the bought-product list on a worker thread into checkbox rows, and wires
 * the views. A slot click records ImgId and opens a take/pick dialog; the camera or gallery result
 * goes to the crop activity, and the cropped bitmap is saved as PNG and uploaded. onUploadDone
 * files the returned URL under ImgId and rebuilds ImgList1. Submit sends the text, location names,
 * ProductId and ImgList1 and closes with RESULT_OK on the server's success message.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.BoughtProductListEntity;
import com.obroza.live.entity.PublishEntity;
import com.obroza.live.entity.ResultEn;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;
import com.obroza.live.util.UploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShareOrderSubmitActivity extends ListBaseActivity implements
		UploadUtil.OnUploadProcessListener {

	public static final int RESULT_CODE = 1;

	private RelativeLayout rl_return;
	private RelativeLayout rl_submit;
	private SimpleDraweeView iv_pic1;
	private SimpleDraweeView iv_pic2;
	private SimpleDraweeView iv_pic3;
	private SimpleDraweeView iv_pic4;
	private SimpleDraweeView iv_pic5;
	private SimpleDraweeView iv_pic6;
	private EditText et_share_content;
	private ImageView iv_local_btn;
	private ImageView iv_close;

	private TextView mtvTakePhoto;
	private TextView mtvSelectPhoto;
	private TextView mtvCancelTakePhoto;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private UploadUtil mUploadUtil;
	private HashMap<String, String> mUploadParams;
	private File mOutputFile;
	private File imageFile;
	private String error = "";
	private Uri fileUri = null;
	private int ImageCount = 0;
	private int ProductId = 0;
	private int currentPage = 1;
	private LinearLayout ll_product_list;
	private LinearLayout ll_more;
	private List<BoughtProductListEntity> mDatas;
	private ImageLoader imageLoader;
	/* 存放返回图片url */
	private String ImgList = "";
	private String ImgList1 = "";
	/**
	 * Indexed by ImgId, which runs 1 to 6, so index 0 stays null and is skipped when ImgList1 is
	 * rebuilt.
	 */
	private String[] ImgSlotList = new String[7];
	private String mMallPhoto = "";
	private String picturePath = "";
	/**
	 * View id of the checked product checkbox, which setItemLayout sets to the row index; -1 means
	 * no product is chosen.
	 */
	private int temp = -1;
	private String CountryName = "";
	private String AdminArea = "";
	private TextView tv_hint;
	private LinearLayout ll_second_pic;
	private LocationManager locationManager;
	private String provider;
	/**
	 * Tracks whether the location button is on, so each tap takes the opposite branch of its click
	 * handler.
	 */
	private boolean IsLocation = false;
	/**
	 * lat and lng keep the last coordinates seen; updateWithNewLocation(null) geocodes these
	 * again, and before any fix they are 0.
	 */
	private double lat;
	private double lng;
	/**
	 * Written by the submit worker thread and read in the runnable it posts to the UI thread.
	 */
	String ret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_order_submit);
		mContext = this;
		// The dialog must exist before initView and the upload callbacks, which both show or
		// dismiss it.
		mProgressDialog = new ProgressDialog(mContext);
		initUploadTool();
		initData();
		initView();

	}

	@Override
	protected void onDestroy() {
		// locationManager is assigned in initView, and removing the listener stops location
		// callbacks from reaching updateWithNewLocation after the activity is gone.
		locationManager.removeUpdates(locationListeren);
		super.onDestroy();
	}

	private void initData() {
		ll_product_list = (LinearLayout) findViewById(R.id.ll_product_list);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);

		// The product list is fetched off the main thread because NetBiz does network I/O; rows
		// are built only inside runOnUiThread. An exception is printed and leaves the list empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mDatas = NetBiz.getBoughtProductList(currentPage);
					if (mDatas != null) {
						runOnUiThread(new Runnable() {
							public void run() {
								ll_product_list.removeAllViews();

								// With more than five products only rows 0 to 4 are shown and
								// ll_more is revealed. Tapping it rebuilds every row and hides
								// ll_more. For example, eight products show five rows, then all
								// eight after the tap. Five or fewer are shown at once, and an
								// empty list leaves the container cleared.
								if (mDatas.size() > 0) {
									if (mDatas.size() > 5) {
										for (int i = 0; i < 5; i++) {
											setItemLayout(i);
											int counts = mDatas.size() - 5;
											if (counts > 0) {
												ll_more.setVisibility(View.VISIBLE);

											} else {
												ll_more.setVisibility(View.GONE);

											}
										}

										ll_more.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												ll_product_list.removeAllViews();

												for (int i = 0; i < mDatas
														.size(); i++) {
													setItemLayout(i);
													ll_more.setVisibility(View.GONE);	
												}
											}
										});
									} else {
										ll_product_list.removeAllViews();

										for (int i = 0; i < mDatas.size(); i++) {
											setItemLayout(i);
										}
									}
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Inflates one row for mDatas[i] and appends it to ll_product_list. The icon and name are set
	 * only when non-empty. The price goes through StringUtils.getF2PString, and the mark is shown
	 * when either the postage or tax flag equals 1.
	 */
	public void setItemLayout(int i) {
		final int position = i;
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.activity_bought_product_item, null);
		SimpleDraweeView iv_product_small = (SimpleDraweeView) v
				.findViewById(R.id.iv_product_small);
		ImageView iv_is_post = (ImageView) v.findViewById(R.id.iv_is_post);
		TextView tv_product_name = (TextView) v
				.findViewById(R.id.tv_product_name);
		TextView tv_product_price = (TextView) v
				.findViewById(R.id.tv_product_price);
		CheckBox cb_select = (CheckBox) v.findViewById(R.id.cb_select);

		if (mDatas.get(i).getIconUrl() != null
				&& !mDatas.get(i).getIconUrl().equals("")) {
			Uri imgUri = Uri.parse(mDatas.get(i).getIconUrl());
			iv_product_small.setImageURI(imgUri);

		}
		if (mDatas.get(i).getProductName() != null
				&& !mDatas.get(i).getProductName().equals("")) {
			tv_product_name.setText(mDatas.get(i).getProductName());

		}
		tv_product_price.setText(StringUtils.getF2PString(mDatas.get(i)
				.getPrice()));

		if (mDatas.get(i).getHasPostage() == 1
				|| mDatas.get(i).getHasTax() == 1) {
			iv_is_post.setVisibility(View.VISIBLE);
		} else {
			iv_is_post.setVisibility(View.GONE);
		}

		// Using the row index as the view id lets the listener find the previously checked box
		// with findViewById(temp). setChecked runs before the listener is attached, so restoring
		// the selection when rows are rebuilt does not fire it.
		cb_select.setId(i);
		cb_select.setChecked(i == temp);

		cb_select
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Only one product can be checked at a time. Checking a new box
							// unchecks the one whose id is stored in temp, then records the new
							// one. Unchecking the chosen box clears ProductId.
							if (temp != -1) {
								CheckBox tempCheckBox = (CheckBox) findViewById(temp);
								if (tempCheckBox != null)
									tempCheckBox.setChecked(false);
							}
							temp = buttonView.getId();
							ProductId = mDatas.get(position).getProductId();

						} else if (buttonView.getId() == temp) {
							temp = -1;
							ProductId = 0;
						}
					}
				});

		ll_product_list.addView(v);

	}

	private void initUploadTool() {
		// Registers this activity as the upload listener, so upload results arrive in
		// onUploadDone.
		mUploadUtil = UploadUtil.getInstance();
		mUploadUtil.setOnUploadProcessListener(this);
		mUploadParams = new HashMap<String, String>();

		final int w = 720;
		final int h = 448;
		final int cover = 2;
		final String fd = "user";
		// The checksum concatenates w, h and the local fd, giving "720448user"; the "fd" parameter
		// actually sent is "showorder". These parameters go with every upload.
		final String checksum = String.valueOf(w) + h + fd;
		mUploadParams.put("fd", "showorder");
		mUploadParams.put("w", String.valueOf(w));
		mUploadParams.put("h", String.valueOf(h));
		mUploadParams.put("cover", String.valueOf(cover));
		mUploadParams.put("checksum", checksum);
	}

	protected void initView() {
		super.initView();

		rl_return = (RelativeLayout) findViewById(R.id.rl_return);
		rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
		rl_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_pic1 = (SimpleDraweeView) findViewById(R.id.iv_pic1);
		iv_pic2 = (SimpleDraweeView) findViewById(R.id.iv_pic2);
		iv_pic3 = (SimpleDraweeView) findViewById(R.id.iv_pic3);
		iv_pic4 = (SimpleDraweeView) findViewById(R.id.iv_pic4);
		ll_second_pic = (LinearLayout) findViewById(R.id.ll_second_pic);
		iv_pic5 = (SimpleDraweeView) findViewById(R.id.iv_pic5);
		iv_pic6 = (SimpleDraweeView) findViewById(R.id.iv_pic6);
		// Slots 2 to 6 start hidden, and the second row is gone. onClipPhotoFinished reveals the
		// next slot once one is filled, so photos are added in order.
		ll_second_pic.setVisibility(View.GONE);
		iv_pic2.setVisibility(View.INVISIBLE);
		iv_pic3.setVisibility(View.INVISIBLE);
		iv_pic4.setVisibility(View.INVISIBLE);
		iv_pic5.setVisibility(View.INVISIBLE);
		iv_pic6.setVisibility(View.INVISIBLE);

		tv_hint = (TextView) findViewById(R.id.tv_hint);
		et_share_content = (EditText) findViewById(R.id.et_share_content);
		iv_local_btn = (ImageView) findViewById(R.id.iv_local_btn);
		iv_close = (ImageView) findViewById(R.id.iv_close);

		final String serviceName = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) getSystemService(serviceName);
		// Location is always read from the network provider held here.
		provider = LocationManager.NETWORK_PROVIDER;
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
		criteria.setAltitudeRequired(false); // 不要求海拔
		criteria.setBearingRequired(false); // 不要求方位
		criteria.setCostAllowed(true); // 允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM); // 中等功耗

		iv_pic1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ImgId decides which slot view shows the cropped bitmap and which ImgSlotList
				// index receives the uploaded URL.
				ImgId = 1;
				dialogClick();
			}
		});
		iv_pic2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImgId = 2;
				dialogClick();
			}
		});
		iv_pic3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImgId = 3;
				dialogClick();
			}
		});
		iv_pic4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImgId = 4;
				dialogClick();
			}
		});
		iv_pic5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImgId = 5;
				dialogClick();
			}
		});
		iv_pic6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImgId = 6;
				dialogClick();
			}
		});
		rl_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgressDialog.setMessage(getResources().getString(
						R.string.xlistview_header_hint_loading));
				// The dialog is shown on the UI thread before the worker starts, and the finally
				// block dismisses it on both the success and the failure path.
				mProgressDialog.show();

				new Thread(new Runnable() {
					public void run() {
						try {
							PublishEntity en = new PublishEntity();
							en.setDescription(et_share_content.getText()
									.toString());
							en.setCountry(CountryName);
							en.setProvince(AdminArea);
							en.setProductId(ProductId);
							en.setImageList(ImgList1);
							// The server's reply text is toasted as is. Only an exact match with
							// the success message sets RESULT_OK and finishes; any other reply
							// keeps the screen open for another try.
							ret = NetBiz.ShareOrderSubmit(en);
							runOnUiThread(new Runnable() {
								public void run() {
									ToastUtils.show(ShareOrderSubmitActivity.this,
											ret);
									if (ret.equals("发布晒单成功!")) {
										Intent intent = new Intent(
												ShareOrderSubmitActivity.this,
												MySquareActivity.class);
										setResult(RESULT_OK, intent);
										finish();
									}
								}
							});

						} catch (Exception e) {
							// Any exception while building or sending the post shows the generic
							// share-failure toast instead of a server message.
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									ToastUtils.show(ShareOrderSubmitActivity.this,
											R.string.share_order_f);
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
		});

		iv_local_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取位置提供器，GPS或是NetworkProvider

				if (!IsLocation) {
					// IsLocation is set before the provider check. When the provider is off, the
					// user is sent to system location settings, and the next tap takes the off
					// branch.
					IsLocation = true;
					locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					// The network provider held in provider is checked before locating, and the
					// location is read from and requested on it.
					boolean ok = locationManager
							.isProviderEnabled(provider);
					if (!ok) {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					} else {
						// The last known location and the geocoding run on a worker thread because
						// Geocoder looks addresses up over the network. Updates are then requested
						// on the UI thread with a minimum of 2000 ms and 10 m between fixes.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Location location = locationManager
										.getLastKnownLocation(provider);
								updateWithNewLocation(location);
								ShareOrderSubmitActivity.this
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												locationManager
														.requestLocationUpdates(
																provider, 2000,
																10,
																locationListeren);
												iv_local_btn
														.setImageResource(R.drawable.woyaoshaidan_btn_add_on);
											}

										});
							}
						}).start();
					}
				} else {
					IsLocation = false;
					locationManager.removeUpdates(locationListeren);
					// updateWithNewLocation(null) geocodes the old coordinates and refills the
					// names. The UI runnable is posted only after that finishes, so its clearing
					// of CountryName and AdminArea comes last and the post goes out without a
					// location.
					new Thread(new Runnable() {
						@Override
						public void run() {
							updateWithNewLocation(null);
							ShareOrderSubmitActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											iv_local_btn
													.setImageResource(R.drawable.woyaoshaidan_btn_add_off);
											CountryName = "";
											AdminArea = "";
										}

									});
						}
					}).start();

				}

			}

		});
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting temp and ProductId, then rebuilding the rows, leaves every checkbox
				// unchecked. The null check covers a list fetch that has not finished or failed.
				temp = -1;
				ProductId = 0;
				ll_product_list.removeAllViews();
				if (mDatas != null && mDatas.size() > 0) {
					if (mDatas.size() > 5) {
						for (int i = 0; i < 5; i++) {
							setItemLayout(i);
							int counts = mDatas.size() - 5;
							if (counts > 0) {
								ll_more.setVisibility(View.VISIBLE);

							} else {
								ll_more.setVisibility(View.GONE);

							}
						}

						ll_more.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ll_product_list.removeAllViews();

								for (int i = 0; i < mDatas.size(); i++) {
									setItemLayout(i);
									ll_more.setVisibility(View.GONE);	
								}
							}
						});
					} else {
						ll_product_list.removeAllViews();

						for (int i = 0; i < mDatas.size(); i++) {
							setItemLayout(i);
						}
					}
				}
			}
		});
	}

	/**
	 * 根据位置反查国家和省份
	 * 
	 * @param location
	 */
	private void updateWithNewLocation(Location location) {
		// A null location keeps the previous lat and lng. The lookup asks for at most one address.
		// An IOException leaves CountryName and AdminArea unchanged, and the Address getters may
		// return null.
		if (location != null) {

			lat = location.getLatitude();
			lng = location.getLongitude();

		}
		List<Address> addList = null;
		Geocoder ge = new Geocoder(this);
		try {
			addList = ge.getFromLocation(lat, lng, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addList != null && addList.size() > 0) {
			for (int i = 0; i < addList.size(); i++) {

				Address ad = addList.get(i);
				CountryName = ad.getCountryName();
				AdminArea = ad.getAdminArea();
			}

		}
	}

	private void dialogClick() {
		// A fresh dialog is built on each slot click. Its three buttons start the camera with
		// request code 1, start the gallery picker with code 2, or just dismiss.
		final Dialog mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_me_take_photo, null);
		mDialog.setContentView(dialogView);

		mtvTakePhoto = (TextView) dialogView.findViewById(R.id.tv_take_photo);
		mtvSelectPhoto = (TextView) dialogView
				.findViewById(R.id.tv_select_photo);
		mtvCancelTakePhoto = (TextView) dialogView
				.findViewById(R.id.tv_cancel_take_photo);

		mtvTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String sdPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();

				// The camera writes to a millisecond-named .tmp file at the external storage root.
				// onTakePhotoFinished later crops this same mOutputFile.
				mOutputFile = new File(sdPath, System.currentTimeMillis()
						+ ".tmp");
				final Uri uri = Uri.fromFile(mOutputFile);
				final Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				File photoFile = getOutputPhotoFile();
				// fileUri is read only in case 1 of onActivityResult when the result intent is
				// null.
				fileUri = photoFile != null ? Uri.fromFile(photoFile) : null;
				i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(i, 1);
				mDialog.dismiss();
			}
		});

		mtvSelectPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
				mDialog.dismiss();
			}
		});

		mtvCancelTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}

	/* 记录当前选择的图片位置 */
	private int ImgId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 2 lead into clipPhoto. The crop result comes back under
		// REQUEST_CODE_CLIP_PHOTO and is handled with the ImgId recorded by the slot click.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = null;

				if (data == null) {
					uri = fileUri;
				} else {
					uri = data.getData();
				}

				onTakePhotoFinished(resultCode, data);

			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				// Reads the picked image's file path from the MediaStore DATA column. The crop is
				// then started on the content URI itself.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor.moveToFirst()) {
					int columnIndex = cursor
							.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
					cursor.close();

					clipPhoto(selectedImage);

					Log.i("===Pic_info===", ImgList);

				}
			}
			break;
		case REQUEST_CODE_CLIP_PHOTO:
			onClipPhotoFinished(resultCode, data, ImgId);
			break;
		default:
			break;
		}
	}

	private void onTakePhotoFinished(int resultCode, Intent data) {
		if (resultCode == 0) { // user cancel
			Toast.makeText(this, "take photo canceled", Toast.LENGTH_SHORT)
					.show();
		} else if (resultCode != Activity.RESULT_OK) {
			Toast.makeText(this, "take photo failed", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Crops the file the camera wrote.
			clipPhoto(Uri.fromFile(mOutputFile));
		}
	}

	private static final int REQUEST_CODE_CLIP_PHOTO = 5;
	/**
	 * Every crop writes to this one fixed file, so it holds only the latest cropped image.
	 */
	Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// temp
																				// file

	private void clipPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		// 使图片处于可裁剪状态
		intent.putExtra("crop", "true");

		// 裁剪区域的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// 最终保存的图片的分辨率
		intent.putExtra("outputX", 600); // Crop_area_x值越大最终图片质量越好
		intent.putExtra("outputY", 600);

		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);

		// Crop_return为是否直接返回BitMap对象，如果设置true，直接返回，返回的类型是Bitmap对象，可在OnActivityResult方法中取出。
		// 但是由于图片较大，可能会报TransactionTooLargeException异常。
		// 如果设置false，就需要配合"output",Uri.fromFile(getFile())这个参数设置一个保存路径。
		intent.putExtra("return-data", false);
		// 此字段将输出的大图写入file URI
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// This put replaces the earlier outputFormat under the same key; both give JPEG.
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		// Deleting the old output first means a crop that writes nothing makes decodeUriAsBitmap
		// fail and return null, so a previous photo is not reused.
		new File(imageUri.getPath()).delete();
		startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
	}

	private void onClipPhotoFinished(int resultCode, Intent data, int id) {
		if (resultCode == 0) { // user cancel
			Toast.makeText(this, "clip photo canceled", Toast.LENGTH_SHORT)
					.show();
		} else {
			// When the result is neither cancel nor OK, a toast is shown and nothing is uploaded.
			if (resultCode != Activity.RESULT_OK) {
				Toast.makeText(this, "take photo failed", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (imageUri != null) {
				// The cropped image is decoded, re-saved as a timestamped PNG and uploaded. The
				// result arrives later in onUploadDone. The bitmap is shown in the slot right
				// away, before the upload finishes.
				Bitmap bm = decodeUriAsBitmap(imageUri);
				if (bm == null) {
					return;
				}
				mOutputFile = saveBitmap(bm, String.valueOf(
						System.currentTimeMillis()).toString());
				mUploadUtil.uploadFile(mOutputFile, "pic",
						"https://api.shop.example/api/upload/uploadImg",
						mUploadParams);
				// Fills slot id and reveals the next one. For example, id 2 sets iv_pic2 and shows
				// iv_pic3. Slot 4 also reveals the second row, and slot 6 reveals nothing.
				switch (id) {
				case 1:
					iv_pic1.setImageBitmap(bm);
					iv_pic2.setVisibility(View.VISIBLE);
					break;
				case 2:
					iv_pic2.setImageBitmap(bm);
					iv_pic3.setVisibility(View.VISIBLE);

					break;
				case 3:
					iv_pic3.setImageBitmap(bm);
					iv_pic4.setVisibility(View.VISIBLE);
					break;
				case 4:
					iv_pic4.setImageBitmap(bm);
					ll_second_pic.setVisibility(View.VISIBLE);
					iv_pic5.setVisibility(View.VISIBLE);

					break;
				case 5:
					iv_pic5.setImageBitmap(bm);
					iv_pic6.setVisibility(View.VISIBLE);
					break;
				case 6:
					iv_pic6.setImageBitmap(bm);
					break;
				}
			}
		}
	}

	/**
	 * 将Uri的资源转成Bitmap对象
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Opens the URI through the content resolver, so both file and content URIs work. A
		// missing file returns null, and decodeStream also returns null for data it cannot decode.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(this.getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	private void showPhoto(String photoUri, int id) {
		if (photoUri != null) {

			imageFile = new File(photoUri);

			if (imageFile.exists()) {
				String filePath = "file://" + imageFile.getAbsolutePath();
				Uri imgUri = Uri.parse(ImageUtil.formatThumbUrl(filePath));

				if (imgUri != null) {
					ImgList += imgUri;
					ImgList += ",";
				}
				switch (id) {
				case 1:
					ImageUtil.DraweeViewImageUtil(iv_pic1, imgUri);
					iv_pic2.setVisibility(View.VISIBLE);
					break;
				case 2:
					ImageUtil.DraweeViewImageUtil(iv_pic2, imgUri);
					iv_pic3.setVisibility(View.VISIBLE);

					break;
				case 3:
					ImageUtil.DraweeViewImageUtil(iv_pic3, imgUri);
					iv_pic4.setVisibility(View.VISIBLE);
					break;
				case 4:
					ImageUtil.DraweeViewImageUtil(iv_pic4, imgUri);
					ll_second_pic.setVisibility(View.VISIBLE);
					iv_pic5.setVisibility(View.VISIBLE);

					break;
				case 5:
					ImageUtil.DraweeViewImageUtil(iv_pic5, imgUri);
					iv_pic6.setVisibility(View.VISIBLE);
					break;
				case 6:
					ImageUtil.DraweeViewImageUtil(iv_pic6, imgUri);
					break;
				}
				tv_hint.setVisibility(View.GONE);
			}
		}
	}

	// 拍照图片的保存文件
	private File getOutputPhotoFile() {
		// 以包名作为目录名
		final String directoryName = this.getPackageName();

		// 文件目录
		final File directory = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				directoryName);

		// Returns null when the Pictures/<package name> directory is missing and cannot be
		// created.
		if (!directory.exists() && !directory.mkdirs()) {
			Log.e(TAG, "Failed to create storage directory.");
			return null;
		}

		// 文件名
		final String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss",
				Locale.US).format(new Date());

		// 返回文件路径
		return new File(directory.getPath() + File.separator + "IMG_"
				+ timeStamp + ".jpg");
	}

	@Override
	public void initUpload(int fileSize) {
		Log.d(TAG, "initUpload");
	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		// A responseCode of 1 counts as success. Results reach the UI through mHandler rather than
		// touching views here directly.
		if (responseCode == 1) {
			ImgList = getPicUrl(message);
			// ImgList1 ends with a trailing comma and holds one entry per slot in slot order. For
			// example, after two uploads it is "urlA,urlB,"; re-picking a slot replaces its entry.
			// That string is sent as the image list.
			ImgSlotList[ImgId] = ImgList;
			ImgList1 = "";
			for (String url : ImgSlotList) {
				if (url != null) {
					ImgList1 += url;
					ImgList1 += ",";
				}
			}
			mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
		} else {
			mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);

		}
	}

	protected static final int MSG_UPLOAD_SUCCESS = 1;
	protected static final int MSG_UPLOAD_FAILED = 2;
	protected static final int MSG_HIDE_LOADING = 3;
	private static final int MSG_UPLOAD_LOADING = 4;
	/**
	 * The handler is created while the activity is constructed, so it runs on the main thread's
	 * looper. Dialog and toast calls therefore happen there, whichever thread calls onUploadDone.
	 * Returning true marks each message handled.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPLOAD_SUCCESS:
				mProgressDialog.dismiss();
				ToastUtils.show(ShareOrderSubmitActivity.this, R.string.upload_pic_success);
				break;
			case MSG_UPLOAD_FAILED:
				mProgressDialog.dismiss();
				ToastUtils.show(ShareOrderSubmitActivity.this, R.string.upload_pic_failed);
				break;
			case MSG_HIDE_LOADING:
				mProgressDialog.dismiss();
				break;
			case MSG_UPLOAD_LOADING:
				mProgressDialog.setMessage(getResources().getString(
						R.string.progress_upload));
				mProgressDialog.show();
				break;
			}
			return true;
		}
	});

	/**
	 * 保存Bitmap到指定文件中
	 * 
	 * @param bm
	 * @param picName
	 * @return
	 */
	public File saveBitmap(Bitmap bm, String picName) {

		// Writes into a fixed folder on external storage, replacing any file with the same name.
		// PNG is lossless, so the quality argument has no effect. The file is returned even if
		// writing failed, and the caller uploads whatever is there.
		File f = new File("/sdcard/com.obroza.live/", picName + ".png");
		f.getParentFile().mkdirs();

		if (f.exists()) {

			f.delete();

		}

		try {

			FileOutputStream out = new FileOutputStream(f);

			bm.compress(Bitmap.CompressFormat.PNG, 100, out);

			out.flush();

			out.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return f;

	}

	/**
	 * Registered only while the location button is on. A disabled provider geocodes the last
	 * coordinates again, and each new fix updates the coordinates and place names.
	 */
	private final LocationListener locationListeren = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		@Override
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

	};

	private String getPicUrl(String message) {
		Gson gson = new Gson();
		// Gson returns null for an empty message, which yields "". Otherwise the data field's
		// string form is taken as the uploaded image URL.
		ResultEn result = gson.fromJson(message, ResultEn.class);

		return result != null ? result.getData().toString() : "";
	}
}
