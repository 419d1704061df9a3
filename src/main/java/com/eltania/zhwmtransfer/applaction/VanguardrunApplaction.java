/*
 * Application subclass that installs multidex before anything else, then publishes itself and its
 * context through static fields and opens the private "userLogin" preferences. It lazily builds
 * one HttpUtils that callers share. Its logout blanks the stored login fields, opens the login
 * screen and calls MainActivity.finishs(). Server addresses are built at class load from a system
 * property, with a fallback.
 */
package com.eltania.zhwmtransfer.applaction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.lidroid.xutils.HttpUtils;
import com.eltania.zhwmtransfer.activity.LoginActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;

public class VanguardrunApplaction extends MultiDexApplication {
	/**
	 * Read once at class load. path_url copies whatever path_img held at that moment plus "run/",
	 * so reassigning path_img later does not change path_url.
	 */
	public static String path_img = System.getProperty("path_img", "http://www.app-host.example/");
	public static String path_url = path_img+"run/";

    /**
     * Set in onCreate and null before it, as are instance and loginpPreferences.
     */
    public static Context applicationContext;
    private static VanguardrunApplaction instance;
     // 存储登录的用户信息
    private static SharedPreferences loginpPreferences;

    //网络请求
    private static HttpUtils httpUtils;


    @Override
    protected void attachBaseContext(Context base) {
        // Runs in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate or any other component runs.
        super.attachBaseContext(base);
        //解决4.x版本无法加载多个dex的问题
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;

        this.instance = this;

        //存储登陆后用户的所有数据
        loginpPreferences = getSharedPreferences("userLogin",MODE_PRIVATE);
    }



    public static VanguardrunApplaction getInstance() {
        return instance;
    }

    /**
     * 获取一个网络请求工具类对象
     * @return
     */
    public static  HttpUtils GetHttpUtils(){
        if(httpUtils ==null){
            // Built on the first call only: 10000 is the timeout passed to xUtils, and cached
            // responses expire after 10 * 1000 ms = 10 s.
            httpUtils = new HttpUtils(10000);
            httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
        }
        return  httpUtils;
    }

    /**
     * 设置退出清除清除保存的登陆信息
     * 跳转到登录页面
     */
    public static void loginOut(Context context){

        // Needs onCreate to have set loginpPreferences. Values are overwritten with "" rather than
        // removed, so readers that test user_id against "" see no login.
        SharedPreferences.Editor editor = loginpPreferences.edit();
        editor.putString("user_id","");
        editor.putString("mobile","");
        editor.putString("balance","");
        editor.putString("key", "");
        editor.putString("password", "");
        editor.putString("account", "");
        editor.putString("is_renzheng", "");
        editor.putString("user_rank", "");
        // commit writes synchronously, so the login screen started next already reads the blanked
        // values.
        editor.commit();


        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
        MainActivity.finishs();
    }

}
