/*
 * Lists past orders, each row showing the order number, time, pickup address and fee. A date
 * header is shown above a row whose month and day differ from the row before it. Rows are reused
 * through a ViewHolder, so getView sets every child's text and the header's visibility on each
 * call.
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

/**
 * 历史订单：订单号、时间、取货地址、配送费；日期与上一行不同时显示日期标题
 */
public class OrderAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderModel> mList;

    public OrderAdapter(Context mContext, ArrayList<OrderModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
            holder.text_order_day = (TextView) contentView.findViewById(R.id.text_order_day);
            holder.text_order_num = (TextView) contentView.findViewById(R.id.text_order_num);
            holder.text_order_time = (TextView) contentView.findViewById(R.id.text_order_time);
            holder.text_order_address = (TextView) contentView.findViewById(R.id.text_order_address);
            holder.text_order_price = (TextView) contentView.findViewById(R.id.text_order_price);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        OrderModel model = mList.get(position);
        // 第一行或日期变化时显示日期
        if (position == 0 || model.getDate() != mList.get(position - 1).getDate()
                || model.getDay() != mList.get(position - 1).getDay()) {
            // The comparison is only with the row directly above, so the list must be grouped by
            // date. For example, rows dated (3,5), (3,5), (3,6) show headers on rows 0 and 2; a
            // later (3,5) after (3,6) would show another header.
            holder.text_order_day.setVisibility(View.VISIBLE);
            // getDate() is printed before 月 and getDay() before 日, so (3, 5) reads 3月5日.
            holder.text_order_day.setText(model.getDate() + "月" + model.getDay() + "日");
        } else {
            // Must be hidden explicitly, because a recycled row may still show the header from its
            // earlier position.
            holder.text_order_day.setVisibility(View.GONE);
        }
        holder.text_order_num.setText("订单号：" + model.getOrder_number());
        holder.text_order_time.setText(model.getTime());
        holder.text_order_address.setText(model.getAddress_qu());
        // The price is shown as stored, with no currency sign added here.
        holder.text_order_price.setText(model.getPrice());
        return contentView;
    }

    static class ViewHolder {
        TextView text_order_day, text_order_num, text_order_time, text_order_address, text_order_price;
    }
}
