/*
 * Exercises the mall tab against the backend. It pages a category's goods 30 at a time with
 * load-more and refresh and opens a good from its cell. It also checks that a category page shows
 * its goods again after its view or host is re-created, that a reused cell falls back to the
 * default icon, and that keyword search fills or clears its grid. Two search screens running
 * together must leave no loading dialog showing. Pull-to-refresh animations are advanced by
 * `waitAnimated`, which moves the main looper's clock 100 ms per poll, and `findEditText` takes
 * the search box from the title bar's direct children.
 */
package tshop.com.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.good.Good;
import tshop.com.good.GoodDetailActivity;
import tshop.com.home.FragmentHomeMall;
import tshop.com.home.HomeActivity;
import tshop.server.Backend;

/** The mall tab's category pages (30 goods a page, refresh, load more, a re-created view or fragment), their cells and the goods search. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @Test
    public void browsesACategoryPageByPage() {
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View screen = home.getWindow().getDecorView();
        // "配饰" appears once the categories have loaded from the backend.
        TestSupport.waitUntil("the categories", () -> TestSupport.texts(screen).contains("配饰"));
        TabLayout tabs = screen.findViewById(R.id.tablayout_mall);
        // Five tabs, so index 4 selects the last one.
        assertEquals(5, tabs.getTabCount());
        tabs.getTabAt(4).select();

        ViewPager pager = screen.findViewById(R.id.mall_contentViewPager);
        // The lookup uses the tag ViewPager's FragmentPagerAdapter gives its pages:
        // "android:switcher:" plus the pager id and the position, here 4.
        FragmentMallGoodList page = (FragmentMallGoodList) FragmentHomeMall.getInstance().getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":4");
        RecyclerView grid = page.mRecycleView;
        TestSupport.waitUntil("the first page", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 30);
        assertTrue(TestSupport.texts(grid).contains("真丝方巾"));

        // The grid's direct parent is the refresh layout, which drives load-more and refresh.
        SmartRefreshLayout refresh = (SmartRefreshLayout) grid.getParent();
        refresh.autoLoadMore();
        // Load-more appends the remaining 2 goods, so 30 becomes 32, and the last one sits at
        // index 31.
        waitAnimated("the second page", () -> grid.getAdapter().getItemCount() == 32);
        assertEquals("手机挂绳", page.mData.get(31).getNAME());
        // autoRefresh is issued only once the footer has settled back to None.
        waitAnimated("the footer to close", () -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // Refreshing replaces the list with the first page, so the count drops back from 32 to 30.
        waitAnimated("the first page again", () -> grid.getAdapter().getItemCount() == 30);

        // The cell at position 1 is "羊绒围巾". Its good travels as JSON in the "data" extra, together
        // with "from" set to "mall".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("羊绒围巾", new Gson().fromJson(detail.getStringExtra("data"), Good.class).getNAME());
        assertEquals("mall", detail.getStringExtra("from"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aCategoryPageComesBackWithItsViewAndAfterARotation() {
        // A bare FragmentActivity hosts the page directly, without the mall's tabs.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMallGoodList(5), "page").commitNow();
        FragmentMallGoodList page = (FragmentMallGoodList) host.get().getSupportFragmentManager().findFragmentByTag("page");
        TestSupport.waitUntil("the page", () -> page.mRecycleView.getAdapter() != null && page.mRecycleView.getAdapter().getItemCount() == 30);
        // Detaching and attaching destroys and rebuilds the fragment's view; the wait checks the
        // new view's RecyclerView gets its 30 goods again.
        host.get().getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        TestSupport.waitUntil("the new view's page", () -> page.mRecycleView.getAdapter() != null && page.mRecycleView.getAdapter().getItemCount() == 30);

        // recreate rebuilds the activity as on a rotation. The page is looked up by tag again,
        // since a new instance replaces the old one.
        host.recreate();
        FragmentMallGoodList again = (FragmentMallGoodList) host.get().getSupportFragmentManager().findFragmentByTag("page");
        TestSupport.waitUntil("the page again", () -> again.mRecycleView.getAdapter() != null && again.mRecycleView.getAdapter().getItemCount() == 30);
        assertTrue(TestSupport.texts(again.mRecycleView).contains("真丝方巾"));
    }

    @Test
    public void aReusedCellShowsTheDefaultIconForAGoodWithoutAPicture() {
        Gson gson = new Gson();
        // Two goods, one with a picture URL and one with an empty IMG; no click listener is
        // passed.
        GoodListRecyclerAdapter adapter = new GoodListRecyclerAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{\"IMG\":\"" + Backend.BASE + "/img/g402-1.png\"}", Good.class), gson.fromJson("{\"IMG\":\"\"}", Good.class)), null);
        GoodListViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // The drawable a fresh cell holds before binding is the default icon.
        Drawable icon = cell.iv_grid_img.getDrawable();
        cell.itemView.layout(0, 0, 300, 400); // Glide loads once the view has a size
        cell.iv_grid_img.layout(0, 0, 300, 200);
        adapter.onBindViewHolder(cell, 0);
        // Waits until the loaded picture replaces the default icon.
        TestSupport.waitUntil("the picture", () -> cell.iv_grid_img.getDrawable() != null && cell.iv_grid_img.getDrawable() != icon);
        adapter.onBindViewHolder(cell, 1);
        // Rebinding the same cell to the good without a picture must bring back the default icon.
        // Constant states are compared because the drawable instance itself can differ.
        assertEquals(icon.getConstantState(), cell.iv_grid_img.getDrawable().getConstantState());
    }

    @Test
    public void searchesByKeyword() {
        SearchMallActivity search = Robolectric.buildActivity(SearchMallActivity.class).setup().get();
        // The search box is taken from the title bar's direct children.
        EditText box = findEditText(search.getTitleBar());
        RecyclerView grid = search.findViewById(R.id.rv_search);

        box.setText("腕表");
        // The IME search action is what starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitUntil("the results", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        assertTrue(TestSupport.texts(grid).contains("自动机械腕表"));

        box.setText("没有这种东西");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitUntil("no results", () -> grid.getAdapter().getItemCount() == 0);

        box.setText("配饰");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "配饰" has more goods than one page, so the grid holds a full 30.
        TestSupport.waitUntil("a full page", () -> grid.getAdapter().getItemCount() == 30);
        box.setText("");
        // An empty keyword clears the grid to 0.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitUntil("the cleared grid", () -> grid.getAdapter().getItemCount() == 0);
    }

    @Test
    public void twoScreensSearchingAtOnceLeaveNoLoadingDialogUp() {
        // Both screens start searching before either result arrives, so the two searches overlap.
        SearchMallActivity[] screens = {Robolectric.buildActivity(SearchMallActivity.class).setup().get(),
                Robolectric.buildActivity(SearchMallActivity.class).setup().get()};
        RecyclerView[] grids = new RecyclerView[2];
        for (int i = 0; i < 2; i++) {
            EditText box = findEditText(screens[i].getTitleBar());
            box.setText("腕表");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            grids[i] = screens[i].findViewById(R.id.rv_search);
        }
        // Both grids must have adapters and no shown dialog may still be showing.
        TestSupport.waitUntil("both results, no dialog", () -> grids[0].getAdapter() != null && grids[1].getAdapter() != null
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Exactly two dialogs were shown, one per screen.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    /** The pull animations run on the main looper's clock. */
    private static void waitAnimated(String what, BooleanSupplier done) {
        // Each poll advances the main looper's clock 100 ms before checking, so the animations
        // progress between checks.
        TestSupport.waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /**
     * Returns the first direct child that is an EditText and does not search deeper; with none it
     * fails the test.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
        }
        throw new AssertionError("no search box");
    }
}
