/*
 * Single no-argument callback fired to trigger a share.
 */
package cn.cylaro.jrqx.widget.share.listener;

public interface OnShareImageClickListener {
    void onShare();
}
