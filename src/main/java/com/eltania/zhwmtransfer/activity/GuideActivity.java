/*
 * Launch gate that reads the isFirstRun flag from the "isfirst" preferences. On a first run it
 * shows a privacy dialog. Its links open WebActivity with a title and a server page, Cancel ends
 * the process, and Agree stores false and moves on to WelcomeActivity. On later runs it starts
 * WelcomeActivity and finishes straight away. In both cases onCreate then attaches a listener to
 * the switch layout, which finishes the activity when a view index goes past the last child.
 */
package com.eltania.zhwmtransfer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.utils.OnViewChangeListener;
import com.eltania.zhwmtransfer.utils.PrivacyAlertDialog;
import com.eltania.zhwmtransfer.utils.SwitchLayout;

public class GuideActivity extends Activity {
    /** 声明SwitchLayout对象 */
    SwitchLayout switchLayout;
    /** 声明屏幕下面的当前点  */
    int mCurSel = 0;
    /**
     * Filled at the end of onCreate from the switch layout's child count, and used by the listener
     * as the upper bound.
     */
    int mViewCount;
    /**判断是不是第一次登陆*/
    private boolean isFirstRun;

    private SharedPreferences loginpPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        loginpPreferences = getSharedPreferences("isfirst", MODE_PRIVATE);
        // With a default of true, an install where the flag has never been written counts as a
        // first run.
        isFirstRun = loginpPreferences.getBoolean("isFirstRun", true);
        Log.i("login", "onCreate: "+isFirstRun);
        if(isFirstRun){
            new PrivacyAlertDialog(this).builder().setOnButtonClickListener(new PrivacyAlertDialog.OnButtonClickListener(){

                @Override
                public void onClickPrivacy(String s) {
                    // Switches on the label the dialog passes in. Only the two bracketed labels,
                    // privacy policy and user agreement, open a page; any other label does
                    // nothing.
                    switch (s){
                        case "《隐私政策》":
                        {
                            Intent intent = new Intent(GuideActivity.this, WebActivity.class);
                            intent.putExtra("content","隐私政策");
                            intent.putExtra("url", VanguardrunApplaction.path_url+"/index/privacyAgreement");
                            startActivity(intent);
                            break;
                        }
                        case "《用户协议》":
                        {
                            Intent intent = new Intent(GuideActivity.this, WebActivity.class);
                            intent.putExtra("content","服务协议");
                            intent.putExtra("url",VanguardrunApplaction.path_url+"/index/serviceAgreement" );
                            startActivity(intent);
                            break;
                        }
                        default:
                            break;
                    }
                }

                @Override
                public void onClickCancel() {
                    // Ends the whole process without writing the flag, so the dialog appears again
                    // on the next launch.
                    System.exit(0);
                }

                @SuppressLint("CommitPrefEdits")
                @Override
                public void onClickAgree() {
                    // Stores false before starting WelcomeActivity, so later launches take the
                    // else branch. apply writes in the background.
                    loginpPreferences.edit().putBoolean("isFirstRun", false).apply();
                    Intent intent = new Intent(GuideActivity.this,WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }).show();
        }else {
               // On a run that is not the first, WelcomeActivity starts at once and no dialog is
               // built.
               Intent intent = new Intent(this,WelcomeActivity.class);
               startActivity(intent);
               finish(); }

        /** 初始化SwitchLayout对象 */
        switchLayout = (SwitchLayout)findViewById(R.id.switchLayoutID);
        /** 给SwitchLayout注册一个事件监听器  */
        switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
        /** 获取该视图的总体个数（图片张数）  */
        mViewCount = switchLayout.getChildCount();
    }

    /** 页面切换监听 */
        private class MOnViewChangeListener implements OnViewChangeListener{

            /**
             * Called with the index of the view switched to. Negative indexes, and an index equal
             * to mCurSel, are ignored.
             */
            @Override
            public void onViewChange(int index) {
                /** 判断是不是选中当前图标 */
                if(index>=0 && mCurSel!=index){
                    // Example: with three children, indexes 0 to 2 are pages. An index of 3 means
                    // the user swiped past the last page, so the activity finishes.
                    if(index>mViewCount-1){/** 滑过最后一张图片时关闭引导页  */
                        finish();
                    }
                }
            }
        }
}
