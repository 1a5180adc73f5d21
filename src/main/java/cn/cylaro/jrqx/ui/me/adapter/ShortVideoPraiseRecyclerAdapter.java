/*
 * Shows a grid of liked short videos as cover thumbnails with like counts and opens the video
 * pager on tap. pageType selects between two row layouts: 0 picks the praise layout and any other
 * value the follow layout. A tap sends the tapped position and the whole list serialized to JSON
 * to ShortVideoPagerActivity, so the pager can page through the same videos starting at that one.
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
 * 我的点赞
 **/

public class ShortVideoPraiseRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;

    private List<HomeVideoEntity> dataList;

    /**
     * Defaults to 0 and is read only in onCreateViewHolder, so set it before the RecyclerView
     * creates holders; later changes affect only holders created afterwards.
     */
    private int pageType = 0;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public ShortVideoPraiseRecyclerAdapter(Context context, List<HomeVideoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (pageType == 0) {
            return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_short_video_praise);
        } else {
            return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_short_video_follow);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivImage = holder.getView(R.id.iv_image);
        TextView tvPraiseNum = holder.getView(R.id.tv_praise_num);

        HomeVideoEntity entity = dataList.get(position);
        // The cover URL is read straight from VideoInfo, so every entity bound here needs a
        // non-null getVideoInfo.
        VideoInfo videoInfo = entity.getVideoInfo();
        ImageLoadHelper.loadSmallCornerImage(context, videoInfo.getVideoImg(), ivImage);
        tvPraiseNum.setText(entity.getPraiseNum());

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
