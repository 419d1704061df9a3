/*
 * Shows the logged-in user's profile (picture, nickname, sex, phone, area and service number) and
 * lets the user change the sex and the head picture. onResume loads the profile through data(),
 * which fills the views and records is_renzheng. The sex dialog and the image picker set the
 * shared keyword and value fields, then call data_sex() or data_img(). Those methods post the pair
 * to editUserInfo and reload the profile with data() on success. The block dialog is shown before
 * each request chain and dismissed once it ends.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.utils.BlockDialog;
import com.eltania.zhwmtransfer.utils.CircleImageView;
import com.eltania.zhwmtransfer.utils.ImageDownloadUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataActivity extends Activity implements View.OnClickListener {
    private HttpUtils httpUtils;
    private SharedPreferences loginpPreferences;
    private String key;
    private String user_id;
    private BlockDialog blockDialog;
    private Dialog dialog_change;
    private String path_head;
    /**
     * keyword and value together form the pending edit request. keyword names the profile field
     * ("sex" or "head_portrait"), and value holds either the code or an image file path. Both must
     * be set before data_sex() or data_img() runs.
     */
    private String keyword;
    private String value;
    /**
     * Filled by data() from the profile reply, and used in onClick to decide whether the name
     * editor may open.
     */
    private String is_renzheng;
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final int FLAG_MODIFY_FINISH = 7;
    public static final String IMAGE_PATH = "vanguardrun";
    private static String localTempImageFileName = "";
    public static final File FILE_SDCARD = Environment
            .getExternalStorageDirectory();
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            "images/screenshots");
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.image_data_head)
    CircleImageView imageDataHead;
    @InjectView(R.id.relative_data_head)
    RelativeLayout relativeDataHead;
    @InjectView(R.id.edit_data_name)
    TextView editDataName;
    @InjectView(R.id.linea_data_name)
    LinearLayout lineaDataName;
    @InjectView(R.id.text_data_sex)
    TextView textDataSex;
    @InjectView(R.id.relative_data_sex)
    RelativeLayout relativeDataSex;
    @InjectView(R.id.text_data_phone)
    TextView textDataPhone;
    @InjectView(R.id.relative_data_exchange)
    RelativeLayout relativeDataExchange;
    @InjectView(R.id.text_data_area)
    TextView textDataArea;
    @InjectView(R.id.text_webtel)
    TextView textWebtel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can no longer be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.data);
        ButterKnife.inject(this);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        blockDialog = new BlockDialog(DataActivity.this);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        relativeBack.setOnClickListener(this);
        relativeDataExchange.setOnClickListener(this);
        relativeDataSex.setOnClickListener(this);
        // Taps on the picture open the picker; only the picture is wired, not the row around it.
        imageDataHead.setOnClickListener(this);
        editDataName.setOnClickListener(this);
        textTop.setText("个人资料");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.relative_data_exchange:
                intent = new Intent(DataActivity.this, ModifyActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_data_sex:
                dialog_type();
                break;
            case R.id.image_data_head:
                keyword = "head_portrait";
                // Opens a single-image gallery with the camera, a square 1:1 crop and compression.
                // Request code 11 here must match the check in onActivityResult.
                PictureSelector.create(DataActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .compress(true)
                        .forResult(11);
                break;
            case R.id.edit_data_name:
                // is_renzheng stays null until the profile has loaded
                if (is_renzheng != null && !is_renzheng.equals("2")) {
                    // Any loaded value other than "2" opens the name editor; with "2" the tap is
                    // ignored.
                    intent = new Intent(DataActivity.this,
                            EditNameActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds a full-width sex picker from the edit_phone layout. Choosing an option closes the
     * picker, stores keyword "sex" with value "1" for woman or "2" for man, and starts the update.
     */
    private void dialog_type() {
        View view = getLayoutInflater().inflate(R.layout.edit_phone, null);
        dialog_change = new AlertDialog.Builder(DataActivity.this).create();
        dialog_change.show();
        // The custom view is set after show(), because an AlertDialog installs its own layout when
        // first shown, and that would replace content set earlier.
        dialog_change.setContentView(view);
        dialog_change.setCanceledOnTouchOutside(true);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog_change.getWindow()
                .getAttributes();
        layoutParams.width = display.getWidth();
        // The width takes the whole display width, and a y offset of one display height moves the
        // window toward the bottom of the screen.
        layoutParams.y = display.getHeight();
        dialog_change.getWindow().setAttributes(layoutParams);
        TextView text_sex_woman = (TextView) view
                .findViewById(R.id.text_sex_woman);
        TextView text_sex_man = (TextView) view.findViewById(R.id.text_sex_man);
        TextView text_sex_cancle = (TextView) view
                .findViewById(R.id.text_sex_cancle);
        text_sex_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_change.dismiss();
                keyword = "sex";
                value = "1";
                blockDialog.show();
                data_sex();
            }
        });
        text_sex_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_change.dismiss();
                keyword = "sex";
                value = "2";
                blockDialog.show();
                data_sex();
            }
        });
        // Cancel only closes the dialog, so keyword and value keep whatever they held before.
        text_sex_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_change.dismiss();
            }
        });
    }

    /**
     * Posts the pending keyword and value as plain form fields to editUserInfo, along with the
     * credentials.
     */
    private void data_sex() {
        String url = VanguardrunApplaction.path_url + "index/editUserInfo";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", user_id);
        requestParams.addBodyParameter("key", key);
        requestParams.addBodyParameter("keyword", keyword);
        requestParams.addBodyParameter("value", value);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // On success the dialog stays up while data() refreshes the profile, and
                    // data() dismisses it when its own reply arrives. For example, tapping man
                    // sends value "2", and the reload then shows 男.
                    if (status == 1) {
                        data();
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(DataActivity.this, message, Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onResume() {
        super.onResume();
        if (!user_id.equals("")) {
            blockDialog.show();
            data();
        }
    }

    /**
     * Posts the credentials to index/index and, on status 1, fills every profile view from the
     * data object.
     */
    private void data() {
        String url = VanguardrunApplaction.path_url + "index/index";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", user_id);
        requestParams.addBodyParameter("key", key);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("toby", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        blockDialog.dismiss();
                        // Each getString throws JSONException when its key is missing. That lands
                        // in the catch below after the dialog has already been dismissed, and any
                        // views not yet set keep their old text.
                        JSONObject object = jsonObject.getJSONObject("data");
                        String mobile = object.getString("mobile");
                        String nickname = object.getString("nickname");
                        String head_portrait = object.getString("head_portrait");
                        String sex = object.getString("sex");
                        // Set here, before the remaining fields are read, so it stays recorded
                        // even if a later field is missing.
                        is_renzheng = object.getString("is_renzheng");
                        String province = object.getString("province");
                        String city = object.getString("city");
                        String district = object.getString("district");
                        String web_tel = object.getString("web_tel");
                        textWebtel.setText("*区域修改请联系平台客服:"+web_tel);
                        // The area is joined with dashes; for example, province A, city B and
                        // district C show as "A-B-C".
                        textDataArea.setText(province + "-" + city + "-" + district);
                        // Sex code "1" shows 女 and "0" shows 未设置. Any other code, including "2"
                        // from the picker, shows 男.
                        if (sex.equals("1")) {
                            textDataSex.setText("女");
                            textDataSex.setTextColor(getResources().getColor(R.color.black));
                        } else if (sex.equals("0")) {
                            textDataSex.setText("未设置");
                            textDataSex.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            textDataSex.setText("男");
                            textDataSex.setTextColor(getResources().getColor(R.color.black));
                        }
                        editDataName.setText(nickname);
                        // The head picture is loaded from the image base URL with the returned
                        // relative path appended.
                        ImageDownloadUtils.DownloadImage(VanguardrunApplaction.path_img + head_portrait, imageDataHead);
                        textDataPhone.setText(mobile);
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(DataActivity.this, message, Toast.LENGTH_SHORT).show();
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

    /**
     * Uploads the picked image as a multipart file part named value, with type image/jpg. value
     * must hold the local path set by onActivityResult.
     */
    private void data_img() {
        String url = VanguardrunApplaction.path_url + "index/editUserInfo";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", user_id);
        requestParams.addBodyParameter("key", key);
        requestParams.addBodyParameter("keyword", keyword);
        requestParams.addBodyParameter("value", new File(value), "image/jpg");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Unlike data_sex, this dismisses the dialog before the reload, so data()
                    // refreshes without a visible block dialog.
                    if (status == 1) {
                        blockDialog.dismiss();
                        data();
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(DataActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A rejected upload shows the message and then passes the activity to
                        // loginOut.
                        VanguardrunApplaction.loginOut(DataActivity.this);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 11 with RESULT_OK are handled, so a cancelled pick does
        // nothing.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 11) {
            if (data != null) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first entry is used, matching the single selection mode. The compressed path
                // exists because compression was enabled when the picker opened.
                path_head = selectList.get(0).getCompressPath();
                // Both request fields are set here, just before the upload, whatever they held
                // earlier.
                value = path_head;
                keyword = "head_portrait";
                blockDialog.show();
                data_img();
            }
        }
    }
}
