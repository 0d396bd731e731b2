/*
 * Lets the user enter a real name, an ID card number and photos of the card's front and back, then
 * submits them for real-name verification. On creation it loads any saved record on a background
 * thread and pre-fills the form. Tapping either card image records the side in mCardType and opens
 * a dialog to take a photo or pick one from the gallery. The chosen image passes through
 * onActivityResult to showPhoto, which starts an upload through UploadUtil and shows a local
 * preview. onUploadDone then stores the returned URL as the front or back URL, and submitInfo
 * checks the fields and both URLs before sending them on a background thread.
 */
package com.obroza.live.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IdCardEntity;
import com.obroza.live.entity.ResultEn;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ToastUtils;
import com.obroza.live.util.UploadUtil;
import com.obroza.live.util.UploadUtil.OnUploadProcessListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * @ClassName: AuthenticationActivity
 * @Description: 实名认证
 */
public class AuthenticationActivity extends ListBaseActivity implements OnUploadProcessListener {

    /**
     * The Constant PIC_UPLOAD_FINISH.
     */
    private static final int PIC_UPLOAD_FINISH = 1;

    /**
     * The m context.
     */
    private Context mContext;

    /**
     * The Constant MSG_UPLOAD_SUCCESS.
     */
    protected static final int MSG_UPLOAD_SUCCESS = 1;

    /**
     * The Constant MSG_UPLOAD_FALSE.
     */
    protected static final int MSG_UPLOAD_FALSE = 2;

    /**
     * The fileUri.
     */
    private Uri fileUri = null;

    /**
     * The m upload util.
     */
    private UploadUtil mUploadUtil;

    /**
     * The m upload params.
     */
    private HashMap<String, String> mUploadParams;

    /**
     * The image file.
     */
    private File imageFile;

    /**
     * The image loader.
     */
    private ImageLoader imageLoader;

    /**
     * The m mall photo.
     */
    private String mMallPhoto = "";

    /**
     * The m cover type.
     */
    private int mCoverType = 1;

    /**
     * The m progress dialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The mtv select photo.
     */
    private TextView mtvSelectPhoto;

    /**
     * The mtv take photo.
     */
    private TextView mtvTakePhoto;

    /**
     * The mtv cancel take photo.
     */
    private TextView mtvCancelTakePhoto;

    /**
     * Shows the verification status text, chosen from the fetched record's state code.
     */
    private TextView tv_state;

    /**
     * Hidden until initData gets a record, then made visible.
     */
    private LinearLayout ll_state;

    private EditText et_name;

    private EditText et_num;

    private ImageView iv_card_front;

    private ImageView iv_card_back;

    private TextView tv_submit;

    /**
     * Written on the worker thread in initData and read inside the UI runnable that it posts.
     */
    private IdCardEntity mDatas;

    /**
     * Which card side the current photo is for: 0 is front, 1 is back. It is set before the picker
     * dialog opens and read again when the preview loads and when the upload finishes.
     */
    private int mCardType = 0;

    /**
     * Server URL of the front image. Empty means it is not yet set, which submitInfo rejects. It
     * is filled from the saved record or from a finished upload.
     */
    private String mFrontUrl = "";

    private String mBackUrl = "";

    /**
     * Whether the activity was opened from the payment flow.
     */
    private boolean isFromPay = false;

    /**
     * Created during construction, so runnables posted to it run on the activity's main thread.
     * onUploadDone uses it to touch the dialog.
     */
    private Handler myHanlder = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        mContext = this;
        // Restores the camera output URI, because the activity can be recreated while the camera
        // app is in front and case 1 of onActivityResult may need it.
        if (savedInstanceState != null)
            fileUri = savedInstanceState.getParcelable("fileUri");
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null)
            isFromPay = mBundle.getBoolean("isFromPay");

        mProgressDialog = new ProgressDialog(mContext);
        imageLoader = ImageUtil.getLoader();
        initUploadTool();
        // initView must come before initData, because initData's UI runnable writes into the views
        // found here. initUploadTool must also have run before any photo is chosen, since
        // showPhoto uses mUploadUtil and mUploadParams.
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera URI across recreation; onCreate reads it back.
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_state = (TextView) findViewById(R.id.tv_state);
        ll_state = (LinearLayout) findViewById(R.id.ll_state);
        et_name = (EditText) findViewById(R.id.et_name);
        et_num = (EditText) findViewById(R.id.et_num);
        iv_card_front = (ImageView) findViewById(R.id.iv_card_front);
        iv_card_back = (ImageView) findViewById(R.id.iv_card_back);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        btn_return = (ImageView) findViewById(R.id.btn_return);
        // 从支付页进入时隐藏返回按钮
        if (isFromPay) {
            btn_return.setVisibility(View.GONE);
        } else {
            btn_return.setVisibility(View.VISIBLE);
        }
        iv_card_front.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Marks the front side; onUploadDone and the preview callback read this to pick
                // mFrontUrl and iv_card_front.
                mCardType = 0;
                dialogClick();
            }
        });
        iv_card_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Marks the back side, so the next upload and preview go to mBackUrl and
                // iv_card_back.
                mCardType = 1;
                dialogClick();
            }
        });
        tv_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submitInfo();
            }
        });
    }

    public void initData() {
        // The network call runs off the main thread; only the view updates are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mDatas = null;
                    mDatas = NetBiz.getIdCardDetail();
                    if (mDatas != null) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ll_state.setVisibility(View.VISIBLE);
                                // Maps the state code to text: 0 shows no_set, 1 shows no_pass,
                                // and any other value shows is_pass.
                                if (mDatas.getState() == 0)
                                    tv_state.setText(getResources().getString(R.string.no_set));
                                else if (mDatas.getState() == 1)
                                    tv_state.setText(getResources().getString(R.string.no_pass));
                                else
                                    tv_state.setText(getResources().getString(R.string.is_pass));
                                if (mDatas.getRealName() != null)
                                    et_name.setText(mDatas.getRealName());
                                if (mDatas.getIdCardNo() != null)
                                    et_num.setText(mDatas.getIdCardNo());
                                // Pre-filling the URL lets the user resubmit without uploading
                                // this side again, since submitInfo only checks that the URL is
                                // non-empty.
                                if (mDatas.getIdCardFront() != null) {
                                    mFrontUrl = mDatas.getIdCardFront();
                                    imageLoader.displayImage(mFrontUrl, iv_card_front);
                                }
                                if (mDatas.getIdCardBack() != null) {
                                    mBackUrl = mDatas.getIdCardBack();
                                    imageLoader.displayImage(mBackUrl, iv_card_back);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failed fetch leaves the form empty and the status row hidden, and no
                    // message is shown.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void submitInfo() {
        final String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(mContext, getResources().getString(R.string.no_name));
            return;
        }
        final String cardNun = et_num.getText().toString();
        if (TextUtils.isEmpty(cardNun)) {
            ToastUtils.show(mContext, getResources().getString(R.string.no_card_num));
            return;
        }
        // Length must be 15 to 18 characters inclusive, so 18 passes while 14 or 19 is rejected.
        // Only the length is checked, not the characters.
        if (cardNun.length() < 15 || cardNun.length() > 18) {
            ToastUtils.show(mContext, getResources().getString(R.string.no_card_num_len));
            return;
        }
        // Both URLs come from the saved record or from a finished upload. A photo whose upload has
        // not yet finished still leaves its URL empty here.
        if (TextUtils.isEmpty(mFrontUrl)) {
            ToastUtils.show(mContext, getResources().getString(R.string.no_card_front));
            return;
        }
        if (TextUtils.isEmpty(mBackUrl)) {
            ToastUtils.show(mContext, getResources().getString(R.string.no_card_back));
            return;
        }

        mProgressDialog.setMessage(getResources().getString(R.string.submiting));
        mProgressDialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Runs on the worker thread. Name and number were captured as final locals,
                    // but the two URLs are read from the fields at this moment.
                    final ResultEn ret = NetBiz.saveCardInfo(name, cardNun, mFrontUrl, mBackUrl);
                    mProgressDialog.dismiss();
                    // Code 1 means success: the server's description is shown and the activity
                    // closes. Other codes show the description and keep the form open; a null
                    // result shows nothing.
                    if (ret != null && ret.getCode() == 1) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.show(mContext, ret.getDescript());
                                finish();
                            }
                        });
                    } else if (ret != null) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.show(mContext, ret.getDescript());
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Reports the failure through mHandler, whose MSG_UPLOAD_FALSE branch shows
                    // NetBiz.descript.
                    mHandler.sendEmptyMessage(MSG_UPLOAD_FALSE);
                }
            }
        }).start();
    }

    /**
     * 
     * @Description: 提示框显示
     * @return void
     */
    private void dialogClick() {
        // A new dialog is built on every tap, and the three option fields are rebound to its
        // views.
        final Dialog mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获得dialog的view:
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.activity_me_take_photo, null);
        mDialog.setContentView(dialogView);

        mtvTakePhoto = (TextView) dialogView.findViewById(R.id.tv_take_photo);
        mtvSelectPhoto = (TextView) dialogView.findViewById(R.id.tv_select_photo);
        mtvCancelTakePhoto = (TextView) dialogView.findViewById(R.id.tv_cancel_take_photo);

        mtvTakePhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A null file means the folder could not be created, so the dialog closes without
                // launching the camera.
                File photoFile = getOutputPhotoFile();
                if (photoFile == null) {
                    mDialog.dismiss();
                    return;
                }
                // Stored in the field because the camera may return no data, in which case
                // onActivityResult falls back to this URI. Request code 1 marks the camera.
                fileUri = Uri.fromFile(photoFile);
                i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(i, 1);
                mDialog.dismiss();
            }
        });

        mtvSelectPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Request code 2 marks a gallery pick, which onActivityResult resolves to a file
                // path.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                mDialog.dismiss();
            }
        });

        mtvCancelTakePhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    // 初始化上传工具
    private void initUploadTool() {
        mProgressDialog = new ProgressDialog(this);
        mUploadUtil = UploadUtil.getInstance();
        mUploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
        mUploadParams = new HashMap<String, String>();
        int w = 100;
        int h = 100;
        String fd = "user";
        // Concatenates width, height and fd into "100100user". The fd parameter actually sent is
        // "idcard", set separately from this local.
        String checksum = String.valueOf(w) + h + fd;
        mUploadParams.put("fd", "idcard");
        mUploadParams.put("w", String.valueOf(w));
        mUploadParams.put("h", String.valueOf(h));
        // Sends mCoverType as cover, which is 1 unless changed elsewhere.
        mUploadParams.put("cover", String.valueOf(mCoverType));
        mUploadParams.put("checksum", checksum);
    }

    private File getOutputPhotoFile() {
        String packageName = getPackageName();
        // Photos go to a folder named after the package inside the public Pictures directory; the
        // folder is created on first use.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                packageName);

        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.e(TAG, "Failed to create storage directory.");
                return null;
            }
        }

        // The name is IMG_ plus the current time to the second, so two shots in the same second
        // get the same file name.
        String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(directory.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    @Override
    public void initUpload(int fileSize) {
    }

    @Override
    public void onUploadProcess(int uploadSize) {
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // PIC_UPLOAD_FINISH shares the value 1 with MSG_UPLOAD_SUCCESS, but here it is compared
        // with UploadUtil's response code.
        if (responseCode == PIC_UPLOAD_FINISH) {
            mMallPhoto = getPicUrl(message);
            // The side is read from mCardType at completion, so the result goes to the card tapped
            // most recently.
            if (mCardType == 0)
                mFrontUrl = mMallPhoto;
            else
                mBackUrl = mMallPhoto;
            // Dialog work is posted to myHanlder so it runs on the main thread, whichever thread
            // delivers this callback.
            myHanlder.post(new Runnable() {

                @Override
                public void run() {
                    mProgressDialog.dismiss();
                }
            });
            // The success branch of mHandler hides the dialog, shows a toast and calls onResume.
            mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);

        } else {
            myHanlder.post(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                    ToastUtils.show(AuthenticationActivity.this, R.string.upload_pic_failed);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1:
            if (resultCode == Activity.RESULT_OK) {
                Uri photoUri;
                // A camera given EXTRA_OUTPUT may return no Intent data, so the saved fileUri is
                // used instead.
                if (data == null || data.getData() == null)
                    photoUri = fileUri;
                else
                    photoUri = data.getData();

                // getPath yields a filesystem path for a file URI like the one built from
                // getOutputPhotoFile.
                showPhoto(photoUri.getPath());
            }
            break;

        case 2:
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Get the photo chosen from gallery
                Uri selectedImage = data.getData();

                // Get the cursor
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Queries the DATA column to turn the content URI into a file path that UploadUtil
                // and File can use.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                // Move to first row
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    showPhoto(picturePath);
                }
            }
            break;

        default:
            break;
        }
    }

    private void showPhoto(String photoUri) {
        mProgressDialog.setMessage(getResources().getString(R.string.progress_upload));
        mProgressDialog.show();
        // The upload starts before the preview; the URL fields change only later, in onUploadDone.
        mUploadUtil.uploadFile(photoUri, "pic", "https://api.shop.example/api/upload/uploadImg", mUploadParams, 800, 800);
        imageFile = new File(photoUri);
        // The preview is shown only when the path names an existing file, while the upload above
        // is started in every case.
        if (imageFile.exists()) {
            String filePath = "file://" + imageFile.getAbsolutePath();
            // Loads a 100 by 100 thumbnail of the local file; the callback below places it on the
            // side chosen by mCardType.
            imageLoader.loadImage(ImageUtil.formatThumbUrl(filePath), new ImageSize(100, 100), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Null or recycled bitmaps are skipped, so the view keeps its previous image.
                    if (loadedImage != null && !(loadedImage.isRecycled())) {
                        if (mCardType == 0)
                            iv_card_front.setImageBitmap(loadedImage);
                        else
                            iv_card_back.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    // 获取上传成功后的指定字段（data字段）
    private String getPicUrl(String message) {
        Gson gson = new Gson();
        // Parses the upload response as a ResultEn and returns its data field as a string, which
        // callers store as the image URL.
        ResultEn result = gson.fromJson(message, ResultEn.class);
        return result != null ? result.getData().toString() : "";
    }

    /**
     * Created during construction on the main thread; upload and submit outcomes both arrive here,
     * and each handled case hides the progress dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message arg0) {
            switch (arg0.what) {
            case MSG_UPLOAD_SUCCESS:
                mProgressDialog.hide();
                ToastUtils.show(AuthenticationActivity.this, R.string.upload_pic_success);
                // Calls the activity's onResume directly after a successful upload.
                onResume();
                break;
            case MSG_UPLOAD_FALSE:
                mProgressDialog.hide();
                ToastUtils.show(AuthenticationActivity.this, NetBiz.descript);
                break;
            default:
                break;
            }
            // Returning false lets the Handler's own handleMessage run too; it is not overridden
            // here.
            return false;
        }
    });

}
