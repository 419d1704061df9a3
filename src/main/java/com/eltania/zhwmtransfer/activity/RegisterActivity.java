/*
 * Runs the first registration screen: the user enters a phone number, requests an SMS code, types
 * it, ticks the agreement toggle and moves on to RegisterNextActivity. onClick dispatches every
 * tap by view id. code() posts the number and, on success, stores the returned code in codes and
 * starts a one-second countdown on the request button. The typed mobile and code stay in static
 * fields that RegisterNextActivity reads when it submits, and the static activity reference lets
 * that screen close this one through finishs().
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
import android.widget.ImageView;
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

public class RegisterActivity extends Activity implements View.OnClickListener {
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.edit_register_phone)
    EditText editRegisterPhone;
    @InjectView(R.id.edit_register_code)
    EditText editRegisterCode;
    @InjectView(R.id.btn_register_code)
    Button btnRegisterCode;
    @InjectView(R.id.btn_register_next)
    Button btnRegisterNext;
    @InjectView(R.id.image_register_tongyi)
    ImageView imageRegisterTongyi;
    @InjectView(R.id.text_register_tongyi)
    TextView textRegisterTongyi;
    @InjectView(R.id.text_register_xieyi)
    TextView textRegisterXieyi;
    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    private Timer timer;
    /**
     * mobile is written by both the request click and the next click, but code only by the next
     * click; RegisterNextActivity.submit reads both.
     */
    public static String mobile;
    public static String code;
    /**
     * Code from the last successful code() response; it is null until then, which makes the
     * next-step comparison fail.
     */
    public static String codes;
    public static Activity activity;
    /**
     * Seconds left, decremented on the timer thread and reset to 60 by the handler when the count
     * runs out.
     */
    int countdown = 60;
    private Handler handler_new;
    /**
     * Agreement state, toggled by both the image and its label; the next step requires it to be
     * true.
     */
    private boolean falg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        activity=RegisterActivity.this;
        // Binding must follow setContentView, since the views are looked up in that layout, and
        // must precede the listener calls below.
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog=new BlockDialog(RegisterActivity.this);
        relativeBack.setOnClickListener(this);
        btnRegisterNext.setOnClickListener(this);
        btnRegisterCode.setOnClickListener(this);
        textRegisterXieyi.setOnClickListener(this);
        textRegisterTongyi.setOnClickListener(this);
        imageRegisterTongyi.setOnClickListener(this);
        textTop.setText("用户注册");
        editRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters makes the request button clickable and styles it as
                // active; any other length, including empty, greys it out and disables it.
                if (editRegisterPhone.getText().toString().length()==11){
                    btnRegisterCode.setClickable(true);
                    btnRegisterCode.setTextColor(getResources().getColor(R.color.black));
                    btnRegisterCode.setBackgroundResource(R.drawable.yellow_btn);
                }else {
                    btnRegisterCode.setTextColor(getResources().getColor(R.color.white));
                    btnRegisterCode.setBackgroundResource(R.drawable.code_btn);
                    btnRegisterCode.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_back:
                finish();
                break;
            case R.id.btn_register_next:
                mobile=editRegisterPhone.getText().toString();
                code=editRegisterCode.getText().toString();
                // Checks run in order: both fields non-empty, typed code equal to codes, then
                // falg, and the first failure picks the toast. Before any code is fetched codes is
                // null, so equals returns false and the wrong-code toast appears.
                if (mobile.equals("")||code.equals("")){
                    Toast.makeText(RegisterActivity.this,"电话号码和验证码不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    if (code.equals(codes)){
                        if (falg==true){
                            Intent intent=new Intent(RegisterActivity.this,RegisterNextActivity.class);
                            startActivity(intent);
                        }else {
                            Toast.makeText(RegisterActivity.this,"请阅读并同意咫尺注册协议", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(RegisterActivity.this,"验证码输入不正确", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_register_code:
                mobile=editRegisterPhone.getText().toString();
                // Only emptiness is checked here; the 11-character rule is held by the text
                // watcher toggling clickability.
                if (mobile.equals("")) {
                    Toast.makeText(RegisterActivity.this,"电话号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    blockDialog.show();
                    editRegisterPhone.clearFocus();
                    editRegisterCode.requestFocus();
                    code();
                }
                break;
            case R.id.image_register_tongyi:
                if (falg==false){
                    falg=true;
                    imageRegisterTongyi.setImageResource(R.drawable.homeselected_icon);
                }else {
                    falg=false;
                    imageRegisterTongyi.setImageResource(R.drawable.homenoselected_icon);
                }
                break;
            // Same toggle as the image case, so the label and the icon share one state.
            case R.id.text_register_tongyi:
                if (falg==false){
                    falg=true;
                    imageRegisterTongyi.setImageResource(R.drawable.homeselected_icon);
                }else {
                    falg=false;
                    imageRegisterTongyi.setImageResource(R.drawable.homenoselected_icon);
                }
                break;
            case R.id.text_register_xieyi:
                Intent intent=new Intent(RegisterActivity.this,WebActivity.class);
                intent.putExtra("content","注册协议");
                intent.putExtra("url", VanguardrunApplaction.path_url+"/index/regDeclare");
                startActivity(intent);  //跳转到协议
                break;
        }
    }
    /**
     * Posts the number with type 1 to the message-code endpoint. Status 1 stores data.code and
     * starts the countdown, and any other status shows the server's message. Bad JSON or an HTTP
     * failure shows a retry toast and puts the resend label on the button. Every path dismisses
     * the dialog that onClick opened.
     */
    private void code() {
        String path= VanguardrunApplaction.path_url+"index/getmsgcode";
        RequestParams params=new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("type", "1");
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    int status=jsonObject.getInt("status");
                    String message=jsonObject.getString("message");
                    if (status==1){
                        blockDialog.dismiss();
                        JSONObject jsonObject1=jsonObject.getJSONObject("data");
                        codes=jsonObject1.getString("code");
                        // A no-argument Handler binds to the Looper of the thread running
                        // onSuccess, so button updates happen there rather than on the timer
                        // thread.
                        handler_new=new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                // Trace: the first tick sends 60 at once, then 59, 58 and so on
                                // each second, down to 0 at sixty seconds. The next tick sends -1,
                                // which cancels the timer, restores the active resend button and
                                // resets countdown to 60.
                                if (msg.what==1&&Integer.parseInt(msg.obj.toString())>=0){
                                    btnRegisterCode.setText(msg.obj.toString()+"s");
                                    btnRegisterCode.setTextColor(getResources().getColor(R.color.white));
                                    btnRegisterCode.setBackgroundResource(R.drawable.code_btn);
                                    btnRegisterCode.setClickable(false);
                                }else {
                                    timer.cancel();
                                    btnRegisterCode.setClickable(true);
                                    btnRegisterCode.setText("重新发送");
                                    btnRegisterCode.setTextColor(getResources().getColor(R.color.black));
                                    btnRegisterCode.setBackgroundResource(R.drawable.yellow_btn);
                                    countdown = 60;
                                }
                            }
                        };
                        // Sends the current countdown as a boxed Integer with what set to 1 and
                        // only then decrements, so the handler sees the value from before the
                        // decrement.
                        TimerTask timerTask=new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = countdown;
                                countdown--;
                                handler_new.sendMessage(message);
                            }
                        };
                        // Cancelling the earlier timer keeps a single countdown running when the
                        // code is requested again.
                        if (timer != null) {
                            timer.cancel();
                        }
                        // Daemon timer with zero delay and a one-second period, so the first tick
                        // shows immediately.
                        timer = new Timer(true);
                        timer.schedule(timerTask, 0, 1000);
                    }else {
                        blockDialog.dismiss();
                        Toast.makeText(RegisterActivity.this,message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    blockDialog.dismiss();
                    btnRegisterCode.setText("重新发送");
                    Toast.makeText(getApplicationContext(),"获取验证码失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                btnRegisterCode.setText("重新发送");
                Toast.makeText(getApplicationContext(),"获取验证码失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * activity is set only in onCreate, so this throws a NullPointerException if no
     * RegisterActivity was ever created; otherwise it finishes the latest one.
     */
    public static void finishs(){
        activity.finish();
    }
}
