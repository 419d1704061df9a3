/*
 * Runs the second registration step: the user types a password twice, and submit() posts it
 * together with the phone number and code kept in RegisterActivity's static fields. A non-empty,
 * matching pair opens the blocking dialog and sends the request. On status 1 the screen opens
 * LoginActivity and closes itself and RegisterActivity; otherwise the server's message or a
 * failure toast is shown.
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

public class RegisterNextActivity extends Activity implements View.OnClickListener {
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
    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    /**
     * Taken from the first password field on each complete click, before validation, and sent by
     * submit().
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_next);
        ButterKnife.inject(this);
        httpUtils= VanguardrunApplaction.GetHttpUtils();
        blockDialog=new BlockDialog(RegisterNextActivity.this);
        btnRegisterComplete.setOnClickListener(this);
        relativeBack.setOnClickListener(this);
        textTop.setText("用户注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_back:
                finish();
                break;
            case R.id.btn_register_complete:
                password=editRegisterPassword.getText().toString();
                // Both fields must be non-empty and equal, and an empty field is reported ahead of
                // a mismatch. Only a valid pair reaches submit().
                if ((editRegisterPassword.getText().toString().equals(""))||(editRegisterPwd.getText().toString().equals(""))) {
                    Toast.makeText(RegisterNextActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    if (editRegisterPassword.getText().toString().equals(editRegisterPwd.getText().toString())){
                        blockDialog.show();
                        submit();
                    }else {
                        Toast.makeText(RegisterNextActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
    private void submit() {
        // mobile and code come from RegisterActivity's statics, so that screen must have passed
        // its next step in this process. code is the text the user typed, which that screen's
        // onClick matched against the server's code.
        String path= VanguardrunApplaction.path_url+"index/register";
        RequestParams params=new RequestParams();
        params.addBodyParameter("mobile", RegisterActivity.mobile);
        params.addBodyParameter("code", RegisterActivity.code);
        params.addBodyParameter("password", password);
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    int status=jsonObject.getInt("status");
                    String message=jsonObject.getString("message");
                    // Each branch dismisses the dialog opened in onClick before showing its toast,
                    // so the screen does not stay blocked after a response or a failure.
                    if (status==1){
                        blockDialog.dismiss();
                        Toast.makeText(RegisterNextActivity.this,"注册成功", Toast.LENGTH_SHORT).show();
                        // RegisterActivity.finishs throws if that screen's static reference was
                        // never set, and the exception would skip this screen's own finish().
                        Intent it = new Intent(RegisterNextActivity.this, LoginActivity.class);
                        startActivity(it);
                        RegisterActivity.finishs();
                        LoginActivity.finishs();
                        finish();
                    }else {
                        blockDialog.dismiss();
                        Toast.makeText(RegisterNextActivity.this,message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    blockDialog.dismiss();
                    // Unparsable JSON, including a missing status or message key, is reported with
                    // the same toast as a network failure.
                    Toast.makeText(RegisterNextActivity.this,"注册失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                Toast.makeText(RegisterNextActivity.this,"注册失败", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
