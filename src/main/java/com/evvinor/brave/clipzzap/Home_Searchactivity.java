/*
 * Runs a live search as the user types: each change in the search field is lowercased and trimmed,
 * then sent as a GET request together with the latitude and longitude kept in SharedPreference. A
 * response handled on success is parsed into two lists of title, image, link and type maps, one
 * from "songs" and one from "album". Each list is narrowed to rows whose lowercased title contains
 * the query and shown in its own RecyclerView with a new adapter. A parse error or request failure
 * shows the default panel instead and leaves both lists empty.
 */
package com.evvinor.brave.clipzzap;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class Home_Searchactivity extends AppCompatActivity {
    /**
     * relDefaultTextsearch is shown when there are no results; relSongs and relAlbums hold the two
     * result lists, and the three are switched together so only one state shows.
     */
    RelativeLayout relSongs, relAlbums, relDefaultTextsearch;
    ImageView imgBack,imgSearch;
    /**
     * searchVideos appends the encoded query to this base, then "&lat=" and "&lng=" with the
     * stored coordinates.
     */
    public static String SEARCH_URL= "http://videos.example/test/mobile/custom_search.php?search=";
    EditText etSearch;
    Context context=this;
    SharedPreference sharedPreference;
    RecyclerView recyclerView,recyclerView_albums;
    /**
     * Shared by every response: each row maps "title", "image", "link" and "type" to strings, and
     * both lists are cleared at the start of each response that gets past the staleness check, so
     * they hold only the latest one's rows.
     */
    ArrayList<HashMap<String, String>> searchSongsList = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> searchAlbumssList = new ArrayList<HashMap<String, String>>();
    LinearLayoutManager linearLayoutManager,linearLayoutManager_albums;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home__searchactivity);

        sharedPreference=new SharedPreference();
        imgBack=(ImageView)findViewById(R.id.backSachIcon);
        imgSearch=(ImageView)findViewById(R.id.searchIcon);
        etSearch=(EditText)findViewById(R.id.etFilter);
        relDefaultTextsearch=(RelativeLayout)findViewById(R.id.relHomeSearch);
        relSongs=(RelativeLayout)findViewById(R.id.rel_homesongs);
        relAlbums=(RelativeLayout)findViewById(R.id.rel_homealbums);
        recyclerView=(RecyclerView)findViewById(R.id.rcv_searchvideos);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView_albums=(RecyclerView)findViewById(R.id.rcv_searchvideosalbums);
        linearLayoutManager_albums = new LinearLayoutManager(context);
        recyclerView_albums.setLayoutManager(linearLayoutManager_albums);
        recyclerView_albums.setHasFixedSize(true);
        // The watcher fires on every edit, so typing "abc" sends three requests, for "a", "ab" and
        // "abc".
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

               // For example, "  Rock " becomes "rock"; the same normalisation is applied when the
               // response is checked for staleness.
               String query = s.toString().toLowerCase().trim();
                searchVideos(query);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * searchText must already be lowercased and trimmed, because it is compared directly with the
     * field's normalised text and searched for inside lowercased titles.
     */
    public void searchVideos( final String  searchText){
        // The stored address is expected to hold "latitude,longitude"; only the first two
        // comma-separated parts are used, and fewer than two parts makes get(1) throw
        // IndexOutOfBoundsException before any request is sent.
        List<String> latLng = Arrays.asList(sharedPreference.getAddress(context).split(","));
        // With searchText "hip hop" and an address of "12.5,77.6", the URL ends
        // "search=hip%20hop&lat=12.5&lng=77.6"; Uri.encode keeps spaces and symbols from breaking
        // the query string.
        final String SEARCH_URL_MAIN=SEARCH_URL+Uri.encode(searchText)+"&lat="+ latLng.get(0)+"&lng="+latLng.get(1);

        // Each call makes its own client, so overlapping requests are not cancelled. An answer to
        // an older query than the field now holds is dropped.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get( SEARCH_URL_MAIN, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The field is normalised the same way as in onTextChanged, so "Rock " typed after
                // "rock" still counts as the same query.
                if (!searchText.equals(etSearch.getText().toString().toLowerCase().trim())) return;
                String JsonObj = new String(responseBody);
                searchSongsList.clear();
                searchAlbumssList.clear();



                try{
                    JSONObject obj = new JSONObject(JsonObj);
                    // getJSONArray and getString throw JSONException when a key is missing or has
                    // the wrong type, which jumps to the catch below and resets the screen.
                    JSONArray arr_songs = obj.getJSONArray("songs");

                    for(int i=0;i<arr_songs.length();i++){

                        HashMap<String, String> map_songs = new HashMap<String, String>();
                        JSONObject jobj_songs = arr_songs.getJSONObject(i);

                        String mtitle= jobj_songs.getString("title");
                        String mimage= jobj_songs.getString("image");
                        String mlink= jobj_songs.getString("link");
                        String mtype= jobj_songs.getString("type");

                        map_songs.put("title",mtitle);
                        map_songs.put("image",mimage);
                        map_songs.put("link",mlink);
                        map_songs.put("type",mtype);

                        searchSongsList.add(map_songs);

                    }
                    // Results are filtered again on the device: with query "rock", a title "Rock
                    // Anthem" is lowercased to "rock anthem" and kept, while "Jazz Nights" is
                    // dropped. An empty query is contained in every title, so every row is kept.
                    ArrayList<HashMap<String, String>> filteredList = new ArrayList<HashMap<String, String>>();
                    filteredList.clear();
                    for (int a = 0; a < searchSongsList.size(); a++) {
                        String seachtext = searchSongsList.get(a).get("title").toLowerCase() ;
                        if (seachtext.contains(searchText)) {
                            filteredList.add(searchSongsList.get(a));
                        }
                    }
                    // The default panel is hidden before the songs list is shown, so the two never
                    // appear together.
                    relDefaultTextsearch.setVisibility(View.GONE);
                        RecyclerViewAdapter viewAdapter=new RecyclerViewAdapter(context,filteredList);
                        recyclerView.setAdapter(viewAdapter);
                        viewAdapter.notifyDataSetChanged();

                    relSongs.setVisibility(View.VISIBLE);
                    // Albums are parsed only after the songs list is already on screen; if "album"
                    // is missing, the catch hides both panels and empties the songs list as well.
                    JSONArray arr_albums = obj.getJSONArray("album");

                    for(int i=0;i<arr_albums.length();i++){

                        HashMap<String, String> map_albums = new HashMap<String, String>();
                        JSONObject jobj_songs = arr_albums.getJSONObject(i);

                        String mtitle= jobj_songs.getString("title");
                        String mimage= jobj_songs.getString("image");
                        String mlink= jobj_songs.getString("link");
                        String mtype= jobj_songs.getString("type");

                        map_albums.put("title",mtitle);
                        map_albums.put("image",mimage);
                        map_albums.put("link",mlink);
                        map_albums.put("type",mtype);

                        searchAlbumssList.add(map_albums);

                    }
                    ArrayList<HashMap<String, String>> filteredList_album = new ArrayList<HashMap<String, String>>();
                    filteredList_album.clear();
                    for (int a = 0; a < searchAlbumssList.size(); a++) {
                        String seachtext = searchAlbumssList.get(a).get("title").toLowerCase() ;
                        if (seachtext.contains(searchText)) {
                            filteredList_album.add(searchAlbumssList.get(a));
                        }
                    }
                    // A new adapter is set on each response instead of updating the old one, so
                    // the list always reflects only this response.
                    RecyclerViewAdapter viewAdapter_albums=new RecyclerViewAdapter(context,filteredList_album);
                    recyclerView_albums.setAdapter(viewAdapter_albums);
                    viewAdapter_albums.notifyDataSetChanged();

                    relAlbums.setVisibility(View.VISIBLE);


                }catch (JSONException e){
                    // On a parse error both lists are replaced with empty adapters, so rows from
                    // an earlier query do not stay on screen behind the default panel.
                    relDefaultTextsearch.setVisibility(View.VISIBLE);
                    relAlbums.setVisibility(View.GONE);
                    relSongs.setVisibility(View.GONE);
                    e.printStackTrace();
                    ArrayList<HashMap<String, String>> filteredList = new ArrayList<HashMap<String, String>>();
                    RecyclerViewAdapter viewAdapter=new RecyclerViewAdapter(context,filteredList);
                    recyclerView.setAdapter(viewAdapter);
                    viewAdapter.notifyDataSetChanged();
                    // The same empty list backs both adapters; neither adds to it, so sharing it
                    // changes nothing.
                    RecyclerViewAdapter viewAdapteralbum=new RecyclerViewAdapter(context,filteredList);
                    recyclerView_albums.setAdapter(viewAdapteralbum);
                    viewAdapteralbum.notifyDataSetChanged();
                }catch (NullPointerException e){
                    relDefaultTextsearch.setVisibility(View.VISIBLE);
                    relAlbums.setVisibility(View.GONE);
                    relSongs.setVisibility(View.GONE);
                    ArrayList<HashMap<String, String>> filteredList = new ArrayList<HashMap<String, String>>();
                    RecyclerViewAdapter viewAdapter=new RecyclerViewAdapter(context,filteredList);
                    recyclerView.setAdapter(viewAdapter);
                    viewAdapter.notifyDataSetChanged();
                    RecyclerViewAdapter viewAdapteralbum=new RecyclerViewAdapter(context,filteredList);
                    recyclerView_albums.setAdapter(viewAdapteralbum);
                    viewAdapteralbum.notifyDataSetChanged();
                }
            }
            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
                if (!searchText.equals(etSearch.getText().toString().toLowerCase().trim())) return;
                // A failed request leaves the screen in the same state as a parse error, after the
                // same staleness check as in onSuccess.
                relDefaultTextsearch.setVisibility(View.VISIBLE);
                relAlbums.setVisibility(View.GONE);
                relSongs.setVisibility(View.GONE);
                ArrayList<HashMap<String, String>> filteredList = new ArrayList<HashMap<String, String>>();
                RecyclerViewAdapter viewAdapter=new RecyclerViewAdapter(context,filteredList);
                recyclerView.setAdapter(viewAdapter);
                viewAdapter.notifyDataSetChanged();
                RecyclerViewAdapter viewAdapteralbum=new RecyclerViewAdapter(context,filteredList);
                recyclerView_albums.setAdapter(viewAdapteralbum);
                viewAdapteralbum.notifyDataSetChanged();
                Log.e("Failed","401, 403, 404 error");

            }
        });

    }



}
