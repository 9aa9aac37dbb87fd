/*
 * Checks HomeActivity's drawer under Robolectric by clicking groups through the
 * ExpandableListView. start builds a fresh activity, groups reads the names back from the adapter,
 * and choose clicks one group. choose then lets the main looper run the fragment transaction and
 * returns what content_frame holds. Preferences are stored before or after start as each case
 * needs, since the menu reads them when it is built.
 */
package com.evvinor.brave.clipzzap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.evvinor.brave.clipzzap.model.HomeActivity;
import com.evvinor.brave.clipzzap.model.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The drawer menu of HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    HomeActivity home;
    ExpandableListView menu;

    void start() {
        home = Robolectric.setupActivity(HomeActivity.class);
        menu = (ExpandableListView) home.findViewById(R.id.expandableListView);
    }

    List<String> groups() {
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        List<String> groups = new ArrayList<String>();
        // Each group is a one-entry map under "name", as showMenu builds it.
        for (int i = 0; i < adapter.getGroupCount(); i++) groups.add((String) ((Map) adapter.getGroup(i)).get("name"));
        return groups;
    }

    Object choose(String group) {
        // performItemClick takes a flat list position. That position differs from the group index
        // once an earlier group, such as Support, has expanded and put its children in the list.
        int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groups().indexOf(group)));
        menu.performItemClick(null, position, 0);
        // The fragment commit is posted, so the looper must run before content_frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void groupsShowTheirScreens() {
        start();
        // With no stored user the menu is expected to have no Logout group.
        assertEquals(Arrays.asList("Home", "My Profile", "My favourities", "Album", "Support", "About", "My Coins"), groups());
        assertTrue(choose("My Profile") instanceof Artist);
        assertTrue(choose("My favourities") instanceof Myfavourities);
        assertTrue(choose("Album") instanceof Album);
        assertTrue(choose("Support") instanceof Support);
        assertTrue(choose("Home") instanceof HomeFragment);

        // Stored after start: My Coins reads the coins when it is clicked, not when the menu is
        // built.
        new SharedPreference().savecoins(home, "25");
        choose("My Coins");
        assertEquals("My Coins: 25", ShadowToast.getTextOfLatestToast());
        // About has no case in onMenuGroup, so the click only expands it, and its first child
        // becomes clickable.
        choose("About");
        assertTrue(menu.isGroupExpanded(groups().indexOf("About")));
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groups().indexOf("About"), 0)), 0);
        assertEquals(" Version 1.10", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutIsOfferedWhileAUserIsStoredAndClearsIt() {
        // Stored before start, because the menu reads the user when it is built.
        new SharedPreference().save(RuntimeEnvironment.getApplication(), "7");
        start();
        assertEquals("Logout", groups().get(groups().size() - 1));
        choose("Logout");
        assertNull(new SharedPreference().getValue(home));
        // Logout rebuilds the menu, which is expected to drop the Logout group once the user is
        // cleared.
        assertTrue(!groups().contains("Logout"));
    }

    @Test
    public void settingsDialogShowsWhenNoLocationProviderIsOn() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, starting the activity is expected to show the location settings
        // dialog.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("GPS settings", shadowOf(dialog).getTitle().toString());
    }
}
