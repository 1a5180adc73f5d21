/*
 * Full-width banner of FocusEntity slides whose height is fixed at 16:9 of the screen width. The
 * view acts as the banner's own adapter, filling each slide's image and title, and as its delegate
 * for clicks. setData shows or hides the whole view and turns autoplay on or off from the list
 * size. A click on an item flagged as an HTML jump opens the news detail screen, and every click
 * is then reported by position to the optional listener.
 */
package cn.cylaro.jrqx.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.app.entity.FocusEntity;
import cn.cylaro.jrqx.ui.home.activity.NewsDetailActivity;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.ImageLoadHelper;

import java.util.List;

public class FullBannerView extends FrameLayout implements BGABanner.Adapter<View, FocusEntity>,
        BGABanner.Delegate<View, FocusEntity> {

    private Context context;
    private BGABanner mBanner;
    private OnItemClickListener listener;

    public FullBannerView(@NonNull Context context) {
        super(context);
        initContext(context);
    }

    public FullBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public FullBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        inflate(context, R.layout.view_banner_full, this);
        mBanner = (BGABanner) findViewById(R.id.viewBanner);
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        // Height is the screen width times 9/16 with integer division; for example, a 1080 px wide
        // screen gives 9720 / 16 = 607 px.
        layoutParams.height = DisplayUtils.getScreenWidth() * 9 / 16;
        mBanner.setLayoutParams(layoutParams);
        // This view serves as both the adapter that fills items and the delegate that handles
        // clicks.
        mBanner.setAdapter(this);
        mBanner.setDelegate(this);
    }

    public void setData(List<FocusEntity> adEntityList) {
        // A null or empty list hides the whole view; the next non-empty call makes it visible
        // again.
        if (adEntityList != null && adEntityList.size() > 0) {
            setVisibility(VISIBLE);
            // Autoplay is on only with more than one item, so a single slide stays still.
            mBanner.setAutoPlayAble(adEntityList.size() > 1);
            mBanner.setData(R.layout.item_banner_news,
                    adEntityList,
                    null);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, FocusEntity model, int position) {
        ImageView ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
        TextView bannerTitle = (TextView) itemView.findViewById(R.id.tv_banner_title);
        // Both branches set the visibility, so an item view's title state always matches its
        // current model.
        if (TextUtils.isEmpty(model.getTitle())) {
            bannerTitle.setVisibility(GONE);
        } else {
            bannerTitle.setVisibility(VISIBLE);
            bannerTitle.setText(model.getTitle());
        }
        ImageLoadHelper.loadImage(context, model.getImg(), ivCover);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, FocusEntity model, int position) {
        // Only items flagged as HTML jumps open NewsDetailActivity, with id, title and url as
        // extras. The listener below is told of every click either way.
        if (model.isJumpHtml()) {
            Intent intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("id", model.getId());
            intent.putExtra("title", model.getTitle());
            intent.putExtra("url", model.getUrl());
            context.startActivity(intent);
        }
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked item's position in the list given to setData.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);
    }
}
