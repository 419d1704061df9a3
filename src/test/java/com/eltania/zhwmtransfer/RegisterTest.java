/*
 * Covers driver registration started from the login screen: the code request, the form checks, the
 * password page and a first login. openRegister records the opened RegisterActivity in shown, and
 * the @After hook cancels that screen's countdown Timer by reflection. ResetPasswordTest reuses
 * the static endCountdown for its own screen. codeTypedAndTermsAgreed brings the form to the point
 * where only the next button is left.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.eltania.zhwmtransfer.activity.LoginActivity;
import com.eltania.zhwmtransfer.activity.RealNameActivity;
import com.eltania.zhwmtransfer.activity.RegisterActivity;
import com.eltania.zhwmtransfer.activity.RegisterNextActivity;
import com.eltania.zhwmtransfer.activity.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Timer;

/** J4: registering from LoginActivity, then logging in with the new account. */
public class RegisterTest extends AppTestBase {
    /**
     * An unregistered number used for the new account, unlike DRIVER, which the backend reports as
     * already registered.
     */
    private static final String PHONE = "13900000009";
    private RegisterActivity shown;

    @After
    public void endCountdown() throws Exception {
        endCountdown(shown);
    }

    /** Cancels the screen's 60 s code countdown (its timer posts to the main looper) so it ends with the test. */
    static void endCountdown(Activity screen) throws Exception {
        // getDeclaredField looks only at the screen's own class, so the timer field must be
        // declared there. It stays null until a code is requested, hence the null check.
        Field field = screen.getClass().getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(screen);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Test
    public void aNewDriverRegistersAndLogsIn() throws Exception {
        RegisterActivity register = codeTypedAndTermsAgreed();
        click(register, R.id.btn_register_next);

        RegisterNextActivity next = follow(RegisterNextActivity.class);
        type(next, R.id.edit_register_password, "secret1");
        type(next, R.id.edit_register_pwd, "secret1");
        click(next, R.id.btn_register_complete);
        follow(LoginActivity.class);
        assertEquals("注册成功", toast());

        login(PHONE, "secret1", RealNameActivity.class);
    }

    @Test
    public void theFormRefusesWhatIsWrong() throws Exception {
        RegisterActivity register = openRegister();
        // Ten digits leave the code button unclickable; the eleven-digit DRIVER number makes it
        // clickable.
        type(register, R.id.edit_register_phone, "1390000000");
        assertFalse(register.findViewById(R.id.btn_register_code).isClickable());
        type(register, R.id.edit_register_phone, DRIVER);
        assertTrue(register.findViewById(R.id.btn_register_code).isClickable());
        click(register, R.id.btn_register_code);
        assertEquals("该手机号已注册", toast());

        type(register, R.id.edit_register_phone, PHONE);
        click(register, R.id.btn_register_code);
        // Button text such as "59s" means the code request was accepted and the countdown runs.
        waitUntil(() -> text(register, R.id.btn_register_code).matches("\\d+s"));
        // The order matters: a wrong code is refused first, then the right code is refused because
        // the terms are not yet agreed.
        assertToast(register, R.id.btn_register_next, "验证码输入不正确", R.id.edit_register_code, "0");
        assertToast(register, R.id.btn_register_next, "请阅读并同意咫尺注册协议", R.id.edit_register_code, backend.code(PHONE, "1"));

        click(register, R.id.text_register_xieyi);
        Intent terms = nextIntent();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        // The terms link must start WebActivity with a url ending in this exact path, double slash
        // included.
        assertTrue(terms.getStringExtra("url").endsWith("/run//index/regDeclare"));

        // Agreeing through the text label, where codeTypedAndTermsAgreed uses the image, lets the
        // form go on.
        click(register, R.id.text_register_tongyi);
        click(register, R.id.btn_register_next);
        RegisterNextActivity next = follow(RegisterNextActivity.class);
        type(next, R.id.edit_register_password, "secret1");
        assertToast(next, R.id.btn_register_complete, "两次密码输入不一致", R.id.edit_register_pwd, "secret2");
    }

    @Test
    public void unreadableRepliesEndLikeFailedRequests() throws Exception {
        RegisterActivity register = codeTypedAndTermsAgreed();

        // The backend returns unreadable bodies for these two paths. The app must show the same
        // failure toasts as for failed requests and leave the screen unblocked.
        backend.breakReplies("index/getmsgcode", "index/register");
        type(register, R.id.edit_register_phone, PHONE);
        click(register, R.id.btn_register_code);
        assertEquals("获取验证码失败，请稍后重试！", toast());
        unblocked();

        click(register, R.id.btn_register_next);
        RegisterNextActivity next = follow(RegisterNextActivity.class);
        type(next, R.id.edit_register_password, "secret1");
        type(next, R.id.edit_register_pwd, "secret1");
        // Clears the code failure toast so the next toast read is the registration result.
        ShadowToast.reset();
        click(next, R.id.btn_register_complete);
        assertEquals("注册失败", toast());
        unblocked();
    }

    private RegisterActivity codeTypedAndTermsAgreed() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.edit_register_phone, PHONE);
        click(register, R.id.btn_register_code);
        waitUntil(() -> text(register, R.id.btn_register_code).matches("\\d+s"));
        type(register, R.id.edit_register_code, backend.code(PHONE, "1"));
        click(register, R.id.image_register_tongyi);
        return register;
    }

    private RegisterActivity openRegister() throws Exception {
        click(open(LoginActivity.class), R.id.btn_login_register);
        return shown = follow(RegisterActivity.class);
    }

    /**
     * Types the value first, then clears toasts, so only the toast from this click is compared.
     */
    private static void assertToast(android.app.Activity screen, int button, String expected, int field, String value) throws Exception {
        type(screen, field, value);
        ShadowToast.reset();
        click(screen, button);
        assertEquals(expected, toast());
    }
}
