/*
 * Reports whether any runtime permission in a set is denied for the stored context.
 */
package cn.cylaro.jrqx.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {
    private Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context;
    }

    // 判断权限集合
    public boolean lacksPermissions(String... perms) {
        // Before API 23, permissions are granted at install, so this returns false; an empty list
        // also returns false, and the loop stops at the first denied permission.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String perm : perms) {
                if (lacksPermission(perm)) {
                    return true;
                }
            }
        }

        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
