/*
 * Robolectric tests of the browse screen. Before each test a catalog is served through StandIn,
 * and each test launches the store through StandIn. The assertions check the row titles and the
 * app names in each row, how the screen behaves when StandIn.stop() is called, recreation while
 * the data loads, how categories and apps are grouped, the background picked for a selected card,
 * and the My Apps row opening the error screen. After each test the launched activity is paused,
 * stopped and destroyed.
 */
package com.android.meelo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.widget.ListRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;

/** The browse screen, as the launcher starts the store. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Each test that rewrites catalog files does so in a copy placed under this folder, which
     * JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Set by launch or by a test itself; close assumes every test has set it.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void serve() throws Exception {
        StandIn.serve(StandIn.CATALOG);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Launches the store and returns its browse fragment, which the row assertions read through
     * getAdapter.
     */
    private MainFragment launch() throws Exception {
        controller = StandIn.launchStore();
        return StandIn.browse(controller.get());
    }

    @Test
    public void browseShowsOneRowPerOpenCategoryWithItsOpenApps() throws Exception {
        MainFragment fragment = launch();

        // Rows 0 and 1 are catalog categories, and My Apps always comes last.
        assertEquals(Arrays.asList("Video", "Games", "My Apps"), StandIn.rowTitles(fragment.getAdapter()));
        assertEquals(Arrays.asList("TubeView", "StreamBox"), StandIn.appNames(fragment.getAdapter(), 0));
        assertEquals(Arrays.asList("Chess Master", "Puzzle Box"), StandIn.appNames(fragment.getAdapter(), 1));
        // The loading dialog must be hidden once the rows are filled.
        assertFalse(((Dialog) StandIn.field(fragment, "mDownloadDialog")).isShowing());
    }

    @Test
    public void serverDownLeavesOnlyMyAppsAndDismissesTheDialog() throws Exception {
        // After StandIn.stop(), only the local My Apps row is expected, and the loading dialog
        // must still be dismissed.
        StandIn.stop();

        MainFragment fragment = launch();

        assertEquals(Collections.singletonList("My Apps"), StandIn.rowTitles(fragment.getAdapter()));
        assertFalse(((Dialog) StandIn.field(fragment, "mDownloadDialog")).isShowing());
    }

    /** Recreated while a long app list loads: the old dialog is gone and each app is listed once. */
    @Test
    public void recreatedWhileLoadingListsEachAppOnceAndDismissesTheOldDialog() throws Exception {
        Path catalog = StandIn.copyOfCatalog(temp.getRoot().toPath());
        // Appends 200 × 1024 = 204800 spaces to the app list, so it takes longer to load and the
        // recreate below happens while loading.
        Files.write(catalog.resolve("appMarket/allApps.json"), " ".repeat(200 * 1024).getBytes(), StandardOpenOption.APPEND);
        StandIn.serve(catalog);
        controller = StandIn.launchStore();
        MainFragment old = (MainFragment) ((FragmentActivity) controller.get()).getSupportFragmentManager()
                .findFragmentById(R.id.main_browse_fragment);
        // Keeps the first fragment's dialog so the test can check that it is dismissed after the
        // recreate.
        Dialog loading = (Dialog) StandIn.field(old, "mDownloadDialog");

        controller.recreate();

        assertFalse(loading.isShowing());
        MainFragment fragment = StandIn.browse(controller.get());
        // Row 0 must hold each app once, even though both the old and the new fragment loaded the
        // list.
        assertEquals(Arrays.asList("TubeView", "StreamBox"), StandIn.appNames(fragment.getAdapter(), 0));
    }

    /** Categories: "null" prefix, a repeated one, one with a known id but another title. */
    @Test
    public void parsingGroupsByIdAndTitleAndDropsAppsWithoutOpenCategory() throws Exception {
        Path catalog = StandIn.copyOfCatalog(temp.getRoot().toPath());
        // The categories file is "null" followed by JSON: id 1 "Video" appears twice, id 1 also
        // appears as "Movies", and id 2 is "Games".
        Files.write(catalog.resolve("appMarket/appCategories.json"), ("null{\"js\":["
                + category("1", "Video") + "," + category("1", "Video") + ","
                + category("1", "Movies") + "," + category("2", "Games") + "]}").getBytes());
        // App B points to category 9, which does not exist, and D has open false; both must be
        // dropped.
        Files.write(catalog.resolve("appMarket/allApps.json"), ("null{\"js\":{\"data\":["
                + app("A", "1", true) + "," + app("B", "9", true) + "," + app("C", "1", true) + ","
                + app("D", "2", false) + "," + app("E", "2", true) + "]}}").getBytes());
        StandIn.serve(catalog);

        MainFragment fragment = launch();

        // The repeated Video entry gives one row, while "Movies" gets its own row even though it
        // shares id 1.
        assertEquals(Arrays.asList("Video", "Movies", "Games", "My Apps"), StandIn.rowTitles(fragment.getAdapter()));
        // Apps of category 1 go to the Video row only, so A and C are listed there and the Movies
        // row at 487 stays empty.
        assertEquals(Arrays.asList("A", "C"), StandIn.appNames(fragment.getAdapter(), 0));
        assertEquals(Collections.emptyList(), StandIn.appNames(fragment.getAdapter(), 1));
        assertEquals(Collections.singletonList("E"), StandIn.appNames(fragment.getAdapter(), 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectingAnAppCardShowsTheBackgroundDrawable() throws Exception {
        MainFragment fragment = launch();
        BackgroundManager background = BackgroundManager.getInstance(controller.get());
        Drawable first = background.getDrawable();
        ListRow row = (ListRow) fragment.getAdapter().get(1);

        // Selecting the first card of row 1 calls the browse fragment's selection listener
        // directly, with no view holders.
        fragment.getOnItemViewSelectedListener().onItemSelected(null, row.getAdapter().get(0), null, row);

        // The background changes asynchronously, so the test waits until BackgroundManager holds a
        // different drawable.
        StandIn.waitFor(() -> background.getDrawable() != first);
        Bitmap bitmap = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The loaded bitmap must have exactly this pixel value at its top-left corner.
        assertEquals(0xff1a3a5c, bitmap.getPixel(0, 0));
    }

    @Test
    public void myAppsRowOpensTheErrorScreenForUserMarketOnly() throws Exception {
        MainFragment fragment = launch();
        // Row 2 is My Apps, with its six cards in this order.
        assertEquals(Arrays.asList("User Market", "Market", "Installed apps", "Updates", "Sort",
                "Install Queue"), StandIn.appNames(fragment.getAdapter(), 2));

        View screen = controller.get().getWindow().getDecorView();
        StandIn.click(screen, "Market");
        // Clicking "Market" must not start any activity.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        StandIn.click(screen, "User Market");
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        // The intent started by "User Market" is used to build BrowseErrorActivity, which is set
        // up through create, start and resume.
        FragmentActivity error = Robolectric.buildActivity(BrowseErrorActivity.class, started).setup().get();
        ErrorFragment errorFragment = (ErrorFragment) error.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertEquals("An error occurred", errorFragment.getMessage());
        Button dismiss = error.findViewById(androidx.leanback.R.id.button);
        assertEquals("Dismiss", dismiss.getText().toString());

        dismiss.performClick();
        // The dismiss button removes the fragment with a plain commit, so the main looper must run
        // before the fragment is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(error.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    private static String category(String id, String title) {
        // For example, category("2", "Games") gives
        // {"id":"2","title":"Games","logo":"","open":true}.
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"logo\":\"\",\"open\":true}";
    }

    private static String app(String name, String genre, boolean open) {
        // Builds one app entry: genre_id and name come first, then the twelve other keys with
        // empty values, then open. For example, app("E", "2", true) ends with
        // ,"updated":"","open":true}.
        StringBuilder json = new StringBuilder("{\"genre_id\":\"" + genre + "\",\"name\":\"" + name + "\"");
        for (String key : new String[] {"id", "downloadlink", "app_logo", "logo", "status", "description",
                "size", "packagename", "version", "downloads", "moreinfo", "updated"}) {
            json.append(",\"").append(key).append("\":\"\"");
        }
        return json.append(",\"open\":").append(open).append("}").toString();
    }
}
