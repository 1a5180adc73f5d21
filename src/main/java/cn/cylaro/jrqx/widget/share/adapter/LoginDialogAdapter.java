/*
 * Supplies a fixed set of four login icons to an AdapterView. Positions index the images array
 * directly, so position 0 is the first icon and getCount returns four.
 */
package cn.cylaro.jrqx.widget.share.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.App;

public class LoginDialogAdapter extends BaseAdapter {

    private int[] images = {R.mipmap.login_me, R.mipmap.login_wechat, R.mipmap.login_qq, R.mipmap.login_weibo};

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh item view instead of reusing convertView, then sets its icon
        // from the array entry at this position.
        View view = View.inflate(App.getContext(), R.layout.dialog_login_item, null);
        ((ImageView) view.findViewById(R.id.iv_img_icon)).setImageResource(images[position]);
        return view;
    }
}
