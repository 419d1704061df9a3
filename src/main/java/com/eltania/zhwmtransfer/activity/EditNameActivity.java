/*
 * Lets the user change their nickname. initData reads key and user_id from the userLogin
 * preferences and wires the confirm and back buttons. Confirm rejects an empty entry with a toast;
 * otherwise it shows the blocking dialog and calls data. data posts the keyword nickname and the
 * entered value to index/editUserInfo, and closes the screen when the server answers with status
 * 1.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

public class EditNameActivity extends Activity {

    @InjectView(R.id.relative_back) RelativeLayout relativeBack;
    @InjectView(R.id.text_top) TextView textTop;
    @InjectView(R.id.edit_edit_name) EditText editEditName;
    @InjectView(R.id.btn_edit_sure) Button btnEditSure;
    /**
     * Assigned in the confirm handler just before data runs. data reads them as the request body,
     * so they must be set first.
     */
    private String value,keyword;
    private SharedPreferences loginpPreferences;
    private String key, user_id;
    private HttpUtils httpUtils;
    private BlockDialog blockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_name);
        ButterKnife.inject(this);
        initData();
    }

    private void initData(){
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        blockDialog= new BlockDialog(this);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");

        textTop.setText("编辑昵称");

        btnEditSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = "nickname";
                value = editEditName.getText().toString();
                // Only the exact empty string is rejected; text made of spaces passes and is sent
                // unchanged.
                if (value.equals("")){
                    Toast.makeText(EditNameActivity.this,"昵称不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    blockDialog.show();
                    data();
                }
            }
        });

        relativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void data(){
        String url = VanguardrunApplaction.path_url + "index/editUserInfo";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key",key);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("value", value);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String result = objectResponseInfo.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");
                    // Success closes the screen without a message. Any other status shows the
                    // server's message and calls loginOut.
                    if (status == 1){
                        blockDialog.dismiss();
                        finish();
                    }else{
                        blockDialog.dismiss();
                        Toast.makeText(EditNameActivity.this,message,Toast.LENGTH_SHORT).show();
                        VanguardrunApplaction.loginOut(EditNameActivity.this);
                    }
                } catch (JSONException e) {
                    blockDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
            }
        });
    }
}
