package cn.cylaro.jrqx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;

/**
 * Follow button: a label with a small spinner over it while a request runs. Selected means
 * followed. setSelected also ends the loading state, because callers only call stopLoading on
 * failure.
 */
public class FollowButton extends FrameLayout {

    private TextView mTvLabel;
    private ProgressBar mProgressBar;
    private String normalText;
    private String selectedText;

    public FollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, "关注", "已关注");
    }

    protected FollowButton(Context context, AttributeSet attrs, String normalText, String selectedText) {
        super(context, attrs);
        this.normalText = normalText;
        this.selectedText = selectedText;
        float density = getResources().getDisplayMetrics().density;
        mTvLabel = new TextView(context);
        mTvLabel.setGravity(Gravity.CENTER);
        mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvLabel.setSingleLine(true);
        mTvLabel.setPadding((int) (12 * density), (int) (4 * density), (int) (12 * density), (int) (4 * density));
        addView(mTvLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        int size = (int) (16 * density);
        addView(mProgressBar, new LayoutParams(size, size, Gravity.CENTER));
        updateStyle(false);
    }

    /**
     * Shows the spinner in place of the label and ignores taps until loading ends.
     */
    public void startLoading() {
        mTvLabel.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        setEnabled(false);
    }

    public void stopLoading() {
        mProgressBar.setVisibility(GONE);
        mTvLabel.setVisibility(VISIBLE);
        setEnabled(true);
    }

    /**
     * true shows the followed style. Ends any loading.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateStyle(selected);
        stopLoading();
    }

    private void updateStyle(boolean selected) {
        mTvLabel.setText(selected ? selectedText : normalText);
        mTvLabel.setTextColor(ContextCompat.getColor(getContext(),
                selected ? R.color.follow_button_text_selected : R.color.follow_button_text_normal));
        setBackgroundResource(selected ? R.drawable.bg_follow_button_selected : R.drawable.bg_follow_button_normal);
    }
}
