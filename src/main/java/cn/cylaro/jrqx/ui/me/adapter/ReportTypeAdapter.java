/*
 * Supplies one label view per ReportType to a FlowLayout tag list, showing the name and marking
 * the label selected from the model's isSelect flag. Taps report the position to the
 * OnItemClickListener. The adapter changes no selection itself, so the listener must update the
 * models and refresh the tags.
 */
package cn.cylaro.jrqx.ui.me.adapter;

import android.view.View;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.app.listener.OnItemClickListener;
import cn.cylaro.jrqx.ui.me.entity.ReportType;
import cn.cylaro.jrqx.widget.flow.FlowLayout;
import cn.cylaro.jrqx.widget.flow.TagAdapter;

import java.util.List;

/**
 * 上报类型
 **/

public class ReportTypeAdapter extends TagAdapter<ReportType> {

    private OnItemClickListener listener;

    public ReportTypeAdapter(List<ReportType> list, OnItemClickListener listener) {
        super(list);
        this.listener = listener;
    }

    @Override
    public View getView(FlowLayout parent, final int position, ReportType model) {
        // A new view is inflated on every call; nothing is recycled.
        View view = View.inflate(parent.getContext(), R.layout.item_report_type, null);
        TextView tvLabel = view.findViewById(R.id.tv_label);
        tvLabel.setText(model.getName());
        tvLabel.setSelected(model.isSelect());
        tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }

}
