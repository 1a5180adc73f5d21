/*
 * Shows suggested search words in a list widget, one row per string with the text in tv_content.
 * The count and items read the caller's list at call time, so refills appear after
 * notifyDataSetChanged.
 */
package cn.cylaro.jrqx.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 搜索联想词: one word per row. The list is kept as given and refilled by the caller.
 */
public class SearchRelatedAdapter extends BaseAdapter {
    private Context context;
    private List<String> dataList;

    public SearchRelatedAdapter(Context context, List<String> data) {
        this.context = context;
        this.dataList = data;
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
        // The row id is the position, not tied to the word, so ids change when the list is
        // refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows handed back for reuse skip inflation, and the text is set on every call so a
        // recycled row shows the current word.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_related, parent, false);
        }
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
        tvContent.setText(dataList.get(position));
        return convertView;
    }
}
