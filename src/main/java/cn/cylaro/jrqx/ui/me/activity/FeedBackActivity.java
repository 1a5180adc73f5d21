/*
 * Collects feedback text, an optional contact and chosen pictures, then submits them through
 * UserApi.feedBack. dataList drives the grid: one entry per chosen picture, in the same order as
 * selectMedia, followed by an add-picture placeholder. Because of that order, a grid position also
 * indexes selectMedia. On the title bar's right button, pictures with a local path but no server
 * path are uploaded one at a time. Each success records the server path and either starts the next
 * upload or, once none remain, sends the request with the comma-joined server paths.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.app.entity.UploadImageBean;
import cn.cylaro.jrqx.ui.app.listener.OnTextChangeListener;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;
import cn.cylaro.jrqx.ui.me.adapter.PhotoUploadReportGridAdapter;
import cn.cylaro.jrqx.util.DialogHelper;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.GlideEngine;
import cn.cylaro.jrqx.util.ImageUtils;
import cn.cylaro.jrqx.util.StringUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UploadFileUtils;
import cn.cylaro.jrqx.widget.AdjustGridView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈
 */

public class FeedBackActivity extends SimpleBaseActivity {

    private EditText etContent;
    private EditText etContact;
    private AdjustGridView mGridView;

    private PhotoUploadReportGridAdapter adapter;
    //图片选择集合
    private List<UploadImageBean> dataList = new ArrayList<>();
    /**
     * Picker results in selection order, kept index-aligned with the picture entries of dataList
     * and handed to both the picker dialog and the previewer.
     */
    private ArrayList<LocalMedia> selectMedia = new ArrayList<>();

    /**
     * Trimmed feedback text captured in onRightClick and read later by doSubmitTask, which may
     * only run after the asynchronous uploads finish.
     */
    private String content;
    /**
     * Title bar's right button, disabled while the feedback request is in flight.
     */
    private TextView tvRight;
    private TextView tvTextNum;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        etContent = findViewById(R.id.et_content);
        tvTextNum = findViewById(R.id.tv_text_num);
        etContact = findViewById(R.id.et_contact);
        tvRight = titleBar.getTvRight();
        mGridView = findViewById(R.id.gridView);
        // The grid starts with only the add-picture placeholder; here and in onActivityResult the
        // placeholder is placed after all picture entries.
        UploadImageBean bean = new UploadImageBean();
        bean.setAddPic(true);
        dataList.add(bean);
        adapter = new PhotoUploadReportGridAdapter(this, dataList, new PhotoUploadReportGridAdapter.OnViewClickListener() {
            @Override
            public void onDeletePhoto(int position) {
                // Removing the same index from both lists keeps them aligned, which relies on
                // picture entries preceding the placeholder.
                dataList.remove(position);
                selectMedia.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        mGridView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        etContent.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, e.g. 37 characters gives "37/200"; the
                // count is only displayed and nothing here caps the input.
                tvTextNum.setText(s.length() + "/200");
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //每个条目的点击事件
                if (dataList.get(position).isAddPic()) {
                    // The placeholder opens the picker with the current selection, and the picked
                    // result is rebuilt into the grid in onActivityResult. Any other cell previews
                    // selectMedia starting at the tapped position, which is a valid index there
                    // because picture cells come first in matching order.
                    DialogHelper.showSelectPhotoDialog(FeedBackActivity.this.context, 9, selectMedia);
                } else {
                    //预览已选择的图片
                    PictureSelector.create(FeedBackActivity.this)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                                @Override
                                public void onPreviewDelete(int position) {

                                }

                                @Override
                                public boolean onLongPressDownload(Context context, LocalMedia media) {
                                    return false;
                                }
                            })
                            .startActivityPreview(position, true, selectMedia);
                }
            }
        });
    }

    @Override
    protected void onRightClick() {
        // Kept in a field because submission may be deferred until the uploads finish.
        content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入您的意见！");
            return;
        }
        // With no pending uploads, including when no picture was chosen, the request goes out at
        // once; otherwise the loading dialog stays up while autoUpload chains the uploads and
        // submits at the end.
        if (checkImageAllUpLoaded()) {
            doSubmitTask();
        } else {
            DialogUtils.showLoadingDialog(this, "开始上传图片", false);
            autoUpload();
        }
    }

    /**
     * Disables the submit button, joins the server paths of picture entries with commas and sends
     * content, contact and img; success re-enables the button, toasts and leaves via
     * onBackPressed, while failure only toasts and re-enables it.
     */
    private void doSubmitTask() {
        tvRight.setEnabled(false);
        StringBuffer stringBuffer = new StringBuffer();
        for (UploadImageBean b : dataList) {
            if (!b.isAddPic()) {
                stringBuffer.append(b.getNetPath()).append(",");
            }
        }
        // Drops the trailing comma: paths p1 and p2 build "p1,p2," and become "p1,p2"; with no
        // pictures img is sent as an empty string.
        if (stringBuffer.length() > 0) {
            stringBuffer.setLength(stringBuffer.length() - 1);
        }
        HashMap<String, String> params = new HashMap<>(16);
        params.put("content", this.content);
        params.put("contact", etContact.getText().toString());
        params.put("img", stringBuffer.toString());
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).feedBack(params), new RxResultSubscriber(context, true) {
            @Override
            protected void onSuccess(int code, String data) {
                ToastUtils.showShort("您的意见已提交");
                tvRight.setEnabled(true);
                onBackPressed();
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort("提交失败，请稍后重试！");
                tvRight.setEnabled(true);
            }
        });

    }

    /**
     * Starts the upload of the first picture entry that has a local path but no server path, then
     * stops scanning. The recursive call from uploadSuccess walks the rest, so uploads run
     * strictly one after another.
     */
    private void autoUpload() {
        for (int i = 0; i < dataList.size(); i++) {
            UploadImageBean b = dataList.get(i);
            if (b.isAddPic()) {
                continue;
            }
            //上传第一张尚未上传的图片，完成后继续下一张
            if (b.getLocalPath() != null && b.getNetPath() == null) {
                // One-based picture number for the progress message, e.g. the entry at index 0 is
                // reported as picture 1.
                int j = i + 1;
                UploadFileUtils.uploadFile(b.getLocalPath(), UploadFileUtils.FILE_TYPE_IMAGE, new UploadFileUtils.UpProgressListener() {
                    @Override
                    public void uploadProgress(double percent) {
                        DialogUtils.updateLoadingMessage("第" + j + "张图片上传完成" + StringUtils.parsePercent(percent));
                    }

                    @Override
                    public void uploadSuccess(String filePath) {
                        // Recording the server path marks this entry as done, so the next scan and
                        // checkImageAllUpLoaded skip it.
                        b.setNetPath(filePath);
                        if (checkImageAllUpLoaded()) {
                            doSubmitTask();
                        } else {
                            autoUpload();
                        }
                    }

                    @Override
                    public void uploadFail() {
                        // The chain stops here; server paths already recorded stay set, so
                        // pressing submit again resumes with the first entry still lacking one.
                        DialogUtils.dismissLoadingDialog();
                        ToastUtils.showShort("图片上传失败，请检查网络是否正常");
                    }
                });
                break;
            }
        }
    }

    /**
     * Returns false as soon as a picture entry with a local path lacks a server path. Placeholders
     * and entries without a local path are ignored, so a list holding only the placeholder yields
     * true.
     */
    private synchronized boolean checkImageAllUpLoaded() {
        for (UploadImageBean b : dataList) {
            if (b.isAddPic()) {
                continue;
            }
            if (b.getLocalPath() == null) {
                continue;
            }
            if (b.getNetPath() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection and grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    selectMedia.clear();
                    // The new selection replaces the old one entirely. dataList is rebuilt with
                    // fresh entries that have no server path, so every chosen picture is uploaded
                    // again on submit. The placeholder is re-added last to keep grid positions
                    // aligned with selectMedia.
                    selectMedia.addAll(selectList);
                    dataList.clear();
                    for (LocalMedia m : selectMedia) {
                        UploadImageBean b = new UploadImageBean();
                        b.setAddPic(false);
                        // The upload source is whichever path ImageUtils.getCompressPath picks
                        // from the media item.
                        b.setLocalPath(ImageUtils.getCompressPath(m));
                        dataList.add(b);
                    }
                    UploadImageBean bean = new UploadImageBean();
                    bean.setAddPic(true);
                    dataList.add(bean);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


}
