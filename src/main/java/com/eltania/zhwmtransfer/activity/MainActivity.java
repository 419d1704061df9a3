/*
 * Hosts the three order lists in a ViewPager with a tab row above it. Tapping a tab or swiping
 * changes the page, and each page change recolours the tabs and reloads that page's list. The
 * badge views, head image and pager sit in public static fields so other classes can reach them,
 * and the static activity reference lets finishs() close the screen from anywhere. These fields
 * refer to whichever instance ran onCreate last.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.fragment.DeliveryFragment;
import com.eltania.zhwmtransfer.fragment.SingleFragment;
import com.eltania.zhwmtransfer.fragment.WaitingFragment;

/**
 * 首页：新任务 / 待取货 / 配送中 三个页面，角标和头像由各页面的请求更新
 */
public class MainActivity extends FragmentActivity {

    public static TextView unread_msg_number, unread_msg_number1, unread_msg_number2;
    public static ImageView orderImageHead;
    public static ViewPager vPager;
    private static Activity activity;
    /**
     * getItem returns these instances only when the fragment manager has no saved fragment for
     * that position. After a re-creation, the pages on screen can be different objects.
     */
    private Fragment[] fragments = {new WaitingFragment(), new SingleFragment(), new DeliveryFragment()};
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        unread_msg_number = (TextView) findViewById(R.id.unread_msg_number);
        unread_msg_number1 = (TextView) findViewById(R.id.unread_msg_number1);
        unread_msg_number2 = (TextView) findViewById(R.id.unread_msg_number2);
        tabs = new TextView[]{(TextView) findViewById(R.id.text_tab0),
                (TextView) findViewById(R.id.text_tab1), (TextView) findViewById(R.id.text_tab2)};
        orderImageHead = (ImageView) findViewById(R.id.image_main_head);
        orderImageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PersonActivity.class));
            }
        });
        int[] tabIds = {R.id.relative_tab0, R.id.relative_tab1, R.id.relative_tab2};
        for (int i = 0; i < tabIds.length; i++) {
            // Copied into a final local so each listener keeps its own index; for example, the
            // second tab always selects page 1.
            final int item = i;
            findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vPager.setCurrentItem(item);
                }
            });
        }
        vPager = (ViewPager) findViewById(R.id.vPager);
        // 三个页面同时创建，进入时一起加载列表
        vPager.setOffscreenPageLimit(2);
        vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    // The selected tab turns black and the rest gray; for example, position 2
                    // colours tabs 0 and 1 gray. Until the first page change the colours come from
                    // the layout, because setting the adapter does not fire this listener.
                    tabs[i].setTextColor(i == position ? getResources().getColor(R.color.black) : Color.GRAY);
                }
                // 切换页面时重新加载该页列表（抢单后跳到待取货要看到新订单）；页面重建后用分页器恢复的那个
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position);
                (fragment != null ? fragment : fragments[position]).onResume();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance's reference when an older instance is destroyed after
        // it, so finishs() can still reach the live screen.
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * 退出登录时关闭首页，没有打开的首页时什么都不做
     */
    public static void finishs() {
        if (activity != null) {
            activity.finish();
        }
    }
}
