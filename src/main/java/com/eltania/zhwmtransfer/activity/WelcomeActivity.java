/*
 * Start-up screen that decides where the app goes next. onCreate reads the saved account and
 * password and records the installed version name. It then either logs in with the saved
 * credentials or schedules a jump to LoginActivity three seconds later. It also checks the server
 * version, configures the image loader, starts JPush and MyLocService, and registers the push
 * alias. The static handler and activity field let qidong() and the callbacks send the user to
 * LoginActivity, and the tag flag keeps onCreate and login() from posting that jump twice. A
 * successful login saves the session and opens the next screen.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.utils.MyLocService;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
    private SharedPreferences loginpPreferences;
    private String account;
    private String password;
    /**
     * True until this instance has posted the jump to LoginActivity. Each path in onCreate and
     * login() that posts it clears the flag, so later failures do not post it again.
     */
    private boolean tag = true;
    private HttpUtils httpUtils;
    /**
     * version is filled by getVersion, and the other three by the version reply in updata. Being
     * public static, they stay readable from other classes after this activity finishes.
     */
    public static String android_num, file, android_content, version;

    /**
     * Set in onCreate before anything posts to handler. The static handler reads it only when a
     * message arrives, so it points at the latest WelcomeActivity created.
     */
    public static Activity activity;


    /**
     * Ignores the message's what value: any message opens LoginActivity from the stored activity
     * and finishes that activity.
     */
    static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    };
    /**
     * Only logs the JPush result under the "ACD" tag. Nothing here retries after a timeout.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:


                    logs = "Set tag and alias success";
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    break;
            }
            Log.d("ACD", logs);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        //项目启动页面
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        loginpPreferences = getSharedPreferences("userLogin", MODE_PRIVATE);
        account = loginpPreferences.getString("account", "");
        password = loginpPreferences.getString("password", "");
        // Runs before updata(), whose reply compares the server version with the version set here.
        getVersion();


        activity = this;


        // With both saved values present, login starts right away. Otherwise the delayed jump to
        // LoginActivity is posted and tag is cleared, so no later failure posts a second one.
        if (!account.equals("") && !password.equals("")) {
            login();
        } else if (tag) {
            handler.sendEmptyMessageDelayed(1, 3000);
            tag = false;
        }

        // Runs in both cases. Its reply can call login() only when the credentials are incomplete,
        // which is the branch that already queued the LoginActivity jump.
        updata();
        InitImageLoader(getApplicationContext());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplicationContext());
        Intent mIntent = new Intent(this, MyLocService.class);
        startService(mIntent);

        // Push is registered only when a user_id was saved: the alias is the user_id and the
        // single tag is the user_rank. With no user_id, push is stopped.
        String user_id = loginpPreferences.getString("user_id", "");
        String user_rank = loginpPreferences.getString("user_rank", "");
        Set<String> set = new LinkedHashSet<>();
        set.add(user_rank);
        if (user_id.equals("")) {
            JPushInterface.stopPush(this);
        } else {
            JPushInterface.resumePush(this);
            JPushInterface.setAliasAndTags(getApplicationContext(), user_id, set, mAliasCallback);
        }


    }

    /**
     * Reads the installed app's versionName into the static version. If the package lookup fails,
     * version keeps its previous value.
     */
    private void getVersion() {
        // 获取packagemanager的实例
        try {
            PackageManager packageManager = getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches index/version. A non-1 status or a network failure falls through to login(), unless
     * onCreate already logged in with the stored account.
     */
    private void updata() {
        // Sent as a POST with no body parameters.
        String url = VanguardrunApplaction.path_url + "index/version";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");

                    if (status == 1) {

                        jsonObject = jsonObject.getJSONObject("data");
                        android_num = jsonObject.getString("android_num");
                        Log.i("toby", "onSuccess: " + android_num);
                        Log.i("toby", "onSuccess: " + version);
                        file = jsonObject.getString("file");
                        android_content = jsonObject.getString("android_content");
                        // 服务器版本比本地新时跳转应用市场
                        if (newer(android_num, version)) {
                            // Compared part by part, e.g. server "1.0.10" is above local "1.0.9",
                            // so the market page opens.
                            goToMarket(WelcomeActivity.this, "com.eltania.zhwmtransfer");
                        }
                    } else if (account.equals("") || password.equals("")) {
                        // With incomplete credentials onCreate has already cleared tag, so a
                        // failing login here posts no second jump to LoginActivity.
                        login();
                    }
                } catch (JSONException
                        e) {

                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (account.equals("") || password.equals("")) {
                    login();
                }
            }


        });
    }

    /**
     * Whether the dotted version a is above b, compared part by part as numbers ("1.2.10" is above
     * "1.2.9" and below "1.3.0"). A missing part counts as 0, and what is not a digit is skipped.
     */
    public static boolean newer(String a, String b) {
        // Splits on literal dots. For a="2.0" and b="2.0.0" the loop runs three times, and the
        // missing third part of a counts as 0. No difference is found, so the result is false.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < x.length || i < y.length; i++) {
            // Non-digits are stripped from each part, so "3b" is read as 3. A part with no digits,
            // such as "beta", is read as 0.
            String p = i < x.length ? x[i].replaceAll("\\D", "") : "", q = i < y.length ? y[i].replaceAll("\\D", "") : "";
            int diff = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
            if (diff != 0) {
                // The first unequal part decides and later parts are not looked at, so "2.0" is
                // above "1.9.9".
                return diff > 0;
            }
        }
        // Equal versions are not newer, so no market page opens.
        return false;
    }

    /**
     * 打开应用市场中该包名的详情页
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
     * Lets other classes send the user to LoginActivity at once. It neither checks nor clears tag,
     * so it can follow a jump that was already posted.
     */
    public static void qidong() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Posts the stored mobile and password. On status 1 it saves the session into "userLogin" and
     * opens MainActivity when is_renzheng is "2", or RealNameActivity otherwise. Any other status
     * goes to LoginActivity, once, as a failure does.
     */
    private void login() {
        String url = VanguardrunApplaction.path_url + "index/login";
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", account);
        // The saved account is sent as the "mobile" parameter.
        params.addBodyParameter("password", password);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");

                    if (status == 1) {
                        jsonObject = jsonObject.getJSONObject("data");
                        String mobile = jsonObject.getString("mobile");
                        String balance = jsonObject.getString("balance");
                        String key = jsonObject.getString("key");
                        String user_rank = jsonObject.getString("user_rank");
                        String id = jsonObject.getString("id");
                        String is_renzheng = jsonObject.getString("is_renzheng");
                        SharedPreferences.Editor edit = loginpPreferences.edit();
                        edit.putString("user_id", id);
                        edit.putString("mobile", mobile);
                        edit.putString("balance", balance);
                        edit.putString("key", key);
                        edit.putString("password", password);
                        edit.putString("account", account);
                        edit.putString("is_renzheng",is_renzheng);
                        edit.putString("user_rank",user_rank);
                        // commit() writes synchronously, so the next activity reads the new
                        // session from "userLogin".
                        edit.commit();

                        if (is_renzheng.equals("2")) {
                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent);
                            WelcomeActivity.this.finish();
                        } else {
                            Intent intent = new Intent(WelcomeActivity.this, RealNameActivity.class);
                            startActivity(intent);
                            WelcomeActivity.this.finish();
                        }



                    } else if (tag) {
                        // 登录失败，跳转登录页
                        handler.sendEmptyMessage(1);
                        tag = false;
                    }
                } catch (JSONException e) {
                    // A malformed reply counts as a failed login and takes the same one-time jump.
                    if (tag) {
                        handler.sendEmptyMessage(1);
                        tag = false;
                    }
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (tag) {
                    handler.sendEmptyMessage(1);
                    tag = false;
                }
            }


        });

    }

    /**
     * Sets the global ImageLoader configuration, which must be in place before any screen asks
     * ImageLoader to display an image. onCreate passes the application context so the
     * configuration does not hold this activity.
     */
    public static void InitImageLoader(Context context) {

        // Images are cached on disk in a "share" folder inside the app's cache directory.
        File path = new File(context.getCacheDir(), "share");


        //ImageLoader图片加载器的配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800) // max width, max height，即保存的每个缓存文件的最大长宽
                .threadPoolSize(3) // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You can pass your own memory cache
                // implementation/你可以通过自己的内存缓存实现
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5
                // 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100) // 缓存的文件数量
                .discCache(new UnlimitedDiscCache(path)) // 自定义缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout(5s), readTimeout(30s)
                // 超时时间
                .writeDebugLogs() // Remove for release app
                .build();//开始构建

        // Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(config);

    }


}
