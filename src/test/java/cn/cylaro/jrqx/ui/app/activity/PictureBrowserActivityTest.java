package cn.cylaro.jrqx.ui.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureBrowserActivityTest {
    private String host;

    @Before
    public void startServer() {
        TestSupport.server();
        // Picture URLs are built from this host so that the test server serves the images.
        host = RuntimeEnvironment.getApplication().getString(R.string.server_host);
        Robolectric.buildContentProvider(Gallery.class).create("media");
    }

    /** The device's gallery (MediaStore), which the Robolectric host lacks: keeps the saved pictures as files. */
    public static class Gallery extends ContentProvider {
        /**
         * Holds one temp file for each openFile call, in call order; it is static so the test can
         * read what the provider instance wrote.
         */
        static final List<File> saved = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with an id one past the number of saved files, so an insert
            // made before any file is opened gets id 1.
            return ContentUris.withAppendedId(uri, saved.size() + 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // Creates a fresh temp file on each call and opens it in the requested mode, so
                // the saved picture's bytes end up in that file.
                File file = File.createTempFile("gallery", ".jpg");
                saved.add(file);
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so the IOException is wrapped
                // with its message.
                throw new FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one changed row whatever the arguments.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    private PictureBrowserActivity open(int index, boolean hideDownload) {
        // Three pictures, so the counter reads the current index plus one over 3; opening at index
        // 1 shows "2/3".
        ArrayList<String> pics = new ArrayList<>(Arrays.asList(host + "media/img/a.png", host + "media/img/b.png", host + "media/img/c.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureBrowserActivity.class);
        intent.putExtra("picList", pics);
        intent.putExtra("currentIndex", index);
        // When true, the save button is hidden; the last assertion covers this.
        intent.putExtra("hideDownload", hideDownload);
        return Robolectric.buildActivity(PictureBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void pagesCountAndSaveTheShownPicture() throws InterruptedException {
        PictureBrowserActivity activity = open(1, false);
        TextView num = activity.findViewById(R.id.tv_photo_detail_num);
        assertEquals("2/3", num.getText().toString());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", num.getText().toString());

        // storage refused at the first tap: a later tap, once it is allowed, saves the picture
        activity.findViewById(R.id.iv_download).performClick();
        // The permission request may come asynchronously after the tap, so this polls until the
        // shadow has recorded one.
        TestSupport.waitFor(() -> Shadows.shadowOf(activity).getLastRequestedPermission() != null);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Delivers a refusal of both storage permissions for request code 101.
        activity.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Grants both permissions at the application level, so the next tap's permission check
        // passes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Sleeps 510 ms of real time so that the next tap is not dropped by the tap guard noted
        // below.
        Thread.sleep(510);
        activity.findViewById(R.id.iv_download).performClick();
        // The download and save finish off the current call, so this polls for the toast.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Gallery.saved.size());
        // The saved file must be non-empty, which shows the downloaded picture bytes were written
        // into the gallery file.
        assertTrue(Gallery.saved.get(0).length() > 0);
        Thread.sleep(510); // a second tap, after the screen's 500 ms double-tap guard
        activity.findViewById(R.id.iv_download).performClick();
        // Saving the same picture again shows a different toast from the first save.
        assertEquals("您已保存", ShadowToast.getTextOfLatestToast());

        // opened from a door-service order: no save button
        assertEquals(View.GONE, open(0, true).findViewById(R.id.iv_download).getVisibility());
    }
}
