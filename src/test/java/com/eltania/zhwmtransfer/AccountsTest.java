/*
 * Drives the withdrawal-account screens under Robolectric against the backend AppTestBase starts
 * fresh for each test; every test logs in first. One test adds an account of each kind and checks
 * the rows after the add screen finishes and the list screen is paused and resumed. One checks
 * that tapping a row moves the default mark and that deleting leaves the other card as the
 * default. One makes endpoints send unreadable replies and checks that the refresh panel appears,
 * that a refresh lists each card once, and that the bank field opens only the blocking dialog when
 * the bank list failed.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.eltania.zhwmtransfer.activity.AlipayAddActivity;
import com.eltania.zhwmtransfer.activity.BankAddActivity;
import com.eltania.zhwmtransfer.activity.BankcardActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.WalletActivity;
import com.eltania.zhwmtransfer.utils.BlockDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** J16: withdrawal accounts: adding a bank card and an Alipay account; the default; delete. */
public class AccountsTest extends AppTestBase {

    @Test
    public void addsABankCardAndAnAlipayAccount() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        click(open(WalletActivity.class), R.id.relative_wallet_bankcard);
        // Built from the intent the wallet row recorded, so the list screen gets the same extras
        // as in the app.
        ActivityController<BankcardActivity> screen = Robolectric.buildActivity(BankcardActivity.class, nextIntent()).setup();
        BankcardActivity cards = screen.get();
        // A new account has no cards, so the empty-state panel must appear once the list reply
        // arrives.
        shown(cards, R.id.linear_no_data);

        click(cards, R.id.relative_right);
        BankAddActivity add = follow(BankAddActivity.class);
        // Waits for the add screen's loading dialog to close, so the bank list is there before the
        // picker is opened.
        loaded();
        // Clears earlier toasts so toast() waits for the one caused by the empty submit.
        ShadowToast.reset();
        click(add, R.id.btn_bankadd_sure);
        assertEquals("信息填写不完整", toast());
        click(add, R.id.relative_wallet_bank);
        ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        assertEquals(4, banks.getCount());
        // Picks position 1 of the four-row bank list; the test then expects that bank's name in
        // the bank field.
        banks.performItemClick(null, 1, 1);
        assertEquals("中国建设银行", text(add, R.id.text_bankadd_name));
        type(add, R.id.edit_bankadd_num, "6217000033334444");
        type(add, R.id.edit_bankadd_name, "张伟");
        type(add, R.id.edit_bankadd_phone, DRIVER);
        click(add, R.id.btn_bankadd_sure);
        finished(add);
        // Pausing and resuming the list screen is relied on to reload it, so the new card appears.
        screen.pause().resume();
        View row = rows(cards, R.id.list_bankcard, 1).getChildAt(0);
        assertEquals("中国建设银行", text(row.findViewById(R.id.text_bank_name)));
        assertEquals("6217000033334444", text(row.findViewById(R.id.text_bank_num)));

        // Switching to the other account kind shows an empty list, since no account of that kind
        // exists yet.
        click(cards, R.id.btn_bank_alipay);
        shown(cards, R.id.linear_no_data);
        click(cards, R.id.relative_right);
        AlipayAddActivity alipay = follow(AlipayAddActivity.class);
        type(alipay, R.id.edit_alipay_account, "zw@example.com");
        type(alipay, R.id.edit_alipay_name, "张伟");
        click(alipay, R.id.btn_alipay_sure);
        finished(alipay);
        screen.pause().resume();
        row = rows(cards, R.id.list_bankcard, 1).getChildAt(0);
        // For this kind the name field of a row shows the holder's name and the number field shows
        // the account.
        assertEquals("张伟", text(row.findViewById(R.id.text_bank_name)));
        assertEquals("zw@example.com", text(row.findViewById(R.id.text_bank_num)));
    }

    @Test
    public void aTappedRowBecomesTheDefaultAndDeleteRemovesARow() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        addBank(0, "6222000011112222");
        addBank(1, "6217000033334444");
        // Built without an intent, unlike the first test, since this screen is opened directly.
        ActivityController<BankcardActivity> screen = Robolectric.buildActivity(BankcardActivity.class).setup();
        final ListView list = rows(screen.get(), R.id.list_bankcard, 2);
        // The first card added holds the default mark and the second does not.
        assertEquals(View.VISIBLE, mark(list, 0));
        assertEquals(View.GONE, mark(list, 1));

        ShadowToast.reset();
        list.getChildAt(1).findViewById(R.id.ll_content).performClick();
        assertEquals("已设为默认账户", toast());
        // The change comes back over HTTP, so the test waits until the reloaded list shows the
        // mark on the second row.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2 && mark(list, 0) == View.GONE && mark(list, 1) == View.VISIBLE;
            }
        });

        list.getChildAt(0).findViewById(R.id.button_car_delete).performClick();
        // Waits for the delete to leave one row before forcing a reload.
        rows(screen.get(), R.id.list_bankcard, 1);
        screen.pause().resume();
        View row = rows(screen.get(), R.id.list_bankcard, 1).getChildAt(0);
        assertEquals("6217000033334444", text(row.findViewById(R.id.text_bank_num)));
        // After the default card is deleted, the remaining card carries the mark.
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_bank_select).getVisibility());
    }

    @Test
    public void unreadableRepliesShowTheRefreshPanelWhoseRefreshListsEachAccountOnce() throws Exception {
        login(DRIVER, PASSWORD, MainActivity.class);
        addBank(0, "6222000011112222");
        addBank(1, "6217000033334444");
        BankcardActivity cards = open(BankcardActivity.class);
        ListView list = rows(cards, R.id.list_bankcard, 2);

        // From here the delete endpoint answers with unreadable replies.
        backend.breakReplies("users/delCard");
        list.getChildAt(0).findViewById(R.id.button_car_delete).performClick();
        unblocked();
        // A failed delete replaces the list with the refresh panel.
        shown(cards, R.id.refresh_linear);
        click(cards, R.id.refresh_btn);
        rows(cards, R.id.list_bankcard, 2);
        unblocked();
        // Two adapter items after the refresh show that the rows were replaced, not appended to
        // the two already there.
        assertEquals(2, list.getAdapter().getCount());

        // Both the card list and the bank list now fail, so the refresh brings the panel back.
        backend.breakReplies("users/cardList", "users/banks");
        click(cards, R.id.refresh_btn);
        unblocked();
        shown(cards, R.id.refresh_linear);

        // without a bank list the bank field has nothing to offer (and does not crash)
        BankAddActivity add = open(BankAddActivity.class);
        unblocked();
        click(add, R.id.relative_wallet_bank);
        // The latest dialog is the blocking one, so no bank list dialog was opened.
        assertEquals(BlockDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    private static int mark(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.image_bank_select).getVisibility();
    }

    /** Adds a bank card through BankAddActivity, picking the bank at the given row. */
    static void addBank(int bank, String number) throws Exception {
        BankAddActivity add = open(BankAddActivity.class);
        loaded();
        click(add, R.id.relative_wallet_bank);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog)).performItemClick(null, bank, bank);
        type(add, R.id.edit_bankadd_num, number);
        type(add, R.id.edit_bankadd_name, "张伟");
        type(add, R.id.edit_bankadd_phone, DRIVER);
        click(add, R.id.btn_bankadd_sure);
        finished(add);
    }

    /** Waits until the screen's loading dialog is gone. */
    private static void loaded() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Looks only at the latest dialog, which right after opening the add screen is its
                // loading dialog.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private static void shown(final Activity screen, final int id) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }
}
