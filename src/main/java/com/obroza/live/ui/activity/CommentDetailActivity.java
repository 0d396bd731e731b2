/*
 * Shows a product header taken from intent extras, a pull-to-refresh list of the product's
 * comments paged 20 at a time, and a form to post a new comment. refreashData resets to page 1 and
 * replaces the list. loadMoreData appends the next page and advances currentPage only when that
 * page is non-empty. Both post their results through runOnUiThread, so mDatas is only changed on
 * the UI thread. A successful submit clears the input and starts a refresh.
 */
package com.obroza.live.ui.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatui.lib.utils.SmileUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.config.Constants;
import com.obroza.live.entity.ProductCommentListEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.entity.ResultProductCommentEntity;
import com.obroza.live.ext.NoMoreException;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品咨询: 一个商品的全部咨询和回复, 可以提问 (可匿名)
 */
public class CommentDetailActivity extends ListBaseActivity {

	private static final int PAGE_SIZE = 20;

	private int mProductId;
	private final List<ProductCommentListEntity> mDatas = new ArrayList<ProductCommentListEntity>();
	private CommentAdapter mAdapter;
	private TextView mTvTotal;
	private EditText mEditContent;
	private CheckBox mCbAnonymous;
	private Button mBtnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
		mProductId = getIntent().getIntExtra("ProductId", 0);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_comment_product)).setText(getIntent().getStringExtra("ProductName"));
		// The thumbnail is set only when ImgList yields a first picture; otherwise the image view
		// keeps its layout default.
		String pic = ImageUtil.getFirstProductPic(getIntent().getStringExtra("ImgList"));
		if (!TextUtils.isEmpty(pic)) {
			ImageUtil.DraweeViewImageUtil((SimpleDraweeView) findViewById(R.id.iv_comment_product),
					Uri.parse(ImageUtil.formatThumbUrl(pic)));
		}
		TextView liveContent = (TextView) findViewById(R.id.tv_comment_live);
		String content = getIntent().getStringExtra("LiveContent");
		// With no LiveContent extra, the text view is hidden.
		if (TextUtils.isEmpty(content)) {
			liveContent.setVisibility(View.GONE);
		} else {
			liveContent.setText(SmileUtils.getSmiledText(this, content), TextView.BufferType.SPANNABLE);
		}
		mTvTotal = (TextView) findViewById(R.id.tv_comment_total);
		mEditContent = (EditText) findViewById(R.id.et_comment_content);
		mCbAnonymous = (CheckBox) findViewById(R.id.cb_comment_anonymous);
		mBtnSubmit = (Button) findViewById(R.id.btn_comment_submit);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		mAdapter = new CommentAdapter();
		setAdapter(mAdapter);
	}

	@Override
	protected Integer refreashData() {
		// Returns 274 when checkNet fails, 275 when the request throws, and -1 after a result has
		// been posted; isConnNet records which network case applied.
		if (!NetUtil.checkNet(this)) {
			isConnNet = false;
			return 274;
		}
		isConnNet = true;
		try {
			// The page resets to 1 here, so the next loadMoreData asks for page 2.
			currentPage = 1;
			final ResultProductCommentEntity result = NetBiz.getProductCommentList(currentPage, PAGE_SIZE, mProductId);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Clearing and refilling in the same runnable keeps the list and the adapter
					// consistent; a null result leaves an empty list and a total of 0.
					mDatas.clear();
					if (result != null && result.getData() != null) {
						mDatas.addAll(result.getData());
					}
					int total = result == null ? 0 : result.getTotalCount();
					mTvTotal.setText(getString(R.string.comment_total, total));
					mAdapter.notifyDataSetChanged();
					setNodataEnable(mDatas.isEmpty());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			isLoadingDataFromNetWork = false;
			return 275;
		}
		return -1;
	}

	@Override
	protected void loadMoreData() throws Exception {
		// Asks for currentPage + 1 and increments only after a non-empty page: at page 2 it
		// requests page 3, and a 20-item answer moves currentPage to 3. An empty or null page
		// throws NoMoreException and leaves the page unchanged.
		ResultProductCommentEntity result = NetBiz.getProductCommentList(currentPage + 1, PAGE_SIZE, mProductId);
		final List<ProductCommentListEntity> list = result == null ? null : result.getData();
		if (list == null || list.isEmpty()) {
			throw new NoMoreException();
		}
		currentPage++;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDatas.addAll(list);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onRefreshComplete() {
		// Re-enables pulling from both ends after each refresh.
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * 提交咨询
	 */
	private void submit() {
		// The text is trimmed first, so input made only of spaces counts as empty.
		final String content = mEditContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.comment_empty);
			return;
		}
		final int isAnonymous = mCbAnonymous.isChecked() ? 1 : 0;
		// The button stays disabled until the reply is handled, so a second tap cannot send the
		// comment twice; both outcomes enable it again on the UI thread.
		mBtnSubmit.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultEntity result = null;
				try {
					// An exception leaves result null, which takes the failure branch below.
					result = NetBiz.submitComment(mProductId, content, isAnonymous);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final ResultEntity ret = result;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mBtnSubmit.setEnabled(true);
						// Only Code 1 is treated as success.
						if (ret != null && ret.getCode() == 1) {
							showToast(R.string.comment_submit_ok);
							mEditContent.setText("");
							// Reloads page 1 through LoadDatasTask on the thread-pool executor, so
							// it runs alongside other AsyncTasks instead of queuing behind them.
							new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									Constants.LOAD_REFREASH);
						} else {
							// The server's Descript fills in the message; a null reply or a null
							// Descript gives an empty string.
							showToast(getString(R.string.comment_submit_failed,
									ret == null || ret.getDescript() == null ? "" : ret.getDescript()));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 咨询列表: 提问显示提问人; 回复显示提问人和回复人
	 */
	private class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public ProductCommentListEntity getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CommentDetailActivity.this).inflate(
						R.layout.activity_live_comment_product, parent, false);
			}
			ProductCommentListEntity pc = getItem(position);
			TextView sellerName = (TextView) convertView.findViewById(R.id.tv_seller_name);
			TextView buyerName = (TextView) convertView.findViewById(R.id.tv_buyer_name);
			TextView time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tip = (TextView) convertView.findViewById(R.id.tvProductPriceTip);
			TextView content = (TextView) convertView.findViewById(R.id.tv_replyComment);
			// Anonymous posts show a fixed label instead of the poster's nickname.
			String poster = pc.getIsAnonymous() == 1 ? getString(R.string.comment_anonymous) : pc.getPosterNick();
			tip.setVisibility(View.GONE);
			// CommentType 0 is a question and shows only the poster, in the seller-name view; any
			// other type shows the poster in the buyer view and the replier in the seller view.
			if (pc.getCommentType() == 0) {
				// 提问
				sellerName.setText(poster);
				buyerName.setVisibility(View.GONE);
			} else {
				// 回复
				buyerName.setVisibility(View.VISIBLE);
				buyerName.setText(poster);
				sellerName.setText(pc.getReplierNick());
			}
			content.setText(SmileUtils.getSmiledText(CommentDetailActivity.this, pc.getContent()),
					TextView.BufferType.SPANNABLE);
			// A null CommentTime leaves the time empty.
			time.setText(pc.getCommentTime() == null ? ""
					: DateUtils.getDisplayDate(DateUtils.parse(pc.getCommentTime())));
			return convertView;
		}
	}
}
