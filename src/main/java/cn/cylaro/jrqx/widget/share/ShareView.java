/*
 * Provides a frame view that shows share destinations in a four-column RecyclerView grid, whose
 * items enter with a staggered bouncing layout animation. Each constructor calls init, which
 * inflates the layout and configures the grid and animation. The grid stays empty until initData
 * installs a SimpleShareAdapter, whose item clicks go to an OnSimpleShareItemClickListener that
 * holds the dialog and the ShareInfoBean.
 */
package cn.cylaro.jrqx.widget.share;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.widget.GridRecyclerView;
import cn.cylaro.jrqx.widget.SpacingItemDecoration;
import cn.cylaro.jrqx.widget.share.adapter.SimpleShareAdapter;
import cn.cylaro.jrqx.widget.share.listener.OnSimpleShareItemClickListener;

public class ShareView extends FrameLayout {

    /**
     * Kept from init because initData needs a Context to build the adapter and its click listener.
     */
    private Context context;
    private GridRecyclerView mRecyclerView;

    public ShareView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * All three constructors call this, so the view is fully set up whichever constructor the
     * layout inflater or the code uses.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.dialog_share_view, this);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Four columns, so six destinations fill one full row and half of a second.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        // Only the last two spacing arguments are non-zero; each is 15dp converted to pixels for
        // the current screen density.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(0, 0, DisplayUtils.dp2px(15), DisplayUtils.dp2px(15));
        mRecyclerView.addItemDecoration(spacingItemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置网格动画的行列延迟
        GridLayoutAnimationController gridLayoutAnimationController = new GridLayoutAnimationController(getAnimationSet());
        // Delays are fractions of the animation's duration, so each next column and each next row
        // starts 35% of that duration later, which gives the diagonal stagger.
        gridLayoutAnimationController.setColumnDelay(0.35f);
        gridLayoutAnimationController.setRowDelay(0.35f);
        // The layout animation runs when the grid first lays out its children, in practice after
        // initData sets the adapter.
        mRecyclerView.setLayoutAnimation(gridLayoutAnimationController);
    }


    /**
     * Three vertical translations, measured as fractions of each item's own height, run one after
     * another by start offset. The first moves 0.3 to -0.3 over 0–200ms, the second -0.3 to 0.3
     * over 200–400ms, and the third 0.3 to 0 over 400–600ms, ending at rest.
     */
    public static AnimationSet getAnimationSet() {
        //创建入场动画集合对象,并且设置插值器
        AnimationSet allSet = new AnimationSet(true);
        // The set was created with shareInterpolator true, so this interpolator replaces any on
        // the three child animations.
        allSet.setInterpolator(new AccelerateDecelerateInterpolator());
        //创建位移动画
        TranslateAnimation translateDown = new TranslateAnimation(
                //x方向的起始位置
                Animation.RELATIVE_TO_SELF, 0,
                //x方向的结束位置
                Animation.RELATIVE_TO_SELF, 0,
                //y方向的起始位置
                Animation.RELATIVE_TO_SELF, 0.3f,
                //y方向的结束位置
                Animation.RELATIVE_TO_SELF, -0.3f);
        //设置动画执行时间
        translateDown.setDuration(200);
        //设置开始时间
        translateDown.setStartOffset(0);

        TranslateAnimation translateUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.3f,
                Animation.RELATIVE_TO_SELF, 0.3f);

        translateUp.setDuration(200);
        translateUp.setStartOffset(200);

        TranslateAnimation translateRest = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.3f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        translateRest.setDuration(200);
        translateRest.setStartOffset(400);

        //把动画对象添加到动画集合当中
        allSet.addAnimation(translateDown);
        allSet.addAnimation(translateUp);
        allSet.addAnimation(translateRest);
        return allSet;
    }

    /**
     * This must be called after construction for the grid to show anything; when the recycler view
     * was not found in the layout, the call does nothing.
     */
    public void initData(Dialog dialog, ShareInfoBean shareInfoBean) {
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(new SimpleShareAdapter(context, shareInfoBean,
                    new OnSimpleShareItemClickListener(context, dialog, shareInfoBean)));
        }
    }
}
