/*
 * Builds the home screen: a tab strip, an auto-advancing banner carousel and five horizontally
 * paged sections (two video rows and three album-style rows), all filled from one JSON request.
 * onCreateView binds the views and wires click listeners that open playlist or album-list screens
 * with each section's stored play-all link. It then calls homeBannerResponse, whose success
 * callback clears the lists, parses each numbered section into its list and adapter, and finally
 * starts the banner loop in forwordViewPager. The views and context must be set before the request
 * is sent, because the callback writes into them. onResume refreshes the coordinates that a tap in
 * the search WebView appends to the link it opens, and onDestroyView stops the banner loop.
 */
package com.evvinor.brave.clipzzap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinor.brave.clipzzap.adapter.MyAdapter;
import com.evvinor.brave.clipzzap.adapter.MyAdapter_Album;
import com.evvinor.brave.clipzzap.adapter.MyAdapter_Latestvidieos;
import com.evvinor.brave.clipzzap.model.GPSTracker;
import com.evvinor.brave.clipzzap.model.HomeActivity;
import com.evvinor.brave.clipzzap.model.ViewPagerCustomDuration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the framework android.app.Fragment, so getActivity() returns null once the fragment is
 * detached; isNetworkConnected turns that case into "not connected" rather than a crash.
 */
public class HomeFragment extends Fragment {

    /**
     * Static, so each newly created view overwrites them; the tab listener and the search touch
     * listener show or hide the home content through these references.
     */
    public static LinearLayout layout;
    public static LinearLayout linear;
    public static RelativeLayout layout_rel;
    /**
     * Endpoint fetched by homeBannerResponse when the view is created and again on each
     * pull-to-refresh while online.
     */
    public String URL = "http://videoapp.example/test/mobile/home_page.php";
    SwipeRefreshLayout mSwipeRefreshLayout;
    int[] equipmentImages;
    /**
     * Banner items from the section whose key starts with 1; each map holds playlistStatus,
     * bannerName, bannerThumb_url, bannervideo_url and bannerplayall_url.
     */
    ArrayList<HashMap<String, String>> list_arrnames = new ArrayList<HashMap<String, String>>();
    /**
     * Items for sections 2 and 3; their maps carry the same keys as the banner maps except
     * playlistStatus.
     */
    ArrayList<HashMap<String, String>> list_latestvidieos = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> list_mostvisitvidieos = new ArrayList<HashMap<String, String>>();
    /**
     * Items for sections 4, 5 and 6, each shown in its pager through a MyAdapter_Album.
     */
    ArrayList<HashMap<String, String>> list_albums = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> list_albums1 = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> list_musicdir = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> list_singers = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> list_allData = new ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>>();
    MyAdapter adapter1;
    MyAdapter_Latestvidieos adapter2;
    MyAdapter_Album adapter_album;
    MyAdapter_Album adapter_music;
    MyAdapter_Latestvidieos adapter3;
    GridView gridView_album, gridView_album1, gridView_album_;
    FrameLayout frameLayout;
    FrameLayout frameLayout_box;
    FrameLayout frameLayout_offers;
    Context context;
    TextView Title, Title_one, Title_album, Title_music, Title_singer;
    Handler h1, handler_forword;
    int i1 = 0;
    boolean isVipagebackword = false;
    /**
     * Each holds the playall_url of the last item parsed in its section, and is null until a
     * response arrives; the header click listeners pass them on as intent extras.
     */
    String bannerplayall_url, bannerplayall_url_latest, bannerplayall_url_most, bannerplayall_url_album, bannerplayall_url_music, bannerplayall_url_singer;
    TextView btn_playallLatest, btn_playallMost, btn_playallAlbum, btn_playallMusic;
    RelativeLayout Rel_latestall, Rel_mostvideos, Rel_Albums, Rel_Music, Rel_SingerAll;
    TextView count_latest, count_most, count_album, count_music;
    TextView mNointernetLogo;
    /**
     * i is the banner page read on the current tick of the auto-advance loop and j the page read
     * on the tick before; equal values mean the pager did not move.
     */
    int i, j;
    Runnable ranable, animateViewPager1, animateViewPager;
    private boolean pagerMoved = false;
    /**
     * Milliseconds between banner advances, and also the delay before the first advance after each
     * response.
     */
    long ANIM_VIEWPAGER_DELAY = 3000;
    /**
     * Gesture state kept across the DOWN, MOVE and UP events of one touch on the search WebView,
     * so UP can tell a tap from a drag.
     */
    final Boolean[] mMoveOccured = {false};
    final float[] mDownPosX = new float[1];
    final float[] mDownPosY = new float[1];
    /**
     * Request code sent with the location permission request; the answer is delivered to the
     * hosting activity, not to this fragment.
     */
    private static final int TAG_CODE_PERMISSION_LOCATION = 0;
    //latitude and longitude
    double latitude = 0.0;
    /**
     * Both stay 0.0 until onResume reads a location, so a link opened before that carries lat=0.0
     * and lng=0.0.
     */
    double longitude = 0.0;
    //creating a GPSTracker object
    GPSTracker gps;
    ExpandableListView expandableListView;
    WebView webView;


    public HomeFragment() {

    }

    /**
     * Hands over the ExpandableListView; Android recreates fragments through the no-argument
     * constructor, so after such a recreation this field is null.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(ExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }

    String[] equipments;
    int[] coreImages;
    String[] coreTargets;
    int[] timeImages;
    String[] timeSets;
    Handler h;
    CircleIndicator indicator;
    TabLayout tabLayout;
    public static WebView webSearch = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragmenthome, container, false);
        // 20 dp converted to pixels, e.g. 40 px at density 2.0; the search touch listener treats
        // finger travel beyond this on either axis as a drag rather than a tap.
        final float MOVE_THRESHOLD_DP = 20 * getResources().getDisplayMetrics().density;
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        Rel_latestall = (RelativeLayout) rootView.findViewById(R.id.rel_latestall);
        Rel_mostvideos = (RelativeLayout) rootView.findViewById(R.id.rel_mostvideos);
        Rel_Albums = (RelativeLayout) rootView.findViewById(R.id.rel_album);
        Rel_Music = (RelativeLayout) rootView.findViewById(R.id.rel_music);
        view_singer = (ViewPager) rootView.findViewById(R.id.view_Singer);
        Rel_Music = (RelativeLayout) rootView.findViewById(R.id.rel_music);
        Rel_SingerAll = (RelativeLayout) rootView.findViewById(R.id.rel_singer);

        // Tab positions 0 to 3 follow the order of these calls and are what onTabSelected switches
        // on.
        tabLayout.addTab(tabLayout.newTab().setText("Videos"));
        tabLayout.addTab(tabLayout.newTab().setText("EVENTS"));
        tabLayout.addTab(tabLayout.newTab().setText("BOX OFFICE"));
        tabLayout.addTab(tabLayout.newTab().setText("OFFERS"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabTextColors(getResources().getColorStateList(R.color.white));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Position 0 shows the home content; positions 1 to 3 all show the same offers
                // frame and hide webView, so they differ only in the tab label.
                if (tab.getPosition() == 0) {
                    layout.setVisibility(View.VISIBLE);
                    frameLayout_offers.setVisibility(View.GONE);

                } else if (tab.getPosition() == 1) {

                    layout.setVisibility(View.GONE);
                    frameLayout_offers.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else if (tab.getPosition() == 2) {
                    layout.setVisibility(View.GONE);
                    frameLayout_offers.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else if (tab.getPosition() == 3) {
                    layout.setVisibility(View.GONE);
                    frameLayout_offers.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Asks for both location permissions when either one is missing; the request is
        // asynchronous, so the GPSTracker built in onResume may run before the user has answered.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                    },
                    TAG_CODE_PERMISSION_LOCATION);
        }
        // layout and linear are read by the tab, refresh and touch listeners, so these lookups
        // have to happen before any of those can fire.
        layout = (LinearLayout) rootView.findViewById(R.id.home_linear);
        linear = (LinearLayout) rootView.findViewById(R.id.linear);
        frameLayout = (FrameLayout) rootView.findViewById(R.id.FRAGMENT_PLACEHOLDER);
        layout_rel = (RelativeLayout) rootView.findViewById(R.id.homefrag_linear);
        frameLayout_box = (FrameLayout) rootView.findViewById(R.id.FRAGMENT_PLACEHOLDER_BOX);
        frameLayout_offers = rootView.findViewById(R.id.FRAGMENT_PLACEHOLDER_OFFER);
        mNointernetLogo = rootView.findViewById(R.id.nointernet_logo);
        webView = rootView.findViewById(R.id.webView);
        btn_playallLatest = rootView.findViewById(R.id.playall);
        btn_playallMost = rootView.findViewById(R.id.playa_album);
        btn_playallAlbum = rootView.findViewById(R.id.playall11);
        btn_playallMusic = rootView.findViewById(R.id.playa_music);

        // Each section header opens a screen with its section's stored play-all link; a tap before
        // the first response passes a null link.
        Rel_latestall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Latest Videos", "" + bannerplayall_url_latest);
                Log.e("playAll", "" + bannerplayall_url_latest);
                Intent in = new Intent(getActivity(), PlaylistActivity.class);
                in.putExtra("link", bannerplayall_url_latest);
                startActivity(in);

            }
        });
        Rel_mostvideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Most Videos", "" + bannerplayall_url_most);
                Intent in = new Intent(getActivity(), PlaylistActivity.class);
                in.putExtra("link", bannerplayall_url_most);
                startActivity(in);

            }
        });

        // The album, music and singer headers all open All_AllbumActivity under the albumlistlink
        // extra, while the latest and most-viewed headers open PlaylistActivity under link.
        Rel_Albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("bannerplayall_url_album", "" + bannerplayall_url_album);
                Intent in = new Intent(getActivity(), All_AllbumActivity.class);
                in.putExtra("albumlistlink", bannerplayall_url_album);
                startActivity(in);
            }
        });

        Rel_Music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("bannerplayall_url_music", "" + bannerplayall_url_music);
                Intent in = new Intent(getActivity(), All_AllbumActivity.class);
                in.putExtra("albumlistlink", bannerplayall_url_music);
                startActivity(in);
            }
        });

        Rel_SingerAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("bannerplayall_url_music", "" + bannerplayall_url_music);
                Intent in = new Intent(getActivity(), All_AllbumActivity.class);
                in.putExtra("albumlistlink", bannerplayall_url_singer);
                startActivity(in);
            }
        });




        // count_latest and count_most later show list sizes, while count_album and count_music
        // show the album_count of the last parsed item.
        count_latest = rootView.findViewById(R.id.count_latest);
        count_most = rootView.findViewById(R.id.count_latest1);
        count_album = rootView.findViewById(R.id.count_latest11);
        count_music = rootView.findViewById(R.id.count_music);


        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        // webSearch is static and replaced each time a view is created, so it always refers to the
        // newest view's search page.
        webSearch = (WebView) rootView.findViewById(R.id.search_web);


        // Re-checks connectivity and re-sends the request only when online; the spinner is turned
        // off at once, not when the response arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!isNetworkConnected()) {
                    linear.setVisibility(View.GONE);
                    mNointernetLogo.setVisibility(View.VISIBLE);
                } else {

                    mNointernetLogo.setVisibility(View.GONE);
                    linear.setVisibility(View.VISIBLE);
                    homeBannerResponse();
                }
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });
        Title = rootView.findViewById(R.id.name);
        Title_one = rootView.findViewById(R.id.name1);
        Title_album = rootView.findViewById(R.id.name_album);
        Title_music = rootView.findViewById(R.id.name_music);
        Title_singer = rootView.findViewById(R.id.singer_name);


        gridView_album = (GridView) rootView.findViewById(R.id.gridView);
        gridView_album1 = rootView.findViewById(R.id.gridView1);
        view1 = (ViewPagerCustomDuration) rootView.findViewById(R.id.viewpager1);
        view1.setScrollDurationFactor(10);
        view2 = (ViewPager) rootView.findViewById(R.id.viewpager2);
        view3 = (ViewPager) rootView.findViewById(R.id.viewpager3);

        view_album = rootView.findViewById(R.id.view_album);
        view_music = rootView.findViewById(R.id.view_musicdirecters);


        indicator = (CircleIndicator) rootView.findViewById(R.id.indicator);


        // Offline at creation: the splash is hidden here because forwordViewPager, which otherwise
        // hides it, only runs after a successful response.
        if (!isNetworkConnected()) {
            linear.setVisibility(View.GONE);
            mNointernetLogo.setVisibility(View.VISIBLE);
            HomeActivity.rel_splash.setVisibility(View.GONE);

        } else {
            mNointernetLogo.setVisibility(View.GONE);
            linear.setVisibility(View.VISIBLE);
        }


        // Set before homeBannerResponse so the adapters built in its callback receive this
        // activity as their context.
        context = getActivity();

        h1 = new Handler();

        // Sent even when offline; a failed request only logs, and the previous branch has already
        // hidden the splash in that case.
        homeBannerResponse();

        // DOWN records the start point, MOVE flags the gesture once either axis passes the
        // threshold, and UP acts only when no such move happened. While offline no event is
        // handled at all.
        webSearch.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (isNetworkConnected()) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mMoveOccured[0] = false;
                            mDownPosX[0] = event.getX();
                            mDownPosY[0] = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // With a 40 px threshold, moving from x=100 to x=150 marks a drag,
                            // while moving to x=130 with little vertical travel still counts as a
                            // tap.
                            if (Math.abs(event.getX() - mDownPosX[0]) > MOVE_THRESHOLD_DP ||
                                    Math.abs(event.getY() - mDownPosY[0]) > MOVE_THRESHOLD_DP) {

                                mMoveOccured[0] = true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!mMoveOccured[0]) {
                                if (isNetworkConnected()) {


                                    // The hit test describes the element under the last touch;
                                    // getExtra gives the link URL when that element is an anchor
                                    // and null over plain content, which leads to the else branch.
                                    WebView.HitTestResult hr = ((WebView) v).getHitTestResult();

                                    String weblink = hr.getExtra();
                                    Log.e("searchLink", "" + weblink);


                                    if (weblink != null) {
                                        webSearch.loadUrl("");
                                        layout.setVisibility(View.VISIBLE);

                                        webSearch.setVisibility(View.GONE);

                                        try {
                                            // The location is joined with "&", so the link is
                                            // expected to carry a query string already; e.g. a
                                            // link ending in "?v=7" with location 12.5, 77.1
                                            // becomes "...?v=7&lat=12.5&lng=77.1".
                                            String YoutubeLink = weblink + "&lat=" + latitude +

                                                    "&lng=" + longitude;

                                            Log.e("YoutubeLink", "" + YoutubeLink);

                                            Intent intent = new Intent(getActivity(), VideoPlaying.class);
                                            intent.putExtra("link", YoutubeLink);
                                            getActivity().startActivity(intent);

                                        } catch (NullPointerException e) {

                                        } catch (Exception e) {


                                        }


                                    } else {

                                        // A tap outside any link also closes the search page and
                                        // brings the home content back.
                                        webSearch.setVisibility(View.GONE);
                                        layout.setVisibility(View.VISIBLE);
                                    }


                                } else {
                                    // No network at release: both the search page and the home
                                    // content are hidden, leaving only the offline logo.
                                    mNointernetLogo.setVisibility(View.VISIBLE);
                                    webSearch.setVisibility(View.GONE);
                                    layout.setVisibility(View.GONE);

                                }
                            }
                            break;

                    }
                }
                // Returning false leaves the event to the WebView, so its own scrolling and link
                // handling still run.
                return false;
            }


        });


        return rootView;
    }


    /**
     * Starts the banner auto-advance loop and is called at the end of every successful response.
     * Each tick reads the current page into i, asks view1 for the next page with a smooth scroll,
     * and compares i with the previous tick's value in j to detect the end.
     */
    public void forwordViewPager() {

        //Removes the splash screen
        HomeActivity.rel_splash.setVisibility(View.GONE);

        //one loop at a time: stop the one that a former answer started
        if (handler_forword != null) handler_forword.removeCallbacks(ranable);
        // A new handler for each call, bound to the thread that calls this method, so the loop
        // touches view1 on the same thread that runs onSuccess.
        handler_forword = new Handler();
        handler_forword.postDelayed(ranable = new Runnable() {
            @Override
            public void run() {

                i = view1.getCurrentItem();
                Log.e("vipaheee", "" + view1.getCurrentItem());
                view1.setCurrentItem(view1.getCurrentItem() + 1, true);
                //the page did not move on, so the last page is reached: jump back to the first
                if (i != 0 & i == j) {
                    isVipagebackword = true;
                    view1.setCurrentItem(0, false);
                    Log.e("lastpage", "" + view1.getCurrentItem());
                }
                j = i;
                // Reposts itself, so the loop runs until its callbacks are removed by the next
                // call of this method or by onDestroyView.
                handler_forword.postDelayed(this, ANIM_VIEWPAGER_DELAY);

            }
        }, ANIM_VIEWPAGER_DELAY);
    }


    /**
     * Fetches the home JSON and fills every section; the callback writes into the views, lists and
     * context that onCreateView prepares, so it must not be called before they are set.
     */
    public void homeBannerResponse() {

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(URL, new AsyncHttpResponseHandler() {

            String JsonObj;
            String playlistStatus, bannerName, bannerThumb_url, bannervideo_url;


            @Override
            public void onStart() {

            }

            @Override
            // network call success
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                //bytearray to string
                JsonObj = new String(responseBody);
                //a new answer replaces the sections, it does not add to them
                list_arrnames.clear();
                list_latestvidieos.clear();
                list_mostvisitvidieos.clear();
                list_albums.clear();
                list_musicdir.clear();
                list_singers.clear();

                try {

                    //byte string to json object
                    JSONObject obj = new JSONObject(JsonObj);

                    // An empty top-level object skips parsing entirely, yet the banner loop below
                    // still starts. Only the value under the first key the iterator yields is
                    // read; further top-level keys are ignored.
                    if (obj.keys().hasNext()) {

                        //the first object holds all the sections
                        JSONObject obj1 = obj.getJSONObject(obj.keys().next());
                        Log.e("jsonObj", obj1 + "");

                        //create the iterator to know whether array has next arrays.
                        Iterator iterator = obj1.keys();

                        //need count 1 to 6
                        while (iterator.hasNext()) {

                            // The first character picks the section and substring(2) drops it and
                            // the separator, e.g. "2_Latest Videos" becomes the title "Latest
                            // Videos"; keys need at least two characters for that call.
                            String key = (String) iterator.next(); // ex.: 1_Banners

                            //name without the numeric prefix
                            Log.e("homename=", key.substring(2));

                            //key has JSONArray, so convert into array
                            JSONArray keyarray;

                            // getJSONArray throws when a section's value is not an array, which
                            // skips all remaining sections through the JSONException catch below.
                            keyarray = obj1.getJSONArray(key);

                            // A key whose first character is not 1 to 6 has its array read but
                            // matches no branch, so its items are dropped.
                            HashMap<String, String> map_keyArr = new HashMap<String, String>();

                            //for arrays separately
                            if (key.substring(0, 1).trim().equals("1")) {

                                // This loop index shadows the field i that the banner loop uses,
                                // so the field is not touched here.
                                for (int i = 0; i < keyarray.length(); i++) {

                                    // A fresh map per item keeps the list entries distinct; the
                                    // element is read as JSON text and parsed back into an object
                                    // on the next lines.
                                    map_keyArr = new HashMap<String, String>();

                                    //from particular array eg. 1_Banners, 2_Latest Videos
                                    //we are getting particular bracket {} in []
                                    String StrJSonObj = keyarray.getString(i);

                                    //make the particular object layout as json
                                    JSONObject obj_banner = new JSONObject(StrJSonObj);

                                    //get the particular data
                                    playlistStatus = "" + obj_banner.getString("playlist");
                                    // getString throws when a field is missing, leaving this
                                    // section's list partly filled and every later section
                                    // unparsed; the banner loop still starts afterwards.
                                    bannerName = "" + obj_banner.getString("name");
                                    bannerThumb_url = "" + obj_banner.getString("thumb_url");
                                    bannervideo_url = "" + obj_banner.getString("video_url");

                                    //playlist url
                                    bannerplayall_url = "" + obj_banner.getString("playall_url");

                                    map_keyArr.put("playlistStatus", playlistStatus);
                                    map_keyArr.put("bannerName", bannerName);
                                    map_keyArr.put("bannerThumb_url", bannerThumb_url);
                                    map_keyArr.put("bannervideo_url", bannervideo_url);
                                    // Each banner overwrites bannerplayall_url, so the field ends
                                    // with the last banner's value.
                                    map_keyArr.put("bannerplayall_url", bannerplayall_url);

                                    list_arrnames.add(map_keyArr);

                                }

                                // Adapter and indicator are bound once, after all banners are
                                // read, so the indicator dots match the number of banners.
                                adapter1 = new MyAdapter(context, list_arrnames);
                                view1.setAdapter(adapter1);
                                indicator.setViewPager(view1);


                            } else if (key.substring(0, 1).trim().equals("2")) {

                                //Changing title
                                Title.setText("" + key.substring(2));

                                for (int i = 0; i < keyarray.length(); i++) {

                                    map_keyArr = new HashMap<String, String>();

                                    //from particular array eg. 1_Banners, 2_Latest Videos
                                    //we are getting particular bracket {} in []
                                    String StrJSonObj = keyarray.getString(i);

                                    //make the particular object layout as json
                                    JSONObject obj_banner = new JSONObject(StrJSonObj);

                                    //get the particular data
                                    bannerName = "" + obj_banner.getString("name");
                                    bannerThumb_url = "" + obj_banner.getString("thumb_url");
                                    bannervideo_url = "" + obj_banner.getString("video_url");
                                    // Overwritten on each item, so the latest-videos header opens
                                    // the play-all link of the last item in this section.
                                    bannerplayall_url_latest = "" + obj_banner.getString("playall_url");

                                    map_keyArr.put("bannerName", bannerName);
                                    map_keyArr.put("bannerThumb_url", bannerThumb_url);
                                    map_keyArr.put("bannervideo_url", bannervideo_url);
                                    map_keyArr.put("bannerplayall_url", bannerplayall_url_latest);

                                    list_latestvidieos.add(map_keyArr);

                                }

                                adapter2 = new MyAdapter_Latestvidieos(context, list_latestvidieos);
                                view2.setAdapter(adapter2);
                                // The count comes from the list size, e.g. 8 parsed items show "8
                                // Videos".
                                count_latest.setText(list_latestvidieos.size() + " Videos");
                            } else if (key.substring(0, 1).trim().equals("3")) {

                                //Changing title
                                Title_one.setText("" + key.substring(2));

                                for (int i = 0; i < keyarray.length(); i++) {

                                    map_keyArr = new HashMap<String, String>();

                                    //from particular array eg. 1_Banners, 2_Latest Videos
                                    //we are getting particular bracket {} in []
                                    String StrJSonObj = keyarray.getString(i);

                                    //make the particular object layout as json
                                    JSONObject obj_banner = new JSONObject(StrJSonObj);

                                    //get the particular data
                                    bannerName = "" + obj_banner.getString("name");
                                    bannerThumb_url = "" + obj_banner.getString("thumb_url");
                                    bannervideo_url = "" + obj_banner.getString("video_url");
                                    bannerplayall_url_most = "" + obj_banner.getString("playall_url");

                                    map_keyArr.put("bannerName", bannerName);
                                    map_keyArr.put("bannerThumb_url", bannerThumb_url);
                                    map_keyArr.put("bannervideo_url", bannervideo_url);
                                    map_keyArr.put("bannerplayall_url", bannerplayall_url_most);

                                    list_mostvisitvidieos.add(map_keyArr);


                                }

                                //Same adapter as latest videos
                                adapter3 = new MyAdapter_Latestvidieos(context, list_mostvisitvidieos);
                                view3.setAdapter(adapter3);

                                count_most.setText(list_mostvisitvidieos.size() + " Videos");
                            } else if (key.substring(0, 1).trim().equals("4")) {

                                //Changing title
                                Title_album.setText("" + key.substring(2));

                                for (int i = 0; i < keyarray.length(); i++) {

                                    map_keyArr = new HashMap<String, String>();

                                    //from particular array eg. 1_Banners, 2_Latest Videos
                                    //we are getting particular bracket {} in []
                                    String StrJSonObj = keyarray.getString(i);

                                    //make the particular object layout as json
                                    JSONObject obj_banner = new JSONObject(StrJSonObj);

                                    //get the particular data
                                    bannerName = "" + obj_banner.getString("name");
                                    bannerThumb_url = "" + obj_banner.getString("thumb_url");
                                    bannervideo_url = "" + obj_banner.getString("video_url");
                                    bannerplayall_url_album = "" + obj_banner.getString("playall_url");

                                    // album_count is read per item and the count text is set
                                    // inside the loop, so the text left showing is the last item's
                                    // value, not the list size.
                                    String albumCount = "" + obj_banner.getString("album_count");

                                    map_keyArr.put("bannerName", bannerName);
                                    map_keyArr.put("bannerThumb_url", bannerThumb_url);
                                    map_keyArr.put("bannervideo_url", bannervideo_url);
                                    map_keyArr.put("bannerplayall_url", bannerplayall_url_album);

                                    Log.e("AlbumUrl", "=" + bannerThumb_url);
                                    list_albums.add(map_keyArr);
                                    // The adapter is rebuilt and reset on each item; after the
                                    // loop it covers the whole list, and with an empty array the
                                    // pager keeps whatever adapter it had.
                                    adapter_album = new MyAdapter_Album(context, list_albums);
                                    view_album.setAdapter(adapter_album);
                                    count_album.setText("" + albumCount + " Videos");


                                }


                            } else if (key.substring(0, 1).trim().equals("5")) {

                                //Changing title
                                Title_music.setText("" + key.substring(2));

                                for (int i = 0; i < keyarray.length(); i++) {

                                    map_keyArr = new HashMap<String, String>();

                                    //from particular array eg. 1_Banners, 2_Latest Videos
                                    //we are getting particular bracket {} in []
                                    String StrJSonObj = keyarray.getString(i);

                                    //make the particular object layout as json
                                    JSONObject obj_banner = new JSONObject(StrJSonObj);

                                    //get the particular data
                                    bannerName = "" + obj_banner.getString("name");
                                    bannerThumb_url = "" + obj_banner.getString("thumb_url");
                                    bannervideo_url = "" + obj_banner.getString("video_url");
                                    bannerplayall_url_music = "" + obj_banner.getString("playall_url");
                                    // Same as the album section: the music count shown is the last
                                    // item's album_count.
                                    String musicCount = "" + obj_banner.getString("album_count");


                                    map_keyArr.put("bannerName", bannerName);
                                    map_keyArr.put("bannerThumb_url", bannerThumb_url);
                                    map_keyArr.put("bannervideo_url", bannervideo_url);
                                    map_keyArr.put("bannerplayall_url", bannerplayall_url_music);

                                    Log.e("AlbumUrl", "=" + bannerThumb_url);
                                    list_musicdir.add(map_keyArr);
                                    MyAdapter_Album adapter_music = new MyAdapter_Album(context, list_musicdir);
                                    view_music.setAdapter(adapter_music);
                                    count_music.setText("" + musicCount + " Videos");
                                }


                            } else if (key.substring(0, 1).trim().equals("6")) {

                                //Changing title
                                Title_singer.setText("" + key.substring(2));

                                for (int i = 0; i < keyarray.length(); i++) {

                                    map_keyArr = new HashMap<String, String>();

                                    //from particular array eg. 1_Banners, 2_Latest Videos
                                    //we are getting particular bracket {} in []
                                    String StrJSonObj = keyarray.getString(i);

                                    //make the particular object layout as json
                                    JSONObject obj_banner = new JSONObject(StrJSonObj);

                                    //get the particular data
                                    bannerName = "" + obj_banner.getString("name");
                                    bannerThumb_url = "" + obj_banner.getString("thumb_url");
                                    bannervideo_url = "" + obj_banner.getString("video_url");
                                    // The singer section reads album_count but sets no count text;
                                    // its play-all link feeds the singer header.
                                    bannerplayall_url_singer = "" + obj_banner.getString("playall_url");
                                    String singerCount = "" + obj_banner.getString("album_count");


                                    map_keyArr.put("bannerName", bannerName);
                                    map_keyArr.put("bannerThumb_url", bannerThumb_url);
                                    map_keyArr.put("bannervideo_url", bannervideo_url);
                                    map_keyArr.put("bannerplayall_url", bannerplayall_url_singer);

                                    Log.e("AlbumUrl", "=" + bannerThumb_url);
                                    list_singers.add(map_keyArr);
                                    MyAdapter_Album adapter_music = new MyAdapter_Album(context, list_singers);
                                    view_singer.setAdapter(adapter_music);
                                }


                            }


                        }


                    }
                    //JSON Exception Catch
                } catch (JSONException e) {
                    // After a parse error the lists cleared above keep only what was added before
                    // it.
                    e.printStackTrace();
                } catch (NullPointerException npe) {

                }


                // Runs whether or not parsing succeeded, so any successful HTTP reply hides the
                // splash and restarts the banner loop.
                forwordViewPager();


            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Runs for any failed request without reading statusCode; only a log line is
                // written, the splash is not hidden and the lists and adapters keep their previous
                // contents.
                Log.e("Failed", "401, 403, 404 error");

            }


            @Override
            public void onRetry(int retryNo) {
            }


        });


    }


    //Viewpager
    ViewPagerCustomDuration view1;
    ViewPager view2;
    ViewPager view3;
    ViewPager view_album;
    ViewPager view_music;
    ViewPager view_singer;

    /**
     * Any active network counts as connected, without asking whether it is actually connected.
     * When the fragment has no activity, getActivity() is null, the NullPointerException is
     * swallowed and false is returned.
     */
    protected boolean isNetworkConnected() {
        boolean isConnected = false;

        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {

                isConnected = true;
            }
        } catch (NullPointerException n) {

        }
        return isConnected;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //the banner loop stops with the view that it turns
        if (handler_forword != null) handler_forword.removeCallbacks(ranable);
    }

    @Override
    public void onResume() {
        // A new tracker on every resume, so the coordinates added to search links date from the
        // last time the fragment came to the front. Without a location the settings dialog is
        // shown and latitude and longitude keep their previous values, 0.0 if none was ever read.
        super.onResume();
        //creating GPSTracker object
        gps = new GPSTracker(getActivity());

        //check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            //can't get location
            //GPS or Network is not enabled
            //Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

    }
}
