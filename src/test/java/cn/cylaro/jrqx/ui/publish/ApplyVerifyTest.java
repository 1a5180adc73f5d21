/*
 * Covers the author verification form under Robolectric, for a new user that setUp creates in the
 * store with no verification data. The main test goes from the main screen's publish button to the
 * form, fills in the text fields, picks a city in the city picker and a photo in the picture
 * selector, and submits. It then checks the store user's new fields, the pending screen, and that
 * the publish button now opens that pending screen. Each child activity is built from the Intent
 * its parent started, and its result is handed back with receiveResult. The second test checks the
 * order in which empty fields are refused.
 */
package cn.cylaro.jrqx.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.app.activity.SelectCityActivity;
import cn.cylaro.jrqx.ui.publish.activity.ApplyVerifyActivity;
import cn.cylaro.jrqx.ui.publish.activity.VerifyCheckingActivity;
import cn.cylaro.jrqx.util.JsonUtils;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ApplyVerifyTest {

    private Store store;
    /**
     * Id of the user created for this test run; the store assertions read that user back by it.
     */
    private String userId;

    @Before
    public void setUp() {
        store = TestSupport.server();
        Ui.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        // Pre-grants storage and camera permissions for the picture selector paths used below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // a fresh user who has not applied yet
        userId = "14" + System.nanoTime() % 100000;
        JsonObject u = new JsonObject();
        u.addProperty("id", userId);
        // The phone ends with the id's last four characters, so users from different runs usually
        // get different phones.
        u.addProperty("phone", "1390014" + userId.substring(userId.length() - 4));
        u.addProperty("authorName", "申请人");
        // The user is written straight into the store's users map, so it exists on the server
        // before a token is issued for it.
        store.users.put(userId, u);
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user(userId).toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken(userId));
    }

    @Test
    public void applyFromPublishButtonThenPublishOpensPendingScreen() throws Exception {
        // The controller is kept so the main screen can be paused and resumed later, which makes
        // it reload the cached user.
        ActivityController<MainTabActivity> mainController = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = mainController.get();
        Ui.click(main.findViewById(R.id.iv_publish_video));
        // For this unverified user, the publish button starts the verification form rather than
        // the publish screen.
        Intent toApply = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyVerifyActivity.class.getName(), toApply.getComponent().getClassName());
        ApplyVerifyActivity apply = Robolectric.buildActivity(ApplyVerifyActivity.class, toApply).setup().get();

        ((EditText) apply.findViewById(R.id.et_name)).setText("王小车");
        ((EditText) apply.findViewById(R.id.et_position)).setText("技师");
        ((EditText) apply.findViewById(R.id.et_company)).setText("小车汽修");

        // city from the city picker
        Ui.click(apply.findViewById(R.id.tv_city));
        Intent toCity = shadowOf(apply).getNextStartedActivity();
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, toCity).setup().get();
        ListView cities = city.findViewById(R.id.lv_city);
        TestSupport.waitFor(() -> cities.getAdapter().getCount() > 0);
        // Picks the first city; the picker finishes at once, and its result Intent is then relayed
        // to the form.
        cities.performItemClick(null, 0, 0);
        assertTrue(city.isFinishing());
        shadowOf(apply).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("北京市", ((android.widget.TextView) apply.findViewById(R.id.tv_city)).getText().toString());

        // evidence photo from the gallery, uploaded to Qiniu
        Ui.click(apply.findViewById(R.id.iv_upload));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The upload tap shows a chooser dialog; its album option starts the picture selector's
        // activity.
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册");
        Intent toPicker = shadowOf(apply).getNextStartedActivity();
        assertTrue(toPicker.getComponent().getClassName().startsWith("com.luck.picture.lib"));
        File photo = Ui.image(apply, "evidence.jpg");
        LocalMedia media = LocalMedia.create();
        media.setPath(photo.getPath());
        media.setRealPath(photo.getPath());
        media.setMimeType("image/jpeg");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The upload count is taken before the result is delivered, so the wait below detects the
        // new upload.
        int uploadsBefore = store.uploads.size();
        // PictureSelector.putIntentResult packs the chosen media the way the selector returns it,
        // so the form handles the pick as it would a real one.
        shadowOf(apply).receiveResult(toPicker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        TestSupport.waitFor(() -> store.uploads.size() > uploadsBefore);
        // the form shows the uploaded picture, fetched from the upload host, in place of the placeholder
        ImageView shown = apply.findViewById(R.id.iv_upload);
        // Waits until the view holds a bitmap that was not created from the placeholder resource.
        TestSupport.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && shadowOf(shown.getDrawable()).getCreatedFromResId() != R.mipmap.img_load_default);

        Ui.click(apply.findViewById(R.id.tv_submit));
        // Submitting is asynchronous, and the pending screen starts only after the server answers,
        // so the store fields are checked after this wait.
        TestSupport.waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        JsonObject u = store.user(userId);
        assertEquals("王小车", u.get("realName").getAsString());
        // The city id the server stored for the first city in the picker.
        assertEquals("110100", u.get("verifyCityId").getAsString());
        assertTrue(u.get("evidence").getAsString().length() > 0);

        Intent toChecking = shadowOf(apply).getNextStartedActivity();
        assertEquals(VerifyCheckingActivity.class.getName(), toChecking.getComponent().getClassName());
        VerifyCheckingActivity checking = Robolectric.buildActivity(VerifyCheckingActivity.class, toChecking).setup().get();
        // Backing out of the pending screen gives RESULT_CANCELED, which the test relays to the
        // form; the form then finishes as well.
        checking.onBackPressed();
        shadowOf(apply).receiveResult(toChecking, Activity.RESULT_CANCELED, null);
        // leaving the pending screen leaves the form too
        assertTrue(apply.isFinishing());

        // back on the main screen the publish button now opens the pending screen
        shadowOf(main).clearNextStartedActivities();
        // Pausing and resuming lets the main screen refresh the user, whose checking flag the wait
        // then reads from the cache.
        mainController.pause().resume();
        TestSupport.waitFor(() -> UserHelper.getUserInfo().isChecking());
        Ui.click(main.findViewById(R.id.iv_publish_video));
        assertEquals(VerifyCheckingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitRefusesMissingFieldsInFormOrder() {
        // Built without an Intent, the form starts with every field empty.
        ApplyVerifyActivity apply = Robolectric.buildActivity(ApplyVerifyActivity.class).setup().get();
        Ui.click(apply.findViewById(R.id.tv_submit));
        // Each submit shows the toast for the first empty field in form order: name, then
        // position, then city.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_name)).setText("王小车");
        Ui.click(apply.findViewById(R.id.tv_submit));
        assertEquals("请输入您的职位", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_position)).setText("技师");
        Ui.click(apply.findViewById(R.id.tv_submit));
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // Refused submits leave the store user without a verifyStatus field.
        assertTrue(!store.user(userId).has("verifyStatus"));

        // the photo may also come from the camera
        Ui.click(apply.findViewById(R.id.iv_upload));
        // The dialog from the tap above is read at once; its camera option also starts an activity
        // of the selector library.
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        assertTrue(shadowOf(apply).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib"));
    }
}
