/*
 * Backs the photo grid of a report form, where each UploadImageBean is either a chosen local image
 * or the add-photo tile. getView recycles cells through a ViewHolder, sizes each cell from the
 * screen width, and shows either the image with a delete button or the add icon with that button
 * hidden. Delete taps go to the OnViewClickListener with the item position. The adapter never
 * changes the list itself, so the caller removes the item, calls setData if needed and refreshes
 * the grid.
 */
package cn.cylaro.jrqx.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.app.entity.UploadImageBean;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.ImageLoadHelper;

import java.util.List;

/**
 * 上报时的图片列表
 **/

public class PhotoUploadReportGridAdapter extends BaseAdapter {

    private Context context;

    private List<UploadImageBean> dataList;

    /**
     * May be null, in which case delete taps are ignored.
     */
    private OnViewClickListener listener;

    public interface OnViewClickListener {
        void onDeletePhoto(int position);
    }

    public PhotoUploadReportGridAdapter(Context context, List<UploadImageBean> dataList, OnViewClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference only; the grid does not redraw until notifyDataSetChanged is
     * called.
     */
    public void setData(List<UploadImageBean> dataList) {
        this.dataList = dataList;
    }

    public List<UploadImageBean> getData() {
        return this.dataList;
    }

    /**
     * With 10 beans only positions 0 to 8 are drawn, so the tenth bean, whatever it is, never
     * appears.
     */
    @Override
    public int getCount() {
        //最多显示9张图片
        return dataList.size() > 9 ? 9 : dataList.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_upload_report_grid, parent, false);
            holder.ivPhoto = convertView.findViewById(R.id.iv_photo);
            holder.ivDelete = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // Three cells share the width left after a 64 dp margin; with a 1080 px screen and
        // dp2px(64) returning 192, height is (1080 - 192) / 3 = 296 px.
        int height = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(64.0F)) / 3;
        params.height = height;
        convertView.setLayoutParams(params);

        UploadImageBean bean = dataList.get(position);
        // Both branches set the delete button's visibility, because a recycled cell may come from
        // the other kind of item.
        if (!bean.isAddPic()) {
            //是图片
            holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.ivDelete.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(context, bean.getLocalPath(), holder.ivPhoto);
        } else {
            //是添加按钮
            holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.ivDelete.setVisibility(View.INVISIBLE);
            ImageLoadHelper.loadResImage(context, R.mipmap.ic_add_photo_micro, holder.ivPhoto);
        }

        // The listener is reattached on every bind so the captured position matches the item this
        // cell now shows; on the add tile the button is INVISIBLE and so receives no taps.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeletePhoto(position);
                }
            }
        });
        return convertView;
    }


    class ViewHolder {
        ImageView ivPhoto;
        ImageView ivDelete;
    }


}
