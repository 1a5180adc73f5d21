/*
 * Binds a chat conversation to a RecyclerView, choosing a left or right bubble layout from each
 * message's type. getItemViewType returns the entity's msgType, onCreateViewHolder maps it to a
 * layout, and onBindViewHolder fills avatar, time and text the same way for either side. Only
 * avatars on left-side messages open the author's home page.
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
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.msg.entity.PrivateLetterEntity;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<PrivateLetterEntity> dataList;

    public ChatListAdapter(Context context, List<PrivateLetterEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Values 1 and 2 pick the left and right chat layouts; any other msgType, e.g. 0, falls
        // back to the default news-style layout, which must also hold iv_author_head, tv_time and
        // tv_content because onBindViewHolder looks those up for every type.
        switch (viewType) {
            case ViewType.CHAT_LEFT:
                return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_chat_left);
            case ViewType.CHAT_RIGHT:
                return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_chat_right);
            default:
                return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_news_style_default);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so the msgType value from the server directly
        // selects the layout.
        return dataList.get(position).getMsgType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        ImageView ivAuthorHead = holder.getView(R.id.iv_author_head);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvContent = holder.getView(R.id.tv_content);
        PrivateLetterEntity entity = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAuthorAvatar(), ivAuthorHead);
        tvTime.setText(entity.getMsgTime());
        tvContent.setText(entity.getMsgContent());
        ivAuthorHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is looked up again at click time from the position bound here; a
                // right-side message, type 2, ignores the tap.
                int viewType = getItemViewType(position);
                if (viewType == ViewType.CHAT_LEFT) {
                    PrivateLetterEntity entity = dataList.get(position);
                    Intent intent = new Intent(context, AuthorHomeActivity.class);
                    // Both the author id and name are passed to the author home page as extras.
                    intent.putExtra("authorId", entity.getAuthorId());
                    intent.putExtra("authorName", entity.getAuthorName());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface ViewType {
        int CHAT_LEFT = 1;
        int CHAT_RIGHT = 2;
    }
}
