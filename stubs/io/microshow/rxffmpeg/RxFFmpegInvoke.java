// Stand-in for RxFFmpeg's RxFFmpegInvoke: runs the command with Debian's /usr/bin/ffmpeg on a background thread and reports through IFFmpegListener from that thread.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * FFmpeg 命令执行
 */
public class RxFFmpegInvoke {
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final int LAST_LINES = 5;

    private static RxFFmpegInvoke instance;

    private Process mProcess;
    private boolean mCancelled;

    public static synchronized RxFFmpegInvoke getInstance() {
        if (instance == null) {
            instance = new RxFFmpegInvoke();
        }
        return instance;
    }

    /**
     * A leading "ffmpeg" word is dropped. Progress is time= against Duration: of ffmpeg's output,
     * as a percent, with the time reached in microseconds. A non-zero exit reports onError with
     * the last lines of that output; exit() reports onCancel.
     */
    public void runCommandAsync(String[] command, final IFFmpegListener listener) {
        final List<String> cmd = new ArrayList<>();
        cmd.add(FFMPEG);
        List<String> args = Arrays.asList(command);
        for (String arg : args.size() > 0 && "ffmpeg".equals(args.get(0)) ? args.subList(1, args.size()) : args) {
            cmd.add(hosted(arg));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(cmd, listener);
            }
        }, "RxFFmpegInvoke").start();
    }

    private void execute(List<String> cmd, IFFmpegListener listener) {
        ArrayDeque<String> lastLines = new ArrayDeque<>();
        int exitCode;
        try {
            ProcessBuilder builder = new ProcessBuilder(cmd)
                    .redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
            if (System.getProperty("http.proxyHost") != null) {
                builder.environment().put("http_proxy", "http://" + System.getProperty("http.proxyHost") + ":"
                        + System.getProperty("http.proxyPort", "80"));
            }
            Process process = builder.start();
            synchronized (this) {
                mProcess = process;
                mCancelled = false;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            long durationUs = 0;
            StringBuilder line = new StringBuilder();
            // ffmpeg ends its progress lines with '\r', so both '\r' and '\n' end a line.
            for (int c; (c = reader.read()) != -1; ) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) {
                    continue;
                }
                String text = line.toString();
                line.setLength(0);
                lastLines.addLast(text);
                if (lastLines.size() > LAST_LINES) {
                    lastLines.removeFirst();
                }
                Matcher duration = DURATION.matcher(text);
                if (durationUs == 0 && duration.find()) {
                    durationUs = micros(duration);
                }
                Matcher time = TIME.matcher(text);
                if (time.find()) {
                    long timeUs = micros(time);
                    int percent = durationUs > 0 ? (int) Math.min(100, timeUs * 100 / durationUs) : 0;
                    listener.onProgress(percent, timeUs);
                }
            }
            exitCode = process.waitFor();
        } catch (IOException | InterruptedException e) {
            exitCode = -1;
            lastLines.addLast(e.toString());
        }
        boolean cancelled;
        synchronized (this) {
            cancelled = mCancelled;
            mProcess = null;
        }
        if (cancelled) {
            listener.onCancel();
        } else if (exitCode == 0) {
            listener.onFinish();
        } else {
            listener.onError("ffmpeg exit " + exitCode + ": " + String.join("\n", lastLines));
        }
    }

    /**
     * The app's upload host (upload.example) is served here over plain http only, through the
     * JVM's proxy (http.proxyHost/http.proxyPort), which ffmpeg is given as http_proxy.
     */
    private static String hosted(String arg) {
        return arg.replaceFirst("^https://upload\\.example/", "http://upload.example/");
    }

    private static long micros(Matcher m) {
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
        return (long) (seconds * 1000000);
    }

    /**
     * 取消正在执行的命令
     */
    public synchronized void exit() {
        if (mProcess != null) {
            mCancelled = true;
            mProcess.destroy();
        }
    }

    public interface IFFmpegListener {
        void onFinish();

        /**
         * @param progress     percent, 0..100
         * @param progressTime time reached in microseconds
         */
        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }
}
