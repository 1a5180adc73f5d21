package cn.cylaro.jrqx.widget.dialog;

/**
 * Receives the zero-based index of the tapped menu entry; the bottom button counts as the last
 * index.
 */
public interface OnDialogItemClickListener {
    void onItemClickListener(int position);
}
