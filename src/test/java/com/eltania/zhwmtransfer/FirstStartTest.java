/*
 * Tests the launcher's first start. GuideActivity shows a privacy dialog when no first-run flag is
 * stored. Agreeing stores the flag, opens WelcomeActivity and finishes the guide, so a second
 * start skips the dialog. The two links in the dialog's text open WebActivity on pages fetched
 * from the server. Cancel ends the process, which is caught by a temporary SecurityManager.
 * Swiping past the last guide page closes the guide.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltania.zhwmtransfer.activity.GuideActivity;
import com.eltania.zhwmtransfer.activity.WebActivity;
import com.eltania.zhwmtransfer.activity.WelcomeActivity;
import com.eltania.zhwmtransfer.utils.SwitchLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** J1: the launcher's privacy dialog on the first start, its links, agree and cancel; later starts. */
public class FirstStartTest extends AppTestBase {

    @Test
    public void agreeingToThePrivacyDialogOpensWelcome() {
        GuideActivity guide = open(GuideActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_privacy_agree).performClick();

        assertEquals(WelcomeActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The isfirst preference's isFirstRun flag is now false; with no value stored, the default
        // of true would apply.
        assertFalse(guide.getSharedPreferences("isfirst", 0).getBoolean("isFirstRun", true));

        // a later start goes straight on, without the dialog
        ShadowDialog.reset();
        GuideActivity again = open(GuideActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(WelcomeActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theLinksOpenTheServersPages() throws Exception {
        open(GuideActivity.class);
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_privacy_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        String[] titles = {"隐私政策", "服务协议"};
        // The spans are expected in text order: the privacy policy first, then the service
        // agreement.
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(content);
            Intent page = nextIntent();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("content"));
            WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
            assertEquals(titles[i], text(web, R.id.text_top));
            assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
            // Fetches the linked page over the network and checks that its text names the page's
            // title.
            InputStream in = new URL(page.getStringExtra("url")).openStream();
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(titles[i]));
            in.close();
        }
        // Checked after the loop, so that a dialog without links cannot pass with an empty loop.
        assertEquals(2, links.length);
    }

    @Test
    public void cancelExits() {
        open(GuideActivity.class);
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into an exception carrying its status. The empty
        // checkPermission allows every other check, including restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_cancel).performClick();
            // Reached only if the cancel button did not call System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Always restored, so later tests run without this manager.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void swipingPastTheLastGuidePageClosesTheGuide() {
        GuideActivity guide = open(GuideActivity.class);
        SwitchLayout pages = (SwitchLayout) guide.findViewById(R.id.switchLayoutID);
        // One swipe per page: with three pages, two swipes reach the last page and the third goes
        // past it. The guide must stay open before each swipe.
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertFalse(guide.isFinishing());
            swipeLeft(pages);
        }
        assertTrue(guide.isFinishing());
    }

    private static void swipeLeft(SwitchLayout pages) {
        // Drags from 90% to 10% of the layout's width at a fixed height, over 600 ms of event
        // time.
        float right = pages.getWidth() * 0.9f, left = pages.getWidth() * 0.1f;
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, 10, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_MOVE, left, 10, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, left, 10, 0));
    }
}
