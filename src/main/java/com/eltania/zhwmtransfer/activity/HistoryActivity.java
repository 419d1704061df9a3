/*
 * Shows a paged list of the user's feedback entries, fetched from the server by POST. onCreate
 * reads the stored key and user_id, takes type from the launching Intent, wires the listeners and
 * requests the first page. list() sends the request, and its callback parses rows into groups, the
 * list the adapter displays. Pull-to-refresh clears groups and sets page back to 1, and load-more
 * increments page, so each request depends on page and groups as shared state. The callback
 * switches between the list container, the no-data panel and the retry panel.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import com.eltania.zhwmtransfer.adapter.HistoryAdapter;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;
import com.eltania.zhwmtransfer.utils.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadListener {
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.relative_right)
    RelativeLayout relativeRight;

    @InjectView(R.id.text_right)
    TextView textRight;
    @InjectView(R.id.linear_top)
    LinearLayout linearTop;
    @InjectView(R.id.list_history)
    ListView listHistory;
    @InjectView(R.id.swipe_container)
    RefreshLayout swipeContainer;
    @InjectView(R.id.text)
    TextView text;
    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;
    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    private SharedPreferences loginpPreferences;
    /**
     * Both values come from the "userLogin" preferences that LoginActivity writes, default to the
     * empty string when absent, and are sent with every request.
     */
    private String key,user_id;
    /**
     * One-based page number; list() sends whatever value it holds, so onRefresh and onLoad set it
     * before calling list().
     */
    private int page=1;
    private String type;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    /**
     * onCreate replaces this instance before building the adapter; after that it is only cleared
     * or appended to, which keeps the adapter and this field on the same list.
     */
    private ArrayList<OrderModel> groups = new ArrayList<>();
    private HistoryAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        loginpPreferences=getSharedPreferences("userLogin",Context.MODE_PRIVATE);
        key=loginpPreferences.getString("key","");
        user_id=loginpPreferences.getString("user_id","");
        // getStringExtra returns null when the launching Intent has no "type" extra; the value is
        // sent as is.
        type=getIntent().getStringExtra("type");
        setListener();
        groups = new ArrayList<OrderModel>();
        adapter = new HistoryAdapter(HistoryActivity.this, groups);
        listHistory.setAdapter(adapter);
        // The blocking dialog stays up until the callback dismisses it, on success, on a non-1
        // status, on a parse error or on a network failure.
        blockDialog.show();
        list();

        textTop.setText("历史反馈");
        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Rows from each response are appended, not swapped in, so earlier pages stay visible; only
     * onRefresh empties groups first.
     */
    private  void list(){
        String url= VanguardrunApplaction.path_url+"users/myFeedBack";
        RequestParams params=new RequestParams();
        params.addBodyParameter("key",key);
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("type",type);
        params.addBodyParameter("page",page+"");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String result=responseInfo.result.toString();
                Log.i("toby","onSuccess: "+result);
                try {
                    JSONObject object=new JSONObject(result);
                    int status=object.getInt("status");
                    String message=object.getString("message");
                    // Any status other than 1 shows the server message and calls loginOut,
                    // whatever the cause.
                    if (status==1){
                        swipeContainer.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        blockDialog.dismiss();
                        JSONArray jsonArray=object.getJSONArray("data");
                        // An empty page shows the no-data panel only when page is 1; on a later
                        // page the list is left as it is.
                        if (jsonArray.length()==0){
                            if (page==1){
                                linearNoData.setVisibility(View.VISIBLE);
                                swipeContainer.setVisibility(View.GONE);
                            }
                        }else {
                            linearNoData.setVisibility(View.GONE);
                            swipeContainer.setVisibility(View.VISIBLE);
                            for (int i=0;i<jsonArray.length();i++){
                                // The fields go into OrderModel slots with other names: step into
                                // name, content into order number, reply_content into image path,
                                // and type into price. Code reading these rows has to look in
                                // those same slots. A missing key throws JSONException, and rows
                                // already added from this page stay in groups.
                                String reply_content=jsonArray.getJSONObject(i).getString("reply_content");
                                // This local type shadows the field of the same name; the field
                                // used in the request is unchanged.
                                String type=jsonArray.getJSONObject(i).getString("type");
                                String addtime=jsonArray.getJSONObject(i).getString("addtime");
                                String content=jsonArray.getJSONObject(i).getString("content");
                                String step=jsonArray.getJSONObject(i).getString("step");
                                OrderModel orderModel = new OrderModel();
                                orderModel.setTime(addtime);
                                orderModel.setName(step);
                                orderModel.setOrder_number(content);
                                orderModel.setImage_path(reply_content);
                                orderModel.setPrice(type);
                                orderModel.setFalg(false);
                                groups.add(orderModel);
                                adapter.notifyDataSetChanged();

                            }
                        }
                    }else {
                        blockDialog.dismiss();
                        Toast.makeText(HistoryActivity.this,message,Toast.LENGTH_LONG).show();
                        VanguardrunApplaction.loginOut(HistoryActivity.this);
                    }
                } catch (JSONException e) {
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
        // Retry resends the current page without clearing groups.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockDialog.show();
                list();
            }
        });

    }


    /**
     * After a 2000 ms delay it clears the rows, resets page to 1 and requests again.
     * setRefreshing(false) runs right after the request is sent, not when the response arrives.
     */
    @Override
    public void onRefresh() {
        swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                groups.clear();
                adapter.notifyDataSetChanged();
                page=1;
                list();
                swipeContainer.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * page is raised before list(), so after page 1 the request carries page=2. The notify here
     * runs before the response; new rows show through the callback's own notify.
     */
    @Override
    public void onLoad() {
        swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                list();
                adapter.notifyDataSetChanged();
                swipeContainer.setLoading(false);
            }
        }, 2000);
    }
}
