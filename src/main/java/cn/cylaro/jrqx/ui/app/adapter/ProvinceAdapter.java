/*
 * Feeds the pinned-header province list. Each ProvinceGroupEntity is one section, whose header
 * shows the group's index and whose rows are its provinces. One (section, position) pair is marked
 * as checked and drawn selected. A row click moves the mark, tells the OnProvinceSelectedListener
 * and redraws the list.
 */
package cn.cylaro.jrqx.ui.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.app.entity.ProvinceGroupEntity;
import cn.cylaro.jrqx.widget.pinnedheader.SectionedBaseAdapter;
import cn.cylaro.jrqx.widget.refresh.adapter.ViewHolder;

import java.util.List;

public class ProvinceAdapter extends SectionedBaseAdapter {
    private Context context;
    private List<ProvinceGroupEntity> dataList;
    /**
     * Both start at 0, so row (0,0) is drawn selected from the start; this matches the activity
     * opening that province automatically.
     */
    private int checkedPosition;
    private int checkedSection;
    private OnProvinceSelectedListener listener;


    public ProvinceAdapter(Context context, List<ProvinceGroupEntity> list) {
        this.context = context;
        this.dataList = list;
    }


    @Override
    public Object getItem(int section, int position) {
        // No item objects or ids are exposed; rows read dataList directly.
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A null list, or a group whose province list is null, gives zero rows.
        if (dataList == null || dataList.get(section).getProvinceList() == null) {
            return 0;
        }
        return dataList.get(section).getProvinceList().size();
    }

    @Override
    public View getItemView(int section, final int position, View convertView, ViewGroup parent, int itemNum) {
        // Recycled views are reused; ViewHolder.get finds the TextView in the row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_province, null);
        }
        TextView tvProvince = ViewHolder.get(convertView, R.id.tv_province);
        tvProvince.setText(dataList.get(section).getProvinceList().get(position).getProvinceName());
        if (section == checkedSection && position == checkedPosition) {
            tvProvince.setSelected(true);
        } else {
            tvProvince.setSelected(false);
        }
        // A new click handler is set on every bind, so it captures this row's section and position
        // and not those of the row the recycled view showed before.
        tvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing, and the checked row does not move
                // either.
                if (listener != null) {
                    checkedSection = section;
                    checkedPosition = position;
                    listener.onProvinceSelected(section, position);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_province_header, null);
        }
        TextView tvIndex = ViewHolder.get(convertView, R.id.tv_index);
        tvIndex.setText(dataList.get(section).getIndex());
        // The first section's header is always hidden, whatever its index text is.
        tvIndex.setVisibility(section == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public void setOnProvinceSelectedListener(OnProvinceSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnProvinceSelectedListener {
        void onProvinceSelected(int section, int row);
    }
}
