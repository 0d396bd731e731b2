/*
 * Shows the user's comments as a paged pull-to-refresh list with two tabs: received comments
 * (collectType 0) and sent comments (collectType 1). The optional "type" extra picks the starting
 * tab. Switching tabs first empties the adapter of the tab being left, then updates collectType,
 * then calls refreshManual. collectType is shared state that decides which adapter is used and
 * which source value is passed to NetBiz.getMyCommentList. Pages hold 10 items: refreashData
 * resets currentPage to 1 and loadMoreData advances it.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.R;
import com.obroza.live.adapter.CommentFromMeAdapter;
import com.obroza.live.adapter.CommentToMeAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.MyCommentListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点评
 */
public class CommentListActivity extends ListBaseActivity {
	/**
	 * Static reference to the most recently created instance, assigned at the end of onCreate.
	 */
	public static CommentListActivity instance = null;
	// 点评列表数据
	public MyCommentListEntity myCommentListEntity= null;
	// 适配器
	private CommentToMeAdapter mAdapter;
	private CommentFromMeAdapter mLiveAdapter;
	private PullToRefreshListView mPullListView;
	private int mCommentSource;

	// 点评列表数据
	private List<MyCommentListEntity> mLiveDatas = null;
	// 上下文
	private Context mContext;
	private RadioGroup mTabButtonGroup;
	/**
	 * 0 selects received comments and 1 selects sent comments; the same value is sent as the
	 * request's source.
	 */
	private int collectType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Without extras, collectType keeps its default of 0, the received tab.
		if (this.getIntent().getExtras()!=null) {
			collectType= this.getIntent().getExtras().getInt("type");
		}
		initView();
		mContext = this;
		instance = this;
	}

	@Override
	protected void initView() {
		super.initView();

		// 点评列表
		mPullListView = (PullToRefreshListView) findViewById(R.id.id_xlistView1);
		mPullListView.setRefreshing(false);
		// 适配器和列表数据绑定
		mAdapter = new CommentToMeAdapter(this, mLiveDatas, mXListView);
		// Both adapters start on the same list, but only the received-comments adapter is attached
		// here; the sent-comments adapter is attached once refreashData loads tab 1.
		mLiveAdapter=new CommentFromMeAdapter(this, mLiveDatas, mXListView);
		this.setAdapter(mAdapter);

		//头部按钮
		mTabButtonGroup = (RadioGroup) findViewById(R.id.comment_button_group);
		RadioButton rb = null;
		switch (collectType) {
		case 0:
			rb = (RadioButton)findViewById(R.id.rb_coment_to_me);
			break;
		case 1:
			rb = (RadioButton)findViewById(R.id.rb_coment_from_me);
			break;
		}

		// The starting button is checked before the listener is registered, so this does not
		// trigger clearData or a refresh.
		rb.setChecked(true);
		mTabButtonGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Runs while collectType still names the old tab, so the adapter being
						// left is emptied before the tab switch.
						clearData();
						switch (checkedId) {
				
						case R.id.rb_coment_to_me:
							collectType = 0;
							break;
						case R.id.rb_coment_from_me:
							collectType = 1;
							break;
						}
						refreshManual();
					}
				});
	}
	void clearData(){
		switch (collectType) {
		case 0:
			mLiveDatas = null;
			mAdapter.setDatas(null);
			mAdapter.notifyDataSetChanged();
			break;
		case 1:
			mLiveDatas = null;
			mLiveAdapter.setDatas(null);
			mLiveAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Requests page 1 of the active tab and builds a fresh adapter from the result on the UI
	 * thread. Returns -1 when the request finishes, 275 when it throws and 274 when there is no
	 * network.
	 */
	@Override
	public Integer refreashData() {
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				currentPage = 1;

				switch (collectType) {
				case 0:
					// 请求收到的点评
					mLiveDatas = null;
					mCommentSource = 0;
					mLiveDatas = NetBiz.getMyCommentList(currentPage, 10, mCommentSource);
					break;
				case 1:
					// 请求发出的点评
					mLiveDatas = null;
					mCommentSource = 1;
					mLiveDatas = NetBiz.getMyCommentList(currentPage, 10, mCommentSource);
					break;
				}
				if (mLiveDatas != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							switch (collectType) {
							case 0:
								mAdapter = null;
								mAdapter = new CommentToMeAdapter(CommentListActivity.this, mLiveDatas, mXListView);
								mAdapter.setDatas(mLiveDatas);
								setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								break;
							case 1:
								mLiveAdapter = null;
								mLiveAdapter = new CommentFromMeAdapter(CommentListActivity.this, mLiveDatas, mXListView);
								mLiveAdapter.setDatas(mLiveDatas);
								setAdapter(mLiveAdapter);
								mLiveAdapter.notifyDataSetChanged();
								break;
							}
							// A non-null result hides the no-data view; a null result takes the
							// else branch, which shows it.
							setNodataEnable(false);
						}
					});
				} else {
					// On a null result a new adapter is built but not attached, and the no-data
					// view is shown.
					runOnUiThread(new Runnable() {

						public void run() {
							switch (collectType) {
							case 0:
								mAdapter = new CommentToMeAdapter(CommentListActivity.this, mLiveDatas, mXListView);
								mAdapter.setDatas(mLiveDatas);
								mAdapter.notifyDataSetChanged();
								break;
							case 1:
								mLiveAdapter = new CommentFromMeAdapter(CommentListActivity.this, mLiveDatas, mXListView);
								mLiveAdapter.setDatas(mLiveDatas);
								mLiveAdapter.notifyDataSetChanged();
								break;
							}

							setNodataEnable(true);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				return 275;
			}
			return -1;
		} else {
			isConnNet = false;
			return 274;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 加载更多数据
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void loadMoreData() throws Exception {
		// Advances currentPage and appends the next 10 items to the active tab's adapter. A null
		// result appends nothing.
		List<MyCommentListEntity> al;
		currentPage++;
		switch (collectType) {
		case 0:
			// 请求收到的点评
			mCommentSource = 0;
			al = (ArrayList<MyCommentListEntity>) NetBiz.getMyCommentList(currentPage, 10, mCommentSource);
			if (al != null) {
				mAdapter.addDatas((ArrayList<MyCommentListEntity>) al);
			}
			break;
		case 1:
			// 请求发出的点评
			mCommentSource = 1;
			al = (ArrayList<MyCommentListEntity>) NetBiz.getMyCommentList(currentPage, 10, mCommentSource);
			if (al != null) {
				mLiveAdapter.addDatas((ArrayList<MyCommentListEntity>) al);
			}
			break;
		}

	}

	/**
	 * 刷新完成时调用此方法
	 */
	@Override
	protected void onRefreshComplete() {
		// BOTH allows pulling from either end of the list again once a refresh ends.
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * 手动刷新
	 */
	public void refreshManual() {
		// Puts the pull list into its refreshing state, as though the user had pulled it.
		mXListView.setRefreshing(true);
	}
}
