/*
 * Shows in-progress orders as list rows and forwards every row tap to one listener supplied by the
 * caller. getView inflates a row once, caches its views in a holder stored in the row's tag, then
 * on every bind writes the order's texts. It also tags five clickable views with the row position.
 * The listener receives the tapped view, and its tag is the only way to learn which order was
 * tapped. The list reference is kept, not copied.
 */
package com.eltania.zhwmtransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.model.OrderModel;

import java.util.ArrayList;

/**
 * 正在进行的订单适配器
 *
 */
public class SingleAdapter extends BaseAdapter {
	private ArrayList<OrderModel> mList;//保存数据
	private Context mContext;//上下文
	/**
	 * One listener is shared by every clickable view in every row.
	 */
	private View.OnClickListener clickListener;
	public SingleAdapter(Context mContext, ArrayList<OrderModel> mList, View.OnClickListener clickListener) {
		this.mContext = mContext;
		this.mList = mList;
		this.clickListener=clickListener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		if (mList != null) {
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
		// The position is used as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 final ViewHolder holder;
		View view;
		// Views are looked up only on first inflation; a recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			 holder=new ViewHolder();
			view=LayoutInflater.from(mContext).inflate(R.layout.item_sing, null);
			holder.single_text_time=(TextView) view.findViewById(R.id.single_text_time);
			holder.single_text_num=(TextView) view.findViewById(R.id.single_text_num);
			holder.single_text_addressqu=(TextView) view.findViewById(R.id.single_text_addressqu);
			holder.single_text_distancequ=(TextView) view.findViewById(R.id.single_text_distancequ);
			holder.single_text_phone=(TextView) view.findViewById(R.id.single_text_phone);
			holder.single_button_sure=(Button) view.findViewById(R.id.single_button_sure);
			holder.single_linear_qu=(LinearLayout) view.findViewById(R.id.single_linear_qu);
			holder.text_sing_shop=(TextView) view.findViewById(R.id.text_sing_shop);
			holder.single_relative_num=(RelativeLayout) view.findViewById(R.id.single_relative_num);
			holder.single_relative_addressqu=(RelativeLayout) view.findViewById(R.id.single_relative_addressqu);
			holder.sing_relative_phone=(LinearLayout) view.findViewById(R.id.sing_relative_phone);
			view.setTag(holder);

		}else {
			holder=(ViewHolder) convertView.getTag();
			view=convertView;
		}
		holder.single_text_time.setText(mList.get(position).getTime());
		holder.single_text_num.setText(mList.get(position).getOrder_number());
		holder.single_text_addressqu.setText(mList.get(position).getAddress_qu());
		holder.single_text_distancequ.setText(mList.get(position).getDistance_qu());
		// The phone text view shows the order's delivery address value from getAddress_song.
		holder.single_text_phone.setText(mList.get(position).getAddress_song());
		// The shop label wraps the finish number, so 3 gives 商家(3).
		holder.text_sing_shop.setText("商家("+mList.get(position).getFinish_number()+")");
		// Tags and listeners are set on every bind because a recycled row would otherwise report
		// the position of the item it showed before.
		holder.single_button_sure.setTag(position);
		holder.single_button_sure.setOnClickListener(clickListener);
		holder.single_relative_addressqu.setTag(position);
		holder.single_relative_addressqu.setOnClickListener(clickListener);
		holder.single_text_phone.setTag(position);
		holder.single_text_phone.setOnClickListener(clickListener);
		holder.sing_relative_phone.setTag(position);
		holder.sing_relative_phone.setOnClickListener(clickListener);
		holder.single_relative_num.setTag(position);
		holder.single_relative_num.setOnClickListener(clickListener);

		return view;
	}

	/**
	 * A plain holder filled by findViewById; a field stays null if the layout lacks its id.
	 */
	static class ViewHolder{
		TextView single_text_time;
		TextView single_text_num;
		TextView single_text_addressqu;
		TextView single_text_distancequ;
		TextView single_text_phone;
		Button single_button_sure;
		LinearLayout single_linear_qu;
		TextView text_sing_shop;
		RelativeLayout single_relative_num,single_relative_addressqu;
		LinearLayout sing_relative_phone;
	}

}
