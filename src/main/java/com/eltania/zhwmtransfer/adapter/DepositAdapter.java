/*
 * Reuses ReturnsAdapter rows unchanged, showing each withdrawal's time and price.
 */
package com.eltania.zhwmtransfer.adapter;

import android.content.Context;

import com.eltania.zhwmtransfer.model.OrderModel;

import java.util.ArrayList;

/**
 * 提现记录：每行显示时间(time)和金额(price)，行式同收益列表
 */
public class DepositAdapter extends ReturnsAdapter {

    public DepositAdapter(Context mContext, ArrayList<OrderModel> mList, int type) {
        super(mContext, mList);
    }
}
