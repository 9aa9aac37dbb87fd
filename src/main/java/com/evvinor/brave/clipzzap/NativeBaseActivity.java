/*
 * Builds a home screen whose auto-advancing banner pager is filled from a JSON endpoint. onCreate
 * fills fixed label and image arrays, starts the HTTP request and then looks up the pagers. The
 * response callback parses three arrays from the "cms_details" object into lists of string maps,
 * attaches the banner list to view1 through MyAdapter, and starts the auto-advance loop. The pager
 * index fields i and j are shared only with that loop, and onDestroy stops it.
 */
package com.evvinor.brave.clipzzap;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.evvinor.brave.clipzzap.adapter.MyAdapter;
import com.evvinor.brave.clipzzap.adapter.MyAdapter_Latestvidieos;
import com.evvinor.brave.clipzzap.model.ViewPagerCustomDuration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeBaseActivity extends AppCompatActivity {

    /**
     * Endpoint fetched once per onCreate by homeBannerResponse; the body must be a JSON object
     * holding "cms_details".
     */
    public String URL = "http://media-home.example/test/home-mobile/";
    ViewPagerCustomDuration view1;
    ViewPager view2, view3;
    Context context;
    /**
     * Pager index read at the current tick (i) and at the previous tick (j); when the two are
     * equal and not zero, the pager has stopped at its last page.
     */
    int i, j;
    ArrayList<HashMap<String, String>> list_banners = new ArrayList<>();
    ArrayList<HashMap<String, String>> list_latestvidieos = new ArrayList<>();
    ArrayList<HashMap<String, String>> list_mostvisitvidieos = new ArrayList<>();
    Handler handler_forword, h1, h;
    Runnable ranable;
    String[] coreTargets;
    int[] coreImages;
    String[] timeSets;
    int[] timeImages;
    String[] equipments;
    int[] equipmentImages;
    MyAdapter adapter1;
    MyAdapter_Latestvidieos adapter2;
    MyAdapter_Latestvidieos adapter3;
    Runnable animateViewPager, animateViewPager1;
    boolean isVipagebackword = false;
    private boolean pagerMoved = false;

    /**
     * Milliseconds, used both as the first delay and as the gap between later ticks.
     */
    long ANIM_VIEWPAGER_DELAY = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_base);

        context = this;
        h1 = new Handler();

        coreTargets = new String[]{"Full body", "Core", "Legs", "Upper Body"};
        coreImages = new int[]{R.drawable.splashlogo, R.drawable.splashlogo, R.drawable.splashlogo, R.drawable.splashlogo};
        timeSets = new String[]{"15 Minutes", "20 Minutes", "30 Minutes", "45 Minutes"};
        timeImages = new int[]{R.drawable.logo2, R.drawable.logo2, R.drawable.logo2, R.drawable.logo2};
        equipments = new String[]{"Rope", "Kette Bell", "Weight", "Hat"};
        equipmentImages = new int[]{R.drawable.splashlogo, R.drawable.splashlogo, R.drawable.splashlogo, R.drawable.splashlogo};

        // Runs before view1 is looked up. This is fine because the client delivers its callbacks
        // through the main thread's looper, so onSuccess cannot run until onCreate has returned
        // and view1 is set.
        homeBannerResponse();

        view1 = (ViewPagerCustomDuration) findViewById(R.id.viewpager1);
        view1.setScrollDurationFactor(10);
        view2 = (ViewPager) findViewById(R.id.viewpager2);
        view3 = (ViewPager) findViewById(R.id.viewpager3);
    }

    public void forwordViewPager() {

        handler_forword = new Handler();

        // Advances the banner pager periodically; once the page stops changing, jumps back to the first page.
        handler_forword.postDelayed(ranable = new Runnable() {
            @Override
            public void run() {


                // Worked example with three banners, starting with i=j=0. The ticks move the pager
                // 0→1 and then 1→2. The next tick reads i=2, j=1 and asks for page 3, which
                // ViewPager clamps to 2. The tick after that reads i=2, j=2 and jumps to page 0.
                // So the last page stays up for two periods.
                i = view1.getCurrentItem();
                Log.e("vipaheee", "" + view1.getCurrentItem());
                view1.setCurrentItem(view1.getCurrentItem() + 1, true);
                // The i != 0 test keeps the first tick (i=j=0) from counting as a stall. It also
                // means a one-page or empty pager never resets.
                if (i != 0 & i == j) {
                    isVipagebackword = true;
                    view1.setCurrentItem(0, false);
                    Log.e("lastpage", "" + view1.getCurrentItem());
                }
                // The starting index of this tick becomes the comparison value for the next one.
                j = i;


                // The runnable reposts itself, so it keeps running until onDestroy removes its
                // callbacks. Each call to forwordViewPager starts a separate chain on a new Handler.
                handler_forword.postDelayed(this, ANIM_VIEWPAGER_DELAY);
            }
        }, ANIM_VIEWPAGER_DELAY);


    }


    public void homeBannerResponse() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(URL, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the bytes with the platform default charset.
                String JsonObj = new String(responseBody);
                try {
                    JSONObject obj = new JSONObject(JsonObj);


                    // Any missing key makes getJSONObject/getJSONArray/getString throw
                    // JSONException. That skips the rest of the parsing, so the lists are left
                    // filled only up to the failing entry.
                    JSONObject obj1 = obj.getJSONObject("cms_details");

                    JSONArray bannerarray = obj1.getJSONArray("Banner");
                    // The local i shadows the field i, so these loops do not disturb the pager
                    // stall counter.
                    int i;

                    for (i = 0; i < bannerarray.length(); i++) {
                        HashMap<String, String> map_banner = new HashMap<String, String>();
                        String StrJSonObj = bannerarray.getString(i);
                        // getString on an array element that is an object returns its JSON text.
                        // Parsing that text again gives an object with the same keys.
                        JSONObject obj_banner = new JSONObject(StrJSonObj);
                        String bannerName = "" + obj_banner.getString("name");
                        String bannerThumb_url = "" + obj_banner.getString("thumb_url");
                        String bannervideo_url = "" + obj_banner.getString("video_url");
                        String bannerplayall_url = "" + obj_banner.getString("playall_url");
                        map_banner.put("bannerName", bannerName);
                        map_banner.put("bannerThumb_url", bannerThumb_url);
                        map_banner.put("bannervideo_url", bannervideo_url);
                        map_banner.put("bannerplayall_url", bannerplayall_url);


                        list_banners.add(map_banner);

                    }

                    // The adapter is attached only after every banner entry has parsed. The two
                    // video arrays are read after this point, so a failure there leaves the
                    // banners visible.
                    adapter1 = new MyAdapter(context, list_banners);
                    view1.setAdapter(adapter1);
                    // The key contains a space and must match the server's spelling exactly, as
                    // must "Most Viewed Videos".
                    JSONArray LatestVideosarray = obj1.getJSONArray("Latest Videos");
                    for (i = 0; i < LatestVideosarray.length(); i++) {
                        HashMap<String, String> map_latestvidieos = new HashMap<String, String>();
                        String StrJSonObj = LatestVideosarray.getString(i);
                        JSONObject obj_latestvidieo = new JSONObject(StrJSonObj);
                        String latestvidieoName = "" + obj_latestvidieo.getString("name");
                        String latestvidieoThumb_url = "" + obj_latestvidieo.getString("thumb_url");
                        String latestvidieovideo_url = "" + obj_latestvidieo.getString("video_url");
                        String latestvidieoplayall_url = "" + obj_latestvidieo.getString("playall_url");
                        map_latestvidieos.put("latestvidieoName", latestvidieoName);
                        map_latestvidieos.put("latestvidieoThumb_url", latestvidieoThumb_url);
                        map_latestvidieos.put("latestvidieovideo_url", latestvidieovideo_url);
                        map_latestvidieos.put("latestvidieoplayall_url", latestvidieoplayall_url);


                        list_latestvidieos.add(map_latestvidieos);
                        Log.e("bannerName", "=" + latestvidieoName);
                        Log.e("bannerThumb_url", "=" + latestvidieoThumb_url);
                        Log.e("bannervideo_url", "=" + latestvidieovideo_url);
                        Log.e("bannerplayall_url", "=" + latestvidieoplayall_url);
                    }

                    JSONArray MostViewedVideosarray = obj1.getJSONArray("Most Viewed Videos");
                    for (i = 0; i < MostViewedVideosarray.length(); i++) {
                        HashMap<String, String> map_mostvisitvidieos = new HashMap<String, String>();
                        String StrJSonObj = MostViewedVideosarray.getString(i);
                        JSONObject obj_mostvidieo = new JSONObject(StrJSonObj);
                        String mostvidieoName = "" + obj_mostvidieo.getString("name");
                        String mostvidieoThumb_url = "" + obj_mostvidieo.getString("thumb_url");
                        String mostvidieovideo_url = "" + obj_mostvidieo.getString("video_url");
                        String mostvidieoplayall_url = "" + obj_mostvidieo.getString("playall_url");
                        map_mostvisitvidieos.put("mostvidieoName", mostvidieoName);
                        map_mostvisitvidieos.put("mostvidieoThumb_url", mostvidieoThumb_url);
                        map_mostvisitvidieos.put("mostvidieovideo_url", mostvidieovideo_url);
                        map_mostvisitvidieos.put("mostvidieoplayall_url", mostvidieoplayall_url);


                        list_mostvisitvidieos.add(map_mostvisitvidieos);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                }


                // Called after the try, so the loop starts even when parsing failed and view1 has
                // no adapter. In that case getCurrentItem stays 0 and the i != 0 guard never
                // triggers a reset.
                forwordViewPager();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Logs the same text for any status code. No adapter is set and forwordViewPager
                // is not started, so no banner loop runs after a failure.
                Log.e("Failed", "401, 403, 404 error");

            }

            @Override
            public void onRetry(int retryNo) {
            }

        });


    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the banner loop ends with the screen
        if (handler_forword != null) handler_forword.removeCallbacks(ranable);
    }

}
