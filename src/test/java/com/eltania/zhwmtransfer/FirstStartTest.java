package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.eltania.zhwmtransfer.activity.GuideActivity;
import com.eltania.zhwmtransfer.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J1: the launcher shows the privacy dialog on the first start; agreeing opens WelcomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void agreeingToThePrivacyDialogOpensWelcome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_privacy_agree).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertFalse(guide.getSharedPreferences("isfirst", 0).getBoolean("isFirstRun", true));
    }
}
