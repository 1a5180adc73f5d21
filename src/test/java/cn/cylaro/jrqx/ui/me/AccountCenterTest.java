/*
 * Robolectric tests of the account screen and the single-field edit screen, run against the store
 * from TestSupport.server(). editProfile opens the photo menu and feeds a built picker result to
 * set the avatar. It then saves each text row through ModifyInfoActivity, sets sex and age through
 * single-choice dialogs and sets the city through a returned activity result. Last, it resumes the
 * screen to check the refetched values. The static helpers jpeg, pickerResult and pickFromGallery
 * are also used by FeedbackReportTest, and pickFromGallery expects the photo menu to be the latest
 * dialog shown.
 */
package cn.cylaro.jrqx.ui.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.ui.app.activity.SelectCityActivity;
import cn.cylaro.jrqx.ui.me.activity.AccountCenterActivity;
import cn.cylaro.jrqx.ui.me.activity.ModifyInfoActivity;

import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    /**
     * Replaced before every test; assertions read the user's JSON and the uploaded bytes from it.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    @After
    public void tearDown() {
        MeUsers.forgetAll(store);
    }

    private JsonObject logInNewUser(String id) {
        // The name is the id with a fixed prefix, so each test id gives its own user; the returned
        // object is the one later checks read, so each save shows up as a field appearing on it.
        return MeUsers.logIn(store, id, "资料" + id);
    }

    /** A small real JPEG, as the picker would hand back. */
    static File jpeg(String name, int size) throws IOException {
        // Placed in the app's files directory so the upload code can read it by path.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // A square of size by size pixels in one colour, compressed as JPEG at quality 90; later
        // checks compare uploads with the file's bytes, not with the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The result intent PictureSelector returns: its LocalMedia list under extra_result_media. */
    static Intent pickerResult(File... compressed) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (File file : compressed) {
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            // The real path names a file that is never written, so an upload can only match the
            // file's bytes if it read the path or compress path.
            media.setRealPath(file.getPath() + ".orig.jpg");
            media.setMimeType("image/jpeg");
            media.setCompressed(true);
            media.setCompressPath(file.getPath());
            list.add(media);
        }
        // With no files the extra holds an empty list.
        return new Intent().putParcelableArrayListExtra("extra_result_media", list);
    }

    /** The bottom photo menu: "本地相册", then the rationale's OK; the picker is opened for 188. */
    static ShadowActivity.IntentForResult pickFromGallery(Activity activity) {
        // PictureSelector drops a call within 600 ms of its last one (SystemClock.elapsedRealtime);
        // the test clock restarts near 0 for every test, so its remembered time is cleared.
        try {
            // The field is static, so it is set with a null receiver; a reflection failure is
            // turned into an AssertionError so the test fails at once.
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // After zeroing, moving the clock one second puts the next picker call outside the 600 ms
        // window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Child 1 of the menu container is the gallery entry, 本地相册.
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.ll_container);
        menu.getChildAt(1).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker launch queued by the rationale's OK run before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The message shows the started intent when the request code is not 188.
        assertEquals(String.valueOf(picker.intent), 188, picker.requestCode);
        return picker;
    }

    private static void choose(int option) {
        // Idle first so the dialog opened by the preceding click is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // option is a position in the dialog's list, so 1 is its second entry.
        picker.getListView().setItemChecked(option, true);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Avatar, the four text fields, sex, age and city, each saved by me/editInfo. */
    @Test
    public void editProfile() throws IOException {
        JsonObject user = logInNewUser("912201");
        ActivityController<AccountCenterActivity> controller = Robolectric.buildActivity(AccountCenterActivity.class).setup();
        AccountCenterActivity account = controller.get();

        File small = jpeg("avatar-small.jpg", 48);
        account.findViewById(R.id.layout_head).performClick();
        ShadowActivity.IntentForResult picker = pickFromGallery(account);
        shadowOf(account).receiveResult(picker.intent, Activity.RESULT_OK, pickerResult(small));
        TestSupport.waitFor(() -> user.has("authorAvatar"));
        // The greedy pattern removes everything up to the last slash, so ".../ab.jpg" leaves the
        // key "ab.jpg".
        String key = user.get("authorAvatar").getAsString().replaceFirst(".*/", "");
        assertArrayEquals(Files.readAllBytes(small.toPath()), store.uploads.get(key));
        // The cached user is updated apart from the store, so the test waits until its avatar ends
        // with the same key.
        TestSupport.waitFor(() -> UserHelper.getAvatar().endsWith(key));

        // rows, fields and values are parallel; row i must open ModifyInfoActivity with type i:
        // nick 0, intro 1, school 2, qxhao 3.
        int[] rows = {R.id.layout_nick, R.id.layout_intro, R.id.layout_school, R.id.layout_qxhao};
        String[] fields = {"authorName", "intro", "school", "qxhao"};
        String[] values = {"王师傅", "专修变速箱", "交通技师学院", "wang88"};
        for (int i = 0; i < rows.length; i++) {
            account.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(account).getNextStartedActivity();
            assertEquals(ModifyInfoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("type", -1));
            // Robolectric does not launch the started intent, so the edit screen is built from it
            // by hand.
            ModifyInfoActivity modify = Robolectric.buildActivity(ModifyInfoActivity.class, intent).setup().get();
            ((EditText) modify.findViewById(R.id.et_input)).setText(values[i]);
            modify.findViewById(R.id.bt_submit).performClick();
            // The screen finishes only after the save, so waiting on it orders the field check
            // after the write.
            TestSupport.waitFor(modify::isFinishing);
            assertEquals(values[i], user.get(fields[i]).getAsString());
        }
        assertEquals("wang88", UserHelper.getUserInfo().getQxhao());

        account.findViewById(R.id.layout_sex).performClick();
        choose(1);
        TestSupport.waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The second sex option is stored as 2.
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals(UserHelper.getUserInfo().getSexStr(), ((TextView) account.findViewById(R.id.tv_sex)).getText().toString());

        account.findViewById(R.id.layout_age).performClick();
        choose(1);
        TestSupport.waitFor(() -> user.has("birthday"));
        // The age choice is stored as text under birthday, not as a date.
        assertEquals("90后", user.get("birthday").getAsString());

        account.findViewById(R.id.layout_city).performClick();
        ShadowActivity.IntentForResult city = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), city.intent.getComponent().getClassName());
        // The extras title and id are what the city screen hands back.
        shadowOf(account).receiveResult(city.intent, Activity.RESULT_OK,
                new Intent().putExtra("title", "北京市").putExtra("id", "110100"));
        // The result also resumes the screen, whose profile refetch may answer before the edit.
        TestSupport.waitFor(() -> user.has("cityId"));
        assertEquals("110100", user.get("cityId").getAsString());

        // Pausing and resuming makes the screen load the profile again, so the text views show
        // what the store now holds.
        controller.pause().resume();
        TestSupport.waitFor(() -> ((TextView) account.findViewById(R.id.tv_nick_name)).getText().toString().equals("王师傅"));
        assertEquals("wang88", ((TextView) account.findViewById(R.id.tv_qxhao)).getText().toString());
        assertEquals("北京市", ((TextView) account.findViewById(R.id.tv_city)).getText().toString());
    }

    /** Empty or blank input is refused before any request. */
    @Test
    public void emptyInputRefused() {
        JsonObject user = logInNewUser("912202");
        ModifyInfoActivity modify = Robolectric.buildActivity(ModifyInfoActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        EditText input = modify.findViewById(R.id.et_input);
        for (String text : new String[]{"", "   "}) {
            input.setText(text);
            modify.findViewById(R.id.bt_submit).performClick();
            // Both the empty string and three spaces get the same refusal toast.
            assertEquals("修改内容不能为空", ShadowToast.getTextOfLatestToast());
        }
        // The counter still counts the last text of three spaces, out of a limit of 30, even
        // though submit refuses it.
        assertEquals("3/30", ((TextView) modify.findViewById(R.id.tv_text_count)).getText().toString());
        assertFalse(modify.isFinishing());
        // No school field was written, so no request reached the store.
        assertFalse(user.has("school"));
    }
}
