/*
 * Adds a bank card for the logged-in user. onCreate loads user_id and key from the "userLogin"
 * preferences and fetches the list of banks, keeping the raw data array as text in jsonData.
 * Tapping the bank row opens a dialog built from jsonData, and picking a bank sets bank_id and the
 * visible label. The confirm button checks that all four values are present, then add_bank posts
 * them with the user credentials. Both requests treat any status other than 1 by showing the
 * server message and calling loginOut.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import com.eltania.zhwmtransfer.adapter.BankTypeAdapter;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡
 *
 */
public class BankAddActivity extends Activity implements View.OnClickListener {

    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.text_bankadd_name)
    TextView textBankaddName;
    @InjectView(R.id.relative_wallet_bank)
    RelativeLayout relativeWalletBank;
    @InjectView(R.id.edit_bankadd_num)
    EditText editBankaddNum;
    @InjectView(R.id.edit_bankadd_name)
    EditText editBankaddName;
    @InjectView(R.id.edit_bankadd_phone)
    EditText editBankaddPhone;
    @InjectView(R.id.btn_bankadd_sure)
    Button btnBankaddSure;

    /**
     * bank_id is set only by a pick in the bank dialog; the other three are read from the input
     * boxes when confirm is tapped.
     */
    private String bank_id, card_number, account_name, mobile;
    private HttpUtils httpUtils;
    private BlockDialog blockDialog;
    private SharedPreferences loginpPreferences;
    /**
     * Both default to an empty string when no login has been saved, and are sent as-is with
     * add_bank.
     */
    private String user_id, key;

    /**
     * Text of the "data" array from users/banks. It is null until list() succeeds and is parsed
     * again each time the dialog opens.
     */
    private String jsonData;
    /**
     * Kept as a field so the item click listener can close the dialog after a pick.
     */
    private Dialog dialog_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bankadd);
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        btnBankaddSure.setOnClickListener(this);
        textTop.setText("添加银行卡");
        relativeBack.setOnClickListener(this);
        relativeWalletBank.setOnClickListener(this);
        // Stays up until list()'s callback dismisses it on success, error status, bad JSON or
        // network failure.
        blockDialog.show();
        list();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_wallet_bank:
                // Without a loaded bank list (jsonData null) there is nothing to pick from.
                if (jsonData != null) {
                    dialog_type();
                }
                break;
            case R.id.btn_bankadd_sure:
                // Values are read at click time, so edits made after a failed check are picked up
                // on the next tap.
                mobile = editBankaddPhone.getText().toString();
                card_number = editBankaddNum.getText().toString();
                account_name = editBankaddName.getText().toString();

                // bank_id stays null until a bank has been picked from the dialog
                if (account_name.equals("") || card_number.equals("")
                        || mobile.equals("") || bank_id == null || bank_id.equals("")) {
                    Toast.makeText(BankAddActivity.this, "信息填写不完整",
                            Toast.LENGTH_SHORT).show();
                } else {
                    blockDialog.show();
                    add_bank();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 方法描述：dialog_type方法,选择银行类别框
     */
    private void dialog_type() {

        View dialogview = getLayoutInflater().inflate(R.layout.dialog_type,
                null);
        // The dialog is shown first and then given its custom view, so the window obtained below
        // already exists when its attributes are changed.
        dialog_change = new AlertDialog.Builder(BankAddActivity.this).create();
        dialog_change.show();
        dialog_change.setContentView(dialogview);
        dialog_change.setCanceledOnTouchOutside(true);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog_change.getWindow().getAttributes();
        // Width is stretched to the full display width, and y is set to the display height; on a
        // 1080x1920 display this gives width 1080 and y 1920.
        params.width = display.getWidth();
        params.y = display.getHeight();
        dialog_change.getWindow().setAttributes(params);
        ListView dialogList = (ListView) dialogview
                .findViewById(R.id.list_dialog);
        // A fresh list and adapter are built on every opening, and they are declared final so the
        // click listener can read the picked row.
        final ArrayList<OrderModel> arrayList = new ArrayList<OrderModel>();
        final BankTypeAdapter adapter = new BankTypeAdapter(this, arrayList);
        dialogList.setAdapter(adapter);
        try {
            // Each entry needs id, open_bank and img, and img is appended to path_img to form the
            // image path. On a JSONException the loop stops, and the dialog shows only the banks
            // parsed so far.
            JSONArray array = new JSONArray(jsonData);
            for (int i = 0; i < array.length(); i++) {
                String id = array.getJSONObject(i).getString("id");
                String open_bank = array.getJSONObject(i).getString("open_bank");
                String img = array.getJSONObject(i).getString("img");
                OrderModel model = new OrderModel();
                model.setName(open_bank);
                model.setId(id);
                model.setImage_path(VanguardrunApplaction.path_img + img);
                arrayList.add(model);
                adapter.notifyDataSetChanged();

            }
        } catch (JSONException e) {

        }

        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turning the label black and setting bank_id is what lets the confirm check pass
                // for the bank field.
                textBankaddName.setText(arrayList.get(position).getName());
                textBankaddName.setTextColor(getResources().getColor(R.color.black));
                bank_id = arrayList.get(position).getId();
                dialog_change.dismiss();
            }
        });

    }

    /**
     * 方法描述：add_bank方法,方法描述：提交添加银行卡
     */
    private void add_bank() {

        // Sends the card number under the name account_number, together with the holder name,
        // phone, chosen bank_id and the saved user_id and key.
        String url = VanguardrunApplaction.path_url + "users/addCard";
        RequestParams params = new RequestParams();
        params.addBodyParameter("account_name", account_name);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key", key);
        params.addBodyParameter("account_number", card_number);
        params.addBodyParameter("bank_id", bank_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            // On success the activity finishes. Any other status shows the message
                            // and then calls loginOut, not just for session errors.
                            if (status == 1) {
                                finish();
                                blockDialog.dismiss();
                            } else {
                                blockDialog.dismiss();
                                Toast.makeText(BankAddActivity.this, message,
                                        Toast.LENGTH_SHORT).show();
                                VanguardrunApplaction
                                        .loginOut(BankAddActivity.this);
                            }
                        } catch (JSONException e) {
                            blockDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        blockDialog.dismiss();
                    }
                });

    }

    /**
     * 方法描述：list方法,“获取银行列表”方法
     */
    private void list() {
        String url = VanguardrunApplaction.path_url + "users/banks";
        // This request carries no parameters. The bank list is the same for every user.
        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            if (status == 1) {
                                // The array is stored unparsed; dialog_type turns it into rows
                                // when the user opens the picker.
                                jsonData = jsonObject.getString("data");
                                blockDialog.dismiss();
                            } else {
                                blockDialog.dismiss();
                                Toast.makeText(BankAddActivity.this, message,
                                        Toast.LENGTH_SHORT).show();
                                VanguardrunApplaction
                                        .loginOut(BankAddActivity.this);
                            }
                        } catch (JSONException e) {
                            blockDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure leaves jsonData null, so the bank row does nothing
                        // until the screen is opened again.
                        blockDialog.dismiss();
                    }
                });
    }

}
