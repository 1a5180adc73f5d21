/*
 * Adapts a list of cities to a list widget, one row per city showing its name in tv_city. The
 * count, items and rows all read the shared list at call time, and a row view the widget passes
 * back is reused.
 */
package cn.cylaro.jrqx.ui.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.app.entity.CityEntity;
import cn.cylaro.jrqx.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * Cities of the selected province, one name per row. The list is kept as given, so the caller
 * refills it and calls notifyDataSetChanged.
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CityEntity> dataList;

    public CityAdapter(Context context, List<CityEntity> list) {
        this.context = context;
        this.dataList = list;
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
        // The id is just the position, so it shifts whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows skip inflation, and the name is set on every call so a recycled row never
        // keeps an old city.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_city, parent, false);
        }
        TextView tvCity = ViewHolder.get(convertView, R.id.tv_city);
        tvCity.setText(dataList.get(position).getCityName());
        return convertView;
    }
}
