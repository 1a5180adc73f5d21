/*
 * Builds the messages tab: a header of five shortcuts (praise, fans, private letters, friends,
 * following), each with a count badge, above a single-page list of recommended authors.
 * initViewData registers with EventBus, inflates the header, then starts the badge request and the
 * list request; the badges are requested again on every resume. Two bus events feed back into the
 * screen: a follow change updates matching author rows in place, and a login event sets a flag
 * that makes the next onFragmentResume reload the list. The registration made in initViewData is
 * undone in onDestroy.
 */
package cn.cylaro.jrqx.ui.msg.fragment;

import android.view.View;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.bus.event.LoginRefreshEvent;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewFragment;
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;
import cn.cylaro.jrqx.ui.msg.activity.MyFansListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyFollowListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyFriendsListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyPraiseListActivity;
import cn.cylaro.jrqx.ui.msg.activity.PrivateLetterActivity;
import cn.cylaro.jrqx.ui.msg.adapter.MsgRcmdAuthorAdapter;
import cn.cylaro.jrqx.ui.msg.entity.RedPointEntity;
import cn.cylaro.jrqx.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabMsgFragment extends BaseRecyclerViewFragment {
    /**
     * Shared by the adapter, the refresh layout it is registered with, and followStateChange,
     * which scans it by author id.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();

    private MsgRcmdAuthorAdapter mAdapter;

    private TextView tvPraise, tvFans, tvMsg, tvFriends, tvFollow;
    private TextView viewPointPraise, viewPointFans, viewPointMsg, viewPointFriends, viewPointFollow;
    /**
     * Set by onLoginRefresh and cleared by onFragmentResume after one reload.
     */
    private boolean loginRefresh;  //登录刷新过

    @Override
    protected void initViewData() {
        // The check avoids registering twice if initViewData runs again, since greenrobot EventBus
        // throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.initViewData();
        // Recommended authors come as a single page, so loading more is switched off and only a
        // refresh reloads them.
        mRefreshLayout.setNeverLoadMore(true);

        mAdapter = new MsgRcmdAuthorAdapter(context, dataList);
        // The badge and shortcut fields are filled from this header; requestRedPointTask and
        // setListener dereference them.
        View headView = View.inflate(context, R.layout.header_main_tab_msg, null);
        viewPointPraise   = headView.findViewById(R.id.view_point_praise);
        viewPointFans     = headView.findViewById(R.id.view_point_fans);
        viewPointMsg      = headView.findViewById(R.id.view_point_msg);
        viewPointFriends  = headView.findViewById(R.id.view_point_friends);
        viewPointFollow   = headView.findViewById(R.id.view_point_follow);

        tvPraise   = headView.findViewById(R.id.tv_praise);
        tvFans     = headView.findViewById(R.id.tv_fans);
        tvMsg      = headView.findViewById(R.id.tv_msg);
        tvFriends  = headView.findViewById(R.id.tv_friends);
        tvFollow   = headView.findViewById(R.id.tv_follow);

        mRecyclerView.addHeaderView(headView);

        mRefreshLayout.register(dataList, mAdapter);

        // The two requests start together and are independent; the badges do not wait for the
        // list.
        requestRedPointTask();
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvPraise.setOnClickListener(this);
        tvFans.setOnClickListener(this);
        tvMsg.setOnClickListener(this);
        tvFriends.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        // Each shortcut opens its own list screen; any other id falls through without action.
        switch (v.getId()) {
            case R.id.tv_praise://点赞
                startActivity(MyPraiseListActivity.class);
                break;
            case R.id.tv_fans://粉丝
                startActivity(MyFansListActivity.class);
                break;
            case R.id.tv_msg://私信
                startActivity(PrivateLetterActivity.class);
                break;
            case R.id.tv_friends://朋友
                startActivity(MyFriendsListActivity.class);
                break;
            case R.id.tv_follow://关注
                startActivity(MyFollowListActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        // The page number comes from the refresh layout, so this one method serves both the first
        // load and later refreshes.
        map.put("page", mRefreshLayout.getPageNum());

        ApiClient.request(this, ApiFactory.create(HomeApi.class).getRcmdAuthorList(map), new RxModelSubscriber<List<AuthorInfoEntity>>() {

            @Override
            protected void onSuccess(List<AuthorInfoEntity> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int code, String msg) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    protected void requestRedPointTask() {
        HashMap<String, String> map = new HashMap<>(16);
        // Sends an empty parameter map; the response carries one count per shortcut.
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getRedPoint(map), new RxModelSubscriber<RedPointEntity>() {
            @Override
            protected void onSuccess(RedPointEntity data) {
                // A badge shows only when its count is above zero, e.g. praise 3 shows "3" while
                // fans 0 hides that badge; its text is still set to "0".
                viewPointPraise.setVisibility(data.getPraise() > 0 ? View.VISIBLE : View.GONE);
                viewPointFans.setVisibility(data.getFans() > 0 ? View.VISIBLE : View.GONE);
                viewPointMsg.setVisibility(data.getLetter() > 0 ? View.VISIBLE : View.GONE);
                viewPointFriends.setVisibility(data.getFriend() > 0 ? View.VISIBLE : View.GONE);
                viewPointFollow.setVisibility(data.getFollow() > 0 ? View.VISIBLE : View.GONE);

                viewPointPraise.setText("" + data.getPraise());
                viewPointFans.setText("" + data.getFans());
                viewPointMsg.setText("" + data.getLetter());
                viewPointFriends.setText("" + data.getFriend());
                viewPointFollow.setText("" + data.getFollow());
            }

            // On failure the badges keep whatever state they had.
            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called in both resume hooks so the counts are fetched again whenever the screen comes
        // back.
        requestRedPointTask();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        requestRedPointTask();

        // A login received while the tab was away triggers one list reload here; clearing the flag
        // makes later resumes refresh only the badges.
        if (loginRefresh) {
            LogUtils.d(TAG, "登录刷新" + this);
            requestDataListTask();
            loginRefresh = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
        // There is no break, so every row with a matching author id is updated and redrawn on its
        // own; the subscription runs on the main thread, as adapter notifications require.
        for (int i = 0; i < dataList.size(); i++) {
            AuthorInfoEntity entity = dataList.get(i);
            if (entity.getAuthorId().equals(event.getAuthorId())) {
                entity.updateFollowStatus(event.isFollow());
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRefresh(LoginRefreshEvent event) {
        LogUtils.d(TAG, "收到登录刷新消息" + this);
        // Only a flag is set; the reload waits until the fragment is resumed.
        loginRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViewData so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
