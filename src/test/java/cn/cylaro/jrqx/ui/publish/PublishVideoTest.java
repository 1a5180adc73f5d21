/*
 * Covers video publishing under Robolectric as user 1002: the publish screen's inputs, its
 * refusals, the location picker on its own, and serialization of the car style list. The main test
 * walks from the main screen's publish button through the title, video, cover, category, car model
 * and location. It relays each child activity's result by hand, then hands the publish result to
 * the main screen, confirms the mobile-data prompt, and checks the video the server stored. Videos
 * are real MP4 files written by ffmpeg, whose frames and metadata are also registered with
 * Robolectric's media retriever shadow, since the shadow serves only what is registered with it.
 */
package cn.cylaro.jrqx.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.publish.activity.PublishVideoActivity;
import cn.cylaro.jrqx.ui.publish.activity.SelectLocationActivity;
import cn.cylaro.jrqx.ui.publish.activity.VideoCreateBgActivity;
import cn.cylaro.jrqx.ui.publish.adapter.VideoCutBgAdapter;
import cn.cylaro.jrqx.ui.home.entity.AddressEntity;
import cn.cylaro.jrqx.ui.publish.entity.CarBrandEntity;
import cn.cylaro.jrqx.ui.publish.entity.CarStyleListBean;
import cn.cylaro.jrqx.ui.publish.entity.PoiEntity;
import cn.cylaro.jrqx.ui.publish.entity.VideoCutInfo;
import cn.cylaro.jrqx.ui.publish.entity.VideoUploadEntity;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.JsonUtils;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

    /**
     * Store behind the test server; read after the upload to check the stored video and the
     * uploaded bytes.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
        Ui.freshProcess();
        // Storage access for the picker, and location access for the location picker and its map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user("1002").toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken("1002"));
    }

    /** A real 6 s 160x284 MP4 made by ffmpeg, registered with the host's media retriever. */
    private static File video(File dir, int seconds) throws Exception {
        // The name depends only on the length, so two calls with the same seconds in the same
        // directory share one file; -y lets ffmpeg overwrite it without asking.
        File file = new File(dir, "clip" + seconds + ".mp4");
        // lavfi's color source renders a solid red clip of the given length at 160x284; inheritIO
        // sends ffmpeg's own messages to the test output.
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=red:s=160x284:d=" + seconds, "-pix_fmt", "yuv420p", file.getPath()).inheritIO().start();
        // A nonzero exit code fails the test here rather than later with a missing or empty file.
        assertEquals(0, p.waitFor());
        Bitmap frame = Bitmap.createBitmap(160, 284, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // Registers the same red bitmap at every whole millisecond from 0 to the end, keyed in
        // microseconds (ms*1000); for 6 s that is 6001 entries.
        for (long ms = 0; ms <= seconds * 1000L; ms++) {
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), ms * 1000, frame);
        }
        // Duration is a millisecond string, e.g. 6000 for 6 s, which the publish screen shows as
        // 00:06.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + seconds * 1000);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "284");
        return file;
    }

    /**
     * Builds the picker's result Intent for one video; durationMs is set separately from the file,
     * so a test can report a length the file does not have, as the three-minute check does.
     */
    private static Intent picked(File file, long durationMs) {
        LocalMedia media = LocalMedia.create();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("video/mp4");
        media.setDuration(durationMs);
        media.setSize(file.length());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return PictureSelector.putIntentResult(list);
    }

    /**
     * Casts the latest dialog to the platform AlertDialog; the category step first waits until the
     * latest dialog is one.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void publishVideoFromMainScreenHandsItToTheUploadPanel() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Ui.click(main.findViewById(R.id.iv_publish_video));
        Intent toPublish = shadowOf(main).getNextStartedActivity();
        // User 1002 can publish directly, so the button starts the publish screen and not the
        // verification form.
        assertEquals(PublishVideoActivity.class.getName(), toPublish.getComponent().getClassName());
        PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class, toPublish).setup().get();

        ((EditText) publish.findViewById(R.id.et_title)).setText("更换刹车片全过程");

        // the video: its 5 s frame becomes the cover
        Ui.click(publish.findViewById(R.id.tv_upload));
        Intent toPicker = shadowOf(publish).getNextStartedActivity();
        assertTrue(toPicker.getComponent().getClassName().startsWith("com.luck.picture.lib"));
        // A 6 s clip reported as 6000 ms; the screen then hides the upload button, shows the cover
        // button and formats the duration as 00:06.
        File clip = video(publish.getCacheDir(), 6);
        shadowOf(publish).receiveResult(toPicker, Activity.RESULT_OK, picked(clip, 6000));
        assertEquals(View.GONE, publish.findViewById(R.id.tv_upload).getVisibility());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.tv_choose_bg).getVisibility());
        assertEquals("00:06", ((TextView) publish.findViewById(R.id.tv_duration)).getText().toString());

        // the cover: thumbnails along the video, a tapped frame saved and returned
        Ui.click(publish.findViewById(R.id.tv_choose_bg));
        Intent toCover = shadowOf(publish).getNextStartedActivity();
        // The cover screen receives the video path and an initial cover file that the publish
        // screen has already written.
        assertEquals(clip.getPath(), toCover.getStringExtra("url"));
        String firstCover = toCover.getStringExtra("imgPath");
        assertTrue(new File(firstCover).length() > 0);
        VideoCreateBgActivity cover = Robolectric.buildActivity(VideoCreateBgActivity.class, toCover).setup().get();
        RecyclerView thumbs = cover.findViewById(R.id.id_rv_id);
        // Thumbnails are extracted in the background; waiting for all 20 means the adapter is
        // complete before one is tapped.
        TestSupport.waitFor(() -> thumbs.getAdapter().getItemCount() == 20);
        // each thumbnail is as wide as its cell: 70 dp scaled by the video's height / width
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(((VideoCutInfo) ((VideoCutBgAdapter) thumbs.getAdapter()).getImgList().get(0)).path, bounds);
        // Expected width: 70 dp times 284/160 is 124.25 dp, converted to pixels by
        // DisplayUtils.dp2px.
        assertEquals(DisplayUtils.dp2px(70 * 284 / 160f), bounds.outWidth);
        // The list is measured and laid out by hand so that it has child views to tap; child 2 is
        // the third thumbnail.
        cover.findViewById(R.id.id_rv_id).measure(1080, 400);
        thumbs.layout(0, 0, 1080, 400);
        Ui.click(thumbs.getChildAt(2));
        Ui.clickText(cover.findViewById(R.id.titleBar), "完成");
        Intent coverResult = shadowOf(cover).getResultIntent();
        String chosen = coverResult.getStringExtra("url");
        // A path different from the initial cover shows that the tapped frame was saved to a new
        // file.
        assertNotEquals(firstCover, chosen);
        assertTrue(new File(chosen).length() > 0);
        shadowOf(publish).receiveResult(toCover, Activity.RESULT_OK, coverResult);

        // category from the server in the option picker
        Ui.click(publish.findViewById(R.id.layout_category));
        // The options come from the server, so the dialog appears only after that request; the
        // wait also checks the type before latestAlert casts.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestAlert().isShowing());
        AlertDialog cates = latestAlert();
        assertEquals("维修", cates.getListView().getAdapter().getItem(1).toString());
        // Checks the second option; the positive button copies it into the category field, and the
        // stored video later carries cateId 2.
        cates.getListView().setItemChecked(1, true);
        Ui.click(cates.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("维修", ((TextView) publish.findViewById(R.id.tv_category)).getText().toString());

        // car model from the drawer: brands in letter sections, then the brand's series
        Ui.click(publish.findViewById(R.id.layout_car));
        DrawerLayout drawer = publish.findViewById(R.id.mDrawerLayout);
        ViewGroup frame = publish.findViewById(R.id.content_frame);
        // The first tap puts one fragment, the brand list, into the drawer's frame; the brands
        // come from the server, hence the second wait.
        TestSupport.waitFor(() -> frame.getChildCount() == 1);
        ListView brands = frame.getChildAt(0).findViewById(R.id.pinnedListView);
        TestSupport.waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() > 0);
        // below the list's header: A, 奥迪, B, 比亚迪, D, 大众 ...; row 4 is the first brand of section B
        assertEquals("A", ((TextView) brands.getAdapter().getView(1, null, brands).findViewById(R.id.tv_group)).getText().toString());
        assertEquals("比亚迪", ((TextView) brands.getAdapter().getView(4, null, brands).findViewById(R.id.tv_brand_name)).getText().toString());
        assertEquals("比亚迪", ((CarBrandEntity) brands.getItemAtPosition(4)).getBrandName());
        // Position 4 is the first brand of section B; choosing it adds the series list as a second
        // child of the same frame.
        brands.performItemClick(null, 4, 4);
        TestSupport.waitFor(() -> frame.getChildCount() == 2);
        ListView models = frame.getChildAt(1).findViewById(R.id.pinnedHeaderListView);
        // Row 1 is read as the first model, so the wait needs more than one row.
        TestSupport.waitFor(() -> models.getAdapter().getCount() > 1);
        View firstModel = models.getAdapter().getView(1, null, models);
        assertEquals("汉EV", ((TextView) firstModel.findViewById(R.id.tv_name)).getText().toString());
        Ui.click(firstModel);
        // The model field updates right after the tap, with no wait.
        assertEquals("汉EV", ((TextView) publish.findViewById(R.id.tv_model)).getText().toString());
        // opening the drawer again adds no second brand list
        Ui.click(publish.findViewById(R.id.layout_car));
        // Lets any fragment work posted by the second tap run before the brand-list fragments are
        // counted.
        ShadowLooper.idleMainLooper();
        // Exactly one CarSelectBrandFragment remains after the drawer is reopened.
        assertEquals(1, publish.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof cn.cylaro.jrqx.ui.publish.fragment.CarSelectBrandFragment).count());
        drawer.closeDrawers();

        // location: the located place first and selected, then confirm
        Ui.click(publish.findViewById(R.id.layout_location));
        Intent toLocation = shadowOf(publish).getNextStartedActivity();
        assertEquals(SelectLocationActivity.class.getName(), toLocation.getComponent().getClassName());
        SelectLocationActivity location = Robolectric.buildActivity(SelectLocationActivity.class, toLocation).setup().get();
        ListView places = location.findViewById(R.id.listView);
        // More than two rows means the located place and nearby results have loaded; confirming
        // without a tap returns the located place, which is first and selected.
        TestSupport.waitFor(() -> places.getAdapter().getCount() > 2);
        Ui.clickText(location.findViewById(R.id.titleBar), "确定");
        Intent locationResult = shadowOf(location).getResultIntent();
        shadowOf(publish).receiveResult(toLocation, Activity.RESULT_OK, locationResult);
        String placeName = ((TextView) publish.findViewById(R.id.tv_location)).getText().toString();
        // The place depends on the location lookup, so only a non-empty name is required here; it
        // is later matched against the stored address.
        assertFalse(placeName.isEmpty());

        // submit: the result goes to the main screen's upload panel, which publishes it
        Ui.clickText(publish.findViewById(R.id.titleBar), "提交审核");
        // Submit finishes the publish screen with a result instead of uploading; the main screen's
        // upload panel does the upload.
        assertTrue(publish.isFinishing());
        Intent result = shadowOf(publish).getResultIntent();
        VideoUploadEntity entity = (VideoUploadEntity) result.getSerializableExtra("data");
        // The result carries the cover chosen earlier and the formatted duration.
        assertEquals(chosen, entity.getImgPath());
        assertEquals("00:06", entity.getDuration());
        // Video count before the upload, so the wait below detects the new video.
        int videosBefore = store.videos.size();
        shadowOf(main).receiveResult(toPublish, Activity.RESULT_OK, result);
        // not on Wi-Fi, the panel asks before it uploads
        androidx.appcompat.app.AlertDialog mobileData = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the mobile-data prompt starts the upload, which isUploading then
        // reports.
        Ui.click(mobileData.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isUploading());
        TestSupport.waitFor(() -> store.videos.size() > videosBefore);
        JsonObject v = null;
        // The stored video is found by its title, since its id is not known to the test; if
        // several match, the last one wins.
        for (JsonObject x : store.videos.values()) if ("更换刹车片全过程".equals(x.get("title").getAsString())) v = x;
        assertNotNull(v);
        assertEquals("2", v.get("cateId").getAsString());
        assertEquals(placeName, v.getAsJsonObject("address").get("addressName").getAsString());
        assertFalse(v.get("modelId").getAsString().isEmpty());
        String videoUrl = v.get("videoUrl").getAsString();
        // The file name after the last slash of videoUrl keys the store's uploads map; a matching
        // byte length shows the whole clip arrived.
        assertEquals(clip.length(), store.uploads.get(videoUrl.substring(videoUrl.lastIndexOf('/') + 1)).length);
    }

    @Test
    public void publishRefusesMissingOrOversizedInputAndAsksBeforeLeaving() throws Exception {
        // Built without an Intent, the publish screen starts empty.
        PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
        Ui.clickText(publish.findViewById(R.id.titleBar), "提交审核");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        // the title holds 60 English characters, or 30 Chinese ones
        EditText title = publish.findViewById(R.id.et_title);
        title.setText(new String(new char[70]).replace('\0', 'a'));
        // Seventy a's are cut to 60, and forty Chinese characters to 30, so the limit counts each
        // Chinese character as two English ones.
        assertEquals(60, title.length());
        title.setText(new String(new char[40]).replace('\0', '修'));
        assertEquals(30, title.length());
        Ui.clickText(publish.findViewById(R.id.titleBar), "提交审核");
        // With a title entered, the next missing input reported is the video.
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        // a video over three minutes is refused
        Ui.click(publish.findViewById(R.id.tv_upload));
        Intent toPicker = shadowOf(publish).getNextStartedActivity();
        File clip = video(publish.getCacheDir(), 6);
        // 181000 ms is one second past three minutes; the real file lasts 6 s, so the refusal
        // rests on the duration the picker reports.
        shadowOf(publish).receiveResult(toPicker, Activity.RESULT_OK, picked(clip, 181000));
        assertEquals("视频不能超过3分钟", ShadowToast.getTextOfLatestToast());
        // and so is one over 512 MiB (a sparse file)
        File big = new File(publish.getCacheDir(), "big.mp4");
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(big, "rw")) {
            // 513 MiB is one MiB over the 512 MiB limit; setLength makes the file that long
            // without writing data, so it takes little disk where sparse files are supported.
            raf.setLength(513L * 1024 * 1024);
        }
        // Reported as 60 s, so only the size check can refuse it.
        shadowOf(publish).receiveResult(toPicker, Activity.RESULT_OK, picked(big, 60000));
        assertEquals("视频不能超过500M", ShadowToast.getTextOfLatestToast());
        big.delete();
        // Neither refused pick sets a video: the upload button stays visible and submit still asks
        // for one.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.tv_upload).getVisibility());
        Ui.clickText(publish.findViewById(R.id.titleBar), "提交审核");
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        // leaving with a title asks first
        publish.onBackPressed();
        // With a title entered, back shows a confirmation instead of finishing, and its positive
        // button leaves.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(publish.isFinishing());
        Ui.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void selectLocationListsNearbyPlacesSearchesAndConfirms() {
        // Built without an Intent, the location picker locates and lists nearby places on its own.
        SelectLocationActivity location = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        ListView places = location.findViewById(R.id.listView);
        TestSupport.waitFor(() -> places.getAdapter().getCount() > 2);
        // the located place comes first, selected; a tap selects another
        assertTrue(((PoiEntity) places.getAdapter().getItem(0)).isSelect());
        // Tapping index 2 moves the single selection from the located place to that row.
        places.performItemClick(null, 2, 2);
        assertFalse(((PoiEntity) places.getAdapter().getItem(0)).isSelect());
        assertTrue(((PoiEntity) places.getAdapter().getItem(2)).isSelect());
        // a later render of the map, or a geocode that finds nothing, keeps the tapped place
        ShadowLooper.idleMainLooper();
        BaiduMap map = ((MapView) location.findViewById(R.id.bmapView)).getMap();
        // Re-applies the map's current status, so the view does not move but the screen's map
        // listeners can run again.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(map.getMapStatus()));
        ShadowLooper.idleMainLooper();
        assertTrue(((PoiEntity) places.getAdapter().getItem(2)).isSelect());
        // Feeds the screen's geocode callback a result with an empty POI list; the selection at
        // index 2 is expected to stay.
        location.onGetReverseGeoCodeResult(new ReverseGeoCodeResult() {
            @Override
            public List<PoiInfo> getPoiList() {
                return new ArrayList<>();
            }
        });
        assertTrue(((PoiEntity) places.getAdapter().getItem(2)).isSelect());

        // a keyword search replaces the list, its first place selected
        EditText keyword = location.findViewById(R.id.et_keyword);
        keyword.setText("海岸城");
        // The keyboard's search action starts the keyword search; results load asynchronously, so
        // the test waits for a first place whose name contains the keyword.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> ((PoiEntity) places.getAdapter().getItem(0)).getPoi().getName().contains("海岸城"));
        PoiEntity found = (PoiEntity) places.getAdapter().getItem(0);
        assertTrue(found.isSelect());

        Ui.clickText(location.findViewById(R.id.titleBar), "确定");
        // Confirm returns the selected place as an AddressEntity in the data extra; the latitude
        // is compared to the POI's within 1e-9.
        AddressEntity address = (AddressEntity) shadowOf(location).getResultIntent().getSerializableExtra("data");
        assertEquals(found.getPoi().getName(), address.getAddressName());
        assertEquals(found.getPoi().getLocation().latitude, address.getLatitude(), 1e-9);
    }

    /** A style list with its years, type groups and styles can be serialized, e.g. into an Intent. */
    @Test
    public void carStyleListSerializes() throws Exception {
        // Builds the nesting list, year, type group and style with one element at each level and
        // writes it with Java serialization; a class in that chain that is not Serializable makes
        // writeObject throw NotSerializableException and fails the test.
        CarStyleListBean.CarStyleTypeGroup group = new CarStyleListBean.CarStyleTypeGroup();
        group.value = Collections.singletonList(new CarStyleListBean.CarStyleInfo());
        CarStyleListBean.CarStyleYear year = new CarStyleListBean.CarStyleYear();
        year.value = Collections.singletonList(group);
        CarStyleListBean list = new CarStyleListBean();
        list.data = Collections.singletonList(year);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(list);
    }
}
