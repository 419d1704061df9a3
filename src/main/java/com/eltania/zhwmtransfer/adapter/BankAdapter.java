/*
 * Adapts a list of OrderModel items into swipe-to-reveal bank card rows. Each row is a horizontal
 * scroll view whose content pane is stretched to the screen width, which pushes an action pane
 * with a delete button off to the right. Lifting the finger snaps the row open or closed. Taps on
 * the content or the delete button go to one shared listener, which reads the row position from
 * the view's tag.
 */
package com.eltania.zhwmtransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.ImageDownloadUtils;

import java.util.ArrayList;

public class BankAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderModel> mList ;
    private View.OnClickListener clickListener;
    /**
     * Width in pixels given to each row's content pane, so it fills the screen and hides the
     * action pane until the row is scrolled.
     */
    private int mScreentWidth;

    public BankAdapter(Context mContext, ArrayList<OrderModel> mList, int screentWidth,View.OnClickListener clickListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mScreentWidth = screentWidth;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view requests no rows.
        int count = 0;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder row;

        // Recycled views carry their ViewHolder in the tag, so the view lookups happen once per
        // inflated row.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_bank, null);
            row = new ViewHolder(view);
            view.setTag(row);
        }
        else{
            row = (ViewHolder) view.getTag();
        }

        ImageDownloadUtils.DownloadImage(mList.get(i).getImage_path(), row.imageBankHead);

        // A time value equal to "0" hides the selection mark; any other value shows it.
        if(mList.get(i).getTime().equals("0")){
            row.imageBankSelect.setVisibility(View.GONE);
        }else {
            row.imageBankSelect.setVisibility(View.VISIBLE);
        }

        row.textBankName.setText(mList.get(i).getName());
        row.text_bank_num.setText(mList.get(i).getOrder_number());

        // Makes the content pane as wide as the screen, so the action pane starts off-screen and
        // appears only when the row is scrolled left.
        row.llContent.getLayoutParams().width = mScreentWidth;

        // Positions travel in tags because the same listener serves every row; they are set again
        // on each bind because recycled views keep their old tags.
        row.buttonCarDelete.setTag(i);
        row.buttonCarDelete.setOnClickListener(clickListener);

        row.llContent.setTag(i);
        row.llContent.setOnClickListener(clickListener);

        //抬起手指时根据滑动距离，展开或收回条目
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    ViewHolder holder = (ViewHolder) v.getTag();
                    int mHsvScrollX = holder.hsv.getScrollX();

                    int mScrollWidth = holder.llAction.getWidth();
                    // Snaps to whichever end is nearer. With an action pane 200 px wide, a release
                    // at scrollX 90 (below 100) closes the row, while one at 120 opens it fully to
                    // 200.
                    if (mHsvScrollX < mScrollWidth / 2) {
                        holder.hsv.smoothScrollTo(0, 0);
                    } else {
                        holder.hsv.smoothScrollTo(mScrollWidth, 0);
                    }
                    return true;
                }
                return false;
            }
        });

        // A recycled row may still be swiped open from its old position, so it is closed before
        // reuse.
        if (row.hsv.getScrollX() != 0) {
            row.hsv.scrollTo(0, 0);
        }


        return view;
    }

    static class ViewHolder{
        @InjectView(R.id.image_bank_head)
        ImageView imageBankHead;
        @InjectView(R.id.text_bank_name)
        TextView textBankName;
        @InjectView(R.id.text_bank_num)
        TextView text_bank_num;
        @InjectView(R.id.image_bank_select)
        ImageView imageBankSelect;
        @InjectView(R.id.ll_content)
        LinearLayout llContent;
        @InjectView(R.id.button_car_delete)
        TextView buttonCarDelete;
        @InjectView(R.id.ll_action)
        LinearLayout llAction;
        @InjectView(R.id.hsv)
        HorizontalScrollView hsv;

        ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }
}
