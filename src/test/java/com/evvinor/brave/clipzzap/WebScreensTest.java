/*
 * Robolectric tests that drive HomeActivity's drawer screens and MultipleListWebView through their
 * web views, checking the loaded URLs, the started player and the views shown. setUp gives the
 * network provider a fixed last known location, which every expected video link carries as lat and
 * lng. A test opens a screen with open(), fakes a link tap with tap(), reads the result through
 * lastUrl(), and uses leaveAndReturn() and refresh() to imitate leaving for the player and pulling
 * to refresh. open() fills the home and controller fields that leaveAndReturn() and Portal.started
 * later need, so it must come first.
 */
package com.evvinor.brave.clipzzap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.evvinor.brave.clipzzap.model.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

/**
 * The web screens opened from the drawer, and the playlist web view.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * Both stay null until open() runs, and each call to open() replaces them with a fresh
     * activity.
     */
    HomeActivity home;
    ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        // The coordinates 12.5 and 77.25 reappear as lat=12.5&lng=77.25 in each expected video
        // link below, so changing them means changing those strings too.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(12.5);
        here.setLongitude(77.25);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /**
     * Clearing the active network info makes ConnectivityManager report no connection; this must
     * run before open() so the screen sees it when first built.
     */
    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Opens a drawer group of HomeActivity and returns the screen it shows. */
    View open(int group) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // drawer list exists before the click.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.expandableListView);
        // Position and id are both the group index; idle() then runs work posted by the click,
        // such as a fragment transaction, before content_frame is read.
        menu.performItemClick(null, group, group);
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.content_frame);
    }

    static void tap(View web, String link) {
        // The shadow returns this result from getHitTestResult, so whatever reads it during the
        // touch sees an anchor pointing at the given link.
        shadowOf((WebView) web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        long now = SystemClock.uptimeMillis();
        // A down at (10,10) and an up 50 ms later at (12,11) form a short, nearly still touch that
        // reads as a tap rather than a drag.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 11, 0));
    }

    static String lastUrl(View web) {
        // Gives the URL of the most recent loadUrl on the view, or null if there was none.
        return shadowOf((WebView) web).getLastLoadedUrl();
    }

    /** Leaves the screen, as for the player, and comes back to it. */
    void leaveAndReturn() {
        // Pausing and stopping, then restarting and resuming, follow the lifecycle of an activity
        // covered by another one that later closes.
        controller.pause().stop();
        controller.restart().resume();
    }

    /** Pulls the screen's SwipeRefreshLayout down. */
    static SwipeRefreshLayout refresh(View screen) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.activity_main_swipe_refresh_layout);
        // The spinner is turned on first so a test can see whether the screen's listener turns it
        // off again.
        swipe.setRefreshing(true);
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection; if the field is named differently, getDeclaredField throws
        // NoSuchFieldException. Calling onRefresh directly skips the drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void profileLoadsItsPageAndOpensVideoLinks() throws Exception {
        // Drawer group 1 is expected to show the profile screen, whose web view starts on the
        // artist page.
        View screen = open(1);
        View web = screen.findViewById(R.id.webview_artist);
        assertEquals("http://video-portal.example/test/artist/", lastUrl(web));
        assertEquals(View.GONE, screen.findViewById(R.id.networkstatus).getVisibility());

        // The search icon should swap the logo for the search field; closing hides the field as
        // INVISIBLE, not GONE, and the assertion checks exactly that.
        screen.findViewById(R.id.searh_icon).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.et_search).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.logoApp).getVisibility());
        screen.findViewById(R.id.closde_icon).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.et_search).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searh_icon).getVisibility());

        tap(web, "http://video-portal.example/test/video_info/?uid=105");
        // Worked example: the tapped link .../video_info/?uid=105 is expected as the "link" extra
        // /test/video_info/?uid=105&lat=12.5&lng=77.25, with the host dropped and setUp's
        // coordinates added.
        Portal.started(home, VideoPlaying.class, "link", "/test/video_info/?uid=105&lat=12.5&lng=77.25");
        leaveAndReturn();
        assertEquals("http://video-portal.example/test/artist/", lastUrl(web));
        // A tap on an artist link that is not a video page is expected to land on the account
        // page.
        tap(web, "http://video-portal.example/test/artist/?page=2");
        assertEquals("http://video-portal.example/test/account/", lastUrl(web));

        // After onRefresh the spinner switched on in refresh() must be off, and the artist page
        // must be reloaded and visible.
        assertFalse(refresh(screen).isRefreshing());
        assertEquals("http://video-portal.example/test/artist/", lastUrl(web));
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void profileOfflineShowsTheNetworkStatus() {
        // Going offline before open() means the screen is built with no connection.
        offline();
        View screen = open(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.networkstatus).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.webview_artist).getVisibility());
    }

    @Test
    public void favouritesPageOpensVideoLinksAndSupportShowsItsPage() throws Exception {
        // Group 2 is expected to be favourites, served from a different host than the profile
        // page.
        View screen = open(2);
        View web = screen.findViewById(R.id.webview_favarouties);
        assertEquals("http://videoapp.example/test/my-favourite/", lastUrl(web));
        assertEquals(WebSettings.LOAD_DEFAULT, ((WebView) web).getSettings().getCacheMode());
        tap(web, "http://videoapp.example/test/video_info/?uid=109");
        Portal.started(home, VideoPlaying.class, "link", "/test/video_info/?uid=109&lat=12.5&lng=77.25");
        // Right after the video tap, the favourites view's last loaded URL is expected to be
        // empty.
        assertEquals("", lastUrl(web));
        leaveAndReturn();
        assertEquals("http://videoapp.example/test/my-favourite/", lastUrl(web));
        tap(web, "http://videoapp.example/test/video_info/?uid=110");
        // The second video tap is followed by a refresh, which is expected to bring the favourites
        // page back.
        refresh(screen);
        assertEquals("http://videoapp.example/test/my-favourite/", lastUrl(web));

        // This builds a second HomeActivity and replaces home and controller; the first activity
        // is not destroyed.
        screen = open(4);
        assertTrue(home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof Support);
        // Before any page load the spinner is expected to be showing.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar).getVisibility());
        // The shadow calls the web view's clients as a successful page load would, standing in for
        // real network loading.
        shadowOf((WebView) screen.findViewById(R.id.webview_support)).performSuccessfulPageLoadClientCallbacks();
        refresh(screen);
        shadowOf(Looper.getMainLooper()).idle();
        // the page loaded: the spinner and splash go, the page shows
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.webview_support).getVisibility());
        // The splash is read through a static field of HomeActivity, not through the screen.
        assertEquals(View.GONE, HomeActivity.rel_splash.getVisibility());
    }

    @Test
    public void playlistPageOpensVideosAndStepsBack() {
        String link = "http://videos.example/test/playlist/?id=p2";
        // The link is passed as the "link" extra and is expected to be loaded unchanged.
        Activity activity = Robolectric.buildActivity(MultipleListWebView.class, new Intent().putExtra("link", link)).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.mullist_web);
        assertEquals(link, lastUrl(web));
        tap(web, "http://videos.example/test/video_info/?uid=103");
        Portal.started(activity, VideoPlaying.class, "link", "/test/video_info/?uid=103&lat=12.5&lng=77.25");

        // With history reported, the back icon and the back key should each call goBack once,
        // which the shadow counts.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.back_icon).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // A true return means the activity handled the key itself.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        // With no history left, the back icon is expected to finish the activity.
        shadowOf(web).setCanGoBack(false);
        activity.findViewById(R.id.back_icon).performClick();
        assertTrue(activity.isFinishing());
    }
}
