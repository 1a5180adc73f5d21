/*
 * Shows fault categories as a grid of labelled icons. Each category name picks its top icon by its
 * first two characters. A tap opens PublishDoorServiceActivity with the category id and name. If
 * the user is not logged in, a login screen opens first and the same activity starts once login
 * succeeds.
 */
package cn.cylaro.jrqx.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.ui.home.activity.PublishDoorServiceActivity;
import cn.cylaro.jrqx.ui.me.LoginHelper;
import cn.cylaro.jrqx.ui.publish.entity.VideoCateEntity;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;
import cn.cylaro.jrqx.widget.share.listener.OnLoginResultListener;

import java.util.List;

/**
 * @decription: 主页故障分类recyclerview adapter
 */
public class FaultCategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<VideoCateEntity> dataList;
    private Context context;

    public FaultCategoryRecyclerAdapter(Context context, List<VideoCateEntity> list) {
        this.context = context;
        this.dataList = list;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever the list is reordered or trimmed.
        return position;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_fault_category);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        TextView tv_name = holder.getView(R.id.tv_name);
        VideoCateEntity entity = dataList.get(position);
        tv_name.setText(entity.getCateName());
        String cateName = entity.getCateName();
        // The category name must be non-null and at least two characters long, otherwise substring
        // throws while binding.
        String substring = cateName.substring(0, 2);
        // Each known two-character prefix maps to its own icon, and any other prefix falls back to
        // the default icon.
        switch (substring){
            case "传动":
                UiHelper.addDrawableTop(context, tv_name, R.mipmap.ic_fault_chuandong);
                break;
            case "充电":
                UiHelper.addDrawableTop(context, tv_name, R.mipmap.ic_fault_chongdian);
                break;
            case "刹车":
                UiHelper.addDrawableTop(context, tv_name, R.mipmap.ic_fault_shache);
                break;
            case "救援":
                UiHelper.addDrawableTop(context, tv_name, R.mipmap.ic_fault_jiuyuan);
                break;
            case "电控":
                UiHelper.addDrawableTop(context, tv_name, R.mipmap.ic_fault_diankong);
                break;
            case "电机":
                UiHelper.addDrawableTop(context, tv_name, R.mipmap.ic_fault_dianji);
                break;
            case "电池":
                UiHelper.addDrawableTop(context, tv_name, R.mipmap.ic_fault_dianchi);
                break;
            case "空调":
                UiHelper.addDrawableTop(context, tv_name, R.mipmap.ic_fault_kongtiao);
                break;
            case "转向":
                UiHelper.addDrawableTop(context, tv_name, R.mipmap.ic_fault_zhuanxiang);
                break;
            case "车身":
                UiHelper.addDrawableTop(context, tv_name, R.mipmap.ic_fault_cheshen);
                break;
                default:
                    UiHelper.addDrawableTop(context, tv_name, R.mipmap.ic_fault_qita);
                    break;
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go straight to the publish screen with the category id and name.
                if (UserHelper.isLogin()) {
                    VideoCateEntity cateEntity = dataList.get(position);
                    Intent it = new Intent(context, PublishDoorServiceActivity.class);
                    it.putExtra("id", cateEntity.getCateId());
                    it.putExtra("name", cateEntity.getCateName());
                    context.startActivity(it);
                } else {
                    // The start is deferred to the login callback, which reads the entry again by
                    // the bound position once login succeeds.
                    LoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            VideoCateEntity cateEntity = dataList.get(position);
                            Intent it = new Intent(context, PublishDoorServiceActivity.class);
                            it.putExtra("id", cateEntity.getCateId());
                            it.putExtra("name", cateEntity.getCateName());
                            context.startActivity(it);
                        }
                    });
                }

            }
        });
    }
}
