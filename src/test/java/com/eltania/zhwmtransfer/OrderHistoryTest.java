package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.eltania.zhwmtransfer.activity.DetailsActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.OrderActivity;
import com.eltania.zhwmtransfer.activity.PersonActivity;
import com.eltania.zhwmtransfer.utils.DateDialog2;
import com.eltania.zhwmtransfer.utils.RefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** J10 and J11: the order history (OrderActivity) and an order's details (DetailsActivity). */
public class OrderHistoryTest extends AppTestBase {

    /** J10: a month's orders and totals, the month picker, pages of 10 and the end of the list. */
    @Test
    public void historyShowsAMonthInPagesOfTen() throws Exception {
        for (int i = 0; i < 11; i++) { // March 2025: 10 delivered, 1 cancelled
            backend.addOrder(MainScreenTest.order(DRIVER, i == 0 ? 4 : 3, 1741565742L + i));
        }
        backend.addOrder(MainScreenTest.order(DRIVER, 3, 1744700000L)); // April 2025: 1
        login(DRIVER, PASSWORD, MainActivity.class);
        MainActivity.orderImageHead.performClick();
        click(follow(PersonActivity.class), R.id.relative_personal_order);
        OrderActivity history = follow(OrderActivity.class);
        waitFor(history, R.id.text_order_month, new SimpleDateFormat("M").format(new Date()));

        click(history, R.id.text_order_time); // opens the same picker as 时间选择
        assertTrue(ShadowDialog.getLatestDialog() instanceof DateDialog2);
        pick(history, 3);
        ListView list = rows(history, 10);
        assertEquals("2025", text(history, R.id.text_order_time));
        assertEquals("3", text(history, R.id.text_order_month));
        assertEquals("全部：11", text(history, R.id.text_order_all));
        assertEquals("完成：10", text(history, R.id.text_order_complete));

        RefreshLayout layout = (RefreshLayout) history.findViewById(R.id.swipe_container);
        loadMore(list);
        rows(history, 11);
        loadMore(list); // the last page had fewer than 10: no request, the end text stays
        assertEquals("我也是有底线的哦", text(layout.pull_to_refresh_loadmore_text));
        assertEquals(12, list.getCount()); // 11 rows and the footer

        pick(history, 4); // after load more, the picked month still starts at its first page
        waitFor(history, R.id.text_order_all, "全部：1");
        assertEquals(2, list.getCount()); // its row and the end text

        history.onRefresh(); // a pull empties the list at once: a layout before the reply is fine
        synchronized (backend) { // the server (its handler takes this lock) answers the reload after this layout
            later(2000);
            list.layout(0, 0, list.getWidth(), list.getHeight() - 1);
        }
        rows(history, 2);
    }

    /** J11: goods lines plus the delivery fee, the addresses, phones and the order time. */
    @Test
    public void aRowShowsTheOrdersDetails() throws Exception {
        long time = System.currentTimeMillis() / 1000;
        String id = backend.addOrder(MainScreenTest.order(DRIVER, 3, time));
        login(DRIVER, PASSWORD, MainActivity.class);
        OrderActivity history = open(OrderActivity.class);
        ListView list = rows(history, 1); // and the seeded order when it is of this month
        list.performItemClick(list.getChildAt(0), 0, 0);
        DetailsActivity details = follow(DetailsActivity.class);
        assertEquals(id, details.getIntent().getStringExtra("id"));
        assertEquals("0", details.getIntent().getStringExtra("content"));
        ListView goods = (ListView) details.findViewById(R.id.detail_list);
        waitFor(goods, 3);
        String[][] lines = {{"盖浇饭", "x2", "￥18.00"}, {"例汤", "x1", "￥4.00"}, {"配送费", "", "￥9.00"}};
        for (int i = 0; i < lines.length; i++) {
            View line = goods.getAdapter().getView(i, null, goods);
            assertEquals(lines[i][0], text(line.findViewById(R.id.detail_text_name)));
            assertEquals(lines[i][1], text(line.findViewById(R.id.detail_text_num)));
            assertEquals(lines[i][2], text(line.findViewById(R.id.detail_text_price)));
        }
        assertEquals("已完成", text(details, R.id.text_detail_type));
        assertEquals("￥49.00", text(details, R.id.text_detail_price));
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(time * 1000)), text(details, R.id.text_detail_time));
        assertEquals("杭州市拱墅区站前路1号", text(details, R.id.text_detail_addressqu));
        assertEquals("0571-87050005", text(details, R.id.text_detail_tel));
        assertEquals("杭州市拱墅区湖州街8号", text(details, R.id.text_detail_addresssong));
        assertEquals("13900000017", text(details, R.id.text_detail_phone));
        assertEquals(View.VISIBLE, details.findViewById(R.id.linear_detail_top).getVisibility());
    }

    /** Picks a month of 2025 in the screen's month picker. */
    private static void pick(OrderActivity history, int month) {
        click(history, R.id.text_right);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.date_picker_year)).setValue(2025);
        ((NumberPicker) picker.findViewById(R.id.date_picker_month)).setValue(month);
        picker.findViewById(R.id.date_dialog_sure).performClick();
    }

    private static ListView rows(OrderActivity history, int n) throws Exception {
        ListView list = (ListView) history.findViewById(R.id.list_order);
        waitFor(list, n);
        return list;
    }

    private static void waitFor(final OrderActivity history, final int id, final String shown) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(history, id).equals(shown);
            }
        });
    }

    /** Waits for at least n rows (a page comes in one reply) and lays them out. */
    private static void waitFor(final ListView list, final int n) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() >= n;
            }
        });
        later(50);
    }

    /** Scrolls to the end and pulls up; the screen asks 2 s later. */
    private static void loadMore(ListView list) {
        list.setSelection(list.getCount() - 1);
        later(50);
        MainScreenTest.drag(list.getParent(), 300, 100);
        later(2000);
    }
}
