/*
 * Tests the driver's earnings screens against the stub backend. The first test adds a delivered
 * order and opens the month's earnings from the wallet. It then opens one day's orders and picks
 * another month in the date dialog. Along the way it checks that a tap during a pull to refresh,
 * and a load more before a month change, leave the lists right. The second test makes both
 * statistics endpoints reply with unreadable bodies and expects each screen's retry panel.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.ReturnsActivity;
import com.eltania.zhwmtransfer.activity.ReturnsDetailActivity;
import com.eltania.zhwmtransfer.activity.WalletActivity;
import com.eltania.zhwmtransfer.utils.DateDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** J19: earnings a day for a month from delivered orders, another month, a day's orders. */
public class EarningsTest extends AppTestBase {

    @Test
    public void showsTheMonthsEarningsADaysOrdersAndAPickedMonth() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        // Adds an order delivered (status 3) to DRIVER with an 8.00 fee, so that it counts toward
        // today's earnings.
        String id = backend.addOrder(new JSONObject().put("shang_name", "老街包子铺").put("shang_address", "教工路18号")
                .put("shang_tel", "0571-87030003").put("shang_lat", "30.276").put("shang_lng", "120.145")
                .put("consignee", "孙先生").put("address", "天目山路176号").put("mobile", "13900000014")
                .put("lat", "30.273").put("lng", "120.13").put("fee", "8.00").put("status", 3).put("driver", DRIVER));
        Date today = new Date();

        click(open(WalletActivity.class), R.id.relative_wallet_returns);
        final ReturnsActivity returns = follow(ReturnsActivity.class);
        // Today is the month's only day with earnings, so its row is child 0.
        ListView days = rows(returns, R.id.list_order, 1);
        assertEquals(new SimpleDateFormat("MM-dd").format(today), text(days.getChildAt(0).findViewById(R.id.text_item_left)));
        // 14.00 is the day's two orders from the detail list below: this test's 8.00 plus 6.00 for
        // the order ending in 0003.
        assertEquals("￥14.00", text(days.getChildAt(0).findViewById(R.id.text_item_right)));
        assertEquals("￥14.00", text(returns, R.id.text_returns_price));
        assertEquals(new SimpleDateFormat("yyyy-MM").format(today), text(returns, R.id.text_returns_time));

        // pull to refresh, then a tap where the row was, before the reply comes
        int y = days.getChildAt(0).getTop() + 10;
        // Called directly, as the refresh layout calls its listener when a pull ends.
        returns.onRefresh();
        // Stops as soon as the list no longer holds one row: the refresh has emptied it, but the
        // reply has not been handled yet. Draining the whole queue would refill the list, and the
        // tap would land on a real row.
        while (days.getAdapter().getCount() == 1) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the delayed refresh, no further
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the old row's y make a tap on the empty list.
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // The list must come back with its one row after the tap.
        rows(returns, R.id.list_order, 1);

        days.performItemClick(days.getChildAt(0), 0, 0);
        ReturnsDetailActivity detail = follow(ReturnsDetailActivity.class);
        ListView orders = rows(detail, R.id.list_order, 2);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today) + "收益详情", text(detail, R.id.text_returns_time));
        // An order number ends in its id padded to four digits, so id 12 gives a number ending in
        // 0012.
        assertTrue(text(orders.getChildAt(0).findViewById(R.id.text_item_left)).endsWith(String.format("%04d", Integer.parseInt(id))));
        assertEquals("￥8.00", text(orders.getChildAt(0).findViewById(R.id.text_item_right)));
        assertTrue(text(orders.getChildAt(1).findViewById(R.id.text_item_left)).endsWith("0003"));
        assertEquals("￥6.00", text(orders.getChildAt(1).findViewById(R.id.text_item_right)));

        // load more first: the picked month still starts at its first page
        ((TextView) returns.findViewById(R.id.text_returns_time)).setText("");
        // Clearing the label just before lets the wait below tell when page 2's reply has been
        // handled, because only that reply writes it back.
        returns.onLoad();
        // Lets the load more's delayed work run before the month is changed.
        later(2000);
        waitUntil(() -> !text(returns, R.id.text_returns_time).isEmpty()); // page 2's reply writes it again
        click(returns, R.id.linear_returns_time);
        // The dialog opened by the month row is the latest one shown.
        DateDialog picker = (DateDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.date_picker_year)).setValue(2020);
        ((NumberPicker) picker.findViewById(R.id.date_picker_month)).setValue(3);
        picker.findViewById(R.id.date_dialog_sure).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(returns, R.id.text_returns_time).equals("2020-03");
            }
        });
        // March 2020 has no earnings, so the total is ￥0 and the no-data panel shows.
        assertEquals("￥0", text(returns, R.id.text_returns_price));
        assertEquals(View.VISIBLE, returns.findViewById(R.id.linear_no_data).getVisibility());
    }

    @Test
    public void unreadableRepliesShowTheRetryPanel() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        // Both the month list and the day detail get unreadable replies.
        backend.breakReplies("index/statistics", "index/statisticsDet");
        ReturnsActivity returns = open(ReturnsActivity.class);
        unblocked();
        assertEquals(View.VISIBLE, returns.findViewById(R.id.refresh_linear).getVisibility());

        // The detail is built directly with a date extra, because the broken month list has no row
        // to tap.
        ReturnsDetailActivity detail = Robolectric.buildActivity(ReturnsDetailActivity.class,
                new Intent().putExtra("date", "2020-03-01")).setup().get();
        unblocked();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.refresh_linear).getVisibility());
    }
}
