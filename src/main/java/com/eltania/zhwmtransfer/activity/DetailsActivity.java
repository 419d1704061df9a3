/*
 * Shows one order's details and its line items. initView finds the views, takes the order id and a
 * content flag from the intent, and takes key and user_id from preferences. It then shows the
 * blocking dialog and runs runnable on a new thread. runnable posts to index/orderDetail; on
 * success it stores the body in result_detail and signals handler. handler parses the body, fills
 * the text fields, and appends goods rows plus a final fee row to the list behind DetailAdapter.
 * The refresh button repeats the request, and a failure at either stage shows the refresh panel.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.common.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.adapter.DetailAdapter;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends Activity {

    private HttpUtils httpUtils;
    /**
     * Carries the response from the request callback to handler. Each handleMessage parses
     * whatever body was stored last.
     */
    private String result_detail;
    private String key, user_id;

    private SharedPreferences loginpPreferences;

    private TextView text_detail_type;
    private TextView text_detail_price;
    private TextView text_detail_tel;
    private TextView text_detail_phone;
    private TextView text_detail_addresssong;
    private TextView text_detail_addressqu;
    private TextView text_detail_num;
    private TextView text_detail_time;
    private TextView text_detail_message;

    private RelativeLayout data_relative_back;
    private TextView data_text_top;

    private BlockDialog blockDialog;

    private Button refresh_btn;
    private LinearLayout refresh_linear;
    private ScrollView scroll_detail;

    private ListView detail_list;
    private ArrayList<OrderModel> arrayList;
    private OrderModel model;
    private DetailAdapter adapter;

    /**
     * order_id comes from the id extra and is sent with the request. content comes from the
     * content extra, and handler uses it to decide whether linear_detail_top is shown.
     */
    private String order_id, content;

    private LinearLayout linear_detail_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        initView();
    }

    private void initView() {
        httpUtils = VanguardrunApplaction.GetHttpUtils();

        linear_detail_top = (LinearLayout) findViewById(R.id.linear_detail_top);

        text_detail_type = (TextView) findViewById(R.id.text_detail_type);
        text_detail_price = (TextView) findViewById(R.id.text_detail_price);
        text_detail_tel = (TextView) findViewById(R.id.text_detail_tel);
        text_detail_phone = (TextView) findViewById(R.id.text_detail_phone);
        text_detail_addresssong = (TextView) findViewById(R.id.text_detail_addresssong);
        text_detail_addressqu = (TextView) findViewById(R.id.text_detail_addressqu);
        text_detail_num = (TextView) findViewById(R.id.text_detail_num);
        text_detail_time = (TextView) findViewById(R.id.text_detail_time);
        text_detail_message = (TextView) findViewById(R.id.text_detail_message);

        refresh_btn = (Button) findViewById(R.id.refresh_btn);
        refresh_linear = (LinearLayout) findViewById(R.id.refresh_linear);
        scroll_detail = (ScrollView) findViewById(R.id.scroll_detail);

        data_relative_back = (RelativeLayout) findViewById(R.id.relative_back);
        data_text_top = (TextView) findViewById(R.id.text_top);

        detail_list = (ListView) findViewById(R.id.detail_list);

        arrayList = new ArrayList<OrderModel>();
        adapter = new DetailAdapter(this, arrayList);
        detail_list.setAdapter(adapter);

        data_text_top.setText("订单详情");

        order_id = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");

        loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");

        blockDialog = new BlockDialog(this);
        blockDialog.show();
        // The refresh button below reuses this same runnable, so each press sends a new request
        // for the same order_id.
        new Thread(runnable).start();

        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockDialog.show();
                new Thread(runnable).start();
            }
        });

        data_relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * 线程
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sends key, user_id and order_id by POST. The callback does no parsing; it hands the
            // body to handler through result_detail.
            String url = VanguardrunApplaction.path_url + "index/orderDetail";
            RequestParams params = new RequestParams();
            params.addBodyParameter("key",key);
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("order_id", order_id);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    // result_detail must be set before the message is sent, because the handler
                    // reads the field, not the message.
                    result_detail = objectResponseInfo.result.toString();
                    Logger.logE("334343", result_detail);
                    // The message carries no data, and handleMessage ignores its what value and
                    // reads result_detail instead.
                    handler.sendEmptyMessage(1);
                    // The scroll view is shown before parsing happens. handler's catch hides it
                    // again if parsing fails.
                    scroll_detail.setVisibility(View.VISIBLE);
                    refresh_linear.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    blockDialog.dismiss();
                    scroll_detail.setVisibility(View.GONE);
                    refresh_linear.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    /**
     * handler
     */

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                JSONObject obj = new JSONObject(result_detail);
                int status = obj.getInt("status");
                String message = obj.getString("message");
                if (status == 1) {
                    blockDialog.dismiss();
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String order_sn = jsonObject.getString("order_sn");
                    // add_time is treated as seconds and multiplied by 1000 before formatting. For
                    // example, 3661 becomes 3661000 ms, which shows as 01:01:01 in UTC; the
                    // device's default time zone shifts the hour.
                    long add_time = jsonObject.getLong("add_time");
                    String run_status = jsonObject.getString("run_status");
                    String order_addresssong = jsonObject.getString("address");
                    String order_phone = jsonObject.getString("mobile");
                    String order_free = jsonObject.getString("fee_price");
                    String order_price = jsonObject.getString("totle_price");
                    String order_addressqu = jsonObject.getString("shang_address");
                    String order_tel = jsonObject.getString("shang_tel");
                    String goods = jsonObject.getString("goods");
                    String content_message = jsonObject.getString("message");
                    // An empty remark hides the message view. Any other remark is shown with an
                    // asterisk in front.
                    if (content_message.equals("")){
                        text_detail_message.setText("*用户未添加备注");
                        text_detail_message.setVisibility(View.GONE);
                    }else{
                        text_detail_message.setText("*"+content_message);
                    }
                    text_detail_time.setText(getDateToString(add_time * 1000));
                    text_detail_num.setText(order_sn);
                    text_detail_addressqu.setText(order_addressqu);
                    text_detail_addresssong.setText(order_addresssong);
                    text_detail_phone.setText(order_phone);
                    text_detail_tel.setText(order_tel);
                    text_detail_price.setText("￥" + order_price);
                    text_detail_type.setText(run_status);

                    // getString turns a JSON null into the text "null" and an array into its JSON
                    // text, which is parsed back here. Each element needs goods_name, goods_number
                    // and goods_price.
                    if (!goods.equals("null")) {
                        JSONArray array = new JSONArray(goods);
                        for (int i = 0; i < array.length(); i++) {
                            String name = array.getJSONObject(i).getString("goods_name");
                            String num = array.getJSONObject(i).getString("goods_number");
                            String price = array.getJSONObject(i).getString("goods_price");
                            model = new OrderModel();
                            model.setName(name);
                            // For example, goods_number 2 and goods_price 15 give a row showing x2
                            // and ￥15.
                            model.setOrder_number("x" + num);
                            model.setPrice("￥" + price);
                            arrayList.add(model);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The fee row has an empty count and is appended after every goods row, so it
                    // is the last row added in each pass.
                    model = new OrderModel();
                    model.setName("配送费");
                    model.setOrder_number("");
                    model.setPrice("￥"+order_free);
                    arrayList.add(model);
                    adapter.notifyDataSetChanged();


                    // A content value of "1" hides linear_detail_top; any other value shows it.
                    if (content.equals("1")){
                        linear_detail_top.setVisibility(View.GONE);
                    }else{
                        linear_detail_top.setVisibility(View.VISIBLE);
                    }

                } else {
                    blockDialog.dismiss();
                    Toast.makeText(DetailsActivity.this, message, Toast.LENGTH_LONG).show();
                    VanguardrunApplaction.loginOut(DetailsActivity.this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                blockDialog.dismiss();
                scroll_detail.setVisibility(View.GONE);
                refresh_linear.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * 毫秒转时间戳
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        return sf.format(d);
    }
}
