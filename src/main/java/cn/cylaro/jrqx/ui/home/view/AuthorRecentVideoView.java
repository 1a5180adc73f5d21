/*
 * A horizontal strip of an author's recent videos that stays hidden until it has data. init
 * inflates the layout, binds a praise-style adapter to a list this view owns, and starts GONE.
 * initData copies the given videos into that list and shows the view, or hides it when the input
 * is null or empty.
 */
package cn.cylaro.jrqx.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.me.adapter.ShortVideoPraiseRecyclerAdapter;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.widget.HorizontalItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 作者最新视频
 */

public class AuthorRecentVideoView extends LinearLayout {

	private Context context;

	private RecyclerView mRecyclerView;

	public AuthorRecentVideoView(Context context) {
		super(context);
		init(context);
	}

	public AuthorRecentVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AuthorRecentVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * The adapter holds this list; initData clears and refills it rather than replacing it, so the
	 * adapter keeps seeing current data.
	 */
	private List<HomeVideoEntity> dataList = new ArrayList<>();
	private ShortVideoPraiseRecyclerAdapter mAdapter;

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.view_home_short_video_rcmd, this);
		mRecyclerView = findViewById(R.id.recyclerView);
		mAdapter = new ShortVideoPraiseRecyclerAdapter(context, dataList);
		mAdapter.setPageType(1);
		mRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(12),
				DisplayUtils.dp2px(10)));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		mRecyclerView.setAdapter(mAdapter);
		// The view stays hidden until initData supplies at least one video.
		setVisibility(GONE);
	}

	public void initData(List<HomeVideoEntity> recentVideo) {
		if (recentVideo != null && recentVideo.size() > 0) {
			setVisibility(VISIBLE);
			// Clearing before addAll replaces earlier videos instead of appending to them.
			dataList.clear();
			dataList.addAll(recentVideo);
			mAdapter.notifyDataSetChanged();
		} else {
			this.setVisibility(GONE);
		}
	}
}
