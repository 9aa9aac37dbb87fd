/*
 * A fragment that lists the user's favourite videos in a RecyclerView from a JSON web response.
 * getFavourities builds the request from the stored user id and the stored "lat,lng" string,
 * fetches it asynchronously, and turns each entry of the "fevourites" array into a map with fixed
 * keys. The maps go into searchSongsList, which is handed to a new RecyclerViewAdapter. A "no
 * favourites" text is shown whenever that list ends up empty. The fetch runs once, from
 * onCreateView.
 */
package com.evvinor.brave.clipzzap;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinor.brave.clipzzap.adapter.RecyclerViewAdapter;
import com.evvinor.brave.clipzzap.model.SharedPreference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myfavourities_Native extends Fragment {
    Context context;
    SharedPreference sharedPreference;
    RecyclerView recyclerView, recyclerView_albums;
    LinearLayoutManager linearLayoutManager, linearLayoutManager_albums;
    ImageView imgBack;
    TextView text_Nofavourities;
    String ALBUMSURL;
    public String MYFAVOURITES_URL = "http://videoapp.example/test/mobile/my_favourites.php?id=";
    /**
     * The list is shared with the adapter and cleared at the start of every successful response
     * before refilling.
     */
    ArrayList<HashMap<String, String>> searchSongsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_favourities = inflater.inflate(R.layout.fragment_myfavourities__native, container, false);
        context = getActivity();
        sharedPreference = new SharedPreference();
        recyclerView = (RecyclerView) view_favourities.findViewById(R.id.rcv_searchvideos);
        imgBack = (ImageView) view_favourities.findViewById(R.id.backSachIcon);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        text_Nofavourities = (TextView) view_favourities.findViewById(R.id.text_nofavourities);

        // Changes to the adapter's contents do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        // This is called after every view is found, because the response callback writes to
        // recyclerView and text_Nofavourities.
        getFavourities();
        return view_favourities;
    }

    public void getFavourities() {
        // stored address is "lat,lng"
        List<String> latLng = Arrays.asList(sharedPreference.getAddress(context).split(","));
        Log.e("UserId=", "" + sharedPreference.getValue(context));
        // For example, user id 7 and address "13.08,80.27" give MYFAVOURITES_URL +
        // "7&lat=13.08&lng=80.27".
        String FavaouritisURl = MYFAVOURITES_URL + sharedPreference.getValue(context) + "&lat=" + latLng.get(0) + "&lng=" + latLng.get(1);
        Log.e("FavaouritisURl", FavaouritisURl);
        AsyncHttpClient client = new AsyncHttpClient();
        // AsyncHttpClient delivers these callbacks on the thread that made the request, here the
        // UI thread, so views are updated directly.
        client.get(FavaouritisURl, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset. A null body throws
                // NullPointerException, which is caught below.
                String JsonObj = new String(responseBody);
                searchSongsList.clear();
                Log.e("myfavourities=", "" + JsonObj);
                try {
                    JSONObject jObj_mainfavourities = new JSONObject(JsonObj);
                    JSONArray arr_songs = jObj_mainfavourities.getJSONArray("fevourites");
                    // Every entry must carry all five keys. A missing one throws JSONException,
                    // which skips the remaining entries and the adapter setup.
                    for (int i = 0; i < arr_songs.length(); i++) {
                        HashMap<String, String> map_songs = new HashMap<>();
                        JSONObject jobj_songs = arr_songs.getJSONObject(i);
                        String mtitle = jobj_songs.getString("name");
                        String mimage = jobj_songs.getString("thumb_url");
                        String mlink = jobj_songs.getString("video_url");
                        String songid = jobj_songs.getString("video_id");
                        String subTitle = jobj_songs.getString("f_name");
                        map_songs.put("title", mtitle);
                        map_songs.put("image", mimage);
                        map_songs.put("link", mlink);
                        map_songs.put("sub_title", subTitle);
                        // type is always "song" and songid holds the entry's video_id.
                        map_songs.put("type", "song");
                        map_songs.put("songid", songid);
                        searchSongsList.add(map_songs);
                    }

                    // A fresh adapter is created for each response rather than updating an
                    // existing one.
                    RecyclerViewAdapter viewAdapter = new RecyclerViewAdapter(context, searchSongsList);
                    recyclerView.setAdapter(viewAdapter);
                    viewAdapter.notifyDataSetChanged();
                    text_Nofavourities.setVisibility(searchSongsList.size() > 0 ? View.GONE : View.VISIBLE);
                } catch (JSONException e1) {
                    // After a parse error, visibility follows whatever entries were added before
                    // the failure.
                    if (searchSongsList.size() > 0) {
                        text_Nofavourities.setVisibility(View.GONE);
                    } else {
                        text_Nofavourities.setVisibility(View.VISIBLE);
                    }


                    e1.printStackTrace();

                } catch (NullPointerException e) {
                    if (searchSongsList.size() > 0) {
                        text_Nofavourities.setVisibility(View.GONE);
                    } else {
                        text_Nofavourities.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
                Log.e("Failed", "401, 403, 404 error");
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }
}
