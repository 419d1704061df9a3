/*
 * Adapter for the payout account picker. Each row shows an account's logo, name and number from an
 * OrderModel, plus a mark chosen from the model's time field. Views are reused through a
 * ViewHolder stored in the row's tag, so every getView call must reset each child it shows.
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
 * 选择提现账户：logo(image_path)、名称(name)、账号(order_number)，time 不为 "0" 时显示默认标记
 */
public class BankListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderModel> mList;

    public BankListAdapter(Context mContext, ArrayList<OrderModel> mList) {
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
        // Ids are positions, so they change whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (contentView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the size attributes on the layout's root are not
            // applied.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_list, null);
            holder.image_banklist_head = (ImageView) contentView.findViewById(R.id.image_banklist_head);
            holder.image_banklist_select = (ImageView) contentView.findViewById(R.id.image_banklist_select);
            holder.text_banklist_name = (TextView) contentView.findViewById(R.id.text_banklist_name);
            holder.text_banklist_num = (TextView) contentView.findViewById(R.id.text_banklist_num);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // Read straight from the list passed to the constructor; the owner's changes to it show
        // after notifyDataSetChanged.
        OrderModel model = mList.get(position);
        ImageDownloadUtils.DownloadImage(model.getImage_path(), holder.image_banklist_head);
        // 默认账户显示选中图标
        if (model.getTime().equals("0")) {
            // Set in both branches because a recycled row keeps its last image. For example, time
            // "0" gives select_no and any other value, such as "1", gives select. time must be
            // non-null, since equals is called on it.
            holder.image_banklist_select.setImageResource(R.drawable.select_no);
        } else {
            holder.image_banklist_select.setImageResource(R.drawable.select);
        }
        holder.text_banklist_name.setText(model.getName());
        holder.text_banklist_num.setText(model.getOrder_number());
        return contentView;
    }

    static class ViewHolder {
        ImageView image_banklist_head, image_banklist_select;
        TextView text_banklist_name, text_banklist_num;
    }
}
