/*
 * End-to-end tests of the door-service (上门) flow against the Store that TestSupport.server()
 * returns; tests seed and check orders and uploads through it directly. They cover browsing fault
 * categories, filling and submitting the publish form, an ordinary user's orders and detail, a
 * repair centre accepting and finishing an order, and opening an order's place in a map app.
 * login() saves a Store user record and a token the Store issues for that user. newOrder() plants
 * a waiting order cloned from order "1", so list screens have a known first row. Each next screen
 * is built from the intent the previous one started, which started() checks and returns; results
 * go back through receiveResult. TestSupport.waitFor polls for answers from the server.
 */
package cn.cylaro.jrqx.ui.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.app.activity.PictureBrowserActivity;
import cn.cylaro.jrqx.ui.home.activity.FactoryMarkerActivity;
import cn.cylaro.jrqx.ui.home.activity.PublishDoorServiceActivity;
import cn.cylaro.jrqx.ui.home.adapter.FaultCategoryRecyclerAdapter;
import cn.cylaro.jrqx.ui.me.activity.DoorServiceDetailActivity;
import cn.cylaro.jrqx.ui.me.activity.DoorServiceListActivity;
import cn.cylaro.jrqx.ui.me.activity.DoorServiceManagerActivity;
import cn.cylaro.jrqx.ui.me.activity.LoginActivity;
import cn.cylaro.jrqx.ui.me.fragment.DoorServiceManagerFragment;
import cn.cylaro.jrqx.ui.publish.Ui;
import cn.cylaro.jrqx.ui.publish.activity.SelectLocationActivity;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.widget.dialog.LoadingDialog;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class DoorServiceTest {

    /**
     * Server-side data from TestSupport.server(); it is replaced in setUp before every test.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
        Ui.freshProcess();
        // Grants storage and location up front, so the screens' permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void login(String userId) {
        // Maps the Store's user JSON to UserInfoEntity and saves it with a token issued for the
        // same user id, so the app's requests carry that user's identity.
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user(userId).toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken(userId));
    }

    /** A new order of user 1003 with one uploaded photo, waiting for repair. */
    private String newOrder() {
        // The nanoTime suffix and "d" prefix give each planted order an id that differs from the
        // seeded numeric ids and from other planted orders.
        String id = "d" + System.nanoTime();
        // Three bytes stored under the order's photo name, so the single image the order lists
        // resolves to an upload.
        store.uploads.put(id + ".jpg", new byte[]{1, 2, 3});
        // deepCopy keeps the edits below from changing order "1" itself.
        JsonObject d = store.doorOrders.get("1").deepCopy();
        d.addProperty("id", id);
        // The repair-centre test then expects status 2 after acceptance and 3 after finishing.
        d.addProperty("status", 1);
        d.addProperty("technicianId", "");
        d.addProperty("imgs", id + ".jpg");
        store.doorOrders.put(id, d);
        return id;
    }

    private static Intent started(Activity from, Class<?> expected) {
        // Takes the next started intent and fails with the expected class name if nothing was
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void doorChannelListsFaultsAndTapOpensTheForm() {
        login("1003");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Switches to the door-service tab by its label.
        Ui.clickText(main.getWindow().getDecorView(), "上门");
        RecyclerView grid = findFaultGrid(main);
        TestSupport.waitFor(() -> Ui.count(grid) > 0);
        View first = Ui.row(grid, 0);
        assertNotNull(Ui.find(first, "传动系统"));
        // Drops intents queued during startup, so the tap's intent is the next one read.
        shadowOf(main).clearNextStartedActivities();
        Ui.click(first);
        Intent form = started(main, PublishDoorServiceActivity.class);
        // The first fault row is expected to be id "1", 传动系统, and the form receives both as
        // extras.
        assertEquals("1", form.getStringExtra("id"));
        assertEquals("传动系统", form.getStringExtra("name"));

        // logged out, a tap asks for login first
        UserHelper.clearUserInfo();
        // Only the user record is cleared while the token stays saved, and that is enough for a
        // tap to send the user to login.
        Ui.click(Ui.row(grid, 1));
        started(main, LoginActivity.class);
    }

    private static RecyclerView findFaultGrid(Activity main) {
        // A one-element array lets the polling lambda hand back the grid it found.
        RecyclerView[] found = new RecyclerView[1];
        TestSupport.waitFor(() -> (found[0] = faultGrid(main.getWindow().getDecorView())) != null);
        return found[0];
    }

    private static RecyclerView faultGrid(View v) {
        // The grid is recognised by the type of its original adapter rather than by a view id.
        if (v instanceof SwipeRecyclerView && ((SwipeRecyclerView) v).getOriginAdapter() instanceof FaultCategoryRecyclerAdapter) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            // Searches children depth-first and returns the first match.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = faultGrid(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void publishDoorServiceUploadsPhotosThenSubmits() throws Exception {
        login("1003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishDoorServiceActivity.class)
                .putExtra("id", "2").putExtra("name", "充电故障");
        // The form is opened as if from fault id "2", 充电故障, and shows that name as the category.
        PublishDoorServiceActivity form = Robolectric.buildActivity(PublishDoorServiceActivity.class, intent).setup().get();
        assertEquals("充电故障", ((TextView) form.findViewById(R.id.tv_category)).getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("王小车");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000003");

        // location
        Ui.click(form.findViewById(R.id.layout_location));
        Intent toLocation = started(form, SelectLocationActivity.class);
        // Builds the location picker from the exact intent the form started; its result goes back
        // with that same intent, so the form can match it to its request.
        SelectLocationActivity location = Robolectric.buildActivity(SelectLocationActivity.class, toLocation).setup().get();
        ListView places = location.findViewById(R.id.listView);
        // Waits until more than two places have loaded before confirming with 确定.
        TestSupport.waitFor(() -> places.getAdapter().getCount() > 2);
        Ui.clickText(location.findViewById(R.id.titleBar), "确定");
        shadowOf(form).receiveResult(toLocation, Activity.RESULT_OK, shadowOf(location).getResultIntent());

        // new-energy models only: 奥迪 offers only its electric model
        Ui.click(form.findViewById(R.id.layout_car));
        ViewGroup frame = form.findViewById(R.id.content_frame);
        // The car picker builds up inside content_frame: one child for the brand list, then a
        // second once a brand is tapped.
        TestSupport.waitFor(() -> frame.getChildCount() == 1);
        ListView brands = frame.getChildAt(0).findViewById(R.id.pinnedListView);
        // Nine brands are expected; position 2 is taken as 奥迪, whose model list has two rows, the
        // model being row 1.
        TestSupport.waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 9);
        brands.performItemClick(null, 2, 2);
        TestSupport.waitFor(() -> frame.getChildCount() == 2);
        ListView models = frame.getChildAt(1).findViewById(R.id.pinnedHeaderListView);
        TestSupport.waitFor(() -> models.getAdapter().getCount() == 2);
        // Gets the row view straight from the adapter and clicks it, since the list may not have
        // laid its rows out yet.
        Ui.click(models.getAdapter().getView(1, null, models));
        assertEquals("奥迪Q4 e-tron", ((TextView) form.findViewById(R.id.tv_model)).getText().toString());

        // licence plate through its keyboard
        EditText plate = form.findViewById(R.id.et_plate);
        Ui.click(plate);
        ViewGroup content = form.findViewById(android.R.id.content);
        // The plate keyboard is taken to be the last child added to the content view once the
        // plate field is tapped.
        View keyboard = content.getChildAt(content.getChildCount() - 1);
        for (String key : new String[]{"粤", "B", "1", "2", "3", "4", "5"}) {
            Ui.clickText(keyboard, key);
        }
        assertEquals("粤B12345", plate.getText().toString());

        // date: the third of the seven days from tomorrow, afternoon
        Ui.click(form.findViewById(R.id.layout_time));
        Dialog dates = ShadowDialog.getLatestDialog();
        RecyclerView days = dates.findViewById(R.id.recyclerView);
        // Seven days are offered starting tomorrow, so row 2 is three days after today.
        assertEquals(7, days.getAdapter().getItemCount());
        Ui.click(Ui.row(days, 2));
        Ui.click(dates.findViewById(R.id.rb_2));
        Ui.click(dates.findViewById(R.id.tv_sure));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 3);
        // The form shows the date as yyyy-MM-dd, then two spaces and the label of the chosen
        // half-day; rb_2 gives 下午.
        String appoint = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + "  下午";
        assertEquals(appoint, ((TextView) form.findViewById(R.id.tv_appoint_time)).getText().toString());

        ((EditText) form.findViewById(R.id.et_content)).setText("充电枪插入后无法充电");
        // The counter shows characters typed over the 200 limit; the text entered has 10
        // characters.
        assertEquals("10/200", ((TextView) form.findViewById(R.id.tv_text_num)).getText().toString());

        // photos: pick three, preview one, delete one
        GridView photos = form.findViewById(R.id.gridView);
        // Position 0 is the add tile, which opens a dialog for choosing the photo source.
        photos.performItemClick(null, 0, 0);
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册");
        // The picker intent is only kept to route the result back; PictureSelector.putIntentResult
        // builds the result intent from the three made-up images.
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File f = Ui.image(form, "door" + i + ".jpg");
            LocalMedia m = LocalMedia.create();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setMimeType("image/jpeg");
            picked.add(m);
        }
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // Three photos plus the add tile make 4 grid items.
        assertEquals(4, photos.getAdapter().getCount());
        // Idles one second so work posted after the pick runs before the next tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        photos.performItemClick(null, 0, 0);
        // A tap on the first item now opens a screen from the picture library's package.
        assertTrue(shadowOf(form).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib"));
        // Deletes the photo at position 1, leaving two photos and the add tile.
        Ui.click(photos.getAdapter().getView(1, null, photos).findViewById(R.id.iv_delete));
        assertEquals(3, photos.getAdapter().getCount());

        // Submission is detected by the Store gaining an order.
        int ordersBefore = store.doorOrders.size();
        Ui.click(form.findViewById(R.id.bt_submit));
        TestSupport.waitFor(() -> store.doorOrders.size() > ordersBefore);
        JsonObject order = null;
        // Takes the last order the map yields as the one just submitted.
        for (JsonObject d : store.doorOrders.values()) order = d;
        assertEquals("2", order.get("faultId").getAsString());
        assertEquals("粤B12345", order.get("licence").getAsString());
        assertEquals(appoint, order.get("appointTime").getAsString());
        String[] imgs = order.get("imgs").getAsString().split(",");
        assertEquals(2, imgs.length);
        // Two photos remain after the delete; each entry's file name, after its last slash, must
        // be among the uploads, so the photos were uploaded before submitting.
        for (String key : imgs) assertTrue(store.uploads.containsKey(key.substring(key.lastIndexOf('/') + 1)));

        // success dialog, then the form closes after 2 s
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != dates
                && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) && ShadowDialog.getLatestDialog().isShowing());
        // Two seconds after the success dialog, the form finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(form.isFinishing());
    }

    @Test
    public void publishDoorServiceChecksFieldsInFormOrder() {
        login("1003");
        // Built without extras; each submit toasts only the first field still missing, in form
        // order.
        PublishDoorServiceActivity form = Robolectric.buildActivity(PublishDoorServiceActivity.class).setup().get();
        Ui.click(form.findViewById(R.id.bt_submit));
        assertEquals("请输入您的姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("王小车");
        Ui.click(form.findViewById(R.id.bt_submit));
        assertEquals("请输入您的手机号！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000003");
        Ui.click(form.findViewById(R.id.bt_submit));
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ordinaryUserSeesOwnOrdersAndTheirDetail() {
        String id = newOrder();
        login("1003");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // For user 1003 this entry opens the ordinary order list; for user 1001 it opens the
        // manager screen instead.
        Ui.click(main.findViewById(R.id.tv_my_order));
        Intent toList = started(main, DoorServiceListActivity.class);
        DoorServiceListActivity list = Robolectric.buildActivity(DoorServiceListActivity.class, toList).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> Ui.count(rows) > 0);
        // The first row is expected to be the order that newOrder planted.
        Ui.click(Ui.row(rows, 0));
        Intent toDetail = started(list, DoorServiceDetailActivity.class);
        assertEquals(id, toDetail.getStringExtra("id"));

        DoorServiceDetailActivity detail = Robolectric.buildActivity(DoorServiceDetailActivity.class, toDetail).setup().get();
        TextView licence = detail.findViewById(R.id.tv_licence);
        TestSupport.waitFor(() -> licence.getText().length() > 0);
        // Plate and fault come from order "1", which newOrder copied.
        assertEquals("京A12345", licence.getText().toString());
        assertEquals("刹车系统", ((TextView) detail.findViewById(R.id.tv_fault)).getText().toString());
        // The status controls are hidden for this user.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_status).getVisibility());

        GridView photos = detail.findViewById(R.id.gridView);
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        // The browser receives the order's single photo, with hideDownload set so it shows no save
        // button.
        Intent toBrowser = started(detail, PictureBrowserActivity.class);
        assertEquals(1, toBrowser.getStringArrayListExtra("picList").size());
        assertTrue(toBrowser.getBooleanExtra("hideDownload", false));
    }

    @Test
    public void repairCentreAcceptsWithTechnicianThenFinishes() {
        String id = newOrder();
        login("1001");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Ui.click(main.findViewById(R.id.tv_my_order));
        Intent toManager = started(main, DoorServiceManagerActivity.class);
        DoorServiceManagerActivity manager = Robolectric.buildActivity(DoorServiceManagerActivity.class, toManager).setup().get();
        // Each tab is backed by a DoorServiceManagerFragment whose status argument is 1, 2 or 3;
        // status 1 is 待维修.
        for (String tab : new String[]{"待维修", "已接单", "已完成"}) assertNotNull(Ui.find(manager.getWindow().getDecorView(), tab));
        RecyclerView waiting = managerList(manager, 1);
        TestSupport.waitFor(() -> Ui.count(waiting) > 0);
        Ui.click(Ui.row(waiting, 0));
        Intent toDetail = started(manager, DoorServiceDetailActivity.class);
        assertEquals(id, toDetail.getStringExtra("id"));

        DoorServiceDetailActivity detail = Robolectric.buildActivity(DoorServiceDetailActivity.class, toDetail).setup().get();
        TextView button = detail.findViewById(R.id.bt_update_status);
        // The button reads 接单 once a waiting order's detail has loaded.
        TestSupport.waitFor(() -> "接单".contentEquals(button.getText()));
        Ui.click(button);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        Dialog technicians = ShadowDialog.getLatestDialog();
        ListView techList = technicians.findViewById(R.id.listView);
        // Three technicians are listed; position 1 is expected to be id "2", 周技师.
        assertEquals(3, techList.getAdapter().getCount());
        techList.performItemClick(null, 1, 1);
        Ui.click(technicians.findViewById(R.id.tv_sure));
        TestSupport.waitFor(() -> "完成".contentEquals(button.getText()));
        // Accepting moves the order from status 1 to 2 and records the chosen technician's id.
        assertEquals(2, store.doorOrders.get(id).get("status").getAsInt());
        assertEquals("2", store.doorOrders.get(id).get("technicianId").getAsString());
        assertEquals("周技师", ((TextView) detail.findViewById(R.id.tv_technician)).getText().toString());

        Ui.click(button);
        // Finishing first asks for confirmation in an AppCompat AlertDialog; the positive button
        // confirms.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        Ui.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Once finished, the status controls hide and the Store shows status 3.
        TestSupport.waitFor(() -> detail.findViewById(R.id.layout_status).getVisibility() == View.GONE);
        assertEquals(3, store.doorOrders.get(id).get("status").getAsInt());
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());

        // the finished order is listed under 已完成
        Ui.clickText(manager.getWindow().getDecorView(), "已完成");
        // The 已完成 tab's fragment may not exist until the tab is opened, so managerList waits for
        // it.
        RecyclerView done = managerList(manager, 3);
        TestSupport.waitFor(() -> Ui.count(done) > 0);
        assertNotNull(Ui.find(Ui.row(done, 0), "已完成"));
    }

    private static RecyclerView managerList(DoorServiceManagerActivity manager, int status) {
        RecyclerView[] list = new RecyclerView[1];
        // Polls because the fragment or its view may not exist yet; the list is taken from the
        // fragment whose status argument matches and whose view exists.
        TestSupport.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : manager.getSupportFragmentManager().getFragments()) {
                if (f instanceof DoorServiceManagerFragment && f.getArguments().getInt("status") == status && f.getView() != null) list[0] = f.getView().findViewById(R.id.recyclerView);
            }
            return list[0] != null;
        });
        return list[0];
    }

    @Test
    public void orderPlaceOnMapOffersMapApps() {
        String id = newOrder();
        login("1003");
        // Opens the detail directly with the id extra, bypassing the lists.
        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), DoorServiceDetailActivity.class).putExtra("id", id);
        DoorServiceDetailActivity detail = Robolectric.buildActivity(DoorServiceDetailActivity.class, toDetail).setup().get();
        TextView place = detail.findViewById(R.id.tv_location);
        TestSupport.waitFor(() -> place.getText().length() > 0);
        Ui.click(place);
        Intent toMap = started(detail, FactoryMarkerActivity.class);

        FactoryMarkerActivity map = Robolectric.buildActivity(FactoryMarkerActivity.class, toMap).setup().get();
        // Idles 600 ms so delayed map setup runs before the tap.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        MapView mapView = map.findViewById(R.id.bmapView);
        float x = mapView.getWidth() / 2f;
        // Taps 5 px above the centre of the map, where the order's marker is expected.
        float y = mapView.getHeight() / 2f - 5;
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point and time form a tap that opens the map-app menu.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Ui.clickText(menu, "百度地图");
        // With no Baidu Maps package installed, choosing it only shows a toast.
        assertEquals("您的手机没有安装百度地图", ShadowToast.getTextOfLatestToast());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing a package named com.baidu.BaiduMap in the shadow package manager makes the
        // app find it.
        shadowOf(map.getPackageManager()).installPackage(baidu);
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "百度地图");
        Intent open = shadowOf(map).getNextStartedActivity();
        // The started intent is a baidumap marker URI that carries the order's coordinates.
        assertTrue(open.getDataString().startsWith("baidumap://map/marker?location=39.908,116.46"));
    }
}
