/*
 * Runs a two-step password change screen. The first step takes the old password. The second takes
 * the new password twice, and only then is a POST sent to the editPassword endpoint. The step
 * lives in num, and both onClick branches read it to decide whether back and next finish, advance
 * or step back. key and user_id come from the userLogin preferences in onCreate and travel with
 * the request. When the reply parses, the user is logged out through loginOut whether status is 1
 * or not.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Context;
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

public class ModifyActivity extends Activity implements View.OnClickListener {

    private HttpUtils httpUtils;
    private SharedPreferences loginpPreferences;
    /**
     * old_password is captured when leaving step 0 and new_password when saving; both stay null
     * until then.
     */
    private String key, user_id, old_password, new_password;
    private BlockDialog blockDialog;
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.edit_modify_old)
    EditText editModifyOld;
    @InjectView(R.id.edit_modify_pwd)
    EditText editModifyPwd;
    @InjectView(R.id.edit_modify_password)
    EditText editModifyPassword;
    @InjectView(R.id.linear_modify_next)
    LinearLayout linearModifyNext;
    @InjectView(R.id.btn_modify_next)
    Button btnModifyNext;

    /**
     * Current step: 0 shows only the old-password field, and 1 shows linearModifyNext with the two
     * new-password fields. It stays within 0..1 because each onClick branch only moves one step
     * away from the other value.
     */
    private int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify);
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        // A missing stored key or user_id yields an empty string rather than null, so modify()
        // always has a value to send for both.
        loginpPreferences = getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        blockDialog = new BlockDialog(ModifyActivity.this);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        relativeBack.setOnClickListener(this);
        btnModifyNext.setOnClickListener(this);
        textTop.setText("修改密码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                // On step 0 the back button leaves the screen. On step 1 it returns to step 0,
                // restoring the next label and showing the old-password field again.
                if (num == 0) {
                    finish();
                } else {
                    num--;
                    btnModifyNext.setText("下一步");
                    linearModifyNext.setVisibility(View.GONE);
                    editModifyOld.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_modify_next:
                if (num == 0) {
                    num++;
                    btnModifyNext.setText("保存");
                    // The old password is read here because its field is hidden next. Going back
                    // and forward again reads it afresh.
                    old_password = editModifyOld.getText().toString();
                    linearModifyNext.setVisibility(View.VISIBLE);
                    editModifyOld.setVisibility(View.GONE);
                } else {
                    new_password = editModifyPassword.getText().toString();
                    // old_password cannot be null here, because num only reaches 1 through the
                    // step-0 branch that assigns it. An empty field still arrives as "" and is
                    // rejected here.
                    if (old_password.equals("") || new_password.equals("")) {
                        Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The two new-password fields must match exactly. For example, entries
                        // "abc" and "abd" show the mismatch toast and nothing is sent.
                        if (new_password.equals(editModifyPwd.getText().toString())) {
                            // The blocking dialog stays up until a callback in modify() dismisses
                            // it: on success, on failure, or on an unparseable reply.
                            blockDialog.show();
                            modify();
                        } else {
                            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

        }
    }

    private void modify() {
        // All four values go as form body fields. The callback below runs once the request
        // completes.
        String url = VanguardrunApplaction.path_url + "index/editPassword";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key", key);
        params.addBodyParameter("old_password", old_password);
        params.addBodyParameter("new_password", new_password);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(result);
                    // If status or message is missing, getInt or getString throws JSONException.
                    // The catch then only dismisses the dialog, and the user stays on step 1.
                    int status = json.getInt("status");
                    String message = json.getString("message");
                    if (status == 1) {
                        Toast.makeText(ModifyActivity.this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                        blockDialog.dismiss();
                        VanguardrunApplaction.loginOut(ModifyActivity.this);
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(ModifyActivity.this, message, Toast.LENGTH_SHORT).show();
                        VanguardrunApplaction.loginOut(ModifyActivity.this);
                    }
                } catch (JSONException e) {
                    blockDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure dismisses the dialog without any message, leaving step 1 in
                // place for another try.
                blockDialog.dismiss();
            }
        });
    }
}
