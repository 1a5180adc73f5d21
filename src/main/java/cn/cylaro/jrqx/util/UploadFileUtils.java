/*
 * Uploads a local file to cloud storage in two steps. uploadFile asks the app server for an upload
 * token and restores it: it Base64-decodes the token, splits it on colons and strips two
 * characters from each of the first three parts, at positions from AppUtils.getAppVersionArr. The
 * restored token goes to uploadFile2QiNiu, which checks the suffix for the file type, builds a
 * unique stored name and puts the file through UploadManager. Results reach the caller through
 * UploadListener, and progress also arrives when the listener implements UpProgressListener.
 * Token, suffix and upload failures each call uploadFail when a listener is given.
 */
package cn.cylaro.jrqx.util;

import android.util.Base64;

import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.AppApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.app.entity.Token;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 七牛文件工具类
 */

public class UploadFileUtils {
    public static String TAG = "UploadFileUtils";

    /**
     * Codes passed as fileType. Only image and audio have their suffix checked.
     */
    public static final int FILE_TYPE_IMAGE=1;
    public static final int FILE_TYPE_AUDIO=3;
    public static final int FILE_TYPE_VIDEO=2;

    /**
     * Allowed image suffixes. Any accepted image is then stored with a jpg suffix.
     */
    public static String[] imageSuffixArr={"jpg","jpeg","png","gif"};//图片
    public static String[] audioSuffixArr={"mp3"};//音频
    public static String[] videoSuffixArr={"mp4","avi","mov"};//视频

    public static void uploadFile(final String filePath,final int fileType, final UploadListener uploadListener){

        HashMap<String, String> map = new HashMap<>(16);
        ApiClient.request(ApiFactory.create(AppApi.class).getQiniuToken(map), new RxModelSubscriber<Token>() {
            @Override
            protected void onSuccess(Token modelData) {
                LogUtils.d(TAG, "获取token成功");
                String localToken=modelData.getToken();
                byte[] decoderBy=Base64.decode(localToken, Base64.DEFAULT);
                // new String decodes the bytes with the platform default charset.
                String decoderStr=new String(decoderBy);
                // Only the first three colon-separated parts are used. Missing parts stay empty,
                // so the joined token always has two colons.
                String[] tokenArr=decoderStr.split(":");
                String appendData1="";
                String appendData2="";
                String appendData3="";
                // 每段去掉按版本号位置插入的两个字符
                if(tokenArr.length>0){
                    // substring takes the two characters at the version-derived index, and
                    // replaceFirst removes their first occurrence, read as a regex. Example: part
                    // "abXYcd" with index 2 removes "XY", giving "abcd". A part shorter than
                    // index+2 throws StringIndexOutOfBoundsException.
                    appendData1=tokenArr[0].replaceFirst(tokenArr[0].substring(AppUtils.getAppVersionArr()[0],AppUtils.getAppVersionArr()[0]+2),"");
                }
                if(tokenArr.length>1){
                    appendData2=tokenArr[1].replaceFirst(tokenArr[1].substring(AppUtils.getAppVersionArr()[1],AppUtils.getAppVersionArr()[1]+2),"");
                }
                if(tokenArr.length>2){
                    appendData3=tokenArr[2].replaceFirst(tokenArr[2].substring(AppUtils.getAppVersionArr()[2],AppUtils.getAppVersionArr()[2]+2),"");
                }
                String appendData=appendData1+":"+appendData2+":"+appendData3;
                uploadFile2QiNiu(appendData,filePath,fileType,uploadListener);
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                LogUtils.d(TAG, "获取token失败");
                // The listener is optional. Without one, a token failure is only logged.
                if(null!=uploadListener)
                uploadListener.uploadFail();
            }
        });

    }


    /**
     * On an unsupported suffix this shows a toast and reports uploadFail.
     */
    private static void uploadFile2QiNiu(final String token,String filePath,int fileType, final UploadListener uploadListener){
        // The stored name is the MD5 of this millisecond timestamp and the file path, so two files
        // uploaded in the same millisecond get different keys.
        long timer=System.currentTimeMillis();

        final UploadManager uploadManager = new UploadManager();
        String suffix= FileHelper.getFileSuffix(filePath);
        // Video suffixes are not checked and keep their own suffix, and any unlisted fileType also
        // passes unchecked.
        switch (fileType){
            case FILE_TYPE_IMAGE:
                if(!StringUtils.suffixContains(imageSuffixArr, suffix)){
                    ToastUtils.showShort("含有不支持的图片格式");
                    if(null!=uploadListener)uploadListener.uploadFail();
                    return;
                }
                suffix="jpg";
                break;
            case FILE_TYPE_VIDEO:
                break;
            case FILE_TYPE_AUDIO:
                if(!StringUtils.suffixContains(audioSuffixArr, suffix)){
                    ToastUtils.showShort("含有不支持的音频格式");
                    if(null!=uploadListener)uploadListener.uploadFail();
                    return;
                }
                break;
        }
        // Example: timer 1000 with an image at /a.png gives the MD5 of "1000/a.png" followed by
        // ".jpg".
        final String upLoadFileName=Md5Encoder.encode(timer+filePath)+"."+suffix;
        uploadManager.put(filePath, upLoadFileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // On success the URL given to the listener is the stored name under a fixed base
                // URL. On failure the key, the response info and any JSON body are logged before
                // uploadFail.
                if (info.isOK()) {
                    String url= "http://upload.example/"+upLoadFileName;
                    LogUtils.d(TAG, "已完成文件的上传-->" + url);
                    if(null!=uploadListener)uploadListener.uploadSuccess(url);
                } else {
                    LogUtils.d(TAG, key);
                    LogUtils.d(TAG, info.toString());
                    if (res != null) {
                        LogUtils.d(TAG, res.toString());
                    }
                    if(null!=uploadListener)uploadListener.uploadFail();
                }
            }
        }, new UploadOptions(null, null, false
                , new UpProgressHandler() {
            public void progress(String key, double percent) {
                // Progress is forwarded, and logged, only when the listener implements
                // UpProgressListener.
                if((null!=uploadListener)&&(uploadListener instanceof UpProgressListener)) {
                    ((UpProgressListener) uploadListener).uploadProgress(percent);
                    LogUtils.d(TAG, key + ": " + percent);
                }
            }
        }, null));
    }

        /**
         * uploadSuccess receives the full public URL. uploadFail carries no reason, since the
         * cause is only logged.
         */
        public interface UploadListener{
            void uploadSuccess(String url);
            void uploadFail();
        }
        /**
         * Implement this instead of UploadListener to also receive progress values during the put.
         */
        public interface UpProgressListener extends UploadListener{
            void uploadProgress(double percent);
        }
    }
