package cn.cylaro.jrqx.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment 基类。Extends RxFragment so requests can be bound to its lifecycle.
 */
public abstract class BaseFragment extends RxFragment {

    protected Context context;
    protected String TAG = getClass().getSimpleName();
    // 页面标识，如资讯分类 id
    protected String markId;
    // 内容 view，由 BaseCustomFragment 在 onCreateView 中创建
    protected View mView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Valid only after onFragmentCreated has returned. Before that mView is null.
     * Declared here, in a class without type parameters, so subclasses of the raw
     * BaseCustomFragment still get the generic return type.
     */
    protected <T extends View> T findViewById(int resId) {
        return mView.findViewById(resId);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }
}
