/*
 * Feeds a grid with one image cell per URL string in the supplied list, showing the pictures of a
 * door service detail. getView recycles cells through a ViewHolder kept in the view tag, forces
 * each cell's height from the screen width, and hands the URL to ImageLoadHelper for loading.
 */
package cn.cylaro.jrqx.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.ImageLoadHelper;

import java.util.List;

/**
 * 上门服务详情图片的图片列表
 **/

public class DoorDetailPictureGridAdapter extends BaseAdapter {

    private Context context;

    private List<String> dataList;

    public DoorDetailPictureGridAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        // A cell is inflated only when none is being recycled; the holder stored in its tag saves
        // repeated findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_detail_grid, parent, false);
            holder.ivPhoto = convertView.findViewById(R.id.iv_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // Three cells share the width left after a 60 dp margin; with a 1080 px screen and
        // dp2px(60) returning 180, each cell is (1080 - 180) / 3 = 300 px tall.
        int height = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(60.0F)) / 3;
        params.height = height;
        convertView.setLayoutParams(params);

        final String photoUrl = dataList.get(position);
        holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoadHelper.loadImage(context, photoUrl, holder.ivPhoto);
        return convertView;
    }


    class ViewHolder {
        ImageView ivPhoto;
    }

}
