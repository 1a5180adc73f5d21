/*
 * Lists fans as rows with avatar, name, time and a follow toggle, and lets the user follow or
 * unfollow each one. onBindViewHolder fills the row and shows the toggle only when the entity
 * allows it; tapping it checks login first, and addAttention then sends the request for that
 * author. A successful request does not change the entity here: it builds a FollowEvent with the
 * flipped status and passes it to EventBusHelper.sendFollowState, so screens that subscribe update
 * their own rows. Tapping anywhere else on the row opens the author's home page.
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
import cn.cylaro.jrqx.widget.FansFollowButton;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;
import cn.cylaro.jrqx.widget.share.listener.OnLoginResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansMsgListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<AuthorInfoEntity> dataList;

    public FansMsgListAdapter(Context context, List<AuthorInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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
        // Selected state mirrors the current follow status; when hidden, INVISIBLE keeps the
        // button's space in the row, unlike GONE.
        tvFollow.setSelected(entity.isFollowed());
        tvFollow.setVisibility(entity.isShowFollow() ? View.VISIBLE : View.INVISIBLE);
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, the request is deferred until the login screen reports success,
                // using the entity captured at bind time; if login does not succeed, nothing is
                // sent.
                if (!UserHelper.isLogin()) {
                    LoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            addAttention(entity, tvFollow);
                        }
                    });
                } else {
                    addAttention(entity, tvFollow);
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click re-reads the entity at the bound position when tapped, then passes
                // its id and name to the author home page.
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

    /**
     * Sends type "2" when the entity is already followed and "1" otherwise; the success event
     * carries the opposite flag, e.g. followed=true sends otherId with type=2 and broadcasts
     * follow=false.
     */
    private void addAttention(final AuthorInfoEntity entity, @NonNull final FansFollowButton tvFollow) {
        Map<String, String> mapParam = new HashMap<>(16);
        mapParam.put("otherId", entity.getAuthorId());
        if (entity.isFollowed()) {
            mapParam.put("type", "2");
        } else {
            mapParam.put("type", "1");
        }
        // The button enters its loading state before the call; the failure path shows the server
        // message and then calls stopLoading.
        tvFollow.startLoading();
        ApiClient.requestResult(ApiFactory.create(UserApi.class)
                .addAttention(mapParam), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                FollowEvent followEvent = new FollowEvent();
                followEvent.setAuthorId(entity.getAuthorId());
                // The flag is inverted from the entity's value as read when the response arrives,
                // not when the button was tapped.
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
