/*
 * Robolectric test of private letters for user 1002, who is logged in by MsgScreens in setUp,
 * against the shared test server. It opens the letter list from the message tab, follows a letter
 * into the chat with user 1001, checks empty and keyboard sends, checks that a reply added while
 * the chat is open shows up, and then opens the report screen. Letters are added to store.letters
 * directly and counted under the store's lock.
 */
package cn.cylaro.jrqx.ui.msg;

import static cn.cylaro.jrqx.ui.msg.MsgScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.ui.me.activity.ReportActivity;
import cn.cylaro.jrqx.ui.msg.activity.ChatDetailActivity;
import cn.cylaro.jrqx.ui.msg.activity.PrivateLetterActivity;
import cn.cylaro.jrqx.widget.TitleBar;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * Private letters: the letter list, then a chat with one user.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
        MsgScreens.logIn(store, "1002");
    }

    private void letterFrom1001(String text) {
        JsonObject l = new JsonObject();
        l.addProperty("from", "1001");
        l.addProperty("to", "1002");
        l.addProperty("content", text);
        l.addProperty("time", System.currentTimeMillis());
        l.addProperty("read", 0);
        // Locks the store as MeUsers.forgetAll does, so adding the letter does not interleave with
        // other code holding that lock.
        synchronized (store) {
            store.letters.add(l);
        }
    }

    private int letterCount() {
        synchronized (store) {
            return store.letters.size();
        }
    }

    @Test
    public void letterListChatSendPollAndReport() {
        letterFrom1001("车修好了");
        // The intent comes from tapping the letters entry in the message tab through MsgScreens.
        PrivateLetterActivity letters = Robolectric.buildActivity(PrivateLetterActivity.class,
                MsgScreens.tapEntry(MsgScreens.openMsgTab(), R.id.tv_msg)).setup().get();
        RecyclerView letterList = letters.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(letterList, "车修好了") != null);
        row(letterList, "车修好了").performClick();
        Intent open = shadowOf(letters).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("authorId"));

        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        RecyclerView history = chat.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(history, "车修好了") != null);
        // "请说" is not added by this test; it comes from letters already in the store.
        assertNotNull(row(history, "请说"));

        // an empty message is refused
        EditText input = chat.findViewById(R.id.et_content);
        int before = letterCount();
        input.setText("   ");
        chat.findViewById(R.id.tv_send).performClick();
        // The toast is posted through the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        // Whitespace-only input is refused, and the letter count must not change.
        assertEquals(before, letterCount());

        // sent from the keyboard's send key
        input.setText("好的，谢谢");
        // The send key on the keyboard sends like the button; afterwards the count rises by one
        // and the input is cleared.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.waitFor(() -> row(history, "好的，谢谢") != null);
        assertEquals(before + 1, letterCount());
        assertEquals("", input.getText().toString());

        // a reply arrives while the chat is open
        letterFrom1001("不客气");
        // This letter is added only after the chat opened, so it appears only if the screen
        // fetches new letters by itself.
        TestSupport.waitFor(() -> row(history, "不客气") != null);

        ((TitleBar) chat.findViewById(R.id.titleBar)).getTvRight().performClick();
        // The report screen gets the peer's id and name, with the name taken from server data for
        // 1001.
        Intent report = shadowOf(chat).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1001", report.getStringExtra("authorId"));
        assertEquals("张师傅", report.getStringExtra("authorName"));
    }
}
