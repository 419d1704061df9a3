/*
 * Goes from the main screen through the profile to the wallet, waits for its loaded content, and
 * checks the balance. It then checks which screen each wallet entry starts.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.eltania.zhwmtransfer.activity.BankcardActivity;
import com.eltania.zhwmtransfer.activity.DepositActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.PersonActivity;
import com.eltania.zhwmtransfer.activity.ReturnsActivity;
import com.eltania.zhwmtransfer.activity.WalletActivity;
import com.eltania.zhwmtransfer.activity.WithdrawalActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

/** J15: the wallet, reached from the profile, shows the balance and opens its entries. */
public class WalletTest extends AppTestBase {

    @Test
    public void showsTheBalanceAndOpensEachEntry() throws Exception {
        MainActivity main = login(DRIVER, PASSWORD, MainActivity.class);
        click(main, R.id.image_main_head);
        PersonActivity person = follow(PersonActivity.class);
        click(person, R.id.relative_personal_wallet);
        final WalletActivity wallet = follow(WalletActivity.class);
        // The scroll view turning visible is taken as the sign that the wallet data has loaded, so
        // the balance 88.50 is read only after it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return wallet.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("88.50", text(wallet, R.id.text_wallet_balance));

        // Entries and screens are parallel arrays. The withdraw button opens WithdrawalActivity
        // and the withdrawal row opens DepositActivity. Both the bank-card row and the title's
        // right text open BankcardActivity.
        int[] entries = {R.id.btn_wallet_withdrawal, R.id.relative_wallet_withdrawal, R.id.relative_wallet_returns,
                R.id.relative_wallet_bankcard, R.id.text_right};
        Class<?>[] screens = {WithdrawalActivity.class, DepositActivity.class, ReturnsActivity.class,
                BankcardActivity.class, BankcardActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(wallet, entries[i]);
            assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
        }
    }
}
