/*
 * Exercises withdrawal from the wallet against the backend: the local completeness check, picking
 * an account in BankListActivity, the server-side balance check, the balance after a withdrawal,
 * the records list with its detail screen, and broken replies. Accounts are added through
 * AccountsTest.addBank; in the assertions, index 0 shows as 中国工商银行 and index 1 as 中国建设银行. The
 * shows helper waits for text filled from the network.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eltania.zhwmtransfer.activity.BankListActivity;
import com.eltania.zhwmtransfer.activity.DepositActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.SubmitActivity;
import com.eltania.zhwmtransfer.activity.WalletActivity;
import com.eltania.zhwmtransfer.activity.WebActivity;
import com.eltania.zhwmtransfer.activity.WithdrawalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** J17 withdraw and J18 withdrawal records, from the wallet. */
public class WithdrawTest extends AppTestBase {

    @Test
    public void withdrawsToAPickedAccountWithinTheBalance() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        AccountsTest.addBank(0, "6222000011112222");
        AccountsTest.addBank(1, "6217000033334444");
        // The wallet is built through a controller so it can be paused and resumed later, which
        // reloads the balance after the withdrawal.
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        click(wallet.get(), R.id.btn_wallet_withdrawal);
        final WithdrawalActivity withdraw = follow(WithdrawalActivity.class);
        // The first account added is shown as the default before any pick.
        shows(withdraw, R.id.text_withdrawal_num, "中国工商银行-6222000011112222");

        ShadowToast.reset();
        click(withdraw, R.id.btn_withdrawal_sure);
        // With no amount typed, the form is refused locally.
        assertEquals("信息填写不完整，无法发起提现", toast());

        click(withdraw, R.id.relative_recharge_type);
        BankListActivity pick = follow(BankListActivity.class);
        ListView list = rows(pick, R.id.list_bankcard, 2);
        // Tapping position 1 picks the second account, so the picker closes and its bank and
        // number replace the default on the form.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(pick.isFinishing());
        assertEquals("中国建设银行-6217000033334444", text(withdraw, R.id.text_withdrawal_num));

        // the balance check is the server's
        ShadowToast.reset();
        // The amount 100 exceeds the 88.50 balance, but only the server refuses it, and the
        // balance stays at 88.50.
        type(withdraw, R.id.edit_withdrawal_price, "100");
        click(withdraw, R.id.btn_withdrawal_sure);
        assertEquals("余额不足", toast());
        assertEquals("88.50", backend.balance(DRIVER));

        // 88.50 - 20.50 = 68.00, which the wallet shows after its pause and resume.
        type(withdraw, R.id.edit_withdrawal_price, "20.50");
        click(withdraw, R.id.btn_withdrawal_sure);
        finished(withdraw);
        wallet.pause().resume();
        shows(wallet.get(), R.id.text_wallet_balance, "68.00");

        // The rules link still works on the finished screen and sends WebActivity the content
        // extra 提现说明.
        click(withdraw, R.id.text_right);
        Intent rules = nextIntent();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("提现说明", rules.getStringExtra("content"));
    }

    @Test
    public void recordsListTheWithdrawalAndOpenItsDetail() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        AccountsTest.addBank(1, "6217000033334444");
        WithdrawalActivity withdraw = open(WithdrawalActivity.class);
        shows(withdraw, R.id.text_withdrawal_num, "中国建设银行-6217000033334444");
        type(withdraw, R.id.edit_withdrawal_price, "20.50");
        click(withdraw, R.id.btn_withdrawal_sure);
        finished(withdraw);

        click(open(WalletActivity.class), R.id.relative_wallet_withdrawal);
        DepositActivity records = follow(DepositActivity.class);
        ListView list = rows(records, R.id.list_deposit, 1);
        // The record row shows the amount with a ￥ prefix. Its detail repeats the amount, the
        // status 审核中, the bank, holder name, card number and the row's time.
        assertEquals("￥20.50", text(list.getChildAt(0).findViewById(R.id.text_item_right)));

        list.performItemClick(list.getChildAt(0), 0, 0);
        SubmitActivity detail = follow(SubmitActivity.class);
        shows(detail, R.id.text_submit_price, "￥20.50");
        assertEquals("审核中", text(detail, R.id.text_submit_type));
        assertEquals("中国建设银行", text(detail, R.id.text_submit_bank));
        assertEquals("张伟", text(detail, R.id.text_submit_name));
        assertEquals("6217000033334444", text(detail, R.id.text_submit_num));
        assertEquals(text(list.getChildAt(0).findViewById(R.id.text_item_left)), text(detail, R.id.text_submit_time));
    }

    @Test
    public void unreadableRepliesEndLikeFailedRequests() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        AccountsTest.addBank(0, "6222000011112222");
        WithdrawalActivity withdraw = open(WithdrawalActivity.class);
        shows(withdraw, R.id.text_withdrawal_num, "中国工商银行-6222000011112222");
        // With the withdrawal and card-list replies broken, the submit must not leave the screen
        // blocked, and the picker must show its refresh panel instead of rows.
        backend.breakReplies("users/withdrawal", "users/cardList");
        type(withdraw, R.id.edit_withdrawal_price, "20.50");
        click(withdraw, R.id.btn_withdrawal_sure);
        unblocked();

        click(withdraw, R.id.relative_recharge_type);
        BankListActivity pick = follow(BankListActivity.class);
        unblocked();
        assertEquals(View.VISIBLE, pick.findViewById(R.id.refresh_linear).getVisibility());
    }

    @Test
    public void aReopenedWithdrawalWhoseDefaultAccountFailsToLoadSendsNoEarlierAccount() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        AccountsTest.addBank(0, "6222000011112222");
        shows(open(WithdrawalActivity.class), R.id.text_withdrawal_num, "中国工商银行-6222000011112222");

        backend.breakReplies("users/defaultCard");
        WithdrawalActivity withdraw = open(WithdrawalActivity.class);
        ShadowToast.reset();
        type(withdraw, R.id.edit_withdrawal_price, "20.50");
        click(withdraw, R.id.btn_withdrawal_sure);
        assertEquals("信息填写不完整，无法发起提现", toast());
        assertEquals("88.50", backend.balance(DRIVER));
    }

    /**
     * Polls until the view's text equals value exactly, for text that a network reply fills in.
     */
    private static void shows(final Activity screen, final int id, final String value) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(screen, id).equals(value);
            }
        });
    }
}
