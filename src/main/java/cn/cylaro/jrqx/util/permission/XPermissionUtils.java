package cn.cylaro.jrqx.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。The context must be an Activity whose onRequestPermissionsResult calls
 * {@link #onRequestPermissionsResult} (BaseActivity does). One request is pending at a time.
 */
public class XPermissionUtils {

    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        /**
         * @param neverAskAgain true when the system dialog will not be shown again
         */
        void onPermissionDenied(String[] deniedPermissions, boolean neverAskAgain);
    }

    /**
     * Calls onPermissionGranted at once when everything is already granted (or before API 23);
     * otherwise asks for the missing permissions.
     */
    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        String[] denied = getDeniedPermissions(context, permissions);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || denied.length == 0) {
            mOnPermissionListener = null;
            listener.onPermissionGranted();
            return;
        }
        ActivityCompat.requestPermissions((Activity) context, denied, requestCode);
    }

    /**
     * 再次申请被拒绝的权限，结果仍交给上次的 listener
     */
    public static void requestPermissionsAgain(Context context, String[] permissions, int requestCode) {
        mRequestCode = requestCode;
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * 由 Activity 的 onRequestPermissionsResult 调用
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty arrays: the listener waits for the next result.
        if (requestCode != mRequestCode || mOnPermissionListener == null || grantResults.length == 0) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            OnPermissionListener listener = mOnPermissionListener;
            mOnPermissionListener = null;
            listener.onPermissionGranted();
        } else {
            boolean neverAskAgain = false;
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    neverAskAgain = true;
                    break;
                }
            }
            mOnPermissionListener.onPermissionDenied(denied.toArray(new String[0]), neverAskAgain);
        }
    }

    private static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }
}
