/*
 * Adds no overrides, so rows, counts and item lookup all come from ReturnsAdapter: time on the
 * left and a ￥-prefixed price on the right.
 */
package com.eltania.zhwmtransfer.activity;

import android.content.Context;

import com.eltania.zhwmtransfer.adapter.ReturnsAdapter;
import com.eltania.zhwmtransfer.model.OrderModel;

import java.util.ArrayList;

/**
 * 收益明细：每行显示订单号(time 中存的是 order_sn)和配送费(price)，行式同收益列表
 */
public class ReturnsDetailAdapter extends ReturnsAdapter {

    public ReturnsDetailAdapter(Context mContext, ArrayList<OrderModel> mList) {
        super(mContext, mList);
    }
}
