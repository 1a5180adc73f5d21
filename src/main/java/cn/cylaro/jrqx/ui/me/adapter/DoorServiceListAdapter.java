/*
 * Binds door service records to RecyclerView rows and opens the detail screen when a row is
 * tapped. Each bind looks up the row's child views through the shared RecyclerViewHolder, fills
 * them from the DoorServiceEntity at that position, colours the status text by its numeric code,
 * and sets a click listener that passes the record's id and fault name to
 * DoorServiceDetailActivity. The constructor keeps the caller's list reference, so a caller that
 * changes that list must notify the adapter itself.
 */
package cn.cylaro.jrqx.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.entity.DoorServiceEntity;
import cn.cylaro.jrqx.ui.me.activity.DoorServiceDetailActivity;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.StringUtils;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 上门服务
 **/

public class DoorServiceListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;

    private List<DoorServiceEntity> dataList;

    public DoorServiceListAdapter(Context context, List<DoorServiceEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is only one row layout, so the view type argument i is not consulted.
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_door_service_list);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivImage = holder.getView(R.id.iv_image_one);
        TextView tvTitle = holder.getView(R.id.tv_news_title);
        TextView tvStatus = holder.getView(R.id.tv_status);
        TextView tvLicence = holder.getView(R.id.tv_licence);
        TextView tvLocation = holder.getView(R.id.tv_location);
        TextView tvTime = holder.getView(R.id.tv_news_time);

        DoorServiceEntity entity = dataList.get(position);

        // The image is shown only when getFirstPicUrl yields a non-empty URL from the imgs field;
        // otherwise it becomes INVISIBLE rather than GONE, so the row keeps its space. Both
        // branches set visibility because a recycled holder may still carry the previous record's
        // state.
        if (!TextUtils.isEmpty(StringUtils.getFirstPicUrl(entity.getImgs()))) {
            ivImage.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(context, StringUtils.getFirstPicUrl(entity.getImgs()), ivImage);
        } else {
            ivImage.setVisibility(View.INVISIBLE);
        }

        // Model name and fault name are joined with two spaces into a single title line.
        tvTitle.setText(entity.getModelName() + "  " + entity.getFaultName());

        tvStatus.setText(entity.getStatusStr());

        // Status 1, 2 and 3 map to red, yellow and green; any other value gets the layout's gray.
        switch (entity.getStatus()) {
            // Every branch sets a colour, so a recycled row never keeps the previous record's
            // status colour.
            case 1:
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_status_red));
                break;
            case 2:
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_status_yellow));
                break;
            case 3:
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_status_green));
                break;
            default:
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                break;
        }
        // The fixed prefixes label address, plate number and appointment time; a null value would
        // print as the text null through string concatenation.
        tvLocation.setText("地址：" + entity.getAddress());
        tvLicence.setText("车牌号：" + entity.getLicence());
        tvTime.setText("预约时间：" + entity.getAppointTime());

        // Each bind replaces the earlier listener; on a click it reads the entity again from
        // dataList at the position captured here.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoorServiceEntity entity = dataList.get(position);
                Intent intent = new Intent(context, DoorServiceDetailActivity.class);
                // The detail screen receives the record id under "id" and the fault name under
                // "title".
                intent.putExtra("id", entity.getId());
                intent.putExtra("title", entity.getFaultName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
