/*
 * Builds the launcher screen. onCreate wires the drawer and search buttons, fills the drawer from
 * ExpandableListDataPump and puts the home fragment into content_frame. onMenuGroup matches menu
 * groups by their text and either swaps the fragment, shows a toast or logs out; groups it doesn't
 * know just expand. The group names are kept in groups, in adapter order, so a click position maps
 * back to a name. Each time the activity resumes it takes a position reading and, when a provider
 * is on, stores it through SharedPreference.
 */
package com.evvinor.brave.clipzzap.model;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.Toast;

import com.evvinor.brave.clipzzap.Album;
import com.evvinor.brave.clipzzap.Artist;
import com.evvinor.brave.clipzzap.HomeFragment;
import com.evvinor.brave.clipzzap.Home_Searchactivity;
import com.evvinor.brave.clipzzap.Myfavourities;
import com.evvinor.brave.clipzzap.R;
import com.evvinor.brave.clipzzap.Support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher: a splash over the home feed, a drawer with the menu, and a bar with the drawer
 * button and the search icon.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Static, so it can be read without an activity reference; each onCreate overwrites it with
     * the new activity's splash view.
     */
    public static RelativeLayout rel_splash;
    DrawerLayout drawerLayout;
    ExpandableListView expandableListView;
    SharedPreference sharedPreference = new SharedPreference();
    /**
     * Group names in the order given to the adapter; showMenu rebuilds this list and the adapter
     * together, so a group position always indexes the name on screen.
     */
    List<String> groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        rel_splash = (RelativeLayout) findViewById(R.id.rel_splash);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.img_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, Home_Searchactivity.class));
            }
        });

        showMenu();
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The return value decides whether the list also expands or collapses the group.
                return onMenuGroup(groups.get(groupPosition));
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child only shows its name in a toast; it opens nothing.
                Toast.makeText(HomeActivity.this, (String) ((Map) parent.getExpandableListAdapter()
                        .getChild(groupPosition, childPosition)).get("name"), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        showFragment(new HomeFragment(expandableListView));
    }

    @Override
    protected void onResume() {
        super.onResume();
        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            // The coordinates are stored as strings; when a provider is on but has no last
            // position, "0.0" and "0.0" are stored.
            sharedPreference.saveAddress(this, "" + gps.getLatitude(), "" + gps.getLongitude());
        }
    }

    /**
     * Lists the groups of ExpandableListDataPump, in their order, with their children.
     */
    void showMenu() {
        LinkedHashMap<String, List<String>> data = ExpandableListDataPump.getData(this, sharedPreference);
        // The data is a LinkedHashMap, so keySet keeps the pump's order and group positions match
        // it.
        groups = new ArrayList<String>(data.keySet());
        List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
        for (String group : groups) {
            // Each group and each child becomes a one-entry map under "name", the key that from
            // binds to text1.
            groupData.add(Collections.singletonMap("name", group));
            List<Map<String, String>> children = new ArrayList<Map<String, String>>();
            for (String child : data.get(group)) {
                children.add(Collections.singletonMap("name", child));
            }
            childData.add(children);
        }
        String[] from = {"name"};
        int[] to = {android.R.id.text1};
        expandableListView.setAdapter(new SimpleExpandableListAdapter(this,
                groupData, android.R.layout.simple_expandable_list_item_1, from, to,
                childData, android.R.layout.simple_list_item_1, from, to));
    }

    /**
     * Returns false where the group should also open or close its children.
     */
    boolean onMenuGroup(String group) {
        // Matched on the exact group text, so a group name with no case here falls to default and
        // only expands.
        switch (group) {
            case "Home":
                showFragment(new HomeFragment(expandableListView));
                break;
            case "My Profile":
                showFragment(new Artist());
                break;
            case "My favourities":
                showFragment(new Myfavourities());
                break;
            case "Album":
                showFragment(new Album());
                break;
            case "Support":
                showFragment(new Support());
                // Support shows its fragment but returns false, so the group also expands and the
                // drawer stays open.
                return false;
            case "My Coins":
                Toast.makeText(this, "My Coins: " + sharedPreference.getcOINS(this), Toast.LENGTH_SHORT).show();
                break;
            case "Logout":
                sharedPreference.clearSharedPreference(this);
                // The menu is rebuilt from the cleared preferences, so its groups follow the new
                // state.
                showMenu();
                Toast.makeText(this, "Logged out", Toast.LENGTH_SHORT).show();
                break;
            default:
                return false;
        }
        // Reached only by cases that break; returning true then keeps the group from expanding.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    void showFragment(Fragment fragment) {
        // replace drops whatever content_frame showed before, and nothing is added to the back
        // stack.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
