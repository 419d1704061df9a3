/*
 * Shows the user's saved withdrawal accounts, bank cards or the second account kind, and hands the
 * chosen one back to WithdrawalActivity. onCreate binds the views, reads user_id and key from the
 * "userLogin" preferences and wires the buttons. onResume and each tab or refresh click reset or
 * reuse the shared arrayList/adapter pair and call list(). list() posts user_id, type and key to
 * users/cardList and, in its callback, fills arrayList and switches between the list, the empty
 * panel and the refresh panel. Every caller shows blockDialog before list(), and each callback
 * path dismisses it.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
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
import com.eltania.zhwmtransfer.adapter.BankListAdapter;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行列表activity
 */
public class BankListActivity extends Activity {
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.btn_bank_bank)
    Button btnBankBank;
    @InjectView(R.id.btn_bank_alipay)
    Button btnBankAlipay;
    @InjectView(R.id.list_bankcard)
    ListView listBankcard;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    @InjectView(R.id.text)
    TextView text;
    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;

    @InjectView(R.id.relative_right)
    RelativeLayout relativeRight;
    /**
     * Backing list of the current adapter; it is replaced together with adapter whenever the tab
     * changes or the screen resumes, and list() appends to whichever instance is current when the
     * response arrives.
     */
    private ArrayList<OrderModel> arrayList;
    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    private SharedPreferences loginpPreferences;
    private String user_id;
    private String key;
    private BankListAdapter adapter;
    private OrderModel model = null;

    /**
     * Account kind sent as the "type" request parameter: "0" for bank cards, "1" for the
     * btnBankAlipay tab. It also picks the add screen and the name field used per item, and it
     * survives onResume, so returning from an add screen reloads the same tab.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcard);
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(BankListActivity.this);
        // Missing preferences give empty strings; an empty user_id makes onResume skip the request
        // entirely.
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        user_id = loginpPreferences.getString("user_id", "");
        key = loginpPreferences.getString("key", "");
        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the existing arrayList without clearing it, so a retry after an earlier
                // partial load appends to what is already shown.
                blockDialog.show();
                list();
            }
        });
        listBankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the choice back through static members of WithdrawalActivity rather than
                // a result intent, showing "name-card number" (for example a bank name, a dash and
                // its card number) in black before closing this screen.
                WithdrawalActivity.card_id = arrayList.get(i).getId();
                WithdrawalActivity.textWithdrawalNum.setText(arrayList.get(i).getName() + "-" + arrayList.get(i).getOrder_number());
                WithdrawalActivity.textWithdrawalNum.setTextColor(getResources().getColor(R.color.black));
                BankListActivity.this.finish();
            }
        });
        relativeRight.setVisibility(View.VISIBLE);
        relativeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add button opens BankAddActivity on the bank tab and AlipayAddActivity
                // otherwise; the added entry appears when onResume reloads after returning.
                if (type.equals("0")) {
                    Intent intent = new Intent(BankListActivity.this, BankAddActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BankListActivity.this, AlipayAddActivity.class);
                    startActivity(intent);
                }
            }
        });
        btnBankAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "1";
                // A fresh list and adapter clear the old tab's rows at once, before the new
                // request returns; the drawables and colours mark this tab as selected.
                arrayList = new ArrayList<OrderModel>();
                adapter = new BankListAdapter(BankListActivity.this, arrayList);
                listBankcard.setAdapter(adapter);
                btnBankAlipay.setBackgroundResource(R.drawable.bank11);
                btnBankAlipay.setTextColor(getResources().getColor(R.color.black));
                btnBankBank.setBackgroundResource(R.drawable.bank22);
                btnBankBank.setTextColor(getResources().getColor(R.color.white));
                blockDialog.show();
                list();
            }
        });
        btnBankBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as the other tab, with type "0" and the selected styling on
                // btnBankBank.
                type = "0";
                arrayList = new ArrayList<OrderModel>();
                adapter = new BankListAdapter(BankListActivity.this, arrayList);
                listBankcard.setAdapter(adapter);
                btnBankAlipay.setBackgroundResource(R.drawable.bank2);
                btnBankAlipay.setTextColor(getResources().getColor(R.color.white));
                btnBankBank.setBackgroundResource(R.drawable.bank1);
                btnBankBank.setTextColor(getResources().getColor(R.color.black));
                blockDialog.show();
                list();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the first load happens;
        // rebuilding the list here avoids duplicate rows on each return to the screen.
        arrayList = new ArrayList<OrderModel>();
        adapter = new BankListAdapter(BankListActivity.this, arrayList);
        listBankcard.setAdapter(adapter);
        // Without a stored user_id no request is made and the list stays empty with no dialog
        // shown.
        if (!user_id.equals("")) {
            blockDialog.show();
            list();
        }
    }

    /**
     * 获取银行卡列表
     */
    private void list() {
        // Asynchronous POST; its callbacks update the views, so list() returns at once and the
        // result only appears when the response is handled.
        String url = VanguardrunApplaction.path_url + "users/cardList";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("type", type);
        params.addBodyParameter("key", key);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Status 1 is success; any other status shows the server message and calls
                    // VanguardrunApplaction.loginOut.
                    if (status == 1) {
                        listBankcard.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        String open_bank;
                        String card_number;
                        String id;
                        JSONArray data = jsonObject.getJSONArray("data");
                        // An empty data array hides the list and shows linearNoData instead of
                        // leaving a blank list.
                        if (data.length() == 0) {
                            listBankcard.setVisibility(View.GONE);
                            linearNoData.setVisibility(View.VISIBLE);
                        } else {
                            String img;
                            String isDefault;
                            String alipay_name;
                            listBankcard.setVisibility(View.VISIBLE);
                            linearNoData.setVisibility(View.GONE);
                            for (int i = 0; i < data.length(); i++) {
                                open_bank = data.getJSONObject(i).getString("open_bank");
                                card_number = data.getJSONObject(i).getString("card_number");
                                id = data.getJSONObject(i).getString("id");
                                img = data.getJSONObject(i).getString("img");
                                isDefault = data.getJSONObject(i).getString("default");
                                alipay_name = data.getJSONObject(i).getString("alipay_name");
                                model = new OrderModel();
                                // Reads every field for both kinds, so an item missing any of
                                // open_bank, card_number, id, img, default or alipay_name throws
                                // JSONException and sends the whole load to the refresh panel.
                                if (type.equals("0")) {
                                    model.setName(open_bank);
                                } else {
                                    model.setName(alipay_name);
                                }
                                model.setId(id);
                                // OrderModel fields are reused: img is prefixed with path_img to
                                // form a full address, the "default" flag is stored as time, and
                                // card_number as order_number.
                                model.setImage_path(VanguardrunApplaction.path_img + img);
                                model.setTime(isDefault);
                                model.setOrder_number(card_number);
                                arrayList.add(model);
                                // Notifies after each added item rather than once after the loop;
                                // the shown rows are the same either way.
                                adapter.notifyDataSetChanged();
                            }
                        }
                        blockDialog.dismiss();

                    } else {
                        // The dialog is dismissed before the toast and loginOut, so it does not
                        // stay on screen.
                        blockDialog.dismiss();
                        Toast.makeText(BankListActivity.this, message, Toast.LENGTH_SHORT).show();
                        VanguardrunApplaction.loginOut(BankListActivity.this);
                    }

                } catch (JSONException e) {
                    // A malformed body, or a missing status, message or data, falls back to the
                    // same refresh panel as a network failure, so refreshBtn can retry.
                    blockDialog.dismiss();
                    listBankcard.setVisibility(View.GONE);
                    refreshLinear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP errors hide the list and offer refreshBtn for another attempt.
                blockDialog.dismiss();
                listBankcard.setVisibility(View.GONE);
                refreshLinear.setVisibility(View.VISIBLE);

            }
        });
    }
}
