/*
 * Lists bank types by logo and name. It reuses the account row layout with the number and the mark
 * hidden, and reads each row directly from the given list.
 */
package com.eltania.zhwmtransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.ImageDownloadUtils;

import java.util.ArrayList;

/**
 * 银行类别选择框：银行 logo(image_path) 和名称(name)
 */
public class BankTypeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderModel> mList;

    public BankTypeAdapter(Context mContext, ArrayList<OrderModel> mList) {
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
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_list, null);
            // 这里只显示 logo 和名称
            contentView.findViewById(R.id.text_banklist_num).setVisibility(View.GONE);
            // Hidden only at inflation. Every row this list recycles was inflated here, so the
            // number and mark stay hidden on reuse.
            contentView.findViewById(R.id.image_banklist_select).setVisibility(View.GONE);
        }
        // No holder is kept, so each call looks up the logo and name views by id again.
        ImageDownloadUtils.DownloadImage(mList.get(position).getImage_path(),
                (ImageView) contentView.findViewById(R.id.image_banklist_head));
        ((TextView) contentView.findViewById(R.id.text_banklist_name)).setText(mList.get(position).getName());
        return contentView;
    }
}
