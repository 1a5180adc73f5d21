/*
 * Binds news entries to RecyclerView rows showing an optional image, a title, a source and a
 * publish time. A tap on a row opens NewsDetailActivity with the entry's id, title and url as
 * extras.
 */
package cn.cylaro.jrqx.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.activity.NewsDetailActivity;
import cn.cylaro.jrqx.ui.home.entity.CommonNewsEntity;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

public class CommonNewsAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    private List<CommonNewsEntity> dataList;

    public CommonNewsAdapter(Context context, List<CommonNewsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is created without the parent, and the same layout is used for every view
        // type.
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_common_news);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView mIvImg= holder.getView(R.id.iv_image_one);
        TextView mTvTitle=holder.getView(R.id.tv_news_title);
        TextView mTvSource= holder.getView(R.id.tv_news_resource);
        TextView mTvTime=holder.getView(R.id.tv_news_time);

        final CommonNewsEntity entity=dataList.get(position);
        //加载图片
        if (!TextUtils.isEmpty(entity.getImg())){
            mIvImg.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(context,entity.getImg(),mIvImg);
        }else {
            // INVISIBLE instead of GONE keeps the image's space, so rows with and without images
            // line up the same way.
            mIvImg.setVisibility(View.INVISIBLE);
        }
        mTvTitle.setText(entity.getTitle());
        mTvSource.setText(entity.getSource());
        mTvTime.setText(entity.getPublishTime());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read again when the tap happens, using the position captured at
                // bind time, so the list should not change between binding and the tap.
                CommonNewsEntity news = dataList.get(position);
                Intent it = new Intent(context, NewsDetailActivity.class);
                it.putExtra("id",news.getId());
                it.putExtra("title",news.getTitle());
                it.putExtra("url",news.getUrl());
                context.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        // dataList must not be null; unlike the ListView adapters, there is no empty fallback
        // here.
        return dataList.size();
    }

}
