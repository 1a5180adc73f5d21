/*
 * Shows a list of image URLs as swipeable full-screen pages with a "current/total" counter, and
 * can save the page on screen to the gallery. The list, the start index and whether the download
 * button is hidden come from the launching Intent in initViewData; setListener then keeps
 * currentIndex in step with the pager. A download tap reads currentIndex, skips URLs recorded in
 * lastPicUrl, loads the bitmap with Glide, asks for storage permission and then saves it. A failed
 * load or a denied permission removes the URL from lastPicUrl again.
 */
package cn.cylaro.jrqx.ui.app.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.app.adapter.PictureBrowserAdapter;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.ImageUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.permission.RequestCode;
import cn.cylaro.jrqx.util.permission.XPermissionUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

/**
 *图片放大查看页面
 */

public class PictureBrowserActivity extends BaseCustomActivity {
    private ViewPager mViewPager;
    private PictureBrowserAdapter mAdapter;
    private ArrayList<String> picList;
    private int currentIndex;
    private TextView mTvNum;
    private ImageView mIvDownLoad;

    /**
     * Intent extra keys: an ArrayList<String> of URLs, the int page to open first, and a boolean
     * that hides the download button.
     */
    public static final String PIC_LIST = "picList";
    public static final String CURRENT_INDEX = "currentIndex";
    public static final String HIDE_DOWNLOAD = "hideDownload";
    private boolean hideDownload;
    /**
     * URLs already saved, each preceded by a comma, e.g. ",a,b"; it lives only as long as this
     * activity instance.
     */
    private StringBuilder lastPicUrl = new StringBuilder();

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_picture_browser);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(false).init();


        mViewPager = findViewById(R.id.viewPager);
        mTvNum = findViewById(R.id.tv_photo_detail_num);

        mIvDownLoad = findViewById(R.id.iv_download);


        Intent intent = getIntent();
        // A missing list becomes an empty one, so getCount and the counter never see null.
        picList = (ArrayList<String>) intent.getSerializableExtra(PIC_LIST);
        hideDownload = intent.getBooleanExtra(HIDE_DOWNLOAD, false);
        if (hideDownload) {
            mIvDownLoad.setVisibility(View.GONE);
        }
        if (picList == null) {
            picList = new ArrayList<>();
        }
        currentIndex = intent.getIntExtra(CURRENT_INDEX, 0);
        mAdapter = new PictureBrowserAdapter(context, picList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(currentIndex);
        // The counter reads the pager's own current item, not currentIndex; e.g. item 2 of 5 pages
        // shows "3/5".
        mTvNum.setText((mViewPager.getCurrentItem() + 1) + "/" + picList.size());
    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTvNum.setText((mViewPager.getCurrentItem() + 1) + "/" + picList.size());
                // currentIndex is what saveImageToGallery reads, so it must follow every page
                // change.
                currentIndex = position;
            }
        });
        mIvDownLoad.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.iv_download) {
            saveImageToGallery();
        }
    }

    public void saveImageToGallery() {
        String pic = picList.get(currentIndex);
        //这里避免每次点击后图片被重复保存
        //lastPicUrl 是储存已经保存过的图片Url
        if ((lastPicUrl + ",").contains("," + pic + ",")) {
            ToastUtils.showShort("您已保存");
            return;
        }
        // The URL is recorded before the load finishes, so a second tap during loading also gets
        // the "already saved" toast; a failed load or a denied permission forgets it again.
        lastPicUrl.append(",");
        lastPicUrl.append(pic);
        //通过Glide将网络url转化为bitmap然后保存到本地
        Glide.with(context).asBitmap().load(ImageLoadHelper.getGlideUrl(pic)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                forgetSaved(pic);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                //运行时申请读写权限
                XPermissionUtils.requestPermissions(context, RequestCode.EXTERNAL, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
                    //已获得存储空间权限
                    @Override
                    public void onPermissionGranted() {
                        ImageUtils.saveBitmapImageToGallery(context, resource, true);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        forgetSaved(pic);
                        // alwaysDenied sends the user to the system settings dialog; otherwise an
                        // explanation dialog offers to ask again.
                        if (alwaysDenied) {//进入到系统应用权限设置界面
                            DialogUtils.showExternalStoragePermissionDialog(context);
                        } else {
                            DialogUtils.showPermissionAlertDialog(context, "存储", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, RequestCode.EXTERNAL);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /** Forgets a picture recorded as saved, so that a later tap saves it. */
    private void forgetSaved(String pic) {
        // Trace for pic "b" in ",a,b": the search in ",a,b," finds index 2, and deleting 2 to
        // 2+1+1 removes ",b", leaving ",a". The +1 covers the leading comma.
        int i = (lastPicUrl + ",").lastIndexOf("," + pic + ",");
        lastPicUrl.delete(i, i + pic.length() + 1);
    }
}
