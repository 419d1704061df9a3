/*
 * Checks how WelcomeActivity routes at start-up, timed on Robolectric's main-looper clock. With no
 * stored login, LoginActivity opens after exactly three seconds; with a stored login, the driver
 * logs in again and lands on MainActivity or RealNameActivity depending on the account. A newer
 * published version opens the market page instead. The JPushInterface static fields record the
 * alias and tags that were set, and settle lets real replies arrive while the clock stays put, so
 * the three-second timer is tested apart from them.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eltania.zhwmtransfer.activity.LoginActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.RealNameActivity;
import com.eltania.zhwmtransfer.activity.WelcomeActivity;
import com.eltania.zhwmtransfer.utils.MyLocService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** J2: the welcome screen routes by the stored login, checks the version, sets up loader, push and location. */
public class WelcomeTest extends AppTestBase {

    @Test
    public void withoutStoredLoginLoginOpensAfterThreeSeconds() throws Exception {
        // Destroying the loader first means isInited proves the welcome screen set it up itself,
        // not an earlier test.
        ImageLoader.getInstance().destroy();
        WelcomeActivity welcome = open(WelcomeActivity.class);
        assertTrue(ImageLoader.getInstance().isInited());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyLocService.class.getName(), service.getComponent().getClassName());

        // Nothing has started at 2900 ms, and the login screen has started 100 ms later, which
        // pins the delay to 3000 ms.
        later(2900);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        later(100);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void storedLoginLogsInAgainAndSetsThePushAlias() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        open(WelcomeActivity.class);
        follow(MainActivity.class);
        String id = backend.user(DRIVER).getString("id");
        // The push alias is the user's id, and the tags are a one-element set holding user_rank.
        assertEquals(id, JPushInterface.alias);
        assertEquals(Collections.singleton(backend.user(DRIVER).getString("user_rank")), JPushInterface.tags);
    }

    @Test
    public void storedLoginOfAnUnverifiedDriverLeadsToVerification() throws Exception {
        login(UNVERIFIED, PASSWORD, RealNameActivity.class);
        open(WelcomeActivity.class);
        follow(RealNameActivity.class);
    }

    @Test
    public void aNewerServerVersionOpensTheMarketPage() throws Exception {
        backend.release("1.0.1");
        open(WelcomeActivity.class);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.eltania.zhwmtransfer", nextIntent().getDataString());
    }

    @Test
    public void aServerVersionThatIsOlderPartByPartOpensNoMarketPage() throws Exception {
        backend.release("0.9.10");
        open(WelcomeActivity.class);
        // Waiting until android_num holds 0.9.10 ensures the version reply was handled before
        // checking that no market page started.
        waitUntil(() -> "0.9.10".equals(WelcomeActivity.android_num));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutAPublishedVersionTheStoredLoginOpensOneScreen() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        // With no published version, the stored login must open MainActivity only once; settle and
        // the final check catch a second start.
        backend.release(null);
        open(WelcomeActivity.class);
        follow(MainActivity.class);
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutAPublishedVersionOrStoredLoginLoginOpensOnceAfterThreeSeconds() throws Exception {
        backend.release(null);
        open(WelcomeActivity.class);
        // The replies have arrived but the clock has not moved, so the login screen must wait for
        // later(3000) and then start once.
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        later(3000);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnreadableLoginReplyLeadsToTheLoginScreen() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        backend.breakReplies("index/login");
        open(WelcomeActivity.class);
        follow(LoginActivity.class);
    }

    /** Lets the replies on their way arrive (1 s) without moving the looper's clock on. */
    private static void settle() throws Exception {
        // Fifty rounds of 20 ms give about one second of wall time. After each round, the
        // main-looper tasks already due are run. Idle does not move the clock, so the three-second
        // timer stays pending.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
