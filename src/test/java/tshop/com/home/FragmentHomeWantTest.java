/*
 * Drives the Want tab of the home screen, with wishes and users made on the server through
 * WishFixture. Each test opens the home screen, taps 想要 and works on the child pages of
 * FragmentHomeWant, found by their id argument; page 1 holds the followed feed. Feeds load from
 * the server, so rows are found by their text after waits. The last test counts EventWish posts on
 * the EventBus to show that rebuilding the tab's view loads the feed again.
 */
package tshop.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.db.Friend;
import tshop.com.db.FriendDao;
import tshop.com.db.FriendDatabase;
import tshop.com.friend.FriendDetailActivity;
import tshop.com.friend.want.PreviewWantAlbumActivity;
import tshop.com.good.GoodDetailActivity;
import tshop.com.home.want.EventWish;
import tshop.com.home.want.WishFixture;
import tshop.com.login.PasswordLoginActivity;

/** The Want tab: the 动态 and 关注 feeds, follow and unfollow, and what a feed row opens. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeWantTest {

    /**
     * Home screen of the current test; tearDown takes it through pause, stop and destroy.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void guestSeesTheFeedAndIsSentToLoginToGiftOrFollow() throws Exception {
        WishFixture.User wisher = WishFixture.newUser("许愿甲");
        WishFixture.postWish(wisher, 101, "讲故事");
        // Eleven wishes in all, with 讲故事 posted first. The first page holds ten rows with a 唱歌 row
        // on top, and 讲故事 is reached only after loading more and scrolling to position 10.
        for (int i = 0; i < 10; i++) {
            WishFixture.postWish(wisher, 101, "唱歌");
        }
        openWantTab();

        View row = waitForRow(0, "许愿甲");
        assertTrue(TestSupport.texts(row).contains("才艺兑换：唱歌"));
        assertTrue(TestSupport.texts(row).contains("点击关注"));
        RecyclerView feed = feed(0);
        assertEquals(10, feed.getAdapter().getItemCount());
        ((SmartRefreshLayout) feed.getParent()).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitUntil("the next page", () -> feed.getAdapter().getItemCount() > 10);
        // The 讲故事 row is only laid out once the feed is scrolled to position 10.
        feed.scrollToPosition(10);
        waitForRow(0, "才艺兑换：讲故事");
        // A guest who taps the gift action on a row is sent to password login.
        row.findViewById(R.id.tv_zengsong).performClick();
        assertEquals(PasswordLoginActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        // Detaching and reattaching page 0 gives it a new view, and the feed must fill again with
        // the wisher's row.
        renewView(FragmentHomeWant.getInstance().getChildFragmentManager(), page(0));
        waitForRow(0, "许愿甲");

        // Switching to page 1 as a guest also starts login, and the followed feed stays empty.
        tab(1);
        assertEquals(PasswordLoginActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, feed(1).getChildCount());
    }

    @Test
    public void loggedInUserOpensProfilePhotosAndGiftFromARow() throws Exception {
        WishFixture.User wisher = WishFixture.newUser("许愿乙");
        long wish = WishFixture.postWish(wisher, 202, "跳舞,画画");
        // A second, logged-in user views the feed, so the row's actions open screens instead of
        // login.
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), WishFixture.newUser("看客乙").phone());
        openWantTab();
        View row = waitForRow(0, "许愿乙");

        // The friend area of the row opens FriendDetailActivity with the wisher's id in USER_ID,
        // and the profile shows the wish text once it has loaded.
        row.findViewById(R.id.rl_home_want_friend).performClick();
        Intent profile = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(wisher.id(), profile.getLongExtra("USER_ID", -1));
        ActivityController<FriendDetailActivity> friend = Robolectric.buildActivity(FriendDetailActivity.class, profile).setup();
        TestSupport.waitUntil("the profile", () -> TestSupport.texts(friend.get().getWindow().getDecorView()).contains("才艺兑换：跳舞,画画"));
        friend.pause().stop().destroy();

        // The second photo opens the preview at position 1. The page label counts from 1, so
        // position 1 of three photos reads 2/3, and after moving to position 2 it reads 3/3.
        row.findViewById(R.id.iv_photo2).performClick();
        Intent photos = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(1, photos.getIntExtra("position", -1));
        ActivityController<PreviewWantAlbumActivity> pages = Robolectric.buildActivity(PreviewWantAlbumActivity.class, photos).setup();
        PreviewWantAlbumActivity preview = pages.get();
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_page)).getText().toString());
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.pager_perw)).getCurrentItem());
        ((ViewPager) preview.findViewById(R.id.pager_perw)).setCurrentItem(2);
        assertEquals("3/3", ((TextView) preview.findViewById(R.id.tv_page)).getText().toString());
        // A rotation re-creates the pages; after process death the static list is gone as well.
        pages.recreate();
        PreviewWantAlbumActivity.mAlbumData = null;
        pages.recreate();

        // For a logged-in user, gift opens the good's detail with from set to want, the wish id in
        // wishID and good 202 as JSON in data; the detail then shows 赠送给ta.
        row.findViewById(R.id.tv_zengsong).performClick();
        Intent gift = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("want", gift.getStringExtra("from"));
        assertEquals(wish, gift.getLongExtra("wishID", -1));
        assertEquals(202, new Gson().fromJson(gift.getStringExtra("data"), tshop.com.good.Good.class).getID());
        ActivityController<GoodDetailActivity> good = Robolectric.buildActivity(GoodDetailActivity.class, gift).setup();
        assertTrue(TestSupport.texts(good.get().getWindow().getDecorView()).contains("赠送给ta"));
        good.pause().stop().destroy();
    }

    @Test
    public void followFromTheFeedThenUnfollowFromTheFollowedFeed() throws Exception {
        WishFixture.User other = WishFixture.newUser("旧友丙");
        WishFixture.User wisher = WishFixture.newUser("许愿丙");
        long wish = WishFixture.postWish(wisher, 301, "做饭");
        WishFixture.User me = WishFixture.newUser("看客丙");
        // me already follows 旧友丙 on the server, and 旧友丙 is added to the local friend table by
        // hand, so the unfollow below can be shown to remove only the wisher.
        WishFixture.call("/User/FollowFriend", me.token(), "friend", String.valueOf(other.id()));
        // Opens the friend database by its file name, t_shop_friend.db, with main-thread queries
        // allowed so the test can read and write it directly.
        FriendDao friends = Room.databaseBuilder(RuntimeEnvironment.getApplication(), FriendDatabase.class, "t_shop_friend.db")
                .allowMainThreadQueries().build().friendDao();
        Friend known = new Friend();
        known.setUSER_ID(other.id());
        known.setNICKNAME(other.nick());
        known.setCHAT_ID("u" + other.id());
        friends.insertFriend(known);
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), me.phone());
        openWantTab();

        // Following from page 0 removes the wisher's row from that feed, and the wish then shows
        // up in /Wish/PullMy for me.
        waitForRow(0, "许愿丙").findViewById(R.id.tv_guanzhu).performClick();
        TestSupport.waitUntil("the row to go", () -> WishFixture.row(feed(0), "许愿丙") == null);
        // The trailing comma after the id stops a longer id from matching by its prefix: wish 12
        // would otherwise match an entry with ID 123.
        assertTrue(WishFixture.call("/Wish/PullMy", me.token()).toString().contains("\"ID\":" + wish + ","));

        tab(1);
        // The followed feed shows the wisher's row with the 取消关注 action.
        View followed = waitForRow(1, "许愿丙");
        assertTrue(TestSupport.texts(followed).contains("取消关注"));
        followed.findViewById(R.id.tv_guanzhu).performClick();
        // Unfollowing drops the row and shows 取关成功. It also removes the wish from PullMy and
        // leaves no local friend row for the wisher, while 旧友丙 stays.
        TestSupport.waitUntil("the unfollowed row to go", () -> WishFixture.row(feed(1), "许愿丙") == null);
        assertEquals("取关成功", ShadowToast.getTextOfLatestToast());
        assertFalse(WishFixture.call("/Wish/PullMy", me.token()).toString().contains("\"ID\":" + wish + ","));
        assertTrue(friends.getFriend(wisher.id()).isEmpty());
        assertEquals(1, friends.getFriend(other.id()).size());
    }

    @Test
    public void theTabOutlivesItsViewBeingRebuilt() {
        // Registered before the tab opens, so the first feed load is counted as 1.
        Loads loads = new Loads();
        EventBus.getDefault().register(loads);
        openWantTab();
        TestSupport.waitUntil("the feed", () -> loads.count == 1);
        FragmentHomeWant want = FragmentHomeWant.getInstance();
        // Detach and attach destroy and rebuild the fragment's view while the same
        // FragmentHomeWant instance stays. The feed must load a second time, and the rebuilt view
        // must again hold two tabs.
        home.get().getSupportFragmentManager().beginTransaction().detach(want).commitNow();
        home.get().getSupportFragmentManager().beginTransaction().attach(want).commitNow();
        TestSupport.waitUntil("the feed to load again", () -> loads.count == 2);
        // The default EventBus is a process-wide singleton, so the counter is unregistered before
        // the assertion rather than left subscribed.
        EventBus.getDefault().unregister(loads);
        assertEquals(2, ((TabLayout) want.getView().findViewById(R.id.tablayout_want)).getTabCount());
    }

    /** Counts the feed loads that the screens hear of. */
    public static class Loads {
        /**
         * Incremented on the main thread for each EventWish delivered, and read by the test's
         * waits.
         */
        int count;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLoad(EventWish loaded) {
            count++;
        }
    }

    private void openWantTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Taps the 想要 entry of the home tab bar, then runs the main looper's queued work so the
        // tab's fragments are in place.
        WishFixture.tap(home.get().findViewById(R.id.hitablayout), "想要");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tab(int index) {
        TabLayout tabs = home.get().findViewById(R.id.tablayout_want);
        // Clicks the tab's own view, as a user would, and then idles the looper so the switch
        // takes effect.
        tabs.getTabAt(index).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView feed(int page) {
        // The page is looked up again on each call, so after its view is rebuilt the new
        // RecyclerView is returned.
        return page(page).getView().findViewById(R.id.rv_home_want);
    }

    private static Fragment page(int page) {
        for (Fragment f : FragmentHomeWant.getInstance().getChildFragmentManager().getFragments()) {
            // Pages are matched by the id string in their arguments, "0" or "1"; if none matches,
            // an AssertionError names the missing page.
            if (String.valueOf(page).equals(f.getArguments().getString("id"))) {
                return f;
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** The fragment gets a new view, as when a pager drops a page and takes it back. */
    public static void renewView(FragmentManager manager, Fragment fragment) {
        // commitNow applies each step at once, so the detach completes before the attach; the
        // fragment instance stays while its view is destroyed and created anew.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
    }

    private View waitForRow(int page, String text) {
        // The row is looked up once in the wait and again to return it, because the feed may be
        // rebuilt between the two calls.
        TestSupport.waitUntil(text + " in the feed", () -> WishFixture.row(feed(page), text) != null);
        return WishFixture.row(feed(page), text);
    }
}
