/*
 * Shows the details of one order complaint as a list: a header with the complaint's fields and
 * reply controls, then one row per reply record. The list is given at construction, but the header
 * is only built and added to mXListView1 when setDatas runs. createTop reads mOrderCode, mOrderId
 * and mComplainId, which setOrderParameter stores. Submitting a reply reads the dialog text into
 * the shared comment field and sends it on a worker thread. The result is handled back on the
 * activity's UI thread, and a success triggers a refresh of the list. mContext must be an
 * OrderComplainDetailActivity, because the click handlers cast it to one.
 */
package com.obroza.live.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.OrderComplainDetailEntity;
import com.obroza.live.entity.OrderComplainReplyListEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.OrderComplainDetailActivity;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

/**
 * 订单投诉详情
 */
public class OrderComplainDetailAdapter extends BaseAdapter
{
	
	/**
	 * Pull-to-refresh list that receives the header view and is passed back to the activity's
	 * onRefresh after a successful reply.
	 */
	PullToRefreshListView  mXListView1;//更新数据，去掉顶端时使用
	private Context mContext;
	private String mOrderCode=null;
	private int mComplainId;
	private int mOrderId;
	//用户回复的内容
	private String comment=null;
	private List<OrderComplainReplyListEntity> mList;
	private OrderComplainDetailEntity mDatas;
	private LayoutInflater mInflater;
	
	/**
	 * 实例化
	 * @param mContext 上下文
	 * @param mParentList 订单投诉详情的记录
	 * @param XListView1  更新数据，去掉顶端时使用
	 */
	public OrderComplainDetailAdapter(Context mContext,List<OrderComplainReplyListEntity> mParentList,OrderComplainDetailEntity mDatas,
			PullToRefreshListView XListView1) 
	{
		mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mList = mParentList;
		this.mDatas=mDatas;
		this.mXListView1=XListView1;
	}
	/**				
	 * 设置数据
	 * @param mList 获取订单投诉记录的数据
	 * @param mDats 订单投诉的数据
	 */
	public void setDatas(List<OrderComplainReplyListEntity> mList,OrderComplainDetailEntity mDats) 
	{
		// Each call inflates a new header from the current mDatas and mOrderCode and adds it, so
		// setOrderParameter should run before this; the method does not call notifyDataSetChanged.
		this.mList = mList;
		this.mDatas=mDats;
		mXListView1.addHeader(createTop());
	}
	/**
	 * 回复订单投诉内容时需要传的参数
	 * @param OrderCode 订单编号
	 * @param ComplainId  投诉表主键id
	 * @param OrderId   订单id
	 */
	public void setOrderParameter(String orderCode, int ComplainId,int OrderId)
	{
		mOrderCode=orderCode;
		mComplainId=ComplainId;
		mOrderId=OrderId;
	}
	@Override
	public int getCount()
	{
		// A null list gives zero rows instead of throwing.
		return mList == null ? 0 : mList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		// Returns the index rather than the reply entity; code that needs the entity must read
		// mList directly.
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return createList(position, convertView);
	}

	/**
	 * 创建投诉的内容的回复的数据
	 * @param position
	 * @param convertView
	 * @return
	 */
	private View createList(int position, View convertView)
	{
		ViewHolder holder = null;
		// Inflates and caches the three TextViews in a ViewHolder only for new rows; a recycled
		// row reuses the holder stored in its tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.activity_order_complain_detail_item, null);
			holder = new ViewHolder();
			//回复人
			holder.tv_replier = (TextView) convertView.findViewById(R.id.tv_replier);
			//回复时间
			holder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
			//回复内容
			holder.tv_comment=(TextView)convertView.findViewById(R.id.tv_comment);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		OrderComplainReplyListEntity list = mList.get(position);
		// A null entry leaves the holder's text views unchanged.
		if (list != null)
		{
			//回复人
			holder.tv_replier.setText(list.getReplier());
			//回复的时间
			holder.tv_createtime.setText(DateUtils.formatJsonDate(list.getCreateTime()));
			//回复的内容
			holder.tv_comment.setText(Html.fromHtml(list.getComment()));
		}
		
		
		return convertView;
	}

	/**
	 * Builds a fresh header on each call, with nothing cached, and wires the submit and cancel
	 * buttons only when the complaint is not in state 2.
	 */
	View createTop()
	{
		View convertView = null;
			convertView = mInflater.inflate(R.layout.activity_order_complain_detail_top, null);
			//订单编号
			TextView orderCodes=(TextView)convertView.findViewById(R.id.tv_order_id);
			//订单投诉状态
			TextView complainState=(TextView)convertView.findViewById(R.id.tv_complain_state);
			//商品名称
			TextView productName=(TextView)convertView.findViewById(R.id.tv_product_name);
			//投诉类型
			TextView complainType=(TextView)convertView.findViewById(R.id.tv_type);
			//投诉原因
			TextView complainReason=(TextView)convertView.findViewById(R.id.tv_complain_reason);
			//投诉要求
			TextView complainRequire=(TextView)convertView.findViewById(R.id.tv_complain_require);
			//处理结果
			TextView complainResult=(TextView)convertView.findViewById(R.id.tv_complain_result);
			//处理时间
			TextView  time=(TextView)convertView.findViewById(R.id.tv_complain_time);
			//创建时间
			TextView createTime=(TextView)convertView.findViewById(R.id.tv_create_time);
			//提交按钮
			TextView submitButton=(TextView)convertView.findViewById(R.id.tv_submit);
			//取消
			TextView cancleButton=(TextView)convertView.findViewById(R.id.tv_cancel);
			View view1=convertView.findViewById(R.id.view2);
							// With mDatas null, the header keeps the layout's default text and
							// button visibility.
							if(mDatas!=null)
							{
								OrderComplainDetailEntity en = mDatas;
									// mOrderCode is appended as is, so if setOrderParameter was
									// never called the header shows the text null after the label.
									orderCodes.setText(StringUtils.getString(R.string.order_code_text)+mOrderCode);
									//设置投诉状态值为编号0,1,2
									switch(en.getComplainState())
									{
										// Any state other than 0, 1 or 2 leaves the layout's
										// default status text.
										case 0:
											complainState.setText(R.string.complain_wait);
											break;
										case 1:
											complainState.setText(R.string.complain_handle);
											break;
										case 2:
											complainState.setText(R.string.complain_close);
											break;
									}
									productName.setText(en.getProductName());
									//所有投诉类型的名字
									complainType.setText(en.getComplainTypeName());
									// Concatenating with an empty string turns the value into
									// text; a null field shows as the word null.
									complainReason.setText(en.getComplainReason()+"");
									complainRequire.setText(en.getComplainRequire()+"");
									complainResult.setText(en.getHandleResult()+"");
									time.setText(DateUtils.formatJsonDate(en.getHandleTime()));
									createTime.setText(DateUtils.formatJsonDate(en.getCreateTime()));
							//投诉已关闭时
							if(en.getComplainState()==2)
								{
							//隐藏提交、取消按钮
									submitButton.setVisibility(View.GONE);
									// State 2 hides both buttons and the view2 element, so a
									// complaint in that state cannot be replied to from this
									// header.
									cancleButton.setVisibility(View.GONE);
									view1.setVisibility(View.GONE);
								}
							else
								{
									view1.setVisibility(View.VISIBLE);
									submitButton.setVisibility(View.VISIBLE);
									// Cancel stays hidden here even though a listener is attached
									// below, so only submit is shown.
									cancleButton.setVisibility(View.GONE);
									//处理取消的点击事件
									cancleButton.setOnClickListener(new View.OnClickListener()
										{
									
											@Override
											public void onClick(View arg0)
											{
												((OrderComplainDetailActivity)mContext).finish();
										
											}
										});
									//处理提交的点击事件，提示编辑
									submitButton.setOnClickListener(new View.OnClickListener()
										{
									
											@Override
											public void onClick(View arg0)
											{
										         // A new untitled dialog is created on every submit
										         // tap. Its content view is set before findViewById,
										         // which is why that lookup can find the dialog's
										         // views.
										         final Dialog mDialog = new  Dialog(mContext);   
										         mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    
										         View dialogView=LayoutInflater.from(mContext).inflate(R.layout.activity_alert_dialog, null);
										         mDialog.setContentView(dialogView);  
										         //提交
										         final TextView sure = (TextView) mDialog.findViewById(R.id.tv_submit);
											         //回复的内容
										         final  EditText comments = (EditText) mDialog.findViewById(R.id.et_other_info);
										         //提交的点击事件
										         sure.setOnClickListener(new View.OnClickListener()
											         {												
												          @Override
												          public void onClick(View arg0)
													          {
													        	  //获取编辑框中的备注信息
													        	  comment=comments.getText().toString();
													        	  // Empty input only shows a toast and keeps the
													        	  // dialog open; nothing is sent.
													        	  if(comment==null||comment.equals(""))
													        	  {
													        		 ToastUtils.show(mContext, R.string.no_comment);
													        	  }
													        	  else
													        	  {
																/**
																 *投诉回复提交网络访问
																 */
																 new Thread(new Runnable() 
																	{
																		
																	@Override
																	public void run()
																		{
																		try
																		{
																			// Uses the ids stored by setOrderParameter; if it
																			// was never called, both ids are 0.
																			final ResultEntity ret = NetBiz.replyOrderComplain(mOrderId, mComplainId, comment);
																			((OrderComplainDetailActivity)mContext).runOnUiThread(new Runnable()
																				{
																			@Override
																			public void run()
																				{
																					
																					if(ret!=null)
																					{
																						// Code 1 counts as success and triggers a list
																						// refresh. Any other code only shows the server's
																						// description. Both paths, and a null result, close
																						// the dialog.
																						if(ret.getCode()==1)
																						{
																							ToastUtils.show(mContext, ret.getDescript());
																							((OrderComplainDetailActivity)mContext).onRefresh(mXListView1);
																							mDialog.dismiss();	
																						}
																						else
																						{
																						ToastUtils.show(mContext, ret.getDescript());
																						mDialog.dismiss();
																						}
																												
																					}
																		
																					else
																					{
																						mDialog.dismiss();
																					}
																				}
																				});
																		} catch (Exception e)
																		{
																			// An exception is only logged; nothing dismisses the
																			// dialog on this path, so it stays open.
																			e.printStackTrace();
																		}
																		}
																	}).start();
														     }	
													}
												});
										         mDialog.show(); 
											}
										});
								}
							
							
						}	
					
		return convertView;
	}
	


	private final class ViewHolder
	{
		//回复人
		public TextView  tv_replier;
		//回复的时间
		public TextView tv_createtime;
		//回复的内容
		public TextView  tv_comment;
	}
}
