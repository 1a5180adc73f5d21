/*
 * Feeds a pinned-header list of car brands grouped under letter headers. Brands sit in one flat
 * list in group order. A parallel list of letter groups gives each section's title and how many
 * consecutive brands it holds, and the adapter maps a section and in-section position onto the
 * flat list by summing the earlier group counts. Both lists are held by reference, so the caller
 * must keep the group counts in step with the brand list.
 */
package cn.cylaro.jrqx.ui.publish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.publish.entity.CarBrandEntity;
import cn.cylaro.jrqx.ui.publish.entity.LetterGroupInfo;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.widget.pinnedheader.SectionedBaseAdapter;
import cn.cylaro.jrqx.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 品牌选择
 */
public class CarSelectBrandAdapter extends SectionedBaseAdapter{

    private Context context;
    private List<LetterGroupInfo> eachGroupNumList;
    private int groupCount = 0;
    private List<CarBrandEntity> brandList;

    public CarSelectBrandAdapter(Context context, List<CarBrandEntity> brandList,List<LetterGroupInfo> eachGroupNumList){
        this.context = context;
        this.brandList = brandList;
        this.eachGroupNumList = eachGroupNumList;
        if(eachGroupNumList != null){
            // The section count is fixed here from the group list. A null list leaves it at zero,
            // and later changes to the list's size are not reflected.
            groupCount = eachGroupNumList.size();
        }
    }
    @Override
    public Object getItem(int section, int position) {
        // position counts within its section, so the rows of the sections before it are added.
        for (int i = 0; i < section; i++) {
            position += getCountForSection(i);
        }
        // With group counts 3 and 2, getItem(1, 0) adds 3 and returns brandList element 3.
        return brandList.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return groupCount;
    }

    @Override
    public int getCountForSection(int section) {
        // Sections past the end of the group list report no rows.
        if(section >= eachGroupNumList.size()){
            return 0;
        }else{
            return eachGroupNumList.get(section).getCount();
        }
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent, int itemNum) {
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_car_select_brand,null);
        }
        ImageView ivBrandLogo = ViewHolder.get(convertView,R.id.iv_brand_logo);
        TextView tvBrandName = ViewHolder.get(convertView,R.id.tv_brand_name);

        // itemNum is used directly as the index into the flat brand list. An index past its end
        // returns the row without binding a name or logo.
        if(itemNum >= brandList.size()){
            return convertView;
        }
        CarBrandEntity entity = brandList.get(itemNum);
        tvBrandName.setText(entity.getBrandName());
        ImageLoadHelper.loadImage(context,entity.getBrandLogo(),ivBrandLogo);
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(context,R.layout.item_car_select_pinned_header_black,null);
        }
        // Out-of-range sections keep whatever title the inflated or recycled header already shows.
        if(section < eachGroupNumList.size()){
            TextView tvTitle = ViewHolder.get(convertView,R.id.tv_group);
            tvTitle.setText(eachGroupNumList.get(section).getBrand_AZ());
        }

        return convertView;
    }
}
