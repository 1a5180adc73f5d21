/*
 * Shows selectable service dates in a RecyclerView, each with a weekday label, a short date and an
 * underline view that marks the selection. The selection lives in the ServiceDate objects
 * themselves. A tap marks exactly one of them as selected and rebinds all rows so the underline
 * moves to it.
 */
package cn.cylaro.jrqx.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.entity.ServiceDate;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

public class SelectServiceDateAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    private List<ServiceDate> dataList;

    public SelectServiceDateAdapter(Context context, List<ServiceDate> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_door_service_select_date);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        TextView tvWeek = holder.getView(R.id.tv_week);
        TextView tvDate = holder.getView(R.id.tv_date);
        View dateLine = holder.getView(R.id.view_line);

        ServiceDate serviceDate = dataList.get(position);

        // The first entry always gets the fixed label for tomorrow rather than its weekday name.
        if (position == 0) {
            tvWeek.setText("明天");
        } else {
            tvWeek.setText(serviceDate.getWeek());
        }

        tvDate.setText(serviceDate.getShortDate());
        dateLine.setSelected(serviceDate.isSelect());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enforces a single selection: with three dates and a tap on index 2, the flags
                // become false, false, true. notifyDataSetChanged then rebinds every row, because
                // the previously selected row changed as well.
                for (int i = 0; i < dataList.size(); i++) {
                    ServiceDate date = dataList.get(i);
                    if (i == position) {
                        date.setSelect(true);
                    } else {
                        date.setSelect(false);
                    }

                }

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
