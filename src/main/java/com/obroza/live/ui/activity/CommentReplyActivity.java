/*
 * Shows the comment being answered, taken from intent extras, and posts a reply to the comment
 * whose id is CommentId. The request runs on a new thread and its outcome returns through
 * runOnUiThread. On success the page sets RESULT_OK and closes; on failure it keeps the typed text
 * so the user can try again.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatui.lib.utils.SmileUtils;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;

/**
 * 回复咨询: 显示原咨询, 输入回复 (可匿名) 并提交
 */
public class CommentReplyActivity extends ListBaseActivity {

	private int mCommentId;
	private EditText mEditContent;
	private CheckBox mCbAnonymous;
	private Button mBtnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_reply);
		// A missing CommentId extra gives 0.
		mCommentId = getIntent().getIntExtra("CommentId", 0);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// Null extras are shown as empty strings.
		String nick = getIntent().getStringExtra("ReplierNick");
		String content = getIntent().getStringExtra("ReplyContent");
		((TextView) findViewById(R.id.tv_reply_nick)).setText(getString(R.string.comment_reply_to,
				nick == null ? "" : nick));
		((TextView) findViewById(R.id.tv_reply_original)).setText(
				SmileUtils.getSmiledText(this, content == null ? "" : content), TextView.BufferType.SPANNABLE);
		mEditContent = (EditText) findViewById(R.id.et_reply_content);
		mCbAnonymous = (CheckBox) findViewById(R.id.cb_reply_anonymous);
		mBtnSubmit = (Button) findViewById(R.id.btn_reply_submit);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reply();
			}
		});
	}

	private void reply() {
		final String content = mEditContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.reply_not_null);
			return;
		}
		final int isAnonymous = mCbAnonymous.isChecked() ? 1 : 0;
		// The button stays disabled while the request runs, so a reply cannot be sent twice.
		mBtnSubmit.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultEntity result = null;
				try {
					result = NetBiz.replyComment(mCommentId, content, isAnonymous);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A thrown exception and a Code other than 1 both count as failure.
				final boolean ok = result != null && result.getCode() == 1;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mBtnSubmit.setEnabled(true);
						if (ok) {
							showToast(R.string.reply_success);
							// RESULT_OK tells the caller that a reply was posted, before the page
							// closes.
							setResult(RESULT_OK);
							finish();
						} else {
							showToast(R.string.reply_failed);
						}
					}
				});
			}
		}).start();
	}
}
