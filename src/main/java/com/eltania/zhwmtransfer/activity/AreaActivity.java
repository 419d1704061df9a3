/*
 * Lists the child regions of one parent region and hands the user's pick back to the real-name
 * screen. onCreate reads province and city names, region_type, parent_id, provice_id and index
 * from the launching intent, then list() posts region_type and parent_id to the server and fills
 * arrayList, which the adapter shows. Tapping a row writes the label and the three region ids into
 * static fields of RealNameActivity and closes this screen. The refresh button empties the list
 * and fetches it again, and the back control reopens ProvincesActivity with the same index.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Context;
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

public class AreaActivity extends Activity {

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
	private SharedPreferences loginpPreferences;
	private HttpUtils httpUtils;
	private BlockDialog blockDialog;
	/**
	 * Id of the region whose children are requested; on selection it is also stored as the city
	 * id.
	 */
	private String parent_id;
	private String region_type;
	private CitiyAdapter adapter;
	private OrderModel model;
	private ArrayList<OrderModel> arrayList;
	/**
	 * Passed through from the intent and handed back unchanged when returning to
	 * ProvincesActivity.
	 */
	private int index;
	private String province,city;
	private String provice_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		ButterKnife.inject(this);
		textTop.setText("选择城市");
		httpUtils = VanguardrunApplaction.GetHttpUtils();
		blockDialog = new BlockDialog(AreaActivity.this);
		loginpPreferences = getSharedPreferences("userLogin",
				Context.MODE_PRIVATE);
		province=getIntent().getStringExtra("province");
		city=getIntent().getStringExtra("city");
		region_type=getIntent().getStringExtra("region_type");
		parent_id=getIntent().getStringExtra("parent_id");
		provice_id=getIntent().getStringExtra("provice_id");
		// Defaults to -1 when the launching intent has no "index" extra.
		index=getIntent().getIntExtra("index", -1);
		Log.i("toby", "onCreate: index"+index);
		arrayList = new ArrayList<OrderModel>();
		// The adapter wraps this same arrayList instance, so list() only has to add items and call
		// notifyDataSetChanged for them to appear.
		adapter = new CitiyAdapter(AreaActivity.this, arrayList);
		listCitys.setAdapter(adapter);
		// The blocking dialog opened here is dismissed by whichever branch of list()'s callback
		// runs.
		blockDialog.show();
		list();
		
		listCitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
                Log.i("toby", "provice_id: "+provice_id);
				Log.i("toby", "parent_id: "+parent_id);
				Log.i("toby", "district: "+arrayList.get(position).getId());
				// The label joins the names with hyphens: province "A", city "B" and a picked row
				// named "C" give "A-B-C". The picked row's id becomes the district id.
				RealNameActivity.text_real_area.setText(province+"-"+city+"-"+arrayList.get(position).getName());
				RealNameActivity.provice=provice_id;
				RealNameActivity.city=parent_id;
				RealNameActivity.district=arrayList.get(position).getId();
				finish();
			}

		});
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				blockDialog.show();
				// The list is cleared before refetching; otherwise list() would append a second
				// copy of the regions.
				arrayList.clear();
				adapter.notifyDataSetChanged();
				list();

			}
		});
		relativeBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back starts ProvincesActivity again with the saved index instead of only closing
				// this screen.
				Intent intent=new Intent(AreaActivity.this,ProvincesActivity.class);
				intent.putExtra("index",index);
				startActivity(intent);
				finish();
			}
		});
	}
	/**
	 * Posts region_type and parent_id to users/changeCheck and turns each entry of the response's
	 * data array into an OrderModel holding region_id as its id and region_name as its name.
	 */
	private void list() {
		String url = VanguardrunApplaction.path_url
				+ "users/changeCheck";
		RequestParams params = new RequestParams();
		params.addBodyParameter("region_type", region_type);
		params.addBodyParameter("parent_id", parent_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = jsonObject.getInt("status");
							String message = jsonObject.getString("message");
							// Status 1 means success. Any other status shows the server's message
							// and leaves the list empty.
							if (status == 1) {
								blockDialog.dismiss();
								JSONArray array = jsonObject.getJSONArray("data");
								// Every entry must have region_id and region_name. A missing key
								// throws JSONException, which ends the loop but keeps the rows
								// already added.
								for (int i = 0; i < array.length(); i++) {
									String region_id = array.getJSONObject(i)
											.getString("region_id");
									String region_name = array.getJSONObject(i)
											.getString("region_name");
									model = new OrderModel();
									model.setName(region_name);
									model.setId(region_id);
									arrayList.add(model);
									adapter.notifyDataSetChanged();
								}
							} else {
								blockDialog.dismiss();
								Toast.makeText(AreaActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Malformed JSON only closes the dialog, with no message to the user.
							blockDialog.dismiss();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						blockDialog.dismiss();
					}
				});

	}

}
