/*
 * Builds the single-row order confirmation view for one live product and keeps its quantity and
 * red-packet choice. getView inflates or reuses the row and fills it from the product set through
 * the constructor or setDatas and the cart entry set through setCarDatas. It then wires plus,
 * minus, address and red-packet controls. Quantity lives in the shared mCount field; every
 * accepted change goes to OnProductCountChanged and back into the product entity, and clears any
 * chosen red packet in mRedPackData. setCarDatas must be called before the list draws, because
 * binding reads mCarEntity without a null check, and the Context must be an Activity, because
 * background results are posted through runOnUiThread.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatui.lib.utils.SmileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.entity.LiveProductEntity;
import com.obroza.live.entity.RedPacketsWebEntity;
import com.obroza.live.entity.ResultEn;
import com.obroza.live.ui.activity.AddressActivity;
import com.obroza.live.ui.activity.CartActivity;
import com.obroza.live.ui.activity.LiveActivity;
import com.obroza.live.util.ActivityOpenUtil;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.IsMail;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CartTabItemAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LiveProductEntity mDatas;
	private AddrEntity maddr;
	private PullToRefreshListView mPullListView;
	/**
	 * Receives the new quantity after each accepted plus or minus tap. When it is null, the
	 * product entity's count is not updated either, because setCount sits inside the same null
	 * check.
	 */
	private OnProductCountChanged mProductCountChanged;
	private OnPayTypeChanged mOnPayTypeChanged;
	private boolean ignoreCheckAll = false;
	private boolean ignoreCheckOne = false;
	private boolean ignoreCheckShop = false;
	private List<View> mViews = new ArrayList<View>();
	public CheckBox outCheck;
	TextView mTotalMoney = null;
	private String test_url = "http://p5.img.ymatou.com/upload/staticcontent/e882862a0ae24e8ca496fc7eb4798485.jpg";
	float mPrice = 0.0F;
	private CarEntity mCarEntity;
	public static int PAY_TYPE_ZFB = 0;// 支付宝
	public static int PAY_TYPE_WX = 1;// 微信
	
	/**
	 * Fired with the quantity after a change; values stay between 1 and the product's stock,
	 * because both buttons refuse to go past those limits.
	 */
	public interface OnProductCountChanged {
		void changed(int count);
	}

	public interface OnPayTypeChanged {
		void payType(int payType);
		void discountMoney(double money);
	}

	/**
	 * Only swaps the references without calling notifyDataSetChanged, so the row shows the new
	 * product only after the list rebinds.
	 */
	public void setDatas(LiveProductEntity datas,AddrEntity maddr) {
		this.mDatas = datas;
		this.maddr = maddr;
	}
	
	public void setCarDatas(CarEntity carEntity) {
		this.mCarEntity = carEntity;
	}

	/**
	 * The adapter always presents exactly one row, the single product being ordered, so the
	 * position argument is never used to pick data.
	 */
	@Override
	public int getCount() {

		return 1;
	}

	/**
	 * Returns 0 for any position; binding reads mDatas directly instead of going through getItem.
	 */
	@Override
	public Object getItem(int position) {

		return 0;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	/**
	 * Quantity shared by both buttons, setCount and binding. It starts at 0 and is replaced on
	 * bind only when the cart entry's count is positive.
	 */
	private int mCount =0;
	/**
	 * Kept as a field rather than a local, so the background red-packet callback uses whatever
	 * holder is assigned when it finally runs.
	 */
	ViewHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return createList(position, convertView);
	}
	
	/**
	 * Reads the quantity back from the on-screen text of the list's visible child at this index;
	 * headers count as children. Falls back to 1 when that child or its count view is missing. The
	 * text must parse as an integer or parseInt throws NumberFormatException.
	 */
	public int getProductCount(int position) {
		View contentView = mPullListView.getRefreshableView().getChildAt(position);
		if (contentView != null) {
			TextView tvCount = (TextView)contentView.findViewById(R.id.text_count);
			if (tvCount != null) {
				return Integer.parseInt(tvCount.getText().toString());
			}
		}
		return 1;
	}

	/**
	 * Car data is not taken here; setCarDatas must follow before the first getView.
	 */
	public CartTabItemAdapter(Context context,PullToRefreshListView pullListView,LiveProductEntity data,OnProductCountChanged productCountChanged,OnPayTypeChanged onPayTypeChanged) {
		mContext = context;
		mDatas = data;
		mPullListView = pullListView;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
		mProductCountChanged = productCountChanged;
		mOnPayTypeChanged = onPayTypeChanged;
	}

	/**
	 * The first call inflates the layout and caches the child views in a ViewHolder stored as the
	 * view's tag; a recycled view takes its holder back from the tag. Every call then rebinds all
	 * data and listeners.
	 */
	View createList(int position, View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_order_item_detail_new, null);
			holder = new ViewHolder();
			holder.id_newsImg = (ImageView) convertView
					.findViewById(R.id.id_newsImg);
			holder.id_mail_text = (TextView) convertView
					.findViewById(R.id.id_mail_text);
			holder.current_price = (TextView) convertView
					.findViewById(R.id.current_price);
			holder.deposit_price = (TextView) convertView
					.findViewById(R.id.deposit_price);
			holder.mtext1 = (TextView) convertView.findViewById(R.id.text1);
			holder.mtext2 = (TextView) convertView.findViewById(R.id.text2);
			holder.mtext3 = (TextView) convertView.findViewById(R.id.text3);
			holder.mCountryMap = (ImageView) convertView
					.findViewById(R.id.id_country_map);
			holder.mCountryname = (TextView) convertView
					.findViewById(R.id.id_country_name);
			holder.addText = (TextView) convertView
					.findViewById(R.id.add_tx_adress);
			holder.addText_name = (TextView) convertView
					.findViewById(R.id.text1);
			holder.addText_phone = (TextView) convertView
					.findViewById(R.id.text2);
			holder.addText_adress = (TextView) convertView
					.findViewById(R.id.text3);
			holder.color_text = (TextView) convertView
					.findViewById(R.id.color_text);

			holder.rl_sku = (RelativeLayout) convertView.findViewById(R.id.rl_sku);
			holder.vDivider1 = convertView.findViewById(R.id.vDivider1);
			holder.mAddAdress = convertView.findViewById(R.id.id_adress);
			holder.mAddAdress.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					AddressActivity.launcher(mContext, 1);	
				}
				
			});
			
			
			holder.mid_note_ly = (EditText) convertView
					.findViewById(R.id.id_note_ly);
			
			holder.mtext_count = (TextView) convertView.findViewById(R.id.text_count);
			holder.mbutton_a =  convertView.findViewById(R.id.button_a);
			holder.mbutton_m =  convertView.findViewById(R.id.button_m);

			holder.img_mail_type = (ImageView) convertView.findViewById(R.id.img_mail_type);
			holder.rl_discount = (RelativeLayout) convertView.findViewById(R.id.rl_discount);
			holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
			holder.tv_discount_money = (TextView) convertView.findViewById(R.id.tv_discount_money);
			holder.tv_discount_detail = (TextView) convertView.findViewById(R.id.tv_discount_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Every bind starts a new thread for the network call. The result is posted back through
		// runOnUiThread because views may only be touched on the UI thread. Only result code 1
		// updates the detail text; a failure just prints the stack trace and leaves the old text.
		new Thread(new Runnable() {
		public void run() {
			try {
				final ResultEn ret=NetBiz.getRedPackTotal();
				// update UI
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						if (ret!=null&&ret.getCode()==1) {
							holder.tv_discount_detail.setText("您有"+ret.getTotalCount()+"个红包,0张优惠券");
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}).start();
		LiveProductEntity en = mDatas;
		AddrEntity maddr = this.maddr;
		// The SKU row and its divider appear whenever the description is non-null, so an empty
		// string still shows an empty row.
		if(mCarEntity.getSKUDescribe()!=null){
			holder.rl_sku.setVisibility(View.VISIBLE);
			holder.vDivider1.setVisibility(View.VISIBLE);
			holder.color_text.setText(mCarEntity.getSKUDescribe());
		}else {
			holder.rl_sku.setVisibility(View.GONE);
			holder.vDivider1.setVisibility(View.GONE);
		}
		
		IsMail im = new IsMail();
		im.mail(en.getHasPostage(),en.getHasTax(),holder.img_mail_type);
		// Image URLs may be separated by '$' or ','; both become commas and the first entry is
		// shown. For example, "a.jpg$b.jpg" splits into ["a.jpg","b.jpg"] and a.jpg is displayed.
		// A string with no separator is used whole.
		String[] imglist = en.getImgList().replace('$', ',').split(",");
		String url = imglist[0];
		imageLoader.displayImage(url, holder.id_newsImg, options);
		holder.id_mail_text.setText(SmileUtils.getSmiledText(mContext, en.getProductName()), TextView.BufferType.SPANNABLE);
		holder.current_price.setText(StringUtils.getF2PString(en.getPrice()));
		holder.deposit_price.setText(StringUtils.getF2PString(en.getHandMoney()));
		
		// Looked up again as a final local so the anonymous listener can capture it; it is the
		// same view as holder.mCountryMap.
		final ImageView mCountryPic = (ImageView) convertView
				.findViewById(R.id.id_country_map);
		// The placeholder stays when loading fails or is cancelled, because only onLoadingComplete
		// replaces it, with a 30 by 30 rounded bitmap.
		holder.mCountryMap.setImageResource(R.drawable.photo);

		imageLoader.loadImage(en.getCountryPicUrl(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String url, View view) {
			}

			@Override
			public void onLoadingFailed(String url, View view, FailReason cause) {
			}

			@Override
			public void onLoadingComplete(String url, View view,
					Bitmap loadedImage) {
				mCountryPic.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage,
						30, 30));
			}

			@Override
			public void onLoadingCancelled(String url, View view) {
			}
		});

		holder.mCountryname.setText(en.getCountryName());
		// A cart count of 0 or less leaves mCount as it was, so a value set through setCount
		// survives the bind.
		if (this.mCarEntity.getCount()>0){
			this.mCount = this.mCarEntity.getCount();
		}
		holder.mtext_count.setText(""+this.mCount);
		// Final copies let the click listeners below capture these views.
		final TextView tvCount = holder.mtext_count;
		final TextView tv_discount_money = holder.tv_discount_money;
		final TextView tv_discount = holder.tv_discount;
		// The plus handler re-reads the count from the displayed text instead of trusting mCount.
		// Any chosen red packet is dropped and the user is asked to reselect, because the packet
		// was picked for the old quantity. With stock 3, a count of 2 becomes 3, while a count of
		// 3 only shows the out-of-stock toast.
		holder.mbutton_a.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				CartTabItemAdapter.this.mCount = Integer.parseInt(tvCount.getText().toString());
				if(mRedPackData!=null){
					mRedPackData = null;
					tv_discount_money.setVisibility(View.GONE);
					tv_discount.setText(mContext.getResources().getString(R.string.red_packets_str));
					ToastUtils.show(mContext, mContext.getResources().getString(R.string.red_packets_reselect));
				}
				if (CartTabItemAdapter.this.mCount >= en.getStocks()) {
					ToastUtils.show(mContext, R.string.buy_product_count_out);
				} else {
					CartTabItemAdapter.this.mCount++;
					tvCount.setText(String.valueOf(mCount));
					if (mProductCountChanged != null) {
						mProductCountChanged.changed(mCount);
						en.setCount(mCount);
					}
				}
				
			}
		});
		
		// The minus handler drops the red packet only when the count is above 1, which is exactly
		// when a decrement will happen. At 1 it shows the minimum toast and leaves both the count
		// and the packet unchanged.
		holder.mbutton_m.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				CartTabItemAdapter.this.mCount = Integer.parseInt(tvCount.getText().toString());
				if(mRedPackData!=null&&mCount>1){
					mRedPackData = null;
					tv_discount_money.setVisibility(View.GONE);
					tv_discount.setText(mContext.getResources().getString(R.string.red_packets_str));
					ToastUtils.show(mContext, mContext.getResources().getString(R.string.red_packets_reselect));
				}
				if (CartTabItemAdapter.this.mCount <= 1) {
					ToastUtils.show(mContext, R.string.buy_product_count_min);
				} else {
					CartTabItemAdapter.this.mCount--;
					tvCount.setText(String.valueOf(mCount));
					if (mProductCountChanged != null) {
						mProductCountChanged.changed(mCount);
						en.setCount(mCount);
					}
				}
				
			}
		});

		// This is a snapshot taken at bind time; getUserNote reads the live text instead.
		note = holder.mid_note_ly.getText().toString();
		
		// The label shows the chosen packet's name, or the default text when none is chosen.
		if (mRedPackData == null) {
			holder.tv_discount.setText(mContext.getResources().getString(R.string.red_packets_str));
		} else {
			holder.tv_discount.setText(mRedPackData.getPackName());
		}
		// Passes the product id and the quantity currently displayed, so the packet list matches
		// what the user sees. A chosen packet comes back through setRedPackData.
		holder.rl_discount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = Integer.parseInt(tvCount.getText().toString());
				ActivityOpenUtil.openRedPackets(mContext,en.getProductId(), count,0.0);
			}
		});
		return convertView;
	}
	

	void checkShop(String shopname,boolean checked) {
		ignoreCheckOne = false;
		checkIsAll();
	}

	void checkOne(String shopname,boolean checked) {
		checkIsAll();
	}

	public void checkIsAll() {
	}

	public void checkAll(boolean isAll) {
		ignoreCheckAll = false;
	}

	/**
	 * mContext must be a CartActivity or the cast throws. The button slots carry swapped labels:
	 * the positive slot shows the cancel text and does nothing, while the negative slot shows the
	 * OK text and runs delCar.
	 */
	void comDelCar(final int carid) {
		final  CartActivity  act = (CartActivity)mContext;
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder( act);
		alertDialog.setTitle(act.getString(R.string.del_car));
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});

		alertDialog.setPositiveButton(act.getString(R.string.btn_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
					}
				});
		alertDialog.setNegativeButton(act.getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						delCar(carid);
					}
				});
		alertDialog.show();		
	}
	
	/**
	 * The delete runs off the UI thread, then posts a success or failure toast. Any exception,
	 * including a failed cast, falls into the catch and shows the network error toast.
	 */
	void delCar(final int carid ){		
        new Thread(new Runnable() {
            public void run() {
               try {
        		   boolean ret=NetBiz.delCar( carid);
         		  final int  i =  ret ? R.string.del_ok:R.string.del_bad;
        		   //update UI 
        		   final CartActivity  act = (CartActivity)mContext;
        		   act.runOnUiThread(new Runnable() {
        		            public void run() {
        		              	  
        		            	  ToastUtils.show(act, i);
        		            	  // The cart is reloaded after both a successful and a failed
        		            	  // delete.
        		            	  act.refreshCarOne();
        		             }
        		   });         			
               	} catch ( Exception e) {
                    final  Activity act = (Activity)mContext;
                   act.runOnUiThread(new Runnable() {
                     public void run() {
                    	 ToastUtils.show(act, R.string.net_err);
                     }
           });
                e.printStackTrace();
               }
            }
        }).start();		
	}

    

	/**
	 * Only the first call binds the TextView and sets it to the deposit of LiveActivity's static
	 * product, not mDatas. Later calls change nothing, even when passed a different view.
	 */
	public void countPrice(TextView totalMoney) {
		if (mTotalMoney == null) {
			mTotalMoney = totalMoney;
			LiveProductEntity en = LiveActivity.liveProductEn;
			mTotalMoney.setText(StringUtils.getF2PString(en.getHandMoney()));
		}
		if (mTotalMoney == null) {
		}
	}

	public float getCost() {
		return mPrice;
	}

	public String getSelectCar() {
		return "";
	}

	/**
	 * Takes the child whose index equals the header count, which is this adapter's row only while
	 * the list is scrolled to the top. Returns "" when that row is not visible or the note is
	 * empty.
	 */
	public String getUserNote() {
		View contentView = mPullListView.getRefreshableView().getChildAt(mPullListView.getRefreshableView().getHeaderViewsCount());
		if (contentView != null) {
			EditText edNote = (EditText)contentView.findViewById(R.id.id_note_ly);
			if (edNote.getText() != null) {
				String str = edNote.getText().toString();
				if (str == null || str.equals("")) {
					return "";
				}
				return str;
			}
		}
		return "";
	}

	 /**
	  * Caches a row's child views so a recycled row skips findViewById. Several fields point at
	  * the same view: mtext1 and addText_name both hold text1, and the same pairing holds for
	  * text2 and text3.
	  */
	 private final  class ViewHolder {
			 
	 public CheckBox cb_wx;

	 public CheckBox cb_zfb;
	 
	 TextView mtext_count;

	 public View mbutton_a;

	 public View mbutton_m;
	 
		ImageView id_newsImg;

		TextView id_mail_text;

		TextView current_price;

		TextView deposit_price;

		ImageView mCountryMap;

		TextView mCountryname;

		TextView addText;

		TextView addText_name;

		TextView addText_phone;

		TextView addText_adress;


		TextView color_text;

		EditText mid_note_ly;

		View mAddAdress;
		
		TextView mtext1;
		
		TextView mtext2;
		
		TextView mtext3;
		
		ImageView img_mail_type;
		public RelativeLayout rl_discount;
		public TextView tv_discount;
		public View vDivider1;
		public TextView tv_discount_money;
		public TextView tv_discount_detail;
		public RelativeLayout rl_sku;
	}

	 private String note;
	 /**
	  * The chosen red packet, where null means none. Quantity changes reset it, and the discount
	  * label reads it on each bind.
	  */
	 private RedPacketsWebEntity mRedPackData;
	 private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}" // 名字
	 + "|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?" // 邮箱
	 + "|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}" + "|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	 private Pattern pattern = Pattern.compile(reg);
	 private String tmp;
	 private boolean resetText;
	 private int cursorPos;


	/**
	 * Only stores the packet; the label changes on the next getView.
	 */
	public void setRedPackData(RedPacketsWebEntity data) {
		mRedPackData = data;
	}

	/**
	 * Overrides the quantity, but the displayed text changes only after a rebind, and that rebind
	 * replaces the value when the cart entry's count is positive.
	 */
	public void setCount(int count) {
		mCount = count;		
	}

}
