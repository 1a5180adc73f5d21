/*
 * Collects a verification request (real name, position, city, company and one proof image) and
 * submits it through the user API. The city comes back from SelectCityActivity under request code
 * 203. The picked image is compressed and uploaded on return. So cityId and imgUrl are filled only
 * by onActivityResult and the upload callback, and doSubmitTask will not send until both are set.
 * A successful submit opens the review-pending screen under request code 4132, and its return
 * finishes this form.
 */
package cn.cylaro.jrqx.ui.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.app.activity.SelectCityActivity;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.util.DialogHelper;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.ImageUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UploadFileUtils;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

import java.util.HashMap;

/**
 * 申请认证
 */
public class ApplyVerifyActivity extends BaseCustomActivity {

    EditText etName, etPosition, etCompany;
    TextView tvCity, tvSubmit;
    ImageView ivUpload;
    /**
     * Both stay null until a city is picked and an upload succeeds; doSubmitTask treats null or
     * empty as missing.
     */
    private String cityId, imgUrl;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_apply_verify);
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("申请认证");
    }

    @Override
    protected void setListener() {
        tvCity.setOnClickListener(this);
        ivUpload.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_city://所在城市
                Intent intent = new Intent(context, SelectCityActivity.class);
                // 203 is matched in onActivityResult, which reads the chosen city's id and title
                // from the returned Intent.
                startActivityForResult(intent, 203);
                break;
            case R.id.iv_upload://上传证明资料
                DialogHelper.showSelectPhotoDialog(context, 1, null);
                break;
            case R.id.tv_submit://提交审核
                doSubmitTask();
                break;
        }
    }

    /**
     * Checks fields in a fixed order (name, position, city, company, proof image) and stops at the
     * first empty one with its own toast, so one tap shows at most one message.
     */
    private void doSubmitTask() {
        String name = etName.getText().toString();
        String position = etPosition.getText().toString();
        String company = etCompany.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(position)) {
            ToastUtils.showShort("请输入您的职位");
            return;
        }
        if (TextUtils.isEmpty(cityId)) {
            ToastUtils.showShort("请选择城市");
            return;
        }
        if (TextUtils.isEmpty(company)) {
            ToastUtils.showShort("请输入您的公司");
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtils.showShort("请上传证明资料");
            return;
        }

        // Keys are the field names sent to applyVerify; evidence carries the uploaded image URL,
        // not a local file path.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("userName", name);
        params.put("position", position);
        params.put("cityId", cityId);
        params.put("company", company);
        params.put("evidence", imgUrl);
        ApiClient.requestResult(
                ApiFactory.create(UserApi.class).applyVerify(params),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int errorCode, String message) {
                        // Started for a result under 4132 instead of finishing now; closing this
                        // form is left to onActivityResult.
                        Intent intent = new Intent(context, VerifyCheckingActivity.class);
                        startActivityForResult(intent, 4132);
                    }

                    @Override
                    protected void onFailure(int errorCode, String message) {
                        // The server's message is shown as-is and the form keeps its contents for
                        // another attempt.
                        ToastUtils.showShort(message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the review-pending screen leaves this form too.
        if (requestCode == 4132) {
            finish();
            return;
        }
        // Cancelled city or image picks end here and leave cityId and imgUrl as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 203:
                    // The returned Intent carries the display name under "title" and the id sent
                    // to the server under "id".
                    String cityName = data.getStringExtra("title");
                    cityId = data.getStringExtra("id");
                    tvCity.setText(cityName);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // Only the first selected entry is used, and the path of its compressed copy
                    // is what gets uploaded.
                    String realPath = ImageUtils.getCompressPath(PictureSelector.obtainSelectorList(data).get(0));
                    uploadPicToQiNiu(realPath);
                    break;
            }
        }
    }

    /**
     * 上传图片到七牛
     */
    private void uploadPicToQiNiu(String path) {
        // Both callbacks dismiss this dialog, so it closes whether the upload works or fails.
        DialogUtils.showDefaultLoadingDialog(context);
        UploadFileUtils.uploadFile(path, 1, new UploadFileUtils.UploadListener() {
            @Override
            public void uploadSuccess(String url) {
                // Setting imgUrl here is what lets doSubmitTask pass its last check; a failed
                // upload keeps the previous value, if any.
                imgUrl = url;
                ImageLoadHelper.loadImage(context, url, ivUpload);
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void uploadFail() {
                ToastUtils.showShort("上传图片失败");
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    private void bindView() {
        etName = findViewById(R.id.et_name);
        etPosition = findViewById(R.id.et_position);
        tvCity = findViewById(R.id.tv_city);
        etCompany = findViewById(R.id.et_company);
        ivUpload = findViewById(R.id.iv_upload);
        tvSubmit = findViewById(R.id.tv_submit);
    }
}
