/*
 * Shows a floating panel that publishes a video post in three steps: upload the cover image,
 * upload the video file, then submit the post fields. startUpload picks the step to resume from by
 * checking which network paths the shared VideoUploadEntity already holds. Each successful upload
 * stores its path on the entity and calls the next step, so a retry skips finished uploads. Taps
 * animate between an expanded layout and the collapsed MovedUploadView, and a failure in any step
 * goes to showError, whose retry button restarts the chain. initData sets the entity, and
 * startUpload does nothing beyond resetting the views while it is null.
 */
package cn.cylaro.jrqx.ui.home.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.home.entity.AddressEntity;
import cn.cylaro.jrqx.ui.publish.entity.VideoUploadEntity;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.NetUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.util.UploadFileUtils;

import java.util.HashMap;

public class VideoUploadView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout mLayoutLoading,mLayoutError,mLayoutUploadView,mLayoutFull;
    private ImageView mIvZoom;
    private TextView mTvProgress,mTvTitle;
    private ProgressBar mUploadProgressBar;
    private ImageView mIvVideoBg;
    private Context context;
    private String TAG = "VideoUploadView";
    //提交视频需要的参数
    private VideoUploadEntity entity;
    /**
     * Collapsed form of the panel, shown while mLayoutFull is invisible; it mirrors progress and
     * error state from the steps below.
     */
    private MovedUploadView mMovedUploadView;
    public VideoUploadView(Context context) {
        super(context);
        init(context);
    }

    public VideoUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context mContext) {
        this.context = mContext;
        inflate(context, R.layout.view_video_upload,this);
        mIvVideoBg = findViewById(R.id.iv_video_bg);
        mIvZoom = findViewById(R.id.iv_zoom);
        mTvProgress = findViewById(R.id.tv_progress);
        mUploadProgressBar = findViewById(R.id.uploadProgressBar);
        mLayoutLoading = findViewById(R.id.layout_loading);
        mLayoutUploadView = findViewById(R.id.layout_upload_view);
            mLayoutError = findViewById(R.id.layout_error);
        mLayoutFull = findViewById(R.id.layout_full);
        mMovedUploadView = findViewById(R.id.movedUploadView);
        mTvTitle = findViewById(R.id.tv_title);
        ImageView iv_close = findViewById(R.id.iv_close);
        TextView tv_retry = findViewById(R.id.tv_retry);
        mIvZoom.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_retry.setOnClickListener(this);
        mLayoutFull.setOnClickListener(this);
        // Tapping the collapsed view expands it: the full layout appears, the upload panel slides
        // down from 200dp above to its resting place, and the backdrop fades in, all over 300 ms.
        mMovedUploadView.setOnViewClickListener(new MovedUploadView.OnViewClickListener() {
            @Override
            public void onClick() {
                mLayoutFull.setVisibility(VISIBLE);
                mMovedUploadView.setVisibility(INVISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutUploadView,"translationY",
                        -DisplayUtils.dp2px(200),0);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(300);
                animator.start();
                ObjectAnimator alpha = ObjectAnimator.ofFloat(mLayoutFull,"alpha",0,1);
                alpha.setDuration(300);
                alpha.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The zoom button or a tap on the backdrop collapses the panel with the reverse of the
        // expand animation.
        switch (v.getId()){
            case R.id.iv_zoom:
            case R.id.layout_full:
                ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutUploadView,"translationY",
                        0,-DisplayUtils.dp2px(200));
                animator.setDuration(300);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                ObjectAnimator alpha = ObjectAnimator.ofFloat(mLayoutFull,"alpha",1,0);
                alpha.setDuration(300);
                alpha.start();
                // The visibility swap waits 300 ms, the animation length, so the panel is not
                // hidden before it has finished sliding out and fading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutFull.setVisibility(INVISIBLE);
                        mMovedUploadView.setVisibility(VISIBLE);
                    }
                },300);

                break;

            case R.id.iv_close:
                setVisibility(GONE);
                break;

            case R.id.tv_retry:
                // Retry reopens in the expanded layout and resumes from the first step whose
                // network path is still empty.
                startUpload(true);
                break;
        }
    }

    public void initData(VideoUploadEntity entity) {
        this.entity = entity;
        // Off WiFi, the user must confirm using mobile data and is shown the file size; only the
        // confirm button's listener starts the upload.
        if(!NetUtils.isWifiConnect()){
            DialogUtils.showAlertDialog(context,"","检测到您的手机未连接到WiFi网络，本次发布文件约为"
                    + FileHelper.formatFileSize(entity.getSize()) + "，确定要是用流量发布视频吗？"
                    , "取消", "确定发布", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startUpload(false);
                }
            });
        }else{
            startUpload(false);
        }
    }


    private void startUpload(boolean doAnim) {
        setVisibility(VISIBLE);
        // True for retry, which keeps the expanded layout in view; a first start shows only the
        // collapsed view.
        if(doAnim){
            mLayoutFull.setVisibility(VISIBLE);
            mMovedUploadView.setVisibility(INVISIBLE);
        }else{
            mLayoutFull.setVisibility(INVISIBLE);
            mMovedUploadView.setVisibility(VISIBLE);
        }

        // Each start resets the error state and the title, and clears any success icon left on the
        // title by a previous run.
        mLayoutLoading.setVisibility(VISIBLE);
        mLayoutError.setVisibility(GONE);
        mTvTitle.setText("上传中,请勿离开今日汽修");
        UiHelper.clearDrawable(context,mTvTitle);
        mMovedUploadView.reset();
        if(entity==null){
            return;
        }
        mMovedUploadView.initData(entity.getImgPath());
        ImageLoadHelper.loadSmallCornerImage(context,entity.getImgPath(),mIvVideoBg);
        // Resume logic, for example: with the cover already uploaded but no video path, only the
        // video uploads; with both paths set, the post is submitted straight away.
        if(TextUtils.isEmpty(entity.getImgNetPath())){
            doVideoBgUpload(entity.getImgPath());
        }else{
            if(TextUtils.isEmpty(entity.getVideoNetPath())){
                doVideoUpload(entity.getVideoPath());
            }else{
                doSubmitTask();
            }
        }
    }


    private void doVideoBgUpload(String imgPath) {
        UploadFileUtils.uploadFile(imgPath, UploadFileUtils.FILE_TYPE_IMAGE, new UploadFileUtils.UploadListener() {
            @Override
            public void uploadSuccess(String resultPath) {
                // Storing the path on the entity lets a later retry skip the cover upload.
                entity.setImgNetPath(resultPath);
                LogUtils.d(TAG,resultPath);
                LogUtils.d(TAG,"封面图上传成功");
                doVideoUpload(entity.getVideoPath());
            }

            @Override
            public void uploadFail() {
                showError();
                LogUtils.d(TAG,"封面图上传失败");
            }
        });
    }

    /**
     * Swaps the loading layout for the error layout and puts the collapsed view into its error
     * state too.
     */
    private void showError() {
        mLayoutLoading.setVisibility(GONE);
        mLayoutError.setVisibility(VISIBLE);
        mMovedUploadView.showError();
    }

    private void doVideoUpload(String videoPath) {
        mUploadProgressBar.setVisibility(View.VISIBLE);
        // The bar starts at 0 on every video attempt, including retries.
        mUploadProgressBar.setProgress(0);
        UploadFileUtils.uploadFile(videoPath, UploadFileUtils.FILE_TYPE_VIDEO, new UploadFileUtils.UpProgressListener() {
            @Override
            public void uploadProgress(double percent) {
                // percent is a fraction; for example 0.42 gives 42 on the bar and "42%" in the
                // collapsed view.
                mUploadProgressBar.setProgress((int)(percent*100));
                mMovedUploadView.uploadProgress((int) (percent*100) + "%");
                // Uploaded bytes are estimated from the fraction: 0.42 of a 10,000,000-byte file
                // gives 4,200,000, truncated by the cast.
                long uploadSize  =(long) (percent * entity.getSize());
                mTvProgress.setText((int) (percent*100) + "%(" + FileHelper.formatFileSize(uploadSize)
                        + "/" + FileHelper.formatFileSize(entity.getSize()) + ")");
            }

            @Override
            public void uploadSuccess(String resultPath) {
                LogUtils.d(TAG,resultPath);
                // With both paths now set, a retry after a failed submit goes straight to
                // doSubmitTask.
                entity.setVideoNetPath(resultPath);
                doSubmitTask();
            }

            @Override
            public void uploadFail() {
                showError();
            }
        });
    }

    private void doSubmitTask() {
        //提交视频信息到服务器
        HashMap<String,String> hashMap = new HashMap<>(16);
        hashMap.put("title",entity.getTitle());
        hashMap.put("videoUrl",entity.getVideoNetPath());
        hashMap.put("videoImg",entity.getImgNetPath());
        hashMap.put("duration",entity.getDuration());
        hashMap.put("cateId",entity.getCateId());
        hashMap.put("modelId",entity.getModelId());
        // Address and coordinates are sent only when a location was chosen; the coordinates are
        // turned into strings by concatenation.
        if(entity.getSelectAddress()!=null){
            AddressEntity addressEntity = entity.getSelectAddress();
            hashMap.put("address",addressEntity.getAddressName());
            hashMap.put("longitude",addressEntity.getLongitude()+"");
            hashMap.put("latitude",addressEntity.getLatitude()+"");
        }
        ApiClient.requestResult(ApiFactory.create(HomeApi.class).submitVideo(hashMap),
                new RxResultSubscriber(){
                    @Override
                    protected void onSuccess(int code, String message) {
                        // On success the title shows the result with an icon, and the whole view
                        // hides itself after 2 seconds.
                        mTvTitle.setText("发布成功！请等待审核");
                        ToastUtils.showShort("发布成功！请等待审核");
                        UiHelper.addDrawableLeft(context,mTvTitle,R.mipmap.ic_upload_success);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setVisibility(GONE);
                            }
                        },2000);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Shows the server's message, then the error layout; retry resubmits
                        // without uploading again, since both paths are kept.
                        ToastUtils.showShort(message);
                        showError();
                    }
                });
    }


}
