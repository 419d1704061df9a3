/*
 * Wallet screen that shows the user's balance and routes taps to the bank card, returns, deposit
 * and withdrawal screens. onCreate binds the views, reads user_id and key from the "userLogin"
 * preferences, and registers this activity as the one click listener. onResume then reloads the
 * balance through list() whenever a user_id is saved. list() posts to users/wallet; on success it
 * writes the balance and reveals the scroll view, while any failure only dismisses the blocking
 * dialog.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

/**
 * Implements OnClickListener itself, so one onClick switch on view ids serves all six clickable
 * views.
 */
public class WalletActivity extends Activity implements View.OnClickListener {


    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.text_wallet_balance)
    TextView textWalletBalance;
    @InjectView(R.id.btn_wallet_withdrawal)
    Button btnWalletWithdrawal;
    @InjectView(R.id.relative_wallet_returns)
    RelativeLayout relative_wallet_returns;
    @InjectView(R.id.relative_wallet_bankcard)
    RelativeLayout relativeWalletBankcard;
    @InjectView(R.id.relative_wallet_withdrawal)
    RelativeLayout relativeWalletWithdrawal;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    private String user_id, key;
    private SharedPreferences loginpPreferences;
    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    private TextView text_right;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet);
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        user_id = loginpPreferences.getString("user_id", "");
        // Read once here, so a login made while this activity is alive is not picked up until the
        // activity is created again.
        key = loginpPreferences.getString("key", "");
        relativeWalletBankcard.setOnClickListener(this);
        btnWalletWithdrawal.setOnClickListener(this);
        relativeBack.setOnClickListener(this);
        relative_wallet_returns.setOnClickListener(this);
        relativeWalletWithdrawal.setOnClickListener(this);

        // text_right is not among the injected fields, so it is looked up by id here. It gets the
        // same listener as the bank card row.
        text_right = (TextView) findViewById(R.id.text_right);

        textTop.setText("我的钱包");
        text_right.setText("提现账户");
        text_right.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 已登录时请求钱包数据
        if (!user_id.equals("")) {
            // Runs on every return to the screen, so a balance changed on a screen opened from
            // here is loaded again. With no saved user_id, no request is made and the dialog is
            // never shown.
            blockDialog.show();
            list();
        }


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // text_right and the bank card row fall through to the same case, and both open
            // BankcardActivity.
            case R.id.text_right:
            case R.id.relative_wallet_bankcard:
                startActivity(new Intent(WalletActivity.this, BankcardActivity.class));
                break;

            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_wallet_returns:
                startActivity(new Intent(WalletActivity.this, ReturnsActivity.class));
                break;
            // The withdrawal row opens DepositActivity, while the withdrawal button below opens
            // WithdrawalActivity.
            case R.id.relative_wallet_withdrawal:
              startActivity(new Intent(WalletActivity.this,DepositActivity.class));
                break;
            case R.id.btn_wallet_withdrawal:
                startActivity(new Intent(WalletActivity.this, WithdrawalActivity.class));
                break;

        }
    }

    private void list() {
        String url = VanguardrunApplaction.path_url + "users/wallet";
        final RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key", key);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int status = jsonObject.getInt("status");
                    // "message" is required even on success; a reply without it goes to the catch
                    // block.
                    String mesage = jsonObject.getString("message");
                    if (status == 1) {
                        jsonObject = jsonObject.getJSONObject("data");
                        String balance = jsonObject.getString("balance");
                        // card_num must be present too: getString throws for a missing key, and
                        // the balance would then not be set.
                        String card_num = jsonObject.getString("card_num");
                        // The balance text is shown as the server sent it, with no formatting.
                        textWalletBalance.setText(balance);
                        blockDialog.dismiss();
                        // Revealed only after the balance is set, so a failed load leaves the
                        // scroll view as the layout defines it.
                        scrollView.setVisibility(View.VISIBLE);
                    } else {
                        // 失败，清除登录信息
                        blockDialog.dismiss();
                        Toast.makeText(WalletActivity.this, mesage, Toast.LENGTH_SHORT).show();
                        // The server's message is shown as a toast first, then loginOut is given
                        // this activity.
                        VanguardrunApplaction.loginOut(WalletActivity.this);
                    }
                } catch (JSONException e) {
                    blockDialog.dismiss();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network or HTTP failure just dismisses the dialog. Any balance already shown
                // stays on screen.
                blockDialog.dismiss();
            }
        });
    }
}
