/*
 * Lists the orders behind one earnings entry. It reads a date extra, posts it with the stored key
 * and user_id to index/statisticsDet, and shows each returned order_sn with its shipping_fee.
 * onCreate binds the views, sets up an empty list and adapter, and makes the first request; retry
 * and back are the only other actions. The callback in list() fills arrayList and notifies
 * adapter, or shows the retry panel on a bad reply or a network failure.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;
import com.eltania.zhwmtransfer.utils.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收益详情
 */
public class ReturnsDetailActivity extends Activity {

    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.text_returns_time)
    TextView textReturnsTime;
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

    private HttpUtils httpUtils;
    private SharedPreferences loginpPreferences;
    private ArrayList<OrderModel> arrayList;
    private OrderModel model;
    private ReturnsDetailAdapter adapter;
    /**
     * Never changed in this class, so every request asks for page 1, and the page checks below
     * always take the page-1 branch.
     */
    private int page = 1;
    private BlockDialog blockDialog;
    private String user_id, key;
    /**
     * The date extra from the caller, sent unchanged. ReturnsActivity builds it as years, a
     * hyphen, then a row's confirm_time.
     */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.returnsdetail);
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        // Both values default to an empty string when missing, as on the summary screen.
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        date = getIntent().getStringExtra("date");
        textTop.setText("收益详情");

        arrayList = new ArrayList<>();
        adapter = new ReturnsDetailAdapter(this, arrayList);
        listOrder.setAdapter(adapter);

        blockDialog.show();
        list();
        // Resends the same date and page after a failure has hidden the list.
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

    }

    /**
     * Reply handling matches the summary screen. Status 1 fills in the heading and the rows, any
     * other status shows the message and calls loginOut, and bad JSON or a failed request shows
     * the retry panel.
     */
    private void list() {
        String url = VanguardrunApplaction.path_url + "index/statisticsDet";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("key", key);
        requestParams.addBodyParameter("user_id", user_id);
        requestParams.addBodyParameter("date", date);
        requestParams.addBodyParameter("page", page + "");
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
                        // This local shadows the field, so the server's date changes only the
                        // heading; later requests still send the original extra.
                        String date = data.getString("date");
                        textReturnsTime.setText(date + "收益详情");

                        // Because page stays at 1, an empty reply always swaps the list for the
                        // no-data panel.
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
                                String order_sn = list.getJSONObject(i).getString("order_sn");
                                String shipping_fee = list.getJSONObject(i).getString("shipping_fee");
                                // The order number is stored in OrderModel's time field and the
                                // fee in its price field.
                                model.setTime(order_sn);
                                model.setPrice(shipping_fee);

                                arrayList.add(model);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        blockDialog.dismiss();
                        // Any status other than 1 shows the server's message and calls loginOut,
                        // whatever its value.
                        Toast.makeText(ReturnsDetailActivity.this, message, Toast.LENGTH_LONG).show();
                        VanguardrunApplaction.loginOut(ReturnsDetailActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    blockDialog.dismiss();
                    // Malformed JSON is treated like a network failure, so the retry button can
                    // resend the request.
                    swipeContainer.setVisibility(View.GONE);
                    refreshLinear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure dismisses the dialog and swaps the list for the retry panel.
                blockDialog.dismiss();
                swipeContainer.setVisibility(View.GONE);
                refreshLinear.setVisibility(View.VISIBLE);
            }
        });

    }
}
