/*
 * Base activity for pull-to-refresh list screens, where subclasses supply the data work by
 * overriding refreashData, loadMoreData and changeData. LoadDatasTask runs these off the UI
 * thread. On the UI thread it then turns their status into toasts, an adapter refresh and
 * list-mode changes. A subclass must set its content view before calling initView, which wires
 * whatever views exist and queues the first refresh. The class also registers itself in
 * ActivityOpenUtil.instance and carries helpers for toasts, navigation, payment, sharing and
 * picking an album picture.
 */
package com.obroza.live.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.R;
import com.obroza.live.config.Constants;
import com.obroza.live.config.RequestCode;
import com.obroza.live.ext.NoMoreException;
import com.obroza.live.ui.activity.PayMoneyActivity;
import com.obroza.live.util.ActivityOpenUtil;
import com.obroza.live.util.ShareUtil;
import com.obroza.live.util.UrlResolution;

import java.io.InputStream;

/**
 * Base of the list screens. A subclass sets its content view and calls initView(); the views found
 * here are all optional. Pull-down runs refreashData() and pull-up runs loadMoreData(), both off the
 * UI thread through LoadDatasTask; refreashData() answers -1 when all went well,
 * Constants.TIP_ERROR_NO_NETWORK (274) or Constants.TIP_ERROR_SERVER (275).
 */
public class ListBaseActivity extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Uses the runtime subclass's simple name, so each screen gets its own tag.
	 */
	protected final String TAG = getClass().getSimpleName();
	/**
	 * 分享时默认的图片
	 */
	protected String ICON_URL = UrlResolution.ICON_URL;

	protected ImageView btn_return;
	protected PullToRefreshListView mXListView;
	/**
	 * 等待视图 (R.id.loading)
	 */
	protected View loading;
	private View mNoData;
	private BaseAdapter mBaseAdapter;

	/**
	 * Starts at 1 and is never advanced or reset in this class, so paging is left to subclasses.
	 */
	protected int currentPage = 1;
	/**
	 * newsType, isConnNet and isLoadingDataFromNetWork are neither read nor written in this class.
	 */
	protected int newsType;
	protected boolean isConnNet;
	/**
	 * 第一次加载完成前为true
	 */
	protected boolean isFirstIn = true;
	protected boolean isLoadingDataFromNetWork;
	/**
	 * 从相册选择的图片, 选择后调用modify()
	 */
	protected Bitmap photo;

	/**
	 * All three stay null until setContent is called, and showShareDialog copes with that.
	 */
	private String mShareTitle;
	private String mShareImage;
	private String mShareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each newly created screen replaces the registration, so the instance is the most
		// recently created list screen.
		ActivityOpenUtil.instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the registration only if it is still this screen, so an older screen destroyed
		// later does not wipe a newer one's registration.
		if (ActivityOpenUtil.instance == this) {
			ActivityOpenUtil.instance = null;
		}
	}

	protected void initView() {
		// The click listener goes on any view with this id, but btn_return is assigned only when
		// that view is an ImageView; onClick finishes the screen either way.
		View v = findViewById(R.id.btn_return);
		if (v != null) {
			if (v instanceof ImageView) {
				btn_return = (ImageView) v;
			}
			v.setOnClickListener(this);
		}
		mNoData = findViewById(R.id.no_data);
		loading = findViewById(R.id.loading);
		mXListView = (PullToRefreshListView) findViewById(R.id.id_xlistView);
		// Only screens whose layout has the list get the automatic first load and the pull
		// listeners.
		if (mXListView != null) {
			mXListView.setOnRefreshListener(this);
			// 第一次加载在子类initView结束之后开始
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// LOAD_REFREASH makes doInBackground call refreashData().
					new LoadDatasTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, Constants.LOAD_REFREASH);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_return) {
			finish();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down goes through the public onRefresh, so code that calls onRefresh directly gets
		// the same reload.
		onRefresh(refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up runs loadMoreData() through LOAD_MORE; on success onPostExecute calls
		// notifyDataSetChanged on the adapter given to setAdapter.
		new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				Constants.LOAD_MORE);
	}

	/**
	 * 重新加载数据 (下拉刷新)
	 */
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				Constants.LOAD_REFREASH);
	}

	/**
	 * 在后台线程加载第一页; 返回-1成功, 274无网络, 275出错
	 */
	protected Integer refreashData() {
		// The default does no work and reports success (-1).
		return -1;
	}

	/**
	 * 在后台线程加载下一页; 没有更多时抛出NoMoreException
	 */
	protected void loadMoreData() throws Exception {
	}

	/**
	 * 条件改变后在后台线程重新加载; 返回值同refreashData()
	 */
	protected Integer changeData() {
		// By default a change of conditions is handled as a full refresh.
		return refreashData();
	}

	/**
	 * 加载结束后在UI线程调用, 子类在此设置刷新模式
	 */
	protected void onRefreshComplete() {
	}

	/**
	 * photo改变后调用
	 */
	protected void modify() {
	}

	protected void setAdapter(BaseAdapter adapter) {
		// Kept so a successful LOAD_MORE can notify it; if called before initView finds the list,
		// the adapter is stored but not attached to any view.
		mBaseAdapter = adapter;
		if (mXListView != null) {
			mXListView.getRefreshableView().setAdapter(adapter);
		}
	}

	protected void setNodataEnable(final boolean enable) {
		// Posted to the UI thread, so it may be called from refreashData or loadMoreData on the
		// background thread; the same holds for setWaitEnable and showToast.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mNoData != null) {
					mNoData.setVisibility(enable ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	public void setWaitEnable(final boolean enable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loading != null) {
					loading.setVisibility(enable ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ListBaseActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void DisPlay(String text) {
		showToast(text);
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 去支付 (普通订单)
	 */
	protected void pay(String orderCode, String productName, float payMoney) {
		// A normal order goes out with OrderType 0 and isAllPay 1, a lottery order with OrderType
		// 1 and isAllPay 0.
		startPay(orderCode, productName, payMoney, 0, 1);
	}

	/**
	 * 去支付 (抽奖订单)
	 */
	public void payFromLottery(String orderCode, String productName, float payMoney) {
		startPay(orderCode, productName, payMoney, 1, 0);
	}

	private void startPay(String orderCode, String productName, float payMoney,
			int orderType, int isAllPay) {
		Intent intent = new Intent(this, PayMoneyActivity.class);
		intent.putExtra("ProductName", productName);
		// payMoney is put as a float extra, so the receiving screen must read it as a float.
		intent.putExtra("PayMoney", payMoney);
		intent.putExtra("OrderCode", orderCode);
		intent.putExtra("OrderType", orderType);
		intent.putExtra("isAllPay", isAllPay);
		startActivity(intent);
	}

	/**
	 * 保存分享的标题, 图片和链接
	 */
	protected void setContent(String title, String imageUrl, String url) {
		mShareTitle = title;
		mShareImage = imageUrl;
		mShareUrl = url;
	}

	/**
	 * 分享: 内容为空时用setContent保存的标题, 并附上保存的链接和图片地址
	 */
	public void showShareDialog(String content, String imageUrl) {
		// Example: content "" with title "Sale", saved link "L" and imageUrl "I" gives "Sale L I";
		// with no content, no title and no link or image, the text is "".
		String text = TextUtils.isEmpty(content) ? mShareTitle : content;
		if (text == null) {
			text = "";
		}
		if (!TextUtils.isEmpty(mShareUrl)) {
			text = text + " " + mShareUrl;
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			text = text + " " + imageUrl;
		}
		ShareUtil.setShare(this, text);
	}

	/**
	 * 从相册选择图片, 结果在onActivityResult中 (RequestCode.TAKE_LOCAL_PHOTO_ACTIVITY_REQ)
	 */
	protected void getImageFromAlbum() {
		// ACTION_PICK over the external image store, so the result carries a content Uri of the
		// chosen picture.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, RequestCode.TAKE_LOCAL_PHOTO_ACTIVITY_REQ);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, a cancelled pick or a result without a Uri is ignored, and photo
		// stays unchanged.
		if (requestCode == RequestCode.TAKE_LOCAL_PHOTO_ACTIVITY_REQ
				&& resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// A Uri that does not decode to an image gives null; photo then keeps its old
				// value and modify() is not called.
				if (bitmap != null) {
					photo = bitmap;
					modify();
				}
			} catch (Exception e) {
				// A failed open or read is only logged, and the screen gets no callback.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 后台加载: 参数Constants.LOAD_REFREASH调用refreashData(), LOAD_MORE调用loadMoreData(),
	 * LOAD_CHANGE调用changeData()
	 */
	public class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		/**
		 * Stays a refresh when execute gets no argument or a null one.
		 */
		private int mLoadType = Constants.LOAD_REFREASH;
		/**
		 * Set only when loadMoreData (or a subclass's other loader) throws NoMoreException;
		 * onPostExecute then shows the no-more toast and turns off pull-up.
		 */
		private boolean mNoMore;

		@Override
		protected Integer doInBackground(Integer... params) {
			if (params != null && params.length > 0 && params[0] != null) {
				mLoadType = params[0];
			}
			try {
				switch (mLoadType) {
				case Constants.LOAD_MORE:
					loadMoreData();
					// loadMoreData has no status of its own, so finishing without an exception
					// counts as success (-1).
					return -1;
				case Constants.LOAD_CHANGE:
					return changeData();
				default:
					return refreashData();
				}
			} catch (NoMoreException e) {
				mNoMore = true;
				return -1;
			} catch (Exception e) {
				e.printStackTrace();
				return Constants.TIP_ERROR_SERVER;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Cleared after every load, failed ones included.
			isFirstIn = false;
			// A subclass that returns null is treated as successful.
			int status = result == null ? -1 : result;
			// Errors are checked first, then no-more, then the adapter; for example a LOAD_MORE
			// that returns -1 with mNoMore false only calls notifyDataSetChanged, while a refresh
			// never notifies here and leaves that to the subclass.
			if (status == Constants.TIP_ERROR_NO_NETWORK) {
				showToast(R.string.net_err);
			} else if (status == Constants.TIP_ERROR_SERVER) {
				showToast(R.string.system_err);
			} else if (mNoMore) {
				showToast(R.string.no_more_data);
			} else if (mLoadType == Constants.LOAD_MORE && mBaseAdapter != null) {
				mBaseAdapter.notifyDataSetChanged();
			}
			// The subclass hook runs before the list's own onRefreshComplete, so a mode it sets is
			// in place when the no-more check below reads getMode.
			onRefreshComplete();
			if (mXListView != null) {
				mXListView.onRefreshComplete();
				// 没有更多数据: 不再上拉
				if (mNoMore && mXListView.getMode() == PullToRefreshBase.Mode.BOTH) {
					mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		}
	}
}
