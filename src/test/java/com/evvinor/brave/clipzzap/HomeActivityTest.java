/*
 * Drives HomeActivity under Robolectric against the portal server that Portal.start brings up
 * before each test, checking the splash, side menu, home feed sections, banner auto-advance,
 * offline handling, view recreation and the activities that rows and cards start. Most tests call
 * startAndLoad first. It builds the activity and pumps the main looper through Portal.await until
 * the splash is hidden, because feed answers are only applied when the looper runs. The Gate
 * shadow and the Client reflector work together so that one test can hold back every
 * AsyncHttpClient GET and later let it reach the real method.
 */
package com.evvinor.brave.clipzzap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evvinor.brave.clipzzap.model.HomeActivity;
import com.evvinor.brave.clipzzap.model.SharedPreference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.Map;

/**
 * The start, the home feed, its "see all" rows and its cards.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Set by startAndLoad or directly by a test; JUnit makes a new test object per test method, so
     * it never carries over between tests.
     */
    HomeActivity activity;

    /**
     * Runs before every test so the requests an activity makes while it is being created have a
     * server to reach.
     */
    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    /**
     * Builds the activity through create, start and resume, then idles the main looper until the
     * static HomeActivity.rel_splash is GONE, which these tests treat as the feed being shown.
     */
    void startAndLoad() throws Exception {
        activity = Robolectric.setupActivity(HomeActivity.class);
        Portal.await(() -> HomeActivity.rel_splash.getVisibility() == View.GONE);
    }

    /**
     * Looks the id up in the current activity and casts it to TextView, so an id of another view
     * type throws ClassCastException.
     */
    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsSplashMenuAndHomeFeed() throws Exception {
        // Seeds the GPS last-known location before the activity exists so its creation can read
        // it; 12.5 and 77.25 come back below joined by a comma as "12.5,77.25".
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.5);
        here.setLongitude(77.25);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        activity = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("12.5,77.25", new SharedPreference().getAddress(activity));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        // Menu groups are maps, and group 0 must carry the name Home.
        assertEquals("Home", ((Map) menu.getExpandableListAdapter().getGroup(0)).get("name"));
        Portal.await(() -> HomeActivity.rel_splash.getVisibility() == View.GONE);
        assertEquals("Latest Videos", text(R.id.name));

        activity.findViewById(R.id.btn_menu).performClick();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Robolectric draws no frames, so the drawer animation is stepped by hand: 60 steps of 16
        // ms of looper time (960 ms), each followed by computeScroll, bring the drawer to its open
        // state.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll(); // what drawing a frame does
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // getNextStartedActivity removes and returns the next recorded intent, and the search
        // icon's intent must name Home_Searchactivity.
        activity.findViewById(R.id.img_search).performClick();
        assertEquals(Home_Searchactivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFeedShowsSectionsCountsAndAdvancingBanners() throws Exception {
        startAndLoad();
        // The feed's section headings and counts are checked as text, so the latest and
        // most-viewed sections each show "4 Videos".
        assertEquals("Most Viewed Videos", text(R.id.name1));
        assertEquals("Albums", text(R.id.name_album));
        assertEquals("Music Directors", text(R.id.name_music));
        assertEquals("Singers", text(R.id.singer_name));
        assertEquals("4 Videos", text(R.id.count_latest));
        assertEquals("4 Videos", text(R.id.count_latest1));
        // Four cards in the latest pager, two in the singers pager and three banners with one
        // indicator dot each, the first dot selected at start.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager2)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_Singer)).getAdapter().getCount());
        ViewPager banners = (ViewPager) activity.findViewById(R.id.viewpager1);
        assertEquals(3, banners.getAdapter().getCount());
        ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.indicator);
        assertEquals(3, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());

        // Banners advance on a timer: after 3.1 s of looper time the pager is on page 1 with dot 1
        // selected, and after 3 s more it is on page 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, banners.getCurrentItem());
        assertTrue(indicator.getChildAt(1).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, banners.getCurrentItem());
        // the last page stays one more turn, then the pager goes back to the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        // 3.1 + 3 + 6 = 12.1 s of looper time in all by this point.
        assertEquals(0, banners.getCurrentItem());
    }

    /** While closed, sends no request, so the feed gets no answer, as offline. */
    @Implements(AsyncHttpClient.class)
    public static class Gate {
        /**
         * Static so one switch covers every AsyncHttpClient instance the app creates; the offline
         * test sets it explicitly before and after.
         */
        static boolean open;
        @RealObject
        AsyncHttpClient real;

        @Implementation
        protected RequestHandle get(String url, ResponseHandlerInterface handler) {
            // When open, forwards through the Client reflector, whose @Direct call reaches the
            // original get instead of this shadow and so does not recurse; when closed, returns
            // null without sending, so the handler is never called.
            return open ? reflector(Client.class, real).get(url, handler) : null;
        }
    }

    /**
     * Reflector view of AsyncHttpClient used only by Gate to call the unshadowed get.
     */
    @ForType(AsyncHttpClient.class)
    interface Client {
        @Direct
        RequestHandle get(String url, ResponseHandlerInterface handler);
    }

    /**
     * Gate is installed for this test alone.
     */
    @Test
    @Config(shadows = Gate.class)
    public void offlineShowsNoInternetLogoAndPullingOnlineLoadsTheFeedOnce() throws Exception {
        // Keeps the current network info so it can be restored, then reports no active network.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Gate.open = false;
        activity = Robolectric.setupActivity(HomeActivity.class);
        // Five seconds of looper time pass with no answers, and the splash must still be
        // dismissed, the no-internet logo shown and the feed container linear hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.rel_splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nointernet_logo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear).getVisibility());

        // Connectivity and requests are restored before the pull-to-refresh that
        // WebScreensTest.refresh performs on the content frame.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        Gate.open = true;
        final ViewPager latest = (ViewPager) activity.findViewById(R.id.viewpager2);
        WebScreensTest.refresh(activity.findViewById(R.id.content_frame));
        // The latest pager gets an adapter only once a feed answer is applied, so a non-null
        // adapter marks the first load.
        Portal.await(() -> latest.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear).getVisibility());
        // A second refresh must install a new adapter that still holds 4 items and shows "4
        // Videos", not 8, so a reload replaces the rows rather than appending.
        final PagerAdapter first = latest.getAdapter();
        WebScreensTest.refresh(activity.findViewById(R.id.content_frame));
        Portal.await(() -> latest.getAdapter() != first);
        assertEquals(4, latest.getAdapter().getCount());
        assertEquals("4 Videos", text(R.id.count_latest));
    }

    @Test
    public void recreatedFeedViewStopsItsOldBannerLoopAndShowsEachItemOnce() throws Exception {
        startAndLoad();
        Fragment feed = activity.getFragmentManager().findFragmentById(R.id.content_frame);
        ViewPager banners = (ViewPager) activity.findViewById(R.id.viewpager1);
        // Detaching destroys the feed's view while the activity lives; over 7 s of looper time,
        // more than two 3 s banner turns, the old pager must stay on page 0.
        activity.getFragmentManager().beginTransaction().detach(feed).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(0, banners.getCurrentItem());

        // Reattaching builds a new view and loads again; the newly found pager must hold 4 items,
        // not the 8 that an appended second load would give.
        activity.getFragmentManager().beginTransaction().attach(feed).commitNow();
        final ViewPager latest = (ViewPager) activity.findViewById(R.id.viewpager2);
        Portal.await(() -> latest.getAdapter() != null);
        assertEquals(4, latest.getAdapter().getCount());
        assertEquals("4 Videos", text(R.id.count_latest));
    }

    @Test
    public void seeAllRowsOpenPlaylistOrAlbumGrid() throws Exception {
        startAndLoad();
        // Portal.started takes intents in the order they were started, so each click is followed
        // at once by the check for its class and for the path its extra must end with.
        activity.findViewById(R.id.rel_latestall).performClick();
        Portal.started(activity, PlaylistActivity.class, "link", "/test/mobile/playlist.php?id=latest");
        activity.findViewById(R.id.rel_mostvideos).performClick();
        Portal.started(activity, PlaylistActivity.class, "link", "/test/mobile/playlist.php?id=most");
        activity.findViewById(R.id.rel_album).performClick();
        Portal.started(activity, All_AllbumActivity.class, "albumlistlink", "/test/mobile/albums.php?kind=album");
        activity.findViewById(R.id.rel_music).performClick();
        Portal.started(activity, All_AllbumActivity.class, "albumlistlink", "/test/mobile/albums.php?kind=music");
        activity.findViewById(R.id.rel_singer).performClick();
        Portal.started(activity, All_AllbumActivity.class, "albumlistlink", "/test/mobile/albums.php?kind=singer");
    }

    @Test
    public void cardsOpenPlayerOrPlaylist() throws Exception {
        startAndLoad();
        // Portal.click clicks the child of the pager whose subtree shows the title, so the card
        // must be laid out and not only present in the adapter.
        Portal.click(activity.findViewById(R.id.viewpager2), "Lantern Walk");
        Portal.started(activity, VideoPlaying.class, "link", "/test/video_info/?uid=110");
        // The banner pager mixes single videos and playlists: Highway Hum opens the player for uid
        // 104, and Rain Songs opens playlist p1.
        Portal.click(activity.findViewById(R.id.viewpager1), "Highway Hum");
        Portal.started(activity, VideoPlaying.class, "link", "/test/video_info/?uid=104");
        Portal.click(activity.findViewById(R.id.viewpager1), "Rain Songs");
        Portal.started(activity, PlaylistActivity.class, "link", "/test/mobile/playlist.php?id=p1");
        Portal.click(activity.findViewById(R.id.view_album), "Night and Dawn");
        Portal.started(activity, PlaylistActivity.class, "link", "/test/mobile/playlist.php?album=a2");
    }
}
