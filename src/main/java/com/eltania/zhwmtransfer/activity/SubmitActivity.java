/*
 * Shows the details of one withdrawal request. onCreate binds the views, reads the user_id and key
 * saved under the "userLogin" preferences and the "id" extra from the starting intent, then shows
 * a blocking dialog and calls list(). list() posts those three values to users/withdrawalDetail.
 * When the reply succeeds it fills the text views and reveals the detail panel. Every outcome
 * dismisses the dialog.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.eltania.zhwmtransfer.utils.BlockDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitActivity extends Activity {


    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.linear_top)
    LinearLayout linearTop;
    @InjectView(R.id.text_submit_clock)
    TextView textSubmitClock;
    @InjectView(R.id.text_submit_type)
    TextView textSubmitType;
    @InjectView(R.id.text_submit_price)
    TextView textSubmitPrice;
    @InjectView(R.id.text_submit_bank)
    TextView textSubmitBank;
    @InjectView(R.id.text_submit_name)
    TextView textSubmitName;
    @InjectView(R.id.text_submit_num)
    TextView textSubmitNum;
    @InjectView(R.id.linear_submit)
    LinearLayout linear_submit;
    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    private SharedPreferences loginpPreferences;
    private String user_id, key;
    @InjectView(R.id.text_submit_time)
    TextView textSubmitTime;
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit);
        // Must follow setContentView, since the injector looks the views up in the content that
        // was just set.
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        user_id = loginpPreferences.getString("user_id", "");
        // Both default to "" when nothing was saved, and list() still sends them as they are.
        key = loginpPreferences.getString("key", "");
        Intent intent = getIntent();
        // The id names the withdrawal to load. It is null when the starting intent carries no "id"
        // extra.
        id = intent.getStringExtra("id");


        textTop.setText("提现申请");
        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown before the request starts. Each branch of the callback dismisses it, so the screen
        // stays blocked until the server answers or the request fails.
        blockDialog.show();
        list();


    }

    private void list() {
        String url = VanguardrunApplaction.path_url + "users/withdrawalDetail";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key", key);
        params.addBodyParameter("id", id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // "message" is read before the status check, so a reply without it lands in
                    // the catch block even when status is 1.
                    String mesage = jsonObject.getString("message");
                    if (status == 1) {
                        // The fields sit two levels down, at data.info. org.json's getJSONObject
                        // and getString throw JSONException for a missing key, so any absent field
                        // skips the rest and only the dialog is dismissed.
                        jsonObject = jsonObject.getJSONObject("data");
                        jsonObject = jsonObject.getJSONObject("info");
                        String add_time = jsonObject.getString("add_time");
                        String amount = jsonObject.getString("amount");
                        String card_number = jsonObject.getString("card_number");
                        String open_bank = jsonObject.getString("open_bank");
                        String account_name = jsonObject.getString("account_name");
                        String process = jsonObject.getString("process");

                        textSubmitBank.setText(open_bank);
                        textSubmitClock.setText(add_time);
                        textSubmitType.setText(process);
                        // Prefixes the yuan sign, so an amount of "250.00" shows as "￥250.00".
                        // Otherwise the amount is shown as the server sent it.
                        textSubmitPrice.setText("￥" + amount);
                        textSubmitName.setText(account_name);
                        textSubmitNum.setText(card_number);
                        // add_time fills both textSubmitClock and textSubmitTime.
                        textSubmitTime.setText(add_time);
                        blockDialog.dismiss();
                        // The panel is revealed only here, after every field is filled, so a
                        // failed or malformed reply never shows half-filled details.
                        linear_submit.setVisibility(View.VISIBLE);
                    } else {
                        // 失败，清除登录信息
                        blockDialog.dismiss();
                        Toast.makeText(SubmitActivity.this, mesage, Toast.LENGTH_SHORT).show();
                        // A status other than 1 shows the server's message as a toast before
                        // loginOut runs with this activity.
                        VanguardrunApplaction.loginOut(SubmitActivity.this);
                    }
                } catch (JSONException e) {
                    blockDialog.dismiss();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network or HTTP failure only dismisses the dialog. No message is shown, and
                // the panel stays as the layout left it.
                blockDialog.dismiss();
            }


        });
    }


}
