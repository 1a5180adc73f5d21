// The host's part of starting the app (stand-in for a device's launcher): starts the stand-in
// server, launches SplashActivity with the launcher intent or a deep link (-Duri=jrqx://open?code=...),
// runs the main looper, follows each activity the app starts, presses 同意 in the first-run privacy
// dialog, and prints the screen it ends on with a PNG of it. Run it with stubs/start/run.sh.
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs as one Robolectric test, started by main through JUnit and exiting 0 only on success. The
 * test polls in 250 ms slices, at most 40: a shown dialog holding R.id.tv_private is accepted, a
 * newly started activity is built and becomes the current one, and after slice 24 the loop ends
 * once nothing new starts and the current activity is not finishing. The final screen's texts come
 * from a recursive walk that skips hidden or off-screen views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // the stand-in server on the port that R.string.server_host names; the upload stand-in sends there
        String host = RuntimeEnvironment.getApplication().getString(R.string.server_host);
        System.setProperty("stub.server", host);
        StubServer.start(Uri.parse(host).getPort());
        String uri = System.getProperty("uri", "");
        Intent intent;
        if (uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        Activity current = launch(SplashActivity.class.getName(), intent);
        for (int step = 0; step < 40; step++) {
            run(250);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_private) != null) {
                System.out.println("First run: the privacy dialog is shown; pressing 同意 as a user would.");
                dialog.findViewById(R.id.tv_sure).performClick();
                continue;
            }
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = launch(next.getComponent().getClassName(), next);
            } else if (step > 24 && !current.isFinishing()) {
                break;
            }
        }
        run(1000);
        System.out.println("Screen: " + current.getClass().getName());
        View root = current.getWindow().getDecorView();
        printTexts(root);
        for (Dialog dialog : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                System.out.println("Dialog on it:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    private static Activity launch(String className, Intent intent) throws Exception {
        System.out.println("Started: " + className);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper for ms of clock time while requests run on other threads. */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
