/*
 * Fills a RecyclerView with author search results, each row showing an avatar, a name, a fan count
 * and a follow toggle. Binding reads from the list object the caller passed in, so each row shows
 * whatever that list holds when it is bound or clicked. A follow tap goes through the login flow
 * when no user is logged in, and both paths end in addAttention. addAttention posts the follow
 * request and, on success, broadcasts a FollowEvent instead of editing the row itself. Tapping
 * anywhere else on a row opens AuthorHomeActivity for that author.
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
import cn.cylaro.jrqx.bus.EventBusHelper;
import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;
import cn.cylaro.jrqx.ui.me.LoginHelper;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.widget.FollowButton;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;
import cn.cylaro.jrqx.widget.share.listener.OnLoginResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAuthorAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<AuthorInfoEntity> dataList;

    public SearchAuthorAdapter(Context context, List<AuthorInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes null as the parent and inflates the item layout through the holder helper; every
        // row uses the same layout, so viewType is not consulted.
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_search_author);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ImageView headView = holder.getView(R.id.iv_author_head);
        TextView authorName = holder.getView(R.id.tv_author_name);
        TextView fansText = holder.getView(R.id.tv_fans_count);
        FollowButton tvFollow = holder.getView(R.id.tv_follow);

        AuthorInfoEntity entity = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAuthorAvatar(), headView);
        tvFollow.setTag(position);

        authorName.setText(entity.getAuthorName());
        fansText.setText("粉丝：" + entity.getFansNum());
        // The selected state mirrors the entity's followed flag. INVISIBLE rather than GONE keeps
        // the button's space, so rows line up whether or not the button is shown.
        tvFollow.setSelected(entity.isFollowed());
        tvFollow.setVisibility(entity.isShowFollow() ? View.VISIBLE : View.INVISIBLE);

        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no logged-in user the request waits: the login screen opens, and
                // addAttention runs from its onLoginSuccess callback instead of right away.
                if (!UserHelper.isLogin()) {
                    LoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            addAttention(entity, tvFollow);
                        }
                    });
                    return;
                }

                addAttention(entity, tvFollow);
            }
        });


        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entity up again by the bind-time position at click time, so the author
                // passed on is whatever sits at that index when the tap happens.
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

    private void addAttention(AuthorInfoEntity entity, FollowButton tvFollow) {
        Map<String, String> map = new HashMap<>(16);
        map.put("otherId", entity.getAuthorId());
        // The type field sets the direction of the request: 2 when the author is already followed
        // and 1 otherwise, both read from the entity's current flag.
        if (entity.isFollowed()) {
            map.put("type", "2");
        } else {
            map.put("type", "1");
        }

        tvFollow.startLoading();
        ApiClient.requestResult(ApiFactory.create(UserApi.class).addAttention(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int resultCode, String message) {
                // The event carries the flipped follow state. This callback itself neither stops
                // the button's loading state nor changes the entity.
                FollowEvent event = new FollowEvent();
                event.setAuthorId(entity.getAuthorId());
                event.setFollow(!entity.isFollowed());
                EventBusHelper.sendFollowState(event);
            }

            @Override
            protected void onFailure(int resultCode, String message) {
                // On failure the server message is shown, and the button leaves its loading state
                // with its selected state unchanged.
                ToastUtils.showShort(message);
                tvFollow.stopLoading();
            }
        });
    }
}
