/*
 * Checks that a shared good in a private chat shows as a card whose tap opens the good's detail
 * screen only when the message carries a link. The test starts the IM SDK and the app's wrapper,
 * logs in as a newly registered user, and connects with the stored chat token. It then delivers
 * one linked and one link-free rich message from "u10002" and opens the conversation with that
 * sender. Each card is tapped through the parent of its title view, which `find` locates by exact
 * text. The detail screen is built from the captured intent and must show the good's name and
 * counts.
 */
package tshop.com.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.good.GoodDetailActivity;
import tshop.com.good.MallServer;
import tshop.com.util.SharedPreferencesUtils;

/** A good shared in a chat: tapping its card opens the good's detail; a card without a link opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class SharedGoodCardTest {

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @Test
    public void tappingTheCardOpensTheGood() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both initialisations come before the login and connect below, which go through the SDK.
        RongIM.init(app, "YOUR_RONGCLOUD_APP_KEY");
        RongYunUtils.init(app);
        TestSupport.loginAs(app, MallServer.register("收件人"));
        // The same stored value serves as the connect token and as the recipient passed to
        // deliver, so the chat screen sees these messages as sent to the logged-in user.
        String me = SharedPreferencesUtils.getString(app, "CHATTOKEN", "");
        // The callbacks do nothing and the test never waits on them; the waitUntil on the rendered
        // cards is what shows the messages arrived.
        RongIM.connect(me, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode code) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        // The id 202 in this url is what the detail intent must carry as goodID.
        RichContentMessage content = new RichContentMessage();
        content.setTitle("好货分享");
        content.setContent("简约石英表");
        content.setUrl("jump://commodity?id=202");
        assertTrue(IMCenter.deliver("u10002", me, Conversation.ConversationType.PRIVATE, content));
        // Only a title and no url: this is the card that must open nothing.
        RichContentMessage plain = new RichContentMessage();
        plain.setTitle("无链接");
        assertTrue(IMCenter.deliver("u10002", me, Conversation.ConversationType.PRIVATE, plain));

        // The targetId and the "private" type match the sender and type used in deliver, so both
        // messages belong to this conversation.
        Intent intent = new Intent(app, MyConversationActivity.class).putExtra("targetId", "u10002").putExtra("ConversationType", "private");
        MyConversationActivity chat = Robolectric.buildActivity(MyConversationActivity.class, intent).setup().get();
        // The messages load asynchronously, so the test polls until both titles are in the view
        // tree before tapping.
        TestSupport.waitUntil("the cards", () -> find(chat.getWindow().getDecorView(), "好货分享") != null
                && find(chat.getWindow().getDecorView(), "无链接") != null);
        ((View) find(chat.getWindow().getDecorView(), "无链接").getParent()).performClick();
        // The linkless card's tap must record no started activity; a null here also leaves nothing
        // queued before the next tap.
        assertNull(shadowOf(chat).getNextStartedActivity());
        ((View) find(chat.getWindow().getDecorView(), "好货分享").getParent()).performClick();

        // getNextStartedActivity consumes the intent recorded by tapping the linked card.
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("202", opened.getStringExtra("goodID"));
        // The detail screen is built from that very intent, so it loads good 202 by the goodID
        // extra.
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, opened).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        // The name comes back from the detail load and matches the content text of the shared
        // message.
        TestSupport.waitUntil("the good", () -> "简约石英表".equals(name.getText().toString()));
        // "人浏览" appears in the screen's texts once the good's counts have loaded.
        TestSupport.waitUntil("its counts", () -> TestSupport.texts(detail.getWindow().getDecorView()).contains("人浏览"));
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals `text`
     * exactly, or null when none does. contentEquals compares the characters of any CharSequence,
     * so styled text still matches. For example, searching the decor view for "无链接" returns that
     * card's title view, whose parent is the view the test clicks.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
