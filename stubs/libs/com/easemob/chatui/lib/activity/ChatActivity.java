// Stand-in for the Easemob chat UI module's ChatActivity: a small chat screen built in code (the
// module's layouts and pictures are not here). It shows the conversation with the peer named by the
// launcher, kept by the EMChatManager stand-in, and sends typed text into it. A chat opened from a
// product or an order shows that product or order as a card line first; its picture is not shown.
// There is no chat server, so no reply ever comes. The app's obroza://contact link reaches it too, with
// the seller as the extras uid and uname (UrlResolution).
package com.easemob.chatui.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;

public class ChatActivity extends Activity {

	private static final String EXTRA_CHAT_UID = "chatUid";
	private static final String EXTRA_NAME = "name";
	private static final String EXTRA_CARD = "card";
	private static final String EXTRA_LINK_UID = "uid";
	private static final String EXTRA_LINK_NAME = "uname";

	private String mChatUid;
	private LinearLayout mMessages;
	private ScrollView mScroll;
	private EditText mInput;

	/** Opens the chat with a seller. */
	public static void launcher(Context context, String chatUid, String name) {
		start(context, chatUid, name, null);
	}

	/**
	 * Opens the chat with a seller about an order. The chat type (2 for an order) is implied by
	 * this launcher, and the picture is not shown.
	 */
	public static void launcherOrder(Context context, int type, String chatUid, String name,
			String picUrl, String price, String productName, String orderCode, String createTime) {
		start(context, chatUid, name, "订单号：" + orderCode + "\n" + productName + "\n订单金额：￥"
				+ price + "\n下单时间：" + createTime);
	}

	/**
	 * Opens the chat with a seller about a product. The chat type (1 for a product) is implied by
	 * this launcher, and the picture is not shown.
	 */
	public static void launcherPic(Context context, int type, String chatUid, String name,
			String picUrl, String price, String productName) {
		start(context, chatUid, name, productName + "\n价格：￥" + price);
	}

	private static void start(Context context, String chatUid, String name, String card) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(EXTRA_CHAT_UID, chatUid);
		intent.putExtra(EXTRA_NAME, name);
		intent.putExtra(EXTRA_CARD, card);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mChatUid = getIntent().getStringExtra(EXTRA_CHAT_UID);
		String name = getIntent().getStringExtra(EXTRA_NAME);
		if (mChatUid == null) {
			mChatUid = getIntent().getStringExtra(EXTRA_LINK_UID);
			name = getIntent().getStringExtra(EXTRA_LINK_NAME);
		}
		String card = getIntent().getStringExtra(EXTRA_CARD);
		int pad = dp(8);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(this);
		title.setText(TextUtils.isEmpty(name) ? mChatUid : name);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		title.setPadding(pad, pad, pad, pad);
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mScroll = new ScrollView(this);
		mMessages = new LinearLayout(this);
		mMessages.setOrientation(LinearLayout.VERTICAL);
		mMessages.setPadding(pad, pad, pad, pad);
		mScroll.addView(mMessages);
		root.addView(mScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setPadding(pad, pad, pad, pad);
		mInput = new EditText(this);
		mInput.setHint("请输入消息");
		bar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		bar.addView(send);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);

		if (card != null) {
			TextView cardView = addLine(card, Gravity.START);
			cardView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		for (String message : EMChatManager.getInstance().getConversation(mChatUid)) {
			addLine("我：" + message, Gravity.END);
		}
	}

	private void send() {
		String text = mInput.getText().toString();
		if (text.trim().length() == 0) {
			Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		EMChatManager.getInstance().sendMessage(mChatUid, text);
		addLine("我：" + text, Gravity.END);
		mInput.setText("");
		mScroll.post(new Runnable() {
			@Override
			public void run() {
				mScroll.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	private TextView addLine(String text, int gravity) {
		TextView line = new TextView(this);
		line.setText(text);
		line.setGravity(gravity);
		line.setPadding(dp(8), dp(6), dp(8), dp(6));
		mMessages.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return line;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
