/*
 * Shows the replies under one comment as a nested list, trimmed to a few rows according to the
 * comment's expand state. showList picks a subset of the source list and a display style once, in
 * the constructor. getView then uses that style to decide which row shows the "more replies" link.
 * Each row's links carry a "parentPos,index" string tag that is handed to the listener, so the
 * caller can find the comment and the reply in the source list. Content longer than 50 characters
 * is cut short until the reply's isShowAll flag is set.
 */
package cn.cylaro.jrqx.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.entity.ReplyEntity;
import cn.cylaro.jrqx.ui.home.listener.OnCommentClickListener;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.widget.refresh.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @decription: 评论adapter
 */
public class CommentReplyAdapter extends BaseAdapter {

    /**
     * Display modes picked by showList: every reply shown, a collapsed first-two-plus-last view,
     * or a prefix of the list when it is partly expanded.
     */
    public static final int EXPANDED_ALL_STYLE = 1; // 评论展开样式
    public static final int UNEXPANDED_STYLE = 2; // 评论不展开样式
    public static final int EXPANDED_PART_STYLE = 3; // 评论部分展开样式

    /**
     * Holds only the trimmed subset, so adapter positions do not always match indexes in the
     * source list.
     */
    private List<ReplyEntity> dataList = new ArrayList<>();
    private Context context;
    private int parentPos; // 评论item Position
    private OnCommentClickListener listener;
    private int curShowPos; // 当前展开部分的位置
    private boolean isExpand;
    /**
     * The size of the untrimmed list, kept so the collapsed view can tag its last row with the
     * real index of the final reply.
     */
    private int listSize; // 原list的size
    private boolean fontChange;

    private int showStyle;

    public CommentReplyAdapter(Context context, List<ReplyEntity> list, int curShowPos,
                               boolean isExpand, int parentPos, OnCommentClickListener listener, boolean fontChange) {
        this.context = context;
        this.curShowPos = curShowPos;
        this.isExpand = isExpand;
        this.parentPos = parentPos;
        this.listener = listener;
        this.fontChange = fontChange;
        // This call must come after curShowPos and isExpand are assigned, because showList reads
        // both.
        showList(list); // 对list做裁剪处理
    }

    /**
     * 对list做裁剪处理
     */
    private void showList(List<ReplyEntity> list) {
        this.listSize = list.size();
        // Three replies or fewer are always shown in full, whatever the expand flags say.
        if (list.size() <= 3) {
            dataList.addAll(list);
            showStyle = EXPANDED_ALL_STYLE;
        } else if (list.size() > 3) {
            if (!isExpand) { // 如果评论不展开
                // Collapsed example: with 5 replies the rows are indexes 0, 1 and 4.
                showStyle = UNEXPANDED_STYLE;
                dataList.add(list.get(0));
                dataList.add(list.get(1));
                dataList.add(list.get(list.size() - 1));
            } else { // 如果展开
                if (curShowPos < list.size()) { // 如果curShowPos小于size，即展开指定位置回复
                    // Partial example: curShowPos 3 with 5 replies shows indexes 0 to 2;
                    // curShowPos 0 leaves the adapter empty.
                    showStyle = EXPANDED_PART_STYLE;
                    for (int i = 0; i < curShowPos; i++) {
                        dataList.add(list.get(i));
                    }
                } else { // 如果curShowPos大于等于size，则展开所有
                    dataList.addAll(list);
                    showStyle = EXPANDED_ALL_STYLE;
                }
            }
        }
    }

    @Override
    public int getCount() {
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
        ReplyEntity entity = dataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_comment_reply, null);
        }
        ImageView iv_user_avatar = ViewHolder.get(convertView, R.id.iv_user_avatar);
        TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tv_comment_content = ViewHolder.get(convertView, R.id.tv_comment_content);
        TextView tv_comment_time = ViewHolder.get(convertView, R.id.tv_comment_time);
        TextView tv_show_content = ViewHolder.get(convertView, R.id.tv_show_content);
        TextView tv_show_more = ViewHolder.get(convertView, R.id.tv_show_more);
        // Default tags use the row position; the collapsed style overwrites the third row's tags
        // below.
        tv_show_content.setTag(parentPos + "," + position);
        tv_show_more.setTag(parentPos + "," + position);
        switch (showStyle) { // 设置是否展示“展开更多回复”
            case EXPANDED_ALL_STYLE: // 如果是全部展开，则没有其他操作
                tv_show_more.setVisibility(View.GONE);
                break;
            case UNEXPANDED_STYLE: // 如果是没有展开，则设置第二个回复位置上显示more标签，设置第三个回复的Tag
                if (1 == position) {
                    // In the collapsed view the link sits on the second row, just above the gap
                    // left by the hidden replies.
                    tv_show_more.setVisibility(View.VISIBLE);
                } else {
                    tv_show_more.setVisibility(View.GONE);
                    if (2 == position) { // 设置第三个回复的Tag是size-1，方便点击查看时展示到最后一条
                        // With 5 replies the third row is tagged "parentPos,4", so the listener
                        // gets the source index and not the row index 2.
                        int i = listSize - 1;
                        tv_show_content.setTag(parentPos + "," + i);
                        tv_show_more.setTag(parentPos + "," + i);
                    }
                }
                break;
            case EXPANDED_PART_STYLE: // 如果是部分展开，则在getCount()到达最后个回复时显示
                // In the partial view the link sits on the last visible row, so the listener
                // learns how far the list is already open.
                if (dataList.size() - 1 == position) {
                    tv_show_more.setVisibility(View.VISIBLE);
                } else {
                    tv_show_more.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        ImageLoadHelper.loadCircleHeadImage(context, entity.getUserAvatar(),iv_user_avatar);
        tv_comment_time.setText(entity.getCommentTime());
        // A reply whose comment id is "0" has no user name shown and uses the light gray text
        // color. Both branches set the color because rows are recycled.
        if (entity.getCommentId().equals("0")) { //无用户的回复文本
            tv_user_name.setVisibility(View.GONE);
            tv_comment_content.setTextColor(ContextCompat.getColor(context, R.color.text_gray_light));
        } else {
            tv_user_name.setVisibility(View.VISIBLE);
            tv_user_name.setText(entity.getUserName());
            tv_comment_content.setTextColor(ContextCompat.getColor(context, R.color.text_black_light));
        }
        String showStr = entity.getContent();
        if (!TextUtils.isEmpty(showStr)) {
            // Example: a 60-character reply shows its first 49 characters plus "..." and the
            // full-text link, until isShowAll is set.
            if (showStr.length() > 50 && !entity.isShowAll) {
                showStr = showStr.substring(0, 49) + "...";
                tv_show_content.setVisibility(View.VISIBLE);
            } else {
                tv_show_content.setVisibility(View.GONE);
            }
            tv_comment_content.setText(showStr);
        } else {
            // Null or empty content shows as blank, with no full-text link.
            tv_comment_content.setText("");
            tv_show_content.setVisibility(View.GONE);
        }
        tv_show_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) { // 点击展开全文回复
                // The listener gets the "parentPos,index" tag and has to parse it itself.
                listener.onExpend((String) v.getTag(), v);
            }
        });
        tv_show_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) { // 点击展开更多回复
                listener.onShowMore((String) v.getTag(), v);
            }
        });
        return convertView;
    }
}
