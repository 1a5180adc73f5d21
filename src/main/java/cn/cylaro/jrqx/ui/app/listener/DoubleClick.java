package cn.cylaro.jrqx.ui.app.listener;

import android.os.Handler;
import android.view.View;

/**
 * 双击监听类，使用匿名内部类 new DoubleClick(new DoubleClickListener())
 **/
public class DoubleClick implements View.OnClickListener {
    /**
     * The Handler binds to the creating thread's Looper, so construct this on the UI thread.
     */
    private final Handler mHandler = new Handler();
    private final DoubleClickListener doubleClickListener;
    private int clicks;
    //延迟响应时间
    private long DOUBLE_CLICK_INTERVAL;
    private boolean isBusy = false;

    public DoubleClick(DoubleClickListener doubleClickListener, long time) {
        this.doubleClickListener = doubleClickListener;
        DOUBLE_CLICK_INTERVAL = time;
    }

    /**
     * The default window is 200 ms.
     */
    public DoubleClick(DoubleClickListener doubleClickListener) {
        this(doubleClickListener, 200);
        DOUBLE_CLICK_INTERVAL = 200;
    }


    /**
     * 延迟响应点击，在延迟结束时根据点击次数区分单击和双击。
     */
    @Override
    public void onClick(final View view) {
        if(!isBusy){
            isBusy = true;
            clicks++;
            // Only the first click of a burst posts the check, which decides the outcome and then
            // resets the count; a click after that starts a new burst.
            if (clicks == 1) mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Three or more clicks within the window still count as one double click.
                    if (clicks >= 2) {
                        doubleClickListener.onDoubleClick(view);
                    }
                    if (clicks == 1) {
                        doubleClickListener.onSingleClick(view);
                    }
                    clicks = 0;
                }
            }, DOUBLE_CLICK_INTERVAL);
            isBusy = false;
        }
    }
}
