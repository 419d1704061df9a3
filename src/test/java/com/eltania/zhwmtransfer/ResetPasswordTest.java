/*
 * Runs the forgot-password flow from the login screen: an unregistered number and a wrong SMS code
 * are refused, then a new password is set. The old password must fail and the new one log in. A
 * second test reads the countdown Timer by reflection before and after a second code request. The
 * forget field is shared with the @After hook, which cancels the last timer through
 * RegisterTest.endCountdown.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;

import com.eltania.zhwmtransfer.activity.ForgetActivity;
import com.eltania.zhwmtransfer.activity.ForgetNextActivity;
import com.eltania.zhwmtransfer.activity.LoginActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;

import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/** J5: resetting the password with an SMS code; the new password logs in, the old one not. */
public class ResetPasswordTest extends AppTestBase {
    private ForgetActivity forget;

    @After
    public void endCountdown() throws Exception {
        RegisterTest.endCountdown(forget);
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() throws Exception {
        click(open(LoginActivity.class), R.id.text_login_forget);
        forget = follow(ForgetActivity.class);
        type(forget, R.id.edit_forget_phone, "13900000008");
        click(forget, R.id.btn_forget_code);
        assertEquals("该手机号未注册", toast());

        type(forget, R.id.edit_forget_phone, DRIVER);
        click(forget, R.id.btn_forget_code);
        waitUntil(() -> text(forget, R.id.btn_forget_code).matches("\\d+s"));
        type(forget, R.id.edit_forget_code, "0");
        click(forget, R.id.btn_forget_next);
        assertEquals("验证码输入不正确", toast());
        // The second argument "2" selects the code for this flow, where registration uses "1".
        type(forget, R.id.edit_forget_code, backend.code(DRIVER, "2"));
        click(forget, R.id.btn_forget_next);

        ForgetNextActivity next = follow(ForgetNextActivity.class);
        // ForgetNextActivity uses the same password field and button ids as the registration page.
        type(next, R.id.edit_register_password, "newpass");
        type(next, R.id.edit_register_pwd, "newpass");
        click(next, R.id.btn_register_complete);
        LoginActivity login = follow(LoginActivity.class);

        type(login, R.id.edit_login_phone, DRIVER);
        type(login, R.id.edit_login_pwd, PASSWORD);
        // Clears earlier toasts so the check sees only this login attempt's toast.
        ShadowToast.reset();
        click(login, R.id.btn_login_login);
        assertEquals("账号或密码错误", toast());
        login(DRIVER, "newpass", MainActivity.class);
    }

    @Test
    public void aSecondCodeRequestStopsTheFirstCountdown() throws Exception {
        forget = open(ForgetActivity.class);
        type(forget, R.id.edit_forget_phone, DRIVER);
        click(forget, R.id.btn_forget_code);
        waitUntil(() -> text(forget, R.id.btn_forget_code).matches("\\d+s"));
        Field field = ForgetActivity.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer first = (Timer) field.get(forget);

        type(forget, R.id.edit_forget_phone, DRIVER);
        click(forget, R.id.btn_forget_code);
        // Waits until the field holds a different Timer, meaning the second request has replaced
        // the first.
        waitUntil(() -> field.get(forget) != first);
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled. A
        // successful schedule means the first countdown still runs, so it is cancelled here and
        // the test fails.
        try {
            first.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            first.cancel();
            fail("the first countdown still runs");
        } catch (IllegalStateException cancelled) {
        }
    }
}
