/*
 * Tests the driver's profile screens against the stub backend. Each test logs in, reaches
 * DataActivity through PersonActivity, and checks both the screen and the backend's stored user.
 * An avatar pick is played through in full: the picker intent is captured, a real PNG is served
 * from a registered content URI, and the result goes back to the screen. A verified driver changes
 * avatar and sex but cannot rename, while an unverified one renames. Failed and successful
 * password changes both end at LoginActivity. The helpers data and changePassword hold the
 * navigation and form steps that the tests share.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.eltania.zhwmtransfer.activity.DataActivity;
import com.eltania.zhwmtransfer.activity.EditNameActivity;
import com.eltania.zhwmtransfer.activity.LoginActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.ModifyActivity;
import com.eltania.zhwmtransfer.activity.PersonActivity;
import com.eltania.zhwmtransfer.activity.RealNameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/** J13: profile data, avatar through the picker, sex, nickname and password. Real bitmaps for the avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest extends AppTestBase {

    /** Taps the control that opens the picker and picks a 30x20 image from the system picker. */
    static void pick(Activity screen, int id) {
        click(screen, id);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // startActivityForResult is recorded both as a start for a result and as a plain start.
        // Taking both off their queues means a later getNextStartedActivity sees only newer
        // starts.
        shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The 30 pixel width makes a decoded width of 30 proof that this picture, not a
        // placeholder, reached the view.
        Bitmap image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI ends in the control's id, so each control gets its own registered stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        // Registering the stream lets the screen open the URI through its content resolver and
        // read this PNG.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Hands back RESULT_OK with the URI as data, the shape of a real picker's reply.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Opens DataActivity from the head image and returns once the phone field is filled, which is
     * the sign that the profile load is in. Callers then read the other fields.
     */
    private static DataActivity data(PersonActivity person) throws Exception {
        click(person, R.id.image_personal_head);
        final DataActivity data = follow(DataActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(data, R.id.text_data_phone).length() > 0;
            }
        });
        return data;
    }

    @Test
    public void verifiedDriverChangesAvatarAndSex() throws Exception {
        MainActivity main = login(DRIVER, PASSWORD, MainActivity.class);
        click(main, R.id.image_main_head);
        final DataActivity data = data(follow(PersonActivity.class));
        // Each field shows the stub server's stored values for DRIVER.
        assertEquals("张师傅", text(data, R.id.edit_data_name));
        assertEquals("男", text(data, R.id.text_data_sex));
        assertEquals(DRIVER, text(data, R.id.text_data_phone));
        assertEquals("浙江省-杭州市-西湖区", text(data, R.id.text_data_area));

        pick(data, R.id.image_data_head);
        final ImageView head = (ImageView) data.findViewById(R.id.image_data_head);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return head.getDrawable() != null && head.getDrawable().getIntrinsicWidth() == 30;
            }
        });
        // The upload is stored on the server under a path starting with uploads/.
        assertTrue(backend.user(DRIVER).getString("head_portrait").startsWith("uploads/"));

        click(data, R.id.relative_data_sex);
        // Picks the woman option in the sex dialog; the backend stores it as "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.text_sex_woman).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(data, R.id.text_data_sex).equals("女");
            }
        });
        assertEquals("1", backend.user(DRIVER).getString("sex"));

        // a verified driver's name is not editable
        click(data, R.id.edit_data_name);
        // Clicking the name starts nothing. This check relies on pick having consumed its own
        // start record.
        assertNull(shadowOf(data).getNextStartedActivity());

        // a wrong old password gives the server's message and ends the session
        click(data, R.id.relative_data_exchange);
        // 000000 is not the stored password, so the server refuses the change.
        changePassword(follow(ModifyActivity.class), "000000", "654321");
        assertEquals("原密码错误", toast());
        follow(LoginActivity.class);
        // The stored password is unchanged after the refusal.
        assertEquals(PASSWORD, backend.user(DRIVER).getString("password"));
    }

    @Test
    public void unverifiedDriverRenamesAndChangesPassword() throws Exception {
        // An unverified login lands on RealNameActivity; its back button leads to PersonActivity.
        click(login(UNVERIFIED, PASSWORD, RealNameActivity.class), R.id.relative_back);
        DataActivity data = data(ProfileTest.loaded(follow(PersonActivity.class)));
        click(data, R.id.edit_data_name);
        final EditNameActivity name = follow(EditNameActivity.class);
        // Submitting an empty nickname is refused locally with a toast.
        click(name, R.id.btn_edit_sure);
        assertEquals("昵称不能为空", toast());
        type(name, R.id.edit_edit_name, "王师傅");
        click(name, R.id.btn_edit_sure);
        // The rename screen finishes only after the server accepts the name.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return name.isFinishing();
            }
        });
        assertEquals("王师傅", backend.user(UNVERIFIED).getString("nickname"));

        click(data, R.id.relative_data_exchange);
        changePassword(follow(ModifyActivity.class), PASSWORD, "654321");
        assertEquals("密码修改成功，请重新登录", toast());
        follow(LoginActivity.class);
        // Logging in again with the new password proves the change was stored.
        login(UNVERIFIED, "654321", RealNameActivity.class);
    }

    @Test
    public void anUnreadablePasswordReplyEndsLikeAFailedChange() throws Exception {
        // Broken before login, so the first password reply the screen gets is unreadable.
        backend.breakReplies("index/editPassword");
        click(login(DRIVER, PASSWORD, MainActivity.class), R.id.image_main_head);
        DataActivity data = data(follow(PersonActivity.class));
        click(data, R.id.relative_data_exchange);
        changePassword(follow(ModifyActivity.class), PASSWORD, "654321");
        unblocked();
    }

    private static void changePassword(ModifyActivity modify, String old, String password) {
        // Clears earlier toasts, so toast() in the caller reads only this change's message.
        ShadowToast.reset();
        type(modify, R.id.edit_modify_old, old);
        // The same button is pressed twice: first it submits the old password, then the new one
        // typed twice.
        click(modify, R.id.btn_modify_next);
        type(modify, R.id.edit_modify_password, password);
        type(modify, R.id.edit_modify_pwd, password);
        click(modify, R.id.btn_modify_next);
    }
}
