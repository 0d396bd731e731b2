/*
 * Shows the signed-in user's avatar, nickname and account on the Me tab, with links to orders,
 * cart, favorites and other personal pages, and handles logout and avatar changes. onResume
 * redraws the user every time and, when logged in, fetches the red-packet and coupon counts on a
 * worker thread. Every link except return requires a login; without one, the login screen opens
 * instead. A new avatar goes through modify, which writes the bitmap to a cache file and uploads
 * it. onUploadDone then saves the returned picture address on the server and in LoginManager
 * before showing it.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.obroza.live.HwgApplication;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.app.ShareContent;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ResultEn;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.UploadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的 (tab): 头像、昵称和账号 (可换头像), 订单、购物车、收藏、咨询、地址、实名认证、晒单、
 * 抽奖订单、夺宝记录、红包和优惠券的入口, 退出登录
 */
public class MeActivity extends ListBaseActivity implements UploadUtil.OnUploadProcessListener {

	/**
	 * 头像上传: 100x100
	 */
	private static final int AVATAR_SIZE = 100;

	private SimpleDraweeView mIvAvatar;
	private TextView mTvNick;
	private TextView mTvAccount;
	private View mBtnLogin;
	private View mBtnLogout;
	private TextView mTvRedpack;
	private TextView mTvCoupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		// Registered in ShareContent while alive and removed in onDestroy only if the field still
		// points here.
		ShareContent.mMeActivity = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ShareContent.mMeActivity == this) {
			ShareContent.mMeActivity = null;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mIvAvatar = (SimpleDraweeView) findViewById(R.id.iv_me_avatar);
		mTvNick = (TextView) findViewById(R.id.tv_me_nick);
		mTvAccount = (TextView) findViewById(R.id.tv_me_account);
		mBtnLogin = findViewById(R.id.btn_me_login);
		mBtnLogout = findViewById(R.id.btn_me_logout);
		mTvRedpack = (TextView) findViewById(R.id.tv_me_redpack);
		mTvCoupon = (TextView) findViewById(R.id.tv_me_coupon);
		// All these views share this activity as their click listener, so each id listed here
		// needs a branch in onClick.
		int[] ids = { R.id.iv_me_avatar, R.id.btn_me_login, R.id.btn_me_logout, R.id.tv_me_order_all,
				R.id.tv_me_order_unpay, R.id.tv_me_order_send, R.id.tv_me_order_receive, R.id.tv_me_order_close,
				R.id.tv_me_cart, R.id.tv_me_collect, R.id.tv_me_comment, R.id.tv_me_address, R.id.tv_me_auth,
				R.id.tv_me_share_order, R.id.tv_me_square, R.id.tv_me_prize_order, R.id.tv_me_indiana,
				R.id.tv_me_redpack, R.id.tv_me_coupon };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUser();
	}

	private void showUser() {
		LoginManager lm = LoginManager.getInstance();
		boolean login = lm.isLogin();
		mBtnLogin.setVisibility(login ? View.GONE : View.VISIBLE);
		mBtnLogout.setVisibility(login ? View.VISIBLE : View.GONE);
		mTvNick.setText(login ? lm.getNick() : getString(R.string.me_not_login));
		mTvAccount.setText(login ? lm.getAccount() : "");
		showAvatar(login ? lm.getPhotoUrl() : null);
		// Reset to the plain labels first, so counts from an earlier user do not remain when the
		// user is logged out or the new fetch fails.
		mTvRedpack.setText(R.string.me_redpack);
		mTvCoupon.setText(R.string.me_coupon);
		if (login) {
			loadTotals();
		}
	}

	private void showAvatar(String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageUtil.DraweeViewImageUtil(mIvAvatar, Uri.parse(url));
		} else {
			// An empty or null url clears the image.
			mIvAvatar.setImageURI((Uri) null);
		}
	}

	/**
	 * 红包和优惠券数量
	 */
	private void loadTotals() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Both requests share one try, so an exception in the first skips the second
					// and neither label changes. Each label is updated only when its own result
					// has code 1.
					final ResultEn redpack = NetBiz.getRedPackTotal();
					final ResultEn coupon = NetBiz.getCouponTotal();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (redpack != null && redpack.getCode() == 1) {
								mTvRedpack.setText(getString(R.string.me_redpack_count, redpack.getTotalCount()));
							}
							if (coupon != null && coupon.getCode() == 1) {
								mTvCoupon.setText(getString(R.string.me_coupon_count, coupon.getTotalCount()));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Return goes to the base handler before the login check, so it works when logged out.
		if (id == R.id.btn_return) {
			super.onClick(v);
			return;
		}
		// When logged out, every other tap, including the login button, opens the login screen
		// with its return button.
		if (!LoginManager.getInstance().isLogin()) {
			LoginActivity.launcher(this, true);
			return;
		}
		if (id == R.id.iv_me_avatar) {
			getImageFromAlbum();
		} else if (id == R.id.btn_me_logout) {
			confirmLogout();
		} else if (id == R.id.tv_me_order_all) {
			// Each order link passes its own type number to OrderActivity: 0, 1, 5, 6 and 8, in
			// the order of these branches.
			openOrders(0);
		} else if (id == R.id.tv_me_order_unpay) {
			openOrders(1);
		} else if (id == R.id.tv_me_order_send) {
			openOrders(5);
		} else if (id == R.id.tv_me_order_receive) {
			openOrders(6);
		} else if (id == R.id.tv_me_order_close) {
			openOrders(8);
		} else if (id == R.id.tv_me_cart) {
			// 有extra时购物车显示返回键
			Bundle bundle = new Bundle();
			bundle.putBoolean("EXTRA_IS_RETURN", true);
			openActivity(HwgCartActivity.class, bundle);
		} else if (id == R.id.tv_me_collect) {
			openWithType(CollectActivity.class, 0);
		} else if (id == R.id.tv_me_comment) {
			// 回复已查看: MainActivity的咨询角标从现在起重新计数
			getSharedPreferences("Ymei_Live_Reply", MODE_PRIVATE).edit()
					.putInt("LastTimeStamp", (int) (System.currentTimeMillis() / 1000)).commit();
			openWithType(CommentListActivity.class, 0);
		} else if (id == R.id.tv_me_address) {
			openActivity(AddressActivity.class);
		} else if (id == R.id.tv_me_auth) {
			openActivity(AuthenticationActivity.class);
		} else if (id == R.id.tv_me_share_order) {
			openActivity(MyShareOrderActivity.class);
		} else if (id == R.id.tv_me_square) {
			openActivity(MySquareActivity.class);
		} else if (id == R.id.tv_me_prize_order) {
			openActivity(LotteryOrderDetailActivity.class);
		} else if (id == R.id.tv_me_indiana) {
			openActivity(MyIndianaActivity.class);
		} else if (id == R.id.tv_me_redpack) {
			openWeb(1, R.string.me_redpack);
		} else if (id == R.id.tv_me_coupon) {
			openWeb(3, R.string.me_coupon);
		}
	}

	private void openOrders(int type) {
		openWithType(OrderActivity.class, type);
	}

	private void openWithType(Class<?> cls, int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		openActivity(cls, bundle);
	}

	/**
	 * 红包 (opentype 1) 和优惠券 (opentype 3) 的网页
	 */
	private void openWeb(int openType, int titleId) {
		Bundle bundle = new Bundle();
		bundle.putInt("opentype", openType);
		bundle.putString("name", getString(titleId));
		openActivity(WebActivity.class, bundle);
	}

	private void confirmLogout() {
		// 在标签页里, 对话框要用外层的MainActivity
		Activity host = getParent() != null ? getParent() : this;
		// The OK action is on the negative button and cancel is on the positive one; cancel has a
		// null listener, so it only dismisses the dialog. After logout, the screen redraws as
		// logged out and MainActivity, if present, is reset.
		new AlertDialog.Builder(host)
				.setTitle(R.string.me_logout_confirm)
				.setPositiveButton(R.string.btn_cancel, null)
				.setNegativeButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HwgApplication.getInstance().logout(null);
						showToast(R.string.me_logout_done);
						showUser();
						if (MainActivity.getInstance() != null) {
							MainActivity.getInstance().reset(true);
						}
					}
				}).show();
	}

	/**
	 * 从相册选好头像后: 存成文件再上传
	 */
	@Override
	protected void modify() {
		// photo is read once into a local, so the worker thread uses the bitmap as it was when
		// modify ran; nothing happens if photo is null.
		final Bitmap bitmap = photo;
		if (bitmap == null) {
			return;
		}
		setWaitEnable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The same cache file is overwritten on each change, written as JPEG at
					// quality 90 before the upload.
					File file = new File(getCacheDir(), "avatar.jpg");
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					Map<String, String> params = new HashMap<String, String>();
					params.put("fd", "user");
					params.put("w", String.valueOf(AVATAR_SIZE));
					params.put("h", String.valueOf(AVATAR_SIZE));
					// The checksum joins width, height and folder, which here gives "100100user".
					params.put("checksum", String.valueOf(AVATAR_SIZE) + AVATAR_SIZE + "user");
					UploadUtil upload = UploadUtil.getInstance();
					// Registers this activity on UploadUtil's shared instance so that it receives
					// onUploadDone.
					upload.setOnUploadProcessListener(MeActivity.this);
					upload.uploadFile(file.getPath(), "pic", NetBiz.UPLOAD_PIC_URL, params, AVATAR_SIZE, AVATAR_SIZE);
				} catch (Exception e) {
					e.printStackTrace();
					avatarFailed();
				}
			}
		}).start();
	}

	/**
	 * 上传完成 (上传线程): 把图片地址保存为头像
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		if (responseCode != UploadUtil.UPLOAD_SUCCESS_CODE) {
			avatarFailed();
			return;
		}
		try {
			ResultEn upload = new Gson().fromJson(message, ResultEn.class);
			// Fails unless the reply parses with code 1 and non-null data; the string form of the
			// data becomes the picture address.
			if (upload == null || upload.getCode() != 1 || upload.getData() == null) {
				avatarFailed();
				return;
			}
			final String url = upload.getData().toString();
			ResultEntity result = NetBiz.updatePhotoUrl(url);
			if (result == null || result.getCode() != 1) {
				avatarFailed();
				return;
			}
			// The local icon changes only after the server accepts the new address, so a failed
			// update keeps the old avatar.
			LoginManager.getInstance().setIcon(url);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setWaitEnable(false);
					showAvatar(url);
					showToast(R.string.me_avatar_ok);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			avatarFailed();
		}
	}

	/**
	 * Ends the wait indicator and shows the failure toast; every failed step of the avatar change
	 * ends here.
	 */
	private void avatarFailed() {
		setWaitEnable(false);
		showToast(R.string.upload_pic_failed);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}
}
