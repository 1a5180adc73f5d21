/*
 * Short aliases for Android manifest permission names, so callers can pass them to
 * PermissionsChecker without referencing Manifest.
 */
package cn.cylaro.jrqx.util.permission;

import android.Manifest;

public interface Permission {
    String CAMERA = Manifest.permission.CAMERA;

    String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

}
