/*
 * Shows an earnings summary: a total amount, a period, and a paged list of rows, each holding a
 * confirm_time and a shipping_fee. The data comes by POST from index/statistics, sent with the
 * stored key and user_id. list() is the only network path: onCreate, the retry button, the date
 * dialog, pull-to-refresh and load-more each set page, months or years and then call it, and its
 * callback appends rows to arrayList and notifies adapter. Tapping a row opens
 * ReturnsDetailActivity with a date built from years and that row's time. ButterKnife.inject must
 * run right after setContentView, because every listener set later in onCreate uses the bound
 * views.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.adapter.ReturnsAdapter;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;
import com.eltania.zhwmtransfer.utils.DateDialog;
import com.eltania.zhwmtransfer.utils.DateUtils;
import com.eltania.zhwmtransfer.utils.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收益
 */
public class ReturnsActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {

    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.text_returns_price)
    TextView textReturnsPrice;
    @InjectView(R.id.text_returns_time)
    TextView textReturnsTime;
    @InjectView(R.id.linear_returns_time)
    LinearLayout linearReturnsTime;
    @InjectView(R.id.list_order)
    ListView listOrder;
    @InjectView(R.id.swipe_container)
    RefreshLayout swipeContainer;
    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    @InjectView(R.id.relative_right)
    RelativeLayout relativeRight;
    @InjectView(R.id.linear_top)
    LinearLayout linearTop;
    @InjectView(R.id.image_returns_left)
    ImageView imageReturnsLeft;
    @InjectView(R.id.image_returns_right)
    ImageView imageReturnsRight;
    @InjectView(R.id.text)
    TextView text;

    /**
     * Shared client taken from the application; every list() call sends through it.
     */
    private HttpUtils httpUtils;
    /**
     * Read only in onCreate, so key and user_id stay fixed for the lifetime of the activity.
     */
    private SharedPreferences loginpPreferences;
    /**
     * Backing rows for adapter. Pages append to it, the date dialog replaces it and refresh clears
     * it, so whenever the list object is replaced a new adapter has to be set with it.
     */
    private ArrayList<OrderModel> arrayList;
    private OrderModel model;
    private ReturnsAdapter adapter;
    /**
     * Page number sent with each request, starting at 1. Only a value of 1 lets an empty reply
     * switch to the no-data panel.
     */
    private int page = 1;
    /**
     * Blocking progress dialog. Every outcome of list() dismisses it, whether or not the caller
     * showed it.
     */
    private BlockDialog blockDialog;
    private String user_id, key;
    /**
     * Month and year strings sent to the server. Both start empty, so the first request carries an
     * empty month and year. years is overwritten from each successful reply, while months changes
     * only when a date is picked.
     */
    private String months = "";
    private String years = "";
    /**
     * 0 means no date has been picked yet. showDateDialog seeds year, month and day from the current
     * date only while both year and month are 0.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;//日


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.returns);
        ButterKnife.inject( this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        // Missing entries default to an empty string, which is then sent as it is.
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        textTop.setText("收益明细");
        arrayList = new ArrayList<>();
        adapter = new ReturnsAdapter(this, arrayList);
        listOrder.setAdapter(adapter);

        // The first page loads as soon as the screen is built, and the blocking dialog stays up
        // until the reply or the failure arrives.
        blockDialog.show();
        list();

        // Repeats the request with the current page, months and years. After a failed load-more it
        // therefore asks again for that same page, not for page 1.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockDialog.show();
                list();
            }
        });


        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The date row and both arrow images open the same picker; the arrows do not change the
        // month by themselves.
        linearReturnsTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        imageReturnsLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        imageReturnsRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        listOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra is years, a hyphen, then the row's confirm_time as stored by list().
                // years comes from the latest successful reply, not directly from the picker.
                Intent intent = new Intent(ReturnsActivity.this, ReturnsDetailActivity.class);
                intent.putExtra("date", years + "-" + arrayList.get(position).getTime());
                startActivity(intent);
            }
        });

        setListener();

    }

    /**
     * Opens a centred date picker sized from the display metrics. It starts at the last picked
     * date, or at today if nothing has been picked yet. Confirming a date runs the listener and
     * then the callback, which resets paging and loads the chosen month.
     */
    private void showDateDialog() {
        //得到屏幕的宽和高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int select[] = null;
        if (year == 0 && month == 0) {
            // getYMDArray splits the current date on "-", and the result is read as year, month
            // and day in that order.
            select = DateUtils.getYMDArray(DateUtils.getCurrentDate(), "-");
        }
        if (select != null) {
            year = select[0];
            month = select[1];
            day = select[2];
        }
        DateDialog.PriorityListener priorityListener = new DateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String sYear, String sMonth, String sDay, DateDialog.CallBack callBack) {
                // These locals shadow the fields, so the fields are written through
                // ReturnsActivity.this. They must be set before callBack.execute(), because
                // execute reads them into months and years.
                int year = Integer.parseInt(sYear);
                int month = Integer.parseInt(sMonth);
                int day = Integer.parseInt(sDay);

                ReturnsActivity.this.year = year;
                ReturnsActivity.this.month = month;
                ReturnsActivity.this.day = day;
                String startTime = year + "年" + month + "月" + day + "日0时0分0秒";
                String endTime = year + "年" + month + "月" + day + "日23时59分59秒";
                callBack.execute();
            }
        };
        DateDialog.CallBack callBack = new DateDialog.CallBack() {
            @Override
            public void execute() {
                // Only month and year go into the query. The picked day is kept just so the dialog
                // reopens on it.
                months = month + "";
                years = year + "";
                // A new list and a new adapter are installed together so that incoming rows land
                // in the list the adapter shows. page returns to 1 so that an empty month can show
                // the no-data panel.
                arrayList = new ArrayList<>();
                page = 1;
                adapter = new ReturnsAdapter(ReturnsActivity.this, arrayList);
                listOrder.setAdapter(adapter);

                blockDialog.show();
                list();
            }
        };
        DateDialog priorityDialog = new DateDialog(this, priorityListener, callBack, year, month, day, screenWidth, screenHeight, "选择日期", 1);
        priorityDialog.getWindow().setGravity(Gravity.CENTER);
        priorityDialog.setCancelable(true);
        priorityDialog.show();
    }

    /**
     * Posts key, user_id, month, page and year, then updates the screen from the reply. Status 1
     * fills in the total, the period and the rows. Any other status shows the server's message and
     * calls loginOut. Unparsable JSON or a transport failure hides the list and shows the retry
     * panel. Rows are only ever appended, so a caller that wants a fresh list must clear or
     * replace arrayList first.
     */
    private void list() {
        String url = VanguardrunApplaction.path_url + "index/statistics";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("key", key);
        requestParams.addBodyParameter("user_id", user_id);
        requestParams.addBodyParameter("month", months);
        requestParams.addBodyParameter("page", page + "");
        requestParams.addBodyParameter("year", years);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String json = responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        swipeContainer.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        blockDialog.dismiss();
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        String amount = data.getString("amount");
                        String date = data.getString("date");
                        // years becomes the first four characters of the server's date. The next
                        // request sends it as year, and row clicks use it as the date prefix.
                        years = date.substring(0, 4);
                        Log.i("tester", "onSuccess: " + years);
                        // getString turns a JSON null into the text "null", which is shown as ￥0
                        // rather than ￥null.
                        if (amount.equals("null")) {
                            textReturnsPrice.setText("￥0");
                        } else {
                            textReturnsPrice.setText("￥" + amount);
                        }
                        textReturnsTime.setText(date);
                        // An empty reply clears the screen only on page 1. An empty later page,
                        // for example page 3 after two full pages, leaves the earlier rows in
                        // place.
                        if (list.length() == 0) {
                            if (page == 1) {
                                linearNoData.setVisibility(View.VISIBLE);
                                swipeContainer.setVisibility(View.GONE);
                            }
                        } else {
                            linearNoData.setVisibility(View.GONE);
                            swipeContainer.setVisibility(View.VISIBLE);
                            for (int i = 0; i < list.length(); i++) {
                                // A new OrderModel is made for each row, so rows never share an
                                // object even though the model field is reused.
                                model = new OrderModel();
                                String confirm_time = list.getJSONObject(i).getString("confirm_time");
                                String shipping_fee = list.getJSONObject(i).getString("shipping_fee");
                                model.setTime(confirm_time);
                                model.setPrice(shipping_fee);

                                arrayList.add(model);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Any status other than 1 takes this path, whatever its value: the
                        // server's message is shown and loginOut is called.
                        blockDialog.dismiss();
                        Toast.makeText(ReturnsActivity.this, message, Toast.LENGTH_LONG).show();
                        VanguardrunApplaction.loginOut(ReturnsActivity.this);
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON is handled like a network failure: the
                    // list is hidden and the retry panel is offered.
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

    private void setListener() {
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setOnLoadListener(this);
    }

    @Override
    public void onRefresh() {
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
                page = page + 1;
                list();
                adapter.notifyDataSetChanged();
                swipeContainer.setLoading(false);
            }
        }, 2000);
    }

}
