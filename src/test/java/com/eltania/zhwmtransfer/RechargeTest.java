package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertTrue;

import com.eltania.zhwmtransfer.activity.RechargeActivity;

import org.junit.Test;

/** J22: the recharge screen (nothing in the app starts it) opens; back and confirm close it. */
public class RechargeTest extends AppTestBase {

    @Test
    public void backAndConfirmCloseTheScreen() {
        for (int id : new int[]{R.id.relative_back, R.id.btn_recharge_sure}) {
            RechargeActivity recharge = open(RechargeActivity.class);
            click(recharge, id);
            assertTrue(recharge.isFinishing());
        }
    }
}
