/*
 * Collects a report about a news item or an author. The user picks one reason tag, may type a
 * reason and a contact, and may attach photos chosen through PictureSelector. The right title-bar
 * button is enabled only while a reason is selected. Pressing it either submits at once or first
 * uploads pending photos one at a time through autoUpload, which calls itself after each success
 * and hands off to doSubmitTask once checkImageAllUpLoaded finds none left. dataList and
 * selectMedia share positions, with dataList ending in an extra add-picture cell, and
 * onActivityResult rebuilds both after each selection.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.app.Activity;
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
import cn.cylaro.jrqx.ui.app.listener.OnItemClickListener;
import cn.cylaro.jrqx.ui.app.listener.OnTextChangeListener;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;
import cn.cylaro.jrqx.ui.me.adapter.PhotoUploadReportGridAdapter;
import cn.cylaro.jrqx.ui.me.adapter.ReportTypeAdapter;
import cn.cylaro.jrqx.ui.me.entity.ReportType;
import cn.cylaro.jrqx.util.DialogHelper;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.GlideEngine;
import cn.cylaro.jrqx.util.ImageUtils;
import cn.cylaro.jrqx.util.StringUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UploadFileUtils;
import cn.cylaro.jrqx.widget.AdjustGridView;
import cn.cylaro.jrqx.widget.flow.TagFlowLayout;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends SimpleBaseActivity {

    private EditText etContent;
    private EditText etContact;
    private TextView tvTextNum;
    private TextView tvRight;
    private AdjustGridView mGridView;
    private PhotoUploadReportGridAdapter adapter;

    /**
     * Grid items for the photo adapter. Photo entries come first, in selection order, and the last
     * entry is the add-picture cell, so a photo position is also that picture's index in
     * selectMedia.
     */
    private List<UploadImageBean> dataList;
    private List<ReportType> mReportTypeList;

    private ReportTypeAdapter mReportAdapter;

    private String newsId;
    private String newsTitle;
    private String authorId;
    private String authorName;

    /**
     * Media picked in PictureSelector. It is passed into the picker dialog and the preview so both
     * start from the current selection, and it is kept index-aligned with dataList.
     */
    private ArrayList<LocalMedia> selectMedia = new ArrayList<>();

    /**
     * Both lists are created in the constructor, so they are non-null by the time initViewData
     * fills them and the adapters read them.
     */
    public ReportActivity(){
        super();
        dataList = new ArrayList<>();
        mReportTypeList = new ArrayList<>();
    }

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_report);
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The extras describe either a news item (id and title) or a user (authorId and
        // authorName). doSubmitTask checks newsId first and uses the author fields only when
        // newsId is empty.
        Intent intent = getIntent();
        if(intent != null){
            newsId = intent.getStringExtra("id");
            newsTitle = intent.getStringExtra("title");
            authorId = intent.getStringExtra("authorId");
            authorName = intent.getStringExtra("authorName");
        }
        titleBar.setTitle("举报");
        etContent = findViewById(R.id.et_content);
        tvTextNum = findViewById(R.id.tv_text_num);
        etContact = findViewById(R.id.et_contact);
        tvRight = titleBar.getTvRight();
        // Submitting stays disabled until a reason tag is selected in the flow layout.
        tvRight.setEnabled(false);

        mGridView = findViewById(R.id.gridView);

        // Eight fixed reason tags, all starting unselected; the name of the selected one is sent
        // as the type parameter.
        mReportTypeList.add(new ReportType("标题夸张",false));
        mReportTypeList.add(new ReportType("低俗色情",false));
        mReportTypeList.add(new ReportType("错别字太多",false));
        mReportTypeList.add(new ReportType("旧闻重复",false));
        mReportTypeList.add(new ReportType("广告软文",false));
        mReportTypeList.add(new ReportType("内容不实",false));
        mReportTypeList.add(new ReportType("涉嫌违法犯罪",false));
        mReportTypeList.add(new ReportType("侵抄（抄袭、侵犯名誉等）",false));

        // This is a single-choice toggle. Tapping the selected tag clears it and disables submit.
        // Tapping any other tag clears every tag, selects that one and enables submit; for
        // example, with tag 2 selected, tapping tag 5 leaves only tag 5 selected.
        mReportAdapter = new ReportTypeAdapter(mReportTypeList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ReportType type = mReportTypeList.get(position);
                if(type.isSelect()){
                    type.setSelect(false);
                    tvRight.setEnabled(false);
                }else{
                    for (int i = 0; i < mReportTypeList.size(); i++) {
                        mReportTypeList.get(i).setSelect(false);
                    }
                    type.setSelect(true);
                    tvRight.setEnabled(true);
                }
                mReportAdapter.notifyDataChanged();
            }
        });

        mFlowTagLayout.setAdapter(mReportAdapter);

        mFlowTagLayout.setMaxLines(4);

        // Seeds the grid with only the add-picture cell, so there is something to tap before any
        // photo exists.
        UploadImageBean imageBean = new UploadImageBean();
        imageBean.setAddPic(true);
        dataList.add(imageBean);

        adapter = new PhotoUploadReportGridAdapter(this, dataList, new PhotoUploadReportGridAdapter.OnViewClickListener() {
            @Override
            public void onDeletePhoto(int position) {
                // Removes the same index from both lists to keep them aligned; this relies on
                // position being a photo index rather than the trailing add cell.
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
                // The counter shows the current length out of 200.
                tvTextNum.setText(s.length()+"/200");
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A photo cell opens a preview of selectMedia at the tapped position, which works
                // because photo indices match in both lists. The add cell opens the picker dialog
                // with 9 and the current selection.
                UploadImageBean imageBean = dataList.get(position);
                if (!imageBean.isAddPic()) {
                    PictureSelector.create(ReportActivity.this)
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
                } else {
                    DialogHelper.showSelectPhotoDialog(ReportActivity.this.context, 9, selectMedia);
                }
            }
        });
    }

    @Override
    protected void onRightClick() {
        // Submits at once when no picked photo is still waiting for a server path, which includes
        // picking none. Otherwise it shows a loading dialog and starts the upload chain, which
        // submits by itself after the last upload.
        if(checkImageAllUpLoaded()){
            doSubmitTask();
        }
        else{
            //显示上传进度弹窗
            DialogUtils.showLoadingDialog(this, "开始上传图片", false);
            autoUpload();

        }
    }

    private void doSubmitTask(){
        // The reason text is trimmed, but the contact is sent as typed.
        String content = etContent.getText().toString().trim();
        String contact = etContact.getText().toString();
        // Disabled during the request so repeated taps cannot submit twice; both callbacks enable
        // it again.
        tvRight.setEnabled(false);

        // Joins the server paths of all photo cells with commas and then drops the trailing comma.
        // For example, paths a and b give a,b, and no photos leave imgList empty.
        StringBuffer stringBuffer = new StringBuffer();
        for (UploadImageBean bean : dataList) {
            if (!bean.isAddPic()) {
                stringBuffer.append(bean.getNetPath());
                stringBuffer.append(",");
            }
        }
        String imgList = "";
        if (stringBuffer.length() > 0) {
            stringBuffer.setLength(stringBuffer.length() - 1);
            imgList = stringBuffer.toString();
        }

        // The content sent is a composed message: the target's id and its title or author name,
        // followed by the user's reason if one was typed. With neither id present, only the reason
        // text is sent.
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(newsId)){
            sb.append("id为'" + newsId + "',");
            sb.append("title为'" + newsTitle + "'被举报");
        }else if(!TextUtils.isEmpty(authorId)){
            sb.append("id为'" + authorId + "',");
            sb.append("名称为'" + authorName + "'的用户被举报");
        }

        if(!TextUtils.isEmpty(content)){
            sb.append("，举报原因是："+content);
        }
        Map<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("content", sb.toString());
        paramsMap.put("contact", contact);
        paramsMap.put("img", imgList);
        // Takes the name of the selected tag. The click handler keeps at most one tag selected,
        // and if none is selected the type stays empty.
        String type = "";
        for (int i = 0; i < mReportTypeList.size(); i++) {
            ReportType type1 = mReportTypeList.get(i);
            if(type1.isSelect()){
                type = type1.getName();
            }
        }
        paramsMap.put("type", type);

        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).feedBack(paramsMap), new RxResultSubscriber(context, true) {
            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort("您的举报已提交");
                tvRight.setEnabled(true);
                ReportActivity.this.onBackPressed();
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort("提交失败，请稍后重试！");
                tvRight.setEnabled(true);
            }
        });
    }

    /**
     * 自动上传，直到全部上传结束
     */
    private void autoUpload() {
        // Finds the first photo that has a local path but no server path, uploads only that one
        // and breaks. The success callback re-enters this method, so photos upload strictly one
        // after another in list order.
        for (int i = 0; i < dataList.size(); i++) {
            UploadImageBean bean = dataList.get(i);
            // One-based number for the progress message; for example, index 0 is shown as picture
            // 1.
            int position = i + 1;
            if ((!bean.isAddPic()) && bean.getLocalPath() != null && bean.getNetPath() == null) {
                UploadFileUtils.uploadFile(bean.getLocalPath(), UploadFileUtils.FILE_TYPE_IMAGE, new UploadFileUtils.UpProgressListener() {
                    @Override
                    public void uploadProgress(double percentage) {
                        DialogUtils.updateLoadingMessage("第" + position + "张图片上传完成" + StringUtils.parsePercent(percentage));
                    }

                    @Override
                    public void uploadSuccess(String netPath) {
                        // Stores the server path before re-checking, so checkImageAllUpLoaded
                        // counts this photo as done and either submission or the next upload
                        // follows.
                        bean.setNetPath(netPath);
                        if (checkImageAllUpLoaded()) {
                            doSubmitTask();
                        } else {
                            autoUpload();
                        }
                    }

                    @Override
                    public void uploadFail() {
                        // A failure stops the chain. Photos already uploaded keep their netPath,
                        // so pressing submit again resumes from the first photo still missing one.
                        DialogUtils.dismissLoadingDialog();
                        ToastUtils.showShort("图片上传失败，请检查网络是否正常");
                    }
                });
                break;
            }
        }
    }

    /**
     * 检查图片是否全部已经上传
     */
    private synchronized boolean checkImageAllUpLoaded() {
        // Returns false for the first photo that has a local path but no server path. The add cell
        // and photos with a null local path are skipped, so an empty selection counts as fully
        // uploaded.
        for (UploadImageBean bean : dataList) {
            if (!bean.isAddPic()) {
                //有本地图片尚未上传
                if (bean.getLocalPath() != null && bean.getNetPath() == null) {
                    return false;
                }
            }
        }
        return true;
    }

    TagFlowLayout mFlowTagLayout;

    private void bindView(){
        mFlowTagLayout = findViewById(R.id.flowTagLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful picker results. It replaces selectMedia with the new selection,
        // rebuilds dataList from it using each item's compressed path, and appends the add cell
        // again at the end. The beans are recreated and no server path is set on them here.
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                selectMedia.clear();
                selectMedia.addAll(selectList);

                dataList.clear();
                for (LocalMedia bean : selectMedia) {
                    UploadImageBean imageBean = new UploadImageBean();
                    imageBean.setAddPic(false);
                    imageBean.setLocalPath(ImageUtils.getCompressPath(bean));
                    dataList.add(imageBean);
                }
                UploadImageBean imageBean = new UploadImageBean();
                imageBean.setAddPic(true);
                dataList.add(imageBean);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
