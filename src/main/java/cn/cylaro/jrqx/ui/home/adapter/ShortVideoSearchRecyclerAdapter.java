/*
 * Displays short-video search results, each cell showing a cover image, a praise count, a title
 * and the author's avatar and name. Binding reads the nested video and author parts of each
 * HomeVideoEntity from the list given at construction. A tap opens ShortVideoPagerActivity with
 * the tapped index and the whole current list serialized to JSON. The activity therefore receives
 * every result, not just the tapped one.
 */
package cn.cylaro.jrqx.ui.home.adapter;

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
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

public class ShortVideoSearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<HomeVideoEntity> dataList;
    private int pageType = 0;

    public ShortVideoSearchRecyclerAdapter(Context context, List<HomeVideoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setPageType(int type) {
        pageType = type;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_short_video_search);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivImage = holder.getView(R.id.iv_image);
        ImageView ivHead = holder.getView(R.id.iv_head);
        TextView tvPraiseNum = holder.getView(R.id.tv_praise_num);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvUserName = holder.getView(R.id.tv_user_name);

        final HomeVideoEntity entity = dataList.get(position);
        VideoInfo videoInfo = entity.getVideoInfo();
        ImageLoadHelper.loadSmallCornerImage(context, videoInfo.getVideoImg(), ivImage);
        tvPraiseNum.setText(entity.getPraiseNum());
        tvTitle.setText(entity.getTitle());

        AuthorInfoEntity authorInfo = entity.getAuthorInfo();
        // Author info may be null; the avatar and name are then cleared, since a recycled holder
        // still shows the author of the video it showed before.
        if (authorInfo != null) {
            ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAuthorAvatar(), ivHead);
            tvUserName.setText(authorInfo.getAuthorName());
        } else {
            ImageLoadHelper.loadCircleHeadImage(context, null, ivHead);
            tvUserName.setText("");
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShortVideoPagerActivity.class);
                // The index and the serialized list go together: the index is the bind-time
                // position in that same list. For example, tapping the fourth cell sends index 3
                // along with all items, so index 3 points at the tapped video in the sent JSON.
                intent.putExtra("index", position);
                intent.putExtra("data", JsonUtils.object2Json(dataList));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
