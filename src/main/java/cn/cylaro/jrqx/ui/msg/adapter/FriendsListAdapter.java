/*
 * Lists friends with avatar, name and time, using the same row layout as the fans list but with
 * the follow button always hidden. onBindViewHolder fills each row and makes the whole row open
 * the author's home page with the author's id and name.
 */
package cn.cylaro.jrqx.ui.msg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.bus.EventBusHelper;
import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.widget.FansFollowButton;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<AuthorInfoEntity> dataList;

    public FriendsListAdapter(Context context, List<AuthorInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the fans layout whatever the viewType, since this adapter has a single
        // row type.
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_fans_list);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        ImageView ivAuthorHead = holder.getView(R.id.iv_author_head);
        TextView tvAuthorName = holder.getView(R.id.tv_author_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        final FansFollowButton tvFollow = holder.getView(R.id.tv_follow);
        final AuthorInfoEntity entity = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAuthorAvatar(), ivAuthorHead);
        tvFollow.setTag(position);
        tvAuthorName.setText(entity.getAuthorName());
        tvTime.setText(entity.getMsgTime());
        tvFollow.setSelected(entity.isFollowed());
        // Tag and selected state are still set on the button, but INVISIBLE hides it while keeping
        // its space in the row, unlike GONE.
        tvFollow.setVisibility(View.INVISIBLE);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is re-read from dataList at tap time using the position bound here.
                AuthorInfoEntity entity = dataList.get(position);
                Intent intent = new Intent(context, AuthorHomeActivity.class);
                intent.putExtra("authorId", entity.getAuthorId());
                intent.putExtra("authorName", entity.getAuthorName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private void addAttention(final AuthorInfoEntity entity, @NonNull final FansFollowButton tvFollow) {
        Map<String, String> mapParam = new HashMap<>(16);
        mapParam.put("otherId", entity.getAuthorId());
        if (entity.isFollowed()) {
            mapParam.put("type", "2");
        } else {
            mapParam.put("type", "1");
        }
        tvFollow.startLoading();
        ApiClient.requestResult(ApiFactory.create(UserApi.class)
                .addAttention(mapParam), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                FollowEvent followEvent = new FollowEvent();
                followEvent.setAuthorId(entity.getAuthorId());
                followEvent.setFollow(!entity.isFollowed());
                EventBusHelper.sendFollowState(followEvent);
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
                tvFollow.stopLoading();
            }
        });
    }
}
