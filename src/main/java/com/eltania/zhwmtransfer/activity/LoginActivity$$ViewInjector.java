/*
 * Binds LoginActivity's five view fields to views looked up by id, and reset sets them back to
 * null. btn_login_register is cast to TextView to match its field, so the layout may use a
 * TextView subclass such as a Button there. A field added to one method needs its counterpart in
 * the other.
 */
package com.eltania.zhwmtransfer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_login_phone, "field 'editLoginPhone'");
    target.editLoginPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_login_pwd, "field 'editLoginPwd'");
    target.editLoginPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_login_login, "field 'btnLoginLogin'");
    target.btnLoginLogin = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_login_register, "field 'btnLoginRegister'");
    target.btnLoginRegister = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_login_forget, "field 'textLoginForget'");
    target.textLoginForget = (TextView) view;
  }

  public static void reset(LoginActivity target) {
    target.editLoginPhone = null;
    target.editLoginPwd = null;
    target.btnLoginLogin = null;
    target.btnLoginRegister = null;
    target.textLoginForget = null;
  }
}
