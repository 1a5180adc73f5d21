package cn.cylaro.jrqx.widget.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a SectionedBaseAdapter that keeps the header of the top section pinned at the
 * top; the next section's header pushes it up. No header is pinned while views added with
 * addHeaderView are still in sight.
 */
public class PinnedHeaderListView extends ListView {

    private SectionedBaseAdapter mAdapter;
    private View mPinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * adapter must be a SectionedBaseAdapter.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = (SectionedBaseAdapter) adapter;
        mPinnedHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (mAdapter == null || first < 0 || first >= mAdapter.getCount() || getChildCount() == 0) {
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        mPinnedHeader = mAdapter.getSectionHeaderView(section, mPinnedHeader, this);
        measureHeader(mPinnedHeader);
        int headerHeight = mPinnedHeader.getMeasuredHeight();

        // The next visible section header pushes the pinned one up.
        int offset = 0;
        for (int i = 1; i < getChildCount() && first + i < mAdapter.getCount(); i++) {
            if (mAdapter.isSectionHeader(first + i)) {
                int top = getChildAt(i).getTop();
                if (top < getPaddingTop() + headerHeight) {
                    offset = top - getPaddingTop() - headerHeight;
                }
                break;
            }
        }
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        canvas.clipRect(0, 0, mPinnedHeader.getMeasuredWidth(), headerHeight);
        mPinnedHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private void measureHeader(View header) {
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    /**
     * Splits a click into a section header click or a row click. Clicks on views added with
     * addHeaderView/addFooterView are not reported.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            PinnedHeaderListView listView = (PinnedHeaderListView) adapterView;
            SectionedBaseAdapter adapter = listView.mAdapter;
            int position = rawPosition - listView.getHeaderViewsCount();
            if (position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            int positionInSection = adapter.getPositionInSectionForPosition(position);
            if (positionInSection == -1) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, positionInSection, rawPosition, id);
            }
        }

        /**
         * rawPosition is the row's ListView position, counting section headers and the views
         * added with addHeaderView.
         */
        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, int rawPosition, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
