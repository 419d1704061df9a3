/*
 * Tests logging in from LoginActivity against the stub server. A verified driver reaches
 * MainActivity, and the session stored in the userLogin preferences makes a later LoginActivity
 * start skip the form. An unverified driver is sent to RealNameActivity. Empty fields and a wrong
 * password are refused with toasts, and an unreadable login reply ends in the failure toast. The
 * register and forgot-password links are checked as well.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.eltania.zhwmtransfer.activity.ForgetActivity;
import com.eltania.zhwmtransfer.activity.LoginActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.RealNameActivity;
import com.eltania.zhwmtransfer.activity.RegisterActivity;

import org.junit.Test;

/** J3: logging in from LoginActivity against the stub server. */
public class LoginTest extends AppTestBase {

    @Test
    public void verifiedDriverReachesTheMainScreenAndStaysLoggedIn() throws Exception {
        MainActivity main = login(DRIVER, PASSWORD, MainActivity.class);
        SharedPreferences session = main.getSharedPreferences("userLogin", 0);
        // A verified driver's stored is_renzheng value is "2".
        assertEquals("2", session.getString("is_renzheng", ""));
        assertEquals(DRIVER, session.getString("account", ""));
        // The stored user_id is the backend's id for this account.
        assertEquals(backend.user(DRIVER).getString("id"), session.getString("user_id", ""));

        // a stored session skips the form
        LoginActivity again = open(LoginActivity.class);
        // With a session stored, the login screen starts MainActivity at once and finishes.
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void unverifiedDriverIsSentToVerification() throws Exception {
        login(UNVERIFIED, PASSWORD, RealNameActivity.class);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edit_login_phone, DRIVER);
        click(login, R.id.btn_login_login);
        // Only the phone number was typed, so the refusal happens locally.
        assertEquals("密码和电话号码不能为空", toast());

        type(login, R.id.edit_login_pwd, "wrong");
        click(login, R.id.btn_login_login);
        // The wrong-password reply arrives asynchronously, so the test waits for the toast to
        // change from the empty-fields message.
        waitUntil(() -> !"密码和电话号码不能为空".equals(toast()));
        assertEquals("账号或密码错误", toast());
        // A failed login stores no key.
        assertEquals("", login.getSharedPreferences("userLogin", 0).getString("key", ""));

        click(login, R.id.btn_login_register);
        assertEquals(RegisterActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(login, R.id.text_login_forget);
        assertEquals(ForgetActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void anUnreadableReplyEndsLikeAFailedLogin() throws Exception {
        backend.breakReplies("index/login");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edit_login_phone, DRIVER);
        type(login, R.id.edit_login_pwd, PASSWORD);
        click(login, R.id.btn_login_login);
        // An unreadable reply shows the same toast as a failed login.
        assertEquals("登录失败", toast());
        unblocked();
    }
}
