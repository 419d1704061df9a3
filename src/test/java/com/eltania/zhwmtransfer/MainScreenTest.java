package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.eltania.zhwmtransfer.activity.DetailsActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.PersonActivity;
import com.eltania.zhwmtransfer.fragment.DeliveryFragment;
import com.eltania.zhwmtransfer.fragment.SingleFragment;
import com.eltania.zhwmtransfer.fragment.WaitingFragment;
import com.eltania.zhwmtransfer.utils.MyLocService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** J6-J9: the main screen's tabs (open orders, to pick up, delivering) against the stub server. */
public class MainScreenTest extends AppTestBase {

    /** J6: lists, badges, head image and its link; pull to refresh and load more. */
    @Test
    public void tabsShowTheServersListsWithBadges() throws Exception {
        MainActivity main = login(DRIVER, PASSWORD, MainActivity.class);
        ListView open = rows(main, WaitingFragment.class, 5);
        assertEquals("5", text(MainActivity.unread_msg_number));
        assertEquals(View.GONE, MainActivity.unread_msg_number1.getVisibility());
        assertEquals(View.GONE, MainActivity.unread_msg_number2.getVisibility());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return MainActivity.orderImageHead.getDrawable() != null;
            }
        });
        MainActivity.orderImageHead.performClick();
        assertEquals(PersonActivity.class.getName(), nextIntent().getComponent().getClassName());

        for (int i = 0; i < 6; i++) {
            backend.addOrder(order("", 0, 0));
        }
        // the pull ends in the layout's call of its refresh listener (its animation does not run here)
        tab(main, WaitingFragment.class).onRefresh();
        later(2000);
        rows(main, WaitingFragment.class, 10);
        open.setSelection(9);
        later(50);
        drag(open.getParent(), 300, 100);
        later(2000);
        rows(main, WaitingFragment.class, 11);
        assertEquals("11", text(MainActivity.unread_msg_number));
    }

    /** J7: distances from the sent location (km/m), navigation, grab to the next tab. */
    @Test
    public void grabMovesTheOrderToTheNextTab() throws Exception {
        MyLocService.lat = 30.2700;
        MyLocService.lon = 120.1500;
        long time = 1741565742L; // 2025-03-10, its seconds differ from its day of the month
        String id = backend.addOrder(order("", 0, time));
        MainActivity main = login(DRIVER, PASSWORD, MainActivity.class);
        ListView open = rows(main, WaitingFragment.class, 6);
        assertEquals("下单时间 " + new SimpleDateFormat("HH:mm:ss").format(new Date(time * 1000)),
                text(row(open, 0, R.id.waiting_text_time)));
        assertEquals("0m", text(row(open, 0, R.id.waiting_text_distancequ)));
        assertEquals("1.11km", text(row(open, 0, R.id.waiting_text_distancesong)));

        row(open, 0, R.id.waiting_relative_addressqu).performClick();
        assertEquals("请先下载百度地图", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.baidu.BaiduMap", nextIntent().getDataString());
        PackageInfo map = new PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        shadowOf(main.getPackageManager()).installPackage(map);
        row(open, 0, R.id.waiting_relative_addresssong).performClick();
        assertEquals("baidumap://map/direction?destination=30.2800,120.1500", nextIntent().getDataString());

        String number = text(row(open, 0, R.id.waiting_text_num));
        ShadowToast.reset();
        row(open, 0, R.id.button_waitting_grab).performClick();
        assertEquals("抢单成功", toast());
        assertEquals(1, MainActivity.vPager.getCurrentItem());
        assertEquals(1, backend.orderStatus(id));
        assertEquals(0, open.getAdapter().getCount());
        assertEquals(number, text(row(rows(main, SingleFragment.class, 1), 0, R.id.single_text_num)));
        click(main, R.id.relative_tab0);
        assertFalse(number.equals(text(row(rows(main, WaitingFragment.class, 5), 0, R.id.waiting_text_num))));
    }

    /** The grab with receiving off: a toast at once, nothing sent, the order stays open. */
    @Test
    public void receivingOffBlocksTheGrab() throws Exception {
        backend.approve(UNVERIFIED);
        MainActivity main = login(UNVERIFIED, PASSWORD, MainActivity.class);
        ListView open = rows(main, WaitingFragment.class, 5);
        ShadowDialog.reset();
        row(open, 0, R.id.button_waitting_grab).performClick();
        assertEquals("请开启接单状态", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        later(100);
        assertEquals(0, backend.orderStatus("8"));
        assertEquals(0, MainActivity.vPager.getCurrentItem());
    }

    /** J8: call the shop, open the details, confirm the pickup: the order moves to delivery. */
    @Test
    public void pickUpMovesTheOrderToDelivery() throws Exception {
        String id = backend.addOrder(order(DRIVER, 1, 0));
        login(DRIVER, PASSWORD, MainActivity.class);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // the tabs' loads are in
        // turned: the pager now shows the fragments that the FragmentManager restored
        MainActivity main = screen.recreate().get();
        rows(main, SingleFragment.class, 1); // the first load, before the tab's own reload
        click(main, R.id.relative_tab1);
        ListView mine = rows(main, SingleFragment.class, 1);

        row(mine, 0, R.id.single_text_phone).performClick();
        confirm("是否确认拨打电话");
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-87050005", call.getDataString());
        row(mine, 0, R.id.single_relative_num).performClick();
        Intent details = nextIntent();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getStringExtra("id"));
        assertEquals("1", details.getStringExtra("content"));

        ShadowToast.reset();
        row(mine, 0, R.id.single_button_sure).performClick();
        confirm("确认已经取得该订单");
        assertEquals("已确认取货", toast());
        assertEquals(2, backend.orderStatus(id));
        click(main, R.id.relative_tab2);
        rows(main, DeliveryFragment.class, 1);
        assertEquals("1", text(MainActivity.unread_msg_number2));
    }

    /** J9: call the customer and the shop, navigate, confirm delivery: the fee reaches the wallet. */
    @Test
    public void deliveryCompletesTheOrderAndPaysTheFee() throws Exception {
        String id = backend.addOrder(order(DRIVER, 2, 0));
        MainActivity main = login(DRIVER, PASSWORD, MainActivity.class);
        rows(main, DeliveryFragment.class, 1);
        click(main, R.id.relative_tab2);
        final ListView delivering = rows(main, DeliveryFragment.class, 1);

        row(delivering, 0, R.id.delivery_text_guphone).performClick();
        confirm("是否确认拨打电话");
        assertEquals("tel:13900000017", nextIntent().getDataString());
        row(delivering, 0, R.id.delivery_text_phone).performClick();
        confirm("是否确认拨打电话");
        assertEquals("tel:0571-87050005", nextIntent().getDataString());
        row(delivering, 0, R.id.delivery_relative_addressqu).performClick();
        assertEquals("market://details?id=com.baidu.BaiduMap", nextIntent().getDataString());

        ShadowToast.reset();
        row(delivering, 0, R.id.delivery_button_sure).performClick();
        confirm("是否确认送达？");
        assertEquals("订单已送达", toast());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return MainActivity.unread_msg_number2.getVisibility() == View.GONE;
            }
        });
        assertEquals(0, delivering.getAdapter().getCount());
        assertEquals(3, backend.orderStatus(id));
        assertEquals("97.50", backend.balance(DRIVER));
    }

    /** Replies that are not JSON end as failed requests do: the grab's toast, each tab's retry panel. */
    @Test
    public void unreadableRepliesEndLikeFailedRequests() throws Exception {
        MainActivity main = login(DRIVER, PASSWORD, MainActivity.class);
        ListView open = rows(main, WaitingFragment.class, 5);
        backend.breakReplies("index/grab", "index/order_list", "index/orderList");
        ShadowToast.reset();
        row(open, 0, R.id.button_waitting_grab).performClick();
        assertEquals("抢单失败", toast());
        unblocked();
        int[] tabs = {R.id.relative_tab1, R.id.relative_tab2, R.id.relative_tab0};
        Class<?>[] fragments = {SingleFragment.class, DeliveryFragment.class, WaitingFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]); // the tab reloads its list
            unblocked();
            View tab = tab(main, fragments[i].asSubclass(Fragment.class)).getView();
            assertEquals(View.VISIBLE, tab.findViewById(R.id.refresh_linear).getVisibility());
        }
    }

    /** A pull to refresh empties the pickup and delivery lists at once: a layout before the reply is fine. */
    @Test
    public void pullToRefreshEmptiesTheListAtOnce() throws Exception {
        backend.addOrder(order(DRIVER, 1, 0));
        backend.addOrder(order(DRIVER, 2, 0));
        MainActivity main = login(DRIVER, PASSWORD, MainActivity.class);
        Class<?>[] fragments = {SingleFragment.class, DeliveryFragment.class};
        for (Class<?> fragment : fragments) {
            Class<? extends Fragment> tab = fragment.asSubclass(Fragment.class);
            ListView list = rows(main, tab, 1);
            ((SwipeRefreshLayout.OnRefreshListener) tab(main, tab)).onRefresh();
            synchronized (backend) { // the server (its handler takes this lock) answers the reload after this layout
                later(2000);
                list.layout(0, 0, list.getWidth(), list.getHeight() - 1);
            }
            rows(main, tab, 1);
        }
    }

    /** Leaving the main screen while its lists load, or within 2 s of a pull, is quiet when the replies land. */
    @Test
    public void leavingWhileTheListsLoadIsQuiet() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        synchronized (backend) { // the server (its handler takes this lock) answers once the screen is gone
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            tab(screen.get(), SingleFragment.class).onRefresh();
            tab(screen.get(), DeliveryFragment.class).onRefresh();
            screen.pause().stop().destroy();
        }
        later(2000); // the pulls' reloads; the replies land before the server stops (AppTestBase)
    }

    // A shop's order near (30.27, 120.15): the shop right there, the customer 1112 m north.
    static JSONObject order(String driver, int status, long time) throws JSONException {
        JSONObject o = new JSONObject().put("shang_name", "北站快餐").put("shang_address", "杭州市拱墅区站前路1号")
                .put("shang_tel", "0571-87050005").put("shang_lat", "30.2700").put("shang_lng", "120.1500")
                .put("consignee", "钱先生").put("address", "杭州市拱墅区湖州街8号").put("mobile", "13900000017")
                .put("lat", "30.2800").put("lng", "120.1500").put("fee", "9.00").put("driver", driver).put("status", status)
                .put("goods", new JSONArray("[{goods_name:'盖浇饭',goods_number:'2',goods_price:'18.00'},"
                        + "{goods_name:'例汤',goods_number:'1',goods_price:'4.00'}]"));
        return time == 0 ? o : o.put("add_time", time);
    }

    /** Waits until the tab's list holds n rows and lays them out. */
    private static ListView rows(MainActivity main, Class<? extends Fragment> tab, final int n) throws Exception {
        final ListView l = (ListView) tab(main, tab).getView().findViewById(R.id.waiting_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter() != null && l.getAdapter().getCount() == n;
            }
        });
        later(50);
        return l;
    }

    private static <T extends Fragment> T tab(MainActivity main, Class<T> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return tab.cast(f);
            }
        }
        return null;
    }

    private static View row(ListView list, int position, int id) {
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    /** Checks the open tips dialog's text and confirms it. */
    private static void confirm(String tips) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(tips, text(dialog.findViewById(R.id.text_tips)));
        dialog.findViewById(R.id.text_dialog_sure).performClick();
    }

    /** A finger drag from y to y2 on the list's RefreshLayout (upwards at the end of the list: load more). */
    static void drag(Object layout, float y, float y2) {
        View view = (View) layout;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 100, y + (y2 - y) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, y2, 0));
    }
}
