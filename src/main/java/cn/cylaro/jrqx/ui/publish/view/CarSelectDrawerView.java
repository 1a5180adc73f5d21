/*
 * A FrameLayout that inflates view_car_select_info and hosts a two-step car picker in its
 * content_frame. setInfo adds the brand page once, choosing a brand stacks a model-list page over
 * it with a slide-in animation, and choosing a model is reported through
 * OnSelectCarResultListener. The showStatusBar and onlyEv flags are copied into each fragment's
 * arguments when that fragment is created, so the setters must run before the page they should
 * affect is built. The FragmentManager handed to setInfo is kept and reused for every later page.
 */
package cn.cylaro.jrqx.ui.publish.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.listener.OnSelectCarBrandListener;
import cn.cylaro.jrqx.ui.home.listener.OnSelectCarModelListener;
import cn.cylaro.jrqx.ui.home.listener.OnSelectCarResultListener;
import cn.cylaro.jrqx.ui.publish.entity.CarModelEntity;
import cn.cylaro.jrqx.ui.publish.fragment.CarSelectBrandFragment;
import cn.cylaro.jrqx.ui.publish.fragment.CarSelectModelListFragment;

/**
 * 选择车型信息布局
 */
public class CarSelectDrawerView extends FrameLayout {
    private String[] selectWebCompareIds;
    private Context context;
    private FragmentManager fragmentManager;
    private OnSelectCarResultListener listener;
    private boolean onlySelectModel;
    private boolean showStatusBar = true;
    private boolean onlyEv;

    public CarSelectDrawerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CarSelectDrawerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CarSelectDrawerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_car_select_info, this);
    }

    public void setListener(OnSelectCarResultListener listener) {
        this.listener = listener;
    }

    public void setWebCompareCarStyleIds(String[] selectWebCompareIds) {
        this.selectWebCompareIds = selectWebCompareIds;
    }

    public void setOnlySelectModel(boolean onlySelectModel) {
        this.onlySelectModel = onlySelectModel;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    private boolean needCheck = true;

    public void setOnlyEv(boolean onlyEv) {
        this.onlyEv = onlyEv;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    /**
     * Builds the brand list as the first page of the drawer. showStatusBar and onlyEv are copied
     * into the arguments here, so set them before calling this; later changes only reach model
     * pages opened afterwards. Only the first call adds the brand fragment to content_frame.
     */
    public void setInfo(FragmentManager fragmentManager) {
        // The stored manager doubles as the "already built" flag, so a second call is ignored even
        // if it passes a different manager.
        if (this.fragmentManager != null) {
            return;
        }
        this.fragmentManager = fragmentManager;
        CarSelectBrandFragment fragment = new CarSelectBrandFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_status_bar", showStatusBar);
        bundle.putBoolean("only_ev", onlyEv);
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(R.id.content_frame, fragment).commit();
        // commit() only schedules the transaction, so this listener is attached before the
        // fragment is actually added.
        fragment.setClickListener(new OnSelectCarBrandListener() {
            @Override
            public void onOpenNext(String brandId) {
                // A brand click opens a model page for that brand id.
                openCarModelFragment(brandId);
            }

            @Override
            public void openMyCollection() {

            }

            @Override
            public void onCloseSelf() {
                // A close request from the brand page closes the whole drawer through the outer
                // listener; with no listener set, nothing happens.
                if (listener != null) {
                    listener.onCloseDrawer();
                }
            }
        });
    }

    /**
     * Every call adds a new page with add rather than replace, so the brand page stays underneath
     * and repeated brand clicks stack several model pages.
     */
    private void openCarModelFragment(String brandId) {
        CarSelectModelListFragment fragment = new CarSelectModelListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("brand_id", brandId);
        bundle.putBoolean("show_status_bar", showStatusBar);
        bundle.putBoolean("only_ev", onlyEv);
        fragment.setArguments(bundle);

        fragment.setOnClickListener(new OnSelectCarModelListener() {
            @Override
            public void onSelectCarModel(CarModelEntity entity) {
                // A choice is reported only when onlySelectModel is true, and then onSelectModel
                // fires before onCloseDrawer; otherwise a model click has no effect here.
                if (onlySelectModel && listener != null) {
                    listener.onSelectModel(entity);
                    listener.onCloseDrawer();
                }
            }

            @Override
            public void onCloseSelf() {
                // Removing this page uncovers the brand page below it; this relies on the manager
                // stored by setInfo, which must already be non-null.
                fragmentManager.beginTransaction().remove(fragment).commit();
            }
        });
        // setCustomAnimations is called before add so the slide-in applies to this page's entry.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_right_out).add(R.id.content_frame, fragment).commit();
    }
}
