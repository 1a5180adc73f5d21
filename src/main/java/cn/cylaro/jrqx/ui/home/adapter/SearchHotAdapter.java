/*
 * Turns a list of hot search strings into clickable tags for a FlowLayout, inflating a fresh label
 * view for each one. A tap reports only the tag's position to the listener given at construction,
 * so the caller looks up the string itself.
 */
package cn.cylaro.jrqx.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.app.listener.OnItemClickListener;
import cn.cylaro.jrqx.widget.flow.FlowLayout;
import cn.cylaro.jrqx.widget.flow.TagAdapter;

import java.util.List;

public class SearchHotAdapter extends TagAdapter<String> {

    private OnItemClickListener listener;

    public SearchHotAdapter(List<String> datas, OnItemClickListener listener) {
        super(datas);
        this.listener = listener;
    }

    @Override
    public View getView(FlowLayout parent, final int position, String data) {
        View view = View.inflate(parent.getContext(), R.layout.item_search_hot, null);
        TextView name = view.findViewById(R.id.tv_label);
        name.setText(data);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and in that case taps do nothing.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }
}
