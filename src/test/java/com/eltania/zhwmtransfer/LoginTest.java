package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.eltania.zhwmtransfer.activity.LoginActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;

import org.junit.Test;

/** J3: logging in from LoginActivity against the stub server. */
public class LoginTest extends AppTestBase {

    @Test
    public void verifiedDriverReachesTheMainScreen() throws Exception {
        MainActivity main = login(DRIVER, PASSWORD, MainActivity.class);
        SharedPreferences session = main.getSharedPreferences("userLogin", 0);
        assertEquals("2", session.getString("is_renzheng", ""));
        assertEquals(DRIVER, session.getString("account", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edit_login_phone, DRIVER);
        type(login, R.id.edit_login_pwd, "wrong");
        click(login, R.id.btn_login_login);
        assertEquals("账号或密码错误", toast());
    }
}
