/*
 * Binds a list of ProviderEntity records to rows of the activity_collect_buyer layout, showing
 * each provider's name, city and address. The adapter reads the list by reference, and setDatas
 * only swaps that reference without calling notifyDataSetChanged, so callers must refresh the list
 * themselves. Rows are recycled through a ViewHolder kept in each row view's tag.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.entity.ProviderEntity;
import com.obroza.live.util.ImageUtil;

import java.util.List;

public class CollectAdapter extends BaseAdapter{
		 private LayoutInflater mInflater;
		 private Context mContext;
		 private List<ProviderEntity> mDatas;
		 private ImageLoader imageLoader;
		 private DisplayImageOptions options;
		 PullToRefreshListView mXListView1;
		 
		 public CollectAdapter(Context context,
				 				List<ProviderEntity> datas,
				 				PullToRefreshListView view){
			 	mInflater=LayoutInflater.from(context);
			 	mContext=context;
			 	mDatas=datas;
			 	mXListView1=view;
		        imageLoader=ImageUtil.getLoader();
		        options=ImageUtil.getOption();
		 }
		 
		 public void setDatas(List<ProviderEntity> datas) {
		    	this.mDatas = datas;
		 }
		 
		 
		 @Override
		 public int getCount() {
		        // A null list counts as zero rows, so the list view never calls getView with a
		        // position in that case.
		        return mDatas==null?0:mDatas.size();
		 }

		 @Override
		 public Object getItem(int position) {
		        return 1;
		 }

		 @Override
		 public long getItemId(int position) {
		        // The row position doubles as its id, so ids are not stable when the list is
		        // reordered or replaced.
		        return position;
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
		        return createList(position, convertView);
		 }

		 private View createList(int position, View convertView) {
		        ViewHolder holder;

		        // A new row is inflated when there is nothing to recycle or when the recycled
		        // view's tag holds some other holder class.
		        if (convertView == null
		                || (convertView != null && convertView.getTag()

		                .getClass() != ViewHolder.class)) {
		            // Inflating with a null parent means the row's root layout parameters are not
		            // resolved against the list.
		            convertView = mInflater.inflate(R.layout.activity_collect_buyer, null);
		            holder = new ViewHolder();
		            //界面属性与id绑定
		            
		            holder.id_userName = (TextView) convertView
		                    .findViewById(R.id.id_userName);
		            holder.id_countryName=(TextView)convertView.findViewById(R.id.id_country_name);
		            holder.id_adress=(TextView)convertView.findViewById(R.id.id_adress);
		            
		            
		            
		            // Storing the holder lets a recycled row skip the findViewById lookups on its
		            // next bind.
		            convertView.setTag(holder);
		        } else {
		            holder = (ViewHolder) convertView.getTag();
		        }
		        
		        // Position is within 0 to getCount() - 1, and the list is read live, so any change
		        // to the shared list shows on the next bind.
		        ProviderEntity en = mDatas.get(position);
		        holder.id_userName.setText(en.getProviderName());
		        holder.id_countryName.setText(en.getCityName());
		        holder.id_adress.setText(en.getAddress());
		       
		        return convertView;
		 }
		 
		 
		 private final class ViewHolder {
		        TextView id_userName;
		        TextView id_countryName;
		        TextView id_adress;
		 }
}
