package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
        ImageLoader.getInstance().destroy();
        WelcomeActivity welcome = open(WelcomeActivity.class);
        assertTrue(ImageLoader.getInstance().isInited());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyLocService.class.getName(), service.getComponent().getClassName());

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
}
