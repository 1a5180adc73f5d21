/*
 * Single callback that supplies the ShareInfoBean to share when asked.
 */
package cn.cylaro.jrqx.widget.share.listener;

import cn.cylaro.jrqx.widget.share.ShareInfoBean;

public interface OnGetShareInfoListener {

    ShareInfoBean onGetShareEntity();
}
