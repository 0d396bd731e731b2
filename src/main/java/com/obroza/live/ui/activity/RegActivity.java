/*
 * Drives both sign-up and the password reset that follows SMS verification, switching mode on the
 * "forget" extra. In sign-up mode the user may choose an avatar from the camera or gallery;
 * onActivityResult passes its path to showPhoto, which starts an UploadUtil upload and previews a
 * rounded thumbnail, and onUploadDone stores the returned image URL in mMallPhoto. submitRegister
 * validates the fields and, on a worker thread, sends phone, nickname, password, SMS code,
 * checksum and that URL to NetBiz.regist, reporting back through mHandler; in reset mode getPwd
 * calls NetBiz.findPwd and then logs the user in.
 */
package com.obroza.live.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ResultEn;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;
import com.obroza.live.util.UploadUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 注册页面
 */
public class RegActivity extends ListBaseActivity implements UploadUtil.OnUploadProcessListener{

    /**
     * Message codes handled by mHandler; worker threads and upload callbacks send them so the UI
     * work runs on the thread where the handler was created.
     */
    protected static final int MSG_REG_FALSE = 4;
    protected static final int MSG_REG_SUCCESS = 3;
    protected static final int MSG_UPLOAD_FALSE = 2;
    protected static final int MSG_UPLOAD_SUCCESS = 1;

    /**
     * Has the same value as MSG_UPLOAD_SUCCESS, so sending it runs the upload-success branch of
     * mHandler.
     */
    private static final int PIC_UPLOAD_FINISH = 1;
    
    /**
     * 用户注册的手机号
     */
	String mPhone = "";
	/**
	 * 短信验证码
	 */
	String mSms = "";
	/**
	 * 忘记密码
	 */
	boolean forgetPwd = false;
	
	ProgressDialog morepop;
	/**
	 * 昵称，密码，头像
	 */
	private EditText edit_name,edit_pwd;
	private ImageView imageView1;
	/**
	 * Camera output target, kept so onActivityResult can use it when the camera returns no image
	 * Uri.
	 */
	Uri fileUri = null;
	
    /**
     * Avatar URL parsed from the upload reply and sent with the registration; stays empty if no
     * upload has succeeded.
     */
    private String mMallPhoto = "";
    private String mIconUrl = null;
	private int mAccountType;
	private Context mContext;
	private File imageFile;
	private ImageLoader imageLoader;
	
	private UploadUtil mUploadUtil;  
	private HashMap<String, String> mUploadParams;
	private TextView mtvTakePhoto, mtvSelectPhoto, mtvCancelTakePhoto;
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		
		// The launching Intent must carry extras; a "forget" extra with any non-null value selects
		// password-reset mode, which retitles the screen and hides the avatar, its label and the
		// nickname field.
		Bundle ext = getIntent().getExtras();
		mPhone = ext.getString("phone");
		mSms = ext.getString("sms");
		if(ext.getString("forget")!=null){
			forgetPwd = true;
			TextView textView1 = (TextView)findViewById(R.id.textView1);
			textView1.setText(StringUtils.getString(R.string.edit_pwd));
			findViewById(R.id.imageView1).setVisibility(View.GONE);
			findViewById(R.id.id_txt_pic).setVisibility(View.GONE);
			findViewById(R.id.edit_name).setVisibility(View.GONE);
		}
		
		mContext = this;
		imageLoader = ImageUtil.getLoader();
		mProgressDialog = new ProgressDialog(mContext);
		
		initUploadTool();
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_pwd = (EditText)findViewById(R.id.edit_pwd);
		imageView1 = (ImageView)findViewById(R.id.imageView1);
		mtvTakePhoto = (TextView) findViewById(R.id.tv_take_photo);
		mtvSelectPhoto = (TextView) findViewById(R.id.tv_select_photo);
		mtvCancelTakePhoto = (TextView) findViewById(R.id.tv_cancel_take_photo);
		mllTakePhoto = (LinearLayout) findViewById(R.id.ll_take_photo);

		mtvTakePhoto = (TextView) findViewById(R.id.tv_take_photo);
		mtvSelectPhoto = (TextView) findViewById(R.id.tv_select_photo);
		mtvCancelTakePhoto = (TextView) findViewById(R.id.tv_cancel_take_photo);
		
		// Tapping the avatar only reveals the choice panel; each of the three buttons below hides
		// it again before acting.
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mllTakePhoto.setVisibility(View.VISIBLE);
			}
		});
		mtvTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mllTakePhoto.setVisibility(View.GONE);
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File photoFile = getOutputPhotoFile();
				// No target file could be prepared, so the camera is not started.
				if (photoFile == null) {
					return;
				}
				fileUri = Uri.fromFile(photoFile);
				i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				// Request code 1 is handled as a camera result and 2 as a gallery pick in
				// onActivityResult.
				startActivityForResult(i, 1);
			}
		});
		
		mtvSelectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mllTakePhoto.setVisibility(View.GONE);
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
			}
		});
		mtvCancelTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mllTakePhoto.setVisibility(View.GONE);
			}
		});
		Button btn_reg = (Button)findViewById(R.id.btn_reg);
		btn_reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitRegister();
			}
		});
		
		edit_pwd.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Only the ACTION_DOWN half of an Enter press submits, so one press sends one
				// request; returning true consumes that event.
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& KeyEvent.ACTION_DOWN == event.getAction()) {
					submitRegister();
					flag = true;
				}
				return flag;
			}
		});
	}
	
	private void initUploadTool() {
		mProgressDialog = new ProgressDialog(this);
		mUploadUtil = UploadUtil.getInstance();
		mUploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态  

		// These are fixed form fields sent with every upload. w and h are both 100. The checksum
		// is the text of w, h and fd joined, which gives "100100user", while the fd field itself
		// is sent as "product".
		mUploadParams = new HashMap<String, String>();
		int w = 100,h = 100;
		String fd = "user";
		
		String checksum = String.valueOf(w) + h + fd;
		mUploadParams.put("fd", "product");
		mUploadParams.put("w", String.valueOf(w));
		mUploadParams.put("h", String.valueOf(h));
		mUploadParams.put("checksum", checksum);
	}
	
	private File getOutputPhotoFile() {
	    File photoFile = null;
	    // Photos go in a folder named after the package inside the shared Pictures directory; null
	    // is returned when that folder neither exists nor can be made.
	    String photoFileName = getPackageName();
	    File storageDir = new File(Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES), photoFileName);
	    if (!storageDir.exists() && !storageDir.mkdirs()) {
	        Log.e(TAG , "Failed to create storage directory.");
	        return null;
	    }
	    // The file name carries a timestamp to the second, so two captures within the same second
	    // get the same name.
	    String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.US).format(new Date());
	    photoFile = new File(storageDir.getPath() + File.separator + "IMG_"
	            + timeStamp + ".jpg");
	    return photoFile;
	}
	
	void submitRegister() {
		final String str = edit_name.getText().toString();
		// The nickname is required outside forget-password mode; the password is always required.
		if(!forgetPwd && (str==null||str.equals(""))){
			ToastUtils.show(this, R.string.no_nick);
			return;
		}
		final String strPwd = edit_pwd.getText().toString();
		if(strPwd==null||strPwd.equals("")){
			ToastUtils.show(this, R.string.no_pwd);
			return;
		}
		
		// Reset mode needs only the password, so it leaves here for getPwd without showing the
		// progress dialog.
		if(forgetPwd){
			getPwd(strPwd);
			return;
		}
		
		mProgressDialog.setMessage(mContext.getString(R.string.reg_submit));
		mProgressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					Thread.sleep(1000);
					mAccountType = 1;
					
					// mMallPhoto is sent as an empty string when no avatar upload has succeeded.
					String checksum = LoginManager.getInstance().getChecksum();
					String[] uin = NetBiz.regist(mPhone, str, strPwd,mSms,checksum,mMallPhoto,mAccountType);
					final String groupName = uin[1];
					final String desString = NetBiz.descript;
					// Success is read from NetBiz.state after the call; on failure NetBiz.descript
					// is passed as the message object for the reg_failed text.
					if(NetBiz.state==1){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mHandler.sendEmptyMessage(MSG_REG_SUCCESS);
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Message msg = mHandler.obtainMessage();
								msg.what = MSG_REG_FALSE;
								msg.obj = NetBiz.descript;
								mHandler.sendMessage(msg);
							}
						});
					}
				}catch (Exception e) {
					ToastUtils.show(RegActivity.this, R.string.net_err);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	void getPwd(final String strPwd){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					String checksum = LoginManager.getInstance().getChecksum();
					final String[] uin = NetBiz.findPwd(mPhone, strPwd,mSms,checksum);
					final String desString = NetBiz.getDescript();
					final String groupName = uin[1];
					// A first element other than "0" means the reset succeeded; the new password
					// is then used to log in on this worker thread before any screen changes.
					if(!uin[0].equals("0")){
						NetBiz.login(mPhone,strPwd);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.show(RegActivity.this, R.string.login_in2);
								// Closes the login screen and, of the SMS and forgot-password
								// screens, only the first one found open, then closes this screen
								// and opens the user page in MainActivity.
								LoginActivity.instance.finish();
								if(SmsActivity.instance!=null){
									SmsActivity.instance.finish();
								}else if(ForgetActivity.instance!=null){
									ForgetActivity.instance.finish();
								}
								finish();
								MainActivity.getInstance().goUser();
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
									ToastUtils.show(mContext, String.format(mContext.getResources().getString(R.string.err_hint), desString));
							}
						});
					}
				}catch (Exception e) {
					ToastUtils.show(RegActivity.this, R.string.net_err);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private ProgressDialog mProgressDialog;
	private LinearLayout mllTakePhoto;
	/**
	 * Built in a field initializer, so it handles messages on the thread that creates the
	 * activity; every branch hides the progress dialog first.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {
			switch (arg0.what) {
				case MSG_UPLOAD_SUCCESS:
					mProgressDialog.hide();
					ToastUtils.show(RegActivity.this, R.string.upload_pic_success);
					break;
				case MSG_UPLOAD_FALSE:
					mProgressDialog.hide();
					ToastUtils.show(mContext, NetBiz.descript);
					break;
				case MSG_REG_SUCCESS:
					mProgressDialog.hide();
					// A successful registration sends the user to the login screen and closes this
					// one.
					LoginActivity.launcher(RegActivity.this);
					finish();
					ToastUtils.show(RegActivity.this, R.string.reg_success);
					break;
				case MSG_REG_FALSE:
					mProgressDialog.hide();
					// Without a message object, the reason is left empty in the reg_failed text.
					String errorMsg = "";
					if(arg0.obj != null){
						errorMsg = arg0.obj.toString();
					}
					ToastUtils.show(mContext,mContext.getString(R.string.reg_failed,errorMsg));
					break;
			}
			return false;
		}
	});

	/**
	 * Posts dialog work from onUploadDone back to the thread that created the activity.
	 */
	private Handler myHanlder = new Handler();

	@Override
	public void onUploadDone(int responseCode, String message) {
		
		// Response code 1 is success: the reply is parsed for the image URL, which is also stored
		// as the LoginManager icon.
		if(responseCode == 1){
			mMallPhoto = getPicUrl(message);
			LoginManager.getInstance().setIcon(mMallPhoto);
			
			// 隐藏progressDialog
			myHanlder.post(new Runnable() {
				
				@Override
				public void run() {
					mProgressDialog.dismiss();
				}
			});
			
			mHandler.sendEmptyMessage(PIC_UPLOAD_FINISH);
		}else{
			myHanlder.post(new Runnable() {
				
				@Override
				public void run() {
					mProgressDialog.dismiss();
					ToastUtils.show(RegActivity.this, R.string.upload_pic_failed);
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					// With EXTRA_OUTPUT set, the camera may return no Intent or one without data;
					// the saved fileUri is used then.
					Uri photoUri = (data == null || data.getData() == null) ? fileUri : data.getData();
					showPhoto(photoUri.getPath());
				}
				break;
			case 2:
				if (resultCode == RESULT_OK && null != data) {
					Uri selectedImage = data.getData();
					// Reads the file path from the MediaStore DATA column of the picked image;
					// nothing happens when the query has no row.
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
		}
	}
	
	/**
	 * Starts the upload first, sending the image as field "pic" with mUploadParams; its result
	 * arrives later in onUploadDone.
	 */
	private void showPhoto(String photoUri) {
		mProgressDialog.setMessage(getResources().getString(R.string.progress_upload));
		mProgressDialog.show();
		mUploadUtil.uploadFile(photoUri, "pic", "http://api.shop.example/api/upload/uploadImg", mUploadParams);
		
		imageFile = new File(photoUri);
		if (imageFile.exists()) {
			String filePath = "file://" + imageFile.getAbsolutePath();
			imageLoader.loadImage(ImageUtil.formatThumbUrl(filePath), new ImageSize(100,100),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {}
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (loadedImage == null || loadedImage.isRecycled()) {
								return;
							}
							imageView1.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage, 500, 500));
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		}

	}
	
	private String getPicUrl(String message) {
		Gson gson = new Gson();
		ResultEn result = gson.fromJson(message,ResultEn.class);
		// Returns an empty string when Gson yields null, as it does for empty input; otherwise
		// returns the reply's data field as text.
		return result != null ? result.getData().toString() : "";
	}
	
	/**
	 * The progress and size callbacks are required by the listener interface but show nothing
	 * here.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
		
	}

	@Override
	public void initUpload(int fileSize) {
		
	}
	@Override
	public void modify() {
		imageView1.setBackgroundDrawable(new BitmapDrawable(ImageUtil.toRoundBitmap(photo, 140, 140)));
	}
	
	void takePic(){
    	showMorePop(true);
	}
	protected void showMorePop(boolean enable) {
		if (enable) {
			// A ProgressDialog with an empty title and message serves as a popup whose content is
			// replaced by takepic_layout; touching outside does not close it.
			morepop = ProgressDialog.show(this,"", "");
			morepop.setContentView(R.layout.takepic_layout);
			morepop.setCanceledOnTouchOutside(false);
			morepop.findViewById(R.id.id_pop_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showMorePop(false);
				}
			});
			morepop.findViewById(R.id.id_album).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showMorePop(false);
					getImageFromAlbum();
				}
			});
		} else {
			// Dismissal goes through a new Handler on the current thread's looper, so it runs
			// after the current click finishes; morepop is then cleared.
			Handler pophandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					morepop.dismiss();
					morepop = null;
				}
			};
			pophandler.sendEmptyMessage(0);
		}
	}

}
