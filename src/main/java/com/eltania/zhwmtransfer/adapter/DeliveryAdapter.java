/*
 * Adapts a list of OrderModel items into delivery order rows, using a hand-written ViewHolder that
 * caches findViewById results in the row's tag. Each bind writes the order's time, number, pickup
 * address and distance, two counted labels and two further values. It then tags seven clickable
 * views with the row position and attaches one shared listener to all of them.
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

public class DeliveryAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderModel> mList ;
    /**
     * Single handler for every clickable part of every row; it has to tell them apart by view id
     * and read the position from the tag.
     */
    private View.OnClickListener clickListener;

    public DeliveryAdapter(Context mContext, ArrayList<OrderModel> mList, View.OnClickListener clickListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list yields zero rows instead of an exception.
        if(mList != null){
            count = mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, this reads the list directly; with a null list the view requests no
        // positions, so it is not reached from there.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ViewHolder holder;

        // Only a freshly inflated row runs the lookups; recycled rows take the cached holder from
        // the tag.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_delivery, null);

            holder.delivery_text_time = (TextView) contentView.findViewById(R.id.delivery_text_time);
            holder.delivery_text_num = (TextView) contentView.findViewById(R.id.delivery_text_num);
            holder.delivery_text_addressqu = (TextView) contentView.findViewById(R.id.delivery_text_addressqu);
            holder.delivery_text_distancequ = (TextView) contentView.findViewById(R.id.delivery_text_distancequ);
            holder.delivery_text_phone = (TextView) contentView.findViewById(R.id.delivery_text_phone);
            holder.delivery_text_guphone = (TextView) contentView.findViewById(R.id.delivery_text_guphone);
            holder.delivery_button_sure = (Button) contentView.findViewById(R.id.delivery_button_sure);
            holder.delivery_linear_qu = (LinearLayout) contentView.findViewById(R.id.delivery_linear_qu);
            holder.delivery_relative_phone = (LinearLayout) contentView.findViewById(R.id.delivery_relative_phone);
            holder.delivery_relative_guphone = (LinearLayout) contentView.findViewById(R.id.delivery_relative_guphone);
            holder.delivery_relative_addressqu = (RelativeLayout) contentView.findViewById(R.id.delivery_relative_addressqu);
            holder.text_delivery_name = (TextView) contentView.findViewById(R.id.text_delivery_name);
            holder.text_delivery_shop = (TextView) contentView.findViewById(R.id.text_delivery_shop);
            holder.delivery_relative_num = (RelativeLayout) contentView.findViewById(R.id.delivery_relative_num);

            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Every text is rewritten on each bind, so nothing from a recycled row's previous order
        // stays visible.
        holder.delivery_text_time.setText(mList.get(position).getTime());
        holder.delivery_text_num.setText(mList.get(position).getOrder_number());
        holder.delivery_text_addressqu.setText(mList.get(position).getAddress_qu());
        holder.delivery_text_distancequ.setText(mList.get(position).getDistance_qu());
        // all_number and finish_number are wrapped in labels; for example, all_number "3" gives
        // "顾客(3)" and finish_number "2" gives "商家(2)".
        holder.text_delivery_name.setText("顾客("+mList.get(position).getAll_number()+")");
        holder.text_delivery_shop.setText("商家("+mList.get(position).getFinish_number()+")");

        // These two text views show the order's address_song and distance_song values.
        holder.delivery_text_phone.setText(mList.get(position).getAddress_song());
        holder.delivery_text_guphone.setText(mList.get(position).getDistance_song());

        // Tags are set again on each bind because a recycled view still holds the position it had
        // before; the listener reads the tag back as an Integer position.
        holder.delivery_button_sure.setTag(position);
        holder.delivery_button_sure.setOnClickListener(clickListener);

        holder.delivery_relative_addressqu.setTag(position);
        holder.delivery_relative_addressqu.setOnClickListener(clickListener);

        holder.delivery_text_guphone.setTag(position);
        holder.delivery_text_guphone.setOnClickListener(clickListener);

        holder.delivery_relative_phone.setTag(position);
        holder.delivery_relative_phone.setOnClickListener(clickListener);

        holder.delivery_text_phone.setTag(position);
        holder.delivery_text_phone.setOnClickListener(clickListener);

        holder.delivery_relative_num.setTag(position);
        holder.delivery_relative_num.setOnClickListener(clickListener);

        holder.delivery_relative_guphone.setTag(position);
        holder.delivery_relative_guphone.setOnClickListener(clickListener);

        return contentView;
    }

    /**
     * Plain field holder, filled once per inflated row in getView and stored as the row's tag.
     */
    static class ViewHolder {
        TextView delivery_text_time, delivery_text_num,delivery_text_addressqu,
        delivery_text_distancequ,delivery_text_phone,delivery_text_guphone,
                text_delivery_name,text_delivery_shop;
        LinearLayout delivery_relative_phone,delivery_relative_guphone,delivery_linear_qu;
        RelativeLayout delivery_relative_addressqu,delivery_relative_num;
        Button delivery_button_sure;
    }
}
