/*
 * Shows a list of provinces fetched from the server and, on a tap, opens CityActivity with the
 * chosen region's id, type and name, then closes itself. onCreate binds the views, builds the
 * adapter over arrayList and starts list(), whose callback fills that same list and notifies the
 * adapter, so adding to or clearing arrayList changes what the ListView shows. A blocking dialog
 * is shown before each request and dismissed in every outcome of the callback.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class ProvincesActivity extends Activity {

	@InjectView(R.id.list_citys)
	ListView listCitys;
	@InjectView(R.id.refresh_btn)
	Button refreshBtn;
	@InjectView(R.id.refresh_linear)
	LinearLayout refreshLinear;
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

	private SharedPreferences loginpPreferences;
	private String sessionid;
	private BlockDialog blockDialog;
	// http 链接类
	private HttpUtils httpUtils;
	private CitiyAdapter adapter;
	private ArrayList<OrderModel> arrayList;
	private OrderModel model;
	// 传递进来的值
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		ButterKnife.inject(this);
		// The HttpUtils instance comes from the application class rather than being created here.
		httpUtils = VanguardrunApplaction.GetHttpUtils();
		textTop.setText("选择省份");
		relativeBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		blockDialog = new BlockDialog(this);
		loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
		sessionid = loginpPreferences.getString("sessionid", "");
		// Falls back to -1 when the starting intent carries no "index" extra.
		index = getIntent().getIntExtra("index", -1);
		arrayList = new ArrayList<>();
		// The adapter is given arrayList itself, so every later change to arrayList must be
		// followed by notifyDataSetChanged.
		adapter = new CitiyAdapter(this, arrayList);
		listCitys.setAdapter(adapter);
		// The dialog is dismissed in list()'s callbacks on status 1, on any other status, on an
		// unreadable reply, and on network failure.
		blockDialog.show();
		list();

		listCitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent(ProvincesActivity.this, CityActivity.class);
				intent.putExtra("parent_id", arrayList.get(position).getId());
				// getAll_number holds the region_type string that list() stored, so it is passed
				// on under the key "region_type".
				intent.putExtra("region_type", arrayList.get(position).getAll_number());
				intent.putExtra("province", arrayList.get(position).getName());

				startActivity(intent);
				// Finishing here means the back button from CityActivity does not return to this
				// province list.
				finish();
			}
		});
		// 重新获取数据
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				blockDialog.show();
				// The list is cleared before reloading; without this the new reply's rows would be
				// appended after the old ones.
				arrayList.clear();
				adapter.notifyDataSetChanged();
				list();
			}
		});
	}

	/**
	 * Posts an empty parameter set and expects JSON with status, message and a data array whose
	 * entries carry region_id, region_name and region_type.
	 */
	private void list() {
		String url = VanguardrunApplaction.path_url + "users/changeCheck";
		RequestParams params = new RequestParams();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(data);
							int status = jsonObject.getInt("status");
							// message is read before status is checked, so a reply without it
							// throws and goes to the catch block even when status is 1, leaving
							// the list empty.
							String message = jsonObject.getString("message");
							if (status == 1) {
								blockDialog.dismiss();
								JSONArray jsonArray = jsonObject.getJSONArray("data");
								for (int i = 0; i < jsonArray.length(); i++) {
									// If an entry lacks one of the three keys, the loop throws
									// part way through; rows already added stay in the list.
									String id = jsonArray.getJSONObject(i).getString("region_id");
									String name = jsonArray.getJSONObject(i).getString("region_name");
									String number = jsonArray.getJSONObject(i).getString("region_type");
									model = new OrderModel();
									model.setName(name);
									model.setId(id);
									model.setAll_number(number);
									arrayList.add(model);
									// The adapter is notified after each added row rather than
									// once after the loop.
									adapter.notifyDataSetChanged();
								}
							} else {
								blockDialog.dismiss();
								Toast.makeText(ProvincesActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A reply that cannot be parsed only closes the dialog, with no
							// message shown.
							blockDialog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure likewise only closes the dialog; the list stays as it
						// was and the refresh button can retry.
						blockDialog.dismiss();
					}
				});
	}
}
