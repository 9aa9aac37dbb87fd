/*
 * Shows the playlists of one album in a grid, using a fixed JSON endpoint that is fetched each
 * time the fragment's view is created. onCreateView binds the views and starts homeBannerResponse,
 * and the HTTP callback then fills the heading and grid. The response's "album_name" becomes the
 * heading, and each "playlist_details" entry becomes a map of three strings in list_arrnames. That
 * list and the album name go to All_allbumAdapter. The progress bar is hidden on success, on a
 * parse error and on HTTP failure.
 */
package com.evvinor.brave.clipzzap;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvinor.brave.clipzzap.adapter.All_allbumAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Album extends Fragment {
    GridView albumgridviw;
    TextView back_Icon;
    TextView albumHeading;
    Context context;
    ProgressBar progressBar;
    String tileBanner;
    /**
     * Grid rows; each map uses the keys "albumname", "bannerThumb_url" and "albumplaylist", which
     * are the names the adapter receives with this list.
     */
    ArrayList<HashMap<String, String>> list_arrnames = new ArrayList<HashMap<String, String>>();
    String ALBUM_URL="http://video-portal.example/test/mobile/albums.php";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_pages, container, false);
        // Kept in a field so the later HTTP callback can build the adapter without calling
        // getActivity again.
        context=getActivity();
        albumgridviw = (GridView) rootView.findViewById(R.id.gridview_album);
        back_Icon = (TextView) rootView.findViewById(R.id.back_icon);
        albumHeading = (TextView) rootView.findViewById(R.id.albumheader);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // The request runs asynchronously, so the view is returned at once with the progress bar
        // showing until a callback hides it.
        homeBannerResponse();
        return rootView;
    }


    public void homeBannerResponse() {

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(ALBUM_URL, new AsyncHttpResponseHandler() {

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String JsonObj = new String(responseBody);
                Log.e("AlbumObject=", "" + JsonObj);
                // Clearing first means a repeated request replaces the rows instead of appending
                // them to the old ones.
                list_arrnames.clear();
                try {

                    JSONObject obj = new JSONObject(JsonObj);
                    // getString throws JSONException when the key is absent, which jumps to the
                    // catch and leaves both the heading and the grid unchanged.
                    tileBanner = obj.getString("album_name");
                    albumHeading.setText(tileBanner);

                    JSONArray array = obj.getJSONArray("playlist_details");

                    for (int i = 0; i < array.length(); i++) {

                        HashMap<String, String> map_keyArr = new HashMap<String, String>();
                        JSONObject StrJSonObj = array.getJSONObject(i);

                        // A single entry missing any of these three keys throws and abandons the
                        // whole list, so no adapter is set.
                        String albumname = "" + StrJSonObj.getString("playlist_name");
                        String albumthumb = "" + StrJSonObj.getString("thumb_url");
                        String albumplaylist = "" + StrJSonObj.getString("playlist_link");

                        map_keyArr.put("albumname", albumname);
                        map_keyArr.put("bannerThumb_url",albumthumb);
                        map_keyArr.put("albumplaylist", albumplaylist);

                        list_arrnames.add(map_keyArr);
                    }
                    // The adapter is created only after every entry has parsed; an empty
                    // "playlist_details" array gives it zero rows.
                    All_allbumAdapter adapter1 = new All_allbumAdapter(context, list_arrnames,tileBanner);
                    albumgridviw.setAdapter(adapter1);
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }catch (NullPointerException e){

                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Runs for non-2xx statuses and network errors alike; the logged text is the same
                // whatever statusCode holds.
                Log.e("Failed", "401, 403, 404 error");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
