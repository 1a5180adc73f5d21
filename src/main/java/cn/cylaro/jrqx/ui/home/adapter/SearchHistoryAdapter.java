/*
 * Backs a list of saved search terms, each row showing the term and a delete icon. Deleting a row
 * removes the term from the persistent search cache, then from the list this adapter holds, and
 * refreshes the view. The constructor keeps the caller's list object rather than a copy, so the
 * caller's list shrinks too.
 */
package cn.cylaro.jrqx.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.entity.SearchHistoryEntity;
import cn.cylaro.jrqx.cache.object.SearchCacheHelper;
import cn.cylaro.jrqx.widget.refresh.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHistoryEntity> dataList = new ArrayList<>();

    public SearchHistoryAdapter(Context context, List<SearchHistoryEntity> data) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchHistoryEntity searchEntity = dataList.get(position);
        // Reuses a recycled row when one is offered and inflates a new one only when convertView
        // is null.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_history, null);
        }
        
        TextView titleView = ViewHolder.get(convertView, R.id.tv_content);
        ImageView delete = ViewHolder.get(convertView, R.id.iv_delete);
        titleView.setText(searchEntity.getContent());
        
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry before removing it, because its content is the key handed to the
                // cache. The captured position stays valid because notifyDataSetChanged makes
                // every visible row bind again with its new position.
                SearchHistoryEntity entity = dataList.get(position);

                SearchCacheHelper.deleteSearchHistory(entity.getContent());

                dataList.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
