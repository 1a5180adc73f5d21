package cn.cylaro.jrqx.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.cylaro.jrqx.util.permission.XPermissionUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity 基类。Extends RxAppCompatActivity so requests can be bound to its lifecycle.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected Context context;
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Permission results go to XPermissionUtils, which calls the listener of the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
