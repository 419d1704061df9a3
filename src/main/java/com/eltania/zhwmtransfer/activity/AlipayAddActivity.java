/*
 * Collects an Alipay account number and holder name and posts them to users/addCard with type "1",
 * together with the login id and key saved under "userLogin". onClick checks both fields, shows
 * the non-cancellable blocking dialog and then calls add_alipay(). Each of add_alipay()'s
 * callbacks dismisses that dialog. A success closes the screen without any message.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * 添加支付宝账户：users/addCard，type 为 "1"
 */
public class AlipayAddActivity extends Activity implements View.OnClickListener {

    private EditText editAlipayAccount, editAlipayName;
    /**
     * Copied from the text boxes in onClick right before add_alipay() reads them, so the request
     * carries what was on screen at tap time.
     */
    private String account_number, account_name;
    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    /**
     * Loaded once in onCreate; an empty string is sent if no login was saved.
     */
    private String user_id, key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipayadd);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        SharedPreferences loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        editAlipayAccount = (EditText) findViewById(R.id.edit_alipay_account);
        editAlipayName = (EditText) findViewById(R.id.edit_alipay_name);
        ((TextView) findViewById(R.id.text_top)).setText("添加支付宝");
        findViewById(R.id.relative_back).setOnClickListener(this);
        findViewById(R.id.btn_alipay_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.btn_alipay_sure:
                account_number = editAlipayAccount.getText().toString();
                account_name = editAlipayName.getText().toString();
                // Both fields must be non-empty. For example, an account with a blank name stops
                // here with a toast and no request.
                if (account_number.equals("") || account_name.equals("")) {
                    Toast.makeText(AlipayAddActivity.this, "信息填写不完整", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before sending because the request is asynchronous; the modal dialog
                    // blocks repeat taps until a callback dismisses it.
                    blockDialog.show();
                    add_alipay();
                }
                break;
        }
    }

    /**
     * 提交支付宝账户：status 1 关闭页面，其他状态提示后退出登录
     */
    private void add_alipay() {
        String url = VanguardrunApplaction.path_url + "users/addCard";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key", key);
        params.addBodyParameter("account_number", account_number);
        params.addBodyParameter("account_name", account_name);
        params.addBodyParameter("type", "1");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Dismissed before branching, so it is gone in both outcomes.
                    blockDialog.dismiss();
                    if (status == 1) {
                        finish();
                    } else {
                        Toast.makeText(AlipayAddActivity.this, message, Toast.LENGTH_SHORT).show();
                        VanguardrunApplaction.loginOut(AlipayAddActivity.this);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks status or message, only closes the
                    // dialog. The form stays filled for another try.
                    blockDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network errors are silent apart from closing the dialog.
                blockDialog.dismiss();
            }
        });
    }
}
