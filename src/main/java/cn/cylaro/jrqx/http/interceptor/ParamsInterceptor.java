/*
 * Adds the common platform, userId and token fields to outgoing POST form and multipart bodies,
 * then passes the request on down the OkHttp chain. Values are read anew on every call, so a token
 * saved after a refresh is used by the next request. Requests with other methods or other body
 * types go through unchanged.
 */
package cn.cylaro.jrqx.http.interceptor;

import android.text.TextUtils;

import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class ParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Map<String, String> params = new HashMap<>(16);
        String userId = UserHelper.getUserId();

        params.put("platform", "android");
        params.put("userId", userId);
        params.put("token", AppSpHelper.getToken());

        Request originalRequest = chain.request();
        Request request = originalRequest;
        Request.Builder builder = originalRequest.newBuilder();

        // Only POST bodies are rebuilt; a GET keeps its URL untouched and so never carries these
        // fields.
        if (TextUtils.equals(originalRequest.method(), "POST")) {
            if (originalRequest.body() instanceof FormBody) {
                // The common fields go in before the caller's own fields, and a field with the
                // same name is not replaced, so both copies end up in the body. The order among
                // the common fields follows HashMap iteration and is not fixed.
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                if (params.size() > 0) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        bodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                FormBody originalFormBody = (FormBody) originalRequest.body();
                int originalSize = originalFormBody.size();
                if (originalSize > 0) {
                    for (int i = 0; i < originalSize; i++) {
                        bodyBuilder.add(originalFormBody.name(i), originalFormBody.value(i));
                    }
                }
                builder.post(bodyBuilder.build());
                request = builder.build();
            } else if (originalRequest.body() instanceof MultipartBody) {
                //multipart/form-data
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
                List<MultipartBody.Part> parts = ((MultipartBody) originalRequest.body()).parts();
                if (parts != null && parts.size() > 0) {
                    for (MultipartBody.Part part : parts) {
                        bodyBuilder.addPart(part);
                    }
                }
                builder.post(bodyBuilder.build());
                request = builder.build();
            }
        }
        return chain.proceed(request);
    }
}
