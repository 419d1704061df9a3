/*
 * Shows the user's orders a page at a time, filtered by an optional year and month, with
 * pull-to-refresh and load-more. list() posts key, user_id, type, page and date to the allMyOrders
 * endpoint. On status 1 it fills the summary labels and appends each returned order to arrayList,
 * which OrderAdapter renders. showDateDialog, onRefresh and onLoad each adjust the shared paging
 * state (page, day_data, arrayList) before calling list(). all_length, the row count of the last
 * page, decides whether load-more asks for another page. Network or JSON failures replace the list
 * with refreshLinear, whose button repeats the same request.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.common.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.adapter.OrderAdapter;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;
import com.eltania.zhwmtransfer.utils.DateDialog2;
import com.eltania.zhwmtransfer.utils.DateUtils;
import com.eltania.zhwmtransfer.utils.MyListview;
import com.eltania.zhwmtransfer.utils.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private HttpUtils httpUtils;
    private SharedPreferences loginpPreferences;
    private String key, user_id, days;
    private BlockDialog blockDialog;
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.relative_right)
    RelativeLayout relativeRight;
    @InjectView(R.id.linear_top)
    LinearLayout linearTop;
    @InjectView(R.id.text_order_time)
    TextView textOrderTime;
    @InjectView(R.id.text_order_all)
    TextView textOrderAll;
    @InjectView(R.id.text_order_complete)
    TextView textOrderComplete;
    @InjectView(R.id.text)
    TextView text;
    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    @InjectView(R.id.list_order)
    MyListview listOrder;
    @InjectView(R.id.swipe_container)
    RefreshLayout swipeContainer;
    @InjectView(R.id.text_order_month)
    TextView textOrderMonth;
    @InjectView(R.id.text_right)
    TextView textRight;

    private OrderAdapter adapter;
    private ArrayList<OrderModel> arrayList;
    /**
     * page is 1-based. It is reset to 1 whenever the list is rebuilt and raised by one per
     * load-more.
     */
    private int page = 1;
    /**
     * Sent as "0" on every request; nothing in this class changes it.
     */
    private String type = "0";
    /**
     * Year-month filter built in showDateDialog's callback as year, hyphen, month with no zero
     * padding, so month 5 stays "5". It is empty until a date is chosen, so the first loads send
     * an empty date.
     */
    private String day_data = "";
    private String months = "", years = "";
    /**
     * 0 means not yet chosen; showDateDialog seeds them from the current date on first use.
     */
    private int year = 0, month = 0, day = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(OrderActivity.this);
        loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        textTop.setText("订单列表");
        relativeBack.setOnClickListener(this);
        textOrderTime.setOnClickListener(this);
        // The adapter keeps a reference to this list, so later adds followed by
        // notifyDataSetChanged appear on screen. showDateDialog replaces list and adapter together
        // to keep them paired.
        arrayList = new ArrayList<>();
        adapter = new OrderAdapter(OrderActivity.this, arrayList);
        listOrder.setAdapter(adapter);
        listOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderActivity.this, DetailsActivity.class);
                // The clicked row's order id is passed to DetailsActivity together with a content
                // flag of "0".
                intent.putExtra("id", arrayList.get(position).getId());
                intent.putExtra("content", "0");
                startActivity(intent);
            }
        });
        // The first page loads at creation, with the dialog blocking input until list() gets a
        // reply.
        blockDialog.show();
        list();
        setListener();
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockDialog.show();
                list();
            }
        });
        textRight.setText("时间选择");
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.text_order_time:
                showDateDialog();
                break;
        }
    }

    private void showDateDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int[] intDate = null;
        // Seeds year, month and day from the current date only while both year and month are still
        // 0. Later openings skip this and reuse the last choice.
        if (year == 0 && month == 0) {
            intDate = DateUtils.getYMDArray(DateUtils.getCurrentDate(), "-");
        }
        if (intDate != null) {
            year = intDate[0];
            month = intDate[1];
            day = intDate[2];
        }
        // 监听日期改变
        DateDialog2.PriorityListener listener = new DateDialog2.PriorityListener() {

            @Override
            public void refreshPriorityUI(String sCurrentYear, String sCurrentMonth,
                                          DateDialog2.CallBack callBack) {
                // The dialog reports its choice as strings; parseInt throws NumberFormatException
                // if they are not numeric.
                year = Integer.parseInt(sCurrentYear);
                month = Integer.parseInt(sCurrentMonth);
                callBack.execute();
            }
        };

        DateDialog2.CallBack callBack = new DateDialog2.CallBack() {
            @Override
            public void execute() {
                // Rebuilds the filter and resets paging, list and adapter, so the new month's
                // orders replace the old rows instead of extending them.
                months = "" + month;
                years = "" + year;
                textOrderTime.setText(years + "-" + months);
                day_data = years + "-" + months;
                arrayList = new ArrayList<>();
                page = 1;
                adapter = new OrderAdapter(OrderActivity.this, arrayList);
                listOrder.setAdapter(adapter);
                blockDialog.show();
                list();
            }
        };

        // The measured screen width and height and the current year and month are handed to the
        // dialog, which reports back through listener and then callBack.
        final DateDialog2 dd = new DateDialog2(this, listener, callBack, year, month, width,
                height, "选择日期", 1);

        dd.getWindow().setGravity(Gravity.CENTER);
        dd.setCancelable(true);
        dd.show();
    }

    private void list() {
        String url = VanguardrunApplaction.path_url + "index/allMyOrders";
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("date", day_data);
        Logger.logE("2312313", "user_id=" + user_id + "    type=" + type + "   page=" + page + "   date=" + day_data);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // result is typed Object here and converted with toString before parsing.
                String result = responseInfo.result.toString();
                Log.i("toby", "onSuccess: " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    String message = json.getString("message");
                    if (status == 1) {
                        swipeContainer.setVisibility(View.VISIBLE);
                        swipeContainer.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        blockDialog.dismiss();
                        JSONObject data = json.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        String finish_number = data.getString("finish_number");
                        String cancel_number = data.getString("cancel_number");
                        String all_number = data.getString("all_number");
                        // These local year and month strings shadow the int fields, so the reply
                        // never changes the dialog's remembered year and month.
                        String year = data.getString("year");
                        String month = data.getString("month");

                        textOrderTime.setText(year);
                        textOrderMonth.setText(month);
                        textOrderAll.setText("全部：" + all_number);
                        textOrderComplete.setText("完成：" + finish_number);

                        // Kept for onLoad: a page of 10 or more rows counts as full.
                        all_length = list.length();
                        // An empty page 1 shows the no-data view. An empty later page leaves the
                        // rows already loaded on screen.
                        if (list.length() == 0) {
                            if (page == 1) {
                                linearNoData.setVisibility(View.VISIBLE);
                                swipeContainer.setVisibility(View.GONE);
                            }
                        } else {
                            linearNoData.setVisibility(View.GONE);
                            swipeContainer.setVisibility(View.VISIBLE);
                            for (int i = 0; i < list.length(); i++) {
                                model = new OrderModel();
                                long add_time = list.getJSONObject(i).getLong("add_time");
                                String address_qu = list.getJSONObject(i).getString("lang");
                                String order_sn = list.getJSONObject(i).getString("order_sn");
                                String shipping_free = list.getJSONObject(i).getString("shipping_free");
                                String id = list.getJSONObject(i).getString("id");
                                String days = list.getJSONObject(i).getString("datetime");

                                model.setOrder_number(order_sn);
                                // Expects datetime as three hyphen-separated numbers. The second
                                // part becomes the month and the third the day stored on the
                                // model.
                                String[] date_item = days.split("-");
                                Integer.parseInt(date_item[0]);
                                int order_month = Integer.parseInt(date_item[1]);
                                int day = Integer.parseInt(date_item[2]);
                                model.setDate(order_month);
                                model.setDay(day);
                                // add_time is in seconds, so it is scaled to milliseconds before
                                // getDateToString formats it as month-day hour:minute in the
                                // device's default time zone.
                                model.setTime(getDateToString(add_time * 1000));
                                model.setAddress_qu(address_qu);
                                model.setId(id);
                                // The shipping fee is shown with a leading plus sign; for example,
                                // "12" becomes "+12".
                                model.setPrice("+" + shipping_free);
                                model.setBtn_path(days);
                                arrayList.add(model);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(OrderActivity.this, message, Toast.LENGTH_LONG).show();
                        // Any status other than 1 dismisses the dialog, shows the server's message
                        // and logs the user out.
                        VanguardrunApplaction.loginOut(OrderActivity.this);
                    }
                } catch (JSONException e) {
                    // A malformed reply is handled like a network failure: the list is hidden and
                    // the retry panel shown.
                    e.printStackTrace();
                    blockDialog.dismiss();
                    swipeContainer.setVisibility(View.GONE);
                    refreshLinear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                swipeContainer.setVisibility(View.GONE);
                refreshLinear.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Holds the order being built in list(); each row gets a fresh instance before it is added to
     * arrayList.
     */
    private OrderModel model;

    /**
     * 得到格式化后的日期
     *
     * @param time 毫秒数
     * @return 格式化后的日期
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        // A new formatter is made per call.
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
        return sf.format(d);
    }

    /**
     * Row count of the most recent page. It starts at 0, so load-more shows the end-of-list text
     * until a reply with at least ten rows arrives.
     */
    private int all_length = 0;

    private void setListener() {
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setOnLoadListener(this);
    }

    @Override
    public void onRefresh() {
        // After a 2-second delay the list is cleared and page 1 is requested. setRefreshing(false)
        // runs as soon as list() sends the request, before the reply arrives.
        swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                arrayList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                list();
                swipeContainer.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onLoad() {
        swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ten rows counts as a full page. For example, 10 rows last time requests page +
                // 1, while 7 rows shows the end-of-list text instead.
                if (all_length >= 10) {
                    page = page + 1;
                    list();
                    adapter.notifyDataSetChanged();
                } else {
                    swipeContainer.pull_to_refresh_loadmore_text.setText("我也是有底线的哦");
                }
                // The loading state clears right after the request is sent, not when its reply is
                // handled.
                swipeContainer.setLoading(false);
            }
        }, 2000);
    }
}
