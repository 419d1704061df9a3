/*
 * Tests submitting complaints and advice from the profile screen and reading them back in the
 * shared history list. A submission types into the shared content field, presses submit and waits
 * for the screen to finish. The history is reached from a fresh feedback screen's right-hand title
 * link, and its first row is read once the list has children. Separate tests cover unreadable
 * replies from both endpoints and a history load that fails and is retried.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.eltania.zhwmtransfer.activity.AdviceActivity;
import com.eltania.zhwmtransfer.activity.ComplaintsActivity;
import com.eltania.zhwmtransfer.activity.HistoryActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.PersonActivity;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;

import org.junit.Test;

import java.util.concurrent.Callable;

/** J20 complaints and J21 advice from the profile screen, and their history lists. */
public class FeedbackTest extends AppTestBase {

    /**
     * Logs in and opens the profile screen from the main screen's head image.
     */
    private PersonActivity person() throws Exception {
        click(login(DRIVER, PASSWORD, MainActivity.class), R.id.image_main_head);
        return follow(PersonActivity.class);
    }

    /**
     * Complaints and advice use the same content field and submit button ids, so one helper serves
     * both. The wait ends when the screen finishes, which happens once the submission is accepted.
     */
    private static void submit(final Activity screen, String content) throws Exception {
        type(screen, R.id.edit_complaints_content, content);
        click(screen, R.id.btn_complaints_submit);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Opens the history from a fresh feedback screen and returns its first row once shown. */
    private static View firstRow(PersonActivity person, int entry, Class<? extends Activity> screen) throws Exception {
        click(person, entry);
        click(follow(screen), R.id.text_right);
        return firstRow(follow(HistoryActivity.class));
    }

    /**
     * Waits for at least one laid-out child, not only for adapter data, because the returned row's
     * views are read and clicked.
     */
    private static View firstRow(HistoryActivity history) throws Exception {
        final ListView list = (ListView) history.findViewById(R.id.list_history);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        return list.getChildAt(0);
    }

    @Test
    public void complaintIsListedWithTheReply() throws Exception {
        PersonActivity person = person();
        click(person, R.id.relative_personal_complaints);
        ComplaintsActivity complaints = follow(ComplaintsActivity.class);
        click(complaints, R.id.btn_complaints_submit);
        // An empty complaint is refused locally before any request.
        assertEquals("投诉内容不能为空", toast());
        submit(complaints, "商家出餐太慢");
        assertEquals("提交成功", toast());
        // Gives the stored complaint a reply on the server, so the history shows it as handled.
        backend.reply("商家出餐太慢", "已联系商家");

        View row = firstRow(person, R.id.relative_personal_complaints, ComplaintsActivity.class);
        assertEquals("已处理", text(row.findViewById(R.id.text_history_state)));
        assertEquals("类型：投诉", text(row.findViewById(R.id.text_history_type)));
        assertEquals("商家出餐太慢", text(row.findViewById(R.id.text_history_content)));
        // The reply panel stays hidden until its row header is tapped.
        assertEquals(View.GONE, row.findViewById(R.id.linear_history).getVisibility());
        row.findViewById(R.id.relative_history).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_history).getVisibility());
        assertEquals("已联系商家", text(row.findViewById(R.id.text_history_reply)));
    }

    @Test
    public void adviceIsListedInItsHistory() throws Exception {
        PersonActivity person = person();
        click(person, R.id.relative_personal_advice);
        submit(follow(AdviceActivity.class), "希望增加夜间补贴");
        View row = firstRow(person, R.id.relative_personal_advice, AdviceActivity.class);
        assertEquals("类型：建议", text(row.findViewById(R.id.text_history_type)));
        // No reply was added, so the advice stays unhandled.
        assertEquals("未处理", text(row.findViewById(R.id.text_history_state)));
        assertEquals("希望增加夜间补贴", text(row.findViewById(R.id.text_history_content)));
    }

    @Test
    public void unreadableRepliesEndLikeFailedRequests() throws Exception {
        // Submitting complaints and advice and loading the history all get unreadable replies.
        backend.breakReplies("users/complaint", "users/myFeedBack");
        PersonActivity person = person();
        click(person, R.id.relative_personal_complaints);
        ComplaintsActivity complaints = follow(ComplaintsActivity.class);
        type(complaints, R.id.edit_complaints_content, "商家出餐太慢");
        click(complaints, R.id.btn_complaints_submit);
        unblocked();
        click(person, R.id.relative_personal_advice);
        AdviceActivity advice = follow(AdviceActivity.class);
        type(advice, R.id.edit_complaints_content, "希望增加夜间补贴");
        click(advice, R.id.btn_complaints_submit);
        unblocked();
        click(advice, R.id.text_right);
        HistoryActivity history = follow(HistoryActivity.class);
        unblocked();
        // With the list load broken, the history shows its retry panel.
        assertTrue(history.findViewById(R.id.refresh_linear).isShown());
    }

    @Test
    public void historyRetriesAfterAFailure() throws Exception {
        PersonActivity person = person();
        click(person, R.id.relative_personal_complaints);
        submit(follow(ComplaintsActivity.class), "配送范围太大");
        // Keeps the server URL so it can be restored before the retry.
        String server = VanguardrunApplaction.path_url;
        // Loopback port 1 makes the history load fail, which shows the retry panel.
        VanguardrunApplaction.path_url = "http://127.0.0.1:1/run/";
        click(person, R.id.relative_personal_complaints);
        click(follow(ComplaintsActivity.class), R.id.text_right);
        final HistoryActivity history = follow(HistoryActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return history.findViewById(R.id.refresh_linear).isShown();
            }
        });
        // Restored before the retry so that it reaches the stub server again and lists the earlier
        // complaint.
        VanguardrunApplaction.path_url = server;
        click(history, R.id.refresh_btn);
        assertEquals("配送范围太大", text(firstRow(history).findViewById(R.id.text_history_content)));
    }
}
