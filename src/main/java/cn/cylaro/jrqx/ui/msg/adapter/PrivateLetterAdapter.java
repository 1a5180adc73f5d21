/*
 * Shows private message conversations, one row per entry with the sender's round avatar, name,
 * time and message text. Tapping a row opens ChatDetailActivity with the author id and name under
 * "authorId" and "authorName"; no network request is made here.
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
import cn.cylaro.jrqx.ui.msg.activity.ChatDetailActivity;
import cn.cylaro.jrqx.ui.msg.entity.PrivateLetterEntity;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

public class PrivateLetterAdapter extends RecyclerView.Adapter<RecyclerViewHolder>  {
    private Context context;
    /**
     * Held by reference, not copied, so rows reflect whatever the list holds when they are bound
     * or clicked.
     */
    private List<PrivateLetterEntity> dataList;

    public PrivateLetterAdapter(Context context, List<PrivateLetterEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_private_letter);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        final ImageView imgHead = holder.getView(R.id.iv_author_head);
        final TextView tvAuthorName = holder.getView(R.id.tv_author_name);
        final TextView tvTime = holder.getView(R.id.tv_time);
        final TextView tvContent = holder.getView(R.id.tv_content);

        final PrivateLetterEntity entity = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAuthorAvatar(), imgHead);
        tvAuthorName.setText(entity.getAuthorName());
        tvTime.setText(entity.getMsgTime());
        tvContent.setText(entity.getMsgContent());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up again at click time from the position fixed at bind time,
                // instead of using the entity bound above.
                PrivateLetterEntity item = dataList.get(position);

                Intent intent = new Intent(context, ChatDetailActivity.class);
                intent.putExtra("authorId", item.getAuthorId());
                intent.putExtra("authorName", item.getAuthorName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Item count comes straight from the list; no header or footer rows are counted here.
        return dataList.size();
    }
}
