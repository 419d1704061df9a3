/*
 * Second step of password recovery: it takes the new password twice and, when both entries match,
 * posts the number, the code and the password to index/reset. The number and code are read from
 * ForgetActivity's static fields, so that screen must have filled them first. On status 1 it
 * starts LoginActivity, calls the static finishs of ForgetActivity and of LoginActivity, and then
 * finishes itself. Other statuses show the server's message. A parse or network failure shows a
 * fixed "failed to set password" toast.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ForgetNextActivity extends Activity implements View.OnClickListener {
    private HttpUtils httpUtils;
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.edit_register_password)
    EditText editRegisterPassword;
    @InjectView(R.id.edit_register_pwd)
    EditText editRegisterPwd;
    @InjectView(R.id.btn_register_complete)
    Button btnRegisterComplete;
    private BlockDialog blockDialog;//加载框
    private String password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_next);
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        btnRegisterComplete.setOnClickListener(this);
        relativeBack.setOnClickListener(this);
        textTop.setText("找回密码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_complete:
                // The password is saved before the check. The check then reads both fields again
                // and tests only for equality, so two empty entries pass and an empty password is
                // sent.
                password = editRegisterPassword.getText().toString();
                if (editRegisterPassword.getText().toString().equals(editRegisterPwd.getText().toString())){
                    submit();
                } else {
                    Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relative_back:
                finish();
                break;
        }
    }

    /**
     * 提交新密码
     */
    private void submit() {
        String path = VanguardrunApplaction.path_url + "index/reset";
        RequestParams params = new RequestParams();
        // ForgetActivity.code is the text typed on the first screen. That screen only moved on
        // when this text matched the code the server returned.
        params.addBodyParameter("mobile", ForgetActivity.mobile);
        params.addBodyParameter("code", ForgetActivity.code);
        params.addBodyParameter("password", password);
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Only status 1 leaves this screen. Every other status keeps the user here
                    // with the server's message.
                    if (status == 1) {
                        blockDialog.dismiss();
                        Toast.makeText(ForgetNextActivity.this, message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ForgetNextActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // LoginActivity is started before the two static finishs calls.
                        // ForgetActivity.finishs finishes its most recently created instance.
                        ForgetActivity.finishs();
                        LoginActivity.finishs();
                        finish();

                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(ForgetNextActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    blockDialog.dismiss();
                    Toast.makeText(ForgetNextActivity.this, "设置密码失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                Toast.makeText(ForgetNextActivity.this, "设置密码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
