/*
 * Lets a logged-in user send a suggestion. onCreate reads the saved login id and key and wires the
 * buttons, onClick checks the text, and data() posts it to users/complaint with type "2". The
 * blocking dialog cannot be cancelled, so it is shown just before the request and dismissed in
 * every callback path; otherwise it would hold the screen. The top-right link opens the feedback
 * history for the same type.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Intent;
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
 * 意见建议：和投诉共用页面与接口 users/complaint，type 为 "2"
 */
public class AdviceActivity extends Activity implements View.OnClickListener {

    private HttpUtils httpUtils;
    private SharedPreferences loginpPreferences;
    /**
     * Read once in onCreate from the "userLogin" preferences, along with user_id. Each defaults to
     * an empty string when absent and is sent unchanged with the request.
     */
    private String key;
    private String user_id;
    private BlockDialog blockDialog;
    /**
     * Filled from the text box just before data() runs. data() reads it from this field, not from
     * a parameter.
     */
    private String content;
    private EditText editComplaintsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaints);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        blockDialog = new BlockDialog(AdviceActivity.this);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        editComplaintsContent = (EditText) findViewById(R.id.edit_complaints_content);
        editComplaintsContent.setHint("请输入建议内容");
        findViewById(R.id.btn_complaints_submit).setOnClickListener(this);
        findViewById(R.id.relative_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_top)).setText("意见建议");
        TextView textRight = (TextView) findViewById(R.id.text_right);
        textRight.setText("历史反馈");
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdviceActivity.this, HistoryActivity.class);
                // Same type value that data() submits, so the history matches what this screen
                // sends.
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.btn_complaints_submit:
                content = editComplaintsContent.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces is still
                // sent.
                if (content.equals("")) {
                    Toast.makeText(AdviceActivity.this, "建议内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before the asynchronous request starts; success, unparseable reply and
                    // network failure each dismiss it.
                    blockDialog.show();
                    data();
                }
                break;
        }
    }

    /**
     * 提交建议：status 1 提示并关闭，其他状态提示后退出登录
     */
    private void data() {
        String url = VanguardrunApplaction.path_url + "users/complaint";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", user_id);
        requestParams.addBodyParameter("key", key);
        requestParams.addBodyParameter("content", content);
        requestParams.addBodyParameter("type", "2");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    blockDialog.dismiss();
                    // The server message is shown for both outcomes, before the screen either
                    // finishes or logs out.
                    Toast.makeText(AdviceActivity.this, message, Toast.LENGTH_SHORT).show();
                    if (status == 1) {
                        finish();
                    } else {
                        VanguardrunApplaction.loginOut(AdviceActivity.this);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks status or message, only closes the
                    // dialog. No message is shown and the typed text stays for another try.
                    blockDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failures likewise only close the dialog, leaving the text in place.
                blockDialog.dismiss();
            }
        });
    }
}
