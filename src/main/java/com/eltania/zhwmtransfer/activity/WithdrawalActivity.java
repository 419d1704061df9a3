/*
 * Runs a withdrawal form. onCreate binds the views, reads user_id and key from the "userLogin"
 * preferences and asks the server for the default card, whose id and label fill card_id and
 * textWithdrawalNum. Tapping the card row opens BankListActivity, the back row closes the screen,
 * and the right-hand text opens a WebActivity with the withdrawal notes. Submitting needs a
 * non-empty amount and card_id; it shows the blocking dialog and posts both, and a status of 1
 * closes the screen while anything else shows the server's message. The card state lives in static
 * fields shared across instances.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.utils.BlockDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalActivity extends Activity implements View.OnClickListener{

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
    @InjectView(R.id.text_recharge_price)
    TextView textRechargePrice;
    @InjectView(R.id.edit_withdrawal_price)
    EditText editWithdrawalPrice;
    @InjectView(R.id.relative_recharge_type)
    RelativeLayout relativeRechargeType;
    @InjectView(R.id.btn_withdrawal_sure)
    Button btnWithdrawalSure;

    /**
     * Not bound by the injector; onCreate looks it up by hand. Because it is static, it refers to
     * the label of the most recently created instance, and the defaultCard callback writes the
     * card text into it.
     */
    public static TextView textWithdrawalNum;

    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    private SharedPreferences loginpPreferences;

    /**
     * Static, so BankListActivity can hand back the picked account; onCreate empties it. An empty
     * string means no card is chosen, and onClick then blocks submission.
     */
    public static String card_id = "";
    /**
     * Session values read once in onCreate; a missing preference becomes an empty string and is
     * still posted as such to both endpoints.
     */
    private String user_id, key;
    /**
     * Raw text of the amount field, captured at submit time and sent unparsed, so any non-empty
     * input such as "12.5" or " " passes the local check.
     */
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawal);
        // Must follow setContentView: the injector looks the views up in the inflated layout and
        // fails if they are not there yet.
        ButterKnife.inject(this);

        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);

        loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        user_id = loginpPreferences.getString("user_id", "");
        key = loginpPreferences.getString("key", "");

        // Assigned before data() starts, because that request's success callback writes into this
        // view.
        textWithdrawalNum = (TextView) findViewById(R.id.text_withdrawal_num);

        //设置检测监听
        btnWithdrawalSure.setOnClickListener(this);
        relativeRechargeType.setOnClickListener(this);
        relativeBack.setOnClickListener(this);

        textTop.setText("提现申请");
        textRight.setText("提现说明");

        // Fills card_id and the card label from the server before the user acts; until then no
        // card is chosen, whatever an earlier screen left in card_id.
        card_id = "";
        data();
        //跳转
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(WithdrawalActivity.this, WebActivity.class);
                intent.putExtra("content", "提现说明");
                intent.putExtra("url", "http://www.delivery.example/run.php/index/txDeclare");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_recharge_type:
                // Started without expecting a result; the chosen card reaches this screen only
                // through the static card_id and textWithdrawalNum.
                Intent mIntent=new Intent(WithdrawalActivity.this,BankListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn_withdrawal_sure:
                amount = editWithdrawalPrice.getText().toString();
                // Both values must be non-empty strings. For example, amount "100" with card_id
                // still "" (no default card and none picked) shows the incomplete-info toast
                // instead of sending.
                if(!amount.equals("")&&!card_id.equals("")){
                    // The dialog is shown before the request, and every outcome of withdraw's
                    // callbacks dismisses it again.
                    blockDialog.show();
                    withdraw();
                }else{
                    Toast.makeText(WithdrawalActivity.this,"信息填写不完整，无法发起提现",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts user_id and key to users/defaultCard. If the reply holds a non-empty data.card object,
     * its id becomes card_id and "open_bank-card_number" becomes the label shown in black; an
     * empty card object leaves both as they were.
     */
    private void data() {
        String url = VanguardrunApplaction.path_url + "users/defaultCard";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("key", key);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                Logger.logE("23234234",result);

                try {
                    // Expects the shape {"data":{"card":{...}}}. Any missing key or non-JSON body
                    // throws JSONException, which is swallowed, so card_id stays empty and the
                    // user must pick a card.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data").getJSONObject("card");
                    if(jsonObject.length()!=0){
                        card_id = jsonObject.getString("id");
                        String open_bank = jsonObject.getString("open_bank");
                        String card_number = jsonObject.getString("card_number");

                        textWithdrawalNum.setText(open_bank+"-"+card_number);
                        textWithdrawalNum.setTextColor(getResources().getColor(R.color.black));

                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only closes a dialog already on screen; data() does not show one itself.
                blockDialog.dismiss();
            }
        });
    }

    /**
     * Posts user_id, key, card_id and amount to users/withdrawal. Every branch below dismisses the
     * dialog shown in onClick, and only a status of 1 also closes the screen.
     */
    private void withdraw() {
        String url = VanguardrunApplaction.path_url + "users/withdrawal";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("key", key);
        params.addBodyParameter("card_id", card_id);
        params.addBodyParameter("amount", amount);

        Logger.logE("342342342",url);
        Logger.logE("342342342",params.toString());

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Both status and message are required; if either is missing, the
                    // JSONException branch dismisses the dialog with no toast.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if(status==1){
                        blockDialog.dismiss();
                        finish();
                    }else{
                        blockDialog.dismiss();
                        Toast.makeText(WithdrawalActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    blockDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network or HTTP failure just dismisses the dialog, leaving the form filled so
                // the user can press submit again.
                blockDialog.dismiss();
            }
        });
    }
}
