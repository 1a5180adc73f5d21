/*
 * Lists nearby places from Baidu search results so one can be picked as a location. Each PoiEntity
 * wraps a PoiInfo whose name and address fill a row, plus a selection flag that drives the row's
 * select icon. The list is the caller's own instance, so the caller changes selection or contents
 * and then notifies the adapter.
 */
package cn.cylaro.jrqx.ui.publish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.publish.entity.PoiEntity;
import cn.cylaro.jrqx.widget.refresh.adapter.ViewHolder;

import com.baidu.location.Poi;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 附近位置列表
 */
public class NearLocAdapter extends BaseAdapter{

    private Context context;

    private List<PoiEntity> poiList;
    private Poi mPoiInfo;

    public NearLocAdapter(Context context, List<PoiEntity> poiInfos){
        this.context = context;
        this.poiList = poiInfos;
    }

    public void setFirstPoi(Poi poiInfo){
        this.mPoiInfo = poiInfo;
    }

    @Override
    public int getCount() {
        return poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The wrapped PoiInfo is read without a null check, so each entry must carry one.
        PoiEntity poiEntity = poiList.get(i);
        PoiInfo poiInfo = poiEntity.getPoi();
        if(view == null){
            view = View.inflate(context,R.layout.item_loc_nearby,null);
        }
        TextView tvName = ViewHolder.get(view,R.id.tv_name);
        TextView tvAddress = ViewHolder.get(view,R.id.tv_address);
        ImageView ivSelect = ViewHolder.get(view,R.id.iv_select);
        tvName.setText(poiInfo.getName());
        tvAddress.setText(poiInfo.getAddress());
        // The selected state is set on every bind so that a recycled row does not keep another
        // place's selection.
        ivSelect.setSelected(poiEntity.isSelect());
        return view;
    }
}
