/*
 * Shows the user's own short videos as cover thumbnails with play counts and a status label that
 * is visible only when isChecking returns true, and opens the video pager on tap. Every row uses
 * the same layout, and each bind reads the HomeVideoEntity at its position and that entity's
 * VideoInfo for the cover URL. A tap passes the tapped position and the entire list as JSON to
 * ShortVideoPagerActivity, so paging starts at that video.
 */
package cn.cylaro.jrqx.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.app.entity.VideoInfo;
import cn.cylaro.jrqx.ui.home.activity.ShortVideoPagerActivity;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 我的作品
 **/

public class ShortVideoRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;

    private List<HomeVideoEntity> dataList;

    public ShortVideoRecyclerAdapter(Context context, List<HomeVideoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_short_video_me);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivImage = holder.getView(R.id.iv_image);
        TextView tvPlayNum = holder.getView(R.id.tv_play_num);
        TextView tvStatus = holder.getView(R.id.tv_status);

        HomeVideoEntity entity = dataList.get(position);
        VideoInfo videoInfo = entity.getVideoInfo();
        // The cover URL is read straight from VideoInfo, so every entity bound here needs a
        // non-null getVideoInfo.
        ImageLoadHelper.loadSmallCornerImage(context, videoInfo.getVideoImg(), ivImage);
        tvPlayNum.setText(entity.getPlayNum());

        // GONE removes the label's space entirely; both states are set because holders are
        // recycled between videos.
        if (entity.isChecking()) {
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setVisibility(View.GONE);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShortVideoPagerActivity.class);
                // index is a position within the serialized list, so both values must come from
                // the same dataList.
                intent.putExtra("index", position);
                intent.putExtra("data", JsonUtils.object2Json(dataList));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The id equals the position, so it shifts whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
