/*
 * Shows recommended authors with avatar, name, fan count, position, company and a follow toggle.
 * onBindViewHolder fills each row; tapping the toggle requires login, then addAttention sends the
 * request, and a success is broadcast as a FollowEvent through EventBusHelper.sendFollowState
 * rather than applied to the entity here. Tapping the row opens the author's home page with only
 * the author id.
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
import cn.cylaro.jrqx.widget.FollowButton;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;
import cn.cylaro.jrqx.widget.share.listener.OnLoginResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgRcmdAuthorAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<AuthorInfoEntity> dataList;

    public MsgRcmdAuthorAdapter(Context context, List<AuthorInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_msg_rcmd_author);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        ImageView ivAuthorHead = holder.getView(R.id.iv_author_head);
        TextView tvAuthorName = holder.getView(R.id.tv_author_name);
        TextView tvFansNum = holder.getView(R.id.tv_fans_num);
        TextView tvPosition = holder.getView(R.id.tv_position);
        TextView tvCompany = holder.getView(R.id.tv_company);
        final FollowButton tvFollow = holder.getView(R.id.tv_follow);
        final AuthorInfoEntity entity = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAuthorAvatar(), ivAuthorHead);
        tvFollow.setTag(position);
        tvAuthorName.setText(entity.getAuthorName());
        // The fan count is prefixed with a label, e.g. a count of 120 shows as 粉丝：120.
        tvFansNum.setText("粉丝：" + entity.getFansNum());
        tvPosition.setText(entity.getPosition());
        tvCompany.setText(entity.getCompany());
        tvFollow.setSelected(entity.isFollowed());
        // The toggle shows follow status through its selected state and is hidden, keeping its
        // space, when the entity says not to show it.
        tvFollow.setVisibility(entity.isShowFollow() ? View.VISIBLE : View.INVISIBLE);
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is fetched from dataList at click time, so the request uses whatever
                // item sits at the bound position when tapped, not the one captured at bind time.
                AuthorInfoEntity entity = dataList.get(position);
                if (!UserHelper.isLogin()) {
                    // Logged-out users go through login first, and the request only runs from the
                    // success callback.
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
                AuthorInfoEntity entity = dataList.get(position);
                Intent intent = new Intent(context, AuthorHomeActivity.class);
                intent.putExtra("authorId", entity.getAuthorId());
                // Only authorId is passed here, while the fans and friends adapters also pass
                // authorName.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Sends type "2" when the entity is already followed and "1" otherwise; on success the event
     * carries the inverse of the entity's current flag, e.g. followed=false sends type=1 and
     * broadcasts follow=true.
     */
    private void addAttention(final AuthorInfoEntity entity, @NonNull final FollowButton tvFollow) {
        Map<String, String> mapParam = new HashMap<>(16);
        mapParam.put("otherId", entity.getAuthorId());
        if (entity.isFollowed()) {
            mapParam.put("type", "2");
        } else {
            mapParam.put("type", "1");
        }
        // Loading starts before the call; the failure path shows the server message and calls
        // stopLoading, while the success path only posts the event.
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
