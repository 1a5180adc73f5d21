/*
 * Bottom bar for a news or video detail page, with a comment entry, a comment-count badge, a share
 * icon, and collect and praise buttons. initData must run first: it stores the entity, id and
 * share type, and until then taps on collect or praise return without a request. A collect or
 * praise tap sends a toggle request whose type comes from the entity's current flag. On success
 * the flag is updated and an event is posted on the bus. The comment entry opens a dialog through
 * DialogHelper, and the kept dialog reference serves getCommentText and hideDialog.
 */
package cn.cylaro.jrqx.ui.home.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.bus.EventBusHelper;
import cn.cylaro.jrqx.bus.event.NewsCollectEvent;
import cn.cylaro.jrqx.bus.event.NewsPraiseEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.util.DialogHelper;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.widget.share.ShareType;
import cn.cylaro.jrqx.widget.shinebutton.ShineButton;

import java.util.HashMap;

public class CommentFootView extends FrameLayout implements View.OnClickListener {

    /**
     * Context given to the constructor; the comment dialog is built with it.
     */
    private Context context;
    private ImageView mIvImport;
    private ImageView mIvInfo;
    private TextView mTvInfoNum;
    private TextView mTvPraiseNum;
    private ImageView mIvShare;
    private ShineButton mBtCollect;
    private ShineButton mBtPraise;
    /**
     * Source of the collect, praise and reply flags. It is null until initData, and the collect
     * and praise tasks return at once while it is null.
     */
    private HomeVideoEntity homeVideoEntity;
    private RelativeLayout mLayoutPraise;
    private RelativeLayout mLayoutCollect;
    private DetailCommentFootListener listener;
    private LinearLayout mLayoutCommentRight;
    /**
     * True until initData copies the entity's flag, so a tap on the comment entry before initData
     * opens the dialog.
     */
    private boolean canReply = true;
    /**
     * Last dialog opened from the comment entry. It is kept after dismissal, so getCommentText can
     * still read its text.
     */
    private Dialog dialog;
    private String hintText;
    /**
     * Sent with collect and praise requests. An id starting with "v" selects the video wording in
     * the no-comment toast.
     */
    private String newsId;
    /**
     * Compared with ShareType.VIDEO_DETAIL to pick the video or the news praise endpoint.
     */
    private String shareType;

    public CommentFootView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommentFootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentFootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so the root's own layout attributes are not applied; addView
        // below attaches it with the frame's default params.
        @SuppressLint("InflateParams") View parent = View.inflate(context, R.layout.view_comment_foot, null);
        mIvImport = (ImageView) parent.findViewById(R.id.iv_import);
        mIvInfo = (ImageView) parent.findViewById(R.id.iv_info);
        mTvInfoNum = (TextView) parent.findViewById(R.id.tv_info_num);
        mTvPraiseNum = (TextView) parent.findViewById(R.id.tv_praise_num);
        mIvShare = (ImageView) parent.findViewById(R.id.iv_share);
        mBtCollect = (ShineButton) parent.findViewById(R.id.bt_collect);
        mBtPraise = (ShineButton) parent.findViewById(R.id.bt_praise);
        mLayoutPraise = (RelativeLayout) parent.findViewById(R.id.layout_praise);
        mLayoutCollect = (RelativeLayout) parent.findViewById(R.id.layout_collect);
        mLayoutCommentRight = (LinearLayout) parent.findViewById(R.id.layout_comment_right);
        addView(parent);
        // Listeners are set only after every child has been looked up, and all of them point at
        // this view's onClick.
        initListener();
    }

    /**
     * Precondition: the parent of mIvImport is a LinearLayout, since its params are cast to that
     * type. Once the right-hand group is gone, the entry is widened to fill the row.
     */
    public void hideIcons() {
        mLayoutCommentRight.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvImport.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        mIvImport.setLayoutParams(layoutParams);
    }

    private void initListener() {
        mIvImport.setOnClickListener(this);
        mIvInfo.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mBtCollect.setOnClickListener(this);
        mBtPraise.setOnClickListener(this);
        mLayoutPraise.setOnClickListener(this);
        mLayoutCollect.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button and its surrounding layout share one action, so a tap on either sends the
            // same request.
            case R.id.bt_collect:
            case R.id.layout_collect:
                dealWithCollect();
                break;
            case R.id.bt_praise:
            case R.id.layout_praise:
                doPraiseTask();
                break;
            case R.id.iv_import:
                // onReplyEditHint runs before the dialog is built, so a hint set through
                // setHintText inside that callback is the one the dialog shows.
                if (canReply) {
                    if (listener != null) {
                        listener.onReplyEditHint();
                    }
                    // Opens with hintText, which is null until setHintText, and empty starting
                    // text. The returned dialog replaces any earlier one in the field.
                    dialog = DialogHelper.showCommentDialog(context, hintText, "", listener);
                } else {
                    // With a null or empty id no toast is shown, so the tap does nothing.
                    if (!TextUtils.isEmpty(newsId)) {
                        if (newsId.startsWith("v")) {
                            ToastUtils.showShort("该视频暂不开放评论");
                        } else {
                            ToastUtils.showShort("该文章暂不开放评论");
                        }
                    }
                }
                break;
            case R.id.iv_info:
                if (listener != null) {
                    listener.onCommentNumClick(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * homeVideoEntity must be non-null, since it is dereferenced straight away. The initial button
     * states are set with the one-argument setChecked, while the refresh methods use the
     * three-argument form.
     */
    public void initData(HomeVideoEntity homeVideoEntity, String mNewsId, String shareType) {
        this.homeVideoEntity = homeVideoEntity;
        this.newsId = mNewsId;
        this.shareType = shareType;
        canReply = homeVideoEntity.canReply();
        mBtCollect.setChecked(homeVideoEntity.hasCollect());
        mBtPraise.setChecked(homeVideoEntity.hasPraise());
        setPraiseCount(homeVideoEntity.getPraiseNum());
    }

    /**
     * Changes only the id and type. The entity and the button states stay as initData set them,
     * and later requests use the new values.
     */
    public void setShareData(String newsId, String shareType) {
        this.newsId = newsId;
        this.shareType = shareType;
    }

    /**
     * Only the exact string "0" hides the badge. Any other value, including null or "00", makes it
     * visible with that text; for example "12" shows 12.
     */
    public void setCommentCount(String commentCount) {
        if ("0".equals(commentCount)) {
            mTvInfoNum.setVisibility(GONE);
        } else {
            mTvInfoNum.setVisibility(VISIBLE);
            mTvInfoNum.setText(commentCount);
        }
    }

    public void setPraiseCount(String praiseCount) {
    }

    /**
     * Changes only the button. homeVideoEntity keeps its flag, and doPraiseTask reads that flag,
     * not the button, to choose the next request type.
     */
    public void refreshPraiseStatus(boolean hasPraised) {
        if (hasPraised) {
            // In any orientation other than landscape the second argument is true; in landscape it
            // is false.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                mBtPraise.setChecked(true, true, false);
            } else {
                mBtPraise.setChecked(true, false, false);
            }
        } else {
            mBtPraise.setChecked(false);
        }
    }

    /**
     * Like refreshPraiseStatus, this sets the collect button alone. homeVideoEntity's flag, which
     * decides the next request, is left as it is.
     */
    public void refreshCollectStatus(boolean hasCollected) {
        if (hasCollected) {
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                mBtCollect.setChecked(true, true, false);
            } else {
                mBtCollect.setChecked(true, false, false);
            }
        } else {
            mBtCollect.setChecked(false);
        }
    }

    /**
     * Collect goes through a login check and is silently skipped when the user is logged out; the
     * praise path has no such check.
     */
    private void dealWithCollect() {
        if (UserHelper.isLogin()) {
            doCollectTask();
        }
    }

    private void doCollectTask() {
        if (null == homeVideoEntity) {
            return;
        }
        // The callback below captures this map and reads collectionType back from it to decide the
        // new state.
        HashMap<String, String> data = new HashMap<>(16);
        data.put("newsId", newsId);
        // "0" removes an existing collection and "1" adds one. The entity changes only in onSuccess,
        // so repeated taps before a reply all send the same type, and each reply sets that state.
        data.put("collectionType", homeVideoEntity.hasCollect() ? "0" : "1");
        ApiClient.requestResult(ApiFactory.create(HomeApi.class)
                .addCollection(data), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                // Sets the flag to what this request sent and broadcasts NewsCollectEvent for
                // newsId. The button's checked state is not set here.
                if ("0".equals(data.get("collectionType"))) {
                    ToastUtils.showShort("取消收藏");
                    homeVideoEntity.setCollect(false);
                    NewsCollectEvent event = new NewsCollectEvent();
                    event.setCollect(false);
                    event.setNewsId(newsId);
                    EventBusHelper.sendNewsCollect(event);
                } else {
                    ToastUtils.showShort("收藏成功！");
                    homeVideoEntity.setCollect(true);
                    NewsCollectEvent event = new NewsCollectEvent();
                    event.setCollect(true);
                    event.setNewsId(newsId);
                    EventBusHelper.sendNewsCollect(event);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                // A fixed toast is shown and the entity flag stays as it was, so the next tap
                // sends the same type again.
                ToastUtils.showShort("收藏操作失败！");
            }
        });
    }


    private void doPraiseTask() {
        if (null == homeVideoEntity) {
            return;
        }
        HashMap<String, String> data = new HashMap<>(16);
        // Video detail pages post to addVideoPraise keyed by "id". Every other share type,
        // including null, posts to addNewsPraise keyed by "newsId".
        if (TextUtils.equals(shareType, ShareType.VIDEO_DETAIL)) {
            data.put("id", newsId);
            //1点赞 2取消点赞
            data.put("type", homeVideoEntity.hasPraise() ? "2" : "1");
            ApiClient.requestResult(ApiFactory.create(HomeApi.class).addVideoPraise(data), new RxResultSubscriber() {
                @Override
                protected void onSuccess(int code, String msg) {
                    // Same rule as collect (the sent type decides the state), but with no toast on
                    // success.
                    if ("2".equals(data.get("type"))) {
                        homeVideoEntity.setPraise(false);
                        NewsPraiseEvent event = new NewsPraiseEvent();
                        event.setPraise(false);
                        event.setNewsId(newsId);
                        EventBusHelper.sendNewsPraise(event);
                    } else {
                        homeVideoEntity.setPraise(true);
                        NewsPraiseEvent event = new NewsPraiseEvent();
                        event.setPraise(true);
                        event.setNewsId(newsId);
                        EventBusHelper.sendNewsPraise(event);
                    }
                }

                @Override
                protected void onFailure(int code, String msg) {
                    // The server message is shown as is, and the entity flag is left unchanged.
                    ToastUtils.showShort(msg);
                }
            });
        } else {
            data.put("newsId", newsId);
            //1点赞 2取消点赞
            data.put("type", homeVideoEntity.hasPraise() ? "2" : "1");
            ApiClient.requestResult(ApiFactory.create(HomeApi.class).addNewsPraise(data), new RxResultSubscriber() {
                @Override
                protected void onSuccess(int code, String msg) {
                    // Same handling as the video branch; only the endpoint and the id key differ.
                    if ("2".equals(data.get("type"))) {
                        homeVideoEntity.setPraise(false);
                        NewsPraiseEvent event = new NewsPraiseEvent();
                        event.setPraise(false);
                        event.setNewsId(newsId);
                        EventBusHelper.sendNewsPraise(event);
                    } else {
                        homeVideoEntity.setPraise(true);
                        NewsPraiseEvent event = new NewsPraiseEvent();
                        event.setPraise(true);
                        event.setNewsId(newsId);
                        EventBusHelper.sendNewsPraise(event);
                    }
                }

                @Override
                protected void onFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        }
    }



    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * Returns "" before any dialog has been opened. After that it reads edt_dialog_comment_text
     * from the last dialog, even after hideDialog, so the dialog layout must contain that id.
     */
    public String getCommentText() {
        return dialog != null ? ((EditText) dialog.findViewById(R.id.edt_dialog_comment_text)).getText().toString() : "";
    }

    /**
     * Goes through onClick like a real tap on the comment entry. It therefore follows canReply and
     * opens a new dialog in place of the stored one.
     */
    public void commitReply() {
        mIvImport.performClick();
    }

    /**
     * Dismisses without clearing the field, so getCommentText keeps returning that dialog's text.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The same listener is handed to DialogHelper.showCommentDialog each time the dialog opens.
     * Set it before the first tap so the dialog receives it.
     */
    public void setDetailCommentFootListener(DetailCommentFootListener detailCommentFootListener) {
        listener = detailCommentFootListener;
    }

    /**
     * This view itself calls only onReplyEditHint and onCommentNumClick; the whole listener is
     * passed on to the comment dialog helper.
     */
    public interface DetailCommentFootListener {
        void onSendClick(View view);

        void onCommentNumClick(View view);

        void onReplyEditHint();

        void onDialogDismiss(DialogInterface dialog);
    }
}
