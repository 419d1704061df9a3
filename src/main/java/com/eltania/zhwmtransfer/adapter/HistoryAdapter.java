/*
 * Feeds a list of order records into history rows, each with a header and an expandable detail
 * panel. getView reuses a recycled row through the holder kept in its tag, fills the texts from
 * the record, and sets the panel and arrow from the record's own flag. The expanded state
 * therefore lives in the list items, not in the views. Clicking the header toggles that flag and
 * updates the same holder's views directly, without notifying the adapter. The adapter keeps the
 * caller's list reference rather than a copy.
 */
package com.eltania.zhwmtransfer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.model.OrderModel;

import java.util.ArrayList;

/**
 * 历史记录适配器
 *
 */
public class HistoryAdapter extends BaseAdapter {
	private Context mContext;//上下文
	private ArrayList<OrderModel> mList;//存储数据
	private boolean falg=true;
	
	public HistoryAdapter(Context context,ArrayList<OrderModel> list){
		this.mContext=context;
		this.mList=list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		if (mList!=null) {
			return mList.size();
		} 
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 final HistoryAdapter.ViewHolder holder;
		// The holder is stored in the row's tag so that recycled rows skip the view lookups.
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_history, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);

		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// The name carries the processing state: exactly 未处理 picks the history2 background, and
		// any other name picks history1.
		if(mList.get(position).getName().equals("未处理")) {
			holder.textHistoryState.setBackgroundResource(R.drawable.history2);
		}else {
			holder.textHistoryState.setBackgroundResource(R.drawable.history1);
		}
		  //状态处理状态
		holder.textHistoryState.setText(mList.get(position).getName());
		// The type label shows the record's price value, and the content line shows its order
		// number.
		holder.textHistoryType.setText("类型："+mList.get(position).getPrice());
		holder.textHistoryTime.setText(mList.get(position).getTime());
		holder.textHistoryContent.setText(mList.get(position).getOrder_number());
		// An empty image path shows 未回复 as the reply; otherwise the path text itself is shown as
		// the reply.
		if(mList.get(position).getImage_path().equals("")){
			holder.textHistoryReply.setText("未回复");
		}else {
			holder.textHistoryReply.setText(mList.get(position).getImage_path());
		}
		// A recycled row still shows the panel of the item it held before, so it follows this item's flag.
		holder.imageHistory.setImageResource(mList.get(position).isFalg() ? R.drawable.bottom : R.drawable.right);
		holder.linearHistory.setVisibility(mList.get(position).isFalg() ? View.VISIBLE : View.GONE);
		// The linearHistoryNo section depends only on the state name, not on the flag: it is
		// hidden for 未处理 and shown otherwise.
		holder.linearHistoryNo.setVisibility(mList.get(position).getName().equals("未处理") ? View.GONE : View.VISIBLE);
		//设置标签
		holder.relativeHistory.setTag(position);
		// A new listener is attached on every bind, capturing this call's position and holder. On
		// a recycled row it therefore replaces the listener left by the previous item.
		holder.relativeHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i("toby", "onClick: "+(int)view.getTag());
				// Expanding reapplies the state-based visibility of linearHistoryNo before showing
				// the panel; collapsing hides only the panel.
				if (!mList.get(position).isFalg()) {
					if (mList.get(position).getName().equals("未处理")) {
						holder.linearHistoryNo.setVisibility(View.GONE);
					}else {
						holder.linearHistoryNo.setVisibility(View.VISIBLE);
					}
					mList.get(position).setFalg(true);
					holder.imageHistory.setImageResource(R.drawable.bottom);
					holder.linearHistory.setVisibility(View.VISIBLE);
				}else {
					mList.get(position).setFalg(false);
					holder.imageHistory.setImageResource(R.drawable.right);
					holder.linearHistory.setVisibility(View.GONE);
				}
			}
		});





		return convertView;
	}
	/**
	 * The injector assigns these package-visible fields directly, so each field's name and type
	 * must match what it expects.
	 */
	static  class ViewHolder{
		@InjectView(R.id.text_history_state)
		TextView textHistoryState;
		@InjectView(R.id.text_history_type)
		TextView textHistoryType;
		@InjectView(R.id.image_history)
		ImageView imageHistory;
		@InjectView(R.id.text_history_time)
		TextView textHistoryTime;
		@InjectView(R.id.relative_history)
		RelativeLayout relativeHistory;
		@InjectView(R.id.text_history_content)
		TextView textHistoryContent;
		@InjectView(R.id.text_history_reply)
		TextView textHistoryReply;
		@InjectView(R.id.linear_history_no)
		LinearLayout linearHistoryNo;
		@InjectView(R.id.linear_history)
		LinearLayout linearHistory;

		/**
		 * Binding happens once, when the holder is built for a freshly inflated row.
		 */
		ViewHolder(View v){ButterKnife.inject(this,v);}

	}

}
