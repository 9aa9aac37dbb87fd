/*
 * Runs the native favourites screen and the native home feed against Portal, which is started
 * before each test. showFavourites stores a user id, puts Myfavourities_Native into content_frame
 * and idles the looper so the transaction runs. The tests then wait through Portal.await until the
 * loaded data shows. The feed test also moves the fake clock forward to check that the banner
 * pager turns on its own and stops once the activity is destroyed.
 */
package com.evvinor.brave.clipzzap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvinor.brave.clipzzap.model.HomeActivity;
import com.evvinor.brave.clipzzap.model.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The native favourites list and the native home feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndNativeFeedTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    View showFavourites(String userId) {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The id is stored after the activity starts and before the fragment is added, so the
        // fragment finds it.
        new SharedPreference().save(home, userId);
        home.getFragmentManager().beginTransaction().replace(R.id.content_frame, new Myfavourities_Native()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.content_frame);
    }

    @Test
    public void storedUsersFavouritesAreListed() throws Exception {
        View screen = showFavourites("7");
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcv_searchvideos);
        // The list fills later, so the test waits for the count rather than reading it at once.
        Portal.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Portal.click(list, "Purple Rain Dance");
        // The tap is expected to start VideoPlaying with the tapped item's link under "link".
        Portal.started((HomeActivity) screen.getContext(), VideoPlaying.class, "link", "/test/video_info/?uid=102");
    }

    @Test
    public void userWithoutFavouritesGetsTheText() throws Exception {
        final View screen = showFavourites("42");
        Portal.await(() -> screen.findViewById(R.id.text_nofavourities).getVisibility() == View.VISIBLE);
        // A user with no favourites gets the text and no adapter at all.
        assertEquals(null, ((RecyclerView) screen.findViewById(R.id.rcv_searchvideos)).getAdapter());
    }

    @Test
    public void nativeFeedFillsItsListsAndAdvancesThePager() throws Exception {
        ActivityController<NativeBaseActivity> controller = Robolectric.buildActivity(NativeBaseActivity.class).setup();
        final NativeBaseActivity activity = controller.get();
        Portal.await(() -> activity.list_mostvisitvidieos.size() == 4);
        assertEquals(3, activity.list_banners.size());
        assertEquals(4, activity.list_latestvidieos.size());
        assertEquals("Lantern Walk", activity.list_latestvidieos.get(0).get("latestvidieoName"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager1);
        assertEquals(0, pager.getCurrentItem());
        // 3.1 s of fake time is expected to move the pager from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        // closed, the screen's pager turns no more
        controller.pause().stop().destroy();
        // Twice that span passes after destroy, and the page must stay at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
        assertEquals(1, pager.getCurrentItem());
    }
}
