/*
 * Lays out child views left to right, wrapping to a new row when the next child would pass the
 * inner width, with an optional single-line mode and a row limit. onMeasure measures each child,
 * groups the children into FlowLine records in lineList, and sums the heights of the rows it will
 * show. onLayout then reads those same records to place the children, so it relies on a measure
 * pass having run first. Spacing, gravity and single-line mode come from styled attributes that
 * are read once at construction.
 */
package cn.cylaro.jrqx.widget.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

	private boolean bSingleLine;

	private static final int LEFT = 0;
	private static final int CENTER = 1;
	private static final int RIGHT = 2;

	/**
	 * LEFT_RIGHT stretches the gaps of each wrapped row so its children span the full inner width;
	 * the other three values only shift the row sideways.
	 */
	private static final int LEFT_RIGHT = 3;

	private String TAG="FlowLayout";

	private int mGravity;
	private float mHorSpace;
	private float mVerSpace;

	/**
	 * Limits how many rows count toward the height and get laid out; the default of 999 leaves
	 * rows effectively unlimited.
	 */
	private int maxLines = 999;
	/**
	 * Rebuilt on every onMeasure and read by onLayout, so it always reflects the latest measure
	 * pass.
	 */
	private ArrayList<FlowLine> lineList = new ArrayList<FlowLine>();
	class FlowLine {
		/**
		 * Only rows closed by a wrap get this set; the last row keeps 0.
		 */
		private float space=0; //计算得到的view之间的间隔
		/**
		 * Holds the children's widths plus the mHorSpace gaps between them, as onMeasure computes
		 * it.
		 */
		private float realWidth=0; //无space的宽度
		private float lineHeight=0;//这行的高度
		private List<View> viewList;


		public float getSpace() {
			return space;
		}

		public void setSpace(float space) {
			this.space = space;
		}

		public float getRealWidth() {
			return realWidth;
		}

		public void setRealWidth(float realWidth) {
			this.realWidth = realWidth;
		}

		public float getLineHeight() {
			return lineHeight;
		}

		public void setLineHeight(float lineHeight) {
			this.lineHeight = lineHeight;
		}

		public List<View> getViewList() {
			return viewList;
		}

		public void setViewList(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public String toString() {
			return "FlowLine [space=" + space + ", realWidth=" + realWidth
					+ ", lineHeight=" + lineHeight + ", viewList=" + viewList
					+ "]";
		}
	}
	
	public FlowLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context, attrs);
	}
	
	public FlowLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context, attrs);
	}


	/**
	 * In the layout editor no attributes are read, so gravity stays LEFT (0), both spacings stay 0
	 * and single-line mode stays off.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (isInEditMode()) {
			return;
		}

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		mGravity = a.getInt(R.styleable.TagFlowLayout_tag_gravity, LEFT);
		mHorSpace = a.getDimensionPixelSize(R.styleable.TagFlowLayout_horizontal_spacing, 0);
		mVerSpace = a.getDimensionPixelSize(R.styleable.TagFlowLayout_line_spacing, 0);
		bSingleLine = a.getBoolean(R.styleable.TagFlowLayout_tag_single_line, false);
		a.recycle();
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// widthSize becomes the inner width used for wrapping; the measured width is always the
		// full spec size, whatever the mode.
		widthSize = widthSize - getPaddingLeft() - getPaddingRight();
		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		LogUtils.i(TAG, "onMeasure");
		LogUtils.i(TAG, "onMeasure"+ widthSize + ":" + heightSize);

		// Cleared first so that rows from an earlier pass don't pile up.
		lineList.clear();
		FlowLine fl = new FlowLine();
		
		int sizeWidth = 0;
		int sizeHeight = 0;
		
		int lineNum = 0;
		
		int childCount = getChildCount();
		List<View> lineViewlist = new ArrayList<View>();
		float lineWidth = 0;
		float lineHeight = 0;
		for (int index = 0; index < childCount; index++) {
			final View child = getChildAt(index);

			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			float childWidth = child.getMeasuredWidth();
			// Each line is as high as its tallest child.
			if (index == 0) {
				// 给第一个初始化
				lineHeight = child.getMeasuredHeight();
				lineWidth = childWidth;

			} else {
				// This tentatively adds a gap and the new child; the check below decides whether
				// the child actually fits.
				lineWidth = lineWidth+mHorSpace+childWidth;
			}

			// A line always takes its first child, even one wider than the whole width.
			if(lineWidth<=widthSize || lineViewlist.isEmpty()){
				lineViewlist.add(child);
				lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
			} else {
				// 高度换行
				fl.setViewList(lineViewlist);
				// Removing the last gap and the child that didn't fit leaves the closed row's
				// width. Example: widths 100 and 120 with gap 10 fit in 300 (total 230); a third
				// child of 90 makes 330, so the row closes with realWidth 330 - (10 + 90) = 230.
				fl.setRealWidth(lineWidth-(mHorSpace+childWidth));
				if(lineViewlist.size()>1){
					// Spreads the leftover width over the row's gaps for LEFT_RIGHT: (300 - 230) /
					// 1 + 10 = 80, so 100 + 80 + 120 fills exactly 300. A one-child row has no gap
					// to widen.
					fl.setSpace(((widthSize-fl.getRealWidth())/(lineViewlist.size()-1))+mHorSpace);
				} else {
					fl.setSpace(mHorSpace);
				}
				fl.setLineHeight(lineHeight);
				LogUtils.d(TAG, "flowLine" + fl.toString());
				lineList.add(fl);
				// 初始化下一行 处理新的一行的第一个
				lineViewlist = new ArrayList<View>();
				lineViewlist.add(child);
				fl = new FlowLine();
				// 初始化新行的记录
				lineWidth = childWidth;
				lineHeight = child.getMeasuredHeight();
			}

			// The last line is closed here without setSpace.
			if (index == childCount - 1) {
				// Runs after the wrap branch, so a child that has just opened a new row is
				// included. Because space stays 0 here, LEFT_RIGHT falls back to mHorSpace and the
				// last row is not stretched.
				fl.setViewList(lineViewlist);
				fl.setRealWidth(lineWidth);
				fl.setLineHeight(lineHeight);
				lineList.add(fl);
				LogUtils.d(TAG, "flowLine" + fl.toString());
			}
		}
		lineNum = lineList.size();
		if (lineNum > 0) {
			// Rows beyond the limit stay stored but add no height.
			if (bSingleLine) {
				lineNum = 1;
			}

			if (lineNum > maxLines) {
				lineNum = maxLines;
			}

			// With no children, height is the padding alone. Example: 3 lines of height 40 with
			// vertical space 8 gives 2*8 + 3*40 = 136, plus the top and bottom padding.
			float linesHeight = (lineNum - 1) * mVerSpace;
			for (int i = 0; i < lineNum; i++) {
				linesHeight += lineList.get(i).getLineHeight();
			}
			sizeHeight = (int) Math.ceil(linesHeight);
		}
		
		sizeWidth = widthSize + getPaddingLeft() + getPaddingRight();
		sizeHeight += getPaddingTop() + getPaddingBottom();
		
		LogUtils.d(TAG,"sizeWidth" + sizeWidth + ";height" + sizeHeight);
		setMeasuredDimension(sizeWidth, sizeHeight);
	}
	


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getWidth();
		LogUtils.i(TAG, "onLayout");
		LogUtils.i(TAG, "onLayout" + width );

		float startX = 0;
		float startY = getPaddingTop();
		float cWidth = 0, cHeight = 0 ,realWidth = 0;
		float space=0;

		// Reuses the rows from the latest onMeasure; the same single-line and maxLines limits
		// apply, so only the rows counted in the height are placed.
		int lineNum = lineList.size();
		if (bSingleLine && lineNum > 1) {
			lineNum = 1;
		}

		LogUtils.i(TAG, "lineNum" + lineNum + "" );

		
		// Rows past the limit get no layout call here.
		for (int index = 0; index < Math.min(lineNum, maxLines); index++) {

			// 初始化
			startX = getPaddingLeft();
			
			FlowLine lineview = lineList.get(index);

			// 当前行的View的集合
			List<View> lineViews = lineview.getViewList();
			
			cHeight = lineview.getLineHeight();
			
			realWidth = lineview.getRealWidth();
			
			
			// 摆放 计算每个像素点所在view的x上的开始位置
			switch (mGravity) {
			case LEFT:
				startX = getPaddingLeft();
				space = mHorSpace;
				break;
			case RIGHT:
				// width includes the padding, so the row ends at the right padding edge: startX +
				// realWidth = width - paddingRight.
				startX = width - realWidth - getPaddingRight();
				space = mHorSpace;
				break;
			case CENTER:
				// Example: width 300, realWidth 200 and left padding 10 give startX 10 + 50 = 60.
				startX = getPaddingLeft() + ((width - realWidth) / 2);
				space = mHorSpace;
				break;
			case LEFT_RIGHT:
				// On the last row space is 0, so the max restores mHorSpace; on wrapped rows it is
				// the stretched gap from onMeasure.
				space=Math.max(mHorSpace, lineview.getSpace());
				startX = getPaddingLeft();
				break;
			}
			
			// 摆放每个view
			for (int i = 0; i < lineViews.size(); i++) {
				View view = lineViews.get(i);
				cWidth = view.getMeasuredWidth();
				// 摆放 根据每个view的宽高，设置view的起点及终点,x、y值
				view.layout((int) startX, (int) startY, (int) startX + view.getMeasuredWidth(), (int) startY + view.getMeasuredHeight());
				startX = startX + cWidth + space;
			}
			// Each row moves down by its own height plus the vertical spacing, truncated to whole
			// pixels.
			startY = (int) (startY + cHeight + mVerSpace);
		}
	}

	/**
	 * Takes effect only at the next measure and layout; this setter does not request one.
	 */
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}
}
