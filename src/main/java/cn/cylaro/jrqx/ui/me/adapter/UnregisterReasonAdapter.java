/*
 * Lists account-cancellation reasons, one text row each with a check icon whose selected state
 * mirrors UnregisterReason.checked. The adapter reads the caller's list directly, so the caller
 * toggles flags and then refreshes.
 */
package cn.cylaro.jrqx.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.me.entity.UnregisterReason;
import cn.cylaro.jrqx.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 注销原因: reason text and a check mark that follows the entity's checked flag.
 */
public class UnregisterReasonAdapter extends BaseAdapter {
    private Context context;
    private List<UnregisterReason> dataList;

    /**
     * The list is held by reference and must not be null, since getCount calls size on it.
     */
    public UnregisterReasonAdapter(Context context, List<UnregisterReason> dataList) {
        this.context = context;
        this.dataList = dataList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated only when nothing is recycled; both text and check state are set
        // on every bind so a reused row shows no stale values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_unregister_reason, parent, false);
        }
        TextView tvReason = ViewHolder.get(convertView, R.id.tv_reason);
        ImageView ivCheck = ViewHolder.get(convertView, R.id.iv_check);
        UnregisterReason reason = dataList.get(position);
        tvReason.setText(reason.getText());
        ivCheck.setSelected(reason.isChecked());
        return convertView;
    }
}
