/*
 * First step of password recovery: the user enters a phone number, asks the server for an SMS code
 * and types it back. A text watcher makes the code button clickable only when the number is 11
 * characters long. A click posts to index/getmsgcode and keeps the returned code in the static
 * codes. It then starts a one-second Timer whose task posts a falling counter to a Handler, which
 * relabels the button until the counter goes negative. Next opens ForgetNextActivity only when the
 * typed code equals codes. mobile, code and the static activity reference stay shared so
 * ForgetNextActivity can send them and close this screen.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate to the newest instance, and read by finishs. It is null until an instance
     * has been created.
     */
    public static Activity activity;
    private HttpUtils httpUtils;
    private Handler handler_new;
    /** 计时器  */
    private Timer timer;
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.btn_forget_code)
    Button btnForgetCode;
    @InjectView(R.id.edit_forget_code)
    EditText editForgetCode;
    @InjectView(R.id.edit_forget_phone)
    EditText editForgetPhone;
    @InjectView(R.id.btn_forget_next)
    Button btnForgetNext;
    private BlockDialog blockDialog;//加载框
    /**
     * Both are written from the input fields on each click, and ForgetNextActivity.submit reads
     * both when it sends the reset request.
     */
    public static String mobile,code;
    /**
     * Holds the code from the last successful getmsgcode response and stays null until then.
     * Because code.equals(null) is false, Next rejects every entry before a code arrives.
     */
    public static String codes;
    /**
     * Shared by the timer thread, which reads and decrements it, and the handler, which puts it
     * back to 60. Example: the ticks post 60, 59, …, 0, shown as "60s" to "0s", and the following
     * tick posts -1, which ends the countdown.
     */
    int countdown=60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget);
        activity = this;
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        relativeBack.setOnClickListener(this);
        btnForgetNext.setOnClickListener(this);
        btnForgetCode.setOnClickListener(this);
        textTop.setText("找回密码");
        editForgetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's whole text instead of the change arguments. Only a length of
                // exactly 11 turns on the black text and yellow background; any other length turns
                // them back off.
                if(editForgetPhone.getText().toString().length() == 11){
                    btnForgetCode.setClickable(true);
                    btnForgetCode.setTextColor(getResources().getColor(R.color.black));
                    btnForgetCode.setBackgroundResource(R.drawable.yellow_btn);
                }else{
                    btnForgetCode.setTextColor(getResources().getColor(R.color.white));
                    btnForgetCode.setBackgroundResource(R.drawable.code_btn);
                    btnForgetCode.setClickable(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.btn_forget_code:
                mobile =  editForgetPhone.getText().toString();
                // Only an empty number is rejected here. The length is checked only through the
                // watcher's clickable state.
                if(mobile.equals("")){
                    Toast.makeText(this,"电话号码不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    // Every outcome of code(), whether success, error status, parse failure or
                    // network failure, dismisses this dialog.
                    blockDialog.show();
                    //让电话输入框失去焦点
                    editForgetPhone.clearFocus();
                    //让验证码输入框获得焦点
                    editForgetCode.requestFocus();
                    code();
                }
                break;
            case R.id.btn_forget_next:
                mobile = editForgetPhone.getText().toString();
                code =  editForgetCode.getText().toString();
                // Both fields must be non-empty. Only then is the typed code compared with the
                // server's code.
                if(mobile.equals("")||code.equals("")){
                    Toast.makeText(this,"电话号码和验证码不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    if (code.equals(codes)) {
                        Intent intent = new Intent(ForgetActivity.this, ForgetNextActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "验证码输入不正确", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * 获取验证码
     */
    private void code() {
        // The body carries the number and the fixed type "2". The reply's status, message and
        // data.code decide what happens next.
        String path = VanguardrunApplaction.path_url + "index/getmsgcode";
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("type","2");
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Status 1 stores the code and starts the countdown. Any other status shows
                    // the server's message as a toast.
                    if(status==1){
                        blockDialog.dismiss();
                        JSONObject jo = jsonObject.getJSONObject("data");
                        codes = jo.getString("code");
                        //实例化Handler
                        handler_new = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // The task always sets what to 1 and puts the counter in obj,
                                // which is boxed as an Integer. So the else branch runs once the
                                // posted value drops below zero.
                                if (msg.what == 1&&Integer.parseInt(msg.obj.toString())>=0) {
                                    btnForgetCode.setText(msg.obj.toString() + "s");
                                    btnForgetCode.setTextColor(getResources().getColor(R.color.white));
                                    btnForgetCode.setBackgroundResource(R.drawable.code_btn);
                                    btnForgetCode.setClickable(false);
                                }
                                else {
                                    //倒计时结束关闭计时器
                                    timer.cancel();
                                    btnForgetCode.setClickable(true);
                                    btnForgetCode.setText("重新发送");
                                    btnForgetCode.setTextColor(getResources().getColor(R.color.black));
                                    btnForgetCode.setBackgroundResource(R.drawable.yellow_btn);
                                    countdown = 60;
                                }
                            }
                        };
                        // Each run posts the current value and then decrements it, so the first
                        // message shows the full 60.
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = countdown;
                                countdown--;
                                handler_new.sendMessage(message);
                            }
                        };
                        // A timer that is still running is cancelled, so only one task ever
                        // decrements the shared countdown.
                        if (timer != null) {
                            timer.cancel();
                        }
                        // Passing true makes the timer's thread a daemon thread, so it does not
                        // keep the process alive.
                        timer = new Timer(true);
                        //60s倒计时 每秒执行一次
                        timer.schedule(task, 0, 1000);
                    }else{
                        blockDialog.dismiss();
                        Toast.makeText(ForgetActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    blockDialog.dismiss();
                    btnForgetCode.setText("重新发送");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                btnForgetCode.setText("重新发送");
            }
        });
    }
    /**
     * Finishes the last instance created. It needs onCreate to have run at least once, because
     * activity is null before that.
     */
    public static void finishs(){
        activity.finish();
    }
}
