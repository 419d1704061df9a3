/*
 * Shows the user's saved withdrawal accounts, either bank cards (type "0") or Alipay accounts
 * (type "1"), and lets the user set one as the default or delete it. user_id and key come from the
 * "userLogin" preferences and go with every request. onResume and the two tab buttons build a
 * fresh list and adapter and call list(), which appends one row per returned record. A row tap
 * goes through clickListener to defaultCard or delete; on success each clears the list and calls
 * list() again. The block dialog is shown before a request and dismissed in the callback that ends
 * it; failures swap the list for the refresh view.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import com.baidu.mapapi.common.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.adapter.BankAdapter;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankcardActivity extends Activity {

    @InjectView(R.id.list_bankcard)
    ListView listBankcard;

    @InjectView(R.id.relative_right)
    RelativeLayout relativeRight;

    @InjectView(R.id.refresh_btn)
    Button refreshBtn;

    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;

    @InjectView(R.id.text)
    TextView text;

    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;

    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;

    @InjectView(R.id.btn_bank_bank)
    Button btnBankBank;

    @InjectView(R.id.btn_bank_alipay)
    Button btnBankAlipay;

    /**
     * HTTP client taken from the application object, used for all three requests.
     */
    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    /**
     * Filled in onResume and read by both tab handlers for the adapter's width. It is non-null by
     * then because onResume runs before any click.
     */
    private DisplayMetrics dm;
    /**
     * user_id and key are read once in onCreate. Either is an empty string when no value is
     * stored.
     */
    private SharedPreferences loginpPreferences;
    private String user_id;
    private String key;
    /**
     * id and position hold the row last tapped. They live in fields because defaultCard and delete
     * read id after the click handler has returned.
     */
    private String id;
    private int position;

    /**
     * Scratch object; list() assigns a new one for each row before adding it.
     */
    private OrderModel model;
    /**
     * Shared with the adapter, which shows whatever this list holds. Where it is replaced rather
     * than cleared, a new adapter must be built over the new list.
     */
    private ArrayList<OrderModel> arrayList;
    private BankAdapter adapter;

    /**
     * Sent as the "type" parameter of cardList. It also picks which add screen opens and whether a
     * row is named by open_bank or alipay_name.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcard);
        // This must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        // Defaults to "" when nothing is stored; onResume then skips loading.
        user_id = loginpPreferences.getString("user_id", "");
        key = loginpPreferences.getString("key", "");

        relativeRight.setVisibility(View.VISIBLE);

        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        relativeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen follows the current tab: bank cards for "0", Alipay for anything
                // else.
                if (type.equals("0")){
                    Intent intent = new Intent(BankcardActivity.this, BankAddActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(BankcardActivity.this,AlipayAddActivity.class);
                    startActivity(intent);
                }
            }
        });

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list() appends, so the rows still shown go first.
                arrayList.clear();
                adapter.notifyDataSetChanged();
                blockDialog.show();
                list();
            }
        });

        btnBankAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab switch replaces both list and adapter instead of clearing them, so the new
                // tab starts empty before list() fills it with the other type.
                type = "1";
                arrayList = new ArrayList<>();
                adapter = new BankAdapter(BankcardActivity.this,arrayList,dm.widthPixels,clickListener);
                listBankcard.setAdapter(adapter);

                // The selected tab gets the dark-text style and the other tab the light-text
                // style. The bank tab handler below mirrors this.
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
            public void onClick(View v) {
                type = "0";
                arrayList = new ArrayList<>();
                adapter = new BankAdapter(BankcardActivity.this,arrayList,dm.widthPixels,clickListener);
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
        // Screen metrics are measured here because the adapter needs the width in pixels.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The list is rebuilt on every resume. Since list() appends, returning from an add screen
        // would otherwise show each card twice.
        arrayList = new ArrayList<>();
        adapter = new BankAdapter(BankcardActivity.this,arrayList,dm.widthPixels,clickListener);
        listBankcard.setAdapter(adapter);
        // With no stored user_id, no request is sent and the list stays empty without a dialog.
        if (!user_id.equals("")){
            blockDialog.show();
            list();
        }
    }

    /**
     * Handed to each BankAdapter. Clicked views must carry their row index as an Integer tag; a
     * missing tag fails on unboxing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // With tag 2, for example, position becomes 2 and id becomes
                // arrayList.get(2).getId(). That id is what defaultCard sends as card_id.
                case R.id.ll_content://选择默认
                    position = (Integer) v.getTag();
                    id = arrayList.get(position).getId();
                    blockDialog.show();
                    defaultCard();
                    break;
                case R.id.button_car_delete://删除支付宝，提现卡
                    position = (Integer) v.getTag();
                    id = arrayList.get(position).getId();
                    blockDialog.show();
                    delete();
                    break;
            }
        }
    };

    /**
     * POSTs users/set_card with user_id, key and the tapped row's id. With status 1, the dialog
     * stays up through the reload, because list() dismisses it. Any other status dismisses the
     * dialog and shows the server message. Parse errors and network failures hide the list and
     * show the refresh view.
     */
    private void defaultCard(){
        String urls = VanguardrunApplaction.path_url+"users/set_card";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("key",key);
        params.addBodyParameter("card_id",id);
        httpUtils.send(HttpRequest.HttpMethod.POST, urls, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String  responseInfos = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(responseInfos);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1){
                        // This must be cleared before list(), which appends; otherwise the old
                        // rows would stay above the reloaded ones.
                        arrayList.clear();
                        adapter.notifyDataSetChanged();
                        list();
                        // The message appears right away, before the reload has finished.
                        Toast.makeText(BankcardActivity.this,message,Toast.LENGTH_SHORT).show();
                    }else {
                        blockDialog.dismiss();
                        Toast.makeText(BankcardActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                }catch (JSONException e){
                    refreshLinear.setVisibility(View.VISIBLE);
                    listBankcard.setVisibility(View.GONE);
                    blockDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                refreshLinear.setVisibility(View.VISIBLE);
                listBankcard.setVisibility(View.GONE);
                blockDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as defaultCard but sent to users/delCard. A success shows no message, and a non-1
     * status also logs the user out.
     */
    private void delete(){//删除
        String urls = VanguardrunApplaction.path_url+"users/delCard";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("key",key);
        params.addBodyParameter("card_id",id);
        httpUtils.send(HttpRequest.HttpMethod.POST, urls, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String  responseInfos = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(responseInfos);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1){
                        // On success the list is reloaded, as after setting the default: the server
                        // may have moved the default mark, and an empty list shows the no-data view.
                        arrayList.clear();
                        adapter.notifyDataSetChanged();
                        list();
                    }else {
                        blockDialog.dismiss();
                        Toast.makeText(BankcardActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Any status other than 1 ends the session here, not only a failed
                        // deletion.
                        VanguardrunApplaction.loginOut(BankcardActivity.this);
                    }

                }catch (JSONException e){
                    refreshLinear.setVisibility(View.VISIBLE);
                    listBankcard.setVisibility(View.GONE);
                    blockDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                refreshLinear.setVisibility(View.VISIBLE);
                listBankcard.setVisibility(View.GONE);
                blockDialog.dismiss();
            }
        });
    }

    /**
     * POSTs users/cardList with user_id, type and key, then appends one OrderModel per element of
     * "data" to arrayList. It never clears the list, so callers clear it or replace it first. Each
     * branch of both callbacks dismisses the block dialog.
     */
    private void list(){
        String urls = VanguardrunApplaction.path_url+"users/cardList";
        Logger.logE("21222222url",urls);
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("type",type);
        params.addBodyParameter("key",key);
        Logger.logE("21222222url","user_id="+user_id+"type="+type);
        httpUtils.send(HttpRequest.HttpMethod.POST, urls, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String  responseInfos = responseInfo.result;
                Log.i("toby", "onSuccess: "+responseInfos);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfos);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1){
                        // The refresh view left from an earlier failure is hidden once a valid
                        // response arrives.
                        listBankcard.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty "data" array hides the list and shows the no-data view instead.
                        if (jsonArray.length() == 0) {
                            listBankcard.setVisibility(View.GONE);
                            linearNoData.setVisibility(View.VISIBLE);
                        } else {//有数据
                            listBankcard.setVisibility(View.VISIBLE);
                            linearNoData.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // All six keys are read for every row whatever the type. A missing
                                // key raises JSONException, and the catch then shows the refresh
                                // view; rows already appended stay in the list.
                                String open_bank = jsonArray.getJSONObject(i).getString("open_bank");
                                String card_number = jsonArray.getJSONObject(i).getString("card_number");
                                String card_id = jsonArray.getJSONObject(i).getString("id");
                                String img = jsonArray.getJSONObject(i).getString("img");
                                String card_default = jsonArray.getJSONObject(i).getString("default");
                                String alipay_name = jsonArray.getJSONObject(i).getString("alipay_name");
                                model = new OrderModel();
                                // With type "0" the row is named by open_bank; with any other
                                // type, by alipay_name.
                                if (type.equals("0")){
                                    model.setName(open_bank);
                                }else {
                                    model.setName(alipay_name);
                                }
                                model.setId(card_id);
                                // The relative img value is prefixed with the application's image
                                // base path.
                                model.setImage_path(VanguardrunApplaction.path_img+img);
                                // The "default" flag is stored in the model's time field, and on
                                // the next line the card number goes in its order number field.
                                model.setTime(card_default);
                                model.setOrder_number(card_number);
                                arrayList.add(model);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        blockDialog.dismiss();
                    }else {
                        blockDialog.dismiss();
                        Toast.makeText(BankcardActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A non-1 status on the list request logs the user out after showing the
                        // message.
                        VanguardrunApplaction.loginOut(BankcardActivity.this);
                    }

                }catch (JSONException e){
                    // An unparseable body is handled like a network failure: the list is hidden
                    // and the refresh view is shown.
                    blockDialog.dismiss();
                    listBankcard.setVisibility(View.GONE);
                    refreshLinear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                listBankcard.setVisibility(View.GONE);
                refreshLinear.setVisibility(View.VISIBLE);
            }
        });
    }

}
