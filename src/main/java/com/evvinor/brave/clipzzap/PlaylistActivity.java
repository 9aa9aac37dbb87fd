/*
 * Shows one playlist fetched from the URL passed in the launching Intent's "link" extra. onCreate
 * binds the views, shows a progress bar and starts an asynchronous GET. On success it fills the
 * header texts, turns the "video_details" array into string maps for MyRecyclerAdapter, loads the
 * banner image with Glide and reveals the play buttons. The "playlist_url" value saved during that
 * parse is what the play-all button later hands to MultipleListWebView. Until a response parses,
 * that field keeps its empty initial value.
 */
package com.evvinor.brave.clipzzap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evvinor.brave.clipzzap.adapter.MyRecyclerAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistActivity extends AppCompatActivity {
    public String URL_PLAYLIST = "";
    String playListLink, bannerLink;
    Context context = this;
    MyRecyclerAdapter myRecyclerAdapter;
    RecyclerView recyclerView;
    ImageView playlistBanner, imgPlayAlll, imgVideo;
    TextView tv_playlist, tv_listcount;
    MyRecyclerAdapter adapter;
    public String PLAYLIST_LINK = "";
    /**
     * 20,000 ms, applied by setTimeout to the playlist request below.
     */
    final int DEFAULT_TIMEOUT = 20 * 1000;
    public static ProgressBar progressBar;
    /**
     * Filled once by onSuccess; each map holds the keys name, thumbUrl, vidieoUrl, filimtitle and
     * time.
     */
    ArrayList<HashMap<String, String>> list_play = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist);

        recyclerView = (RecyclerView) findViewById(R.id.playList);
        tv_playlist = (TextView) findViewById(R.id.text_listname);
        tv_listcount = (TextView) findViewById(R.id.text_count);
        imgPlayAlll = (ImageView) findViewById(R.id.palyall_btn);
        playlistBanner = (ImageView) findViewById(R.id.bg);
        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Stays visible until one of the two response callbacks hides it.
        progressBar.setVisibility(ProgressBar.VISIBLE);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // Tells RecyclerView that its own size does not change with adapter content.
        recyclerView.setHasFixedSize(true);


        playListLink = getIntent().getStringExtra("link");

        findViewById(R.id.rel_slide).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Closes the screen on the first touch event of any kind, such as ACTION_DOWN.
                // Returning false leaves the event unconsumed.
                PlaylistActivity.this.finish();
                return false;
            }
        });


        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(DEFAULT_TIMEOUT);
        client.get(playListLink, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Hidden before parsing, so it disappears even when the JSON below fails to parse.
                progressBar.setVisibility(View.GONE);
                String JsonObj = new String(responseBody);
                Log.e("playlistObj", "=" + JsonObj);
                try {
                    JSONObject jsonObject = new JSONObject(JsonObj);
                    String musicDirName = jsonObject.getString("playlist_name");
                    String playlistCount = jsonObject.getString("playlist_count");
                    // Read as text and parsed at the JSONArray step. This works whether the field
                    // holds an array, since getString returns its JSON text, or a string that
                    // contains an array.
                    String vidietaild = jsonObject.getString("video_details");
                    bannerLink = jsonObject.getString("playlist_banner");
                    PLAYLIST_LINK = jsonObject.getString("playlist_url");

                    tv_playlist.setText(musicDirName);
                    // For example, a count of "12" displays as "12 Video Songs".
                    tv_listcount.setText(playlistCount + " Video Songs");


                    JSONArray jsonArray = new JSONArray(vidietaild);


                    // A missing key in any element throws JSONException and jumps to the catch.
                    // The header texts already set stay, but no adapter, banner or buttons are
                    // shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String name = obj.getString("name");
                        String thumbUrl = obj.getString("thumb_url");
                        String vidieoUrl = obj.getString("video_url");
                        String filimtitle = obj.getString("film_name");
                        String time = obj.getString("time");
                        map.put("name", name);
                        map.put("thumbUrl", thumbUrl);
                        map.put("vidieoUrl", vidieoUrl);
                        map.put("filimtitle", filimtitle);
                        map.put("time", time);
                        list_play.add(map);
                    }

                    adapter = new MyRecyclerAdapter(context, list_play, recyclerView);
                    recyclerView.setAdapter(adapter);

                    // Both listener methods return false, so Glide still applies its default
                    // handling to the target. Glide.with throws IllegalArgumentException for an
                    // already destroyed activity, and the second catch absorbs that.
                    Glide.with(context)
                            .load(bannerLink)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })

                            .into(playlistBanner);

                    // Reached only when every step above succeeded, so the buttons appear only
                    // with a loaded list.
                    imgVideo.setVisibility(View.VISIBLE);
                    imgPlayAlll.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    Log.e("Failed", "401, 403, 404 error");
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.e("Failed", "401, 403, 404 error");
                // Only the progress bar changes; the list stays empty and the buttons keep their
                // layout state.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRetry(int retryNo) {
            }

        });


        imgPlayAlll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, MultipleListWebView.class);
                // PLAYLIST_LINK is read at click time, so it reflects whatever the last successful
                // response stored.
                in.putExtra("link", PLAYLIST_LINK);
                startActivity(in);
            }
        });


    }

}
