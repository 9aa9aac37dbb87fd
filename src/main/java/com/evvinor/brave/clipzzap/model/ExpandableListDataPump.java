/*
 * Builds the navigation menu as an ordered map from each group title to its child item titles,
 * adding a Logout group only when the given SharedPreference holds a user id.
 */
package com.evvinor.brave.clipzzap.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableListDataPump {
    public static LinkedHashMap<String, List<String>> getData(Context context, SharedPreference sharedPreference) {
        // LinkedHashMap keeps insertion order, so the groups come back in the order of the put
        // calls below.
        LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();

        List<String> subSupport = new ArrayList<String>();
        subSupport.add("Advertise with us");
        subSupport.add("Feedback");
        subSupport.add("Contactus");

        List<String> subAbout = new ArrayList<String>();
        subAbout.add(" Version 1.10");
        subAbout.add(" Rate Us on Google Play");
        subAbout.add("Terms & Conditions");



        // One empty list is shared by every childless group, so adding to it would give all of
        // those groups children.
        List<String> noChildren = new ArrayList<String>();


        expandableListDetail.put("Home", noChildren);
        expandableListDetail.put("My Profile", noChildren);
        expandableListDetail.put("My favourities",noChildren);
        expandableListDetail.put("Album",noChildren);
        expandableListDetail.put("Support", subSupport);
        expandableListDetail.put("About", subAbout);
        expandableListDetail.put("My Coins",noChildren);
        // Logout is only offered while a user id is stored
        if(sharedPreference.getValue(context) !=null) {
            expandableListDetail.put("Logout", noChildren);
        }
        return expandableListDetail;
    }
}
