/*
 * Robolectric tests of search. Each test starts from the browse screen with the served catalog and
 * opens searchApp through the intent that the title bar's search orb starts. A helper types the
 * query and presses Enter; the field must then be hidden. The assertions check the result row's
 * title, the matching app names, the details intent sent when a result is clicked, results after
 * recreation, and the no-match title.
 */
package com.android.meelo.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** Search, from the search orb of the browse screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ActivityController<? extends Activity> store;
    /**
     * Kept in a field so that a test can recreate the search screen and read the results again.
     */
    private ActivityController<searchApp> screen;

    @Before
    public void launch() throws Exception {
        StandIn.serve(StandIn.CATALOG);
        store = StandIn.launchStore();
        StandIn.browse(store.get());
    }

    @After
    public void close() {
        store.pause().stop().destroy();
    }

    /** Opens the search screen from the orb, types the text and presses Enter. */
    private searchFragment search(String text) throws Exception {
        // The orb is leanback's title_orb view on the browse screen; clicking it must start the
        // search activity.
        store.get().findViewById(androidx.leanback.R.id.title_orb).performClick();
        Intent started = shadowOf(store.get()).getNextStartedActivity();
        screen = Robolectric.buildActivity(searchApp.class, started).setup();
        searchApp activity = screen.get();
        EditText field = activity.findViewById(R.id.appSearchText);
        field.setText(text);
        // Only an Enter key-down event is sent, and that alone must run the search and hide the
        // field.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.GONE, field.getVisibility());
        return (searchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.search_app_fragment);
    }

    @Test
    public void searchListsMatchingAppsAndOpensTheirDetails() throws Exception {
        // "bOX" in mixed case must match StreamBox and Puzzle Box, so matching ignores case, while
        // the row title repeats the query as typed.
        searchFragment results = search("bOX");

        assertEquals(Collections.singletonList("Search resout for 'bOX'"), StandIn.rowTitles(results.getAdapter()));
        assertEquals(Arrays.asList("StreamBox", "Puzzle Box"), StandIn.appNames(results.getAdapter(), 0));

        StandIn.click(results.getView(), "Puzzle Box");
        Intent details = shadowOf(results.getActivity()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The clicked app arrives in the details intent as a serialized appClass under "Movie".
        assertEquals("Puzzle Box", ((appClass) details.getSerializableExtra("Movie")).getTitle());

        // After recreation, the new fragment must show the same two results.
        screen.recreate();
        results = (searchFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.search_app_fragment);
        assertEquals(Arrays.asList("StreamBox", "Puzzle Box"), StandIn.appNames(results.getAdapter(), 0));
    }

    @Test
    public void searchWithoutMatchShowsNotFound() throws Exception {
        searchFragment results = search("zzz");

        // With no match, the row title gets a not-found suffix and row 0 holds no apps.
        assertEquals(Collections.singletonList("Search resout for 'zzz' have not found"),
                StandIn.rowTitles(results.getAdapter()));
        assertEquals(Collections.emptyList(), StandIn.appNames(results.getAdapter(), 0));
    }
}
