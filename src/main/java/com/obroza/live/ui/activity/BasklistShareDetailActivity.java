/*
 * Shows one shared order post with its like list and comments, and lets a logged-in user like it,
 * share it and comment on it. refreashData loads the detail, the first comment page and the first
 * like page. Through runOnUiThread it then gives them to the adapter and attaches the click
 * listeners, so the buttons do nothing until one load has found the post. Worker threads post
 * their results back with runOnUiThread or through mHandler, which hides the input row and shows a
 * toast. Id picks the post in every request and is the key for its like state in the DoLike
 * preferences.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.IndianaShowOrderAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IndianaShowOrderEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.entity.ShareOrderCommentEntity;
import com.obroza.live.entity.ShareOrderLikeCommentEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.ShareUtil;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BasklistShareDetailActivity extends ListBaseActivity{

	private LinearLayout ll_share,ll_comments,ll_meagess;
	private TextView tv_send;
	private RelativeLayout ll_input;
	private EditText ed_comment;
	private IndianaShowOrderEntity mDatas;
	/**
	 * Id stays 0 when the launching intent has no extras. An IsIndiana of 1 opens the comment
	 * input as soon as the screen is built.
	 */
	private int Id,IsIndiana;
	private Context mContext;
	protected static final int COMMENT_SUBMIT_SUCCESS = 1;
	protected static final int COMMENT_SUBMIT_FAILED = 2;
	protected static final int COMMENT_SUBMIT_NOT_NULL = 3;
	private List<ShareOrderCommentEntity> mList;
	private TextView tv_return;
	private int getListCount;
	private ImageView IsLike;
	/**
	 * IsLiked is 1 while the post is shown as not liked, so the next click likes it. It is 0 while
	 * the post is shown as liked, and the stored preference holds the opposite value.
	 */
	private int IsLiked = 0;
	private String PeriodNo;
	private IndianaShowOrderAdapter mAdapter;
	private List<ShareOrderLikeCommentEntity> mLikeList;
	/**
	 * Preferences named DoLike, keyed by the post Id as a string, hold 1 after a like and 0 after
	 * an unlike.
	 */
	private SharedPreferences  mSharedPreferences1;
	private SharedPreferences.Editor mEditor;

	/**
	 * Built with no Looper argument, so the callback runs on the thread that creates the activity,
	 * which is the main thread. Worker threads send it the three COMMENT_SUBMIT codes. Every code
	 * re-enables send, clears the text and hides the input row, and only the toast differs.
	 */
	Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			
			case COMMENT_SUBMIT_SUCCESS:
				ed_comment.setText("");
				tv_send.setClickable(true);
				ll_input.setVisibility(View.GONE);
				ToastUtils.show(mContext, R.string.reply_success);
				break;
			case COMMENT_SUBMIT_FAILED:
				tv_send.setClickable(true);
				ed_comment.setText("");
				ll_input.setVisibility(View.GONE);
				ToastUtils.show(mContext, R.string.reply_failed);
				break;
			case COMMENT_SUBMIT_NOT_NULL:
				tv_send.setClickable(true);
				ed_comment.setText("");
				ll_input.setVisibility(View.GONE);
				ToastUtils.show(mContext, R.string.reply_not_null);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listshare_detail);
		mContext = this;
		// Id and PeriodNo come from the extras Bundle, while IsIndiana is read from the intent
		// with a default of 0.
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			Id = extras.getInt("id");
			PeriodNo=extras.getString("PeriodNo");
			IsIndiana=getIntent().getIntExtra("IsIndiana", 0);
		}
		// The editor is made once here and reused by every like click and every rollback.
		mSharedPreferences1 = mContext.getSharedPreferences("DoLike", Context.MODE_PRIVATE);
		mEditor = mSharedPreferences1.edit();
		initView();
	}

	@Override
	protected void initView()
	{
		
		super.initView();
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_comments = (LinearLayout) findViewById(R.id.ll_comments);
		ll_input = (RelativeLayout) findViewById(R.id.ll_input);
		tv_send = (TextView) findViewById(R.id.tv_send);
		ed_comment = (EditText) findViewById(R.id.ed_comment);
		tv_return = (TextView) findViewById(R.id.tv_return);
		IsLike = (ImageView) findViewById(R.id.iv_IsLike);
		tv_return.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				BasklistShareDetailActivity.this.finish();
				
			}
			
		});
		
		// mDatas, mLikeList and mList are still null at this point. refreashData fills them and
		// calls setTopDatas again.
		mAdapter = new IndianaShowOrderAdapter(this, mDatas, mXListView);
		mAdapter.setId(Id);
		mAdapter.setTopDatas(mDatas, mLikeList, mList);
		setAdapter(mAdapter);
		
		// This opens the input row without the login check that the comments button makes.
		if(IsIndiana==1){
			inputTitleDialog();
		}
		
		
	}

	@Override
	public Integer refreashData()
	{
		// Returns 274 with no network, 275 when any request throws, and -1 otherwise, including
		// when the detail comes back null.
		if (NetUtil.checkNet(this))
		{
			isConnNet = true;
			try
			{
				// Clearing mDatas first means a detail request that throws leaves it null rather
				// than holding the previous post.
				mDatas=null;
				currentPage = 1;
				mList = NetBiz.getShareOrderCommentList(Id,currentPage);
				mLikeList = NetBiz.getShareOrderLikeList(Id,currentPage);
				mDatas = NetBiz.getDuoBaoShowDetail(Id);
				// The comment list is never null: a reply with no comments gives an empty list, and
				// one that can't be read throws, so the method returns 275 before the detail is shown.
				getListCount = mList.size();
				// The listeners below are set only when the detail exists, and a null detail shows
				// the no-data view instead.
				if (mDatas != null)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							mAdapter.setTopDatas(mDatas, mLikeList, mList);
							mAdapter.setId(Id);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(false);
							// Example: a getIsLiked() of 0 shows the plain like icon and sets
							// IsLiked to 1, so the first click likes the post.
							if(mDatas.getIsLiked()==0){
								IsLike.setImageResource(R.drawable.shaidanguangchang_icon_like);
								IsLiked=1;
							}else{
									IsLike.setImageResource(R.drawable.shaidanguangchang_icon_like_sta);
									IsLiked=0;
							}
							// This listener is set again on every refresh that finds the post,
							// replacing the previous one.
							IsLike.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View arg0)
								{
									if (!LoginManager.getInstance().isLogin()){
										LoginActivity.launcher(mContext, false);
									}else{
										//切换点赞图标并记录状态，然后把切换后的IsLiked提交给服务器
										if(IsLiked==1){
											// The icon stays unclickable until the worker thread
											// posts back on either path, so repeated clicks don't
											// start a second request.
											IsLike.setClickable(false);
											IsLike.setImageResource(R.drawable.shaidanguangchang_icon_like_sta);
											mEditor.putInt(String.valueOf(Id), 1);
											mEditor.commit();
											IsLiked=0;
										}else{
											IsLike.setClickable(false);
											IsLike.setImageResource(R.drawable.shaidanguangchang_icon_like);
											mEditor.putInt(String.valueOf(Id), 0);
											mEditor.commit();
											IsLiked=1;
										}
										new Thread(new Runnable() {

											@Override
											public void run() {
												try{
														// IsLiked was flipped above, so the state just shown is 1 - IsLiked.
														ResultEntity ret = NetBiz.getShareOrderIsLike(Id, 1 - IsLiked);
														// Only page 1 of likes is reloaded, and it replaces
														// the whole like list.
														mLikeList = NetBiz.getShareOrderLikeList(Id,1);
														((Activity)mContext).runOnUiThread(new Runnable() {
															
															@Override
															public void run() {
																IsLike.setClickable(true);
																mAdapter.setTopDatas(mDatas, mLikeList, mList);
																mAdapter
																		.notifyDataSetChanged();
																setNodataEnable(false);
																ToastUtils.show(mContext, ret.getDescript());
															}
														});
													
												}
												catch (Exception e)
												{
													e.printStackTrace();
													// No answer: the state shown and stored goes back to what it was.
													((Activity)mContext).runOnUiThread(new Runnable() {

														@Override
														public void run() {
															// Flipping back and then writing 1 - IsLiked
															// restores both the icon and the stored value. For
															// example, a failed like turns IsLiked from 0 back
															// to 1 and stores 0.
															IsLiked = 1 - IsLiked;
															IsLike.setImageResource(IsLiked == 1 ? R.drawable.shaidanguangchang_icon_like
																	: R.drawable.shaidanguangchang_icon_like_sta);
															mEditor.putInt(String.valueOf(Id), 1 - IsLiked);
															mEditor.commit();
															IsLike.setClickable(true);
														}
													});
												}
												
											}
										}).start();
									}
								}
							});
							ll_share.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View arg0)
								{
										// Shares the post's description text through ShareUtil.
										ShareUtil.setShare((Activity)mContext,mDatas
												.getDescription());
								}
								
							});
							
							ll_comments.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View arg0)
								{
									if (!LoginManager.getInstance().isLogin())
									{
										LoginActivity.launcher(mContext, false);
									}else{
										inputTitleDialog();
									}
								}
								
							});
							
							tv_send.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View arg0)
								{
									// The send button is disabled until the answer comes. An
									// empty comment is still posted, and the server's answer
									// decides the result.
									tv_send.setClickable(false);
									final String content = ed_comment.getText()
											.toString();
									new Thread(new Runnable()
									{

										@Override
										public void run()
										{
											try
											{
												
													// The post, the detail reload and each comment page
													// run in order on this thread. An exception from any
													// of them sends COMMENT_SUBMIT_FAILED and skips the
													// adapter refresh.
													ResultEntity result=NetBiz.PostComment(Id, content);
													mDatas=NetBiz.getDuoBaoShowDetail(Id);
													// Every page loaded so far is read again.
													List<ShareOrderCommentEntity> comments = new ArrayList<ShareOrderCommentEntity>();
													// Example: with currentPage at 3 this makes three
													// requests and joins pages 1, 2 and 3, so every page
													// the user had loaded is kept.
													for (int page = 1; page <= currentPage; page++) {
														comments.addAll(NetBiz.getShareOrderCommentList(Id, page));
													}
													mList = comments;
													// A null result counts as a failed post. The list
													// still refreshes below.
													if(result!=null){
														// A code of 1 counts as success, and any other code
														// gives the not-null toast.
														if (result.getCode() == 1)
														{
															mHandler.sendEmptyMessage(COMMENT_SUBMIT_SUCCESS);
														}
														else
														{
															Message msg = mHandler.obtainMessage();
															msg.what = COMMENT_SUBMIT_NOT_NULL;
															msg.obj = result.getDescript();
															mHandler.sendMessage(msg);
														}

													} else {
														mHandler.sendEmptyMessage(COMMENT_SUBMIT_FAILED);
													}
													BasklistShareDetailActivity.this.runOnUiThread(new Runnable()
														{
															@Override
															public void run()
															{
																mAdapter.setTopDatas(mDatas, mLikeList, mList);
																mAdapter
																		.notifyDataSetChanged();
																setNodataEnable(false);
															}
														});
												
											}
											catch (Exception e)
											{
												e.printStackTrace();
												mHandler.sendEmptyMessage(COMMENT_SUBMIT_FAILED);
											}
										}
									}).start();
								} 
							});
						}
					});
				}
				else
				{
					BasklistShareDetailActivity.this.runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							mAdapter.notifyDataSetChanged();
							setNodataEnable(true);
						}
					});
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				isLoadingDataFromNetWork = false;
				return 275;
			}
		}
		else
		{
			isConnNet = false;
			return 274;
		}
		return -1;
	}
	
	@Override
	public void loadMoreData() throws Exception
	{
		// The page goes up before the request, so a failed or empty page is not retried. Results
		// are appended to mList.
		currentPage++;
		// mList comes from refreashData, and new items are added to that same list object.
		List<ShareOrderCommentEntity> result = NetBiz.getShareOrderCommentList(Id,currentPage);
		if (result != null && result.size() > 0)
		{
			mList.addAll(result);
		}
		else
		{
			showToast(R.string.no_more_comment);
		}
	}

	@Override
	protected void onRefreshComplete()
	{
		// After each refresh the list allows only the pull from its end, so pulling from the top
		// no longer refreshes.
		mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

	}
	
	/**
	 * This only makes the input row visible. mHandler hides it again once a send finishes.
	 */
	private void inputTitleDialog()
	{
			ll_input.setVisibility(View.VISIBLE);
	}

}
