// Stand-in for ENViews' ENDownloadView: the player's loading view, drawn as nothing (its visibility is what shows loading).
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画
 */
public class ENDownloadView extends View {

    public ENDownloadView(Context context) {
        super(context);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 回到初始状态
     */
    public void reset() {
        invalidate();
    }
}
