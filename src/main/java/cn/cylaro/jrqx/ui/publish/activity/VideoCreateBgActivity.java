/*
 * Lets the user choose a cover frame for a video and returns the image path. It reads the video
 * path from "url" and the current cover from "imgPath" in the intent. A background thread extracts
 * up to MAX_COUNT_RANGE thumbnails and posts them through MainHandler into a horizontal strip.
 * Tapping a thumbnail extracts the full frame at that time, saves it to a file and shows it as the
 * cover. The 完成 button returns the current cover path under "url".
 */
package cn.cylaro.jrqx.ui.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.ui.app.listener.OnItemClickListener;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;
import cn.cylaro.jrqx.ui.publish.adapter.VideoCutBgAdapter;
import cn.cylaro.jrqx.ui.publish.entity.VideoCutInfo;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.ImageUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.video.ExtractFrameWorkThread;
import cn.cylaro.jrqx.util.video.ExtractVideoInfoUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 选择视频封面
 */
public class VideoCreateBgActivity extends SimpleBaseActivity  {
    /**
     * Starts as the cover passed in and is replaced by the saved frame on each tap; this path is
     * what onRightClick returns.
     */
    private String imgPath;
    private RecyclerView mRecyclerView;
    private VideoCutBgAdapter videoEditAdapter;
    private ImageView mIvVideoBg;
    /**
     * 最大剪辑个数
     */
    private static final int MAX_COUNT_RANGE = 20;
    /**
     * Created on the main thread, so thumbnail messages from the worker are handled on it.
     */
    private final MainHandler mUIHandler = new MainHandler(this);
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private int videoWidth, videoHeight;
    private long duration;
    private String outPutFileDirPath;
    private String videoPath;
    private ExtractFrameWorkThread mExtractFrameWorkThread;
    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_video_create_bg);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        //init view
        mRecyclerView = findViewById(R.id.id_rv_id);
        mIvVideoBg = findViewById(R.id.iv_video_bg);
        //title
        titleBar.setTitle("编辑封面");
        titleBar.setRightText("完成");
        //init data
        videoPath = getIntent().getStringExtra("url");
        imgPath = getIntent().getStringExtra("imgPath");
        //初始化基本信息
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(videoPath);
        videoWidth = mExtractVideoInfoUtil.getVideoWidth();
        videoHeight = mExtractVideoInfoUtil.getVideoHeight();

        LogUtils.d(TAG, "" + videoWidth);
        LogUtils.d(TAG, "" + videoHeight);
        LogUtils.d(TAG, "" + DisplayUtils.dp2px(70 * videoHeight / (float) videoWidth));
        LogUtils.d(TAG, "" + DisplayUtils.dp2px(70));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Thumbnail height is 70dp scaled by the video's aspect ratio: a 1920x1080 video gives 70
        // * 1080 / 1920 = 39.375dp before conversion to pixels.
        videoEditAdapter = new VideoCutBgAdapter(this, DisplayUtils.dp2px(70 * videoHeight / (float) videoWidth), new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                VideoCutInfo item = videoEditAdapter.getImgList().get(position);
                // The frame is taken at the time stored in the tapped thumbnail's info.
                Bitmap bt = mExtractVideoInfoUtil.extractFrame(item.time);
                imgPath = FileHelper.getVideoFrameFile().getPath();
                ImageUtils.saveBitmapToSdCard(imgPath, bt);
                Glide
                        .with(context)
                        .load("file://" + imgPath)
                        .into(mIvVideoBg);
            }
        });
        mRecyclerView.setAdapter(videoEditAdapter);
        // finish() only schedules closing, so the method returns here.
        if (!new File(videoPath).exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        duration = Long.valueOf(mExtractVideoInfoUtil.getVideoLength());
        initEditVideo();

        // Shows the cover passed in until the user taps a thumbnail.
        ImageLoadHelper.loadImage(context, "file://" + imgPath, mIvVideoBg);
    }

    private void initEditVideo() {
        long start = 0;
        // Frames are taken from 0 up to 800 before the end, so a duration of 10000 gives an end of
        // 9200.
        long end = duration - 100 * 8;
        outPutFileDirPath = FileHelper.getVideoThumbCacheDir().getPath();
        // Passes the same aspect-scaled size as the adapter and 70dp, the handler that receives
        // each thumbnail, and the output directory.
        mExtractFrameWorkThread = new ExtractFrameWorkThread(
                DisplayUtils.dp2px(videoHeight * 70F / videoWidth), DisplayUtils.dp2px(70),
                mUIHandler, videoPath, outPutFileDirPath, start, end, MAX_COUNT_RANGE);
        mExtractFrameWorkThread.start();
    }

    //完成
    @Override
    protected void onRightClick() {
        Intent intent = new Intent();
        intent.putExtra("url", imgPath);
        setResult(Activity.RESULT_OK, intent);
        // The result is set before leaving, so the caller receives the path when the activity
        // finishes.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExtractFrameWorkThread != null) {
            // Interrupting stops the extraction thread before the video reader is released.
            mExtractFrameWorkThread.interrupt();
        }
        mExtractVideoInfoUtil.release();
    }




    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * activity alive. Messages with what 0 carry one VideoCutInfo, which is appended to the strip;
     * other messages are ignored.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<VideoCreateBgActivity> mActivity;

        MainHandler(VideoCreateBgActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoCreateBgActivity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == 0) {
                    if (activity.videoEditAdapter != null) {
                        VideoCutInfo item = (VideoCutInfo) msg.obj;
                        activity.videoEditAdapter.addItemVideoInfo(item);
                    }
                }
            }
        }
    }

}
