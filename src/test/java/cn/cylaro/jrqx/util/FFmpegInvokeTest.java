package cn.cylaro.jrqx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.util.ffmpeg.FFmpegInvoke;
import cn.cylaro.jrqx.util.ffmpeg.FFmpegUtil;
import cn.cylaro.jrqx.util.ffmpeg.OnInvokeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's ffmpeg commands, run by the RxFFmpeg stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FFmpegInvokeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();

    private void run(String[] command) {
        FFmpegInvoke.runCommandAsync(command, new OnInvokeListener() {
            @Override
            protected void onInvokeStart() {
                events.add("start");
            }

            @Override
            protected void onInvokeEnd() {
                events.add("end");
            }

            @Override
            public void onInvokeProgress(int progress) {
                events.add("progress");
            }

            @Override
            public void onError(String message) {
                events.add("error: " + message);
            }
        });
        TestSupport.waitFor(() -> events.contains("end") || events.get(events.size() - 1).startsWith("error"));
    }

    @Test
    public void cutVideoMakesTheClip() throws Exception {
        File src = folder.newFile("src.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=blue:s=160x120:d=4",
                "-pix_fmt", "yuv420p", src.getPath()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        File out = new File(folder.getRoot(), "cut.mp4");

        run(FFmpegUtil.cutVideo(src.getPath(), "00:00:01", "00:00:03", out.getPath()));

        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress"));
        assertTrue(events.contains("end"));
        assertTrue(out.length() > 0);
    }
}
