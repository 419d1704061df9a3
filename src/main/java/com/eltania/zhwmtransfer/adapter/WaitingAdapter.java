/*
 * Shows orders waiting to be grabbed as list rows. Taps on the grab button, the two address blocks
 * and the order number go to one caller-supplied listener. getView inflates a row and caches its
 * views in a tag-stored holder on first use. Each bind then fills the texts and tags the four
 * clickable views with the row position, so the listener can find the order. The grab button's
 * background follows the order's receiving value.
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
 *待抢单适配器
 *
 */
public class WaitingAdapter extends BaseAdapter {
	private ArrayList<OrderModel> mList;//保存数据
	private Context mContext;//上下文
	/**
	 * One listener is shared by every clickable view in every row.
	 */
	private View.OnClickListener clickListener;

	public WaitingAdapter(Context mContext, ArrayList<OrderModel> mList, View.OnClickListener clickListener) {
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
		// Lookups run only for a new row; a recycled row brings its holder back through the tag.
		if (convertView == null) {
			 holder=new ViewHolder();
			view=LayoutInflater.from(mContext).inflate(R.layout.item_waiting, null);

			holder.waiting_text_time=(TextView) view.findViewById(R.id.waiting_text_time);
			holder.waiting_text_num=(TextView) view.findViewById(R.id.waiting_text_num);
			holder.waiting_text_addressqu=(TextView) view.findViewById(R.id.waiting_text_addressqu);
			holder.waiting_text_distancequ=(TextView) view.findViewById(R.id.waiting_text_distancequ);
			holder.waiting_text_addresssong=(TextView) view.findViewById(R.id.waiting_text_addresssong);
			holder.waiting_text_distancesong=(TextView) view.findViewById(R.id.waiting_text_distancesong);
			holder.button_waitting_grab=(Button) view.findViewById(R.id.button_waitting_grab);
			holder.waiting_linear_qu=(LinearLayout) view.findViewById(R.id.waiting_linear_qu);
			holder.waiting_linear_song=(LinearLayout) view.findViewById(R.id.waiting_linear_song);
			holder.waiting_relative_addressqu=(RelativeLayout) view.findViewById(R.id.waiting_relative_addressqu);
			holder.waiting_relative_addresssong=(RelativeLayout) view.findViewById(R.id.waiting_relative_addresssong);
			view.setTag(holder);

		}else {
			holder=(ViewHolder) convertView.getTag();
			view=convertView;
		}
		holder.waiting_text_time.setText(mList.get(position).getTime());
		holder.waiting_text_num.setText(mList.get(position).getOrder_number());
		holder.waiting_text_addressqu.setText(mList.get(position).getAddress_qu());
		holder.waiting_text_distancequ.setText(mList.get(position).getDistance_qu());
		holder.waiting_text_addresssong.setText(mList.get(position).getAddress_song());
		holder.waiting_text_distancesong.setText(mList.get(position).getDistance_song());
		// Tags are rewritten on each bind because a recycled row still carries the previous item's
		// position. For example, a row first bound at 0 and reused for 7 must report 7.
		holder.button_waitting_grab.setTag(position);
		holder.button_waitting_grab.setOnClickListener(clickListener);

		holder.waiting_relative_addressqu.setTag(position);
		holder.waiting_relative_addressqu.setOnClickListener(clickListener);

		holder.waiting_relative_addresssong.setTag(position);
		holder.waiting_relative_addresssong.setOnClickListener(clickListener);

		holder.waiting_text_num.setTag(position);
		holder.waiting_text_num.setOnClickListener(clickListener);

		// A receiving value of exactly "0" gives the code_btn background, and any other value
		// gives yellow_btn. Both branches set the button clickable, so the drawable is the only
		// visible difference. It is set on every bind because a recycled button keeps the previous
		// order's background.
		if (mList.get(position).getOrder_receiving().equals("0")) {
			holder.button_waitting_grab.setBackgroundResource(R.drawable.code_btn);
			holder.button_waitting_grab.setClickable(true);
		}else {
			holder.button_waitting_grab.setClickable(true);
			holder.button_waitting_grab.setBackgroundResource(R.drawable.yellow_btn);
		}

		return view;
	}

	/**
	 * A plain holder filled by findViewById in getView; a field stays null if the layout lacks its
	 * id.
	 */
	static class ViewHolder{
		TextView waiting_text_time;
		TextView waiting_text_num;
		TextView waiting_text_addressqu;
		TextView waiting_text_distancequ;
		TextView waiting_text_addresssong;
		TextView waiting_text_distancesong;
		Button button_waitting_grab;
		LinearLayout waiting_linear_qu;
		LinearLayout waiting_linear_song;
		RelativeLayout waiting_relative_addresssong,waiting_relative_addressqu;
	}

}
