/*
 * Shows the signed-in user's profile and lets them change it, either inline or through other
 * screens. Avatar, sex, age bracket and city are edited here. Nickname, intro, school and qxhao
 * are edited in ModifyInfoActivity. The views are first filled from the cached UserInfoEntity in
 * UserHelper. Each onResume then refetches the profile, caches it and redraws it. Each inline edit
 * posts a map holding only its own field to editUserInfo, and on success patches the cached entity
 * and the matching TextView. The avatar goes through a longer path: photo picker, onActivityResult
 * with CHOOSE_REQUEST, compression, upload, then editUserInfo with the uploaded key. City
 * selection and unregistration also return through onActivityResult, under request codes 203 and
 * 4132.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.app.activity.SelectCityActivity;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.util.DialogHelper;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.ImageUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UploadFileUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountCenterActivity extends BaseCustomActivity {

    LinearLayout mLayoutHead;
    ImageView mIvHeadLogo;
    LinearLayout mLayoutNick;
    TextView mTvNickName;
    LinearLayout mLayoutQxhao;
    TextView mTvQxhao;
    LinearLayout mLayoutIntro;
    TextView mTvIntro;
    LinearLayout mLayoutSex;
    TextView mTvSex;
    LinearLayout mLayoutAge;
    TextView mTvAge;
    TextView tvCity;
    TextView tvSchool;
    LinearLayout mLayoutUnregister;
    TextView mTvUnregister;
    /**
     * Holds the entity most recently drawn by setUserInfo; each cache load or server refetch
     * replaces it.
     */
    private UserInfoEntity entity;
    LinearLayout layoutCity;
    LinearLayout layoutSchool;
    /**
     * Starts as the cached avatar when the activity object is constructed. An upload replaces it
     * with the returned key, which doUpdateUserHeadTask reads both for the request and in its
     * success handler.
     */
    private String tempHeadLogo = UserHelper.getAvatar();

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_account_center);
        // Must run right after setContentView, because findViewById only finds views once the
        // layout is inflated; setUserInfo and setListener dereference these fields.
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("帐号资料");
        // The cached entity is dereferenced field by field in setUserInfo, so this screen relies
        // on a cached profile being present.
        entity = UserHelper.getUserInfo();
        setUserInfo(entity);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including coming back from ModifyInfoActivity, which
        // returns no result; the refetch is how text edits made there show up here.
        requestUserInfoTask();
    }

    private void setUserInfo(UserInfoEntity entity) {
        this.entity = entity;
        // Each view shows one entity field; the sex label comes from getSexStr rather than the
        // numeric sex.
        ImageLoadHelper.loadCircleHeadImage(context,entity.getAuthorAvatar(), mIvHeadLogo);
        mTvNickName.setText(entity.getAuthorName());
        mTvSex.setText(entity.getSexStr());
        mTvAge.setText(entity.getBirthday());
        mTvIntro.setText(entity.getIntro());
        tvCity.setText(entity.getCityName());
        tvSchool.setText(entity.getSchool());
        mTvQxhao.setText(entity.getQxhao());
    }

    @Override
    protected void setListener() {
        this.mLayoutHead.setOnClickListener(this);
        this.mLayoutNick.setOnClickListener(this);
        this.mLayoutIntro.setOnClickListener(this);
        this.mLayoutSex.setOnClickListener(this);
        this.mLayoutAge.setOnClickListener(this);
        this.layoutSchool.setOnClickListener(this);
        this.layoutCity.setOnClickListener(this);
        // The listener goes on the unregister text, not its row.
        this.mTvUnregister.setOnClickListener(this);
        this.mLayoutQxhao.setOnClickListener(this);
        
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.layout_head://上传头像
                // The chosen photo comes back in onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                DialogHelper.showSelectPhotoDialog(context, 1,null, true);
                break;
            case R.id.layout_nick://昵称
                // The "type" extra tells ModifyInfoActivity which single field to edit; the same
                // pattern repeats for intro, school and qxhao.
                startActivity(new Intent(context, ModifyInfoActivity.class).putExtra("type", ModifyInfoActivity.NICK_NAME));
                break;
            case R.id.layout_intro: //个人简介
                startActivity(new Intent(context, ModifyInfoActivity.class).putExtra("type", ModifyInfoActivity.PROFILE));
                break;
            case R.id.layout_school:
                startActivity(new Intent(context, ModifyInfoActivity.class).putExtra("type", ModifyInfoActivity.SCHOOL));
                break;
            case R.id.layout_qxhao://汽修号
                startActivity(new Intent(context, ModifyInfoActivity.class).putExtra("type", ModifyInfoActivity.QXHAO));
                break;
            case R.id.layout_sex: { //性别
                // List order is the encoding: index 0 ("男") becomes sex 1 and index 1 ("女")
                // becomes sex 2.
                final List list = new ArrayList<>();
                list.add("男");
                list.add("女");
                OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Example: picking "女" gives options1 = 1, so sex 2 is sent.
                        doUpdateUserSexTask(options1+1);
                    }
                }).setSubmitText("完成")//确定按钮文字
                        .setSubCalSize(14)//确定和取消文字大小
                        .setDividerColor(0xfff0f0f0)// 设置分割线的颜色
                        .setContentTextSize(14)//滚轮文字大小
                        .setLineSpacingMultiplier(2.5f)// 设置两横线之间的间隔倍数
                        .setSubmitColor(0xff00c7e5)//确定按钮文字颜色
                        .setCancelColor(0xff3c3c3c)//取消按钮文字颜色
                        .build();
                pvNoLinkOptions.setPicker(list);
                pvNoLinkOptions.show();
                break;
            }
            case R.id.layout_age: { //年龄
                // These labels are not converted to dates; the chosen label itself is sent as the
                // birthday value.
                final List ageList = new ArrayList<>();
                ageList.add("00后");
                ageList.add("90后");
                ageList.add("80后");
                ageList.add("70后");
                ageList.add("60后");
                OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes ageList, so picking the second row sends "90后" and
                        // later shows that same text in mTvAge.
                        doUpdateUserAgeTask((String) ageList.get(options1));
                    }
                }).setSubmitText("完成")//确定按钮文字
                        .setSubCalSize(14)//确定和取消文字大小
                        .setDividerColor(0xfff0f0f0)// 设置分割线的颜色
                        .setContentTextSize(14)//滚轮文字大小
                        .setLineSpacingMultiplier(2.5f)// 设置两横线之间的间隔倍数
                        .setSubmitColor(0xff00c7e5)//确定按钮文字颜色
                        .setCancelColor(0xff3c3c3c)//取消按钮文字颜色
                        .build();
                pvNoLinkOptions.setPicker(ageList);
                pvNoLinkOptions.show();
                break;
            }
            case R.id.layout_city:
                // 203 must match the city case in onActivityResult, which reads the chosen city
                // from the returned intent.
                startActivityForResult(new Intent(context, SelectCityActivity.class),
                        203);
                
                break;
            case R.id.tv_unregister://账号注销
                // On RESULT_OK under 4132, onActivityResult finishes this screen as well.
                startActivityForResult(new Intent(context, UnRegisterStep1Activity.class),
                        4132);
                break;
        }
    }




    //=============================================帐号资料=====================================================
    private void requestUserInfoTask() {
        // Sent empty; the request carries no explicit user identifier.
        HashMap<String, String> params = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(UserApi.class).getUserInfo(params), new RxModelSubscriber<UserInfoEntity>() {
            @Override
            protected void onSuccess(UserInfoEntity model) {
                // The cache is written before the redraw, so other screens reading UserHelper see
                // the same data this screen shows.
                UserHelper.saveUserInfo(model);
                setUserInfo(model);
            }

            @Override
            protected void onFailure(int code, String message) {
            }
        });
    }

    //上传图片
    private void uploadPicToQiNiu(String imagePath){
        // Both upload callbacks dismiss the loading dialog, so it never stays open after success
        // or failure.
        DialogUtils.showDefaultLoadingDialog(context);
        UploadFileUtils.uploadFile(imagePath, UploadFileUtils.FILE_TYPE_IMAGE,new UploadFileUtils.UploadListener() {
            @Override
            public void uploadSuccess(String key) {
                // Must be assigned before doUpdateUserHeadTask, which reads the field instead of
                // taking a parameter.
                tempHeadLogo = key;
                doUpdateUserHeadTask();
                DialogUtils.dismissLoadingDialog();

            }

            @Override
            public void uploadFail() {
                ToastUtils.showShort("上传头像失败");
                DialogUtils.dismissLoadingDialog();

            }
        });
    }
    private void doUpdateUserHeadTask() {
        HashMap<String,String> params = new HashMap<>(16);
        // Only the avatar key is posted; other profile fields are left out of the map.
        params.put("authorAvatar",tempHeadLogo);
        ApiClient.requestResult(this,ApiFactory.create(UserApi.class).editUserInfo(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort(msg);
                // Patches and saves the cached copy first so the new avatar shows at once; the
                // refetch below then replaces it with the server's copy through setUserInfo.
                UserInfoEntity info = UserHelper.getUserInfo();
                info.setAuthorAvatar(tempHeadLogo);//userHead
                ImageLoadHelper.loadCircleHeadImage(context,tempHeadLogo, mIvHeadLogo);
                UserHelper.saveUserInfo(info);
                requestUserInfoTask();
            }
            @Override
            protected void onFailure(int code, String msg) {
                // Uses the server's message when there is one, otherwise a generic failure text;
                // the other edit tasks repeat this pattern.
                if(!TextUtils.isEmpty(msg)){
                    ToastUtils.showShort(msg);
                }else{
                    ToastUtils.showShort("修改失败!");
                }
            }
        });
    }

    //修改性别
    private void doUpdateUserSexTask(int sex) {
        HashMap<String, String> params = new HashMap<>(16);
        // The numeric sex is sent as a string, "1" or "2".
        params.put("sex", "" + sex);
        ApiClient.requestResult(this,ApiFactory.create(UserApi.class).editUserInfo(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort( "修改成功!");
                UserInfoEntity info = UserHelper.getUserInfo();
                // The cache is updated only after the server accepts the change, so a failed
                // request leaves both the cache and the label untouched.
                info.setSex(sex);
                // The label is rebuilt from the updated entity, so getSexStr decides the displayed
                // text.
                mTvSex.setText(info.getSexStr());
                UserHelper.saveUserInfo(info);
            }

            @Override
            protected void onFailure(int code, String msg) {
                if(!TextUtils.isEmpty(msg)){
                    ToastUtils.showShort(msg);
                }else{
                    ToastUtils.showShort( "修改失败!");
                }

            }
        });
    }
    //修改年龄
    private void doUpdateUserAgeTask(final String birthday) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("birthday",birthday);
        ApiClient.requestResult(this,ApiFactory.create(UserApi.class).editUserInfo(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort( "修改成功!");
                UserInfoEntity info = UserHelper.getUserInfo();
                // The cache keeps the bracket label as the birthday, matching what setUserInfo
                // displays on the next load.
                info.setBirthday(birthday);
                mTvAge.setText(birthday);
                UserHelper.saveUserInfo(info);
            }

            @Override
            protected void onFailure(int code, String msg) {
                if(!TextUtils.isEmpty(msg)){
                    ToastUtils.showShort( msg);
                }else{
                    ToastUtils.showShort( "修改失败!");
                }
            }
        });
    }
    //修改城市
    private void doUpdateUserCityTask(final String cityName, final String cityId) {
        HashMap<String, String> params = new HashMap<>(16);
        // Only the id goes to the server; the city name from the picker is stored only in the
        // local cache.
        params.put("cityId", "" + cityId);
        ApiClient.requestResult(this,ApiFactory.create(UserApi.class).editUserInfo(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort( "修改成功!");
                UserInfoEntity info = UserHelper.getUserInfo();
                // Both id and name are patched so the cache stays consistent until the next
                // refetch in onResume overwrites it.
                info.setCityId(cityId);
                info.setCityName(cityName);
                tvCity.setText(info.getCityName());
                UserHelper.saveUserInfo(info);
            }
            @Override
            protected void onFailure(int code, String msg) {
                if(!TextUtils.isEmpty(msg)){
                    ToastUtils.showShort( msg);
                }else{
                    ToastUtils.showShort( "修改失败!");
                }
            }
        });
    }
    //=============================================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of a picker, is ignored.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST://头像
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    // Only the first selected item is used; it is compressed before uploading.
                    String compressPath = ImageUtils.getCompressPath(selectList.get(0));//获取压缩图片
                    uploadPicToQiNiu(compressPath);
                    break;
                case 203://选择城市
                    // SelectCityActivity returns the city name under "title" and its id under
                    // "id".
                    doUpdateUserCityTask(data.getStringExtra("title"), data.getStringExtra("id"));
                    break;
                case 4132://注销成功
                    // After a successful unregistration, this profile screen is closed.
                    finish();
                    break;
            }
        }
    }
    private void bindView() {
        // Binds fields to the ids in activity_account_center; each one is used by setUserInfo,
        // setListener or the edit tasks.
        mIvHeadLogo =  findViewById(R.id.iv_head);
        mLayoutHead =   findViewById(R.id.layout_head);
        mTvNickName =   findViewById(R.id.tv_nick_name);
        mLayoutNick =   findViewById(R.id.layout_nick);
        mTvQxhao =  findViewById(R.id.tv_qxhao);
        mLayoutQxhao =  findViewById(R.id.layout_qxhao);
        mTvIntro =  findViewById(R.id.tv_intro);
        mLayoutIntro =  findViewById(R.id.layout_intro);
        mTvSex =  findViewById(R.id.tv_sex);
        mLayoutSex =  findViewById(R.id.layout_sex);
        mTvAge =  findViewById(R.id.tv_age);
        mLayoutAge =  findViewById(R.id.layout_age);
        tvCity =  findViewById(R.id.tv_city);
        layoutCity =  findViewById(R.id.layout_city);
        tvSchool =  findViewById(R.id.tv_school);
        layoutSchool =  findViewById(R.id.layout_school);
        mLayoutUnregister =  findViewById(R.id.layout_unregister);
        mTvUnregister =  findViewById(R.id.tv_unregister);
    }
}
