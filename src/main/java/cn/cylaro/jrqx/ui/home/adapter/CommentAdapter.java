/*
 * Binds a list of comment entities to comment rows in a ListView and handles the per-row actions.
 * Reply and delete taps are passed to the OnCommentClickListener as a position. A praise tap sends
 * a request through HomeApi, and on success it updates that entity's count and status, animates
 * the button and refreshes the list. Each row also hosts a nested reply list, which is rebuilt on
 * every bind from the entity's curShowPos and isExpand fields, so changing those fields and then
 * calling notifyDataSetChanged re-trims the replies. The click handlers and submitPraise read
 * dataList by position when they run.
 */
package cn.cylaro.jrqx.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.home.entity.CommentEntity;
import cn.cylaro.jrqx.ui.home.listener.OnCommentClickListener;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.widget.AdjustListView;
import cn.cylaro.jrqx.widget.refresh.adapter.ViewHolder;
import cn.cylaro.jrqx.widget.shinebutton.ShineButton;

import java.util.HashMap;
import java.util.List;

/**
 * @decription: 评论列表adapter
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference and changed in place when a praise succeeds, so the caller's list and this
     * adapter always show the same praise state.
     */
    private List<CommentEntity> dataList;
    private OnCommentClickListener listener;
    private String newsID;
    /**
     * Not read here; it is passed unchanged to every nested CommentReplyAdapter.
     */
    private boolean fontChange;

    public CommentAdapter(Context context, List<CommentEntity> dataList, OnCommentClickListener listener, String newsID, boolean fontChange) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
        this.newsID = newsID;
        this.fontChange = fontChange;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CommentEntity entity = dataList.get(position);
        if (convertView == null) {
            // Recycled rows skip inflation, so every visibility, text and checked state below is
            // set on both branches to clear values left by an earlier item.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_comment, null);
        }
        ImageView iv_user_avatar = ViewHolder.get(convertView, R.id.iv_user_avatar);
        TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tv_comment_time = ViewHolder.get(convertView, R.id.tv_comment_time);
        AdjustListView lv_user_comment_reply = ViewHolder.get(convertView, R.id.lv_user_comment_reply);
        TextView tv_comment_content = ViewHolder.get(convertView, R.id.tv_comment_content);
        LinearLayout layout_user_reply = ViewHolder.get(convertView, R.id.layout_user_reply);
        final RelativeLayout mLayoutPraise = ViewHolder.get(convertView, R.id.layout_praise);
        final ShineButton bt_praise = ViewHolder.get(convertView, R.id.bt_praise);
        final TextView mTvPraiseNum = ViewHolder.get(convertView, R.id.tv_praise_num);
        final TextView mTvCommentDel = ViewHolder.get(convertView, R.id.tv_comment_delete);
        // The reply handler reads the position back from this tag, so a recycled row reports the
        // comment it is currently bound to.
        mLayoutPraise.setTag(position);
        layout_user_reply.setTag(position);
        ImageLoadHelper.loadCircleHeadImage(context, entity.getUserAvatar(), iv_user_avatar);
        tv_user_name.setText(entity.getUserName());
        tv_comment_time.setText(entity.getCommentTime());
        tv_comment_content.setText(entity.getContent());

        // The delete link appears only for comments whose entity allows deletion, and the tap
        // hands just the position to the listener.
        if (entity.canDelete()) {
            mTvCommentDel.setVisibility(View.VISIBLE);
        } else {
            mTvCommentDel.setVisibility(View.GONE);
        }

        layout_user_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onReply((int) v.getTag(), v);
            }
        });

        //设置点赞状态
        if (TextUtils.isEmpty(entity.getPraiseNum()) || "0".equals(entity.getPraiseNum())) {
            // A missing count or the string "0" hides the number, and any other string is shown as
            // is.
            mTvPraiseNum.setVisibility(View.GONE);
        } else {
            mTvPraiseNum.setVisibility(View.VISIBLE);

            mTvPraiseNum.setText(entity.getPraiseNum());
        }

        if (entity.hasPraise()) {
            bt_praise.setChecked(true);
        } else {
            bt_praise.setChecked(false);
        }

        mLayoutPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praising only goes one way from the UI: an already-praised comment shows a toast
                // and sends no request.
                if (dataList.get(position).hasPraise()) {
                    ToastUtils.showShort("您已点赞！");
                    return;
                }
                submitPraise(position, mLayoutPraise);
            }
        });

        mTvCommentDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentDel(position);
            }
        });

        //Reply，展开或者收起
        if (entity.getReplyList() != null && entity.getReplyList().size() > 0) {
            // The nested list gets a new adapter on each bind, so the trimming in
            // CommentReplyAdapter always follows the entity's current expand state.
            lv_user_comment_reply.setVisibility(View.VISIBLE);
            lv_user_comment_reply.setAdapter(new CommentReplyAdapter(context, entity.getReplyList(), entity
            .curShowPos, entity.isExpand, position, listener, fontChange));
        } else {
            lv_user_comment_reply.setVisibility(View.GONE);
        }

        // The empty listener still makes the row clickable, so taps on the row background are used
        // up here and do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;

    }

    /**
     * Sends a praise request for the comment at pos; viewParent must be the praise layout whose
     * first child is the ShineButton.
     */
    public void submitPraise(final int pos, final ViewGroup viewParent) {

        String commentId = dataList.get(pos).getCommentId();
        HashMap<String, String> map = new HashMap<>(16);
        map.put("commentId", commentId);
        // The type is "1" when the comment is not yet praised and "2" otherwise, and it is chosen
        // from the entity's state before the request is sent.
        if (!dataList.get(pos).hasPraise()) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }

        ApiClient.requestResult(ApiFactory.create(HomeApi.class).addCommentPraise(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                CommentEntity commentEntity = dataList.get(pos);
                //第一次点赞时联网更新点赞数
                if (!dataList.get(pos).hasPraise()) {
                    int num = (TextUtils.isEmpty(commentEntity.getPraiseNum()) ? 0 : Integer.valueOf(commentEntity.getPraiseNum())) + 1;
                    dataList.get(pos).setPraiseNum(num + "");
                }
                dataList.get(pos).setPraiseStatus(1);
                // This relies on the ShineButton being child 0 of the praise layout; any other
                // layout order makes the cast fail.
                ShineButton viewChild = (ShineButton) viewParent.getChildAt(0);
                viewChild.setChecked(true, true, false);
                // The redraw rebinds the row from the updated entity, so both the count and the
                // checked state hold across later recycling.
                notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String msg) {
                // On failure the server message is shown and the entity is left unchanged.
                ToastUtils.showShort(msg);
            }
        });
    }
}
