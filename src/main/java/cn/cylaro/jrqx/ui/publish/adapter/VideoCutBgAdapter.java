/*
 * Shows a row of thumbnail images loaded from local file paths, with at most one marked selected
 * by a visible frame. Items are appended one at a time through addItemVideoInfo. Tapping a
 * thumbnail moves the selection to it, redraws the list and reports the position to the
 * OnItemClickListener. Every image and frame is sized to the width given at construction.
 */
package cn.cylaro.jrqx.ui.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.app.listener.OnItemClickListener;
import cn.cylaro.jrqx.ui.publish.entity.VideoCutInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VideoCutBgAdapter extends RecyclerView.Adapter{

    private List<VideoCutInfo> lists = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Pixel width applied to each item's image and frame in EditViewHolder.
     */
    private int itemW;

    public VideoCutBgAdapter(Context context,int itemW,OnItemClickListener listener){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemW = itemW;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EditViewHolder(inflater.inflate(R.layout.item_video_edit_cut_bg, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        EditViewHolder holder = (EditViewHolder) viewHolder;
        VideoCutInfo info = lists.get(position);
        Glide.with(context).load("file://"+info.path).into(holder.img);
        if(info.isSelect()){
            holder.viewFrame.setVisibility(View.VISIBLE);
        }else{
            holder.viewFrame.setVisibility(View.INVISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting the tapped one keeps a single selection, and
                // notifyDataSetChanged then rebinds all rows so the old frame hides.
                for(int i=0; i< lists.size(); i++){
                    lists.get(i).setSelect(false);
                }
                lists.get(position).setSelect(true);
                notifyDataSetChanged();
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void addItemVideoInfo(VideoCutInfo info){
        lists.add(info);
        // The fifth item is marked selected as it is added; no other addition sets any selection.
        if(lists.size() == 5){
            lists.get(4).setSelect(true);
        }
        notifyItemInserted(lists.size() - 1);
    }

    public List<VideoCutInfo> getImgList(){
        // Returns the adapter's own list, so changes made through it bypass the notify calls.
        return lists;
    }

    private final class EditViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public View viewFrame;

        EditViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.id_image);
            viewFrame = itemView.findViewById(R.id.view_frame);
            // The casts need the image and frame to sit directly in a RelativeLayout in
            // item_video_edit_cut_bg.
            RelativeLayout.LayoutParams imgP = (RelativeLayout.LayoutParams) img.getLayoutParams();
            imgP.width = itemW;
            img.setLayoutParams(imgP);
            RelativeLayout.LayoutParams fm = (RelativeLayout.LayoutParams) viewFrame.getLayoutParams();
            fm.width = itemW;
            viewFrame.setLayoutParams(fm);
        }
    }
}
