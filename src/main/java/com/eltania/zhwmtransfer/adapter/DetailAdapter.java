/*
 * Adapts a list of OrderModel items into simple rows of three texts showing each item's name,
 * order number and price, caching the looked-up views in the row's tag for reuse.
 */
package com.eltania.zhwmtransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.model.OrderModel;

import java.util.ArrayList;

public class DetailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderModel> mList ;

    public DetailAdapter(Context mContext, ArrayList<OrderModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list is treated as empty.
        if(mList != null){
            count = mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ViewHolder holder;

        // Lookups happen only when a row is first inflated; recycled rows reuse the holder from
        // the tag.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_detail, null);

            holder.detail_text_name = (TextView) contentView.findViewById(R.id.detail_text_name);
            holder.detail_text_num = (TextView) contentView.findViewById(R.id.detail_text_num);
            holder.detail_text_price = (TextView) contentView.findViewById(R.id.detail_text_price);

            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Every bind rewrites all three texts, so a recycled row never shows the previous item's
        // values.
        holder.detail_text_name.setText(mList.get(position).getName());
        holder.detail_text_num.setText(mList.get(position).getOrder_number());
        holder.detail_text_price.setText(mList.get(position).getPrice());

        return contentView;
    }

    /**
     * Holds the three text views of one row between binds.
     */
    static class ViewHolder {
        TextView detail_text_name, detail_text_num,detail_text_price;
    }
}
