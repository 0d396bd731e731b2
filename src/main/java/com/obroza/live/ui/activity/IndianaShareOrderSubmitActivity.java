/*
 * Runs the screen where a user posts a photo share for a won prize: up to three cropped photos, a
 * title, text and an optional country/province, all sent to the server. onCreate reads the prize
 * details from the launching Intent and builds the form. Each photo goes from the camera or the
 * gallery, through the system crop screen into a fixed temp file, is decoded and saved as a PNG,
 * then uploaded through UploadUtil. The returned URLs are collected per slot in ImgSlotList and
 * joined into ImgList1. The submit button sends everything on a worker thread, while the location
 * toggle geocodes network fixes into CountryName and AdminArea.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.DuoBaoPublishEntity;
import com.obroza.live.entity.ResultEn;
import com.obroza.live.ui.activity.base.ListBaseActivity;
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

//夺宝晒单提交
public class IndianaShareOrderSubmitActivity extends ListBaseActivity implements UploadUtil.OnUploadProcessListener {
	/**
	 * Fixed file that every crop writes to; clipPhoto deletes it first and onClipPhotoFinished
	 * decodes it back.
	 */
	Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");
	private RelativeLayout rl_return;// 返回按钮
	private RelativeLayout rl_submit;
	private TextView tv_ProductName, tv_PeriodNo, tv_joincount, tv_luckyno,
			tv_opendata;
	private LinearLayout ll_product_list, ll_second_pic;
	private Context mContext;
	private TextView mtvTakePhoto, mtvSelectPhoto, mtvCancelTakePhoto;
	/**
	 * Holds the camera's target file first, then is replaced by the saved PNG that gets uploaded.
	 */
	private File mOutputFile;
	private ProgressDialog mProgressDialog;
	/**
	 * Server reply from the submit call; written on the worker thread and read inside the
	 * runOnUiThread block that follows it.
	 */
	String ret;
	/**
	 * Slot (1 to 3) of the picture view tapped last; it picks the preview view and the ImgSlotList
	 * entry an upload result is stored in.
	 */
	private int ImgId;
	private SimpleDraweeView iv_pic1, iv_pic2, iv_pic3, iv_pic4, iv_pic5,
			iv_pic6;
	private ImageView iv_local_btn;
	private EditText et_share_title, et_share_content;
	private int Id;
	private String PeriodNo, ProductName;
	private int joincount;
	private String openData, luckyNo;
	private UploadUtil mUploadUtil;

	/**
	 * Request codes used with startActivityForResult: 1 is the camera, 2 the gallery pick and 5
	 * the crop.
	 */
	private static final int REQUEST_CODE_CLIP_PHOTO = 5;
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// 用于保存拍照图片的uri
	private static final int PIC_UPLOAD_FINISH = 1;
	protected static final int MSG_UPLOAD_SUCCESS = 1;
	protected static final int MSG_UPLOAD_FAILED = 2;
	protected static final int MSG_HIDE_LOADING = 3;
	private static final int MSG_UPLOAD_LOADING = 4;
	/**
	 * Built once in initUploadTool and sent unchanged with every picture upload.
	 */
	private HashMap<String, String> mUploadParams;
	private String ImgList = "";
	/**
	 * Comma-joined upload URLs in slot order, rebuilt after each successful upload and sent as the
	 * image list on submit.
	 */
	private String ImgList1 = "";
	/**
	 * Indexed directly by ImgId, so only entries 1 to 3 are filled by the picture views; entry 0
	 * stays null and the join loop skips it.
	 */
	private String[] ImgSlotList = new String[4];
	private String picturePath = "";
	private TextView tv_hint;
	private Uri fileUri = null;
	private int ProductId = 0;
	/**
	 * Filled by updateWithNewLocation and sent as country and province; both are reset to "" when
	 * the location toggle is switched off.
	 */
	private String CountryName = "";
	private String AdminArea = "";
	private LocationManager locationManager;
	/**
	 * Keep the last non-null fix. Until one arrives they are 0.0, so geocoding a null location
	 * reuses whatever coordinates were stored before.
	 */
	private double lat, lng;
	private String provider;
	/**
	 * State of the location toggle button; each click flips it and chooses the enable or disable
	 * branch.
	 */
	private boolean IsLocation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_share_order);
		mContext = this;
		mProgressDialog = new ProgressDialog(mContext);
		// The upload listener and parameters must exist before any picture can be picked.
		initUploadTool();
		initData();
		// Extras are read before initView because initView writes them into the header labels. A
		// missing string prints as "null" in those labels.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			Id = bundle.getInt("id");
			PeriodNo = bundle.getString("periodNo");
			ProductName = bundle.getString("productName");
			joincount = bundle.getInt("joincount");
			openData = bundle.getString("openData");
			luckyNo = bundle.getString("luckyNo");
			// Only PeriodNo gets an empty default, since it is also sent with the submit request.
			if (PeriodNo == null) {
				PeriodNo = "";
			}
		}
		initView();
	}

	private void initData() {
		ll_product_list = (LinearLayout) findViewById(R.id.ll_product_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	private void initUploadTool() {
		mUploadUtil = UploadUtil.getInstance();
		mUploadUtil.setOnUploadProcessListener(this);
		mUploadParams = new HashMap<String, String>();
		// The checksum is plain concatenation: "720" + 448 + "user" gives "720448user".
		int w = 720, h = 448, cover = 2;
		String fd = "user";
		String checksum = String.valueOf(w) + h + fd;
		mUploadParams.put("fd", "showorder");
		mUploadParams.put("w", String.valueOf(w));
		mUploadParams.put("h", String.valueOf(h));
		mUploadParams.put("cover", String.valueOf(cover));
		mUploadParams.put("checksum", checksum);
	}

	@Override
	protected void initView() {
		super.initView();
		et_share_content = (EditText) findViewById(R.id.et_share_content);
		et_share_title = (EditText) findViewById(R.id.et_share_title);
		tv_ProductName = (TextView) findViewById(R.id.tv_ProductName);
		tv_PeriodNo = (TextView) findViewById(R.id.tv_PeriodNo);
		tv_joincount = (TextView) findViewById(R.id.tv_joincount);
		tv_luckyno = (TextView) findViewById(R.id.tv_luckyno);
		tv_opendata = (TextView) findViewById(R.id.tv_opendata);

		this.rl_return = (RelativeLayout) findViewById(R.id.rl_return);
		this.rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
		this.rl_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 绑定上传照片控件ID
		iv_pic1 = (SimpleDraweeView) findViewById(R.id.iv_pic1);
		iv_pic2 = (SimpleDraweeView) findViewById(R.id.iv_pic2);
		iv_pic3 = (SimpleDraweeView) findViewById(R.id.iv_pic3);
		// Only the first slot is visible at the start; a finished crop in slot n reveals slot n +
		// 1.
		iv_pic2.setVisibility(View.INVISIBLE);
		iv_pic3.setVisibility(View.INVISIBLE);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		et_share_content = (EditText) findViewById(R.id.et_share_content);
		iv_local_btn = (ImageView) findViewById(R.id.iv_local_btn);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 查找服务信息
		provider = LocationManager.NETWORK_PROVIDER;

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 设置为最大精度
		criteria.setAltitudeRequired(false); // 不要求海拔信息
		criteria.setBearingRequired(false); // 不要求方位信息
		criteria.setCostAllowed(true); // 是否允许付费
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM); // 对电量的要求

		iv_pic1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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

		rl_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mProgressDialog.setMessage(getResources().getString(
						R.string.xlistview_header_hint_loading));
				// The dialog stays up until the finally block of the worker thread dismisses it,
				// whatever the outcome.
				mProgressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							DuoBaoPublishEntity en = new DuoBaoPublishEntity();
							en.setDescription(et_share_content.getText()
									.toString());
							en.setShowTitle(et_share_title.getText().toString());
							en.setCountry(CountryName);
							en.setProvince(AdminArea);
							en.setProductId(Id);
							en.setImageList(ImgList1);
							en.setPeriodNo(PeriodNo);
							// Blocking network call, so it runs off the main thread. Its string
							// reply is shown to the user as is.
							ret = NetBiz.DuoBaoShareOrderSubmit(en);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.show(IndianaShareOrderSubmitActivity.this,ret);
									// The screen closes only on this exact success text; any other
									// reply is only shown as a toast and the form stays open for
									// another try.
									if (ret.equals("发布晒单成功!")) {
										finish();
									}
								}
							});
						} catch (Exception e) {
							// Any exception during submission, including a null reply, ends here
							// and shows the generic failure message.
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.show(IndianaShareOrderSubmitActivity.this,R.string.share_order_f);
								}
							});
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
		});
		iv_local_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning on: geocode the last known fix on a worker thread first, then do the
				// provider check and registration on the UI thread, because requestLocationUpdates
				// is called from there.
				if (IsLocation == false) {
					IsLocation = true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							// 获取最后一次已知位置
							Location location = locationManager
									.getLastKnownLocation(provider);
							// 更新经纬度及地址信息
							updateWithNewLocation(location);

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 获取地理位置服务
									locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
									// Updates are requested only when the network provider is
									// enabled; otherwise the settings screen opens and no listener
									// is registered.
									boolean ok = locationManager
											.isProviderEnabled(provider);
									// When the provider is off, the location settings screen opens
									// and the button image is not switched to on.
									if (!ok) {
										// 未打开位置开关，可能导致定位失败或定位不准，提示用户或做相应处理
										Intent intent = new Intent();
										intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS); // 打开gps设置界面
										startActivity(intent);
									} else {
										// 最小变化时间是2000毫秒，最小变化距离是10米，第四个参数是监听
										locationManager.requestLocationUpdates(
												provider, 2000, 10,
												locationListeren);
										iv_local_btn
												.setImageResource(R.drawable.woyaoshaidan_btn_add_on);
									}
								}
							});
						}
					}).start();
				} else {
					// Turning off: updates stop at once, and the re-geocode below runs before the
					// UI-thread reset. Because the reset is posted after it, the blank CountryName
					// and AdminArea win over whatever the geocoder wrote.
					IsLocation = false;
					locationManager.removeUpdates(locationListeren);
					new Thread(new Runnable() {
						@Override
						public void run() {
							updateWithNewLocation(null);// 刷新

							runOnUiThread(new Runnable() {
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
		// String concatenation turns int and null values into text, e.g. joincount 3 shows as
		// "本期参与：3".
		tv_ProductName.setText("商品信息：" + ProductName);
		tv_PeriodNo.setText("期号：" + PeriodNo);
		tv_joincount.setText("本期参与：" + joincount + "");
		tv_luckyno.setText("幸运号：" + luckyNo + "");
		tv_opendata.setText("揭晓时间：" + openData + "");
	}

	/**
	 * Registered only from the enable branch and removed on toggle-off and in onDestroy; removing
	 * it when it was never registered is harmless.
	 */
	private final LocationListener locationListeren = new LocationListener() {
		// 位置发生改变后调用
		@Override
		public void onLocationChanged(final Location location) {
			// 刷新显示
			new Thread(new Runnable() {
				// Geocoding may do network I/O, so each new fix is resolved on its own thread.
				@Override
				public void run() {
					updateWithNewLocation(location);
				}
			}).start();
		}

		//provider失效时调用
		@Override
		public void onProviderDisabled(String provider) {
			// 刷新显示
			updateWithNewLocation(null);
		}

		public void onProviderEnabled(String provider) {
		}

		//状态改变时调用
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Stores the new coordinates when given, then reverse-geocodes lat and lng into CountryName
	 * and AdminArea. A null location geocodes the previous coordinates.
	 */
	private void updateWithNewLocation(Location location) {
		if (location != null) {
			lat = location.getLatitude();
			lng = location.getLongitude();
		}
		List<Address> address = null;
		Geocoder ge = new Geocoder(this);
		try {
			// Asks for at most one result. On IOException the address list stays null and the
			// previous country and province are kept.
			address = ge.getFromLocation(lat, lng, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (address != null && address.size() > 0) {
			// With several results the last one would win, since each pass overwrites both fields.
			for (int i = 0; i < address.size(); i++) {
				Address ad = address.get(i);
				// 国家
				CountryName = ad.getCountryName();
				// 省份
				AdminArea = ad.getAdminArea();
			}
		}
	}

	/**
	 * 上传结果 回调
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		// Response code 1 means success; the message is the server's JSON, parsed by getPicUrl
		// into the picture URL.
		if (responseCode == 1) {
			// 上传成功
			ImgList = getPicUrl(message);
			// The list is comma-terminated with one entry per slot in slot order: after uploads
			// returning "a" and "b" it reads "a,b,"; re-picking a slot replaces its entry.
			ImgSlotList[ImgId] = ImgList;
			// The join is rebuilt from scratch on each success so that a replaced slot does not
			// leave its old URL behind.
			ImgList1 = "";
			for (String url : ImgSlotList) {
				if (url != null) {
					ImgList1 += url;
					ImgList1 += ",";
				}
			}
			mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
		} else {
			// 上传失败
			mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
		}
	}

	/**
	 * Created while the activity is built on the main thread, so its messages are handled there
	 * and can touch the progress dialog and toasts.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Each case dismisses or shows the shared progress dialog; only success and failure
			// also show a toast.
			switch (msg.what) {
			case MSG_UPLOAD_SUCCESS:
				mProgressDialog.dismiss();
				ToastUtils.show(IndianaShareOrderSubmitActivity.this,R.string.upload_pic_success);
				break;
			case MSG_UPLOAD_FAILED:
				mProgressDialog.dismiss();
				ToastUtils.show(IndianaShareOrderSubmitActivity.this,R.string.upload_pic_failed);
				break;
			case MSG_HIDE_LOADING:
				mProgressDialog.dismiss();
				break;
			case MSG_UPLOAD_LOADING:
				mProgressDialog.setMessage(getResources().getString(
						R.string.progress_upload));
				mProgressDialog.show();
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * 上传进度回调
	 */
	@Override
	public void onUploadProcess(int uploadSize) {

	}

	/**
	 * 上传前回调
	 */
	@Override
	public void initUpload(int fileSize) {
		// Only logs; the file size is not used.
		Log.d(TAG, "initUpload");
	}

	/**
	 * Bottom dialog with three actions: camera, gallery or cancel. The caller sets ImgId
	 * beforehand, and that slot is used when the picture comes back.
	 */
	private void dialogClick() {
		final Dialog mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflate = LayoutInflater.from(mContext);
		View view = inflate.inflate(R.layout.activity_me_take_photo, null);

		mDialog.setContentView(view);

		mtvTakePhoto = (TextView) view.findViewById(R.id.tv_take_photo);
		mtvSelectPhoto = (TextView) view.findViewById(R.id.tv_select_photo);
		mtvCancelTakePhoto = (TextView) view
				.findViewById(R.id.tv_cancel_take_photo);

		mtvTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Android SD卡根目录下的绝对路径
				String sdPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				// The camera writes into this timestamped .tmp file, which onTakePhotoFinished
				// later hands to the crop screen.
				mOutputFile = new File(sdPath, System.currentTimeMillis()
						+ ".tmp");
				Uri imageUri = Uri.fromFile(mOutputFile);
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File photoFile = getOutputPhotoFile();
				// fileUri only records the dated Pictures path, or null when that folder cannot be
				// created; the camera output itself goes to mOutputFile.
				fileUri = photoFile != null ? Uri.fromFile(photoFile) : null;
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(openCameraIntent, 1);

				mDialog.dismiss();
			}

		});
		mtvSelectPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
	 * 获取文件路径
	 */
	private File getOutputPhotoFile() {
		String directoryName = getPackageName();
		File directory = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				directoryName);

		if (!directory.exists() && !directory.mkdirs()) {
			Log.e(TAG, "Failed to create storage directory.");
			return null;
		}

		// 设置日期格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyMMdd_HHmmss",
				Locale.US);
		// 获取当前时间
		String date = dateFormat.format(new Date());

		return new File(directory.getPath() + File.separator + "IMG_" + date
				+ ".jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery results both lead to clipPhoto; only the crop result (code 5)
		// decodes, saves and uploads.
		switch (requestCode) {
		case 1:
			// 拍照
			if (resultCode == RESULT_OK) {
				if (data == null) {
					Uri uri = fileUri;
				} else {
					data.getData();
				}
				// Since the camera was given EXTRA_OUTPUT, the photo is read from mOutputFile
				// rather than from the returned Intent.
				onTakePhotoFinished(resultCode, data);
			}
			break;

		case 2:
			// 本地选取图片
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Looks up the file path of the picked image; the crop starts only when the cursor
				// has a row, and it gets the content Uri, not the path.
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
					cursor.close();
					clipPhoto(selectedImage);
					Log.i("===Pic_info===", ImgList);
				}
			}
			break;

		case REQUEST_CODE_CLIP_PHOTO:
			// 裁剪上传
			onClipPhotoFinished(resultCode, data, ImgId);
			break;
		}
	}

	private void onTakePhotoFinished(int resultCode, Intent data) {
		// Cancel and error results only show a toast; a successful shot is passed to the crop
		// screen from mOutputFile.
		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(this, "take photo canceled", Toast.LENGTH_SHORT)
					.show();
		} else if (resultCode != RESULT_OK) {
			Toast.makeText(this, "take photo failed", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 调用剪切功能
			clipPhoto(Uri.fromFile(mOutputFile));
		}
	}

	/**
	 * 调用系统提供的剪切功能
	 */
	private void clipPhoto(Uri uri) {
		// Asks the system crop screen for a square 600 x 600 JPEG written to imageUri. With
		// return-data false, nothing comes back in the Intent, so the result must be read from
		// that file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// aspectX aspectY 是裁剪框宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪后生成图片的宽高
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);

		// return-data为true时,会直接返回bitmap数据
		intent.putExtra("scale", true);
		// 图片格式
		intent.putExtra("outputFormat", "JPEG");
		// 取消人脸识别
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Deleting the old crop first means a crop that writes nothing leaves no file, so
		// decodeUriAsBitmap returns null instead of showing an earlier picture.
		new File(imageUri.getPath()).delete();
		startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
	}

	/**
	 * For an OK result, decodes the crop file, saves it as a PNG, starts the upload and shows the
	 * bitmap in slot id, revealing the next slot.
	 */
	private void onClipPhotoFinished(int resultCode, final Intent data,
			final int id) {
		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(this, "clip photo canceled", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (resultCode != RESULT_OK) {
				Toast.makeText(this, "take photo failed", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// This branch runs only when resultCode is OK and decodes whatever the shared crop
			// file currently holds.
			if (imageUri != null) {
				// 解析返回数据
				Bitmap bm = decodeUriAsBitmap(imageUri);
				// An undecodable or missing crop file stops here, before anything is saved or
				// uploaded.
				if (bm == null) {
					Toast.makeText(this, "take photo failed", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 保存图片
				mOutputFile = saveBitmap(bm, String.valueOf(System
						.currentTimeMillis()));
				// 提交服务器
				mUploadUtil
						.uploadFile(mOutputFile, "pic",
								"http://api.photo-share.example/api/upload/uploadImg",
								mUploadParams);

				// 显示结果
				switch (id) {
				// Slot 3 is the last, so it reveals nothing further; any other id leaves the
				// previews unchanged.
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
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Writes the bitmap as a full-quality PNG under /sdcard/com.obroza.live/, replacing any file
	 * with that name. Write errors are only printed, and the File is returned either way.
	 */
	public File saveBitmap(Bitmap bm, String picName) {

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
	 * Returns null when the Uri cannot be opened or BitmapFactory cannot decode the stream.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		// Stops location callbacks so the listener does not outlive the screen.
		locationManager.removeUpdates(locationListeren);
		super.onDestroy();
	}

	/**
	 * Turns the upload reply JSON into ResultEn and returns its data field as text. An empty
	 * message makes Gson return null, which gives "".
	 */
	private String getPicUrl(String message) {
		Gson gson = new Gson();
		ResultEn result = gson.fromJson(message, ResultEn.class);
		return result != null ? result.getData().toString() : "";
	}

}
