/*
 * Builds the share panel's grid of targets for a RecyclerView. The three-argument constructor
 * picks one of two lists based on the ShareInfoBean, and each bound cell shows an icon and a
 * label. A tap passes only the entry's type code to the BaseShareItemClickListener, so the type
 * code, not the position, decides the action. The bean must be set before either list builder
 * runs, because both read its share type.
 */
package cn.cylaro.jrqx.widget.share.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.share.ShareInfoBean;
import cn.cylaro.jrqx.widget.share.ShareItemEntity;
import cn.cylaro.jrqx.widget.share.ShareType;
import cn.cylaro.jrqx.widget.share.listener.BaseShareItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleShareAdapter extends RecyclerView.Adapter<SimpleShareAdapter.ViewHolder> {

    private Context context;
    /**
     * Items in display order; each holds a label, an icon resource and a type code.
     */
    private List<ShareItemEntity> dataList;
    private BaseShareItemClickListener listener;
    private ShareInfoBean bean;
    /**
     * When this is 1, bound labels are turned white; both constructors set it to 0.
     */
    private int viewType;

    /**
     * This form starts with an empty list and no bean, so the list builders cannot be called on an
     * instance made this way.
     */
    public SimpleShareAdapter(Context context, BaseShareItemClickListener listener) {
        this.dataList = new ArrayList<>();
        this.viewType = 0;
        this.context = context;
        this.listener = listener;
    }

    public SimpleShareAdapter(Context context, ShareInfoBean bean, BaseShareItemClickListener handler) {
        this(context, handler);
        this.bean = bean;
        dataList.clear();
        // showDelete picks the variant that ends with the delete entry (type 7) instead of the
        // blank type-9 filler.
        if (bean.showDelete()) {
            dataList.addAll(getDeleteItemList());
        } else {
            dataList.addAll(getShareItemList());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.ivIcon = view.findViewById(R.id.iv_icon);
        holder.tvName = view.findViewById(R.id.tv_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ShareItemEntity shareInfoEntity = dataList.get(position);
        // The icon is set as the background; the filler entry has resource 0, which clears the
        // background and leaves an empty cell.
        holder.ivIcon.setBackgroundResource(shareInfoEntity.getImgRes());
        holder.tvName.setText(shareInfoEntity.getName());

        if (viewType == 1) {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On click, the entry at the captured bind position is read again and only its
                // type is forwarded; with no listener the tap does nothing.
                ShareItemEntity shareItemEntity = dataList.get(position);
                if (listener != null) {
                    listener.onItemClick(shareItemEntity.getType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 展示分享item
     */
    public List<ShareItemEntity> getShareItemList() {
        // Type codes here are 0 WeChat friend, 1 Moments, 3 QZone, 4 QQ friend, 5 copy link, 6
        // report and 8 save locally; OnSimpleShareItemClickListener switches on these same
        // numbers.
        List<ShareItemEntity> list = new ArrayList<>();
        list.add(new ShareItemEntity("微信好友", R.mipmap.ic_share_wechat, 0));
        list.add(new ShareItemEntity("朋友圈", R.mipmap.ic_share_moments, 1));
        list.add(new ShareItemEntity("QQ空间", R.mipmap.ic_share_qzone, 3));
        list.add(new ShareItemEntity("QQ好友", R.mipmap.ic_share_qq, 4));
        list.add(new ShareItemEntity("复制链接", R.mipmap.ic_share_url, 5));
        list.add(new ShareItemEntity("举报", R.mipmap.ic_share_report, 6));

        //shareType 为 "1" 时添加保存视频按钮
        if (TextUtils.equals(bean.getShareType(), ShareType.VIDEO)){
            list.add(new ShareItemEntity("保存本地", R.mipmap.ic_share_download, 8));
        }

        // A blank type-9 entry closes the list, and OnSimpleShareItemClickListener has no case for
        // 9, so tapping it does nothing there. A video bean gives 8 entries; any other bean gives
        // 7.
        list.add(new ShareItemEntity("", 0, 9));

        return list;
    }

    /**
     * 展示分享item 包含删除按钮
     */
    public List<ShareItemEntity> getDeleteItemList() {
        // Uses the same six entries and optional save entry as getShareItemList, then adds delete
        // (type 7) where the blank filler would go, so a video bean also gives 8 entries.
        List<ShareItemEntity> list = new ArrayList<>();
        list.add(new ShareItemEntity("微信好友", R.mipmap.ic_share_wechat, 0));
        list.add(new ShareItemEntity("朋友圈", R.mipmap.ic_share_moments, 1));
        list.add(new ShareItemEntity("QQ空间", R.mipmap.ic_share_qzone, 3));
        list.add(new ShareItemEntity("QQ好友", R.mipmap.ic_share_qq, 4));
        list.add(new ShareItemEntity("复制链接", R.mipmap.ic_share_url, 5));
        list.add(new ShareItemEntity("举报", R.mipmap.ic_share_report, 6));

        //shareType 为 "1" 时添加保存视频按钮
        if (TextUtils.equals(bean.getShareType(), ShareType.VIDEO)){
            list.add(new ShareItemEntity("保存本地", R.mipmap.ic_share_download, 8));
        }

        list.add(new ShareItemEntity("删除", R.mipmap.ic_share_delete, 7));

        return list;
    }
}
