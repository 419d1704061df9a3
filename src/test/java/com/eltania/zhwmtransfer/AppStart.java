/*
 * Starts the stub server and sets the path_img system property to its URL, then builds
 * GuideActivity and runs the main looper until idle. It prints the app's server URL, the screen's
 * class name and the text of every visible text view, followed by the same for a dialog still
 * showing. print walks the view tree depth-first and skips invisible subtrees whole, so children
 * of a hidden parent never appear.
 */
package com.eltania.zhwmtransfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltania.zhwmtransfer.activity.GuideActivity;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The start command (see README): the stub server on 127.0.0.1, the server setting pointed at it,
 * then the launcher GuideActivity under Robolectric; prints what the screen shows.
 * Not a test: its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        // Runs once, before the screen is built in the test.
        System.setProperty("path_img", Backend.start().url());
    }

    @Test
    public void start() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Runs queued main-thread work so whatever the screen posts on start is on screen before
        // printing.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder screen = new StringBuilder("server: " + VanguardrunApplaction.path_url + "\n== "
                + guide.getClass().getSimpleName() + " ==\n");
        print(guide.getWindow().getDecorView(), screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("== dialog ==\n");
            print(dialog.getWindow().getDecorView(), screen);
        }
        System.out.println(screen);
    }

    private static void print(View view, StringBuilder out) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; buttons extend TextView, so their labels are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
