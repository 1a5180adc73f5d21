/*
 * Feeds a pinned-header list of car models grouped by series. Each CarSeriesEntity is one section,
 * whose header shows its company name and whose rows are its model list. Rows show photo, name and
 * price, styled by whether a price is available, and a click hands the model to the
 * OnSelectCarModelListener. Section and row lookups index dataList and each model list directly,
 * so every section's model list must be non-null.
 */
package cn.cylaro.jrqx.ui.publish.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.listener.OnSelectCarModelListener;
import cn.cylaro.jrqx.ui.publish.entity.CarModelEntity;
import cn.cylaro.jrqx.ui.publish.entity.CarSeriesEntity;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.StringUtils;
import cn.cylaro.jrqx.widget.pinnedheader.SectionedBaseAdapter;
import cn.cylaro.jrqx.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 车型
 */
public class CarSelectModelAdapter extends SectionedBaseAdapter {

    private Context context;
    private List<CarSeriesEntity> dataList;
    /**
     * Public and read at click time, so it can be replaced or cleared after construction; null
     * makes row clicks do nothing.
     */
    public OnSelectCarModelListener listener;

    public CarSelectModelAdapter(Context context,List<CarSeriesEntity> dataList, OnSelectCarModelListener listener){
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }
    @Override
    public Object getItem(int section, int position) {
        return dataList.get(section).getModels().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position within its section, so rows in different sections share ids.
        return position;
    }

    @Override
    public int getSectionCount() {
        return dataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return dataList.get(section).getModels().size();
    }

    @Override
    public View getItemView(final int section,final int position, View convertView, ViewGroup parent, int itemNum) {
        if(convertView == null){
            convertView = View.inflate(context,R.layout.item_car_select_model,null);
        }

        final CarModelEntity entity = dataList.get(section).getModels().get(position);
        // A null model entry returns the row without binding its views or click handler.
        if(entity == null){
            return convertView;
        }
        ImageView ivPhoto = ViewHolder.get(convertView,R.id.iv_photo);
        TextView tvModelName = ViewHolder.get(convertView,R.id.tv_name);
        TextView tvPrice = ViewHolder.get(convertView,R.id.tv_price);
        // A price that StringUtils.contains matches against "暂无" gets small, gray, normal-weight
        // text; other prices get larger, yellow, bold text. Both branches set color, size and
        // typeface because a recycled row keeps the previous row's style.
        if(StringUtils.contains(entity.getPrice(),"暂无")){
            tvPrice.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvPrice.setTextSize(12);
            tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else{
            tvPrice.setTextColor(context.getResources().getColor(R.color.text_yellow));
            tvPrice.setTextSize(14);
            tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        ImageLoadHelper.loadImage(context,entity.getModelPic(),ivPhoto);
        tvModelName.setText(entity.getModelName());
        tvPrice.setText(entity.getPrice());

        // A new listener is set on every bind because recycled rows change position; section and
        // position are captured from this bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The model is looked up again at click time, so it reflects dataList's
                    // contents then rather than the entity bound above.
                    CarModelEntity model = dataList.get(section).getModels().get(position);
                    listener.onSelectCarModel(model);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(context,R.layout.item_car_select_pinned_header_gray,null);
        }
        TextView tvTitle = ViewHolder.get(convertView,R.id.tv_group);
        // The header shows the company name of the series at that section.
        tvTitle.setText(dataList.get(section).getCompanyName());
        return convertView;
    }
}
