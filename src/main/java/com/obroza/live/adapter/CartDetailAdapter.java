/*
 * Shows cart entries as checkout rows, caching each row view by position. The first row also shows
 * the delivery address, or a prompt that opens AddressActivity when there is none. Only the last
 * row keeps the note and more sections. The plus and minus buttons change each CarEntity's count
 * in place, between 1 and 99. The context must be a ListBaseActivity, and new data from setDatas
 * appears only after notifyDataSetChanged empties the cache.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.entity.AddOrderEntity;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.ui.activity.AddressActivity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;
import com.zhy.csdn.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class CartDetailAdapter extends BaseAdapter{
	public CheckBox outCheck;
	private ListBaseActivity mActivity;
	private Context mContext;
	private List<CarEntity> mDatas;
	private List<AddrEntity> mAdds = null;
	AddrEntity mAdden = null;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<View> mViews = new ArrayList<View>();
	Button btn_confirm_rec = null;
	String mCost = "";
	String mCars = "";
	
	public CartDetailAdapter(Context context,List<CarEntity> data){
		mContext = context;
		// Throws ClassCastException if the context is not a ListBaseActivity; the click handlers
		// below also cast mContext to Activity.
		mActivity = (ListBaseActivity) context;
		mDatas = data;
		mInflater = LayoutInflater.from(context); 
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
	}
	
	public void setCars(String cars){
		mCars = cars;
	}
	
	public void setCost(String cost){
		mCost = cost;
	}
	
	/**
	 * Rows that are already built are not touched here; call notifyDataSetChanged afterwards so
	 * they are rebuilt from the new lists.
	 */
	public void setDatas(List<CarEntity> data, List<AddrEntity> adds){
		mDatas = data;
		mAdds = adds;
	}
	@Override
	public int getCount() {
		return mDatas==null ? 0:mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas== null ? null:mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createList(position,convertView);
	}

	@Override
	public void notifyDataSetChanged() {
		// Emptying the cache first makes createList rebuild every row from the current mDatas and
		// mAdds when the list redraws.
		mViews.clear();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Rows are cached by position in mViews and built once each, so convertView is ignored; the
	 * cache is dropped on notifyDataSetChanged so later changes to mDatas or mAdds are redrawn.
	 */
	View createList(int position,View convertView){
		
		// each row is inflated once and then reused from the cache by position
		if(mViews.size() > position){
			return mViews.get(position);
		}
		convertView = mInflater.inflate(R.layout.activity_cart_item_detail, null);
		// Views are appended, so the cache index matches the position only while rows are first
		// built in ascending order from 0.
		mViews.add(convertView);
		final CarEntity en = mDatas.get(position);
		final int newPos = position;
		
		// Only the first row carries the address block.
		if(position == 0){
			if(mAdds!=null && mAdds.size() > 0){
				// Picks the first address whose isDefault is 1; if none is, the loop ends on the
				// last entry, so with three non-default addresses the third is shown.
				for(int i=0;i<mAdds.size();i++){
					mAdden = mAdds.get(i);
					if(mAdden.getIsDefault()==1){
						break;
					}
				}
				
				TextView t1 = (TextView)convertView.findViewById(R.id.text1); 
				t1.setText(StringUtils.getString(R.string.recieve_name)+mAdden.getReceiveName());
				TextView t2 = (TextView)convertView.findViewById(R.id.text2); 
				t2.setText(mAdden.getMobile());
				TextView t3 = (TextView)convertView.findViewById(R.id.text3); 
				t3.setText(mAdden.getFullAddr());
			}else{
				// With no addresses, text1 shows a prompt, the block opens AddressActivity when
				// tapped, and the other two lines are hidden.
				TextView t1 = (TextView)convertView.findViewById(R.id.text1);
				t1.setText(StringUtils.getString(R.string.no_addr_add));
				convertView.findViewById(R.id.id_add_ly).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Activity act = (Activity) mContext;
						Intent intent = new Intent(act,AddressActivity.class);
						act.startActivity(intent);
					}
				});
				
				convertView.findViewById(R.id.text2).setVisibility(View.INVISIBLE); 
				convertView.findViewById(R.id.text3).setVisibility(View.INVISIBLE); 
			}
		}
		if(position > 0){
			convertView.findViewById(R.id.id_add_ly).setVisibility(View.GONE); 
		}
		// With three entries, rows 0 and 1 hide the note and more sections and row 2 keeps them.
		if(position < mDatas.size()-1 ){
			
			convertView.findViewById(R.id.id_note_ly).setVisibility(View.GONE); 
			convertView.findViewById(R.id.more_ly).setVisibility(View.GONE);  
		}
		
		final TextView mTitle = (TextView) convertView.findViewById(R.id.id_title);
		final ImageView mImg = (ImageView) convertView.findViewById(R.id.id_newsImg);
		
		if (mTitle != null) {
			mTitle.setText(DataUtil.ToDBC(en.getProductName()));
		}
		if (en.getPicUrl() != null) {
			imageLoader.displayImage(en.getPicUrl(), mImg, options);
		}
			
			TextView text_shop = (TextView) convertView.findViewById(R.id.text_shop);
			text_shop.setText(en.getShopName());
			// The shop header is shown only for entries flagged as top.
			if (!en.isIsTop()) {
	
				RelativeLayout shop_top = (RelativeLayout) convertView.findViewById(R.id.shop_top);
				shop_top.setVisibility(View.GONE);
			}
			TextView current_price = (TextView) convertView.findViewById(R.id.current_price);
			current_price.setText(StringUtils.getF2PString(en.getPrefPrice()));
	
			TextView index_gallery_item_text_old = (TextView) convertView.findViewById(R.id.index_gallery_item_text_old);
			index_gallery_item_text_old.setText(StringUtils.getF2PString(en.getOrigPrice()));
	
			final TextView text_count = (TextView) convertView.findViewById(R.id.text_count);
			text_count.setText(String.valueOf(en.getCount()));
	
			ImageView button_a = (ImageView) convertView.findViewById(R.id.button_a);
			ImageView button_m = (ImageView) convertView.findViewById(R.id.button_m);
	
			button_a.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// Capped at 99: 98 becomes 99, and a tap at 99 does nothing. The entity and
					// the label change together, and no redraw is asked for, so the cached row
					// stays in step.
					int count = en.getCount();
					if (count < 99) {
						text_count.setText(String.valueOf(++count));
						en.setCount(count);
					}
				}
			});
			button_m.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// Reads the entry through newPos rather than en, and stops at 1: 2 becomes 1,
					// and a tap at 1 does nothing.
					if (mDatas != null && mDatas.size() > 0) {
	
						int count = mDatas.get(newPos).getCount();
						if (count > 1) {
							text_count.setText(String.valueOf(--count));
							mDatas.get(newPos).setCount(count);
						}
					}
				}
			});
			// The field is overwritten by each new row, so at click time it holds the button of
			// the most recently built row, and that is the button the handler disables.
			btn_confirm_rec = (Button) convertView.findViewById(R.id.btn_confirm_rec);
			btn_confirm_rec.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// With at least one address the button is disabled so it cannot be pressed
					// again; with none, a toast asks for an address.
					if(mAdds!=null && mAdds.size() > 0){
						btn_confirm_rec.setEnabled(false);
						new AddOrderEntity();
					}else{
						final Activity act = (Activity) mContext;
						act.runOnUiThread(new Runnable() {
							public void run() {
								ToastUtils.show(act, R.string.please_addr_add);
							}
						});
					}
				}
			});
		return convertView;
	}
}
