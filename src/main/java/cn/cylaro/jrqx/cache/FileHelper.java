/*
 * Gathers the app's file work: serialized objects in the files directory, fixed download and frame
 * paths whose folders getDir creates on demand, copying a video into the shared gallery through
 * MediaStore, and measuring or emptying the cache directory with recursive walks. Every path hangs
 * off App.getContext(), so these methods work only after the application context is attached. I/O
 * failures here are printed or ignored rather than thrown, so callers see null, an empty result or
 * no effect.
 */
package cn.cylaro.jrqx.cache;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import cn.cylaro.jrqx.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件工具：对象缓存文件（应用 files 目录）、安装包、视频帧和缓存文件
 */
public class FileHelper {

    /**
     * Writes obj to the file name in the app's files dir. null or "" deletes the file. The object is
     * written to a temporary file that then replaces the old one, so a request thread reading it
     * meanwhile finds the old object or the new one, never a part.
     */
    public static void saveObject2File(Object obj, String name) {
        File file = new File(App.getContext().getFilesDir(), name);
        // Only a String equal to "" passes the second test; for example, saveObject2File("",
        // "user") removes files/user, while any other object is written.
        if (obj == null || "".equals(obj)) {
            file.delete();
            return;
        }
        // The temporary file sits beside the target (files/user.tmp for user), so the rename stays
        // within one directory.
        File tmp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
            // After a write error the target keeps its previous content; only the temporary file
            // may hold partial bytes.
            return;
        }
        tmp.renameTo(file);
    }

    /**
     * The object saved under name, or null when there is none.
     */
    public static Object readObjectFromFile(String name) {
        File file = new File(App.getContext().getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        // Any failure, such as a truncated file or a class whose serialized form no longer
        // matches, yields null, just like a missing file.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 安装包下载文件，files/apk/jrqx_<version>.apk
     */
    public static File getDownloadApkFile(String version) {
        // For example, version 2.1.0 gives files/apk/jrqx_2.1.0.apk, and the same version always
        // maps to the same file.
        return new File(getDir(App.getContext().getFilesDir(), "apk"), "jrqx_" + version + ".apk");
    }

    /**
     * 视频另存的缓存文件，cache/video/<title>.mp4
     */
    public static File getDownloadVideoCacheFile(String title) {
        // The title is used unchanged as the file name, so demo gives cache/video/demo.mp4.
        return new File(getDir(App.getContext().getCacheDir(), "video"), title + ".mp4");
    }

    /**
     * 视频封面帧：每次调用返回一个新文件
     */
    public static File getVideoFrameFile() {
        try {
            // createTempFile puts random characters between the prefix and suffix and creates the
            // empty file, so no two calls collide.
            return File.createTempFile("frame_", ".jpg", getDir(App.getContext().getCacheDir(), "frame"));
        } catch (IOException e) {
            // The fallback only builds a nanoTime-based path in the same folder; unlike the first
            // branch, it does not create the file.
            return new File(getDir(App.getContext().getCacheDir(), "frame"), "frame_" + System.nanoTime() + ".jpg");
        }
    }

    /**
     * 视频缩略图目录
     */
    public static File getVideoThumbCacheDir() {
        return getDir(App.getContext().getCacheDir(), "thumb");
    }

    /**
     * 后缀名（不含点），没有后缀时为 ""
     */
    public static String getFileSuffix(String path) {
        int index = path.lastIndexOf('.');
        // For example, a/b.mp4 gives mp4, a.tar.gz gives gz, and file. gives "". dir.v1/file gives
        // "" because the last dot lies before the last slash.
        if (index < 0 || index < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(index + 1);
    }

    /**
     * Copies the video into the gallery (Movies).
     */
    public static void saveVideoToGallery(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // From Android 10 on, MediaStore places the file under Movies from RELATIVE_PATH. Older
        // versions need an explicit path in DATA, so the Movies/jrqx folder is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        } else {
            File dir = getDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "jrqx");
            values.put(MediaStore.Video.Media.DATA, new File(dir, file.getName()).getPath());
        }
        // A null Uri means the provider refused the row, and then nothing is copied.
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // The file is streamed in 8 KB chunks. An I/O error is only printed, so the method
            // returns normally whether or not the copy finished.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 如 512B、1.50KB、2.00MB
     */
    public static String formatFileSize(long size) {
        // Uses binary units with two decimals and the US locale, so the separator is always a dot:
        // 1023 gives 1023B, 1536 gives 1.50KB, and 3221225472 gives 3.00GB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * 缓存大小（应用 cache 目录，含图片缓存）
     */
    public static String getCacheSize() {
        long size = getFolderSize(App.getContext().getCacheDir());
        // An empty cache shows 0KB instead of the 0B that formatFileSize would give.
        return size == 0 ? "0KB" : formatFileSize(size);
    }

    /**
     * 清除缓存（应用 cache 目录下的全部文件）
     */
    public static void clearCache() {
        // Only the cache directory's children are deleted, not the directory itself. A null from
        // listFiles means the directory could not be listed, and nothing happens.
        File[] files = App.getContext().getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
    }

    /**
     * Creates the folder and any missing parents. The mkdirs result is ignored, so an existing
     * folder passes through, and the path is returned even if creation failed.
     */
    private static File getDir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * A file counts its length and a directory sums its children recursively. A missing or
     * unreadable path counts 0 because listFiles returns null.
     */
    private static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Children go first because File.delete cannot remove a non-empty directory; for a plain file,
     * listFiles is null and only the file itself is deleted.
     */
    private static void deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        file.delete();
    }
}
