/*
 * Backs an adapter-driven list of technicians: each row shows name and phone, and the check icon's
 * selected state mirrors TechnicianEntity.checked. The adapter keeps the caller's list by
 * reference, so changes to that list or its flags appear after notifyDataSetChanged.
 */
package cn.cylaro.jrqx.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.me.entity.TechnicianEntity;
import cn.cylaro.jrqx.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 选择上门技师: name, phone and a check mark that follows the entity's checked flag. The caller
 * changes the flags and calls notifyDataSetChanged.
 */
public class SelectTechnicianAdapter extends BaseAdapter {
    private Context context;
    private List<TechnicianEntity> dataList;

    /**
     * The list is held by reference and must not be null, since getCount calls size on it.
     */
    public SelectTechnicianAdapter(Context context, List<TechnicianEntity> dataList) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; a reused row still shows its old values, so
        // every field below must be set on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_technician, parent, false);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvPhone = ViewHolder.get(convertView, R.id.tv_phone);
        ImageView ivCheck = ViewHolder.get(convertView, R.id.iv_check);
        TechnicianEntity entity = dataList.get(position);
        tvName.setText(entity.getName());
        tvPhone.setText(entity.getPhone());
        // setSelected only changes the icon's selected state, so the drawable must react to that
        // state for the mark to change.
        ivCheck.setSelected(entity.isChecked());
        return convertView;
    }
}
