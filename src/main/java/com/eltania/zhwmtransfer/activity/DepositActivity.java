/*
 * Shows a list of entries fetched from users/accountList for the logged-in user. onCreate binds
 * the views and calls initData. initData reads user_id and key from the userLogin preferences,
 * backs the list with a DepositAdapter over arrayList, and sends the first request with the
 * blocking dialog shown. The callback in list fills arrayList and shows one of three states: the
 * list, the no-data panel, or the refresh panel after a failure. Tapping a row opens
 * SubmitActivity with that row's id, and the refresh button repeats the request.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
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
import com.eltania.zhwmtransfer.adapter.DepositAdapter;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositActivity extends Activity implements OnClickListener {


    private SharedPreferences loginpPreferences;
    private HttpUtils httpUtils;

    /**
     * The adapter renders this same list, so a clicked position indexes straight into it.
     */
    private ArrayList<OrderModel> arrayList;
    private DepositAdapter adapter;

    @InjectView(R.id.relative_back) RelativeLayout relativeBack;
    @InjectView(R.id.text_top) TextView textTop;
    @InjectView(R.id.refresh_btn) Button refreshBtn;
    @InjectView(R.id.refresh_linear) LinearLayout refreshLinear;
    @InjectView(R.id.list_deposit) ListView list_deposit;
    @InjectView(R.id.linear_no_data)    LinearLayout linearNoData;
    /**
     * Used as scratch while parsing; each row gets a fresh OrderModel, so the entries in arrayList
     * stay distinct objects.
     */
    private OrderModel model;
    private BlockDialog blockDialog;
    /**
     * A missing preference becomes an empty string, and that value is still sent with the request.
     */
    private String user_id,  key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit);
        // Must run after setContentView, because the annotated ids are looked up in the inflated
        // layout; the view fields are null until it runs.
        ButterKnife.inject(this);
        initData();
    }

    private void initData(){
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        user_id = loginpPreferences.getString("user_id", "");
        key = loginpPreferences.getString("key", "");

        arrayList = new ArrayList<OrderModel>();
        adapter = new DepositAdapter(this,arrayList,1);
        list_deposit.setAdapter(adapter);

        relativeBack.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        textTop.setText("提现列表");

        // The dialog is shown before each request, and every branch of the callback in list
        // dismisses it.
        blockDialog.show();
        list();

        list_deposit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DepositActivity.this,SubmitActivity.class);
                // The position maps directly to arrayList because the adapter was built over that
                // same list.
                intent.putExtra("id",arrayList.get(position).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
       // Only the back and refresh views register this listener; any other id falls through
       // without action.
       switch (v.getId()){
           case  R.id.relative_back:
               finish();
               break;
           case R.id.refresh_btn:
               blockDialog.show();
               list();
               break;
       }
    }

    /**
     * Posts key, user_id and a fixed type of 2 to users/accountList. The response is handled in
     * the callback below, not returned here.
     */
    private void list(){
        String url = VanguardrunApplaction.path_url + "users/accountList";
        RequestParams params = new RequestParams();
        params.addBodyParameter("key",key);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("type", "2");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>(){
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                try {
                    JSONObject obj = new JSONObject(result);
                    int status = obj.getInt("status");
                    // getString throws if message is absent. A response without it therefore lands
                    // in the catch and shows the refresh panel, even when status is 1.
                    String message = obj.getString("message");
                    // Status 1 is success. Any other status shows the server's message and calls
                    // loginOut.
                    if (status == 1){
                        list_deposit.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        blockDialog.dismiss();
                        JSONObject jb = obj.getJSONObject("data");
                        JSONArray array = jb.getJSONArray("list");
                        // An empty list shows the no-data panel in place of the list. For example,
                        // {"status":1,"message":"","data":{"list":[]}} ends up here.
                        if (array.length() == 0){
                            linearNoData.setVisibility(View.VISIBLE);
                            list_deposit.setVisibility(View.GONE);
                        }else{
                            linearNoData.setVisibility(View.GONE);
                            list_deposit.setVisibility(View.VISIBLE);
                            // Each element needs amount, add_time and id. A missing key throws
                            // into the catch, and rows appended before it stay in arrayList.
                            for (int i = 0; i < array.length(); i++){
                                model = new OrderModel();
                                String price = array.getJSONObject(i).getString("amount");
                                String time = array.getJSONObject(i).getString("add_time");
                                String id = array.getJSONObject(i).getString("id");
                                model.setTime(time);
                                model.setPrice(price);
                                model.setId(id);
                                arrayList.add(model);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        blockDialog.dismiss();
                        Toast.makeText(DepositActivity.this,message,Toast.LENGTH_LONG).show();
                        VanguardrunApplaction.loginOut(DepositActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    blockDialog.dismiss();
                    list_deposit.setVisibility(View.GONE);
                    refreshLinear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                list_deposit.setVisibility(View.GONE);
                refreshLinear.setVisibility(View.VISIBLE);
            }
        });
    }

}
