/*
 * Exercises Home_Searchactivity's search as you type and SearchresultActivity's grid, suggestions
 * and keyboard or icon searches against the portal server. The TextToast shadow is applied to the
 * whole class, so every text toast gets a view. openResults is the shared precondition for the
 * result tests. It opens the screen on album a2, waits for four results and a suggestion adapter,
 * then taps the search icon and waits until the field has a width. Later text edits and touch
 * coordinates then reach a laid-out field.
 */
package com.evvinor.brave.clipzzap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvinor.brave.clipzzap.model.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Search as you type, and the search results screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchTest.TextToast.class)
public class SearchTest {

    /** Robolectric's text toasts have no view; a device's (below target 30) have one. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Delegates to ShadowToast.makeText so the toast is still recorded for
            // getTextOfLatestToast, then attaches a plain TextView.
            Toast toast = ShadowToast.makeText(context, text, duration);
            toast.setView(new TextView(context));
            return toast;
        }
    }

    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    static int count(View list) {
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        // -1 tells a list with no adapter yet apart from one whose adapter has 0 rows.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void typingListsMatchingSongsAndAlbums() throws Exception {
        // Stores an address first, so the search screen starts with one saved.
        new SharedPreference().saveAddress(RuntimeEnvironment.getApplication(), "12.5", "77.6");
        final Home_Searchactivity activity = Robolectric.setupActivity(Home_Searchactivity.class);
        final View songs = activity.findViewById(R.id.rcv_searchvideos);
        final View albums = activity.findViewById(R.id.rcv_searchvideosalbums);
        ((EditText) activity.findViewById(R.id.etFilter)).setText(" Rain ");
        // The wait ends when the albums section shows; by then the default relHomeSearch section
        // must be hidden and each list must hold one match.
        Portal.await(() -> activity.findViewById(R.id.rel_homealbums).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.relHomeSearch).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_homesongs).getVisibility());
        assertEquals(1, count(songs));
        assertEquals(1, count(albums));

        // Song and album results open different screens: the song opens the player for uid 102,
        // and the album opens the results screen for album a1.
        Portal.click(songs, "Purple Rain Dance");
        Portal.started(activity, VideoPlaying.class, "link", "/test/video_info/?uid=102");
        Portal.click(albums, "Rain Song");
        Portal.started(activity, SearchresultActivity.class, "albumlistlink", "/test/mobile/search.php?album=a1");
    }

    @Test
    public void failedSearchShowsTheDefaultText() throws Exception {
        final Home_Searchactivity activity = Robolectric.setupActivity(Home_Searchactivity.class);
        EditText field = (EditText) activity.findViewById(R.id.etFilter);
        field.setText("night");
        Portal.await(() -> activity.findViewById(R.id.rel_homesongs).getVisibility() == View.VISIBLE);
        // SEARCH_URL is a mutable static, so the test points it at a page the server lacks and
        // restores it in finally, even if the wait fails.
        String url = Home_Searchactivity.SEARCH_URL;
        Home_Searchactivity.SEARCH_URL = "http://videos.example/test/mobile/missing.php?search=";
        try {
            // The query must differ from "night" to trigger a new search, and the failed answer
            // must hide the songs section, show the default text and leave 0 rows.
            field.setText("nigh");
            Portal.await(() -> activity.findViewById(R.id.rel_homesongs).getVisibility() == View.GONE);
        } finally {
            Home_Searchactivity.SEARCH_URL = url;
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relHomeSearch).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rel_homealbums).getVisibility());
        assertEquals(0, count(activity.findViewById(R.id.rcv_searchvideos)));
    }

    SearchresultActivity results;
    AutoCompleteTextView field;

    void openResults() throws Exception {
        android.content.Intent intent = new android.content.Intent().putExtra("albumlistlink",
                "http://videoapp.example/test/mobile/search.php?album=a2");
        results = Robolectric.buildActivity(SearchresultActivity.class, intent).setup().get();
        field = (AutoCompleteTextView) results.findViewById(R.id.et_search);
        // Waits for the result label and the suggestion adapter together, because the tests go on
        // to use both.
        Portal.await(() -> "4 Videos found".equals(listCount()) && field.getAdapter() != null);
        results.findViewById(R.id.searh_icon).performClick();
        // Width becomes positive only after layout, which idling the looper performs once the icon
        // click has shown the field.
        Portal.await(() -> field.getWidth() > 0);
    }

    String listCount() {
        return ((TextView) results.findViewById(R.id.listCount)).getText().toString();
    }

    /**
     * Replaces the text, then sends the search action as a keyboard would.
     */
    void searchAction(String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchResultsShowGridSuggestionsAndSearchByKeyboard() throws Exception {
        openResults();
        GridView grid = (GridView) results.findViewById(R.id.gridview_album);
        assertEquals(4, grid.getCount());
        Portal.click(grid, "City Lights");
        Portal.started(results, VideoPlaying.class, "link", "/test/video_info/?uid=103");

        field.requestFocus();
        field.setText("H");
        // Typing H narrows the suggestions to two, with Highway Hum first.
        Portal.await(() -> field.getAdapter().getCount() == 2);
        assertEquals("Highway Hum", field.getAdapter().getItem(0));

        // Searching for night replaces the four results with two, hides the field again and brings
        // back the app logo.
        searchAction("night");
        Portal.await(() -> "2 Videos found".equals(listCount()));
        assertEquals(View.GONE, field.getVisibility());
        assertEquals(View.VISIBLE, results.findViewById(R.id.logoApp).getVisibility());
    }

    @Test
    public void searchByTheFieldsIcon() throws Exception {
        openResults();
        field.setText("dawn");
        // Down and up one pixel inside the field's right edge, at y=5, land on its right end,
        // where the search is triggered without the keyboard; both events share one timestamp.
        long now = SystemClock.uptimeMillis();
        float x = field.getRight() - 1;
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        Portal.await(() -> "2 Videos found".equals(listCount()));
    }

    @Test
    public void shortOrEmptyQueriesAndOfflineGetTheirErrors() throws Exception {
        openResults();
        // Whitespace alone gives the empty-data error, and " ab " gives the three-character error
        // although it is four characters long, so the length is checked after trimming; neither
        // search replaces the four results shown.
        searchAction("  ");
        assertEquals("Please Enter Data", field.getError().toString());
        searchAction(" ab ");
        assertEquals("Min.3 Charecters are needed", field.getError().toString());
        assertEquals("4 Videos found", listCount());

        ConnectivityManager connectivity = (ConnectivityManager) results.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a valid query must only show the toast and leave the field
        // visible.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        searchAction("night");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(field.getVisibility() == View.VISIBLE);
    }
}
