package com.evvinor.brave.clipzzap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evvinor.brave.clipzzap.model.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    @Test
    public void startShowsSplashMenuAndHomeFeed() throws Exception {
        final HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        assertEquals("Home", ((java.util.Map) menu.getExpandableListAdapter().getGroup(0)).get("name"));
        Portal.await(() -> HomeActivity.rel_splash.getVisibility() == View.GONE);
        assertEquals("Latest Videos", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }
}
