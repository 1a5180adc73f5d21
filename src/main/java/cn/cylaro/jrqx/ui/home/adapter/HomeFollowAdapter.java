/*
 * Binds followed authors to RecyclerView rows showing an avatar, a name, work and fan counts, and
 * a strip of recent videos. The video strip is filled from the author's video list on every bind.
 * A tap on the avatar opens AuthorHomeActivity with the author's id and name as extras.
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
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;
import cn.cylaro.jrqx.ui.home.view.AuthorRecentVideoView;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

public class HomeFollowAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<AuthorInfoEntity> dataList;

    public HomeFollowAdapter(Context context, List<AuthorInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_home_follow);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        ImageView mIvAuthorHead=holder.getView(R.id.iv_author_head);
        TextView mTvAuthorName= holder.getView(R.id.tv_author_name);
        TextView mTvVideoCount=holder.getView(R.id.tv_video_count);
        TextView mTvFansCount=holder.getView(R.id.tv_fans_count);
        AuthorRecentVideoView mVideoListView=holder.getView(R.id.video_list_view);
        final AuthorInfoEntity authorInfo=dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context,authorInfo.getAuthorAvatar(),mIvAuthorHead);

        //设置最近视频
        mVideoListView.initData(authorInfo.getVideoList());

        mTvAuthorName.setText(authorInfo.getAuthorName());
        // The count values are joined to a fixed label prefix by string concatenation, with no
        // formatting.
        mTvVideoCount.setText("作品"+authorInfo.getVideoNum());
        mTvFansCount.setText("粉丝"+authorInfo.getFansNum());

        // Only the avatar opens the author page; the rest of the row has no click handler here.
        mIvAuthorHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorInfoEntity info = dataList.get(position);
                Intent mIntent=new Intent(context, AuthorHomeActivity.class);
                mIntent.putExtra("authorId",info.getAuthorId());
                mIntent.putExtra("authorName",info.getAuthorName());
                context.startActivity(mIntent);
            }
        });
    }
    @Override
    public int getItemCount() {
        // dataList must not be null, since its size is read directly.
        return dataList.size();
    }
}
