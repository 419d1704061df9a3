/*
 * Lets a logged-in user type a complaint and post it to the server, with a header link to the
 * complaint history. onCreate binds the views, reads the stored key and user_id, and wires the
 * clicks. The submit click stores the text in content, and data() then sends it together with
 * those credentials. The block dialog is shown before the request and dismissed on every outcome
 * of the callback.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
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

public class ComplaintsActivity extends Activity implements View.OnClickListener {

    private HttpUtils httpUtils;
    /**
     * Holds the login values saved under "userLogin". key and user_id fall back to an empty string
     * when absent, so they are never null.
     */
    private SharedPreferences loginpPreferences;
    private String key;
    private String user_id;
    private BlockDialog blockDialog;
    /**
     * Set by the submit click and read later by data(), so it must be assigned before data() is
     * called.
     */
    private String content;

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
    @InjectView(R.id.edit_complaints_content)
    EditText editComplaintsContent;
    @InjectView(R.id.btn_complaints_submit)
    Button btnComplaintsSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaints);
        ButterKnife.inject(this);
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        blockDialog = new BlockDialog(ComplaintsActivity.this);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        btnComplaintsSubmit.setOnClickListener(this);
        relativeBack.setOnClickListener(this);
        textTop.setText("投诉");
        textRight.setText("历史反馈");
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintsActivity.this, HistoryActivity.class);
                // HistoryActivity receives type "1" as a string extra, not as an int.
                intent.putExtra("type", "1");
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
                // Only a truly empty string is rejected, so text made only of spaces is still
                // sent.
                if (content.equals("")) {
                    Toast.makeText(ComplaintsActivity.this, "投诉内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    blockDialog.show();
                    data();
                }
                break;
        }
    }

    /**
     * Posts user_id, key and content as form body fields to users/complaint under the shared base
     * URL, using the application's shared HttpUtils.
     */
    private void data() {
        String url = VanguardrunApplaction.path_url + "users/complaint";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", user_id);
        requestParams.addBodyParameter("key", key);
        requestParams.addBodyParameter("content", content);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Status 1 shows the server message and closes the screen. Any other status
                    // shows the message and then hands the activity to loginOut, whatever the
                    // cause of the rejection.
                    if (status == 1) {
                        blockDialog.dismiss();
                        Toast.makeText(ComplaintsActivity.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(ComplaintsActivity.this, message, Toast.LENGTH_SHORT).show();
                        VanguardrunApplaction.loginOut(ComplaintsActivity.this);
                    }
                } catch (JSONException e) {
                    blockDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure also just closes the dialog, and the typed text stays in the
                // field for another try.
                blockDialog.dismiss();
            }
        });
    }
}
