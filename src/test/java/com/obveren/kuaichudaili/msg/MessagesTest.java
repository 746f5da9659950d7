/*
 * Drives MainActivity's Messages tab under Robolectric. It checks the switch between the chat list
 * page and the system messages page, that RongIM messages add chat rows, and that a tapped row
 * starts an intent resolving to ConversationActivity. It also checks that the system messages list
 * refreshes, pages, greys read rows and shows a blank view, and when the new-message dot appears.
 * tab() builds one MainActivity per test into the main field and reuses it, idle() advances the
 * main looper's clock so posted and delayed work runs, and opened() waits for and consumes the
 * next started intent.
 */
package com.obveren.kuaichudaili.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.activitys.MainActivity;
import com.obveren.kuaichudaili.views.activitys.msg.ConversationActivity;
import com.tumblr.remember.Remember;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import java.time.Duration;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Messages tab, system messages, a chat, an incoming message. */
public class MessagesTest extends AppTest {
    /**
     * Built by the first tab() call and reused by later ones in the same test; set it to null to
     * make the next tab() build a fresh activity.
     */
    private MainActivity main;

    @After
    public void forgetChats() {
        // Runs after every test, so the next test does not inherit this test's RongIM login or
        // user info provider.
        RongIM.getInstance().logout();
        RongIM.setUserInfoProvider(null, false);
    }

    /** Starts MainActivity, taps tab {@code tab}; returns that tab's page (the last one shown). */
    private View tab(int tab) {
        if (main == null) {
            main = Robolectric.setupActivity(MainActivity.class);
        }
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(tab).performClick();
        // Zero milliseconds still runs every task already due, so the page switch the click posted
        // is done before content_main is read.
        idle(0);
        ViewGroup content = (ViewGroup) main.findViewById(R.id.content_main);
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static void idle(int ms) {
        // A zero duration only flushes due work; a larger one also fires runnables delayed by up
        // to that many milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** ButterKnife lets the next click through only after this one's post has run. */
    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    private static TextView row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers scroll to it and idle first; position 0 is the refresh header, so the first
        // message is at 1.
        return (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_status);
    }

    /** Waits for the chat the app opens; the manifest routes its Uri to ConversationActivity. */
    private static Intent opened() throws Exception {
        // peekNextStartedActivity leaves the start queued, and getNextStartedActivity then removes
        // it, so a later opened() waits for a new start.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent carries a Uri rather than a component, so its target is checked by asking the
        // package manager to resolve it.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name);
        return i;
    }

    @Test
    public void messagesTabSwitchesPagesAndOpensAChat() throws Exception {
        loggedIn();
        // Sent before the tab exists, so this message alone accounts for the one chat row counted
        // below.
        RongIM.getInstance().receiveMessage(new Message("CUS102", "在吗"));
        View chat = tab(MainActivity.TAB_MSG);
        assertEquals("消息", ((TextView) chat.findViewById(R.id.toolbar_title)).getText());
        ViewPager vp = (ViewPager) chat.findViewById(R.id.vp);
        click(chat, R.id.btn_sysmsg);
        assertEquals(1, vp.getCurrentItem());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.line_sysmsg).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.line_msg).getVisibility());
        // Moving the pager directly must update the underlines too, so the indicator follows the
        // page and not only the buttons.
        vp.setCurrentItem(0);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.line_msg).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.line_sysmsg).getVisibility());
        // Returns to page 1 so that clicking btn_msg has a page change to make.
        vp.setCurrentItem(1);
        click(chat, R.id.btn_msg);
        assertEquals(0, vp.getCurrentItem());

        ListView chats = (ListView) chat.findViewById(R.id.lv_conversation);
        // Gives the conversation list 100 ms to fill before it is counted.
        idle(100);
        assertEquals(1, chats.getCount());
        chats.performItemClick(chats.getChildAt(0), 0, 0);
        Intent open = opened();
        assertEquals("CUS102", open.getData().getQueryParameter("targetId"));

        // While the list is shown, a message from a new sender adds a row at once, without idling:
        // 1 becomes 2.
        RongIM.getInstance().receiveMessage(new Message("CUS101", "在吗"));
        assertEquals(2, chats.getCount());
        // A message received while another tab is shown is still listed once the tab returns,
        // giving 3 rows.
        tab(MainActivity.TAB_MAININDEX);
        RongIM.getInstance().receiveMessage(new Message("CUS103", "在吗"));
        tab(MainActivity.TAB_MSG);
        assertEquals(3, chats.getCount());
    }

    @Test
    public void systemMessagesPageRefreshGreyReadOnesAndShowEmpty() throws Exception {
        loggedIn();
        View chat = tab(MainActivity.TAB_MSG);
        click(chat, R.id.btn_sysmsg);
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.mEasyRecylerView);
        // 11 items are the refresh header plus the first page of 10 messages.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        idle(100);
        assertEquals("买家申请取消订单，请及时处理", row(list, 1).getText());
        // An unread row is drawn in 0xff303541; row 11 below is drawn in 0xff999999.
        assertEquals(0xff303541, row(list, 1).getCurrentTextColor());

        // Dragging the list upward loads the next page, which holds one more message, so the count
        // goes from 11 to 12.
        drag(list, 300, -3000, 2000);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        idle(100);
        assertEquals("欢迎入驻快厨代理平台", row(list, 11).getText());
        assertEquals(0xff999999, row(list, 11).getCurrentTextColor());

        list.scrollToPosition(0);
        idle(100);
        // At the top, a downward drag refreshes and replaces both pages with the first one again,
        // so the count goes from 12 back to 11.
        drag(list, 20, 400, 2000);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        idle(100);
        assertEquals("买家申请取消订单，请及时处理", row(list, 1).getText());

        // With token_value set to 3, the same request returns no messages, so the 2 items are the
        // header and the row holding iv_blank.
        Remember.putInt("token_value", 3);
        main = null;
        chat = tab(MainActivity.TAB_MSG);
        click(chat, R.id.btn_sysmsg);
        final RecyclerView empty = (RecyclerView) chat.findViewById(R.id.mEasyRecylerView);
        idleUntil(() -> empty.getAdapter().getItemCount() == 2);
        idle(100);
        assertTrue(empty.findViewById(R.id.iv_blank).isShown());
    }


    @Test
    public void systemMessagesFromAFailingServerLeaveThePageEmpty() throws Exception {
        loggedIn();
        // Opens the home tab and lets its answers arrive first, so serverFails only affects the
        // system messages request.
        tab(MainActivity.TAB_MAININDEX);
        answered();
        serverFails();
        View chat = tab(MainActivity.TAB_MSG);
        click(chat, R.id.btn_sysmsg);
        answered();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.mEasyRecylerView);
        assertEquals(1, list.getAdapter().getItemCount()); // the refresh header alone
    }

    @Test
    public void chatListsSentAndReceivedTexts() throws Exception {
        loggedIn();
        // startPrivateChat records an activity start; opened() hands that intent to the
        // ConversationActivity built here.
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "CUS102", "陈丽");
        ConversationActivity c = Robolectric.buildActivity(ConversationActivity.class, opened()).setup().get();
        TextView input = (TextView) view(c, android.R.id.edit);
        // The empty text in the middle adds no row, so the two sends plus one received text make
        // the 3 rows counted below.
        for (String typed : new String[] {"你好", "", "明天发货"}) {
            input.setText(typed);
            click(view(c, android.R.id.button1));
        }
        assertEquals("", text(c, android.R.id.edit));
        RongIM.getInstance().receiveMessage(new Message("CUS102", "好的"));
        // A message from another sender is not listed in this chat, which is why the count stays
        // at 3.
        RongIM.getInstance().receiveMessage(new Message("CUS101", "在吗"));
        ListView texts = (ListView) view(c, android.R.id.list);
        assertEquals(3, texts.getCount());
        assertEquals("你好 明天发货 好的", texts.getItemAtPosition(0) + " " + texts.getItemAtPosition(1) + " " + texts.getItemAtPosition(2));
    }

    @Test
    public void incomingMessageFetchesTheBuyerAndShowsTheDotOffTheMessagesTab() throws Exception {
        loggedIn();
        tab(MainActivity.TAB_MAININDEX);
        View dot = main.findViewById(R.id.tv_newmsg);
        assertEquals(View.GONE, dot.getVisibility());
        RongIM.getInstance().receiveMessage(new Message("CUS101", "在吗"));
        // The incoming message makes the app fetch the sender, whose name, id and avatar are then
        // stored under the Remember keys checked here.
        idleUntil(() -> "王小明".equals(Remember.getString("MYNAMEISTO", null)));
        assertEquals("CUS101", Remember.getString("DSADASDSADASDTO", null));
        assertTrue(Remember.getString("IVATARRONGJGWKIRTO", null).endsWith("img/cus101.png"));
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Opening the Messages tab hides the dot, and a message arriving while that tab is shown
        // neither brings it back nor changes the stored counter from 0.
        tab(MainActivity.TAB_MSG);
        assertEquals(View.GONE, dot.getVisibility());
        RongIM.getInstance().receiveMessage(new Message("CUS102", "在吗"));
        idleUntil(() -> "陈丽".equals(Remember.getString("MYNAMEISTO", null)));
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(0, Remember.getInt("程序开启是否显示小红点", 0));

        // On another tab, a new message shows the dot and stores 1; the final wait lets the sender
        // fetch finish before teardown.
        tab(1);
        RongIM.getInstance().receiveMessage(new Message("CUS101", "在吗"));
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(1, Remember.getInt("程序开启是否显示小红点", 0));
        idleUntil(() -> "王小明".equals(Remember.getString("MYNAMEISTO", null)));
    }
}
