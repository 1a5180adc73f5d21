/*
 * Shows a list of praise messages, each row with the sender's round avatar, name, time and a video
 * cover, built from the list handed to the constructor. Tapping a row first fetches that video's
 * details by its id through VideoApi, and only then opens ShortVideoDetailActivity with the result
 * serialised to JSON under "data". Tapping the avatar opens AuthorHomeActivity straight away with
 * the author id and name. A failed video fetch does nothing, so the row tap then has no visible
 * effect.
 */
package cn.cylaro.jrqx.ui.msg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.VideoApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.home.activity.ShortVideoDetailActivity;
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.msg.entity.PraiseInfoEntity;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;

public class PraiseMsgListAdapter extends RecyclerView.Adapter<RecyclerViewHolder>  {
    private Context context;
    /**
     * Kept by reference and read both at bind time and inside the click handlers, so later changes
     * to the caller's list show through once the adapter is notified.
     */
    private List<PraiseInfoEntity> dataList;

    public PraiseMsgListAdapter(Context context, List<PraiseInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_praise_list);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        final ImageView imgHead       = holder.getView(R.id.iv_author_head);
        final TextView  tvAuthorName  = holder.getView(R.id.tv_author_name);
        final TextView  tvTime        = holder.getView(R.id.tv_time);
        final ImageView ivVideo       = holder.getView(R.id.iv_video_bg);

        final PraiseInfoEntity entity = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAuthorAvatar(), imgHead);
        tvAuthorName.setText(entity.getAuthorName());
        tvTime.setText(entity.getMsgTime());
        ImageLoadHelper.loadImage(context, entity.getVideoImg(), ivVideo);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry again at click time from the position captured when the row was
                // bound; the request map carries only the "id" key, set to the video id.
                PraiseInfoEntity item = dataList.get(position);
                HashMap<String, String> map = new HashMap<>(16);
                map.put("id", item.getVideoId());

                // The detail screen is opened from the success callback, after the network round
                // trip, not directly on tap.
                ApiClient.request(ApiFactory.create(VideoApi.class).getShortVideoInfo(map), new RxModelSubscriber<HomeVideoEntity>() {
                    @Override
                    protected void onSuccess(HomeVideoEntity data) {
                        Intent intent = new Intent(context, ShortVideoDetailActivity.class);
                        intent.putExtra("data", JsonUtils.object2Json(data));
                        context.startActivity(intent);
                    }

                    @Override
                    protected void onFailure(int code, String message) {

                    }
                });
            }
        });
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A praise entry is read here as an AuthorInfoEntity, which compiles because
                // PraiseInfoEntity is assignable to it; only the author id and name are passed on.
                AuthorInfoEntity item = dataList.get(position);
                Intent intent = new Intent(context, AuthorHomeActivity.class);
                intent.putExtra("authorId", item.getAuthorId());
                intent.putExtra("authorName", item.getAuthorName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, so an empty list shows no rows.
        return dataList.size();
    }
}
