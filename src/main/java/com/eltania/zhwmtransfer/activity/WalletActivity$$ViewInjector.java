/*
 * Binds WalletActivity's eight view fields to views in its content view, and in reset sets them
 * back to null. ButterKnife.inject(this) in WalletActivity.onCreate reaches inject after
 * setContentView, which it needs in order to find the ids.
 */
package com.eltania.zhwmtransfer.activity;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class WalletActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source and names the field in the message.
   * So each of these ids must stay in the wallet layout, including the scrollView that list()
   * reveals.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.WalletActivity target, Object source) {
    target.relativeBack = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.textTop = (android.widget.TextView) finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textWalletBalance = (android.widget.TextView) finder.findRequiredView(source, R.id.text_wallet_balance, "field 'textWalletBalance'");
    target.btnWalletWithdrawal = (android.widget.Button) finder.findRequiredView(source, R.id.btn_wallet_withdrawal, "field 'btnWalletWithdrawal'");
    target.relative_wallet_returns = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_wallet_returns, "field 'relative_wallet_returns'");
    target.relativeWalletBankcard = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_wallet_bankcard, "field 'relativeWalletBankcard'");
    target.relativeWalletWithdrawal = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_wallet_withdrawal, "field 'relativeWalletWithdrawal'");
    target.scrollView = (android.widget.ScrollView) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Clears each field that inject set, releasing the views.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.WalletActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.textWalletBalance = null;
    target.btnWalletWithdrawal = null;
    target.relative_wallet_returns = null;
    target.relativeWalletBankcard = null;
    target.relativeWalletWithdrawal = null;
    target.scrollView = null;
  }
}
