/*
 * Shows the logged-in user's profile screen. It reads key, user_id and is_renzheng from the
 * "userLogin" preferences and, on each resume with a stored user_id, posts them to index/index.
 * From the reply it fills the nickname, balance, order count, rating stars and avatar. The order
 * switch and the logout row both post order_receiving changes to index/editUserInfo, and a
 * successful switch change reruns the profile request so the switch and label follow the server.
 * The order and wallet rows open only when is_renzheng is "2". A BlockDialog is shown before
 * requests and dismissed in the callbacks, and the static order_receiving field carries the last
 * known receiving state between these calls.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import com.eltania.zhwmtransfer.utils.CircleImageView;
import com.eltania.zhwmtransfer.utils.ImageDownloadUtils;
import com.eltania.zhwmtransfer.utils.PreUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every row registered in onCreate is routed to onClick
 * by view id; only the order switch gets its own listener.
 */
public class PersonActivity extends Activity implements View.OnClickListener {
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    @InjectView(R.id.image_personal_head)
    CircleImageView imagePersonalHead;
    @InjectView(R.id.text_data_nicname)
    TextView textDataNicname;
    @InjectView(R.id.data_relative_message)
    RelativeLayout dataRelativeMessage;
    @InjectView(R.id.text_personal_type)
    TextView textPersonalType;
    @InjectView(R.id.data_image_check)
    ToggleButton dataImageCheck;
    @InjectView(R.id.data_text_all)
    TextView dataTextAll;
    @InjectView(R.id.relative_personal_order)
    RelativeLayout relativePersonalOrder;
    @InjectView(R.id.relative_personal_wallet)
    RelativeLayout relativePersonalWallet;
    @InjectView(R.id.relative_personal_complaints)
    RelativeLayout relativePersonalComplaints;
    @InjectView(R.id.relative_personal_advice)
    RelativeLayout relativePersonalAdvice;
    @InjectView(R.id.data_text_tel)
    TextView dataTextTel;
    @InjectView(R.id.text_personal_update)
    TextView text_personal_update;
    @InjectView(R.id.relative_personal_update)
    RelativeLayout relativePersonalUpdate;
    @InjectView(R.id.data_linear_exeit)
    LinearLayout dataLinearExeit;
    @InjectView(R.id.data_relative_all)
    RelativeLayout dataRelativeAll;
    @InjectView(R.id.data_relative_top)
    LinearLayout dataRelativeTop;
    @InjectView(R.id.relative_personal_instructions)
    RelativeLayout relativePersonalInstructions;
    @InjectView(R.id.relative_personal_customer)
    RelativeLayout relativePersonalCustomer;
    @InjectView(R.id.image_data1)
    ImageView imageData1;
    @InjectView(R.id.image_data2)
    ImageView imageData2;
    @InjectView(R.id.image_data3)
    ImageView imageData3;
    @InjectView(R.id.image_data4)
    ImageView imageData4;
    @InjectView(R.id.image_data5)
    ImageView imageData5;
    @InjectView(R.id.text_data_score)
    TextView textDataScore;
    @InjectView(R.id.btn_service)
    TextView btnService;
    @InjectView(R.id.btn_privacy)
    TextView btnPrivacy;

    /**
     * key and user_id are read from preferences in onCreate and again in each onResume. They are
     * posted with every profile and editUserInfo request.
     */
    private String key;
    private String user_id;
    /**
     * Compared only against "2": that value unlocks the switch and the order and wallet rows.
     * Anything else, including the empty default, keeps them locked.
     */
    private String is_renzheng;
    /**
     * value and keyword form the pending editUserInfo change. Each caller sets both right before
     * editReceiving or editReceivingAndLogOut copies them into the request.
     */
    private String value;
    private SharedPreferences loginpPreferences;
    private String keyword;
    private HttpUtils httpUtils;
    /**
     * Installed versionName, set by getVersion and compared with the server's android_num in
     * updata. Because it is static, it keeps its last value across instances in the same process.
     */
    public static String version;
    /**
     * android_num, android_content and file are set from the data object of a status-1
     * index/version reply.
     */
    public static String android_num;
    public static String android_content;
    public static String file;
    /**
     * Last receiving state reported by the server. data() treats only "1" as receiving, while the
     * switch and logout handlers treat only "0" as off. It starts as "0" and is static, so a new
     * instance of this screen starts from the previous instance's value until data() replies.
     */
    public static String order_receiving = "0";
    private Dialog dialog_tips;
    /**
     * Service phone number from the last successful profile reply, dialled through the customer
     * row.
     */
    private String web_tel;
    public static Activity activity;
    /**
     * Created once per activity and shared by every request method. Callers show it, and the
     * request callbacks dismiss it.
     */
    private BlockDialog blockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, which looks up the annotated ids in
        // the inflated layout; every field used below depends on that order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal);
        ButterKnife.inject(this);

        // Taken from the application class; all four request methods send through this instance.
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(this);
        textTop.setText("个人中心");
        textTop.setTextColor(this.getResources().getColor(R.color.white));
        relativeBack.setOnClickListener(this);
        relativePersonalOrder.setOnClickListener(this);
        imagePersonalHead.setOnClickListener(this);
        relativePersonalWallet.setOnClickListener(this);
        relativePersonalComplaints.setOnClickListener(this);
        dataLinearExeit.setOnClickListener(this);
        relativePersonalAdvice.setOnClickListener(this);
        relativePersonalUpdate.setOnClickListener(this);
        relativePersonalCustomer.setOnClickListener(this);
        relativePersonalInstructions.setOnClickListener(this);
        btnService.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);

        // Runs after injection because it writes the version into text_personal_update.
        getVersion();
        // The same three preference reads repeat in onResume, which always follows onCreate. Here
        // they serve the switch setup just below.
        loginpPreferences = getSharedPreferences("userLogin",
                Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        is_renzheng = loginpPreferences.getString("is_renzheng", "");
        // The listener is attached for everyone (before the check below, as attaching it makes the
        // switch clickable), because data() unlocks the switch once the user is verified. Until
        // then it stays unclickable and the label reads 停止接单.
        dataImageCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static state, not the button's own checked flag. From "0" it asks for
                // "1", and from any other value it asks for "0". On success the request refreshes
                // the screen through data().
                if (order_receiving.equals("0")) {
                    keyword = "order_receiving";
                    value = "1";
                    blockDialog.show();
                    editReceiving();
                } else {
                    value = "0";
                    keyword = "order_receiving";
                    blockDialog.show();
                    editReceiving();
                }
            }
        });
        if (is_renzheng.equals("2")) {
            dataImageCheck.setClickable(true);
        } else {
            textPersonalType.setText("停止接单");
            dataImageCheck.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the twelve views registered in onCreate has a case here; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_personal_order:
                // is_renzheng holds the value most recently read from preferences by onCreate or
                // onResume, not a server reply.
                if (is_renzheng.equals("2")) {
                    Intent order_intent = new Intent(PersonActivity.this,
                            OrderActivity.class);
                    startActivity(order_intent);
                } else {
                    Toast.makeText(PersonActivity.this, "请先完成认证", Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent(PersonActivity.this,
                            RealNameActivity.class);
                    // Both gated rows send the same extra, "id" = "1", to RealNameActivity.
                    intent.putExtra("id", "1");
                    startActivity(intent);
                }

                break;
            case R.id.image_personal_head:
                Intent image_intent = new Intent(PersonActivity.this,
                        DataActivity.class);
                startActivity(image_intent);
                break;
            case R.id.relative_personal_wallet:
                if (is_renzheng.equals("2")) {
                    Intent wallet_intent = new Intent(PersonActivity.this,
                            WalletActivity.class);
                    startActivity(wallet_intent);
                } else {
                    Toast.makeText(PersonActivity.this, "请先完成认证", Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent(PersonActivity.this,
                            RealNameActivity.class);
                    intent.putExtra("id", "1");
                    startActivity(intent);
                }

                break;
            case R.id.relative_personal_complaints:
                Intent comm_intent = new Intent(PersonActivity.this,
                        ComplaintsActivity.class);
                startActivity(comm_intent);
                break;
            case R.id.data_linear_exeit:
                // Logging out while receiving orders ("1") first asks the server to switch
                // receiving off. editReceivingAndLogOut() performs the logout once the server has
                // replied.
                if (order_receiving.equals("0")) {
                    // With receiving off, loginOut runs at once and the screen closes without a
                    // request.
                    VanguardrunApplaction.loginOut(PersonActivity.this);
                    finish();
                } else {
                    blockDialog.show();
                    // value "0" asks the server to stop receiving before the logout happens in the
                    // reply callback.
                    value = "0";
                    keyword = "order_receiving";
                    editReceivingAndLogOut();
                }
                break;
            case R.id.relative_personal_advice:
                Intent fide_intent = new Intent(PersonActivity.this,
                        AdviceActivity.class);
                startActivity(fide_intent);
                break;
            case R.id.relative_personal_update:
                // Dismissed in every branch of updata's callbacks.
                blockDialog.show();
                updata();
                break;
            case R.id.relative_personal_customer:
                // web_tel is filled only by a successful data() reply, so the number offered is
                // whatever that reply last carried.
                dialog_tips("是否确认拨打电话", web_tel);
                break;
            case R.id.relative_personal_instructions:
                Intent book_intent = new Intent(PersonActivity.this,
                        WebActivity.class);
                book_intent.putExtra("content", "平台说明");
                book_intent.putExtra("url", "http://www.transfer-platform.example/run.php/index/about");
                startActivity(book_intent);
                break;
            case R.id.btn_service:
                // Both agreement pages open in WebActivity with a "content" title and a "url"
                // built from the application's path_url.
                Intent intent_service = new Intent(PersonActivity.this, WebActivity.class);
                intent_service.putExtra("content", "服务协议");
                intent_service.putExtra("url", VanguardrunApplaction.path_url + "/index/serviceAgreement");
                startActivity(intent_service);
                break;
            case R.id.btn_privacy:
                Intent intent_privacy = new Intent(PersonActivity.this, WebActivity.class);
                intent_privacy.putExtra("content", "隐私政策");
                intent_privacy.putExtra("url", VanguardrunApplaction.path_url + "/index/privacyAgreement");
                startActivity(intent_privacy);
                break;
        }

    }


    /**
     * Builds a two-button confirmation from the dialog_tips layout that shows content. Confirming
     * opens the dialer with mobile_shang filled in; cancelling only closes the dialog. Each call
     * creates a new dialog and overwrites the dialog_tips field that the button handlers dismiss.
     */
    private void dialog_tips(String content, final String
            mobile_shang) {
        View view = getLayoutInflater().inflate(R.layout.dialog_tips, null);
        dialog_tips = new AlertDialog.Builder(PersonActivity.this).create();
        // show() comes before setContentView because an AlertDialog installs its own content when
        // it is first shown, which would replace a view set earlier.
        dialog_tips.show();
        dialog_tips.setContentView(view);
        // A tap outside does not close it; the two buttons, or the back key, still can.
        dialog_tips.setCanceledOnTouchOutside(false);
        TextView dialog_tips_cancle = (TextView) view
                .findViewById(R.id.text_dialog_cancle);
        TextView dialog_tips_sure = (TextView) view
                .findViewById(R.id.text_dialog_sure);
        TextView text_tips = (TextView) view.findViewById(R.id.text_tips);
        text_tips.setText(content);
        dialog_tips_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();
            }
        });
        dialog_tips_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();
                // ACTION_DIAL with a tel: URI only fills in the dialer, and the user still places
                // the call, so no call permission is needed.
                Uri uri = Uri.parse("tel:" + mobile_shang);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });


    }

    /**
     * 获取当前的版本
     */
    private void getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
            // The label reads "V" plus versionName, e.g. "V1.3.0".
            text_personal_update.setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, only the stack trace is printed, and version and the
            // label keep their previous values.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the latest published version with a GET to index/version and compares it with the
     * installed one. Only a status-1 reply with a newer android_num leads anywhere: to the store
     * page through goToMarket.
     */
    private void updata() {
        String url = VanguardrunApplaction.path_url + "index/version";
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.e("dev_log", responseInfo.result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt throws JSONException if status is missing or not numeric; the catch
                    // below then dismisses the dialog.
                    int status = object.getInt("status");
                    if (status == 1) {
                        JSONObject object1 = object.getJSONObject("data");
                        android_num = object1.getString("android_num");
                        file = object1.getString("file");
                        android_content = object1.getString("android_content");
                        Log.i("dev_trace", "onSuccess: " + android_num);
                        Log.i("dev_trace", "onSuccess: " + version);
                        // Dismissed only after all three fields have parsed; if any getString
                        // throws, the catch dismisses it instead.
                        blockDialog.dismiss();
                        // Version strings are compared part by part as numbers
                        if (!WelcomeActivity.newer(android_num, version)) {
                            // Reached when the server version is not above the installed one. For
                            // example, "1.2.10" against "1.3.0" shows no update.
                            Toast.makeText(PersonActivity.this, "暂无版本更新", Toast.LENGTH_SHORT).show();
                        } else {
                            // Opens the store listing for a package name written out here, not one
                            // read from getPackageName().
                            goToMarket(PersonActivity.this, "com.eltania.zhwmtransfer");
                        }
                    } else {
                        // A status other than 1 closes the dialog without any message to the user.
                        blockDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    blockDialog.dismiss();
                    Log.e("dev_log", "error:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                blockDialog.dismiss();
                Log.e("dev_log", "error:" + error + "\nmsg:" + msg);
            }
        });

    }

    /*
     * 在市场中打开应用
     */
    public static void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts user_id and key to index/index. On a status-1 reply it repaints the profile: score
     * text and stars, nickname, order count, balance, avatar and the switch state. It also saves
     * the head_url and user_state preferences. Any other status shows the server's message and
     * calls loginOut. onResume shows blockDialog before calling this, but editReceiving dismisses
     * it first, so that refresh runs without the dialog.
     */
    private void data() {
        String url = VanguardrunApplaction.path_url + "index/index";
        RequestParams param = new RequestParams();
        // Both values may be empty strings if the preferences lack them, though onResume calls
        // this only with a non-empty user_id.
        param.addBodyParameter("user_id", user_id);
        param.addBodyParameter("key", key);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, param,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Log.e("dev_log", result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int status = object.getInt("status");
                            // message is read before the status check, so a reply without it
                            // throws and falls into the catch even when status is 1.
                            String message = object.getString("message");
                            if (status == 1) {
                                blockDialog.dismiss();
                                JSONObject object1 = object.getJSONObject("data");
                                object1.getString("mobile");
                                String nickname = object1.getString("nickname");
                                String head_portrait = object1
                                        .getString("head_portrait");
                                String balance = object1.getString("balance");
                                String total_order_num = object1
                                        .getString("total_order_num");
                                // Updates the static state that the switch and logout handlers
                                // read next.
                                order_receiving = object1
                                        .getString("order_receiving");

                                double avg_score = object1.getDouble("avg_score");
                                DecimalFormat df = new DecimalFormat("#.00");
                                // Multiplying by 20 maps a score of 5 to 100. For example, 4.5
                                // gives "90.00", so the text reads 好评率：90.00%; the "#.00" pattern
                                // always keeps two decimals.
                                String format = df.format(20 * avg_score);
                                textDataScore.setText("好评率：" + format + "%");
                                // Kept for the customer row's dial dialog.
                                web_tel = object1.getString("web_tel");
                                // Only the whole part of the score decides the stars: the checks
                                // then read "N.0" in order 1 to 5. So 4.5 and 4.1 light four, and
                                // 2.0 lights two.
                                avg_score = Math.floor(avg_score);
                                if (String.valueOf(avg_score).contains("1")) {
                                    imageData1.setImageResource(R.drawable.select);
                                    imageData2
                                            .setImageResource(R.drawable.select_no);
                                    imageData3
                                            .setImageResource(R.drawable.select_no);
                                    imageData4
                                            .setImageResource(R.drawable.select_no);
                                    imageData5
                                            .setImageResource(R.drawable.select_no);
                                } else if (String.valueOf(avg_score).contains(
                                        "2")) {
                                    imageData1.setImageResource(R.drawable.select);
                                    imageData2
                                            .setImageResource(R.drawable.select);
                                    imageData3
                                            .setImageResource(R.drawable.select_no);
                                    imageData4
                                            .setImageResource(R.drawable.select_no);
                                    imageData5
                                            .setImageResource(R.drawable.select_no);
                                } else if (String.valueOf(avg_score).contains(
                                        "3")) {
                                    imageData1.setImageResource(R.drawable.select);
                                    imageData2
                                            .setImageResource(R.drawable.select);
                                    imageData3
                                            .setImageResource(R.drawable.select);
                                    imageData4
                                            .setImageResource(R.drawable.select_no);
                                    imageData5
                                            .setImageResource(R.drawable.select_no);
                                } else if (String.valueOf(avg_score).contains(
                                        "4")) {
                                    imageData1.setImageResource(R.drawable.select);
                                    imageData2
                                            .setImageResource(R.drawable.select);
                                    imageData3
                                            .setImageResource(R.drawable.select);
                                    imageData4
                                            .setImageResource(R.drawable.select);
                                    imageData5
                                            .setImageResource(R.drawable.select_no);
                                } else if (String.valueOf(avg_score).contains(
                                        "5")) {
                                    imageData1.setImageResource(R.drawable.select);
                                    imageData2
                                            .setImageResource(R.drawable.select);
                                    imageData3
                                            .setImageResource(R.drawable.select);
                                    imageData4
                                            .setImageResource(R.drawable.select);
                                    imageData5
                                            .setImageResource(R.drawable.select);
                                } else {
                                    // Reached for a score below 1, e.g. 0.0. This also overwrites
                                    // the percentage set above.
                                    textDataScore.setText("好评率：0.00%");
                                    imageData1
                                            .setImageResource(R.drawable.select_no);
                                    imageData2
                                            .setImageResource(R.drawable.select_no);
                                    imageData3
                                            .setImageResource(R.drawable.select_no);
                                    imageData4
                                            .setImageResource(R.drawable.select_no);
                                    imageData5
                                            .setImageResource(R.drawable.select_no);
                                }
                                // The values are shown as sent, with 单 after the count and ￥
                                // before the balance, e.g. "12单" and "￥35.50".
                                textDataNicname.setText(nickname);
                                dataTextAll.setText(total_order_num + "单");
                                dataTextTel.setText("￥" + balance);

                                // head_portrait is appended to path_img. The full URL both loads
                                // the avatar and is saved as head_url.
                                ImageDownloadUtils.DownloadImage(VanguardrunApplaction.path_img + head_portrait, imagePersonalHead);
                                PreUtils.saveStringPreference(PersonActivity.this.getApplication(), "head_url", VanguardrunApplaction.path_img + head_portrait);

                                // is_renzheng comes from preferences, not from this reply, and it
                                // decides whether the server's order_receiving is shown at all.
                                if (is_renzheng.equals("2")) {
                                    dataImageCheck.setClickable(true);
                                    // The checked state comes from the reply and overrides
                                    // whatever state the user's tap already gave the button.
                                    if (order_receiving.equals("1")) {
                                        dataImageCheck.setChecked(true);
                                        textPersonalType.setText("正在接单");
                                        // user_state mirrors the label: "yes" only for a verified
                                        // user who is receiving orders, and "no" in both other
                                        // cases.
                                        PreUtils.saveStringPreference(PersonActivity.this.getApplicationContext(),"user_state","yes");
                                    } else {
                                        dataImageCheck.setChecked(false);
                                        textPersonalType.setText("休息");
                                        PreUtils.saveStringPreference(PersonActivity.this.getApplicationContext(),"user_state","no");
                                    }
                                } else {
                                    textPersonalType.setText("停止接单");
                                    dataImageCheck.setClickable(false);
                                    PreUtils.saveStringPreference(PersonActivity.this.getApplicationContext(),"user_state","no");
                                }

                            } else {
                                // A status other than 1 shows the server's message and calls
                                // loginOut; the screen itself stays open.
                                blockDialog.dismiss();
                                Toast.makeText(PersonActivity.this, message,
                                        Toast.LENGTH_SHORT).show();
                                VanguardrunApplaction.loginOut(PersonActivity.this);
                            }
                        } catch (JSONException e) {
                            // A reply that fails to parse only closes the dialog, and the views
                            // keep their previous contents.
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
     * Sends keyword and value (order_receiving = "0" from the logout row) to index/editUserInfo
     * and logs out only once the reply arrives. A status-1 reply calls loginOut and closes the
     * screen. Another status shows the message and calls loginOut without finishing. A parse error
     * or a network failure only dismisses the dialog, without calling loginOut.
     */
    private void editReceivingAndLogOut() {
        String url = VanguardrunApplaction.path_url + "index/editUserInfo";
        RequestParams param = new RequestParams();
        param.addBodyParameter("user_id", user_id);
        param.addBodyParameter("key", key);
        param.addBodyParameter("keyword", keyword);
        param.addBodyParameter("value", value);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, param,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            int status = object.getInt("status");
                            String message = object.getString("message");
                            if (status == 1) {
                                blockDialog.dismiss();
                                VanguardrunApplaction.loginOut(PersonActivity.this);
                                finish();
                            } else {
                                blockDialog.dismiss();
                                Toast.makeText(PersonActivity.this, message,
                                        Toast.LENGTH_SHORT).show();
                                VanguardrunApplaction.loginOut(PersonActivity.this);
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
     * Sends the switch's requested change to index/editUserInfo. On status 1 it calls data(),
     * which rebuilds the switch, the label and order_receiving from the server. On another status
     * it shows the message and calls loginOut. Parse errors and network failures only dismiss the
     * dialog.
     */
    private void editReceiving() {
        String url = VanguardrunApplaction.path_url + "index/editUserInfo";

        RequestParams param = new RequestParams();
        param.addBodyParameter("user_id", user_id);
        param.addBodyParameter("key", key);
        param.addBodyParameter("keyword", keyword);
        param.addBodyParameter("value", value);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, param,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            int status = object.getInt("status");
                            String message = object.getString("message");
                            if (status == 1) {
                                // Dismissed before data() runs, so the refresh happens without the
                                // blocking dialog.
                                blockDialog.dismiss();
                                data();
                            } else {
                                // The screen stays open after loginOut here, just as in data()'s
                                // failure branch.
                                blockDialog.dismiss();
                                Toast.makeText(PersonActivity.this, message,
                                        Toast.LENGTH_SHORT).show();
                                VanguardrunApplaction.loginOut(PersonActivity.this);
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
     * Rereading the preferences on every resume picks up a login or an is_renzheng value that
     * changed while another screen was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loginpPreferences = getSharedPreferences("userLogin",
                Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        is_renzheng = loginpPreferences.getString("is_renzheng", "");
        // With no stored user_id, no profile request is sent and no dialog is shown. Otherwise it
        // is shown before the request, and the reply or a network failure dismisses it.
        if (!user_id.equals("")) {
            blockDialog.show();
            data();
        }

    }

}
