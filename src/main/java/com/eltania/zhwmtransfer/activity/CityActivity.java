/*
 * City picker in a province, city and area selection chain. It reads province, region_type and
 * parent_id from the starting intent and POSTs users/changeCheck with the last two. Each returned
 * region becomes a row. A tapped row opens AreaActivity with that region's id and type, along with
 * the province data received, and this screen finishes. Back reopens ProvincesActivity rather than
 * just closing.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.eltania.zhwmtransfer.adapter.CitiyAdapter;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends Activity {

    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;

    @InjectView(R.id.list_citys)
    ListView listCitys;

    @InjectView(R.id.refresh_btn)
    Button refreshBtn;

    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;

    @InjectView(R.id.text_top)
    TextView textTop;

    @InjectView(R.id.relative_right)
    RelativeLayout relativeRight;

    @InjectView(R.id.text_right)
    TextView textRight;

    @InjectView(R.id.linear_top)
    LinearLayout linearTop;

    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    private SharedPreferences loginpPreferences;
    /**
     * region_type, parent_id and province come from the intent extras and are forwarded unchanged
     * to the next screen or the request.
     */
    private String region_type;
    private String parent_id;
    private String province;

    private OrderModel model;
    /**
     * Shared with adapter; list() appends to it and the adapter shows it.
     */
    private ArrayList<OrderModel> arrayList;
    private CitiyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ButterKnife.inject(this);
        textTop.setText("选择城市");
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        province = getIntent().getStringExtra("province");
        region_type = getIntent().getStringExtra("region_type");
        parent_id = getIntent().getStringExtra("parent_id");
        arrayList = new ArrayList<>();
        adapter = new CitiyAdapter(this, arrayList);
        listCitys.setAdapter(adapter);
        // The first load starts at once; its callback dismisses the dialog.
        blockDialog.show();
        list();
        listCitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CityActivity.this,AreaActivity.class);
                // The chosen city's id becomes the area screen's parent_id, and this screen's
                // parent_id is passed on as provice_id. So if this screen received parent_id "5",
                // AreaActivity gets provice_id "5".
                intent.putExtra("parent_id",arrayList.get(position).getId());
                intent.putExtra("region_type",arrayList.get(position).getAll_number());
                intent.putExtra("provice_id",parent_id);
                intent.putExtra("province",province);
                intent.putExtra("city",arrayList.get(position).getName());
                startActivity(intent);
                // Finishing here keeps the city screen out of the back stack.
                finish();
            }
        });

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockDialog.show();
                // Cleared first because list() appends rather than replacing.
                arrayList.clear();
                adapter.notifyDataSetChanged();
                list();
            }
        });

        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts the province picker anew and closes this screen.
                Intent intent = new Intent(CityActivity.this,ProvincesActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Unlike the bank card request, this sends no user_id or key. Each element of "data" supplies
     * region_id, region_name and region_type for one row.
     */
    private void list(){
        String urls = VanguardrunApplaction.path_url+"users/changeCheck";
        RequestParams params = new RequestParams();
        params.addBodyParameter("region_type",region_type);
        params.addBodyParameter("parent_id",parent_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, urls, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String  responseInfos = responseInfo.result;
                Log.i("toby", "onFailure: "+responseInfos);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfos);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1){
                        // The dialog is dismissed before parsing, so an error later in the loop
                        // needs no second dismiss.
                        blockDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String region_id = jsonArray.getJSONObject(i).getString("region_id");
                            String region_name = jsonArray.getJSONObject(i).getString("region_name");
                            // This local shadows the field of the same name. It holds the row's
                            // own type, which the row's model stores and a tap forwards.
                            String region_type = jsonArray.getJSONObject(i).getString("region_type");

                            model = new OrderModel();
                            model.setName(region_name);
                            model.setId(region_id);
                            model.setAll_number(region_type);
                            arrayList.add(model);
                            // The adapter is notified after each row is added.
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        blockDialog.dismiss();
                        Toast.makeText(CityActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    blockDialog.dismiss();
                }
            }

            // A network failure only closes the dialog; the list stays as it was.
            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
            }
        });
    }
}
