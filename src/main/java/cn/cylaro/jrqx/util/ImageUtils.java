/*
 * Helpers around picked media and saving images: they choose which path of a PictureSelector
 * LocalMedia to read, compute a power-of-two sampling factor for downscaling, write a Bitmap to a
 * jpg file, and insert images into the system gallery. The network-URL and base64 entry points
 * both end in saveBitmapImageToGallery, which reports the outcome through ToastUtils. Errors in
 * the file writer are only printed, so its callers get no failure signal.
 */
package cn.cylaro.jrqx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.FileOutputStream;

/**
 * 图片工具：选图路径、保存到文件和相册
 */
public class ImageUtils {

    // 图片转视频时长边的上限（px）
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩过的图片取压缩路径，否则取真实路径
     */
    public static String getCompressPath(LocalMedia media) {
        // The compressed path is used only when the picker reports that it compressed the file;
        // otherwise the original file's real path is used.
        return media.isCompressed() ? media.getCompressPath() : media.getRealPath();
    }

    /**
     * 视频的真实文件路径
     */
    public static String getVideoPath(LocalMedia media) {
        return media.getRealPath();
    }

    /**
     * The power-of-two factor that brings the longer side down to at most 1280 px, e.g. 4 for
     * 4000x3000.
     */
    public static int getInSampleSize(int width, int height) {
        // Trace for 4000x3000: 4000/1 and 4000/2 exceed 1280, and 4000/4 = 1000 does not, so the
        // result is 4. A longer side of 1280 or less gives 1. Doubling keeps the result a power of
        // two, which is what BitmapFactory's inSampleSize works with.
        int sampleSize = 1;
        while (Math.max(width, height) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * 保存为 jpg 文件
     */
    public static void saveBitmapToSdCard(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 is the highest JPEG setting, so the file keeps the most detail at the
            // largest size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载网络图片并保存到相册
     */
    public static void saveUrlImageToGallery(final Context context, String url) {
        // The load runs asynchronously, and the result toast comes from these callbacks.
        // onLoadCleared has nothing to release because the bitmap is handed straight to the
        // gallery insert.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                saveBitmapImageToGallery(context, resource, true);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtils.showShort("保存失败");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * data:image/...;base64,... 图片保存到相册
     */
    public static void saveBase64ImageToGallery(Context context, String base64Url) {
        // Only the text after the first comma is decoded, so "data:image/png;base64,AAAA" decodes
        // "AAAA". With no comma, indexOf gives -1 and the whole string is decoded.
        byte[] bytes = Base64.decode(base64Url.substring(base64Url.indexOf(",") + 1), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray returns null when the bytes are not a decodable image.
        if (bitmap == null) {
            ToastUtils.showShort("保存失败");
            return;
        }
        saveBitmapImageToGallery(context, bitmap, true);
    }

    /**
     * 保存到相册，showToast 时提示结果
     */
    public static void saveBitmapImageToGallery(Context context, Bitmap bitmap, boolean showToast) {
        // insertImage returns the new content URI, or null when the insert fails. That null
        // decides which toast is shown. The title is "jrqx_" plus the current time in
        // milliseconds.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "jrqx_" + System.currentTimeMillis(), null);
        if (showToast) {
            ToastUtils.showShort(uri != null ? "保存成功" : "保存失败");
        }
    }
}
