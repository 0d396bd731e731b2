/*
 * Lets the user create or edit a shipping address with receiver name, phone, region, street
 * detail, postcode, ID number and front and back ID-card photos. onCreate reads an "id" extra into
 * addrid, loads that address on a worker thread and binds it to the form. The region comes from a
 * picker activity, and each card photo comes from the camera or gallery, is previewed and is
 * uploaded through UploadUtil, whose onUploadDone stores the returned URL. The submit button
 * validates the form and sends a modify request when the intent has extras and an add request
 * otherwise, posting results back to the UI thread.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.ResultEn;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.TextCodeUtil;
import com.obroza.live.util.ToastUtils;
import com.obroza.live.util.UploadUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements the upload listener so that UploadUtil reports upload progress and completion back to
 * this activity.
 */
public class AddressEditActivity extends ListBaseActivity implements
		UploadUtil.OnUploadProcessListener {

	/**
	 * Message codes handled by mHandler: MSG_UPLOAD_LOADING shows the progress dialog, and the
	 * other three dismiss it, two of them with a toast.
	 */
	private static final int MSG_UPLOAD_LOADING = 4;
	protected static final int MSG_UPLOAD_SUCCESS = 1;
	protected static final int MSG_UPLOAD_FAILED = 2;
	protected static final int MSG_HIDE_LOADING = 3;
	public static final String EXTRA_ADDRESS = "extra_address";
	/**
	 * Bundle key that keeps fileUri across recreation, because the activity can be destroyed while
	 * the camera app is in front and onActivityResult still needs the target file.
	 */
	private static final String STATE_FILE_URI = "state_file_uri";

	EditText id_edit_name, id_edit_phone, id_edit_detail, id_edit_postcode,
			id_edit_idcode;
	TextView mWheelText;
	/**
	 * Stays 0 unless the intent carries an "id" extra, and it is passed to both the load and the
	 * modify request.
	 */
	int addrid = 0;
	RelativeLayout rl_provice;
	String addr = null;
	String name = null;
	String phone = null;
	String provice = null;
	String city = null;
	String area = null;
	String ret;
	boolean ret1;
	/**
	 * Set only by the region picker result. While all three are still null, submit falls back to
	 * the loaded provice, city and area values.
	 */
	String proviceName, cityName, districtName;

	private Context mContext;
	private ProgressDialog mProgressDialog;
	private SimpleDraweeView iv_card_front, iv_card_back;
	private File imageFile;
	/**
	 * Camera output location, written before the camera starts and read back in onActivityResult
	 * when the camera returns no data.
	 */
	private Uri fileUri = null;
	private Uri frontUri, backUri;
	private TextView mtvCancelTakePhoto, mtvTakePhoto, mtvSelectPhoto;
	private UploadUtil mUploadUtil;
	private HashMap<String, String> mUploadParams;
	private String mPostCode;
	private String IdCard;
	private String mMallPhoto = "";
	/**
	 * Server URLs of the uploaded card images, sent with either request; the empty default means
	 * no image has been uploaded.
	 */
	private String mFrontUrl = "", mBackUrl = "";
	private int mCoverType = 1;
	/**
	 * Chooses which side a picked photo is previewed and stored on: 0 is the front and 1 is the
	 * back. It is read again in showPhoto and onUploadDone, so the value set by the most recent
	 * tap decides where a finished upload lands.
	 */
	private int mCardType = 0; // 正面

	private ImageLoader imageLoader;

	/**
	 * Upload callbacks post messages here, so the progress dialog and the toasts are handled on
	 * the main looper.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPLOAD_SUCCESS:
				mProgressDialog.dismiss();
				ToastUtils.show(AddressEditActivity.this,
						R.string.upload_pic_success);
				break;
			case MSG_UPLOAD_FAILED:
				mProgressDialog.dismiss();
				ToastUtils.show(AddressEditActivity.this,
						R.string.upload_pic_failed);
				break;
			case MSG_HIDE_LOADING:
				mProgressDialog.dismiss();
				break;
			// Sent from onActivityResult before showPhoto starts an upload, so the dialog stays up
			// until a success or failure message dismisses it.
			case MSG_UPLOAD_LOADING:
				mProgressDialog.setMessage(getResources().getString(
						R.string.progress_upload));
				mProgressDialog.show();
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);

		// The dialog and the upload tool must exist before loadData and before any photo is
		// picked.
		mContext = this;
		mProgressDialog = new ProgressDialog(mContext);
		imageLoader = ImageUtil.getLoader();
		initUploadTool();
		if (getIntent().getExtras() != null) {
			// 如果intent里有数据，则是修改地址
			addrid = getIntent().getExtras().getInt("id");
		}
		// loadData runs before initView, but its bindAddress is posted with runOnUiThread from a
		// worker thread, so it runs only after onCreate has returned and the views are bound.
		loadData();
		initView();
		// Restores the camera target when the activity is recreated during capture.
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable(STATE_FILE_URI);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(STATE_FILE_URI, fileUri);
	}

	/**
	 * Shows a loading dialog, then fetches the address for addrid on a worker thread and copies
	 * its fields into this activity's fields. bindAddress runs on the UI thread after the try
	 * succeeds, and the finally block dismisses the dialog even when the fetch throws.
	 */
	private void loadData() {
		mProgressDialog.setMessage(getResources().getString(
				R.string.xlistview_header_hint_loading));
		mProgressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AddrEntity en = NetBiz.getShippingAddr(addrid);
					// When the fetch returns null, every field keeps its default, and bindAddress
					// then fills the form from those defaults.
					if (en != null) {
						addr = en.getAddr();
						name = en.getReceiveName();
						phone = en.getMobile();
						provice = en.getProvice();
						city = en.getCity();
						area = en.getArea();
						mPostCode = en.getPostCode();
						IdCard = en.getIdCardNo();
						mFrontUrl = en.getIdCardFront();
						mBackUrl = en.getIdCardBack();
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

	/**
	 * Copies the loaded fields into the form. The region label is shown only when all three parts
	 * are present, and card images are shown only for URLs that have a host.
	 */
	private void bindAddress() {
		id_edit_name.setText(name);
		id_edit_phone.setText(phone);
		id_edit_detail.setText(addr);

		// For example, provice "A", city "B" and area "C" give "A B C". This is built before the
		// null check, so a missing part would appear as "null".
		String proviceText = provice + " " + city + " " + area;

		if (!(provice == null || city == null || area == null)) {
			mWheelText.setText(proviceText);
		} else {
			mWheelText.setText("");
		}

		if (mPostCode != null) {
			id_edit_postcode.setText(mPostCode);
		}
		id_edit_idcode.setText(IdCard);

		// 初始化相片
		if (mFrontUrl != null && !mFrontUrl.equals("")) {
			frontUri = Uri.parse(ImageUtil.formatThumbUrl(mFrontUrl));
			// A parsed URI has a host only when it is an absolute URL with an authority, so
			// relative or malformed values are not shown.
			if (frontUri != null && frontUri.getHost() != null) {
				// 网络图片
				iv_card_front.setImageURI(frontUri);
			}
		}
		if (mBackUrl != null && !mBackUrl.equals("")) {
			backUri = Uri.parse(ImageUtil.formatThumbUrl(mBackUrl));
			if (backUri != null && backUri.getHost() != null) {
				// 网络图片
				iv_card_back.setImageURI(backUri);
			}
		}
	}

	/**
	 * Binds the views and wires the region row, the two card images and the submit button. The
	 * submit handler is chosen once here, based on whether the intent has extras.
	 */
	@Override
	protected void initView() {
		super.initView();

		mWheelText = (TextView) findViewById(R.id.id_wheel_text);
		rl_provice = (RelativeLayout) findViewById(R.id.rl_provice);
		rl_provice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent datas = new Intent(AddressEditActivity.this,
						SelectPicPopupWindow.class);
				// Request code 7 is matched in onActivityResult, which reads proviceName, cityName
				// and districtName from the result.
				startActivityForResult(datas, 7);
			}
		});

		id_edit_name = (EditText) findViewById(R.id.id_edit_name);
		id_edit_phone = (EditText) findViewById(R.id.id_edit_phone);
		id_edit_detail = (EditText) findViewById(R.id.id_edit_detail);
		id_edit_postcode = (EditText) findViewById(R.id.id_edit_postcode);
		id_edit_idcode = (EditText) findViewById(R.id.id_edit_idcode);
		iv_card_front = (SimpleDraweeView) findViewById(R.id.iv_card_front);
		iv_card_back = (SimpleDraweeView) findViewById(R.id.iv_card_back);

		iv_card_front.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCardType = 0; // 正面
				dialogClick();
			}
		});

		iv_card_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCardType = 1; // 反面
				dialogClick();
			}
		});

		View id_text_go = findViewById(R.id.id_text_go);
		// if有值就是修改
		if (getIntent().getExtras() != null) {
			// Edit path: it checks name, phone, phone format, detail, postcode and postcode format
			// in that order, stops at the first failure with a toast, and then sends a modify
			// request.
			id_text_go.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final String strName = id_edit_name.getText().toString();
					if (strName == null || strName.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.no_rec);
						return;
					}

					final String strPhone = id_edit_phone.getText().toString();
					if (strPhone == null || strPhone.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.no_rec_phone);
						return;
					}
					boolean isPhoneNumber = TextCodeUtil.isMobileNO(strPhone);
					if (!isPhoneNumber && strPhone != null
							&& !strPhone.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.phone_not_match);
						return;
					}

					// Used when the picker was never used: it reuses the loaded region. This label
					// joins the parts without spaces, so "A", "B", "C" shows "ABC", unlike the
					// spaced form used elsewhere.
					if (proviceName == null && cityName == null
							&& districtName == null) {
						proviceName = provice;
						cityName = city;
						districtName = area;
						String str = proviceName + cityName + districtName;
						mWheelText.setText(str);
					}

					final String strDetail = id_edit_detail.getText()
							.toString();
					if (strDetail == null || strDetail.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.no_rec_detail);
						return;
					}

					final String strPostCode = id_edit_postcode.getText()
							.toString();
					if (strPostCode == null || strPostCode.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.no_rec_postcode);
						return;
					}
					boolean isPostCode = TextCodeUtil.isPostCode(strPostCode);
					if (!isPostCode && strPostCode != null
							&& !strPostCode.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.error_rec_postcode);
						return;
					}

					// The ID number is sent as typed, with no emptiness or format check.
					final String strIdCardNo = id_edit_idcode.getText()
							.toString();

					// 如果条件都符合则请求网络
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								AddrEntity en = new AddrEntity();
								en.setAddrId(addrid);
								en.setReceiveName(strName);
								en.setMobile(strPhone);
								en.setProvice(proviceName);
								en.setCity(cityName);
								en.setArea(districtName);
								en.setStreet(strDetail);
								en.setIsDefault(0);
								en.setPostCode(strPostCode);
								en.setIdCardNo(strIdCardNo);
								en.setIdCardFront(mFrontUrl);
								en.setIdCardBack(mBackUrl);
								// ret1 is a field written on the worker thread and read inside the
								// runnable posted to the UI thread.
								ret1 = NetBiz.modifyShippingAddr(en);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										// The server's NetBiz.descript text is shown either way,
										// and the screen closes only on success.
										if (ret1) {
											ToastUtils.show(
													AddressEditActivity.this,
													NetBiz.descript);
											finish();
										} else {
											ToastUtils.show(
													AddressEditActivity.this,
													NetBiz.descript);
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.show(
												AddressEditActivity.this,
												R.string.net_err);
									}
								});
							}
						}
					}).start();

				}
			});
		} else {
			// Add path: same checks as the edit path, except that the phone format is checked
			// before emptiness. An empty phone skips the format check and reaches the emptiness
			// toast.
			id_text_go.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final String strName = id_edit_name.getText().toString();
					if (strName == null || strName.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.no_rec);
						return;
					}

					final String strPhone = id_edit_phone.getText().toString();
					boolean isPhoneNumber = TextCodeUtil.isMobileNO(strPhone);
					if (!isPhoneNumber && strPhone != null
							&& !strPhone.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.phone_not_match);
						return;
					}
					if (strPhone == null || strPhone.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.no_rec_phone);
						return;
					}
					if (proviceName == null && cityName == null
							&& districtName == null) {
						proviceName = provice;
						cityName = city;
						districtName = area;
						String str = proviceName + cityName + districtName;
						mWheelText.setText(str);
					}

					final String strDetail = id_edit_detail.getText()
							.toString();
					if (strDetail == null || strDetail.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.no_rec_detail);
						return;
					}

					final String strPostCode = id_edit_postcode.getText()
							.toString();
					if (strPostCode == null || strPostCode.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.no_rec_postcode);
						return;
					}
					boolean isPostCode = TextCodeUtil.isPostCode(strPostCode);
					if (!isPostCode && strPostCode != null
							&& !strPostCode.equals("")) {
						ToastUtils.show(AddressEditActivity.this,
								R.string.error_rec_postcode);
						return;
					}

					final String strIdCardNo = id_edit_idcode.getText()
							.toString();

					// 如果条件都符合则请求网络
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								AddrEntity en = new AddrEntity();
								en.setReceiveName(strName);
								en.setMobile(strPhone);
								en.setProvice(proviceName);
								en.setCity(cityName);
								en.setArea(districtName);
								en.setStreet(strDetail);
								en.setPostCode(strPostCode);
								en.setIdCardNo(strIdCardNo);
								en.setIdCardFront(mFrontUrl);
								en.setIdCardBack(mBackUrl);
								// Success is recognised only when the returned text exactly equals
								// this fixed literal; any other text is shown to the user as the
								// error.
								ret = NetBiz.addShippingAddr(en);
								if (ret.equals("添加成功")) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtils.show(
													AddressEditActivity.this,
													R.string.add_addr);
											// Refreshes the address list through its static
											// instance before this screen closes.
											AddressActivity.instance
													.refreshAddr();
											finish();
										}
									});
								} else {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtils.show(
													AddressEditActivity.this,
													ret);
										}
									});
								}
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.show(
												AddressEditActivity.this,
												R.string.net_err);
									}
								});
							}
						}
					}).start();

				}
			});
		}
	}

	/**
	 * Builds an untitled dialog offering camera (request code 1), gallery (request code 2) or
	 * cancel. Each choice dismisses the dialog.
	 */
	private void dialogClick() {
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
			public void onClick(View v) {
				// create Intent to take a picture and return control to the
				// calling application
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File photoFile = getOutputPhotoFile();
				// No camera intent is sent when the output directory cannot be created.
				if (photoFile == null) {
					mDialog.dismiss();
					return;
				}
				// Kept in a field, and in the saved state, because many camera apps return no data
				// when EXTRA_OUTPUT is given.
				fileUri = Uri.fromFile(photoFile);
				i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(i, 1);
				mDialog.dismiss();
			}
		});
		mtvSelectPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
				mDialog.dismiss();
			}
		});
		mtvCancelTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Returns a file named IMG_<timestamp>.jpg in a folder named after the package under the
	 * public Pictures directory, creating the folder if needed. It returns null when mkdirs fails.
	 */
	private File getOutputPhotoFile() {
		String directoryName = getPackageName();
		File directory = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				directoryName);

		if (!directory.exists()) {
			if (!directory.mkdirs()) {
				Log.e(TAG, "Failed to create storage directory.");
				return null;
			}
		}
		// The timestamp has one-second resolution.
		String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.US)
				.format(new Date());
		return new File(directory.getPath() + File.separator + "IMG_"
				+ timeStamp + ".jpg");
	}

	/**
	 * Dispatches on the request codes used above: 1 is the camera, 2 is the gallery and 7 is the
	 * region picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Uri photoUri = null;
				// Falls back to the path the camera was told to write to.
				if (data == null || data.getData() == null) {
					// The image should have been saved in fileUri
					photoUri = fileUri;
				} else {
					photoUri = data.getData();
				}
				mHandler.sendEmptyMessage(MSG_UPLOAD_LOADING);
				showPhoto(photoUri.getPath());
			}
			break;
		case 2:
			if (resultCode == RESULT_OK && null != data) {
				mHandler.sendEmptyMessage(MSG_UPLOAD_LOADING);
				Uri selectedImage = data.getData();
				// Resolves the gallery content URI to a file path through the MediaStore DATA
				// column, because the upload takes a path string.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();

					showPhoto(picturePath);
				}
			}
			break;
		case 7:
			if (resultCode == RESULT_OK) {
				proviceName = data.getStringExtra("proviceName");
				cityName = data.getStringExtra("cityName");
				districtName = data.getStringExtra("districtName");
				// Updates the label only when all three names came back, spaced as in bindAddress.
				if (!(proviceName == null || cityName == null || districtName == null)) {
					String str = proviceName + " " + cityName + " "
							+ districtName;

					mWheelText.setText(str);
				}
			}
			break;
		}
	}

	private void showPhoto(String photoUri) {
		if (photoUri != null) {
			imageFile = new File(photoUri);
			if (imageFile.exists()) {
				String filePath = "file://" + imageFile.getAbsolutePath();
				Uri imgUri = Uri.parse(ImageUtil.formatThumbUrl(filePath));
				if (mCardType == 0) {
					iv_card_front.setImageURI(imgUri);
				} else {
					iv_card_back.setImageURI(imgUri);
				}
			}

			mUploadUtil.uploadFile(photoUri, "pic",
					"https://api.shop.example/api/upload/uploadImg",
					mUploadParams, 800, 800);
		}
	}

	/**
	 * Gets the shared UploadUtil instance, registers this activity as its listener and builds the
	 * fixed form parameters once. With w=100, h=100 and uid "user", checksum is "100" + "100" +
	 * "user" = "100100user", and cover is mCoverType, which is 1.
	 */
	private void initUploadTool() {
		mUploadUtil = UploadUtil.getInstance();
		mUploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

		mUploadParams = new HashMap<String, String>();
		int w = 100;
		int h = 100;
		String uid = "user";
		String checksum = w + "" + h + uid;
		mUploadParams.put("fd", "idcard");
		mUploadParams.put("w", String.valueOf(w));
		mUploadParams.put("h", String.valueOf(h));
		mUploadParams.put("cover", String.valueOf(mCoverType));
		mUploadParams.put("checksum", checksum);
	}

	/**
	 * Parses the upload response into ResultEn with Gson and returns the string form of its data.
	 * It returns the empty string when Gson yields null.
	 */
	private String getPicUrl(String message) {
		Gson gson = new Gson();
		ResultEn result = gson.fromJson(message, ResultEn.class);
		return result != null ? result.getData().toString() : "";
	}

	/**
	 * Progress is ignored, and the dialog keeps its fixed message.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {
		Log.d(TAG, "initUpload");
	}

	/**
	 * Response code 1 counts as success: the parsed URL is stored as the front or back image
	 * according to mCardType. Either outcome goes through mHandler, so dialog and toast work runs
	 * on the main thread whatever thread calls back.
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		if (responseCode == 1) { // 上传成功

			mMallPhoto = getPicUrl(message);
			if (mCardType == 0) {
				mFrontUrl = mMallPhoto;
			} else {
				mBackUrl = mMallPhoto;
			}
			mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
		} else {
			mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
		}
	}
}
