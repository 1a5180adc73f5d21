package cn.cylaro.jrqx.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.cylaro.jrqx.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide加载图片的帮助类
 */
public class ImageLoadHelper {

    /**
     * Returns the string unchanged as an Object for Glide's load(Object). Every loader that calls
     * it loads whatever it returns, so changing it changes what those loaders fetch; loadResImage,
     * loadLocalImage and the Integer blur overload do not go through it.
     */
    public static Object getGlideUrl(String url) {
        return url;
    }

    /**
     * The resource id is boxed as Integer, so Glide loads it as a resource rather than as a string
     * model.
     */
    public static void loadResImage(Context context, Integer res, ImageView imageView) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_load_default);
        Glide.with(context).load(res).apply(options).into(imageView);
    }

    /**
     * Same as loadResImage but for a string source, shown with the default placeholder until the
     * load finishes.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_load_default);
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).into(imageView);
    }

    /**
     * Passes the path straight to Glide, skipping getGlideUrl.
     */
    public static void loadLocalImage(Context context, String imageUrl, ImageView imageView) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_load_default);
        Glide.with(context).load(imageUrl).apply(options).into(imageView);
    }

    /**
     * The caller's drawable resource replaces the default placeholder; otherwise this matches the
     * three-argument overload.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, int defRes) {
        if (context == null) return;
        RequestOptions options = new RequestOptions()
                .placeholder(defRes);
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).into(imageView);
    }

    public static void loadCircleHeadImage(Context context, String imageUrl, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // The same circleCrop options go to both requests below, so the square default image is
        // shown as a circle while the URL loads.
        RequestOptions options = new RequestOptions()
                .circleCrop();
        // thumbnail() lets Glide show this request's result in the view until the main request's
        // result arrives.
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(context).load(R.mipmap.img_load_default_square).apply(options);
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).thumbnail(thumbnailRequest).into(imageView);
    }

    public static void loadCornerImage(Context context, String imageUrl, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // MultiTransformation applies its parts in order: CenterCrop first fills the view's
        // bounds, then RoundedCornersTransformation rounds the cropped bitmap with a 6 dp radius
        // and zero margin. Reversing them would crop away the rounded edges.
        RequestOptions options = new RequestOptions().transform(new MultiTransformation(new CenterCrop(),new RoundedCornersTransformation(DisplayUtils.dp2px(6),0)));
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(context).load(R.mipmap.img_load_default).apply(options);
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).thumbnail(thumbnailRequest).into(imageView);
    }

    public static void loadSmallCornerImage(Context context, String imageUrl, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // Same as loadCornerImage with a 4 dp radius instead of 6 dp.
        RequestOptions options = new RequestOptions().transform(new MultiTransformation(new CenterCrop(),new RoundedCornersTransformation(DisplayUtils.dp2px(4),0)));
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(context).load(R.mipmap.img_load_default).apply(options);
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).thumbnail(thumbnailRequest).into(imageView);
    }

    public static void loadMinCornerImage(Context context, String imageUrl, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // Same as loadCornerImage with a 2 dp radius.
        RequestOptions options = new RequestOptions().transform(new MultiTransformation(new CenterCrop(),new RoundedCornersTransformation(DisplayUtils.dp2px(2),0)));
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(context).load(R.mipmap.img_load_default).apply(options);
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).thumbnail(thumbnailRequest).into(imageView);
    }

    public static void loadLeftCornerImage(Context context, String imageUrl, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // CornerType.LEFT rounds only the two left corners; the right side stays square.
        RequestOptions options = new RequestOptions().transform(new MultiTransformation(new CenterCrop(),new RoundedCornersTransformation(DisplayUtils.dp2px(4),0, RoundedCornersTransformation.CornerType.LEFT)));
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(context).load(R.mipmap.img_load_default).apply(options);
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).thumbnail(thumbnailRequest).into(imageView);
    }

    public static void loadBottomRightCornerImage(Context context, String imageUrl, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // Only the bottom-right corner is rounded, with a 4 dp radius.
        RequestOptions options = new RequestOptions().transform(new MultiTransformation(new CenterCrop(),new RoundedCornersTransformation(DisplayUtils.dp2px(4),0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT)));
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(context).load(R.mipmap.img_load_default).apply(options);
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).thumbnail(thumbnailRequest).into(imageView);
    }

    public static void loadTopCornerImage(Context context, String imageUrl, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // CornerType.TOP rounds the two top corners only.
        RequestOptions options = new RequestOptions().transform(new MultiTransformation(new CenterCrop(),new RoundedCornersTransformation(DisplayUtils.dp2px(4),0, RoundedCornersTransformation.CornerType.TOP)));
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(context).load(R.mipmap.img_load_default).apply(options);
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).thumbnail(thumbnailRequest).into(imageView);
    }

    /**
     * Identical to the three-argument loadTopCornerImage except that the caller's resource is the
     * thumbnail, cropped and rounded like the main image.
     */
    public static void loadTopCornerImage(Context context, String imageUrl, final ImageView imageView,int res) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new MultiTransformation(new CenterCrop(),new RoundedCornersTransformation(DisplayUtils.dp2px(4),0, RoundedCornersTransformation.CornerType.TOP)));
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(context).load(res).apply(options);
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).thumbnail(thumbnailRequest).into(imageView);
    }

    public static void loadRightCornerImage(Context context, String imageUrl, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // CornerType.RIGHT rounds the two right corners only.
        RequestOptions options = new RequestOptions().transform(new MultiTransformation(new CenterCrop(),new RoundedCornersTransformation(DisplayUtils.dp2px(4),0, RoundedCornersTransformation.CornerType.RIGHT)));
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(context).load(R.mipmap.img_load_default).apply(options);
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).thumbnail(thumbnailRequest).into(imageView);
    }

    public static void loadBlurTransImage(Context context, String imageUrl, ImageView imageView) {
        if (context == null) {
            return;
        }
        // BlurTransformation(25, 5) blurs with radius 25 after scaling the image down by a
        // sampling factor of 5, which makes the blur cheaper and stronger. dontAnimate turns off
        // the fade, so the blurred image appears at once.
        RequestOptions options = new RequestOptions()
                .transform(new BlurTransformation(25, 5))
                .dontAnimate();
        Glide.with(context).load(getGlideUrl(imageUrl)).apply(options).into(imageView);
    }

    /**
     * Overload for a resource id, skipping getGlideUrl; the blur and no-animation options match
     * the string version.
     */
    public static void loadBlurTransImage(Context context, Integer imageId, ImageView imageView) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .transform(new BlurTransformation(25, 5))
                .dontAnimate();
        Glide.with(context).load(imageId).apply(options).into(imageView);
    }
}
