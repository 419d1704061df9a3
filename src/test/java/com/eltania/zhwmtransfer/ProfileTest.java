/*
 * Drives the profile screen (PersonActivity) against the test base's backend for five cases: a
 * verified driver, an unverified one, one approved while away, the version check, and a screen
 * opened with no stored login. Each test reaches PersonActivity by following the intent started
 * from the main screen or from verification. It then calls loaded, so no field is asserted before
 * the server's data is on screen. The helpers label and opens pair a click with a wait on the
 * receiving label or with a check of the next started activity. Backend fields such as
 * order_receiving are read only after the label shows the new state.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eltania.zhwmtransfer.activity.AdviceActivity;
import com.eltania.zhwmtransfer.activity.ComplaintsActivity;
import com.eltania.zhwmtransfer.activity.DataActivity;
import com.eltania.zhwmtransfer.activity.LoginActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.OrderActivity;
import com.eltania.zhwmtransfer.activity.PersonActivity;
import com.eltania.zhwmtransfer.activity.RealNameActivity;
import com.eltania.zhwmtransfer.activity.WalletActivity;
import com.eltania.zhwmtransfer.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** J12: the profile screen, opened from the main screen's head image (or from verification's back). */
public class ProfileTest extends AppTestBase {

    /** Waits until the profile screen shows the server's data. */
    static PersonActivity loaded(final PersonActivity person) throws Exception {
        // Polls until the nickname text is non-empty. An empty nickname means the profile reply
        // has not been applied yet, so callers assert the other fields only after this returns.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(person, R.id.text_data_nicname).length() > 0;
            }
        });
        return person;
    }

    /**
     * Polls until the receiving-state label reads exactly the given text. Each toggle waits here
     * before reading the backend, so the backend value is checked only after the screen has shown
     * the switch.
     */
    private static void label(final PersonActivity person, final String label) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(person, R.id.text_personal_type).equals(label);
            }
        });
    }

    /**
     * Only the component class of the next started intent is compared; extras such as a url are
     * not checked here.
     */
    private static void opens(PersonActivity person, int id, Class<?> screen) {
        click(person, id);
        assertEquals(screen.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void verifiedDriverSeesProfileSwitchesReceivingAndLogsOut() throws Exception {
        MainActivity main = login(DRIVER, PASSWORD, MainActivity.class);
        click(main, R.id.image_main_head);
        PersonActivity person = loaded(follow(PersonActivity.class));
        assertEquals("张师傅", text(person, R.id.text_data_nicname));
        assertEquals("￥88.50", text(person, R.id.data_text_tel));
        assertEquals("1单", text(person, R.id.data_text_all));
        assertEquals("好评率：82.00%", text(person, R.id.text_data_score));
        assertEquals("正在接单", text(person, R.id.text_personal_type));
        // With the asserted 82.00% rating, the first four stars must come from the select drawable
        // (i = 0..3) and the fifth from select_no.
        int[] stars = {R.id.image_data1, R.id.image_data2, R.id.image_data3, R.id.image_data4, R.id.image_data5};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = (ImageView) person.findViewById(stars[i]);
            assertEquals(i < 4 ? R.drawable.select : R.drawable.select_no, shadowOf(star.getDrawable()).getCreatedFromResId());
        }

        // The first click turns receiving off, giving label 休息 and order_receiving "0". The second
        // turns it back on, giving 正在接单 and "1".
        click(person, R.id.data_image_check);
        label(person, "休息");
        assertEquals("0", backend.user(DRIVER).getString("order_receiving"));
        click(person, R.id.data_image_check);
        label(person, "正在接单");
        assertEquals("1", backend.user(DRIVER).getString("order_receiving"));

        // Publishing 1.0.1, above the installed 1.0.0, makes the check find an update. The market
        // intent starts after the reply, so the test waits for a started activity before reading
        // it.
        backend.release("1.0.1");
        click(person, R.id.relative_personal_update);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        assertEquals("market://details?id=com.eltania.zhwmtransfer", nextIntent().getDataString());

        // The customer-service row only opens a confirm dialog; the dial intent is started by that
        // dialog's sure button.
        click(person, R.id.relative_personal_customer);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_sure).performClick();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        opens(person, R.id.btn_service, WebActivity.class);
        opens(person, R.id.btn_privacy, WebActivity.class);
        opens(person, R.id.relative_personal_instructions, WebActivity.class);
        opens(person, R.id.relative_personal_order, OrderActivity.class);
        opens(person, R.id.relative_personal_wallet, WalletActivity.class);
        opens(person, R.id.relative_personal_complaints, ComplaintsActivity.class);
        opens(person, R.id.relative_personal_advice, AdviceActivity.class);
        opens(person, R.id.image_personal_head, DataActivity.class);

        // logging out while receiving switches receiving off first
        click(person, R.id.data_linear_exeit);
        follow(LoginActivity.class);
        assertEquals("0", backend.user(DRIVER).getString("order_receiving"));
        // After logout the stored key must be the empty string. A missing key would return the
        // default "?", so this tells cleared apart from absent.
        assertEquals("", person.getSharedPreferences("userLogin", 0).getString("key", "?"));
        assertTrue(person.isFinishing());
        // Logout must finish the main screen as well, not just the profile.
        assertTrue(main.isFinishing());
    }

    @Test
    public void unverifiedDriverIsSentToVerificationAndLogsOutWithoutMainScreen() throws Exception {
        RealNameActivity realName = login(UNVERIFIED, PASSWORD, RealNameActivity.class);
        // The unverified driver reaches the profile from verification's back button, not from the
        // main screen.
        click(realName, R.id.relative_back);
        PersonActivity person = loaded(follow(PersonActivity.class));
        assertEquals("停止接单", text(person, R.id.text_personal_type));
        assertEquals("好评率：0.00%", text(person, R.id.text_data_score));

        // Gated rows refuse with a toast and send the driver to RealNameActivity instead of their
        // own screen.
        click(person, R.id.relative_personal_order);
        assertEquals("请先完成认证", toast());
        assertEquals(RealNameActivity.class.getName(), nextIntent().getComponent().getClassName());
        opens(person, R.id.relative_personal_wallet, RealNameActivity.class);

        // Clears earlier toasts so toast() returns the update check's message and not the
        // verification notice.
        ShadowToast.reset();
        click(person, R.id.relative_personal_update);
        assertEquals("暂无版本更新", toast());

        click(person, R.id.data_linear_exeit);
        follow(LoginActivity.class);
        assertTrue(person.isFinishing());
        // Here the stored user_id must be emptied; the default "?" would reveal a missing key.
        assertEquals("", person.getSharedPreferences("userLogin", 0).getString("user_id", "?"));
    }

    @Test
    public void driverVerifiedWhileAwaySwitchesReceivingOnReturn() throws Exception {
        RealNameActivity realName = login(UNVERIFIED, PASSWORD, RealNameActivity.class);
        click(realName, R.id.relative_back);
        final PersonActivity person = loaded(follow(PersonActivity.class));
        assertEquals("停止接单", text(person, R.id.text_personal_type));
        // The approval happens on the backend only; the app learns of it when RealNameActivity
        // reads the status.
        backend.approve(UNVERIFIED);
        click(person, R.id.relative_personal_wallet);
        follow(RealNameActivity.class);
        // Waits for is_renzheng "2" in the shared login preferences before resuming the profile,
        // so onResume sees the new status.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(person.getSharedPreferences("userLogin", 0).getString("is_renzheng", ""));
            }
        });
        // A pause then resume makes the profile re-read the stored status. It is expected to show
        // 休息, off but switchable, instead of 停止接单.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(person);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(person);
        label(person, "休息");
        click(person, R.id.data_image_check);
        label(person, "正在接单");
        assertEquals("1", backend.user(UNVERIFIED).getString("order_receiving"));
    }

    @Test
    public void updateCheckReadsVersionsPartByPart() throws Exception {
        click(login(DRIVER, PASSWORD, MainActivity.class), R.id.image_main_head);
        PersonActivity person = loaded(follow(PersonActivity.class));
        // the installed version is 1.0.0, and 1.1 is above it
        backend.release("1.1");
        // Parts are 1.1 against 1.0.0: the first parts tie at 1, and in the second part 1 is above
        // 0, so an update is expected.
        click(person, R.id.relative_personal_update);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        assertEquals("market://details?id=com.eltania.zhwmtransfer", nextIntent().getDataString());
    }

    @Test
    public void withoutAStoredLoginTheProfileIsNotBlocked() throws Exception {
        open(PersonActivity.class);
        unblocked();
    }
}
