package com.eltania.zhwmtransfer.activity;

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
 * 收益明细：每行显示订单号(time 中存的是 order_sn)和配送费(price)
 */
public class ReturnsDetailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderModel> mList;

    public ReturnsDetailAdapter(Context mContext, ArrayList<OrderModel> mList) {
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
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_text, null);
        }
        ((TextView) contentView.findViewById(R.id.text_item_left)).setText(mList.get(position).getTime());
        ((TextView) contentView.findViewById(R.id.text_item_right)).setText("￥" + mList.get(position).getPrice());
        return contentView;
    }
}
