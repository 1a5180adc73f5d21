/*
 * Runs on its own thread: it opens the video once with a MediaMetadataRetriever, steps through the
 * time points, then scales and writes each frame. After each file is saved it posts a message, so
 * the handler's thread receives the results one by one in time order. A frame the retriever cannot
 * return is skipped without a message, so the handler may receive fewer than count messages. The
 * retriever is released in finally, whether the loop finishes, is interrupted or fails.
 */
package cn.cylaro.jrqx.util.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import cn.cylaro.jrqx.ui.publish.entity.VideoCutInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes count frames evenly spaced from startMs to endMs, saves each as a thumbW x thumbH jpg in
 * outDir, and sends each to the handler as Message{what=0, obj=VideoCutInfo(path, time)}.
 * An interrupt stops it after the frame in hand.
 */
public class ExtractFrameWorkThread extends Thread {

    /**
     * Receivers identify frame results by this what value of 0.
     */
    private static final int MSG_SAVE_SUCCESS = 0;

    private final int thumbWidth;
    private final int thumbHeight;
    private final Handler handler;
    private final String videoPath;
    private final String outDir;
    private final long startMs;
    private final long endMs;
    private final int count;

    public ExtractFrameWorkThread(int thumbWidth, int thumbHeight, Handler handler, String videoPath,
                                  String outDir, long startMs, long endMs, int count) {
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outDir = outDir;
        this.startMs = startMs;
        this.endMs = endMs;
        this.count = count;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Spacing puts the first frame at startMs and, when the range divides evenly, the last
            // at endMs. For start 0, end 9000 and count 4 the interval is 3000, giving frames at
            // 0, 3000, 6000 and 9000. Integer division can leave the last frame slightly before
            // endMs. A count of 1 gives only startMs, and a count of 0 gives no frames.
            long interval = count > 1 ? (endMs - startMs) / (count - 1) : 0;
            for (int i = 0; i < count && !isInterrupted(); i++) {
                long time = startMs + i * interval;
                // getFrameAtTime takes microseconds. OPTION_CLOSEST_SYNC returns the nearest sync
                // frame, so the image may come from near time, while the message still reports
                // time itself.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                // Scales to exactly thumbWidth x thumbHeight without keeping the aspect ratio. The
                // false argument turns off bilinear filtering.
                Bitmap thumb = Bitmap.createScaledBitmap(frame, thumbWidth, thumbHeight, false);
                // The timestamp plus the index keeps file names distinct within one run.
                File file = new File(outDir, "thumb_" + System.currentTimeMillis() + "_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                Message msg = handler.obtainMessage(MSG_SAVE_SUCCESS, new VideoCutInfo(file.getPath(), time));
                handler.sendMessage(msg);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
