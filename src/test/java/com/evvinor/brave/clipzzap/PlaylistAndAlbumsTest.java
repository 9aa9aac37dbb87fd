/*
 * Starts PlaylistActivity, All_AllbumActivity and AllbumplayList with links to the portal server,
 * and hosts the Album fragment in HomeActivity. It then waits through Portal.await until the lists
 * fill and checks headings, counts and the activity each row or cell starts. The start helper puts
 * a single string extra on an intent, link or albumlistlink, which these screens read as their
 * URL. Each click is followed straight away by a Portal.started check, because started intents are
 * taken in order.
 */
package com.evvinor.brave.clipzzap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evvinor.brave.clipzzap.model.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The playlist screen and the album grids.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistAndAlbumsTest {
    /**
     * Base of every link passed in; tests append only the page and query.
     */
    static final String PORTAL = "http://video-portal.example/test/mobile/";

    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    /**
     * Generic so callers get the concrete activity type back without a cast; setup() drives the
     * activity through to resumed and visible.
     */
    static <T extends Activity> T start(Class<T> cls, String extra, String link) {
        Intent intent = new Intent().putExtra(extra, link);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Takes a root view instead of an activity, so it also works on a fragment's view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void playlistShowsItsRowsAndOpensPlayerAndPlayAll() throws Exception {
        final PlaylistActivity activity = start(PlaylistActivity.class, "link", PORTAL + "playlist.php?album=a2");
        final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.playList);
        // Waiting on the row count as well as on the adapter means the wait ends only once all
        // four rows are in.
        Portal.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        assertEquals("Night and Dawn", text(activity.getWindow().getDecorView(), R.id.text_listname));
        assertEquals("4 Video Songs", text(activity.getWindow().getDecorView(), R.id.text_count));
        // progressBar is a static field and is read through the class.
        assertEquals(View.GONE, PlaylistActivity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.palyall_btn).getVisibility());

        Portal.click(rows, "Highway Hum");
        Portal.started(activity, VideoPlaying.class, "link", "/test/video_info/?uid=104");
        // Play all starts MultipleListWebView with a playlist link for id 103, not the album link
        // the screen was opened with.
        activity.findViewById(R.id.palyall_btn).performClick();
        Portal.started(activity, MultipleListWebView.class, "link", "/test/playlist/?id=103");
    }

    @Test
    public void unknownPlaylistEndsTheSpinner() throws Exception {
        // For a playlist id the server does not know, the awaited result is the spinner hiding,
        // and play all stays hidden.
        final PlaylistActivity activity = start(PlaylistActivity.class, "link", PORTAL + "playlist.php?id=none");
        Portal.await(() -> PlaylistActivity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.palyall_btn).getVisibility());
    }

    @Test
    public void albumGridsShowHeadingAndCellsThatOpenPlaylists() throws Exception {
        final All_AllbumActivity all = start(All_AllbumActivity.class, "albumlistlink", PORTAL + "albums.php?kind=music");
        final GridView grid = (GridView) all.findViewById(R.id.gridview_album);
        // The music directors grid holds two cells, and clicking B. Maestro opens the playlist for
        // album m2.
        Portal.await(() -> grid.getCount() == 2);
        assertEquals("Music Directors", text(all.getWindow().getDecorView(), R.id.albumheader));
        Portal.click(grid, "B. Maestro");
        Portal.started(all, PlaylistActivity.class, "link", "/test/mobile/playlist.php?album=m2");

        final AllbumplayList album = start(AllbumplayList.class, "albumlistlink", PORTAL + "albums.php?id=a2");
        final GridView albumGrid = (GridView) album.findViewById(R.id.gridview_album);
        Portal.await(() -> albumGrid.getCount() == 2);
        assertEquals("Night and Dawn", text(album.getWindow().getDecorView(), R.id.albumheader));
        Portal.click(albumGrid, "Morning Ragas");
        Portal.started(album, PlaylistActivity.class, "link", "/test/mobile/playlist.php?id=p3");
        // The rel_slide header works as back: clicking it finishes the activity.
        album.findViewById(R.id.rel_slide).performClick();
        assertEquals(true, album.isFinishing());
    }

    @Test
    public void albumScreenListsAllPlaylists() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Album album = new Album();
        // commit() is asynchronous, so the wait below runs the transaction while idling the
        // looper; that is why it checks for a null grid before counting the five cells.
        home.getFragmentManager().beginTransaction().replace(R.id.content_frame, album).commit();
        final View root = home.findViewById(R.id.content_frame);
        Portal.await(() -> root.findViewById(R.id.gridview_album) != null
                && ((GridView) root.findViewById(R.id.gridview_album)).getCount() == 5);
        assertEquals("All Albums", text(root, R.id.albumheader));
        assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());
        Portal.click(root.findViewById(R.id.gridview_album), "Night Drives");
        Portal.started(home, PlaylistActivity.class, "link", "/test/mobile/playlist.php?id=p2");

        // a new view of the same screen lists each playlist once
        home.getFragmentManager().beginTransaction().detach(album).commitNow();
        // Detach then attach with commitNow recreates the fragment view synchronously, and the new
        // grid must show 5 cells again, not 10.
        home.getFragmentManager().beginTransaction().attach(album).commitNow();
        final GridView grid = (GridView) root.findViewById(R.id.gridview_album);
        Portal.await(() -> grid.getAdapter() != null);
        assertEquals(5, grid.getCount());
    }
}
