/*
 * Lets the user submit identity details and shows the state of that check on the server. On
 * creation and on resume it asks users/recommendInfo for the status, stores it under is_renzheng
 * in the "userLogin" preferences, and shows either a notice panel or the entry form. The form
 * gathers a name, a card number, front and back images chosen with PictureSelector (request codes
 * 10 and 11), and a region held in public static fields. submit posts all of these as a multipart
 * request to users/addrenzheng. On success it stores "1" and calls message() again so the notice
 * panel is refreshed.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameActivity extends Activity implements View.OnClickListener {
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.linear_top)
    LinearLayout linearTop;
    @InjectView(R.id.edit_real_name)
    EditText editRealName;
    @InjectView(R.id.edit_real_number)
    EditText editRealNumber;
    @InjectView(R.id.image_real_zheng)
    ImageView imageRealZheng;
    @InjectView(R.id.image_real_fan)
    ImageView imageRealFan;
    @InjectView(R.id.btn_real_sure)
    Button btnRealSure;
    @InjectView(R.id.relative_right)
    RelativeLayout relativeRight;
    @InjectView(R.id.text_right)
    TextView textRight;
    @InjectView(R.id.linear_realname_no)
    LinearLayout linearRealnameNo;
    @InjectView(R.id.image_main_heage)
    ImageView imageMainHeage;
    @InjectView(R.id.text_main_dis)
    TextView textMainDis;
    @InjectView(R.id.text_main_goto)
    TextView textMainGoto;
    @InjectView(R.id.linear_main_all)
    LinearLayout linearMainAll;
    @InjectView(R.id.relative_real)
    LinearLayout relativeReal;

    /**
     * Session key read from preferences in onCreate; every request sends it together with user_id.
     */
    private String key;

    private String user_id;

    private SharedPreferences loginpPreferences;
    /**
     * Status code from the server. "0" means not yet submitted, "1" and "2" both show the waiting
     * notice, and any other value shows the failure notice. It is also mirrored in preferences,
     * and onClick and onResume read it from there.
     */
    private String is_renzheng;
    private BlockDialog blockDialog;
    private HttpUtils httpUtils;
    private String run_name;
    /**
     * Compressed file path of the chosen front image. It stays empty until onActivityResult
     * handles request code 10, and both the confirm check and submit reject an empty value.
     */
    private String front = "";
    /**
     * Compressed file path of the chosen back image, filled by request code 11 and checked the
     * same way as front.
     */
    private String back = "";

    private String card_number = "";
    /**
     * Sent as the "id" form field. message sets it to "0" for a first submission and to "1" after
     * a failed check; it stays null when the status is "1" or "2".
     */
    private String id;

    private final static int FLAG_MODIFY_FINISH = 7;
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private final String IMAGE_PATH = "vanguardrun";
    public static TextView text_real_area;
    private String localTempImageFileName = "";
    private File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    private File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    /**
     * Province, city and district are public static, so code outside this activity can set them.
     * The confirm check needs all three non-empty, and their values survive between instances of
     * the activity.
     */
    public static String provice = "";
    public static String city = "";
    public static String district = "";

    /**
     * setContentView must come before ButterKnife.inject, because inject looks the views up in the
     * layout that was just inflated. text_real_area is not injected, so it is fetched separately.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.real_name);
        ButterKnife.inject(this);
        text_real_area = (TextView) findViewById(R.id.text_real_area);
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(RealNameActivity.this);
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");

        user_id = loginpPreferences.getString("user_id", "");
        // Underlines the link text so that it looks tappable.
        textMainGoto.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        relativeBack.setOnClickListener(this);
        btnRealSure.setOnClickListener(this);
        imageRealZheng.setOnClickListener(this);
        imageRealFan.setOnClickListener(this);
        // Moves from the notice panel to the entry form. It is used both for a first submission
        // and for retrying after a failure.
        textMainGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearMainAll.setVisibility(View.GONE);
                linearRealnameNo.setVisibility(View.VISIBLE);
                textTop.setText("信息认证");
            }
        });

        // The dialog shown here is dismissed on every result path inside message().
        blockDialog.show();
        message();

        // The region row and the area text both open ProvincesActivity; neither waits for a
        // result.
        relativeReal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RealNameActivity.this, ProvincesActivity.class);
                startActivity(intent);

            }
        });
        text_real_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RealNameActivity.this, ProvincesActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * 重写Resume方法刷新后台
     */
    @Override
    protected void onResume() {
        // Preferences are read again because submit and message may have changed is_renzheng. When
        // the stored status is "1" the server is asked again, so a pending check is refreshed when
        // the user comes back. On a first launch with "1" already stored, this sends a second
        // request right after the one from onCreate.
        super.onResume();
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        is_renzheng = loginpPreferences.getString("is_renzheng", "");
        Log.i("toby", "onResume: " + is_renzheng);
        if (is_renzheng.equals("1")) {
            blockDialog.show();
            message();
        }
    }

    /**
     * 获取个人信息接口
     */
    private void message() {
        // Posts user_id and key and reads status and message from the JSON reply. For status 1 it
        // reads data.info.is_renzheng and commits it to preferences before choosing a panel. For
        // example, "0" shows the not-yet-verified text with the link and sets id to "0", while "3"
        // shows the failure text, relabels the link and sets id to "1". Any other status toasts
        // the server message. A parse error (for example a missing data.info) and a network
        // failure both toast a fixed text, and every path dismisses the dialog.
        String url = VanguardrunApplaction.path_url + "users/recommendInfo";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("key", key);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    String msg = json.getString("message");
                    if (status == 1) {
                        blockDialog.dismiss();
                        JSONObject jsonObject = json.getJSONObject("data")
                                .getJSONObject("info");
                        is_renzheng = jsonObject.getString("is_renzheng");
                        SharedPreferences.Editor editor = loginpPreferences.edit();
                        editor.putString("is_renzheng", is_renzheng);
                        editor.commit();

                        if (is_renzheng.equals("0")) {
                            linearMainAll.setVisibility(View.VISIBLE);
                            textMainDis.setText("你还没有进行信息认证，请");
                            textMainGoto.setVisibility(View.VISIBLE);
                            linearRealnameNo.setVisibility(View.GONE);
                            textTop.setText("提示");
                            id = "0";
                        } else if (is_renzheng.equals("1")) {
                            linearMainAll.setVisibility(View.VISIBLE);
                            textMainDis.setText("信息认证中，请耐心等待......");
                            textMainGoto.setVisibility(View.GONE);
                            linearRealnameNo.setVisibility(View.GONE);
                            textTop.setText("提示");
                        } else if (is_renzheng.equals("2")) {
                            linearMainAll.setVisibility(View.VISIBLE);
                            textMainDis.setText("信息认证中，请耐心等待......");
                            textMainGoto.setVisibility(View.GONE);
                            linearRealnameNo.setVisibility(View.GONE);
                            textTop.setText("提示");
                        } else {
                            linearMainAll.setVisibility(View.VISIBLE);
                            textMainDis.setText("信息认证失败，请");
                            textMainGoto.setVisibility(View.VISIBLE);
                            linearRealnameNo.setVisibility(View.GONE);
                            textMainGoto.setText("重新认证");
                            textTop.setText("提示");
                            id = "1";
                        }


                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(RealNameActivity.this, msg,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    blockDialog.dismiss();
                    Toast.makeText(RealNameActivity.this, "认证失败",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                blockDialog.dismiss();
                Toast.makeText(RealNameActivity.this, "认证失败",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Handles the back control, the confirm button and the two image pickers; the two area views
     * and the link have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                // With status "2" back leads to MainActivity, otherwise to PersonActivity. The
                // activity does not call finish here, so it stays on the back stack.
                if(is_renzheng.equals("2")){
                    Intent intent = new Intent(RealNameActivity.this,MainActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(RealNameActivity.this, PersonActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.btn_real_sure:
                run_name = editRealName.getText().toString();
                card_number = editRealNumber.getText().toString();
                // Every field must be non-empty before a request is sent. The region fields are
                // checked here, but submit checks only the two images again.
                if (run_name.equals("") || front.equals("") || back.equals("")
                        || front.equals("") || card_number.equals("")
                        || city.equals("") || provice.equals("")
                        || district.equals("")) {
                    Toast.makeText(RealNameActivity.this, "信息填写不完整，不能提交认证",
                            Toast.LENGTH_SHORT).show();
                } else {
                    blockDialog.show();
                    submit();

                }

                break;

            case R.id.image_real_zheng:

                // Request code 10 marks the front image. Cropping to 16:9 with compression turned
                // on is why onActivityResult reads the compressed path.
                PictureSelector.create(RealNameActivity.this)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .selectionMode(PictureConfig.SINGLE)  // 单选 or 多选
                        .previewImage(true)     // 是否可预览图片 true or false
                        .isCamera(true) // 是否显示拍照按钮 true or false
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(16, 9)  // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .showCropFrame(true)     // 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                        .showCropGrid(true)  // 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                        .compress(true)// 是否压缩 true or false

                        .forResult(10);// 设置作为startActivityForResult(…)返回值

                break;
            case R.id.image_real_fan:

                // Same picker setup as the front image, but request code 11 routes the result to
                // the back image.
                PictureSelector.create(RealNameActivity.this)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .selectionMode(PictureConfig.SINGLE)  // 单选 or 多选
                        .previewImage(true)     // 是否可预览图片 true or false
                        .isCamera(true) // 是否显示拍照按钮 true or false
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(16, 9)  // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .showCropFrame(true)     // 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                        .showCropGrid(true)  // 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                        .compress(true)// 是否压缩 true or false

                        .forResult(11);// 设置作为startActivityForResult(…)返回值

                break;
        }
    }

    /**
     * Sends the text fields and both image files, each labelled as image/png, as a multipart POST.
     * On status 1 it commits is_renzheng "1" and then calls message() to redraw the panel for the
     * new status. The dialog is dismissed before that call, so the refresh runs without it. Other
     * statuses toast the server message; parse and network errors toast a fixed text.
     */
    private void submit() {
        if(!TextUtils.isEmpty(back) && !TextUtils.isEmpty(front)) {
            // 提交认证
            String url = VanguardrunApplaction.path_url + "users/addrenzheng";
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("key", key);
            params.addBodyParameter("run_name", run_name);
            params.addBodyParameter("back", new File(back), "image/png");
            params.addBodyParameter("front", new File(front), "image/png");
            params.addBodyParameter("id", id);
            params.addBodyParameter("card_number", card_number);
            params.addBodyParameter("province", provice);
            params.addBodyParameter("city", city);
            params.addBodyParameter("district", district);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    String result = info.result;
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.getInt("status");
                        String msg = json.getString("message");
                        if (status == 1) {
                            blockDialog.dismiss();
                            SharedPreferences.Editor editor = loginpPreferences.edit();
                            editor.putString("is_renzheng", "1");
                            editor.commit();
                            message();
                        } else {
                            blockDialog.dismiss();
                            Toast.makeText(RealNameActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        blockDialog.dismiss();
                        Toast.makeText(RealNameActivity.this, "认证失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    blockDialog.dismiss();
                    Toast.makeText(RealNameActivity.this, "认证失败", Toast.LENGTH_SHORT).show();
                    Log.i("toby", "onFailure: " + msg + "error:" + e);
                }
            });
        }else {
            Toast.makeText(RealNameActivity.this, "请上传身份证正反面", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Results are ignored unless resultCode is RESULT_OK, so a cancelled picker leaves front and
     * back as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    // 图片、视频、音频选择结果回调
                    if (data != null) {
                        // Single selection mode means only the first item is read. Its compressed
                        // path is stored and decoded in full for the preview, and FIT_XY stretches
                        // the image to fill the view.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        front = selectList.get(0).getCompressPath();
                        Bitmap bitmap = BitmapFactory.decodeFile(front);
                        imageRealZheng.setImageBitmap(bitmap);
                        imageRealZheng.setScaleType(ImageView.ScaleType.FIT_XY);


                    }


                    break;
                case 11:
                    // 图片、视频、音频选择结果回调
                    if(data != null) {
                        // Same handling as request code 10, but the result fills back and the back
                        // preview.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        back = selectList.get(0).getCompressPath();
                        Bitmap bitmap = BitmapFactory.decodeFile(back);
                        imageRealFan.setImageBitmap(bitmap);
                        imageRealFan.setScaleType(ImageView.ScaleType.FIT_XY);

                    }

                    break;
            }
        }
    }
}
