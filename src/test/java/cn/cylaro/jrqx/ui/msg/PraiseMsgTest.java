/*
 * Checks the praise list of user 1004 under Robolectric. The test records in the store that user
 * 1005 liked video 4, opens the list from the messages tab, and expects the liker's row to open
 * that video's detail screen and the liker's avatar to open the liker's author page. Keys in the
 * store's videoPraises map read userId>videoId.
 */
package cn.cylaro.jrqx.ui.msg;

import static cn.cylaro.jrqx.ui.msg.MsgScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.home.activity.ShortVideoDetailActivity;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.msg.activity.MyPraiseListActivity;
import cn.cylaro.jrqx.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * Praise messages: who liked the user's videos; a row opens the video, an avatar its author.
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseMsgTest {
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
        MsgScreens.logIn(store, "1004");
    }

    @Test
    public void rowOpensTheVideoAndAvatarTheAuthor() {
        // 1005 likes 1004's video 4
        synchronized (store) {
            // Key 1005>4 records user 1005 liking video 4; the edit is made under the store's
            // lock, like the store edits in the other message tests.
            store.videoPraises.put("1005>4", System.currentTimeMillis());
        }
        Intent entry = MsgScreens.tapEntry(MsgScreens.openMsgTab(), R.id.tv_praise);
        MyPraiseListActivity praises = Robolectric.buildActivity(MyPraiseListActivity.class, entry).setup().get();
        RecyclerView list = praises.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(list, "刘女士") != null);

        row(list, "刘女士").performClick();
        // The row click starts the detail screen only after an asynchronous step, so the test
        // peeks without consuming until an Intent is queued, then takes it.
        TestSupport.waitFor(() -> shadowOf(praises).peekNextStartedActivity() != null);
        Intent video = shadowOf(praises).getNextStartedActivity();
        assertEquals(ShortVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The detail screen receives the video as JSON in the data extra; parsing it back checks
        // that the id is 4 and that the title is the stored one.
        HomeVideoEntity entity = JsonUtils.json2Object(video.getStringExtra("data"), HomeVideoEntity.class);
        assertEquals("4", entity.getId());
        assertEquals("空调不制冷自己检查", entity.getTitle());

        // The avatar starts the author page directly, passing both the author's id and display
        // name as extras.
        row(list, "刘女士").findViewById(R.id.iv_author_head).performClick();
        Intent author = shadowOf(praises).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1005", author.getStringExtra("authorId"));
        assertEquals("刘女士", author.getStringExtra("authorName"));
    }
}
