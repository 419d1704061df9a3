/*
 * Logs the user in with a mobile number and password, and sends users who are already logged in
 * past the form. onCreate checks the "userLogin" preferences: a non-empty user_id counts as an
 * earlier login, and the stored is_renzheng picks MainActivity or RealNameActivity. Otherwise the
 * three click targets lead to registration, password recovery, or login(). On success, login()
 * stores the returned account fields in the same preferences and routes the same way.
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

public class LoginActivity extends Activity implements View.OnClickListener {
	@InjectView(R.id.edit_login_phone)
	EditText editLoginPhone;
	@InjectView(R.id.edit_login_pwd)
	EditText editLoginPwd;
	@InjectView(R.id.btn_login_login)
	Button btnLoginLogin;
	@InjectView(R.id.btn_login_register)
	TextView btnLoginRegister;
	@InjectView(R.id.text_login_forget)
	TextView textLoginForget;

	private HttpUtils httpUtils;
	private String mobile, password;
	private BlockDialog blockDialog;
	private SharedPreferences loginpPreferences;
	private String user_id,is_renzheng;
	/**
	 * Holds the most recently created LoginActivity so finishs() can close it from elsewhere; it
	 * is set in onCreate and not cleared in this class.
	 */
	public static Activity activity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		activity=this;

		ButterKnife.inject(this);
		httpUtils=VanguardrunApplaction.GetHttpUtils();
		blockDialog=new BlockDialog(this);
		loginpPreferences=getSharedPreferences("userLogin",Context.MODE_PRIVATE);

		user_id=loginpPreferences.getString("user_id","");
		is_renzheng=loginpPreferences.getString("is_renzheng","");

		btnLoginRegister.setOnClickListener(this);
		textLoginForget.setOnClickListener(this);
		btnLoginLogin.setOnClickListener(this);
		// The redirect runs after the layout and listeners are set up; finish() removes this
		// screen from the back stack.
		if (!user_id.equals("")){
			if (is_renzheng.equals("2")){
				startActivity(new Intent(this,MainActivity.class));
				finish();
			}else {
				startActivity(new Intent(this,RealNameActivity.class));
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login_register:
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.text_login_forget:
				startActivity(new Intent(this, ForgetActivity.class));
				break;

			case R.id.btn_login_login:
				mobile=editLoginPhone.getText().toString();
				password=editLoginPwd.getText().toString();
				// Only empty strings are rejected, so a field holding just spaces still triggers a
				// request.
				if (mobile.equals("")||password.equals("")){
					Toast.makeText(this,"密码和电话号码不能为空",Toast.LENGTH_SHORT).show();
				}else {
					blockDialog.show();
					login();
				}
				break;
		}

	}

	private void login() {
        String url= VanguardrunApplaction.path_url+"index/login";
		RequestParams param=new RequestParams();
		param.addBodyParameter("mobile",mobile);
		param.addBodyParameter("password",password);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, param, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				JSONObject data;
				try {
					JSONObject jsonObject=new JSONObject(result);
					int status=jsonObject.getInt("status");
					String message=jsonObject.getString("message");
					// All six data fields are read before anything is written, so a missing field
					// throws JSONException into the catch and nothing is saved.
					if (status==1){
						blockDialog.dismiss();
						data=jsonObject.getJSONObject("data");
						String mobile=data.getString("mobile");
						String balance=data.getString("balance");
						String key=data.getString("key");
						String user_rank=data.getString("user_rank");
						String id=data.getString("id");
						String is_renzheng=data.getString("is_renzheng");

						SharedPreferences.Editor editor=loginpPreferences.edit();
						editor.putString("user_id",id);
						editor.putString("mobile",mobile);
						editor.putString("balance",balance);
						editor.putString("key",key);
						// "account" stores the mobile typed into the form, through
						// LoginActivity.this.mobile because the local mobile shadows the field.
						// "mobile" stores the value the server returned.
						editor.putString("password",password);
						editor.putString("account",LoginActivity.this.mobile);
						editor.putString("is_renzheng",is_renzheng);
						editor.putString("user_rank",user_rank);
						// commit() writes synchronously, so the values are stored before the next
						// activity starts.
						editor.commit();
						Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
						// Same "2" check as in onCreate; the two must agree on where each user is
						// sent.
						if (is_renzheng.equals("2")){
							Intent intent = new Intent(LoginActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						}else {
							Intent intent = new Intent(LoginActivity.this, RealNameActivity.class);
							startActivity(intent);
							finish();
						}


					}else {
						blockDialog.dismiss();
						Toast.makeText(LoginActivity.this,message,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					blockDialog.dismiss();
					Toast.makeText(LoginActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A network error gets the same generic failure toast as a parse error.
				Logger.logE("onFailure",e.getMessage());
				blockDialog.dismiss();
				Toast.makeText(LoginActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * Requires that a LoginActivity has been created in this process, since activity is null until
	 * then.
	 */
	public static void finishs(){
		activity.finish();
	}
}
