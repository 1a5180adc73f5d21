/*
 * Builds a full-width menu dialog pinned to the bottom of the screen from an array of labels, and
 * reports each tap by its index to an OnDialogItemClickListener. The Builder holds the context,
 * labels and listener, and create() does the work in order. It inflates the menu layout and fills
 * it with one row per label, then sets up the window. Finally it attaches click handlers that
 * report the index and dismiss the dialog.
 */
package cn.cylaro.jrqx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;

public class BottomMenuDialog extends Dialog {

    public BottomMenuDialog(Context context) {
        super(context);
    }

    public BottomMenuDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public static class Builder {
        private Context context;
        private OnDialogItemClickListener listener;
        private LinearLayout layoutContainer;
        private TextView tvBottom;
        private CharSequence[] menuArr;

        /**
         * Assigned in create() before setListener() runs; the click handlers read this field at
         * tap time to dismiss the dialog.
         */
        public BottomMenuDialog dialog;

        /**
         * Scratch references reused for each row inflated in create().
         */
        LinearLayout itemLayout;
        TextView itemView;

        public Builder(Context context, CharSequence[] menuArr, OnDialogItemClickListener listener) {
            this.context = context;
            this.menuArr = menuArr;
            this.listener = listener;
        }

        public BottomMenuDialog create() {
            View view = View.inflate(context, R.layout.dialog_bottom_menu, null);
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            layoutContainer = view.findViewById(R.id.ll_container);
            tvBottom = view.findViewById(R.id.tv_bottom);

            // All entries but the last go into the list; the last one becomes the bottom button
            if (menuArr != null && menuArr.length >1) {
                // Clears any children the layout file puts in the container so only generated rows
                // remain; with one label or none this branch is skipped, those children stay, and
                // setListener still gives them handlers by child position.
                layoutContainer.removeAllViews();
                // Example: {"Camera", "Album", "Cancel"} yields rows 0 and 1, and "Cancel" goes to
                // the bottom button, which reports index 2.
                for (int i=0; i<menuArr.length - 1; i++) {
                    itemLayout = (LinearLayout) View.inflate(context, R.layout.dialog_bottom_menu_item, null);
                    itemView = itemLayout.findViewById(R.id.itemView);
                    itemView.setText(menuArr[i]);
                    layoutContainer.addView(itemLayout);
                }
                tvBottom.setText(menuArr[menuArr.length - 1]);
            }

            // Gravity BOTTOM plus MATCH_PARENT width stretch the sheet across the bottom edge; the
            // window animations come from the anim_dialog_bottom style.
            dialog = new BottomMenuDialog(context, R.style.dialog_custom);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_dialog_bottom);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            // Runs last because the handlers use layoutContainer and tvBottom, looked up above,
            // and the dialog field assigned above.
            setListener();
            return dialog;
        }

        private void setListener() {
            // A row's child position equals its index in menuArr because rows were added in array
            // order.
            for (int i=0; i<layoutContainer.getChildCount(); i++) {
                final int index = i;
                layoutContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClickListener(index);
                        }
                        // The listener runs before dismissal, so it still sees the dialog showing.
                        dialog.dismiss();
                    }
                });
            }

            tvBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The bottom button reports the last array index, menuArr.length - 1.
                        listener.onItemClickListener(menuArr.length - 1);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
