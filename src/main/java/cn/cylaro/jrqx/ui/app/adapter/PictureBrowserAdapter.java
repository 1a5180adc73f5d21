/*
 * Supplies the pages of the picture browser, one zoomable view per URL. instantiateItem inflates
 * the page, loads its URL with Glide behind a placeholder, and shows or hides an error caption
 * depending on how the load ends. Taps and long presses on a page go to the optional
 * OnItemClickListener. Pages are the view objects themselves, and getItemPosition asks the pager
 * to rebuild them whenever notifyDataSetChanged is called.
 */
package cn.cylaro.jrqx.ui.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.util.ImageLoadHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;

/**
 * 图片显示Adapter
 */

public class PictureBrowserAdapter extends PagerAdapter {

    private ArrayList<String> mPhotos;
    private Context mContext;
    private OnItemClickListener listener;


    public PictureBrowserAdapter(Context context, ArrayList<String> photos) {
        this.mContext = context;
        this.mPhotos = photos;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mPhotos == null ? 0 : mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the page key, so identity is the right
        // test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View photoView = View.inflate(mContext, R.layout.item_picture_browser, null);
        PhotoView photoBrowser = photoView.findViewById(R.id.iv_picture);
        TextView tvError = photoView.findViewById(R.id.tv_error);
        tvError.setText("网络不给力\n图片下载失败");
        // Lets the user zoom out to half size.
        photoBrowser.setMinimumScale(0.5f);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.img_load_default);
        Glide.with(mContext).load(ImageLoadHelper.getGlideUrl(mPhotos.get(position)))
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        tvError.setVisibility(View.VISIBLE);
                        // Returning false lets Glide go on with its normal handling of the target;
                        // this callback only shows the error caption.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The caption is hidden again once the image arrives, which also covers a
                        // page rebuilt after a failed load.
                        tvError.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoBrowser);
        container.addView(photoView);
        photoBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.click(view);
                }
            }
        });
        photoBrowser.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != listener) {
                    listener.longClick(v);
                }
                // The long press is consumed even when no listener is set.
                return true;
            }
        });
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    public interface OnItemClickListener {
        void click(View v);

        void longClick(View v);
    }
}
