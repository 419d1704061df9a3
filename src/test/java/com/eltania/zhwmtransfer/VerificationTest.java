/*
 * Drives a not-yet-verified driver through real-name verification against the backend. The tests
 * cover the status panel on RealNameActivity, the form's completeness check, the three-level
 * region picker (ProvincesActivity, CityActivity, AreaActivity), submission, and the back office's
 * reject and approve decisions, which the screen shows only after it resumes. The helpers choose,
 * panel and returnTo hold the waiting and lifecycle steps the tests repeat. The two shorter tests
 * break chosen backend replies and check that the screens still come to rest.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eltania.zhwmtransfer.activity.AreaActivity;
import com.eltania.zhwmtransfer.activity.CityActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.PersonActivity;
import com.eltania.zhwmtransfer.activity.ProvincesActivity;
import com.eltania.zhwmtransfer.activity.RealNameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * J14: real-name verification from RealNameActivity, the region picker, and the back office's decision.
 * Legacy graphics: RealNameActivity's BitmapFactory.decodeFile needs java.io opened to Robolectric under native graphics.
 */
public class VerificationTest extends AppTestBase {

    /** Waits for the region list of the screen and taps its row. */
    private static void choose(Activity screen, int row) throws Exception {
        // All three picker screens use the same list id, so one helper serves them. The wait is
        // needed because rows arrive from the network, and a click on an empty list would have no
        // row to tap.
        final ListView list = (ListView) screen.findViewById(R.id.list_citys);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        shadowOf(list).performItemClick(row);
    }

    /**
     * Blocks until the status line equals the given text exactly, so a prefix or partial message
     * never matches.
     */
    private static void panel(final RealNameActivity realName, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(realName, R.id.text_main_dis).equals(text);
            }
        });
    }

    /** The driver leaves the screen and comes back to it. */
    private static void returnTo(RealNameActivity realName) {
        // Pausing and then resuming the activity is what lets it show the backend's new decision;
        // the test expects the panel to change only after this.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(realName);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(realName);
    }

    @Test
    public void driverSubmitsTheFormAndIsRejectedThenApproved() throws Exception {
        final RealNameActivity realName = login(UNVERIFIED, PASSWORD, RealNameActivity.class);
        panel(realName, "你还没有进行信息认证，请");
        assertEquals("去认证", text(realName, R.id.text_main_goto));
        click(realName, R.id.text_main_goto);
        assertEquals("信息认证", text(realName, R.id.text_top));

        type(realName, R.id.edit_real_name, "李四");
        click(realName, R.id.btn_real_sure);
        // With only the name filled, the form is refused locally with a toast.
        assertEquals("信息填写不完整，不能提交认证", toast());

        type(realName, R.id.edit_real_number, "330106199202021234");
        EditProfileTest.pick(realName, R.id.image_real_zheng);
        EditProfileTest.pick(realName, R.id.image_real_fan);
        click(realName, R.id.relative_real);
        ProvincesActivity provinces = follow(ProvincesActivity.class);
        ListView regions = (ListView) provinces.findViewById(R.id.list_citys);
        // The refresh must leave the list at the same row count, so it reloads rather than
        // appends; the latest dialog closing marks the end of the reload.
        waitUntil(() -> regions.getCount() > 0);
        int count = regions.getCount();
        click(provinces, R.id.refresh_btn); // 刷新 fetches the same regions again
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(count, regions.getCount());
        choose(provinces, 0);
        choose(follow(CityActivity.class), 0);
        AreaActivity area = follow(AreaActivity.class);
        // Rows 0, 0 and 2 give the joined text 浙江省-杭州市-西湖区 on the form, and the area screen closes
        // itself after the pick.
        choose(area, 2);
        assertTrue(area.isFinishing());
        assertEquals("浙江省-杭州市-西湖区", text(realName, R.id.text_real_area));

        click(realName, R.id.btn_real_sure);
        panel(realName, "信息认证中，请耐心等待......");
        assertEquals("330106", backend.user(UNVERIFIED).getString("district"));
        click(realName, R.id.relative_back);
        // While the request is pending, back leads to the profile screen; after approval it leads
        // to MainActivity instead.
        assertEquals(PersonActivity.class.getName(), nextIntent().getComponent().getClassName());

        backend.reject(UNVERIFIED);
        returnTo(realName);
        panel(realName, "信息认证失败，请");
        assertEquals("重新认证", text(realName, R.id.text_main_goto));

        click(realName, R.id.text_main_goto);
        // The form is sent again without retyping, so the activity must still hold the earlier
        // name, number, photos and area.
        click(realName, R.id.btn_real_sure);
        panel(realName, "信息认证中，请耐心等待......");
        backend.approve(UNVERIFIED);
        returnTo(realName);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Approval shows up as the value 2 stored under is_renzheng in the userLogin
                // preferences once the resumed screen reads the new status.
                return "2".equals(realName.getSharedPreferences("userLogin", 0).getString("is_renzheng", ""));
            }
        });
        click(realName, R.id.relative_back);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void unreadableRepliesEndLikeAFailedVerification() throws Exception {
        RealNameActivity realName = login(UNVERIFIED, PASSWORD, RealNameActivity.class);
        panel(realName, "你还没有进行信息认证，请");
        click(realName, R.id.text_main_goto);
        type(realName, R.id.edit_real_name, "李四");
        type(realName, R.id.edit_real_number, "330106199202021234");
        EditProfileTest.pick(realName, R.id.image_real_zheng);
        EditProfileTest.pick(realName, R.id.image_real_fan);
        click(realName, R.id.relative_real);
        choose(follow(ProvincesActivity.class), 0);
        choose(follow(CityActivity.class), 0);
        choose(follow(AreaActivity.class), 2);
        // Both the submission and the status replies are broken here, and each path must still end
        // in the 认证失败 toast.
        backend.breakReplies("users/addrenzheng", "users/recommendInfo");
        ShadowToast.reset();
        click(realName, R.id.btn_real_sure);
        unblocked();
        assertEquals("认证失败", toast());

        ShadowToast.reset();
        open(RealNameActivity.class); // the status fetch
        unblocked();
        assertEquals("认证失败", toast());
    }

    @Test
    public void anUnreadableRegionListEndsLikeAFailedLoad() throws Exception {
        choose(open(ProvincesActivity.class), 0);
        // The province pick succeeds, then users/changeCheck is broken for the city load and the
        // reopened province list; the test has no assertion of its own and relies on follow, open
        // and unblocked completing.
        backend.breakReplies("users/changeCheck");
        follow(CityActivity.class);
        unblocked();
        open(ProvincesActivity.class);
        unblocked();
    }
}
